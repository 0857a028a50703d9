/*
 * Puts the map's view inside a MapWrapperLayout so that touches on the map are reported to a drag
 * listener. The listener is kept in the fragment: one set before the view exists is passed on in
 * onCreateView, and one set later goes straight to the existing wrapper.
 */
package com.gardaza.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A SupportMapFragment whose view is wrapped in a MapWrapperLayout, so drags on the map reach
 * the OnDragListener.
 */
public class CustomMapFragment extends SupportMapFragment {

    private MapWrapperLayout mapWrapperLayout;
    private MapWrapperLayout.OnDragListener onDragListener;

    public static CustomMapFragment newInstance() {
        return new CustomMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapWrapperLayout = new MapWrapperLayout(inflater.getContext());
        // The wrapper is given as the container, so the map view is created for it.
        mapWrapperLayout.addView(super.onCreateView(inflater, mapWrapperLayout, savedInstanceState));
        mapWrapperLayout.setOnDragListener(onDragListener);
        return mapWrapperLayout;
    }

    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        if (mapWrapperLayout != null) {
            mapWrapperLayout.setOnDragListener(onDragListener);
        }
    }
}
