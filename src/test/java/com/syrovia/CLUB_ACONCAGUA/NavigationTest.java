/*
 * Starts the main activity on documents built from the page strings below and checks how pages
 * open: by index through AppHarness.open, from the tiles of the NAV_MADONNA home, inside the
 * tablet homes at sw800dp, and in OARtmActivity as it steps through the pages. Contact and
 * biography pages are checked for the text they show and the intents their buttons start. The
 * texts helper here keeps hidden views, unlike the one in ListPagesTest.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.OARtmActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailRssFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletMultiViewPagerMainFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleBiographyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleContactFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleEmptyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleRssFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J3-J6: pages open from the menu, tiles and tablet homes; rows open their detail. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The %s is filled with a tab_style through String.format; the row has every contact field, so
     * all five buttons appear.
     */
    static final String CONTACT = "{\"page\":{\"page\":\"c\",\"name\":\"Contact\",\"data_type\":\"contacts\",\"tab_style\":\"%s\"},"
            + "\"data\":[{\"name\":\"Club\",\"mobile\":\"+541100\",\"mail\":\"a@b.test\",\"facebook\":\"club\",\"twitter\":\"@club\",\"address\":\"Main 1\",\"city\":\"Mendoza\"}]}";
    static final String BIO = "{\"page\":{\"page\":\"b\",\"name\":\"History\",\"data_type\":\"biography\"},"
            + "\"data\":[{\"name\":\"Club Aconcagua\",\"birthday\":\"1925\",\"city\":\"Mendoza\"}]}";
    /**
     * Only a tablet style is set here; the two-column test swaps LIST1 for BOX1 by plain text
     * replacement.
     */
    static final String RSS = "{\"page\":{\"page\":\"n\",\"name\":\"News\",\"data_type\":\"rss\",\"tab_style_tablet\":\"LIST1\"},\"data\":[{\"url\":\"http://n.test/rss\"}]}";
    /**
     * The extra field belongs to the biography through its page key b.
     */
    static final String FIELDS = "\"BIOGRAPHY_FIELDS\":[{\"_id\":1,\"title\":\"Stadium\",\"value\":\"Andes\",\"page\":\"b\"}]";

    /**
     * This version also reads hidden views, so it returns every bound text and not only what is on
     * screen.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void biographyPageShowsHeaderFixedRowsExtraFieldsAndShares() throws Exception {
        // RSS comes first, so the biography is page 1.
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", RSS + "," + BIO, FIELDS));
        Fragment bio = AppHarness.open(a, 1);
        assertTrue(bio instanceof ModuleBiographyFragment);
        // The extra field arrives after the fixed rows, so the test waits for its value.
        Waits.until(() -> texts(bio.getView()).contains("Andes"));
        String shown = texts(bio.getView());
        assertTrue(shown, shown.contains("Club Aconcagua|") && shown.contains("1925|") && shown.contains("Stadium|Andes|"));
        assertEquals("History", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());

        a.findViewById(R.id.topbar_share).performClick();
        // Share starts an intent that wraps the real share intent in EXTRA_INTENT, and the text is
        // read from that inner intent.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Club Aconcagua"));
    }

    @Test
    public void contactButtonsDialMailAndOpenProfilesEvenOnRecycledRows() throws Exception {
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", String.format(CONTACT, "CONTACT1"), ""));
        Fragment contact = a.getModule();
        assertTrue(contact instanceof ModuleContactFragment);
        ListView buttons = (ListView) contact.getView().findViewById(R.id.contact_buttons);
        assertEquals(5, buttons.getAdapter().getCount());
        // The buttons come in this order: phone, mail, Facebook, Twitter, map. The Twitter handle
        // loses its @, and the address is joined to the city with a comma and a space, then
        // percent-encoded into a geo query.
        String[] expected = {"tel:+541100", "mailto:a@b.test", "https://www.facebook.com/club", "https://twitter.com/club", "geo:0,0?q=Main%201%2C%20Mendoza"};
        View recycled = null;
        for (int i = 0; i < expected.length; i++) {
            // each row is bound into the view of the row before, as a scrolling list recycles it
            recycled = buttons.getAdapter().getView(i, recycled, buttons);
            recycled.performClick();
            // Each click must start the intent of the row now bound, not the intent of the row the
            // view held before.
            assertEquals(expected[i], shadowOf(a).getNextStartedActivity().getData().toString());
        }
    }

    @Test
    public void fixedButtonThemeShowsOnlyFilledButtons() throws Exception {
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE",
                "{\"page\":{\"page\":\"c\",\"data_type\":\"contacts\",\"tab_style\":\"CONTACT3\"},\"data\":[{\"name\":\"Club\",\"mail\":\"a@b.test\"}]}", ""));
        View root = a.getModule().getView();
        assertEquals(View.GONE, root.findViewById(R.id.contact_phone).getVisibility());
        TextView name = (TextView) root.findViewById(R.id.contact_name);
        // The name must stay readable against the header, so its text colour must differ from the
        // header's background colour.
        assertNotEquals(((ColorDrawable) root.findViewById(R.id.contact_header).getBackground()).getColor(), name.getCurrentTextColor());
        root.findViewById(R.id.contact_mail).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void madonnaTileOpensItsPage() throws Exception {
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_MADONNA", RSS + "," + BIO + "," + String.format(CONTACT, "CONTACT1")
                + ",{\"page\":{\"page\":\"d\",\"name\":\"Statutes\",\"data_type\":\"pdf\"},\"data\":[{\"url\":\"http://d.test/s.pdf\"}]}"
                + ",{\"page\":{\"page\":\"l\",\"name\":\"Live\",\"data_type\":\"livestream\"}}", FIELDS + ",\"RSS_DATA\":[{\"_id\":1,\"title\":\"Hello\",\"source_url\":\"http://n.test/rss\"}]"));
        ViewGroup tiles = (ViewGroup) a.findViewById(R.id.madonna_tiles);
        // Five pages give five tiles.
        Waits.until(() -> tiles.getChildCount() == 5);
        String[] names = {"News", "History", "Contact", "Statutes", "Live"};
        // Taps every tile, from the last to the first.
        for (int i = names.length - 1; i >= 0; i--) {
            // a finger's tap at the centre of the tile, whatever control of its module lies there
            AppHarness.layout(a);
            View tile = tiles.getChildAt(i);
            float x = tile.getWidth() / 2f, y = tile.getHeight() / 2f;
            final Fragment before = a.getModule();
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes 10 ms after the down, which the view reads as a tap and not as a
            // long press.
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            // Waits for a module other than the one shown before the tap, with its view already
            // created.
            Waits.until(() -> a.getModule() != before && a.getModule().getView() != null);
            assertEquals(names[i], ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
        }
        assertTrue(shadowOf(a).getNextStartedActivity() == null); // the PDF tile opened its page, not the PDF
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void tabletOpensThePageInsideItsTabletHome() throws Exception {
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", RSS, "\"RSS_DATA\":[{\"_id\":1,\"title\":\"Hello\",\"source_url\":\"http://n.test/rss\"}]"));
        // At sw800dp the module frame holds the tablet home, and the page's module sits inside the
        // home's own frame.
        Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.module_frame);
        assertTrue(home instanceof OATabletMultiViewPagerMainFragment);
        assertTrue(a.getModule() instanceof ModuleRssFragment);
        // The module's view may sit directly in tablet_module_frame or one wrapper below it;
        // either case passes.
        assertTrue(home.getView().findViewById(R.id.tablet_module_frame) == ((ViewGroup) a.getModule().getView().getParent()).getParent()
                || home.getView().findViewById(R.id.tablet_module_frame) == a.getModule().getView().getParent());
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void twoColumnAndOrientableTabletHomes() throws Exception {
        // With LIST2 as the tablet style, the tweets page is expected in two columns, so its two
        // tweets share one line.
        String tweets = "{\"page\":{\"page\":\"t\",\"name\":\"Tweets\",\"data_type\":\"twitter\",\"tab_style_tablet\":\"LIST2\"},\"data\":[{\"account\":\"club\"}]}";
        String news = RSS.replace("LIST1", "BOX1");
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", tweets + "," + news, ListPagesTest.USERS
                + ",\"TWEET\":[{\"_id\":1,\"text\":\"Own\",\"date\":\"2\",\"user_id\":\"1\",\"source\":\"club\"},{\"_id\":2,\"text\":\"More\",\"date\":\"1\",\"user_id\":\"1\",\"source\":\"club\"}]"));
        final GridView grid = (GridView) a.getModule().getView().findViewById(R.id.module_grid);
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        AppHarness.layout(a, 800, 1280);
        // Equal tops mean the two rows sit side by side.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop()); // the tablet theme's two columns

        Fragment rss = AppHarness.open(a, 1);
        AppHarness.layout(a, 800, 1280);
        assertTrue(rss.getView().getHeight() > 0);
        // Switches to landscape, tells the activity, then lays out at the swapped size; the page
        // must still have a height.
        RuntimeEnvironment.setQualifiers("+land");
        a.onConfigurationChanged(a.getResources().getConfiguration());
        AppHarness.layout(a, 1280, 800);
        assertTrue(rss.getView().getHeight() > 0);
    }

    @Test
    public void rtmStepsThroughEveryPageAsEachModuleLoads() throws Exception {
        // Content goes straight into DBManager before the activity is built, because OARtmActivity
        // is created here without AppHarness.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).loadContent(AppHarness.document("NAV_FBSTYLE",
                "{\"page\":{\"page\":\"l\",\"name\":\"Live\",\"data_type\":\"livestream\"}}," + BIO
                        + ",{\"page\":{\"page\":\"d\",\"name\":\"Statutes\",\"data_type\":\"pdf\"},\"data\":[{\"url\":\"http://d.test/s.pdf\"}]}", FIELDS));
        final OARtmActivity rtm = Robolectric.buildActivity(OARtmActivity.class).setup().get();
        // Pages count from 0, so page 2 is Statutes, after Live and History.
        Waits.until(() -> rtm.getCurrentPage() == 2 && rtm.getModule() != null && rtm.getModule().getView() != null);
        assertEquals("Statutes", ((TextView) rtm.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void aTabWithoutDetailOpensNone() throws Exception {
        OAMainActivity a = AppHarness.start(AppHarness.document("NAV_FBSTYLE", RSS, ""));
        // WEB has no detail, so nothing is added and null comes back, while RSS with a title gets
        // its detail fragment.
        assertNull(a.addDetailFragment(OATab.WEB, new Bundle(), true));
        Bundle row = new Bundle();
        row.putString("title", "Hello");
        assertTrue(a.addDetailFragment(OATab.RSS, row, true) instanceof DetailRssFragment);
    }
}
