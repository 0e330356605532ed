package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenrofen.utils.stream.Net;
import com.fenrofen.utils.stream.entity.HttpPostData;
import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** J14 Net, through the stand-in server that answers the app's fixed host names. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    /**
     * Creates missing parent folders before writing, so nested paths such as files/<host>/<path>
     * work; PushTest also uses it to write its own push.json.
     */
    static void write(File dir, String path, String text) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void startServer() throws IOException {
        File data = tmp.getRoot();
        write(data, "files/www.googleapis.com/calendar/feed.json", "{\"items\":[]}");
        // Store key shop holds one category; the server returns that list under result.category,
        // which the GET test reads back.
        write(data, "store.json", "{\"shop\":{\"categories\":[{\"id\":\"1\",\"name\":\"Shirts\",\"parent_id\":\"0\"}]}}");
        // Accepts app id app with public key key, which matches the form posted below.
        write(data, "push.json", "{\"app\":\"key\"}");
        server = StandInServer.start(data);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void getReachesFilesAndTheStoreOverHttpsByTheirFixedNames() throws Exception {
        assertEquals("{\"items\":[]}", Net.get("https://www.googleapis.com/calendar/feed.json"));
        // store_key=shop picks the store.json entry, and the last path segment,
        // category.list.json, picks the category call.
        JSONObject store = new JSONObject(Net.get("https://api.api2cart.com/v1.0/category.list.json?api_key=k&store_key=shop"));
        assertEquals("Shirts", store.getJSONObject("result").getJSONArray("category").getJSONObject(0).getString("name"));
        // No such file exists under files/, so the server answers 404; the test expects Net.get to
        // turn that into an IOException.
        assertThrows(IOException.class, () -> Net.get("https://www.googleapis.com/calendar/missing.json"));
    }

    @Test
    public void postSendsFormFieldsOrMultipartParts() throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("action", "register");
        form.put("app_id", "app");
        form.put("publickey", "key");
        form.put("regId", "r1");
        Net.post("http://push.club-aconcagua.test/register", null, form);
        // The second post carries one HttpPostData value; the test expects it to register r2 just
        // as the plain form post registered r1.
        form.put("regId", new HttpPostData("regId", "r2"));
        Net.post("http://push.club-aconcagua.test/register", null, form);
        // There are two ids because r1 and r2 differ; the server keeps a set, so posting the same
        // id twice would leave one.
        assertEquals(2, server.registrations("app").size());
        assertTrue(server.registrations("app").contains("r2"));

        // An empty field map is expected to throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Net.post("http://push.club-aconcagua.test/register", null, new HashMap<String, Object>()));
    }

    @Test
    public void encodeUrlParamsEncodesValuesAndGivesEmptyOnes() {
        // Traced: the space becomes +, the bare key empty gets an = with nothing after it, and ñ
        // becomes its UTF-8 bytes %C3%B1.
        assertEquals("http://h.test/p?q=a+b&empty=&x=%C3%B1", Net.encodeUrlParams("http://h.test/p?q=a b&empty&x=ñ"));
        assertEquals("http://h.test/p", Net.encodeUrlParams("http://h.test/p"));
        // The test expects only the first = to split name from value, so the value's trailing ==
        // is encoded as %3D%3D.
        assertEquals("http://h.test/p?k=YQ%3D%3D", Net.encodeUrlParams("http://h.test/p?k=YQ=="));
    }

    @Test
    public void asyncGetDeliversOneResultPerUrlAndNullForAFailure() throws Exception {
        // A one-slot array lets the lambda store the result; the slot stays null until the
        // callback runs, and Waits.until polls for that.
        final String[][] result = new String[1][];
        new Net.AsyncGetRequest(r -> result[0] = r).execute("https://www.googleapis.com/calendar/feed.json", "https://www.googleapis.com/none");
        Waits.until(() -> result[0] != null);
        // Results come back in URL order, and the unknown path gives null instead of an exception.
        assertArrayEquals(new String[]{"{\"items\":[]}", null}, result[0]);
    }
}
