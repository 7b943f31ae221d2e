/*
 * Draws places and moves vehicle markers on either an osmdroid MapView or a Google Maps GoogleMap,
 * with one method per backend for each job. graficarLugar and graficarLugarGoogle draw a polygon
 * from the first point ring plus one marker per address point. They keep what they drew in this
 * instance's fields, so limpiarMapa and limpiarMapaGoogle can later take it off the same map. The
 * animate methods turn a marker toward a vehicle's new position and slide it there over three
 * seconds. getMarkerForId finds the VehiculoMarker for a vehicle id.
 */
package com.solnevel.ktxcore.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Point;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.PuntoDireccion;
import com.solnevel.ktxcore.data.models.Vehiculo;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;

public class UtilMap {

    /**
     * One osmdroid polygon is reused across calls: graficarLugar overwrites its points and
     * limpiarMapa removes it.
     */
    Polygon poligono = new Polygon();
    /**
     * Markers added by graficarLugar, which limpiarMapa removes from the map.
     */
    ArrayList<Marker> markersLugares = new ArrayList<>();
    /**
     * Set by graficarLugarGoogle and null until it first draws; limpiarMapaGoogle checks for that.
     */
    com.google.android.gms.maps.model.Polygon poligonoGoogle;
    ArrayList<com.google.android.gms.maps.model.Marker> markersLugaresGoogle = new ArrayList<>();


    /**
     * Returns the started animator so the caller can cancel it, or null when marker is null. The
     * rotation is the bearing from the marker's current point to the vehicle's lt/lg, applied at
     * once before the move starts. ObjectAnimator sets the "position" property through the
     * marker's setPosition, and LatLngEvaluator computes the points in between.
     */
    public ValueAnimator animateMoveMarker(Marker marker, VehiculoMarker vehiculoMarker, Vehiculo vehiculo) {
        GeoPoint destino = new GeoPoint(vehiculo.getLt(), vehiculo.getLg());
        Utilidades utilidades = new Utilidades();
        if (marker != null) {
            marker.setRotation((float) utilidades.getBearing(new Position(marker.getPosition().getLatitude(), marker.getPosition().getLongitude()), new Position(destino.getLatitude(), destino.getLongitude())));
            ObjectAnimator animation = ObjectAnimator.ofObject(marker, "position", new LatLngEvaluator(), marker.getPosition(), destino);
            animation.setDuration(3000);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
            return animation;
        }
        return null;
    }

    /**
     * Works like animateMoveMarker, but for a Google Maps marker, with LatLngGoogleEvaluator
     * producing the in-between LatLng values.
     */
    public ValueAnimator animateMoveMarkerGoogle(com.google.android.gms.maps.model.Marker marker, VehiculoMarker vehiculoMarker, Vehiculo vehiculo) {
        LatLng destino = new LatLng(vehiculo.getLt(), vehiculo.getLg());
        Utilidades utilidades = new Utilidades();
        if (marker != null) {
            marker.setRotation((float) utilidades.getBearing(new Position(marker.getPosition().latitude, marker.getPosition().longitude), new Position(destino.latitude, destino.longitude)));
            ObjectAnimator animation = ObjectAnimator.ofObject(marker, "position", new LatLngGoogleEvaluator(), marker.getPosition(), destino);
            animation.setDuration(3000);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
            return animation;
        }
        return null;
    }

    /**
     * Returns a new bitmap and leaves the input unchanged. For angles that are not multiples of 90
     * the result grows to the rotated bounds; for example, a 100x100 bitmap turned 45 degrees
     * comes out about 142x142. The last argument turns on filtering, which smooths the edges.
     */
    public Bitmap rotateBitmapMarker(Bitmap bitmap, float grados) {
        Matrix matrix = new Matrix();
        matrix.postRotate(grados);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Linear scan in which the first match wins; returns null when the id is absent or the list is
     * empty.
     */
    public VehiculoMarker getMarkerForId(int idVehiculo, List<VehiculoMarker> vehiculoMarkerList) {
        for (VehiculoMarker m : vehiculoMarkerList) {
            if (m.getIdVehiculo() == idVehiculo) return m;
        }
        return null;
    }

    /**
     * Gives a fixed starting point per country code of the logged-in user. Six codes have their
     * own point; any other code, or no stored user, gets the same point as EC.
     */
    public GeoPoint obtenerCoordenadasPais(Context context) {
        SesionManager sesionManager = new SesionManager(context);
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            String codigoPais = usuario.getCodigoPais();
            if (codigoPais.equals("EC")) {
                return new GeoPoint(-1.362265, -77.418327);
            } else if (codigoPais.equals("CO")) {
                return new GeoPoint(3.4684, -76.602526);
            } else if (codigoPais.equals("BO")) {
                return new GeoPoint(-21.509827, -64.826827);
            } else if (codigoPais.equals("PE")) {
                return new GeoPoint(-5.422312, -80.359582);
            } else if (codigoPais.equals("AR")) {
                return new GeoPoint(-35.407736,-65.585096);
            } else if (codigoPais.equals("MX")) {
                return new GeoPoint(24.234469, -102.212057);
            }
        }
        return new GeoPoint(-1.362265, -77.418327);
    }

