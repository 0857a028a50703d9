// Stand-in for Google Maps' Marker: the maps need the Play services app, not on this machine.
// The map that made it is told of each change so that it redraws.
package com.google.android.gms.maps.model;

public class Marker {
    private final Runnable onChange;
    private String title;
    private boolean infoWindowShown;

    public Marker(Runnable onChange) {
        this.onChange = onChange;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        onChange.run();
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }
}
