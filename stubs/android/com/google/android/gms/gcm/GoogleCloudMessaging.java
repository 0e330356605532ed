// Stand-in for the Google Cloud Messaging client (a push service that cannot be reached here):
// register gives a new random registration id per call, unregister forgets it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging sInstance;
    private String mRegistrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context ctx) {
        if (sInstance == null) sInstance = new GoogleCloudMessaging();
        return sInstance;
    }

    /**
     * Only an empty first sender id fails here; real registration also throws
     * SERVICE_NOT_AVAILABLE without network.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty())
            throw new IOException("INVALID_SENDER");
        mRegistrationId = "gcm-" + UUID.randomUUID();
        return mRegistrationId;
    }

    public synchronized void unregister() throws IOException {
        mRegistrationId = null;
    }
}
