/*
 * Base for screens that host either an osmdroid map or a Google map, both bound by id through
 * ButterKnife. The lifecycle methods forward resume, pause, destroy and low-memory calls to the
 * Google map view only when the stored map preference is MAPA_GOOGLE, while the osmdroid view is
 * resumed and paused whenever it is present. Subclasses set up the map in onMapInit through
 * initMap and must assign googleMap before using the LatLng centering overloads. Every centrarMapa
 * overload treats the point (0, 0) as "no location" and does nothing.
 */
package com.solnevel.ktxcore.modulos.base;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public abstract class BaseMapActivity extends BaseActivity {
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.mapViewGoogle)
    protected com.google.android.gms.maps.MapView mapViewGoogle;
    /**
     * Not bound from the layout; a subclass has to set it before any LatLng centrarMapa call.
     */
    public GoogleMap googleMap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initMap() {
        onMapInit();
    }

    protected abstract void onMapInit();

    @Override
    public void onResume() {
        SesionManager sesionManager = new SesionManager(this);
        // 2: fuente de mapa Google
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                mapViewGoogle.onResume();
            }
        }
        // The Google view is resumed before super.onResume, and the osmdroid view after it.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        SesionManager sesionManager = new SesionManager(this);
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                mapViewGoogle.onPause();
            }
        }
        super.onPause();
        if (mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Only the Google view gets onDestroy; the osmdroid view gets no destroy call here.
        super.onDestroy();
        SesionManager sesionManager = new SesionManager(this);
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                mapViewGoogle.onDestroy();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SesionManager sesionManager = new SesionManager(this);
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                mapViewGoogle.onLowMemory();
            }
        }
    }

    public void centrarMapa(IGeoPoint iGeoPoint) {
        // An exact (0, 0) is treated as an unset position and ignored.
        if (iGeoPoint.getLatitude() == 0.0 && iGeoPoint.getLongitude() == 0.0) {
            return;
        }
        IMapController iMapController = mapView.getController();
        // osmdroid overloads use zoom 17 unless one is given; the Google ones use 15.
        iMapController.setZoom(17.0);
        iMapController.animateTo(new GeoPoint(iGeoPoint.getLatitude(), iGeoPoint.getLongitude()));
    }

    public void centrarMapa(IGeoPoint iGeoPoint, boolean animado) {
        if (iGeoPoint.getLatitude() == 0.0 && iGeoPoint.getLongitude() == 0.0) {
            return;
        }
        IMapController iMapController = mapView.getController();
        iMapController.setZoom(17.0);
        GeoPoint geoPoint = new GeoPoint(iGeoPoint.getLatitude(), iGeoPoint.getLongitude());
        if (animado) {
            iMapController.animateTo(geoPoint);
        } else {
            // setCenter jumps straight to the point without animating.
            iMapController.setCenter(geoPoint);
        }
    }

    public void centrarMapa(LatLng latLng) {
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
            return;
        }
        // Two separate camera moves: zoom first, then center, both instant.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public void centrarMapa(LatLng latLng, boolean animado) {
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        if (animado) {
            // The zoom is applied instantly and only the pan is animated.
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    public void centrarMapa(IGeoPoint iGeoPoint, double zoom) {
        if (iGeoPoint.getLatitude() == 0.0 && iGeoPoint.getLongitude() == 0.0) {
            return;
        }
        IMapController iMapController = mapView.getController();
        iMapController.setZoom(zoom);
        iMapController.animateTo(new GeoPoint(iGeoPoint.getLatitude(), iGeoPoint.getLongitude()));
    }

    public void centrarMapa(LatLng latLng, float zoom) {
        if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void conexionRedPerdida() {
        super.conexionRedPerdida();
    }

    public MapView getMapView() {
        return mapView;
    }

    public com.google.android.gms.maps.MapView getMapViewGoogle() {
        return mapViewGoogle;
    }
}
