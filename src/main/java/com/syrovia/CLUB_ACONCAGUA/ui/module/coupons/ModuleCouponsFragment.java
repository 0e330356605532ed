/*
 * Shows the coupons the list module loads as a grid, binding each row's name, start and end dates,
 * note and description to coupon_item_row's views. The adapter is made on the first load; later
 * loads only swap its cursor, and then the module is marked loaded.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.coupons;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The coupons page: each coupon's name, dates, note and description; a tap opens its address. */
public class ModuleCouponsFragment extends OAListModuleFragment {

    @Override
    protected void onDataLoaded(Cursor data) {
        // The first load creates and attaches the adapter. Later loads use swapCursor, which hands
        // over the new rows and returns the old cursor without closing it.
        if (mAdapter == null) {
            mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.coupon_item_row, data,
                    new String[]{"name", "date_start", "date_end", "note", "description"},
                    new int[]{R.id.row_title, R.id.row_date, R.id.date, R.id.row_text, R.id.text}, 0) {
                @Override
                public void bindView(View view, android.content.Context context, Cursor cursor) {
                    super.bindView(view, context, cursor);
                    // Every bound row gets the configured background colour after the default
                    // binding has filled its texts.
                    view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
                }
            };
            mGrid.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
        notifyModuleLoaded();
    }
}
