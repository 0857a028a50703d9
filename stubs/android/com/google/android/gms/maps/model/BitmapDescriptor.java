// Stand-in for Google Maps' BitmapDescriptor: the maps need the Play services app, not on this machine.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
