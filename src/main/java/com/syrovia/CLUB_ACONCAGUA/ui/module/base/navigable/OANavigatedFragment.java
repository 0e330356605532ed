/*
 * Hosts one navigable item at a time in the navigated_frame of its own layout, through the child
 * fragment manager. viewCreated shows the subclass's initial item only while mCurrent is unset.
 * After that, swap and goBack change both what the frame shows and mCurrent, which
 * getCurrentFragment reports to subclasses. swap makes this fragment each item's navigable
 * listener, so items reach the module through it. ADD entries go on the back stack that goBack
 * pops.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.CLUB_ACONCAGUA.R;

/**
 * A module made of navigable items shown one at a time in its frame: it starts with
 * getInitialFragment() and swaps to others.
 */
public abstract class OANavigatedFragment extends OANavigableBaseFragment implements Navigable {

    public enum Action { ADD, REPLACE }

    /** Key of the Action a GOTO extra may carry. */
    public static final String SWAP_ACTION_KEY = "com.syrovia.OANavigatedFragment.swap_action_key";

    /**
     * The item last swapped in, or the one found in the frame after a pop; null until viewCreated
     * shows the initial item.
     */
    private OANavigableItemBaseFragment mCurrent;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigated_module, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // The field outlives the view, so a recreated view keeps its current item instead of being
        // reset to the initial one.
        if (mCurrent == null) {
            try {
                // getInitialFragment returns a class, so newInstance needs a public no-argument
                // constructor; any reflection failure is rethrown unchecked.
                swap(getInitialFragment().newInstance(), Action.REPLACE, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Shows f in the frame: REPLACE puts it in place of every item shown, ADD stacks it above
     * (back goes to the one below).
     */
    public void swap(OANavigableItemBaseFragment f, Action action, Bundle args) {
        if (args != null) f.setArguments(args);
        f.setNavigableListener(this);
        FragmentManager fm = getChildFragmentManager();
        // replace alone would leave every other stacked item behind (support-v4 19.1.0)
        if (action == Action.REPLACE && fm.getBackStackEntryCount() > 0)
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        if (action == Action.ADD) ft.add(R.id.navigated_frame, f).addToBackStack(null);
        else ft.replace(R.id.navigated_frame, f);
        // The commit is scheduled rather than run at once, so f may not be attached yet when it
        // becomes mCurrent below; allowing state loss lets a swap go through even after state is
        // saved.
        ft.commitAllowingStateLoss();
        mCurrent = f;
        // Only ADD calls onFrameAdded; an item shown with REPLACE gets no such call.
        if (action == Action.ADD) f.onFrameAdded();
    }

    /**
     * Back: the item stacked last goes and the one below is current again.
     *
     * @return false when no item is stacked
     */
    public boolean goBack() {
        FragmentManager fm = getChildFragmentManager();
        // With nothing stacked, false tells the caller to handle back itself.
        if (fm.getBackStackEntryCount() == 0) return false;
        fm.popBackStackImmediate();
        // After the immediate pop the frame holds the item below, so mCurrent is read back from
        // the fragment manager rather than kept by hand.
        mCurrent = (OANavigableItemBaseFragment) fm.findFragmentById(R.id.navigated_frame);
        return true;
    }

    public OANavigableItemBaseFragment getCurrentFragment() {
        return mCurrent;
    }

    @Override
    public OANavigatedFragment getInstance() {
        // Items reach this module through their listener's getInstance; the e-commerce items cast
        // the result to their module type.
        return this;
    }

    public abstract Class<? extends OANavigableItemBaseFragment> getInitialFragment();
}
