/*
 * Builds the contents of a map marker's info window from its title and snippet. With the OCTOPUS
 * theme it paints the background, title and snippet in OAConfig's BG, HEADING and TEXT colours;
 * with any other theme, including null, the layout's own colours stay.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;

/** A marker's info window in the app's colours: its title and snippet. */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public enum Theme { OCTOPUS }

    private final Context mContext;
    private final Theme mTheme;

    public CustomInfoWindowAdapter(Context context, Theme theme) {
        mContext = context;
        mTheme = theme;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the Maps library keep its default window frame and call
        // getInfoContents for the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated for each call, with no parent to attach to.
        View v = LayoutInflater.from(mContext).inflate(R.layout.info_window, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView snippet = (TextView) v.findViewById(R.id.text);
        title.setText(marker.getTitle());
        snippet.setText(marker.getSnippet());
        if (mTheme == Theme.OCTOPUS) {
            v.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
            title.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
            snippet.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
        }
        return v;
    }
}
