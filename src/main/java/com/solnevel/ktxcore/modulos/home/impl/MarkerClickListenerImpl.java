/*
 * Click listener for osmdroid markers that takes no action on the click and never consumes it.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import com.solnevel.ktxcore.modulos.home.MainActivity;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MarkerClickListenerImpl implements Marker.OnMarkerClickListener {
    MainActivity activity;

    public MarkerClickListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView) {
        return false;// false para que siga funcionando el click en el mapa
    }
}
