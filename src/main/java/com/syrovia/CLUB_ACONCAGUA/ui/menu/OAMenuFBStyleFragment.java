/*
 * Side menu that lists the activity's pages. MenuItem turns one page-row bundle into the fields
 * that the menu, the tablet homes and the activity read. onCreateView builds a ListView whose
 * ArrayAdapter binds each MenuItem to a recycled row through a view holder. A tap hands the page's
 * index to the activity, which opens that page's module.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;

import java.util.List;

/** The side menu: one row (icon and name) per page of the app; a tap opens the page. */
public class OAMenuFBStyleFragment extends OAFragment {

    /** A page of the app as the menu shows it. */
    public static class MenuItem {
        /**
         * The page's index as the activity knows it; tap handlers pass this, not the list
         * position, to onModuleSelected.
         */
        public final int index;
        public final String pageId, title, icon, theme, tabletTheme;
        public final OATab tab;

        /** @param page the page's PAGE row */
        public MenuItem(int index, Bundle page) {
            this.index = index;
            pageId = page.getString(Page.PAGE_ID.fieldName);
            title = page.getString(Page.NAME.fieldName);
            icon = page.getString(Page.ICON.fieldName);
            theme = page.getString(Page.THEME.fieldName);
            tabletTheme = page.getString(Page.TABLET_THEME.fieldName);
            // The TYPE column picks the OATab the page is shown with.
            tab = OATab.byName(page.getString(Page.TYPE.fieldName));
        }

        @Override
        public String toString() {
            // ArrayAdapter's default rendering calls this, so a plain row shows the page name.
            return title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final OAMainActivity activity = (OAMainActivity) getOActivity();
        // The same list backs the adapter and the click handler, so a position maps to the same
        // item in both.
        final List<MenuItem> pages = activity.getPages();
        ListView list = new ListView(activity);
        // A null divider removes the list's dividers; each row layout has its own divider view.
        list.setDivider(null);
        list.setAdapter(new ArrayAdapter<MenuItem>(activity, R.layout.menu_item_row, pages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Holder.MenuHolder h;
                // A new row is inflated once, and its child views and fixed colours are stored in
                // a holder tag. A recycled row reuses that holder and rebinds only the item, title
                // and icon.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_row, parent, false);
                    h = new Holder.MenuHolder();
                    h.img = (AdvancedImageView) convertView.findViewById(R.id.row_img);
                    h.title = (TextView) convertView.findViewById(R.id.row_title);
                    h.divider = convertView.findViewById(R.id.divider);
                    h.title.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
                    h.divider.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
                    convertView.setTag(h);
                } else {
                    h = (Holder.MenuHolder) convertView.getTag();
                }
                // The holder's item is replaced on every bind, so it always matches the row's
                // current position.
                h.item = getItem(position);
                h.title.setText(h.item.title);
                // The placeholder is set explicitly when there is no icon, so a recycled row never
                // keeps another page's picture.
                if (!TextUtils.isEmpty(h.item.icon)) Picasso.with(getContext()).load(h.item.icon).into(h.img);
                else h.img.setImageResource(R.drawable.list_noimage_rect);
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity is given the page's own index, not the row position.
                activity.onModuleSelected(pages.get(position).index);
            }
        });
        return list;
    }
}
