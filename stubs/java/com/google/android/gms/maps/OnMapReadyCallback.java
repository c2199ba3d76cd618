// Stand-in for the Google Maps Android SDK (not served by the registry): the callback of
// SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
