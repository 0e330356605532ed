/*
 * Builds the shared screen in onCreate, colouring the top bar, content and text from OAConfig. It
 * also holds the state fragments read through it: the main tab, title and icon set by
 * setMainModule, and the module set by showModule. showModule clears the back stack and any detail
 * before replacing the module frame. Details stack above the module through addDetailFragment and
 * leave through removeDetailFragment or Back. Audio runs through play and stopPlayback, which keep
 * mPlayer and mPlayingUrl in step.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrofen.utils.EnumUtils;
import com.syrovia.CLUB_ACONCAGUA.OctopusApplication;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.Shareable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;

import java.io.IOException;

/**
 * Host of the app's fragments: a top bar (title, loading indicator, share button, the modules'
 * own buttons), a module frame, a detail frame above it and an ad slot. It also holds the one
 * audio player.
 */
public abstract class OABaseActivity extends OAGcmBaseActivity {

    private static final String TAG = "OABaseActivity";

    private OATab mMainTab;
    private String mModuleTitle, mModuleIcon;
    private OAModuleFragment mModule;
    /**
     * mPlayer and mPlayingUrl are set and cleared together, so a non-null address means a player
     * exists, though it may still be preparing.
     */
    private MediaPlayer mPlayer;
    private String mPlayingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.topbar).setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        findViewById(R.id.content_frame).setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        ((TextView) findViewById(R.id.topbar_title)).setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        ((TextView) findViewById(R.id.topbar_share)).setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        ((TextView) findViewById(R.id.menu_button)).setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        findViewById(R.id.topbar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performShare();
            }
        });
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    public boolean isTablet() {
        return OctopusApplication.getTabletCompat().isTabletCompatible();
    }

    /** Records the page shown next; set before its module is created, which reads the main tab. */
    protected void setMainModule(OATab tab, String title, String icon) {
        mMainTab = tab;
        mModuleTitle = title;
        mModuleIcon = icon;
        ((TextView) findViewById(R.id.topbar_title)).setText(title);
    }

    /** Shows the page's main fragment (the module, or on tablets its tablet home) in the module frame. */
    protected void showModule(OAModuleFragment module, Fragment content) {
        mModule = module;
        setRefreshing(true);
        switchShareButton(module instanceof Shareable);
        FragmentManager fm = getSupportFragmentManager();
        // Pops every back-stack entry (a null name with the inclusive flag), so details stacked on
        // the old page do not come back on Back after the switch.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        Fragment detail = fm.findFragmentById(R.id.detail_frame);
        // A detail added without the back stack is not popped above, so it is removed here
        // explicitly.
        if (detail != null) ft.remove(detail);
        ft.replace(R.id.module_frame, content).commitAllowingStateLoss();
    }

    /** Back closes a detail first, then steps back through the items the page has stacked. */
    @Override
    public void onBackPressed() {
        // The module steps back only when no detail is on the back stack. If goBack returns false,
        // the default handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mModule instanceof OANavigatedFragment
                && ((OANavigatedFragment) mModule).goBack()) return;
        super.onBackPressed();
    }

    public OAModuleFragment getModule() {
        return mModule;
    }

    /** A module has finished loading. */
    public void onModuleLoaded(OAModuleFragment module) {
        // Reports from modules that are no longer shown are ignored, so a slow old page cannot
        // hide the indicator for the new one.
        if (module == mModule) setRefreshing(false);
    }

    public OATab getMainTab() {
        return mMainTab;
    }

    public String getModuleTitle() {
        return mModuleTitle;
    }

    public String getModuleIcon() {
        return mModuleIcon;
    }

    /** @return the current module's theme, or the menu's list theme */
    public OAThemes.Layoutable getModuleTheme(boolean isMenu) {
        // The menu theme is always parsed from null, so it is the same whichever module is shown.
        if (isMenu) return EnumUtils.safeParse(OAThemes.ListTheme.class, null);
        return mModule != null ? mModule.getTheme() : null;
    }

    public void setRefreshing(boolean loading) {
        findViewById(R.id.topbar_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void switchShareButton(boolean show) {
        findViewById(R.id.topbar_share).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shares the visible content: the detail when one is shown, else the module. */
    public void performShare() {
        Fragment detail = getSupportFragmentManager().findFragmentById(R.id.detail_frame);
        // The detail takes priority. If the detail is not Shareable, the module shares instead,
        // and nothing happens when neither is.
        if (detail instanceof Shareable) ((Shareable) detail).share();
        else if (mModule instanceof Shareable) ((Shareable) mModule).share();
    }

    /**
     * Shows the tab's detail fragment with args above the module (on phones the module is hidden
     * meanwhile).
     *
     * @return the detail, or null when the tab has none
     */
    public OAFragment addDetailFragment(OATab tab, Bundle args, boolean addToBackStack) {
        Class<? extends OAFragment> detailClass = tab.getDetailFragment();
        // A tab without a detail class returns null before any fragment is touched, so callers
        // must check the result.
        if (detailClass == null) return null;
        OAFragment detail;
        try {
            detail = detailClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        detail.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.detail_frame, detail);
        Fragment main = fm.findFragmentById(R.id.module_frame);
        // On phones, the module frame's fragment is hidden in the same transaction; on tablets,
        // both stay visible.
        if (!isTablet() && main != null) ft.hide(main);
        // With the back stack, Back reverses the whole replace-and-hide and shows the module
        // again. Without it, removeDetailFragment must undo the change.
        if (addToBackStack) ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        return detail;
    }

    /** Removes the detail shown, if any. */
    public void removeDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.detail_frame) == null) return;
        // With any back-stack entry, popping undoes the latest detail transaction, including the
        // hiding of the module. Otherwise the detail was added without the back stack, so it is
        // removed and the module shown by hand.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            FragmentTransaction ft = fm.beginTransaction().remove(fm.findFragmentById(R.id.detail_frame));
            Fragment main = fm.findFragmentById(R.id.module_frame);
            if (main != null) ft.show(main);
            ft.commitAllowingStateLoss();
        }
    }

    public void addTopbarButton(View.OnClickListener listener, String tag, int drawableRes) {
        ImageButton b = new ImageButton(this);
        b.setImageResource(drawableRes);
        b.setBackgroundColor(0);
        b.setOnClickListener(listener);
        addTopbarButton(b, tag);
    }

    /** Adds the view to the top bar under the tag, unless a view with that tag is there already. */
    public void addTopbarButton(View customAnchor, String tag) {
        ViewGroup buttons = (ViewGroup) findViewById(R.id.topbar_buttons);
        // The tag works as a key: a second add with the same tag does nothing, so a module can
        // call this every time it is created without duplicating buttons. removeTopbarButton finds
        // the button by that tag.
        if (buttons.findViewWithTag(tag) != null) return;
        customAnchor.setTag(tag);
        buttons.addView(customAnchor);
    }

    public void removeTopbarButton(String tag) {
        ViewGroup buttons = (ViewGroup) findViewById(R.id.topbar_buttons);
        View b = buttons.findViewWithTag(tag);
        if (b != null) buttons.removeView(b);
    }

    /** Shows the ad slot when the configuration turns adverts on and the app may show them. */
    public void loadAdBanner(boolean load) {
        ViewGroup slot = (ViewGroup) findViewById(R.id.ad_slot);
        boolean show = load && OAConfig.isAdvertising() && OctopusApplication.canShowAdverts();
        slot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void removeAdBanner() {
        findViewById(R.id.ad_slot).setVisibility(View.GONE);
    }

    /** Plays the stream on the activity's one player, stopping the one playing before. */
    public void play(String url) {
        // Stopping first releases the previous player, so only one stream plays at a time, and
        // playing the same address again restarts it.
        stopPlayback();
        mPlayer = new MediaPlayer();
        mPlayingUrl = url;
        try {
            mPlayer.setDataSource(url);
            // Playback starts only when asynchronous preparation completes; until then,
            // getPlayingUrl already reports the address.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On an error the player is released and the current module is notified so it
                    // can reset its controls. Returning true marks the error as handled.
                    stopPlayback();
                    if (mModule != null) mModule.onPlaybackStopped();
                    return true;
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad address or player state fails here synchronously. The failure is logged and
            // the state cleared, but onPlaybackStopped is not called on this path.
            Log.w(TAG, "Cannot play " + url, e);
            stopPlayback();
        }
    }

    public void stopPlayback() {
        // With no player, the release is skipped and both fields are still reset.
        if (mPlayer != null) mPlayer.release();
        mPlayer = null;
        mPlayingUrl = null;
    }

    public String getPlayingUrl() {
        return mPlayingUrl;
    }
}
