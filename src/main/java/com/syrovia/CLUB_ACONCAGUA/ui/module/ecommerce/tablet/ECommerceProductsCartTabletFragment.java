/*
 * Shows the shopping cart on tablets as a grid list under a themed header, and turns the cart's
 * history and checkout buttons into navigation calls. When the view is created, and again on each
 * orientation change, the list is set to one column in portrait or two in landscape. The header
 * takes its colours from OAConfig, and its left icon is tinted with the heading colour. When this
 * frame is added, the module's header search box is started.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.base.ECommerceProductsCartBaseFragment;

public class ECommerceProductsCartTabletFragment extends ECommerceProductsCartBaseFragment {

    /**
     * One cart item per row in portrait; landscape has room for two side by side.
     */
    private static final int NUM_COLUMNS_PORTRAIT = 1;

    private static final int NUM_COLUMNS_LANDSCAPE = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecommerce_cart_list_tablet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Header
        TextView header = (TextView) view.findViewById(R.id.car_list_header);
        // Styling runs after super.onViewCreated, so the header exists in the layout inflated by
        // onCreateView.
        header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        header.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
        // Index 0 is the left compound drawable. mutate() gives this view its own drawable state,
        // so the tint does not spread to other views that load the same resource.
        Drawable cartIcon = header.getCompoundDrawables()[0].mutate();
        cartIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.HEADING), PorterDuff.Mode.MULTIPLY);

        // Applies the column count for the starting orientation; onOrientationChanged covers later
        // rotations.
        updateOrientation(getOrientation());
    }

    /**
     * Only portrait and landscape are handled; any other value leaves the current column count as
     * it is.
     */
    private void updateOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mList.setNumColumns(NUM_COLUMNS_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mList.setNumColumns(NUM_COLUMNS_LANDSCAPE);
                break;
        }
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updateOrientation(orientation);
    }

    @Override
    protected void onHistoricalButtonPressed() {
        Bundle extra = new Bundle();
        // The DataType is stored under the GOTO key, so the navigation listener can tell which
        // screen to open.
        extra.putSerializable(Navigable.Calls.GOTO.key, ModuleECommerceFragment.DataType.HISTORICAL);
        mNavigableListener.notifyCall(Navigable.Calls.GOTO, extra);
    }

    @Override
    protected void onCheckoutButtonPressed() {
        Bundle extra = new Bundle();
        extra.putSerializable(Navigable.Calls.GOTO.key, ModuleECommerceFragment.DataType.CHECKOUT);
        // Checkout also passes Action.ADD under the swap-action key; the history call passes no
        // such entry.
        extra.putSerializable("com.syrovia.OANavigatedFragment.swap_action_key", OANavigatedFragment.Action.ADD);
        mNavigableListener.notifyCall(Navigable.Calls.GOTO, extra);
    }

    @Override
    protected void onFrameAdded() {
        ((ModuleECommerceFragment) mNavigableListener.getInstance()).getHeaderHolder().searchBox.start(true);
    }
}
