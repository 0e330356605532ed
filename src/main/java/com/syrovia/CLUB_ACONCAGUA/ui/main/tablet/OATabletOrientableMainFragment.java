package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** Tablet home BOX1: the module's rows run across in portrait and down in landscape. */
public class OATabletOrientableMainFragment extends OATabletMainBaseFragment {

    @Override
    protected void decorate(LayoutInflater inflater, LinearLayout root) {
        root.setOrientation(getOrientation() == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        if (getView() != null)
            ((LinearLayout) getView()).setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }
}
