// Stand-in for Google Maps' OnMapReadyCallback: the maps need the Play services app, not on this machine.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
