/*
 * Lists the purchases recorded by checkout, each row showing the product name and its stored
 * price, which is the line total with two decimals.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items;

import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;

/** The purchases made in the store: each product with its price. */
public class ECommerceHistoricalFragment extends ECommerceRowsFragment {

    @Override
    protected String[] getColumns() {
        return new String[]{ECommerceTables.ECommercePurchaseHistorical.NAME.fieldName, ECommerceTables.ECommercePurchaseHistorical.PRICE.fieldName};
    }
}
