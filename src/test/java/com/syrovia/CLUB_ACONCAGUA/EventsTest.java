/*
 * Drives the events module against a StandInServer that serves a Google Calendar feed, a geocoding
 * table and a Graph response from files in a temporary folder. Feed times are built with at() on
 * days of the current month, so the calendar grid can be searched for day 10. listed() reads the
 * summary column from the cursor behind each row of the pull-to-refresh grid, and most waits poll
 * it. The tests cover listing and filtering, the list, calendar and map cycle with a detail,
 * Facebook events, a failed fetch falling back to stored rows, new values after reopening, and the
 * tablet layout.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailEventsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.ModuleEventsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsCalendarFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.tablet.EventsTabletFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.CalendarViewWidget;
import com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview.TwoWayGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J7: the events page against the stand-in calendar, Graph and geocoder. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Calendar events address whose answer the server reads from the file under files/ that
     * mirrors this host and path.
     */
    static final String FEED = "https://www.googleapis.com/calendar/v3/calendars/club/events";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    /** A time on the given day of this month, as the feed writes it. */
    private static String at(int day, int hour) {
        // Starts from now, so seconds and milliseconds stay as they are; only day, hour and minute
        // are fixed. The Z pattern writes the zone offset without a colon, such as -0300.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(c.getTime());
    }

    @Before
    public void startServer() throws Exception {
        // The feed order is Dinner (day 10, 21:00), Match (day 10, 18:00), then Assembly (day 3,
        // 10:00). The list is expected to come back as Assembly, Match, Dinner.
        NetTest.write(tmp.getRoot(), "files/www.googleapis.com/calendar/v3/calendars/club/events", "{\"items\":["
                + "{\"id\":\"e2\",\"summary\":\"Dinner\",\"location\":\"Nowhere 9\",\"start\":{\"dateTime\":\"" + at(10, 21) + "\"},\"end\":{\"dateTime\":\"" + at(10, 22) + "\"}},"
                + "{\"id\":\"e1\",\"summary\":\"Match\",\"location\":\"Stadium 1\",\"start\":{\"dateTime\":\"" + at(10, 18) + "\"},\"end\":{\"dateTime\":\"" + at(10, 20) + "\"}},"
                + "{\"id\":\"e3\",\"summary\":\"Assembly\",\"location\":\"Hall 2\",\"start\":{\"dateTime\":\"" + at(3, 10) + "\"},\"end\":{\"dateTime\":\"" + at(3, 12) + "\"}}]}");
        // Only Stadium 1 and Hall 2 have coordinates, so Dinner at Nowhere 9 gets no map marker
        // and the map shows two.
        NetTest.write(tmp.getRoot(), "addresses.json", "{\"Stadium 1\":{\"lat\":-32.9,\"lng\":-68.8},\"Hall 2\":{\"lat\":-32.8,\"lng\":-68.7}}");
        // Graph answer keyed by the path /club/events; its single event is what the FACEBOOK page
        // lists.
        NetTest.write(tmp.getRoot(), "facebook.json", "{\"/club/events\":[{\"id\":\"11\",\"name\":\"Cup final\",\"description\":\"d\",\"start_time\":\"2014-03-08T18:30:00\"}]}");
        server = StandInServer.start(tmp.getRoot());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * One events page named Fixtures, whose single data row gives the feed address and its source
     * type.
     */
    private static String page(String url, String source) {
        return AppHarness.document("NAV_FBSTYLE", "{\"page\":{\"page\":\"ev\",\"name\":\"Fixtures\",\"data_type\":\"events\"},\"data\":[{\"url\":\""
                + url + "\",\"source\":\"" + source + "\"}]}", "");
    }

    private static TwoWayGridView grid(ModuleEventsFragment module) {
        // The grid sits inside a PullToRefreshBase, and getRefreshableView unwraps it.
        return (TwoWayGridView) ((PullToRefreshBase<?>) module.getCurrentFragment().getView().findViewById(R.id.pullableView)).getRefreshableView();
    }

    private static List<String> listed(ModuleEventsFragment module) {
        android.widget.ListAdapter adapter = grid(module).getAdapter();
        List<String> out = new ArrayList<>();
        // A missing adapter yields an empty list, so the waits simply keep polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            out.add(row.getString(row.getColumnIndex("summary")));
        }
        return out;
    }

    @Test
    public void listCalendarMapAndDetailOfTheFeedsEvents() throws Exception {
        final OAMainActivity a = AppHarness.start(page(FEED, "GOOGLE_CALENDAR"));
        final ModuleEventsFragment module = (ModuleEventsFragment) a.getModule();
        // Three rows means the feed has been fetched, stored and loaded into the list.
        Waits.until(() -> listed(module).size() == 3);
        assertEquals("[Assembly, Match, Dinner]", listed(module).toString());
        assertEquals(View.GONE, a.findViewById(R.id.topbar_loading).getVisibility());
        // EVENT1 rows paint the title in the light BG colour: it stands on its own dark strip
        TextView title = (TextView) grid(module).getAdapter().getView(0, null, grid(module)).findViewById(R.id.row_title);
        assertNotEquals(((ColorDrawable) title.getBackground()).getColor(), title.getCurrentTextColor());

        Bundle filter = new Bundle();
        filter.putString(Navigable.Calls.FILTER.key, "Mat");
        // The filter "Mat" keeps only Match, and an empty filter brings all three events back.
        module.notifyCall(Navigable.Calls.FILTER, filter);
        Waits.until(() -> listed(module).size() == 1);
        filter.putString(Navigable.Calls.FILTER.key, "");
        module.notifyCall(Navigable.Calls.FILTER, filter);
        Waits.until(() -> listed(module).size() == 3);

        // the top-bar button cycles list -> calendar -> map
        final ViewGroup buttons = (ViewGroup) a.findViewById(R.id.topbar_buttons);
        // The first click on the top bar's first button switches the list to the calendar.
        buttons.getChildAt(0).performClick();
        Waits.until(() -> module.getCurrentFragment() instanceof EventsCalendarFragment && module.getCurrentFragment().getView() != null);
        View calendar = module.getCurrentFragment().getView();
        // Day 10 holds Match and Dinner, so the list below the calendar shows two rows.
        dayCell((CalendarViewWidget) calendar.findViewById(R.id.events_calendar), "10").performClick();
        ListView day = (ListView) calendar.findViewById(R.id.events_list);
        assertEquals(2, day.getAdapter().getCount());

        buttons.getChildAt(0).performClick();
        // The map is ready once both geocoded events have markers; markers follow list order,
        // Assembly then Match.
        Waits.until(() -> module.getCurrentFragment() instanceof OAMapFragment && ((OAMapFragment) module.getCurrentFragment()).getMap() != null
                && ((OAMapFragment) module.getCurrentFragment()).getMap().getMarkers().size() == 2);
        GoogleMap map = ((OAMapFragment) module.getCurrentFragment()).getMap();
        assertEquals("Assembly", map.getMarkers().get(0).getTitle());
        assertEquals("Match", map.getMarkers().get(1).getTitle());
        // Tapping Match's info window opens its detail, and the detail text includes the location.
        map.tapInfoWindow(map.getMarkers().get(1));
        Waits.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.detail_frame) instanceof DetailEventsFragment
                && a.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView() != null);
        View detail = a.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView();
        assertEquals("Match", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.text)).getText().toString().contains("Stadium 1"));
    }

    private static View dayCell(CalendarViewWidget calendar, String day) {
        // Child 1 of the calendar widget holds one row per week, each with seven day cells.
        ViewGroup weeks = (ViewGroup) calendar.getChildAt(1);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            // Looking for 10 with a first week of 28 29 30 31 1 2 3, the first-week cells are
            // skipped because 10 is not under 8. Day 10 is then found in week 1.
            for (int d = 0; d < 7; d++) {
                TextView cell = (TextView) week.getChildAt(d);
                // the month's own days come after the first "1" of the grid
                if (cell.getText().toString().equals(day) && (w > 0 || Integer.parseInt(day) < 8)) return cell;
            }
        }
        // No matching cell in any week fails the test.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void facebookEventsComeThroughTheGraphToken() throws Exception {
        // Graph address for /club/events, which the server answers from facebook.json.
        final OAMainActivity a = AppHarness.start(page("https://graph.facebook.com/club/events", "FACEBOOK"));
        final ModuleEventsFragment module = (ModuleEventsFragment) a.getModule();
        Waits.until(() -> listed(module).size() == 1);
        assertEquals("[Cup final]", listed(module).toString());
    }

    @Test
    public void aFailedFetchStillShowsTheStoredEvents() throws Exception {
        String doc = page("https://www.googleapis.com/calendar/v3/calendars/gone/events", "GOOGLE_CALENDAR");
        // The closing brace is cut off so an EVENTS_DATA table can be added as a further top-level
        // entry. Its source_url equals the page's url.
        doc = doc.substring(0, doc.length() - 1) + ",\"EVENTS_DATA\":[{\"id\":\"s1\",\"summary\":\"Stored\",\"start\":\"1394053200000\","
                + "\"source_url\":\"https://www.googleapis.com/calendar/v3/calendars/gone/events\"}]}";
        final OAMainActivity a = AppHarness.start(doc);
        final ModuleEventsFragment module = (ModuleEventsFragment) a.getModule();
        // The gone calendar has no file to serve, yet the stored row is listed and the loading
        // indicator ends hidden.
        Waits.until(() -> listed(module).size() == 1);
        assertEquals("[Stored]", listed(module).toString());
        assertEquals(View.GONE, a.findViewById(R.id.topbar_loading).getVisibility());
    }

    @Test
    public void aChangedEventShowsItsNewValuesWhenThePageOpensAgain() throws Exception {
        final OAMainActivity a = AppHarness.start(page(FEED, "GOOGLE_CALENDAR"));
        Waits.until(() -> listed((ModuleEventsFragment) a.getModule()).size() == 3);
        // The feed now holds only e1, under a new summary; Assembly and Dinner are no longer in
        // it.
        NetTest.write(tmp.getRoot(), "files/www.googleapis.com/calendar/v3/calendars/club/events", "{\"items\":["
                + "{\"id\":\"e1\",\"summary\":\"Match moved\",\"location\":\"Stadium 1\",\"start\":{\"dateTime\":\"" + at(10, 18) + "\"},\"end\":{\"dateTime\":\"" + at(10, 20) + "\"}}]}");
        // Opening page 0 again builds a new module fragment, which fetches the changed feed.
        final ModuleEventsFragment again = (ModuleEventsFragment) AppHarness.open(a, 0);
        Waits.until(() -> listed(again).contains("Match moved"));
        // Events missing from the new feed stay listed, and the changed event shows its new
        // summary in its old place.
        assertEquals("[Assembly, Match moved, Dinner]", listed(again).toString());
    }

    @Test
    @Config(qualifiers = "sw800dp")
    public void tabletShowsTheListBesideTheCalendar() throws Exception {
        final OAMainActivity a = AppHarness.start(page(FEED, "GOOGLE_CALENDAR"));
        final ModuleEventsFragment module = (ModuleEventsFragment) a.getModule();
        Waits.until(() -> module.getCurrentFragment() instanceof EventsTabletFragment && module.getCurrentFragment().getView() != null);
        View tablet = module.getCurrentFragment().getView();
        // Waits until the calendar and the grid both exist and the grid holds all three events.
        Waits.until(() -> tablet.findViewById(R.id.events_calendar) != null && tablet.findViewById(R.id.pullableView) != null
                && ((TwoWayGridView) ((PullToRefreshBase<?>) tablet.findViewById(R.id.pullableView)).getRefreshableView()).getCount() == 3);
        assertEquals("Fixtures", ((TextView) tablet.findViewById(R.id.event_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.topbar_loading).getVisibility());

        // the calendar's next-month arrow takes a finger's tap beside the box's share button
        AppHarness.layout(a, 1280, 800);
        // Child 0 of the calendar is its header; in the header, child 1 is the month title and
        // child 2 the next-month arrow.
        ViewGroup header = (ViewGroup) ((ViewGroup) tablet.findViewById(R.id.events_calendar)).getChildAt(0);
        TextView month = (TextView) header.getChildAt(1);
        String shown = month.getText().toString();
        // A touch dispatched through the window reaches the arrow only if no overlapping view
        // takes it first; the changed month title shows that it did.
        AppHarness.tap(a, header.getChildAt(2));
        assertNotEquals(shown, month.getText().toString());

        // the detail's date reads on the tablet's box
        TwoWayGridView list = (TwoWayGridView) ((PullToRefreshBase<?>) tablet.findViewById(R.id.pullableView)).getRefreshableView();
        // Opens the first event's detail in the tablet's detail frame.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Waits.until(() -> a.getSupportFragmentManager().findFragmentById(R.id.detail_frame) instanceof DetailEventsFragment
                && a.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView() != null);
        View detail = a.getSupportFragmentManager().findFragmentById(R.id.detail_frame).getView();
        TextView date = (TextView) detail.findViewById(R.id.date);
        assertEquals(View.VISIBLE, date.getVisibility());
        assertNotEquals(OAConfig.getColor(OAConfig.Color.SECONDARY), date.getCurrentTextColor()); // the box's fill
    }
}
