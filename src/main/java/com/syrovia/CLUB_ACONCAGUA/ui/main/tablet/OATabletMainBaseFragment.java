/*
 * Template for a tablet home. onCreateView inflates the shared root and lets a subclass add its
 * own views through decorate. onViewCreated then adds the module passed to setModule into the
 * module frame as a child fragment. setModule has to be called before the view is created, or no
 * module is added.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/**
 * A page's home on tablets: it hosts the page's module in its frame; subclasses add what their
 * tablet theme shows around it (the detail shows above, in the activity's detail frame).
 */
public abstract class OATabletMainBaseFragment extends OAFragment {

    /**
     * Set from outside through setModule and attached only in onViewCreated.
     */
    private OAModuleFragment mModule;

    public void setModule(OAModuleFragment module) {
        mModule = module;
    }

    public OAModuleFragment getModule() {
        return mModule;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.tablet_main, container, false);
        // decorate runs before the module is added, so the theme's views are already around the
        // frame when the child fragment attaches.
        decorate(inflater, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The frame check stops a rebuilt view, or one restored with its child fragment, from
        // adding a second copy of the module. Allowing state loss lets the add go through even
        // after the state has been saved.
        if (mModule != null && getChildFragmentManager().findFragmentById(R.id.tablet_module_frame) == null)
            getChildFragmentManager().beginTransaction().add(R.id.tablet_module_frame, mModule).commitAllowingStateLoss();
    }

    /** Adds the theme's views around the module frame (the root's only child at first). */
    protected void decorate(LayoutInflater inflater, LinearLayout root) {}
}
