/*
 * Hosts two map views, an osmdroid MapView and a Google map view, and passes activity lifecycle
 * events to them. The stored map-source preference decides which one is used. Lifecycle calls
 * reach the Google view only when that preference is MAPA_GOOGLE. The osmdroid view is resumed and
 * paused whenever it is bound, whatever the preference. centrarMapa zooms to level 18 and pans to
 * a point on whichever source is active. The GoogleMap object comes from outside through
 * setGoogleMap, and subclasses supply onMapInit.
 */
package com.solnevel.ktxcore.modulos.base;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.solnevel.ktxcore.R2;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.CustomEventMapView;
import com.solnevel.ktxcore.util.MapViewConfig;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public abstract class BaseMapOsmActivity extends BaseActivity {

    /**
     * Filled by the generated ButterKnife binding and set back to null on unbind, so every use
     * here checks for null first.
     */
    @BindView(R2.id.mapView)
    public MapView mapView;
    @BindView(R2.id.mapViewGoogle)
    protected CustomEventMapView mapViewGoogle;
    protected MapViewConfig mapViewConfig;
    /**
     * Stays null until setGoogleMap is called; until then centrarMapa does nothing on the Google
     * source.
     */
    protected GoogleMap googleMap;
    protected abstract void onMapInit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The preference is read again on every lifecycle callback, so a change of map source
        // takes effect at the next event.
        SesionManager sesionManager = new SesionManager(this);
        // Fuente de mapa 2: Google Maps
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                // A NullPointerException thrown by the Google view's onResume is caught and
                // ignored, so the activity still finishes resuming.
                try {
                    mapViewGoogle.onResume();
                } catch (NullPointerException ignore) {
                }
            }
        }
        // Order: the Google view resumes before super.onResume, and the osmdroid view resumes
        // after it.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SesionManager sesionManager = new SesionManager(this);
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                try {
                    mapViewGoogle.onDestroy();
                } catch (NullPointerException ignore) {
                }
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

    @Override
    public void onPause() {
        SesionManager sesionManager = new SesionManager(this);
        // Mirrors onResume: the Google view pauses before super.onPause, and the osmdroid view
        // pauses after it.
        if (sesionManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (mapViewGoogle != null) {
                mapViewGoogle.onPause();
            }
        }
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void centrarMapa(IGeoPoint geoPoint) {
        // Reads the map source through getPreferencia instead of creating a SesionManager.
        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (googleMap != null) {
                // Sets zoom 18 at once, then animates only the pan, so the camera ends on the
                // point at zoom 18.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                googleMap.animateCamera(CameraUpdateFactory
                        .newLatLng(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())));
            }
        } else {
            // Taken for every source other than MAPA_GOOGLE; the point's coordinates are copied
            // into an osmdroid GeoPoint, zoom is set to 18.0, then the view pans with animation.
            IMapController mapController = mapView.getController();
            GeoPoint punto = new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            mapController.setZoom(18.0);
            mapController.animateTo(punto);
        }
    }


    @Override
    public void conexionRedPerdida() {
        super.conexionRedPerdida();
    }

    public MapView getMapView() {
        return mapView;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public CustomEventMapView getMapViewGoogle() {
        return mapViewGoogle;
    }

    public MapViewConfig getMapViewConfig() {
        return mapViewConfig;
    }

    /**
     * initMap, disableTouchMap and enableTouchMap are empty hooks that subclasses may override.
     */
    protected void initMap() {

    }

    protected void disableTouchMap() {

    }

    protected void enableTouchMap() {

    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }
}
