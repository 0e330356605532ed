/*
 * Base of the cart screen. It lists the module's cart, which it reaches by casting the navigable
 * listener's instance to ModuleECommerceFragment, so it works only inside that module. The
 * ArrayAdapter wraps the module's own list, so the plus, minus and remove buttons change the cart
 * itself and then refresh the grid and the total. The history and checkout buttons are handed to
 * the subclass, checkout only while the cart has lines, and loaded rows are ignored.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;

/**
 * The cart: a line per product (quantity up and down, remove, options, price), its total, and
 * the history and checkout buttons.
 */
public abstract class ECommerceProductsCartBaseFragment extends OANavigableItemBaseFragment {

    protected GridView mList;
    private TextView mTotal;
    /**
     * Backed by the module's cart list itself, so a removal from the cart followed by
     * notifyDataSetChanged keeps the list and the grid in step.
     */
    private ArrayAdapter<ModuleECommerceFragment.Product> mAdapter;

    private ModuleECommerceFragment getModule() {
        // Valid only once the listener is set, which swap does before the item is committed.
        return (ModuleECommerceFragment) mNavigableListener.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        mList = (GridView) view.findViewById(R.id.cart_list);
        mTotal = (TextView) view.findViewById(R.id.cart_total);
        mTotal.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        View history = view.findViewById(R.id.history_button), checkout = view.findViewById(R.id.checkout_button);
        history.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        checkout.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoricalButtonPressed();
            }
        });
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart does nothing, so the subclass is never asked to check out with
                // nothing to buy.
                if (!getModule().getCart().isEmpty()) onCheckoutButtonPressed();
            }
        });
        mAdapter = new ArrayAdapter<ModuleECommerceFragment.Product>(getActivity(), R.layout.ecommerce_cart_row, getModule().getCart()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                Holder.ECommerceCartHolder h;
                // A new row view gets its holder and click listeners once; a recycled one reuses
                // them and is only rebound below.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.ecommerce_cart_row, parent, false);
                    h = new Holder.ECommerceCartHolder();
                    h.name = (TextView) v.findViewById(R.id.row_title);
                    h.options = (TextView) v.findViewById(R.id.row_text);
                    h.price = (TextView) v.findViewById(R.id.row_date);
                    h.quantity = (TextView) v.findViewById(R.id.row_num);
                    h.qttyAdd = (ImageView) v.findViewById(R.id.qtty_add);
                    h.qttyRmv = (ImageView) v.findViewById(R.id.qtty_rmv);
                    h.closeButton = (ImageView) v.findViewById(R.id.close_button);
                    h.qttyAdd.setOnClickListener(mLineClick);
                    h.qttyRmv.setOnClickListener(mLineClick);
                    h.closeButton.setOnClickListener(mLineClick);
                    v.setTag(h);
                } else {
                    h = (Holder.ECommerceCartHolder) v.getTag();
                }
                // Each button carries the product of its row, so mLineClick changes the right line
                // even after the view is recycled for another position.
                h.product = getItem(position);
                h.qttyAdd.setTag(h.product);
                h.qttyRmv.setTag(h.product);
                h.closeButton.setTag(h.product);
                h.name.setText(h.product.name);
                h.options.setText(h.product.options);
                h.quantity.setText(String.valueOf(h.product.quantity));
                // Shows the line total; for example, 2 × 4.25 shows as 8.50.
                h.price.setText(ModuleECommerceFragment.formatPrice(h.product.getTotal()));
                return v;
            }
        };
        mList.setAdapter(mAdapter);
        // The total is set at once for the cart as it stands when the screen opens.
        updateTotal();
        super.onViewCreated(view, savedInstanceState);
    }

    /** Quantity up, down (not below 1) or the line removed. */
    private final View.OnClickListener mLineClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's product set in getView, and the view id picks the change. Plus
            // turns 3 into 4 and minus turns 3 into 2, but minus leaves 1 at 1. Any other id,
            // which is the close button, removes the line.
            ModuleECommerceFragment.Product p = (ModuleECommerceFragment.Product) v.getTag();
            if (v.getId() == R.id.qtty_add) p.quantity++;
            else if (v.getId() == R.id.qtty_rmv) p.quantity = Math.max(1, p.quantity - 1);
            else getModule().getCart().remove(p);
            // Both the grid and the total read the same cart list, so both are refreshed after
            // every change.
            mAdapter.notifyDataSetChanged();
            updateTotal();
        }
    };

    private void updateTotal() {
        // Uses the module's sum, the same one the checkout screen shows.
        mTotal.setText(ModuleECommerceFragment.formatPrice(getModule().getCartTotal()));
    }

    /** The cart shows the module's cart, not the loaded rows. */
    @Override
    public void onDataChanged() {}

    protected abstract void onHistoricalButtonPressed();

    protected abstract void onCheckoutButtonPressed();
}
