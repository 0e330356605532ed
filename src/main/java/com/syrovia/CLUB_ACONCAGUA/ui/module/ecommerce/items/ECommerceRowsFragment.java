/*
 * Lists the rows of the inherited cursor mCursor, binding the two column names a subclass returns
 * to each row's title and text views and colouring them from OAConfig. The list view is made in
 * onCreateView; each later onDataChanged either builds the adapter on it or hands the adapter the
 * new cursor. Row taps reach onItemClick, which does nothing here.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;

/** A list of the loaded rows, two columns of each shown as title and text. */
abstract class ECommerceRowsFragment extends OANavigableItemBaseFragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private SimpleCursorAdapter mAdapter;

    /** The title and text columns. */
    protected abstract String[] getColumns();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rows_list, container, false);
        mList = (ListView) view.findViewById(R.id.module_list);
        mList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDataChanged() {
        if (mAdapter == null) {
            // Requires onCreateView to have run, as mList takes the adapter; flag 0 registers no
            // content observer, so only onDataChanged refreshes the rows.
            mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list2_item_row, mCursor, getColumns(),
                    new int[]{R.id.row_title, R.id.row_text}, 0) {
                @Override
                public void bindView(View view, Context context, Cursor cursor) {
                    // Text is bound first, then the colours are set again on every bind, since row
                    // views are reused.
                    super.bindView(view, context, cursor);
                    ((TextView) view.findViewById(R.id.row_title)).setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                    ((TextView) view.findViewById(R.id.row_text)).setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
                }
            };
            mList.setAdapter(mAdapter);
        } else {
            // changeCursor closes the cursor it replaces.
            mAdapter.changeCursor(mCursor);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