    /**
     * Only the first ring of puntosList is drawn, with Point x used as latitude and y as
     * longitude. An empty puntosList draws nothing. Each address point becomes a marker, and all
     * of them share one drawable decoded from icon_lugar.
     */
    public void graficarLugar(List<List<Point>> puntosList, List<PuntoDireccion> puntosDireccions, MapView mapView,
                              String colorP, Context context) {
        ArrayList<GeoPoint> puntosPoligono = new ArrayList<>();
        int l = puntosList.size();
        if (l <= 0) return;
        List<Point> anillo = puntosList.get(0);
        for (Point punto : anillo) {
            puntosPoligono.add(new GeoPoint(punto.getX(), punto.getY()));
        }
        // Color.parseColor reads #AARRGGBB, so the default carries its own alpha byte and the fill
        // is partly transparent.
        String color = colorP == null ? "#AE4E7665" : colorP;
        poligono.setPoints(puntosPoligono);
        poligono.setStrokeWidth(1);
        poligono.setFillColor(Color.parseColor(color));
        mapView.getOverlayManager().add(poligono);
        int tamanio = puntosDireccions.size();
        if (tamanio <= 0) return;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_lugar);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        for (PuntoDireccion puntoDireccion :
                puntosDireccions) {
            Marker marker = new Marker(mapView);
            marker.setPosition(new GeoPoint(puntoDireccion.getLatitud(), puntoDireccion.getLongitud()));
            marker.setAnchor(0.5f, 0.5f);
            marker.setIcon(drawable);
            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    return false;
                }
            });
            mapView.getOverlays().add(marker);
            // Kept so limpiarMapa can remove them later.
            markersLugares.add(marker);
        }
        mapView.invalidate();
    }

    /**
     * Does the same job as graficarLugar on Google Maps; a null map or an empty puntosList draws
     * nothing. Stroke and fill use the same color, and the polygon accepts clicks.
     */
    public void graficarLugarGoogle(List<List<Point>> puntosList, List<PuntoDireccion> puntosDireccions,
                                    GoogleMap googleMap, String colorP, Context context) {
        if (googleMap == null) return;
        int l = puntosList.size();
        if (l <= 0) return;

        String color = colorP == null ? "#AE4E7665" : colorP;

        PolygonOptions polygonOptions = new PolygonOptions().
                fillColor(Color.parseColor(color))
                .strokeColor(Color.parseColor(color))
                .clickable(true);

        List<Point> anillo = puntosList.get(0);
        for (Point punto : anillo) {
            polygonOptions.add(new LatLng(punto.getX(), punto.getY()));
        }

        // addPolygon returns the polygon now on the map, which is kept so limpiarMapaGoogle can
        // remove it.
        poligonoGoogle = googleMap.addPolygon(polygonOptions);

        int tamanio = puntosDireccions.size();
        if (tamanio <= 0) return;

        for (PuntoDireccion puntoDireccion : puntosDireccions) {
            markersLugaresGoogle.add(
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(puntoDireccion.getLatitud(), puntoDireccion.getLongitud()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_lugar))
                            .anchor(0.5f, 0.5f)));
        }
    }

    /**
     * Removes the address markers and polygon that graficarLugar drew from the given map, which
     * should be the map they were added to, and then redraws it.
     */
    public void limpiarMapa(MapView mapView) {
        if (markersLugares != null) {
            if (markersLugares.size() > 0) {
                mapView.getOverlayManager().removeAll(markersLugares);
            }
            if (poligono != null) {
                mapView.getOverlayManager().remove(poligono);
            }
            mapView.invalidate();
        }
    }

    /**
     * Calls remove on each stored Google object, so no map reference is needed; a null polygon is
     * skipped.
     */
    public void limpiarMapaGoogle(){
        if (markersLugaresGoogle != null) {
            if (markersLugaresGoogle.size() > 0) {
                for (com.google.android.gms.maps.model.Marker marker: markersLugaresGoogle) {
                    marker.remove();
                }
            }
        }
        if (poligonoGoogle != null) {
            poligonoGoogle.remove();
        }
    }
}
