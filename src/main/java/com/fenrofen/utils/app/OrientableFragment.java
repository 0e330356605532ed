/*
 * Support-library fragment that follows its host's orientation. onAttach records the starting
 * value. onConfigurationChanged compares each new configuration with the recorded one and calls
 * onOrientationChanged only on a real change. getOrientation reads the live value while attached.
 * restartView and lockOrientation act through the fragment manager and activity, and they do
 * nothing when the fragment has none.
 */
package com.fenrofen.utils.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * A fragment told of orientation changes through onOrientationChanged, that can rebuild its view
 * and lock its activity's orientation.
 */
public class OrientableFragment extends Fragment {

    /**
     * Last orientation seen; it stays UNDEFINED until onAttach.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    public OrientableFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Seeding here means the first configuration change is compared with the real starting
        // orientation, not with UNDEFINED.
        mOrientation = activity.getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other configuration changes, such as a keyboard or locale change, don't reach the hook.
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged(mOrientation);
        }
    }

    /** @return the current Configuration.ORIENTATION_* value */
    public int getOrientation() {
        // Once detached, the last recorded value is returned.
        return getActivity() != null ? getResources().getConfiguration().orientation : mOrientation;
    }

    /** Hook called with the new Configuration.ORIENTATION_* value. */
    protected void onOrientationChanged(int orientation) {}

    /** Rebuilds the fragment's view (detach and attach). */
    public void restartView() {
        if (getFragmentManager() == null) return;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Detaching and attaching in one transaction destroys and recreates the view.
        // commitAllowingStateLoss lets this run even after state is saved, but then the change is
        // not kept in that saved state.
        ft.detach(this).attach(this).commitAllowingStateLoss();
    }

    /** Sets the host activity's requested orientation (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public void lockOrientation(int requestedOrientation) {
        if (getActivity() != null) getActivity().setRequestedOrientation(requestedOrientation);
    }
}
