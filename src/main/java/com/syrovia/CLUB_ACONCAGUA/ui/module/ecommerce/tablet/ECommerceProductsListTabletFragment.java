/*
 * Shows the product catalogue on tablets as a grid whose column count follows the screen
 * orientation: three in portrait, four in landscape. When the view is created, one density-scaled
 * spacing value is used for the gaps between cells and for the list's margins. When this frame is
 * added, the module header's opacity is set to 0.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.base.ECommerceProductsBaseFragment;

public class ECommerceProductsListTabletFragment extends ECommerceProductsBaseFragment {

    private static final int NUM_COLUMNS_PORTRAIT = 3;

    private static final int NUM_COLUMNS_LANDSCAPE = 4;

    @Override
    public void onProductsLoaded() {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // 7.5dp is converted to pixels and truncated by the int cast: at density 2.0 it is 15px,
        // and at 1.5 it is 11.25, which becomes 11px.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5F, getResources().getDisplayMetrics());
        mGrid.setVerticalSpacing(spacing);
        mGrid.setHorizontalSpacing(spacing);
        ((ViewGroup.MarginLayoutParams) mList.getLayoutParams()).setMargins(spacing, spacing, spacing, spacing);

        // Sets the starting column count; later rotations come through onOrientationChanged.
        updateOrientation(getOrientation());
    }

    private void updateOrientation(int orientation) {
        // Portrait and landscape are the only cases; any other orientation keeps the previous
        // column count.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                mGrid.setNumColumns(NUM_COLUMNS_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                mGrid.setNumColumns(NUM_COLUMNS_LANDSCAPE);
                break;

        }
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        updateOrientation(orientation);
    }

    @Override
    protected void onFrameAdded() {
        ((ModuleECommerceFragment) mNavigableListener.getInstance()).setHeaderOpaque(0);
    }
}
