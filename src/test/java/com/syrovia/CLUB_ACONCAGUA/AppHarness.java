package com.syrovia.CLUB_ACONCAGUA;

import android.app.Activity;
import android.support.v4.app.Fragment;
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
        return "{\"app\":{\"id\":\"test\",\"name\":\"Test club\",\"color_main\":\"#112233\",\"color_text\":\"#222222\","
                + "\"color_background\":\"#FFFFFF\",\"color_heading\":\"#334455\",\"color_secondary\":\"#EEEEEE\"},"
                + "\"navigations\":{\"navigation_android\":\"" + navigation + "\"},\"pages\":[" + pages + "]"
                + (extra.isEmpty() ? "" : "," + extra) + "}";
    }

    public static OAMainActivity start(String document) throws Exception {
        if (!DBManager.getInstance(RuntimeEnvironment.getApplication()).loadContent(document))
            throw new AssertionError("document not stored");
        final OAMainActivity activity = Robolectric.buildActivity(OAMainActivity.class).setup().get();
        Waits.until(() -> activity.getModule() != null && activity.getModule().getView() != null);
        return activity;
    }

    /** Lays the activity's window out as a 480x800 phone screen shows it. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Chooses the page as a menu entry or tile would, and waits for its module's view. */
    public static Fragment open(final OAMainActivity activity, int index) throws Exception {
        final Fragment before = activity.getModule();
        activity.onModuleSelected(index);
        Waits.until(() -> activity.getModule() != before && activity.getModule().getView() != null);
        return activity.getModule();
    }
}
