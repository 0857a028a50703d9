// Stand-in for Google Maps' BitmapDescriptorFactory: the maps need the Play services app, not on this machine.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
