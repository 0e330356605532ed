/*
 * Puts a ViewPager of page titles above the module frame. An inline PagerAdapter builds and
 * removes one title view per entry in the activity's page list. The pager starts at the activity's
 * current page. When the user settles on another item, the pager asks the activity to open that
 * page's module.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.OAMenuFBStyleFragment;

import java.util.List;

/** Tablet home LIST1: the app's pages in a ViewPager above the module; swiping to one opens it. */
public class OATabletMultiViewPagerMainFragment extends OATabletMainBaseFragment {

    @Override
    protected void decorate(final LayoutInflater inflater, LinearLayout root) {
        final OAMainActivity activity = (OAMainActivity) getOActivity();
        // The same list backs both the adapter and the selection listener, so a position means the
        // same page in both.
        final List<OAMenuFBStyleFragment.MenuItem> pages = activity.getPages();
        ViewPager pager = new ViewPager(activity);
        // A fixed id lets the framework save and restore the pager's state when the view is
        // rebuilt.
        pager.setId(R.id.tablet_pager);
        pager.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each item's key object is its title view, so the identity check matches a view
                // to its item.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView title = (TextView) inflater.inflate(R.layout.tablet_tab, container, false);
                title.setGravity(Gravity.CENTER);
                title.setText(pages.get(position).title);
                title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                // instantiateItem must add the view to the container itself before returning it as
                // the key.
                container.addView(title);
                return title;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view, so removing it undoes instantiateItem.
                container.removeView((View) object);
            }
        });
        // This is set before the listener is attached, so moving to the current page does not
        // trigger onModuleSelected.
        pager.setCurrentItem(activity.getCurrentPage());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position picks the list entry, and the activity receives that page's own
                // index.
                activity.onModuleSelected(pages.get(position).index);
            }
        });
        // The pager goes in at index 0, above the module frame, full width and as tall as the
        // strip-height dimension.
        root.addView(pager, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.tablet_strip_height)));
    }
}
