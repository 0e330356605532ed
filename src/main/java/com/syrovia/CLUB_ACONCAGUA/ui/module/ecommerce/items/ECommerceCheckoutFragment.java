/*
 * Checkout screen of the e-commerce module. It shows the cart total once, when the view is made,
 * and on confirm asks the module to record the cart. Only when the purchase commits does it
 * replace the whole stack with the history item, so a failed commit leaves the user on checkout
 * with the cart unchanged. It uses no loaded rows.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;

/** Checkout: the cart's total and a confirm button that records the purchase, then shows the history. */
public class ECommerceCheckoutFragment extends OANavigableItemBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecommerce_checkout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener's instance is cast to the module, so this item works only inside
        // ModuleECommerceFragment.
        final ModuleECommerceFragment module = (ModuleECommerceFragment) mNavigableListener.getInstance();
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        TextView total = (TextView) view.findViewById(R.id.cart_total);
        total.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        total.setText(ModuleECommerceFragment.formatPrice(module.getCartTotal()));
        View confirm = view.findViewById(R.id.checkout_button);
        confirm.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REPLACE pops every stacked item first, so back after a purchase does not return
                // to the emptied cart or to checkout.
                if (module.checkout()) module.open(ModuleECommerceFragment.DataType.HISTORICAL, null, OANavigatedFragment.Action.REPLACE);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDataChanged() {}
}
