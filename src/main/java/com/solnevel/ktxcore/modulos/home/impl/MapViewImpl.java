/*
 * Reacts to zoom changes on the osmdroid map so that favourite custom markers show only from zoom
 * 15 up. Below 15, each marker overlay is removed and the list is dropped. At 15 or more, the
 * markers are loaded while the list is null. Scrolls are ignored, and neither handler consumes its
 * event.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;
import com.solnevel.ktxcore.util.CustomMarker;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

public class MapViewImpl implements MapListener {
    MainActivity activity;

    public MapViewImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        if (activity.isDestinoActivo()) return false;
        if (event.getZoomLevel() < 15) {
            if (activity.getListCustomMarker() != null) {
                for (CustomMarker marker : activity.getListCustomMarker()) {
                    activity.getMapView().getOverlays().remove(marker);
                    activity.getMapView().invalidate();
                }
                // Clearing and nulling the list marks the markers as not loaded, so a later zoom
                // to 15 or more loads them again exactly once.
                activity.getListCustomMarker().clear();
                activity.setListCustomMarker(null);
            }

        } else {
            if (activity.getListCustomMarker() == null) {
                UtilMainActivity utilMainActivity = new UtilMainActivity();
                utilMainActivity.cargarFavoritosMapa(activity);
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        return false;
    }

}
