/*
 * Builds the main activity and polls until the menu frame holds its list. It then checks the
 * list's size and its first and last entries, the top bar's background colour, and the title of
 * the page shown first.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher opens with the app's colours, one menu entry per page, and the first page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenListsEveryPageInTheAppColours() throws Exception {
        final OAMainActivity activity = Robolectric.buildActivity(OAMainActivity.class).setup().get();
        // Both conditions are needed because the frame may be missing or empty until the menu has
        // loaded.
        Waits.until(() -> activity.findViewById(R.id.menu_list) != null && ((ViewGroup) activity.findViewById(R.id.menu_list)).getChildCount() > 0);

        ListView menu = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.menu_list)).getChildAt(0)).getChildAt(0);
        assertEquals(19, menu.getAdapter().getCount());
        assertEquals("News", menu.getAdapter().getItem(0).toString());
        assertEquals("Coupons", menu.getAdapter().getItem(18).toString());
        assertEquals(0xFF1565C0, ((ColorDrawable) activity.findViewById(R.id.topbar).getBackground()).getColor());
        assertEquals("News", ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
    }
}
