// Stand-in for Google Play services' ConnectionResult: the services app is not on this machine.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
