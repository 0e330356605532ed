package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrofen.utils.prefs.SharedHelper;
import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAGcmBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

/** J12: the first start registers the device with the push service and the app server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * notifications gives app id club, sender 42, the public key and the register URL; each test's
     * push.json either accepts club with that same key or names only another app.
     */
    static final String DOC = "{\"app\":{\"id\":\"test\"},\"notifications\":{\"app_id\":\"club\",\"sender_id\":\"42\",\"publickey\":\"Kq+7/w==\","
            + "\"gcm_url\":\"http://push.club-aconcagua.test/register\"},\"pages\":[{\"page\":{\"page\":\"w\",\"data_type\":\"livestream\"}}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void freshPreferences() throws Exception {
        // Sets the private SharedHelper singleton to null, so it is rebuilt for this test instead
        // of reused from an earlier one.
        Field instance = SharedHelper.class.getDeclaredField("_INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // server is still null if a test failed before starting it.
        if (server != null) server.close();
    }

    /** The key the registration id is stored under (formatted once per process by the first initGCM). */
    private static String regKey() throws Exception {
        return key("PROPERTY_REG_ID");
    }

    private static String key(String name) throws Exception {
        Field f = OAGcmBaseActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    /**
     * The tests read mGcmRegistered as 0 while registration runs, 1 after success and -1 after a
     * refusal.
     */
    private static int status(OAMainActivity a) throws Exception {
        Field f = OAGcmBaseActivity.class.getDeclaredField("mGcmRegistered");
        f.setAccessible(true);
        return f.getInt(a);
    }

    @Test
    public void firstStartRegistersAndStoresTheIdTheServerRecorded() throws Exception {
        NetTest.write(tmp.getRoot(), "push.json", "{\"club\":\"Kq+7/w==\"}");
        server = StandInServer.start(tmp.getRoot());
        final OAMainActivity a = AppHarness.start(DOC);
        // Registration finishes after start returns, so the test polls until the status leaves 0.
        Waits.until(() -> status(a) != 0);
        assertEquals(1, status(a));
        Context ctx = RuntimeEnvironment.getApplication();
        String id = SharedHelper.getString(ctx, regKey());
        // The stored id must be the one the server recorded, and the only one.
        assertTrue(server.registrations("club").contains(id));
        assertEquals(1, server.registrations("club").size());
    }

    @Test
    public void theSameVersionKeepsItsIdAndAnUpdateRegistersANewOne() throws Exception {
        NetTest.write(tmp.getRoot(), "push.json", "{\"club\":\"Kq+7/w==\"}");
        server = StandInServer.start(tmp.getRoot());
        Context ctx = RuntimeEnvironment.getApplication();
        final OAMainActivity first = AppHarness.start(DOC);
        Waits.until(() -> status(first) != 0);
        String id = SharedHelper.getString(ctx, regKey());
        // A second start with an unchanged stored version is expected to report 1 at once, without
        // waiting, and to keep the same id.
        assertEquals(1, status(AppHarness.start(DOC)));
        assertEquals(id, SharedHelper.getString(ctx, regKey()));

        // Storing -1 as the app version makes the next start see a different version and register
        // again.
        SharedHelper.save(ctx, key("PROPERTY_APP_VERSION"), "-1");
        final OAMainActivity updated = AppHarness.start(DOC);
        Waits.until(() -> status(updated) != 0);
        assertEquals(1, status(updated));
        assertNotEquals(id, SharedHelper.getString(ctx, regKey()));
        // The server changes its set only through push posts, so the new id being alone means the
        // old one was removed by a post whose action was not register.
        assertEquals(Collections.singleton(SharedHelper.getString(ctx, regKey())), server.registrations("club"));
    }

    @Test
    public void aRefusedRegistrationStoresNothing() throws Exception {
        // Only app id other is accepted, so club's registration is refused and the status becomes
        // -1.
        NetTest.write(tmp.getRoot(), "push.json", "{\"other\":\"pk\"}");
        server = StandInServer.start(tmp.getRoot());
        final OAMainActivity a = AppHarness.start(DOC);
        Waits.until(() -> status(a) != 0);
        assertEquals(-1, status(a));
        // After a refusal, nothing is stored under the registration key.
        assertNull(SharedHelper.getString(RuntimeEnvironment.getApplication(), regKey()));
    }
}
