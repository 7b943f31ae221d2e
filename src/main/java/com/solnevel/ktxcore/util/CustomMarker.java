/*
 * The click handler is installed only when setListenerClick is called. idFavorito is read at click
 * time, so setting it after the listener still takes effect.
 */
package com.solnevel.ktxcore.util;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * osmdroid marker of a favourite place. A click hands the favourite's id to the listener.
 */
public class CustomMarker extends Marker {

    private int idFavorito;
    private onMarkerClick listenerClick;

    public CustomMarker(MapView mapView) {
        super(mapView);
    }

    /**
     * With no call to this setter the id stays 0, and that value is what the listener receives.
     */
    public void setIdFavorito(int idFavorito) {
        this.idFavorito = idFavorito;
    }

    public void setListenerClick(onMarkerClick listenerClick) {
        this.listenerClick = listenerClick;
        setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                CustomMarker.this.listenerClick.onMarkerClick(idFavorito);
                // Returning true marks the click as handled, so osmdroid's default marker click
                // behaviour is skipped.
                return true;
            }
        });
    }

    public interface onMarkerClick {
        void onMarkerClick(int idFavorito);
    }
}
