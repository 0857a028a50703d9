/*
 * Looks up the locality of a coordinate with Geocoder on a new thread and posts the answer to the
 * given handler, so the handler's thread gets it while the caller returns at once.
 */
package com.gardaza.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

/**
 * Reverse-geocodes a position off the main thread. The handler gets what == 1 with the city name
 * under "address", or what == 0 when none is found.
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    // Asks for at most one address; a missing locality, no address, an I/O failure
                    // or a coordinate out of range all leave result null.
                    List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        result = addresses.get(0).getLocality();
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // An obtained message starts with what 0 and no data, which is exactly what the
                // handler gets when nothing was found.
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                }
                message.sendToTarget();
            }
        }.start();
    }
}
