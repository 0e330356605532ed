/*
 * Builds a horizontally scrolling row of tabs from the activity's page list and puts it above the
 * module frame. The current page's tab takes the main colour and the others the text colour.
 * Clicking a tab asks the activity to switch to that page's module by the page's index.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.OAMenuFBStyleFragment;

/** Tablet home DEFAULT: a strip of the app's pages above the module; a tab opens its page. */
public class OATabletMasterTabbedMainFragment extends OATabletMainBaseFragment {

    @Override
    protected void decorate(LayoutInflater inflater, LinearLayout root) {
        final OAMainActivity activity = (OAMainActivity) getOActivity();
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        LinearLayout strip = new LinearLayout(activity);
        strip.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        // One tab is inflated per page, in the order of the activity's list.
        for (final OAMenuFBStyleFragment.MenuItem page : activity.getPages()) {
            TextView tab = (TextView) inflater.inflate(R.layout.tablet_tab, strip, false);
            tab.setText(page.title);
            // The check compares the page's own index, which is what the activity reports as its
            // current page.
            boolean current = page.index == activity.getCurrentPage();
            tab.setTextColor(OAConfig.getColor(current ? OAConfig.Color.MAIN : OAConfig.Color.TEXT));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final page variable lets each listener capture its own tab's page.
                    activity.onModuleSelected(page.index);
                }
            });
            strip.addView(tab);
        }
        scroll.addView(strip);
        // Index 0 puts the strip before the module frame, which is the root's only child at first.
        root.addView(scroll, 0);
    }
}
