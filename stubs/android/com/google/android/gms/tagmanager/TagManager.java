// Stand-in for Google Tag Manager's TagManager: not served on this machine. One per process, with
// one data layer; containers are not loaded.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static final TagManager INSTANCE = new TagManager();

    private final DataLayer dataLayer = new DataLayer();

    public static TagManager getInstance(Context context) {
        return INSTANCE;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
    }
}
