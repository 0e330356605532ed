/*
 * Test helper that stores a JSON content document through DBManager, starts OAMainActivity under
 * Robolectric and then drives it. start must come first, because the other helpers act on the
 * activity it returns. layout should run before tap, since tap uses the positions and sizes from
 * the last layout. open switches modules and blocks until the new module fragment has a view.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app on a test content document and opens its pages as a user would. */
public final class AppHarness {

    private AppHarness() {}

    /** A document of the given pages (JSON objects {"page":{..},"data":[..]}) and extra top-level entries. */
    public static String document(String navigation, String pages, String extra) {
        // The navigation and pages strings are spliced in as given, so pages must be a
        // comma-separated list of complete objects. An empty extra adds no trailing comma;
        // otherwise extra is appended as further top-level members.
        return "{\"app\":{\"id\":\"test\",\"name\":\"Test club\",\"color_main\":\"#112233\",\"color_text\":\"#222222\","
                + "\"color_background\":\"#FFFFFF\",\"color_heading\":\"#334455\",\"color_secondary\":\"#EEEEEE\"},"
                + "\"navigations\":{\"navigation_android\":\"" + navigation + "\"},\"pages\":[" + pages + "]"
                + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    public static OAMainActivity start(String document) throws Exception {
        // loadContent returning false becomes a test failure before any activity is built.
        if (!DBManager.getInstance(RuntimeEnvironment.getApplication()).loadContent(document))
            throw new AssertionError("document not stored");
        final OAMainActivity activity = Robolectric.buildActivity(OAMainActivity.class).setup().get();
        // setup() runs the lifecycle, but the module fragment and its view arrive later, so start
        // polls until both exist.
        Waits.until(() -> activity.getModule() != null && activity.getModule().getView() != null);
        return activity;
    }

    /** Lays the activity's window out as a 480x800 phone screen shows it. */
    public static void layout(Activity activity) {
        layout(activity, 480, 800);
    }

    public static void layout(Activity activity, int width, int height) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the given size, for example 480x800, whatever the
        // display reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** A finger's tap (down, up) at the centre of the view, dispatched from the window as a screen would. */
    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a 100x40 view at (20, 300) is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        // Dispatching from the decor view lets parents intercept or consume the touch, as on a
        // device.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click posted after ACTION_UP and anything that click
        // schedules.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the page as a menu entry or tile would, and waits for its module's view. */
    public static Fragment open(final OAMainActivity activity, int index) throws Exception {
        // The previous module is kept so the wait can tell when a different one has replaced it.
        final Fragment before = activity.getModule();
        activity.onModuleSelected(index);
        Waits.until(() -> activity.getModule() != before && activity.getModule().getView() != null);
        return activity.getModule();
    }
}
