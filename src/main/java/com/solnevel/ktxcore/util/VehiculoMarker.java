/*
 * Pairs a vehicle id with its map marker, either a Google Maps marker or an osmdroid one, so
 * UtilMap.getMarkerForId can find a vehicle's marker by id. Either marker field may be left unset.
 */
package com.solnevel.ktxcore.util;

import com.google.android.gms.maps.model.Marker;

public class VehiculoMarker {

    private Marker markerGoogle;

    public Marker getMarkerGoogle() {
        return markerGoogle;
    }

    public void setMarkerGoogle(Marker markerGoogle) {
        this.markerGoogle = markerGoogle;
    }

    private org.osmdroid.views.overlay.Marker markerOsm;

    public org.osmdroid.views.overlay.Marker getMarkerOsm() {
        return markerOsm;
    }

    public void setMarkerOsm(org.osmdroid.views.overlay.Marker markerOsm) {
        this.markerOsm = markerOsm;
    }

    private int idVehiculo;

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(int idVehiculo) {
        this.idVehiculo = idVehiculo;
    }
}
