package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.syrovia.CLUB_ACONCAGUA.loader.PicturesDataLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailAudioFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** J9 and the audio part of J10: stations resolved into tracks, track lists, playback. */
@RunWith(RobolectricTestRunner.class)
public class AudioRadioTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    private static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static List<String> tracks() {
        Cursor c = DBManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT title, url FROM RADIO_TRACK ORDER BY _id", null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(0) + " " + c.getString(1));
        c.close();
        return out;
    }

    @Test
    public void stationsResolveIntoTracksThatPlayAndStop() throws Exception {
        String host = "http://radio.club-aconcagua.test/";
        NetTest.write(tmp.getRoot(), "files/radio.club-aconcagua.test/a.pls", "[playlist]\nFile1=https://s.test/hi\nTitle1=High\nFile2=http://s.test/lo\nTitle2=Low\n");
        NetTest.write(tmp.getRoot(), "files/radio.club-aconcagua.test/b.m3u", "#EXTM3U\n#EXTINF:-1,Andes\nhttps://s.test/andes\n");
        NetTest.write(tmp.getRoot(), "files/radio.club-aconcagua.test/live", "\u0001\u0002 audio bytes");
        server = StandInServer.start(tmp.getRoot());
        String stations = "[{\"url\":\"" + host + "a.pls\"},{\"url\":\"" + host + "silent.pls\"},{\"url\":\"" + host + "b.m3u\"},{\"url\":\"" + host + "live\"}]";
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", "{\"page\":{\"page\":\"r\",\"data_type\":\"radio\"},\"data\":" + stations + "}", ""));
        final GridView list = (GridView) a.getModule().getView().findViewById(R.id.module_grid);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // a station that answers nothing keeps its own address as its track, after the others
        assertEquals("[High https://s.test/hi, Low http://s.test/lo, null " + host + "silent.pls, Andes https://s.test/andes, null " + host + "live]", tracks().toString());

        playable("https://s.test/andes");
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("https://s.test/andes", a.getPlayingUrl());
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertNull(a.getPlayingUrl());

        // a stream that fails while preparing stops as the stop path does, and its row is no longer marked
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        AppHarness.layout(a);
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.custom_eq).getVisibility());
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AppHarness.layout(a);
        assertNull(a.getPlayingUrl());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.custom_eq).getVisibility());
    }

    @Test
    public void audioPageListsItsTracksInOrderAndATrackPlays() throws Exception {
        String doc = AppHarness.document("NAV_FBSTYLE", "{\"page\":{\"page\":\"au\",\"data_type\":\"audio\"},\"data\":[{\"url\":\"src\"}]}",
                "\"AUDIO_ARTIST\":[{\"id\":\"a1\",\"username\":\"Choir\"}],"
                        + "\"AUDIO_TRACK\":[{\"_id\":\"t1\",\"artist_id\":\"a1\",\"title\":\"Anthem\",\"url\":\"http://s.test/anthem\",\"duration\":\"215000\",\"purchase_url\":\"http://s.test/buy\",\"source_url\":\"src\"},"
                        + "{\"_id\":\"t2\",\"artist_id\":\"a1\",\"title\":\"March\",\"url\":\"http://s.test/march\",\"source_url\":\"src\"}]");
        final OAMainActivity a = AppHarness.start(doc);
        final GridView grid = (GridView) a.getModule().getView().findViewById(R.id.module_grid);
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertTrue((Object) a.getModule().getLoaderManager().getLoader(0x0DA7A) instanceof PicturesDataLoader);
        AppHarness.layout(a);
        View first = grid.getChildAt(0);
        assertTrue(first.findViewById(R.id.row_title).getWidth() > 0);
        assertEquals("Anthem", ((android.widget.TextView) first.findViewById(R.id.row_title)).getText().toString());
        assertEquals("3:35", ((android.widget.TextView) first.findViewById(R.id.row_date)).getText().toString());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Waits.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.detail_frame) instanceof DetailAudioFragment);
        final Fragment detail = a.getSupportFragmentManager().findFragmentById(R.id.detail_frame);
        Waits.until(() -> detail.getView() != null);
        playable("http://s.test/march");
        detail.getView().findViewById(R.id.play).performClick();
        assertEquals("http://s.test/march", a.getPlayingUrl());
        assertTrue(((android.widget.TextView) detail.getView().findViewById(R.id.title)).getText().toString().contains("March"));
    }
}
