/*
 * Registers or unregisters a device's push ID with an app server by POSTing a form of action, app
 * ID, public key and device ID. register and unregister differ only in the action string, and both
 * go through post, which reads the reply's success flag.
 */
package com.syrovia.CLUB_ACONCAGUA.util.gcm;

import com.fenrofen.utils.stream.Net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Tells the app server of the device's push registration. */
public final class ServerUtilities {

    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_UNREGISTER = "unregister";

    private ServerUtilities() {}

    /** @return true when the server accepted the registration */
    public static boolean register(String serverUrl, String pkey, String appId, String devId) throws IOException {
        return post(serverUrl, ACTION_REGISTER, pkey, appId, devId);
    }

    public static boolean unregister(String serverUrl, String pkey, String appId, String devId) throws IOException {
        return post(serverUrl, ACTION_UNREGISTER, pkey, appId, devId);
    }

    /**
     * POSTs action, app_id, publickey and regId to the server. A 2xx answer accepts it, unless its
     * JSON body says {"success": false}; any other status throws IOException.
     */
    private static boolean post(String serverUrl, String action, String pkey, String appId, String devId) throws IOException {
        Map<String, Object> params = new HashMap<String, Object>();
        // Each value is URL-encoded as UTF-8 before it goes in the map; none may be null.
        params.put("action", URLEncoder.encode(action, "UTF-8"));
        params.put("app_id", URLEncoder.encode(appId, "UTF-8"));
        params.put("publickey", URLEncoder.encode(pkey, "UTF-8"));
        params.put("regId", URLEncoder.encode(devId, "UTF-8"));
        String answer = Net.post(serverUrl, null, params);
        try {
            // A JSON reply without a success key counts as accepted, and so does a reply that is
            // not JSON at all, such as plain text.
            return new JSONObject(answer).optBoolean("success", true);
        } catch (JSONException e) {
            return true;
        }
    }
}
