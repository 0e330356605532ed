/*
 * Forwards play, stop and playing-address queries to mActivity, so every fragment shares the
 * activity's single player. Only getPlayingUrl handles a missing activity, returning null.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.base;

/**
 * Playback controls for the fragments that play audio: one stream at a time, on the one player
 * the activity holds.
 */
public class OAAudioControllerFragment extends OABaseFragment {

    /** Plays the stream, stopping whatever played before. */
    public void play(String url) {
        mActivity.play(url);
    }

    public void stop() {
        mActivity.stopPlayback();
    }

    /** The stream stopped by itself: it failed to play. */
    public void onPlaybackStopped() {}

    /** @return the address of the stream playing now, or null */
    public String getPlayingUrl() {
        return mActivity != null ? mActivity.getPlayingUrl() : null;
    }
}
