// Stand-in for Google Tag Manager's Container: not served on this machine.
package com.google.android.gms.tagmanager;

public class Container {
}
