package com.syrovia.CLUB_ACONCAGUA.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fenrofen.utils.Misc;
import com.fenrofen.utils.app.OrientableFragment;
import com.syrovia.CLUB_ACONCAGUA.OctopusApplication;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.OARtmActivity;

/**
 * Base for fragments hosted by OABaseActivity. Most UI helpers here delegate to the attached
 * activity through mActivity.
 */
public class OABaseFragment extends OrientableFragment {

	/* ==============================================================================================
	 * 								    M E M B E R S
	 * ============================================================================================== */

    protected OABaseActivity mActivity;
	private boolean mTabletForm;


	/* ==============================================================================================
	 *                                   L I F E C Y C L E
	 * ============================================================================================== */

    public OABaseFragment() {
        super();
        // Tablet form is read once, at construction, and is not updated afterwards.
        mTabletForm = OctopusApplication.getTabletCompat().isTabletCompatible();
    }


    /***********************************************************************************************
     * METHOD DEF										onAttach
     **********************************************************************************************/
    @Override
	public void onAttach(Activity activity) {
		// init runs before super.onAttach, so a host that is not an OABaseActivity throws
		// IllegalStateException first, and mActivity is already set when super.onAttach runs.
		init(activity);
		super.onAttach(activity);
	}


    /** inits the activity reference and other stuff */
    protected void init(Activity activity) {
        if(!(activity instanceof OABaseActivity))
            throw new IllegalStateException("OAFragments can only be attached to OABaseActivity activities");
        mActivity = (OABaseActivity) activity;
    }

    /** Returns the activity attached to this fragment.
     *  Use this method everyTime that yo want to get the attached activity,
     *  instead of super.getActivity(); */
    public OABaseActivity getOActivity(){
        // Null until onAttach has run.
        return mActivity;
    }

    /** returns true if the fragment is currently attached to the MainActivity */
    public boolean isMainActivity() {
    	// Returns false for an OARtmActivity host even if that class is also an OAMainActivity.
    	return (mActivity instanceof OAMainActivity && !isRtmActivity());
    }

    /** returns true if the fragment is currently attached to the OARtmActivity */
    public boolean isRtmActivity() {
        return (mActivity instanceof OARtmActivity);
    }

    /** Returns TRUE if the device has tablet form */
    public boolean isTablet() {
        return mTabletForm;
    }


    /***********************************************************************************************
     * METHOD DEF										setActivityRefreshing
     **********************************************************************************************/
    /** the fragment sets the MainActivity header in Loading state (drawable). Here I need to checked if the activity is currently attached in order to get the loader's drawable from activity */
    public void setActivityRefreshing(boolean loading) {
    	// This is the only delegate with a guard. When the fragment is not attached, the call is
    	// skipped and logged in debug builds.
    	if(mActivity!=null) {
			mActivity.setRefreshing(loading);
		}
    	else if(OctopusApplication.isDebug()) Log.d("OABaseFragment", "Error setActivityRefreshing(" + loading + "): Fragment not attached");
    }


    /* ==============================================================================================
     *                                     U S E R   I N T E R F A C E
     * ============================================================================================== */

    /** Called some modules/menu/etc when want to show single-modules Activity/Fragment
     * @param mTab the tab of the detail to show
     * @param args the arguments passed to the detail fragment
     * @param addToBackStack TRUE if the fragment must be added in backstack */
    public OAFragment showDetail(OATab mTab, Bundle args, boolean addToBackStack){
        // This and the delegates below need the fragment attached. With mActivity still null they
        // throw NullPointerException.
        return mActivity.addDetailFragment(mTab, args, addToBackStack);
    }

    /** Removes the current detail fragment (if the fragment is shown in landscape) */
    public void hideDetail(){
        mActivity.removeDetailFragment();
    }

    public void hideShareButton(){
        mActivity.switchShareButton(false);
    }


    public void showShareButton(){
        mActivity.switchShareButton(true);
    }

    /** This method can be used by fragment to add a special option in the topbar.
     * @param pushedListener the click listener
     * @param option_tag el tag de la opcion. Util para acceder luego al boton buscando por tag u otros
     * @param res_img el icono drawable del boton
     */
    public void addTopbarButton(View.OnClickListener pushedListener, String option_tag, int res_img) {
        mActivity.addTopbarButton(pushedListener, option_tag, res_img);
    }

    /** Add a new button on the Topbar. */
    public void addTopbarButton(View custom_anchor, String option_tag) {
        mActivity.addTopbarButton(custom_anchor, option_tag);
    }

    /** elimina un boton anteriormente agregado con @addTopbarButton */
    public void removeTopbarButton(String btn_tag) {
        mActivity.removeTopbarButton(btn_tag);
    }


    /* ==============================================================================================
	 *                                             G E T T E R S
	 * ============================================================================================== */
	public String getModuleTitle() {
		return mActivity.getModuleTitle();
	}

	public String getModuleIcon() {
		return mActivity.getModuleIcon();
	}

	public OAThemes.Layoutable getModuleTheme(boolean isMenu) {
		return mActivity.getModuleTheme(isMenu);
	}


    /* ==============================================================================================
     *                                         A C T I V I T Y
     * ============================================================================================== */
    public void removeAdBanner() {
        mActivity.removeAdBanner();
    }


    public void loadAdBanner(boolean loadAd) {
        mActivity.loadAdBanner(loadAd);
    }


	/* ==============================================================================================
	 *                                         A L E R T S
	 * ============================================================================================== */

    /** POSTS AN INTENT TO SHARE INFORMATION ON SOCIAL MEDIA
     *
     * @param text
     * @param subject
     */
    public void shareData(String text, String subject) {
        // Uses mActivity as the context, so this also needs the fragment attached.
        Misc.shareData(mActivity, text, subject);
    }

}
