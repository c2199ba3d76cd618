// Stand-in for the Google Maps Android SDK (not served by the registry): a marker on the map, a
// copy of its options; remove() takes it off the map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    final LatLng position;
    final String title;
    final BitmapDescriptor icon;
    private final List<Marker> map;

    /** Made by the stand-in GoogleMap.addMarker; map is the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> map) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
