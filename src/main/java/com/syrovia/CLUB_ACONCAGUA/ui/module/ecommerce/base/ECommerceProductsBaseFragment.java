/*
 * Base of the product grid items. It inflates the products layout, lets the subclass finish the
 * view, and then fills the GridView from the item's mCursor each time onDataChanged runs. The
 * adapter is created on the first change and is only given the new cursor after that;
 * onProductsLoaded tells the subclass the grid was refreshed. A tap turns the tapped row into a
 * Bundle and sends it as OPEN_DETAIL to the navigable listener, which opens the next level.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.base;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrofen.utils.Misc;
import com.fenrofen.utils.db.Table;
import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;

/** A grid of products (name, price, photo); a tap opens the product. */
public abstract class ECommerceProductsBaseFragment extends OANavigableItemBaseFragment implements AdapterView.OnItemClickListener {

    protected View mList;
    protected GridView mGrid;
    /**
     * Created on the first onDataChanged, bound to the cursor current at that moment.
     */
    private CursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecommerce_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        mList = view.findViewById(R.id.products_container);
        mGrid = (GridView) view.findViewById(R.id.products_grid);
        mGrid.setOnItemClickListener(this);
        // The subclass's viewCreated runs after the grid and its click listener are in place, and
        // before the base item's onViewCreated.
        viewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void viewCreated(View view, Bundle savedInstanceState);

    public abstract void onProductsLoaded();

    @Override
    public void onDataChanged() {
        if (mAdapter == null) {
            // Flags 0 means the adapter neither requeries nor watches the cursor for content
            // changes; new rows arrive only through onDataChanged.
            mAdapter = new CursorAdapter(getActivity(), mCursor, 0) {
                @Override
                public View newView(Context context, Cursor cursor, ViewGroup parent) {
                    View v = LayoutInflater.from(context).inflate(R.layout.ecommerce_product_row, parent, false);
                    Holder.ECommerceProductHolder h = new Holder.ECommerceProductHolder();
                    h.container = v;
                    h.name = (TextView) v.findViewById(R.id.row_title);
                    h.price = (TextView) v.findViewById(R.id.row_text);
                    h.photo = (ImageView) v.findViewById(R.id.row_img);
                    v.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
                    h.name.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
                    h.price.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                    // The holder is stored on the row view, so bindView reaches its child views
                    // without looking them up again.
                    v.setTag(h);
                    return v;
                }

                @Override
                public void bindView(View view, Context context, Cursor c) {
                    Holder.ECommerceProductHolder h = (Holder.ECommerceProductHolder) view.getTag();
                    h.name.setText(Table.getStringWithNull(c, ECommerceTables.ECommerceProductsData.NAME));
                    h.price.setText(Table.getStringWithNull(c, ECommerceTables.ECommerceProductsData.PRICE));
                    String photo = Table.getStringWithNull(c, "photo");
                    // An empty or missing photo column skips the Picasso load.
                    if (!TextUtils.isEmpty(photo)) Picasso.with(context).load(photo).into(h.photo);
                }
            };
            mGrid.setAdapter(mAdapter);
        } else {
            // Later changes hand the same adapter the item's new cursor.
            mAdapter.changeCursor(mCursor);
        }
        onProductsLoaded();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // moveToPosition fails for a position past the rows. The Bundle is built from the current
        // row and becomes the next item's arguments through the module's open.
        if (mCursor.moveToPosition(position))
            mNavigableListener.notifyCall(Navigable.Calls.OPEN_DETAIL, Misc.getBundleFromCursor(mCursor));
    }
}
