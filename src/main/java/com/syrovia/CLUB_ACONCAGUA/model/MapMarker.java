/*
 * Holds one map point as strings plus an index, exports it as a key/value map and matches a Google
 * Maps Marker.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MapMarker implements Serializable {

    public MapMarker() {}

    private static final long serialVersionUID = -6721308743416908004L;

    public String title;

    public String address;

    public String latitude;

    public String longitude;

    public String link;
    
    public int index;

    public LatLng latLng;

    public Map<String, Object> map;

    public Map<String, Object> getFieldsMap() {
        // Built once and cached in map, so later field changes are not reflected; index goes under
        // the key id.
        if (map == null) {
            map = new HashMap<String, Object>();
            map.put("id", index);
            map.put("title", title);
            map.put("address", address);
            map.put("link", link);
            map.put("latitude", latitude);
            map.put("longitude", longitude);
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        // Matches a Marker by title, and by snippet against address, with TextUtils.equals
        // counting two nulls as equal; anything else falls back to identity.
        if (o instanceof Marker) {
            return TextUtils.equals(((Marker) o).getTitle(), title) && TextUtils.equals(((Marker) o).getSnippet(), address);
        }
        return super.equals(o);
    }
}
