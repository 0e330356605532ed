/*
 * Keeps the root from decorate and lays out the module frame again whenever the screen orientation
 * changes. In portrait the root runs horizontally, and in landscape it runs vertically.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.syrovia.CLUB_ACONCAGUA.R;

/** Tablet home BOX1: the module's rows run across in portrait and down in landscape. */
public class OATabletOrientableMainFragment extends OATabletMainBaseFragment {

    /**
     * Null until decorate runs; orientation changes before then are ignored.
     */
    private LinearLayout mRoot;

    @Override
    protected void decorate(LayoutInflater inflater, LinearLayout root) {
        mRoot = root;
        // The first layout uses the orientation at the time the view is created.
        orient(getOrientation());
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        // The mRoot check skips changes that arrive before the view has been decorated.
        if (mRoot != null) orient(orientation);
    }

    /** The root turns with the screen, and the module frame fills it along the new direction. */
    private void orient(int orientation) {
        // Portrait lays children side by side, and landscape stacks them.
        boolean across = orientation == Configuration.ORIENTATION_PORTRAIT;
        mRoot.setOrientation(across ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // A zero size with weight 1 along the root's direction makes the frame take all the space
        // the other children leave.
        mRoot.findViewById(R.id.tablet_module_frame).setLayoutParams(across
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }
}
