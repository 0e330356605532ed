/*
 * Gives navigable map items a map view with zoom buttons and a map-type switcher, all wired in
 * onCreateView. Subclasses draw their points through setMapMarkers and route taps through the
 * listener setters, which pass straight to the GoogleMap taken from the layout's MapView.
 * centerToLocation moves the camera to the device's last passive location fix, when one is known
 * and allowed.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.MapMarker;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.CustomInfoWindowAdapter;

import java.util.ArrayList;

/** A navigable item showing a map with markers, zoom buttons and a map-type switcher. */
public abstract class OAMapFragment extends OANavigableItemBaseFragment {

    /**
     * Taken from the MapView when the view is built. Every method below uses it, so none of them
     * may run before onCreateView.
     */
    private GoogleMap mMap;
    /**
     * Containers whose visibility the setters below toggle; GONE also removes them from the
     * layout.
     */
    private View mZoomButtons, mSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.map_fragment, container, false);
        mMap = ((MapView) v.findViewById(R.id.map_view)).getMap();
        mZoomButtons = v.findViewById(R.id.map_zoom);
        mSwitcher = v.findViewById(R.id.map_switcher);
        v.findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap zooms in by one level, and zoom_out below zooms out by one.
                mMap.zoomBy(1);
            }
        });
        v.findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.zoomBy(-1);
            }
        });
        mSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between normal and satellite. Any other map type goes to normal on the
                // first tap.
                mMap.setMapType(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
            }
        });
        return v;
    }

    public GoogleMap getMap() {
        return mMap;
    }

    public void setZoomButtonsVisibility(boolean visible) {
        mZoomButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSwitcherVisibility(boolean visible) {
        mSwitcher.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener l) {
        mMap.setOnInfoWindowClickListener(l);
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener l) {
        mMap.setOnMarkerClickListener(l);
    }

    /** One marker per MapMarker (title, and its address as snippet); the camera goes to the first. */
    public void setMapMarkers(ArrayList<MapMarker> markers, CustomInfoWindowAdapter.Theme theme) {
        // Clears the markers from earlier calls, so the new list replaces them.
        mMap.clear();
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity(), theme));
        for (MapMarker m : markers) {
            Marker marker = mMap.addMarker(new MarkerOptions().position(m.latLng).title(m.title).snippet(m.address));
            // The camera moves only when the first marker is placed, so the map opens on the
            // list's first point and later markers leave it there.
            if (mMap.getMarkers().size() == 1) mMap.moveCamera(marker.getPosition());
        }
    }

    /** Centres the map on the device's last known position, when there is one. */
    public void centerToLocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Without location permission, getLastKnownLocation throws SecurityException; the
        // exception is caught and the camera stays where it is.
        try {
            // The passive provider only returns fixes that other sources already obtained, so this
            // starts no location request.
            Location l = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (l != null) mMap.moveCamera(new LatLng(l.getLatitude(), l.getLongitude()));
        } catch (SecurityException ignored) {
        }
    }
}
