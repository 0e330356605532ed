// Stand-in for the Maps v2 GoogleMap (a map renderer is not rebuilt here): it keeps the markers,
// the listeners, the camera target, zoom and type, and draws nothing. tapInfoWindow stands for a
// user's tap on a marker's info window.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private OnInfoWindowClickListener mInfoWindowClick;
    private OnMarkerClickListener mMarkerClick;
    private InfoWindowAdapter mAdapter;
    private LatLng mTarget;
    private int mType = MAP_TYPE_NORMAL;
    private float mZoom = 10;

    /**
     * A null position is accepted here; Maps throws IllegalArgumentException.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        mMarkers.add(m);
        return m;
    }

    public void clear() {
        mMarkers.clear();
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        mInfoWindowClick = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        mMarkerClick = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) {
        mAdapter = a;
    }

    /**
     * Maps' moveCamera takes a CameraUpdate; this takes the target directly.
     */
    public void moveCamera(LatLng target) {
        mTarget = target;
    }

    /**
     * Unbounded, from 10; Maps clamps zoom to its min and max levels.
     */
    public void zoomBy(float amount) {
        mZoom += amount;
    }

    public void setMapType(int type) {
        mType = type;
    }

    public int getMapType() {
        return mType;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** A tap on a marker's open info window. */
    public void tapInfoWindow(Marker m) {
        if (mInfoWindowClick != null) mInfoWindowClick.onInfoWindowClick(m);
    }
}
