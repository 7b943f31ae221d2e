/*
 * Prepares an osmdroid MapView: picks OpenStreetMap or Mapbox tiles from the saved preference,
 * enables multi-touch and rotation gestures, optionally adds a following my-location overlay, and
 * sets the initial zoom, centre and zoom limits. The GPS provider created for that overlay is kept
 * so getLastLocation can read it later. computeArea turns a list of points into a bounding box,
 * and trazarOrigenDestino draws or removes one route polyline held in a field across calls.
 */
package com.solnevel.ktxcore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.TokenMapManager;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.TilesOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class MapViewConfig {
    public static final double ZOOM_DEFAULT = 18;
    /**
     * Three interchangeable OpenStreetMap tile hosts, zoom levels 0 to 19, 256-pixel PNG tiles.
     */
    public static final OnlineTileSourceBase MAPNIK_CUSTOM = new XYTileSource("Mapnik", 0, 19, 256, ".png",
            new String[]{"https://a.tile.openstreetmap.org/", "https://b.tile.openstreetmap.org/", "https://c.tile.openstreetmap.org/"},"© OpenStreetMap contributors");
    /**
     * Set only by configure when myLocation is true; otherwise getLastLocation returns null.
     */
    GpsMyLocationProvider gpsMyLocationProvider;

    public MapView configure(Context context, boolean myLocation, final MapView mapView, MapboxRequest.MBTokenListener listener) {
        SesionManager sesionManager = new SesionManager(context);
        Preferencia preferencia = sesionManager.getPreferencia();
        // OSM tiles are used only when a preference exists and selects MAPA_OSM; a missing
        // preference or any other source falls back to Mapbox.
        if (preferencia != null && preferencia.getFuenteMapa() == Preferencia.MAPA_OSM) {
            mapView.setTileSource(MAPNIK_CUSTOM);
        } else {
            MapBoxTileSource mapBoxTileSource = new MapBoxTileSource("MapBox", ".png");
            mapBoxTileSource.setMapboxMapid("mapbox.streets");
            TokenMapManager tokenMapManager = new TokenMapManager();
            // The generated token is applied to the tile source at once; verificarTokenV2 checks
            // it asynchronously and reports to the caller's listener without holding up the map
            // setup.
            String accesToken = tokenMapManager.generateToken();
            mapBoxTileSource.setAccessToken(accesToken);
            mapView.setTileSource(mapBoxTileSource);
            MapboxRequest mapboxRequest = new MapboxRequest();
            mapboxRequest.verificarTokenV2(accesToken, listener);
        }
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        // Colour 0 is transparent, so neither a background nor grid lines are drawn while tiles
        // load.
        mapView.getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(0);
        TilesOverlay tilesOverlay = mapView.getOverlayManager().getTilesOverlay();
        tilesOverlay.setLoadingLineColor(0);
        RotationGestureOverlay mRotationGestureOverlay = new RotationGestureOverlay(mapView);
        mRotationGestureOverlay.setEnabled(true);
        mapView.getOverlays().add(mRotationGestureOverlay);
        //permitir el uso de mapas con DPI
        mapView.setTilesScaledToDpi(true);
        // Tiles are first scaled to screen density and then drawn at 60% of that size.
        mapView.setTilesScaleFactor(.6f);
        if (myLocation) {
            // The chained assignment keeps the provider in the field that getLastLocation reads.
            GpsMyLocationProvider myLocationProvider = gpsMyLocationProvider = new GpsMyLocationProvider(context);
            MyLocationNewOverlay mLocationOverlay = new MyLocationNewOverlay(myLocationProvider, mapView);
            mLocationOverlay.enableMyLocation();
            Bitmap punto = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_punto_localizacion);
            mLocationOverlay.setPersonIcon(punto);
            mLocationOverlay.setDirectionArrow(punto, punto);
            // The same bitmap serves as person icon and direction arrow, and the hotspot at its
            // centre puts the middle of the dot on the reported position; for a 40x40 bitmap that
            // is (20,20).
            mLocationOverlay.setPersonHotspot(punto.getWidth() / 2, punto.getHeight() / 2);
            mLocationOverlay.enableFollowLocation();
            mapView.getOverlays().add(mLocationOverlay);
        }
        IMapController mapController = mapView.getController();
        // Initial zoom 8 lies within the 6 to 20 limits set below; the centre point comes from
        // UtilMap.
        mapController.setZoom(8.0);
        UtilMap utilMap=new UtilMap();
        mapController.setCenter(new GeoPoint(utilMap.obtenerCoordenadasPais(context)));
        mapView.setMaxZoomLevel(20.0);
        mapView.setMinZoomLevel(6.0);
        return mapView;
    }

    public Location getLastLocation() {
        if (gpsMyLocationProvider != null)
            return gpsMyLocationProvider.getLastKnownLocation();
        else return null;
    }

    /**
     * Each non-null point widens the box and index 0 seeds all four sides; points (1,2) and (3,-1)
     * give north 3, east 2, south 1, west -1, passed in that order to BoundingBox.
     */
    public BoundingBox computeArea(List<GeoPoint> points) {
        double left = 0, right = 0, up = 0, down = 0;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i) == null) continue;
            double lat = points.get(i).getLatitude();
            double lng = points.get(i).getLongitude();
            if (i == 0 || lat > up) up = lat;
            if (i == 0 || lat < down) down = lat;
            if (i == 0 || lng < left) left = lng;
            if (i == 0 || lng > right) right = lng;
        }
        return new BoundingBox(up, right, down, left);
    }

    protected Polyline trazadoOrigenDestino;

    /**
     * @param latLngs
     * @param mapView
     * @param pintar que se usara los cambios
     */
    public void trazarOrigenDestino(MapView mapView, LatLng[] latLngs, boolean pintar) {
        // With pintar false the current route, if any, is removed, the map redrawn and the field
        // cleared so a later call can draw again.
        if (!pintar) {
            if (mapView != null && trazadoOrigenDestino != null) {
                mapView.getOverlayManager().remove(trazadoOrigenDestino);
                mapView.invalidate();
                trazadoOrigenDestino = null;
            }
        } else {
            List<GeoPoint> geoPointList = new ArrayList<>();
            // A route is drawn only when none is shown; a second call with new points while one
            // exists is ignored until a call with pintar false removes the old one.
            if (latLngs != null && mapView != null && trazadoOrigenDestino == null) {
                for (int i = 0; i < latLngs.length; i++)
                    geoPointList.add(new GeoPoint(latLngs[i].latitude, latLngs[i].longitude));
                trazadoOrigenDestino = new Polyline();
                trazadoOrigenDestino.setPoints(geoPointList);
                trazadoOrigenDestino.setColor(Color.parseColor("#000000"));
                // Returning false leaves the tap unconsumed, so it passes on to the overlays and
                // map beneath.
                trazadoOrigenDestino.setOnClickListener(new Polyline.OnClickListener() {

                    @Override
                    public boolean onClick(Polyline polyline, MapView mapView, GeoPoint eventPos) {
                        return false;
                    }
                });
                mapView.getOverlayManager().add(trazadoOrigenDestino);
            }
        }
    }

}
