/*
 * Drives single-page documents through the main activity and checks each list-type page: the rows
 * it builds from the child tables, the detail fragment a tap puts in the detail frame, the intents
 * it starts and the text the top bar's Share button passes on. open stores the activity it starts
 * in a field, and tap, started and shared all read that field, so they only work after open.
 * Loading is asynchronous, so checks wait for an expected row count or fragment instead of reading
 * at once. Some tests build adapters over MatrixCursor rows directly, and the last one checks
 * DataHelper.getRowData on hand-made cursors.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailFacebookFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailGplusFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailLoyaltyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailPictureFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailRssFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailTwitterFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailVideoFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAMapFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.types.ImageTypeAdapter;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.types.ListTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** J10 and J11: the list pages show their rows and open their details; map, web and PDF pages. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    /**
     * Set by open and read by every helper below; each call to open replaces it.
     */
    private OAMainActivity activity;

    private Fragment open(String type, String row, String children) throws Exception {
        // The type is pasted into the JSON unescaped, so a caller can close the data_type string
        // and add another page key, as the photo and video tests do to set tab_style.
        activity = AppHarness.start(AppHarness.document("NAV_FBSTYLE",
                "{\"page\":{\"page\":\"p\",\"name\":\"Page\",\"data_type\":\"" + type + "\"},\"data\":[" + row + "]}", children));
        return activity.getModule();
    }

    private static AbsListView rows(final Fragment module, final int count) throws Exception {
        final AbsListView list = (AbsListView) module.getView().findViewById(R.id.module_grid);
        // Waiting for the exact count, not just for an adapter, makes sure every row of the child
        // tables has loaded before the caller reads them.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Joins the text of every shown TextView depth first, each followed by "|"; a view or group
     * that is not VISIBLE adds nothing, and neither does any other kind of view. A coupon row
     * gives "10% off|2014-03-01| - |2014-06-30|One each||", where the last entry is a shown
     * TextView with empty text.
     */
    static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Taps the row and waits for the detail of that type. */
    private View tap(AbsListView list, int position, final Class<?> detail) throws Exception {
        // A fresh row view from the adapter is passed as the clicked view, and the position also
        // serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Both the fragment's class and its view are awaited, because the caller goes on to search
        // inside that view.
        Waits.until(() -> detail.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.detail_frame))
                && activity.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView() != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView();
    }

    private Intent started() {
        // Robolectric hands out each started intent only once, so two calls in a row do not return
        // the same intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses the top bar's Share button, which must be shown, and returns the text it shares. */
    private String shared() {
        View share = activity.findViewById(R.id.topbar_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from that inner intent.
        return started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void rssListsNewestFirstAndOpensTheArticle() throws Exception {
        // Rows are given oldest first, yet the list shows the later date (2000) at position 0 and
        // the earlier one (1000) at position 1.
        AbsListView list = rows(open("rss", "{\"url\":\"f\"}", "\"RSS_DATA\":[{\"_id\":1,\"title\":\"Old\",\"date\":\"1000\",\"source_url\":\"f\"},"
                + "{\"_id\":2,\"title\":\"New\",\"description\":\"Body\",\"link\":\"http://n.test/2\",\"date\":\"2000\",\"source_url\":\"f\"}]"), 2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("New|"));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Old|"));
        View detail = tap(list, 0, DetailRssFragment.class);
        assertEquals("Body", ((TextView) detail.findViewById(R.id.text)).getText().toString());
        detail.findViewById(R.id.link).performClick();
        assertEquals("http://n.test/2", started().getDataString());
    }

    /**
     * Two users, ids 1 and 2, that tweets refer to by user_id and rt_user_id; NavigationTest
     * reuses them.
     */
    static final String USERS = "\"TWITTER_USER\":[{\"id\":\"1\",\"name\":\"Club\",\"nickname\":\"club\"},{\"id\":\"2\",\"name\":\"Andes\",\"nickname\":\"andes\"}]";

    @Test
    public void twitterShowsARetweetUnderItsAuthor() throws Exception {
        AbsListView list = rows(open("twitter", "{\"account\":\"club\"}", USERS + ",\"TWEET\":[{\"_id\":1,\"text\":\"Own\",\"date\":\"2000\",\"user_id\":\"1\",\"source\":\"club\"},"
                + "{\"_id\":2,\"text\":\"Theirs\",\"date\":\"1000\",\"user_id\":\"1\",\"rt_user_id\":\"2\",\"rt_date\":\"900\",\"source\":\"club\"}]"), 2);
        String retweet = texts(list.getAdapter().getView(1, null, list));
        assertTrue(retweet, retweet.startsWith("Andes|@andes|Retweeted by Club|Theirs|"));
        assertTrue(texts(tap(list, 0, DetailTwitterFragment.class)).contains("Own"));
        assertEquals("Own", shared());
        // Going back from the detail must hide Share again once the main looper has run the
        // pending work.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.topbar_share).getVisibility());
    }

    @Test
    public void favouriteTopicListsItsTweets() throws Exception {
        // The topic's only tweet belongs to user 2, so the row starts with that user's name and
        // handle.
        AbsListView list = rows(open("myfavoritetopic", "{\"query\":\"q\"}", USERS + ",\"FAVTOPIC_DATA\":[{\"_id\":1,\"text\":\"About q\",\"date\":\"1\",\"user_id\":\"2\",\"source\":\"q\"}]"), 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("Andes|@andes|"));
    }

    @Test
    public void facebookShowsPostKindsAndOpensAPostWithItsComments() throws Exception {
        // A status post with three likes and a photo post; the comment's entry_id ties it to the
        // status post.
        AbsListView list = rows(open("facebook", "{\"profile_id\":\"fb\"}", "\"FACEBOOK_DATA\":["
                + "{\"id\":\"1_1\",\"type\":\"status\",\"message\":\"Hello\",\"created_time\":\"2000\",\"likes\":\"3\",\"profile_id\":\"fb\"},"
                + "{\"id\":\"1_2\",\"type\":\"photo\",\"message\":\"Look\",\"picture\":\"http://media.club-aconcagua.test/x.png\",\"created_time\":\"1000\",\"profile_id\":\"fb\"}],"
                + "\"FACEBOOK_COMMENT\":[{\"id\":\"c\",\"author_name\":\"Ana\",\"message\":\"Nice\",\"entry_id\":\"1_1\"}]"), 2);
        View status = list.getAdapter().getView(0, null, list), photo = list.getAdapter().getView(1, null, list);
        // Only the photo post shows its media area, and the likes value is shown followed by the
        // word likes.
        assertEquals(View.GONE, status.findViewById(R.id.media_content).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.media_photo_image).getVisibility());
        assertTrue(texts(status).contains("3 likes"));
        final View detail = tap(list, 0, DetailFacebookFragment.class);
        // Comments fill in after the detail view exists, so the test waits for the single comment
        // row.
        Waits.until(() -> ((ViewGroup) detail.findViewById(R.id.comments)).getChildCount() == 1);
        assertTrue(texts(detail).contains("Ana|"));
        assertEquals("Hello", shared());
    }

    @Test
    public void googlePlusOpensThePostWithItsComments() throws Exception {
        AbsListView list = rows(open("google_plus", "{\"profile_id\":\"g\"}", "\"GPLUS_DATA\":[{\"_id\":1,\"id\":\"p1\",\"author_name\":\"Club\",\"content\":\"Photos\",\"profile_id\":\"g\"}],"
                + "\"GPLUS_COMMENT\":[{\"_id\":1,\"entry_id\":\"p1\",\"author_name\":\"Luis\",\"message\":\"Great\"}]"), 1);
        // The detail's first child is a list that holds the post and then its comments, so one
        // comment makes two rows.
        final ListView post = (ListView) ((ViewGroup) tap(list, 0, DetailGplusFragment.class)).getChildAt(0);
        Waits.until(() -> post.getAdapter().getCount() == 2);
        assertTrue(texts(post.getAdapter().getView(1, null, post)).contains("Luis|"));
        assertEquals("Photos", shared());
    }

    @Test
    public void photosOpenTheAlbumsPicturesInAPager() throws Exception {
        AbsListView list;
        // The server runs only inside this block, so the row's image is checked before it closes.
        try (StandInServer server = StandInServer.start(new File("stubs/server/data"))) {
            // The album's url matches the source_url of pictures 1 and 2 but not 3, so the list
            // shows one album row and the pager later shows two pages.
            list = rows(open("photos\",\"tab_style\":\"IMAGE2", "{\"name\":\"Season\",\"url\":\"alb\",\"image\":\"http://media.club-aconcagua.test/img/crest.png\"}",
                    "\"PICTURE_DATA\":[{\"_id\":1,\"title\":\"A\",\"source_url\":\"alb\"},"
                    + "{\"_id\":2,\"title\":\"B\",\"source_url\":\"alb\"},{\"_id\":3,\"title\":\"C\",\"source_url\":\"other\"}]"), 1);
            // Widths exist only after a layout pass; the title must take at least half of the row.
            AppHarness.layout(activity);
            View row = list.getChildAt(0);
            assertTrue(row.findViewById(R.id.row_title).getWidth() * 2 >= row.getWidth());
            // the row's spinner goes once the image is shown
            final ImageView img = (ImageView) row.findViewById(R.id.row_img);
            untilDelivered(() -> img.getDrawable() != null);
            assertTrue(img.getDrawable() != null);
            assertEquals(View.GONE, row.findViewById(R.id.loadingPicture).getVisibility());
        }
        final ViewPager pager = (ViewPager) tap(list, 0, DetailPictureFragment.class).findViewById(R.id.pager);
        Waits.until(() -> pager.getAdapter().getCount() == 2);
    }

    /** Runs the main looper's clock until the condition holds: Picasso delivers in batches on it. */
    private static void untilDelivered(Callable<Boolean> done) throws Exception {
        // Stops after 40 rounds, up to ten seconds of looper time, without failing; callers assert
        // afterwards. The short real sleep gives other threads time to deliver before the next
        // round.
        for (int i = 0; i < 40 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** Binds a row with an image into a view, then the row without one before the image arrives: it never lands there. */
    private static View recycledRowKeepsItsOwnImage(ListAdapter rows, int withImage, int without) throws Exception {
        // Binding the image row first starts an image load for this view; the assert below checks
        // that this load never replaces the drawable set by the second binding.
        View recycled = rows.getView(withImage, null, null);
        final ImageView img = (ImageView) rows.getView(without, recycled, null).findViewById(R.id.row_img);
        final Drawable shown = img.getDrawable();
        // When the behaviour holds, the condition never becomes true and the wait runs all 40
        // rounds.
        untilDelivered(() -> img.getDrawable() != shown);
        assertSame(shown, img.getDrawable());
        return recycled;
    }

    @Test
    public void rowImagesEndTheirSpinnerAndStayOffARecycledRow() throws Exception {
        // Opens a page only to get an activity to build the adapters with.
        open("livestream", "", "");
        String crest = "http://media.club-aconcagua.test/img/crest.png";
        try (StandInServer server = StandInServer.start(new File("stubs/server/data"))) {
            MatrixCursor albums = new MatrixCursor(new String[]{"_id", "name", "image"});
            // Row 1's image path ends in ".missing" and row 2 has no image; the test treats row 1
            // as the failed load whose spinner must still go.
            albums.addRow(new Object[]{1, "A", crest + "?album"});
            albums.addRow(new Object[]{2, "B", crest + ".missing"});
            albums.addRow(new Object[]{3, "C", null});
            ListAdapter photos = new ImageTypeAdapter(activity, OATab.PHOTOS, OAThemes.ImageTheme.IMAGE2, OAThemes.TabletTheme.SIMPLE, albums);
            final View failed = photos.getView(1, null, null);
            untilDelivered(() -> failed.findViewById(R.id.loadingPicture).getVisibility() == View.GONE);
            assertEquals(View.GONE, failed.findViewById(R.id.loadingPicture).getVisibility());
            // Row 0's view rebound to row 2, which has no image, must keep its drawable and show
            // no spinner.
            assertEquals(View.GONE, recycledRowKeepsItsOwnImage(photos, 0, 2).findViewById(R.id.loadingPicture).getVisibility());

            MatrixCursor news = new MatrixCursor(new String[]{"_id", "title", "image"});
            news.addRow(new Object[]{1, "Pic", crest + "?news"});
            news.addRow(new Object[]{2, "Text", null});
            // The same check for a news row rebound to a row without an image.
            recycledRowKeepsItsOwnImage(new ListTypeAdapter(activity, OATab.RSS, OAThemes.ListTheme.LIST2, OAThemes.TabletTheme.SIMPLE, news), 0, 1);
        }
    }

    @Test
    public void videosOpenTheVideo() throws Exception {
        // Sets the IMAGE4 tab style in the same way as the photo test; the title again has to take
        // at least half of the laid-out row.
        AbsListView list = rows(open("videos\",\"tab_style\":\"IMAGE4", "{\"url\":\"ch\"}", "\"VIDEO_DATA\":[{\"_id\":1,\"title\":\"Goals\",\"author\":\"TV\",\"url\":\"http://v.test/1\",\"source_url\":\"ch\"}]"), 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("Goals|"));
        AppHarness.layout(activity);
        assertTrue(list.getChildAt(0).findViewById(R.id.row_title).getWidth() * 2 >= list.getChildAt(0).getWidth());
        tap(list, 0, DetailVideoFragment.class).findViewById(R.id.link).performClick();
        assertEquals("http://v.test/1", started().getDataString());
        // The share text is the title, a space, and then the video's address.
        assertEquals("Goals http://v.test/1", shared());
    }

    @Test
    public void loyaltyCardsOpenTheCard() throws Exception {
        // Two data rows and no child tables give two cards; the first card's name becomes the
        // detail's title.
        AbsListView list = rows(open("loyaltycards", "{\"name\":\"Member card\",\"description\":\"At the gate\"},{\"name\":\"Second\"}", ""), 2);
        assertEquals("Member card", ((TextView) tap(list, 0, DetailLoyaltyFragment.class).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void couponsShowTheirDatesAndNoteAndOpenTheirAddress() throws Exception {
        AbsListView list = rows(open("coupons", "{\"id\":\"c1\",\"name\":\"10% off\",\"date_start\":\"2014-03-01\",\"date_end\":\"2014-06-30\",\"note\":\"One each\",\"url\":\"http://c.test/1\"}", ""), 1);
        View row = list.getAdapter().getView(0, null, list);
        // The dates appear as given, joined by " - ", and the final "|" comes from a shown
        // TextView with no text.
        assertEquals("10% off|2014-03-01| - |2014-06-30|One each||", texts(row));
        // Tapping the coupon starts a view of its url.
        list.performItemClick(row, 0, 0);
        assertEquals("http://c.test/1", started().getDataString());
    }

    @Test
    public void mapShowsAMarkerPerPointAndOpensItsLink() throws Exception {
        final ModuleMapFragment map = (ModuleMapFragment) open("map", "{\"title\":\"Stadium\",\"address\":\"Main 1\",\"latitude\":\"-32.9\",\"longitude\":\"-68.8\",\"link\":\"http://m.test/s\"},"
                + "{\"title\":\"Gym\",\"latitude\":\"-32.8\",\"longitude\":\"-68.7\"}", "");
        // The map lives in a child fragment that appears later; the markers keep the order of the
        // data rows, as the latitude check shows.
        Waits.until(() -> map.getCurrentFragment().getView() != null && ((OAMapFragment) map.getCurrentFragment()).getMap().getMarkers().size() == 2);
        GoogleMap m = ((OAMapFragment) map.getCurrentFragment()).getMap();
        assertEquals(-32.9, m.getMarkers().get(0).getPosition().latitude, 1e-9);
        // Tapping a marker's info window starts a view of that point's link.
        m.tapInfoWindow(m.getMarkers().get(0));
        assertEquals("http://m.test/s", started().getDataString());
        // This point has no link either, and its tap is not checked, so it only has to finish
        // without an exception.
        m.tapInfoWindow(m.getMarkers().get(1)); // a point without an address
    }

    @Test
    public void webAndPdfPagesOpenTheirAddress() throws Exception {
        Fragment web = open("web", "{\"url\":\"http://www.club-aconcagua.test/\"}", "");
        // The web page loads its url into the WebView at once, as the Robolectric shadow records.
        assertEquals("http://www.club-aconcagua.test/", shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        // The second open replaces the activity, so started reads from the PDF page's activity.
        Fragment pdf = open("pdf", "{\"name\":\"Statutes\",\"url\":\"http://d.test/s.pdf\"}", "");
        pdf.getView().findViewById(R.id.open_button).performClick();
        Intent view = started();
        assertEquals("http://d.test/s.pdf", view.getDataString());
        // The intent carries the document's address as data and application/pdf as its type.
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void rowDataRulesForRetweetsAndFacebookPosts() {
        // The cursor is moved to its only row before getRowData reads it.
        MatrixCursor tweet = new MatrixCursor(new String[]{"text", "date", "name", "name_rt", "rt_date"});
        tweet.addRow(new Object[]{"t", "2", "Club", "Andes", "1"});
        tweet.moveToFirst();
        // For a favourite-topic row, the name_rt and rt_date columns fill name_rt and date_rt.
        DataHelper.RowData d = DataHelper.getRowData(tweet, OATab.MYFAVORITETOPIC);
        assertEquals("Andes", d.name_rt);
        assertEquals("1", d.date_rt);
        MatrixCursor post = new MatrixCursor(new String[]{"id", "type", "author_name"});
        post.addRow(new Object[]{"1_2", null, "Club"});
        post.moveToFirst();
        // A null type in a Facebook row comes back as an empty string, while a WEB tab gives no
        // row data at all.
        assertEquals("", DataHelper.getRowData(post, OATab.FACEBOOK).type);
        assertEquals(null, DataHelper.getRowData(post, OATab.WEB));
    }
}
