/*
 * Builds on the shared detail screen to add a play/stop toggle for one audio track. viewCreated
 * lets the base fill the detail, then points the link at the purchase URL and wires up the play
 * button. Both buttons route to the one onClick, which tells them apart by identity. The play
 * button's label is worked out again from the currently playing URL after every toggle.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.AudioTables;

/** A track: its play / stop button plays its stream, its link opens the purchase page. */
public class DetailAudioFragment extends OADetailFragment {

    private TextView mPlay;

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        // This must run after super.viewCreated so it replaces the row link; the next line then
        // redoes the link's visibility, which the base had set from the old value.
        mData.link = getArguments().getString(AudioTables.AudioTrack.PURCHASE_URL.fieldName);
        view.findViewById(R.id.link).setVisibility(TextUtils.isEmpty(mData.link) ? View.GONE : View.VISIBLE);
        mPlay = (TextView) view.findViewById(R.id.play);
        mPlay.setVisibility(View.VISIBLE);
        mPlay.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        mPlay.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        mPlay.setOnClickListener(this);
        updatePlay();
    }

    private String getTrackUrl() {
        return getArguments().getString(AudioTables.AudioTrack.URL.fieldName);
    }

    private void updatePlay() {
        // The label shows stop only while this track's URL is the one playing, and play otherwise.
        mPlay.setText(getTrackUrl().equals(getPlayingUrl()) ? R.string.stop : R.string.play);
    }

    @Override
    public void onClick(View v) {
        // Any click not from the play button comes from the link button, so it opens the purchase
        // URL.
        if (v != mPlay) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mData.link)));
            return;
        }
        // If this track's URL is the one playing, the click stops it; otherwise it starts this
        // track's stream.
        if (getTrackUrl().equals(getPlayingUrl())) stop();
        else play(getTrackUrl());
        updatePlay();
    }
}
