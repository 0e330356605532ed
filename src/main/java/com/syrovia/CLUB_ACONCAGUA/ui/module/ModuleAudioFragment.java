/*
 * Shows an audio page's tracks in a grid. The source is the page row's audio URL, and
 * PicturesDataLoader loads the cursor for the AUDIO tab. onDataLoaded builds a TrackAdapter on the
 * first load and swaps later cursors into it. Each row shows a two-digit number, title, artist, an
 * m:ss duration, an image when one is stored, and a buy label that opens the track's purchase
 * address in a viewer. notifyModuleLoaded is called after every load, but the base class passes
 * only the first one on to the activity.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrofen.utils.db.Table;
import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.PicturesDataLoader;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.Track;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.AudioTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;

import java.util.Locale;

/** The audio page: the tracks of its source in the AudioTheme rows; a tap opens the track. */
public class ModuleAudioFragment extends OAListModuleFragment {

    @Override
    public String obtainSourceFromBundle(Bundle args) {
        // Falls back to "" when the row has no audio URL, so the source handed to the loader is a
        // string even then.
        return args.getString(AudioTables.Audio.URL.fieldName, "");
    }

    @Override
    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        return new PicturesDataLoader(getActivity(), getSource(), OATab.AUDIO);
    }

    @Override
    protected void onDataLoaded(Cursor data) {
        if (mAdapter == null) {
            // The first cursor creates the adapter with the row layout of the page's theme; later
            // loads reuse it.
            mAdapter = new TrackAdapter(getActivity(), data, mTheme.getLayout(false));
            mGrid.setAdapter(mAdapter);
        } else {
            // swapCursor replaces the rows without building a new adapter for the grid.
            mAdapter.swapCursor(data);
        }
        notifyModuleLoaded();
    }

    /** @return "m:ss" of a duration in milliseconds, or "" */
    static String formatDuration(String millis) {
        if (TextUtils.isEmpty(millis)) return "";
        // For "185000": 185000 / 1000 = 185 seconds, 185 / 60 = 3 and 185 % 60 = 5, so the label
        // is "3:05". Integer division drops the leftover milliseconds.
        long s = Long.parseLong(millis) / 1000;
        // %02d pads the seconds to two digits, and the minutes are not capped, so 3725 seconds
        // gives "62:05".
        return String.format(Locale.ENGLISH, "%d:%02d", s / 60, s % 60);
    }

    private static class TrackAdapter extends CursorAdapter implements View.OnClickListener {
        /**
         * Row layout resource taken from the page theme; every row view is inflated from it.
         */
        private final int mLayout;

        TrackAdapter(Context ctx, Cursor c, int layout) {
            super(ctx, c, 0);
            mLayout = layout;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // newView builds a view and its holder once for each view the grid creates. bindView
            // only fills the holder, so these lookups, colours and the listener are not repeated
            // for each row.
            View v = LayoutInflater.from(context).inflate(mLayout, parent, false);
            Holder.AudioHolder h = new Holder.AudioHolder();
            h.container = v.findViewById(R.id.container);
            h.num = (TextView) v.findViewById(R.id.row_num);
            h.title = (TextView) v.findViewById(R.id.row_title);
            h.artist = (TextView) v.findViewById(R.id.row_name);
            h.duration = (TextView) v.findViewById(R.id.row_date);
            h.buy = (TextView) v.findViewById(R.id.row_text);
            h.img = (AdvancedImageView) v.findViewById(R.id.row_img);
            h.container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
            h.title.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
            h.buy.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
            // One listener, the adapter itself, serves every buy label. The address travels in the
            // label's tag, which bindView sets.
            h.buy.setOnClickListener(this);
            v.setTag(h);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor c) {
            Holder.AudioHolder h = (Holder.AudioHolder) view.getTag();
            // The position is zero-based, so the number label shows position + 1 padded: the first
            // row reads "01" and the tenth reads "10".
            h.position = c.getPosition();
            h.track = new Track(Table.getStringWithNull(c, AudioTables.AudioTrack.TITLE), Table.getStringWithNull(c, AudioTables.AudioTrack.URL));
            h.num.setText(String.format(Locale.ENGLISH, "%02d", h.position + 1));
            h.title.setText(h.track.title);
            h.artist.setText(Table.getStringWithNull(c, AudioTables.AudioArtist.USERNAME));
            h.duration.setText(formatDuration(Table.getStringWithNull(c, AudioTables.AudioTrack.DURATION)));
            String buy = Table.getStringWithNull(c, AudioTables.AudioTrack.PURCHASE_URL);
            // Rows without a purchase address hide the buy label, so a click is offered only when
            // the tag holds an address.
            h.buy.setVisibility(TextUtils.isEmpty(buy) ? View.GONE : View.VISIBLE);
            h.buy.setTag(buy);
            String image = Table.getStringWithNull(c, AudioTables.AudioTrack.IMAGE);
            // Picasso loads the image into the row's image view only when the row stores an image
            // address.
            if (!TextUtils.isEmpty(image)) Picasso.with(context).load(image).into(h.img);
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindView holds the purchase address that is opened here.
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
        }
    }
}
