// Stand-in for the outside services the app calls (the calendar, Graph, store and geocoding APIs,
// media and playlist hosts, and the push app server), for tests and the start command only.
// The test JVM resolves the app's fixed host names to 127.0.0.1 (-Djdk.net.hosts.file) and trusts
// this server's generated certificate (-Djavax.net.ssl.trustStore), both set in surefire's argLine.
// It answers on 127.0.0.1:80 and :443 from the data folder it is given:
//   files/<host>/<path>  served as they are (feeds, playlists, images, PDFs); any other path: 404
//   store.json           {"<store_key>": {"categories": [...], "products": [...]}}: the store API
//   addresses.json       {"<address>": {"lat": .., "lng": ..}}: the geocoder
//   facebook.json        {"<page path>": [events]}: the Graph token, event list and ?ids= calls
//   push.json            {"<app_id>": "<publickey>"}: apps whose push registrations are accepted
package com.syrovia.CLUB_ACONCAGUA.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements AutoCloseable {

    private final File mData;
    private final HttpServer mHttp;
    private final HttpsServer mHttps;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    /** Registration ids per app id, as the app server keeps them. */
    private final Map<String, Set<String>> mRegistrations = new ConcurrentHashMap<>();

    private StandInServer(File data) throws IOException {
        mData = data;
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        mHttp = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        mHttps = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{mHttp, mHttps}) {
            s.createContext("/", this::handle);
            s.setExecutor(mExecutor);
            s.start();
        }
    }

    /** Starts answering from the data folder; close it when done (one server at a time). */
    public static StandInServer start(File data) throws IOException {
        if (System.getProperty("jdk.net.hosts.file") == null || System.getProperty("javax.net.ssl.trustStore") == null)
            throw new IllegalStateException("StandInServer needs the surefire argLine (hosts file and trust store)");
        return new StandInServer(data);
    }

    /** TLS from the generated key store: with Conscrypt when Robolectric installed it (the JDK's TLS cannot start then). */
    private static SSLContext tls() throws IOException {
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = Files.newInputStream(new File(System.getProperty("javax.net.ssl.trustStore")).toPath())) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            Provider conscrypt = Security.getProvider("Conscrypt");
            KeyManagerFactory kmf = conscrypt != null ? KeyManagerFactory.getInstance("PKIX", conscrypt) : KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pw);
            SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } catch (Exception | LinkageError e) {
            throw new IOException("StandInServer: no TLS: " + e, e);
        }
    }

    /** @return the registration ids the push app server holds for the app */
    public Set<String> registrations(String appId) {
        return mRegistrations.getOrDefault(appId, Collections.emptySet());
    }

    @Override
    public void close() {
        mHttp.stop(0);
        mHttps.stop(0);
        mExecutor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (HttpExchange closing = ex) {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> fields = type.startsWith("multipart/form-data") ? multipart(type, body) : form(new String(body, StandardCharsets.UTF_8));
            Object answer;
            if (fields.containsKey("regId") && fields.containsKey("action")) answer = push(fields);
            else if (host.equals("api.api2cart.com")) answer = store(path.substring(path.lastIndexOf('/') + 1), query);
            else if (host.equals("maps.google.com")) answer = geocode(query.get("address"));
            else if (host.equals("graph.facebook.com")) answer = graph(path, query);
            else answer = file(host, path);
            if (answer == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else if (answer instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) answer);
            else send(ex, 200, answer instanceof JSONObject ? "application/json" : "text/plain", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> multipart(String type, byte[] body) {
        Map<String, String> m = new LinkedHashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        if (!new String(body, StandardCharsets.UTF_8).contains(boundary + "--")) throw new IllegalArgumentException("multipart body without its closing delimiter");
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find()) continue;
            String value = part.substring(headersEnd + 4);
            m.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return m;
    }

    private JSONObject json(String name) throws IOException, JSONException {
        File f = new File(mData, name);
        return f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
    }

    private byte[] file(String host, String path) throws IOException {
        File f = new File(new File(mData, "files/" + host), path);
        return f.isFile() && f.getCanonicalPath().startsWith(new File(mData, "files").getCanonicalPath()) ? Files.readAllBytes(f.toPath()) : null;
    }

    /** The push app server: registers or unregisters the id of an app whose public key matches. */
    private JSONObject push(Map<String, String> f) throws IOException, JSONException {
        String appId = f.get("app_id");
        if (!f.get("publickey").equals(json("push.json").optString(appId, null)))
            return new JSONObject().put("success", false).put("error", "unknown app or key");
        Set<String> ids = mRegistrations.computeIfAbsent(appId, k -> ConcurrentHashMap.newKeySet());
        if (f.get("action").equals("register")) ids.add(f.get("regId"));
        else ids.remove(f.get("regId"));
        return new JSONObject().put("success", true);
    }

    /** The store API: category.list, product.list (optionally of one category) and product.info with its options. */
    private JSONObject store(String call, Map<String, String> q) throws IOException, JSONException {
        JSONObject store = json("store.json").optJSONObject(q.get("store_key"));
        if (store == null) return new JSONObject().put("return_code", 2).put("return_message", "Store key is not valid");
        JSONObject result = new JSONObject();
        JSONArray products = store.optJSONArray("products") != null ? store.getJSONArray("products") : new JSONArray();
        if (call.startsWith("category.list")) {
            result.put("category", store.optJSONArray("categories") != null ? store.getJSONArray("categories") : new JSONArray());
        } else if (call.startsWith("product.list")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                List<String> cats = List.of(p.optString("categories_ids").split(","));
                if (q.get("category_id") != null && !cats.contains(q.get("category_id"))) continue;
                JSONObject item = new JSONObject();
                for (String k : new String[]{"id", "name", "price", "description", "categories_ids"}) item.put(k, p.opt(k));
                item.put("images", new JSONArray().put(new JSONObject().put("item", p.optJSONArray("images") != null ? p.getJSONArray("images") : new JSONArray())));
                list.put(item);
            }
            result.put("product", list);
        } else if (call.startsWith("product.info")) {
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (!p.optString("id").equals(q.get("id"))) continue;
                result.put("id", p.opt("id")).put("name", p.opt("name"));
                JSONArray options = new JSONArray();
                JSONArray given = p.optJSONArray("options");
                for (int o = 0; given != null && o < given.length(); o++) {
                    JSONObject opt = given.getJSONObject(o);
                    options.put(new JSONObject().put("id", opt.opt("id")).put("name", opt.opt("name")).put("type", opt.opt("type"))
                            .put("option_value", new JSONArray().put(new JSONObject().put("value", opt.optJSONArray("values")))));
                }
                if (given != null) result.put("product_options", new JSONArray().put(new JSONObject().put("option", options)));
                return new JSONObject().put("return_code", 0).put("return_message", "").put("result", result);
            }
            return new JSONObject().put("return_code", 3).put("return_message", "Product not found");
        } else {
            return new JSONObject().put("return_code", 1).put("return_message", "Unknown method " + call);
        }
        return new JSONObject().put("return_code", 0).put("return_message", "").put("result", result);
    }

    /** The geocoder: the address's position from the address table, no results for an unknown one. */
    private JSONObject geocode(String address) throws IOException, JSONException {
        JSONObject at = address == null ? null : json("addresses.json").optJSONObject(address);
        JSONArray results = new JSONArray();
        // Results hold only formatted_address and geometry.location; the Geocoding API also
        // returns address_components, place_id and types.
        if (at != null) results.put(new JSONObject().put("formatted_address", address).put("geometry", new JSONObject().put("location", at)));
        return new JSONObject().put("status", at != null ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    /** Graph: a client-credentials token, then a page's events and event details, only with that token. */
    private Object graph(String path, Map<String, String> q) throws IOException, JSONException {
        if (path.equals("/oauth/access_token")) {
            String token = UUID.randomUUID().toString();
            mTokens.add(token);
            return "access_token=" + token;
        }
        // An unknown token gets status 200 with only a message; Graph answers it with status 400
        // and an error that also carries a type and a code.
        if (!mTokens.contains(q.get("access_token")))
            return new JSONObject().put("error", new JSONObject().put("message", "Invalid OAuth access token"));
        JSONObject pages = json("facebook.json");
        // Requested ids that are not found are left out here; Graph fails the whole call when any
        // requested id does not exist.
        if (q.containsKey("ids")) {
            JSONObject byId = new JSONObject();
            List<String> ids = new ArrayList<>(List.of(q.get("ids").split(",")));
            for (java.util.Iterator<String> it = pages.keys(); it.hasNext(); ) {
                JSONArray events = pages.getJSONArray(it.next());
                for (int i = 0; i < events.length(); i++)
                    if (ids.contains(events.getJSONObject(i).optString("id"))) byId.put(events.getJSONObject(i).getString("id"), events.getJSONObject(i));
            }
            return byId;
        }
        JSONArray events = pages.optJSONArray(path);
        if (events == null) return null;
        JSONArray list = new JSONArray();
        // Only ids are listed and no paging object is added; Graph event lists also carry the
        // events' fields and paging links.
        for (int i = 0; i < events.length(); i++) list.put(new JSONObject().put("id", events.getJSONObject(i).getString("id")));
        return new JSONObject().put("data", list);
    }
}
