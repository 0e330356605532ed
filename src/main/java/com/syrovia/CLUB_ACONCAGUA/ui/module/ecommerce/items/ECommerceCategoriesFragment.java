/*
 * Shows the store's categories as rows of name and description. A tap sends the row to the module
 * as OPEN_DETAIL, and because a categories item is current, the module opens that category's
 * products.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items;

import android.view.View;
import android.widget.AdapterView;

import com.fenrofen.utils.Misc;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;

/** The store's categories; a tap shows the category's products. */
public class ECommerceCategoriesFragment extends ECommerceRowsFragment {

    @Override
    protected String[] getColumns() {
        // Only these two columns are listed for each category row.
        return new String[]{ECommerceTables.ECommerceCategoriesData.NAME.fieldName, ECommerceTables.ECommerceCategoriesData.DESCRIPTION.fieldName};
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCursor.moveToPosition(position))
            mNavigableListener.notifyCall(Navigable.Calls.OPEN_DETAIL, Misc.getBundleFromCursor(mCursor));
    }
}
