// Stand-in for Google Maps' GoogleMap: the maps need the Play services app, not on this machine.
// It keeps its markers, camera, listeners and info-window adapter, and draws each marker as a
// clickable title in its fragment's view, with the info window under the marker that shows it.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private boolean myLocationEnabled;
    private Marker windowMarker;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private FrameLayout view;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Unlike Google Maps, which throws SecurityException without a location permission, this stub
     * only records the flag.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        // MarkerOptions is not read, so a new marker has no title until setTitle is called; in
        // Google Maps the marker takes its title, position and icon from the options.
        added[0] = new Marker(() -> changed(added[0]));
        markers.add(added[0]);
        render();
        return added[0];
    }

    public void clear() {
        markers.clear();
        windowMarker = null;
        render();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    static final long ANIMATION_MS = 300;

    /** The camera is at its new place at once; the change listener hears of it once the move is over. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
        final CameraPosition reached = cameraPosition;
        // A camera animation takes a while: the listener hears of it after the animation's time.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(reached);
            }
        }, ANIMATION_MS);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void setView(FrameLayout view) {
        this.view = view;
        if (view != null) {
            view.setOnClickListener(v -> {
                if (windowMarker != null) {
                    windowMarker.hideInfoWindow();
                }
                if (mapClickListener != null) {
                    // Google Maps passes the tapped point; this stub passes the camera target.
                    mapClickListener.onMapClick(cameraPosition.target);
                }
            });
        }
        render();
    }

    /** One info window at a time, as on a real map. */
    private void changed(Marker marker) {
        if (marker.isInfoWindowShown() && marker != windowMarker) {
            Marker previous = windowMarker;
            windowMarker = marker;
            if (previous != null && previous.isInfoWindowShown()) {
                previous.hideInfoWindow();
            }
        }
        render();
    }

    private void render() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        LinearLayout list = new LinearLayout(view.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        view.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (final Marker marker : markers) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setOnClickListener(v -> {
                // When the listener returns false, Google Maps also centres the camera on the
                // marker; this stub only shows the info window.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            });
            list.addView(title);
            if (marker == windowMarker && marker.isInfoWindowShown()) {
                View window = infoWindow(marker);
                window.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                });
                if (window.getParent() != null) {
                    ((ViewGroup) window.getParent()).removeView(window);
                }
                list.addView(window);
            }
        }
    }

    private View infoWindow(Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            // Google Maps puts these contents inside its default window frame; here they are the
            // whole window.
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getTitle());
            window = text;
        }
        return window;
    }
}
