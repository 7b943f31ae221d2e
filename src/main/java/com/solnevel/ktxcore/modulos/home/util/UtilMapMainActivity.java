/*
 * Draws and clears route lines, origin and destination markers, and favourite markers on the home
 * map. It chooses between the Google Maps API and osmdroid by the map-source preference held in
 * MainActivity. Each drawing method stores what it creates (polyline, markers, point array) back
 * on the activity through its setters. The clearing methods read those same activity fields to
 * remove the objects. limpiarDestino does no map work; it resets the destination panel in the
 * layout and clears the activity's destination flag.
 */
package com.solnevel.ktxcore.modulos.home.util;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.Preferencia;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class UtilMapMainActivity {
    /**
     * With Google, the points become a black polyline 10 px wide, and the camera fits to the
     * points when there are more than two. With osmdroid, the points are copied into an array and
     * drawn by the activity's map config. The Google branch reads list.size() before any check, so
     * it expects a non-null list.
     */
    public void trazado(final MainActivity activity, List<LatLng> list) {
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            PolylineOptions polylineOptions = new PolylineOptions();
            // One pass feeds both the line and the bounds builder, so the bounds cover every drawn
            // point.
            for (int i = 0; i < list.size(); i++) {
                polylineOptions.add(list.get(i));
                builder.include(list.get(i));
            }
            polylineOptions.color(Color.BLACK);
            polylineOptions.width(10);
            activity.setPolyline(activity.getGoogleMap().addPolyline(polylineOptions));
            // Bounds fitting runs only for three or more points; with one or two points the line
            // is drawn but the camera stays where it was.
            if (list.size() > 2) {
                LatLngBounds bounds = builder.build();
                int ancho = activity.getResources().getDisplayMetrics().widthPixels;
                int alto = activity.getResources().getDisplayMetrics().heightPixels;
                // The fitting area is the full screen width by (height*0.85)/1.5 pixels, with
                // padding of 15% of the width. On a 1080x1920 screen that gives 1080 by 1088 px
                // with 162 px of padding.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, ancho, (int) ((alto * 0.85) / 1.5), (int) (ancho * 0.15));
                activity.getGoogleMap().animateCamera(cameraUpdate);
                // The stored centre position uses the bounds centre at a fixed zoom of 16, not the
                // zoom the animation ends at.
                activity.setCenterPosition(new CameraPosition(bounds.getCenter(), 16, 0, 0));
            }
        } else {
            // osmdroid drawing takes an array; a null or empty list draws nothing and leaves the
            // previously stored array on the activity.
            if (list != null && !list.isEmpty()) {
                LatLng[] puntosArray = new LatLng[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    puntosArray[i] = list.get(i);
                }
                activity.setPuntosArray(puntosArray);
                // The array is read back through the activity getter, so this draws exactly what
                // was just stored; limpiarDestinoMapa makes the same call with false.
                activity.getMapViewConfig().trazarOrigenDestino(activity.getMapView(), activity.getPuntosArray(),true);
            }
        }
    }

    /**
     * Places the origin marker at the given coordinates and keeps it on the activity. On osmdroid
     * it also centres and animates the map to that point at zoom 14.
     */
    public void marcadorInicial(final MainActivity activity, double latitud, double longitud) {
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            LatLng center = new LatLng(latitud, longitud);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(center);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_usuario));
            markerOptions.title("Origen");
            markerOptions.snippet("");
            activity.setMarcadorInicial(activity.getGoogleMap().addMarker(markerOptions));
        } else {
            final GeoPoint initialPosition = new GeoPoint(latitud, longitud);
            final Marker markerOrigen = new Marker(activity.getMapView());
            markerOrigen.setTitle("Origen");
            activity.getMapView().getController().setCenter(initialPosition);
            activity.getMapView().getController().animateTo(initialPosition);
            markerOrigen.setPosition(initialPosition);
            activity.getMapView().getController().setZoom(14.0);
            // A bottom-centre anchor puts the tip of the pin, not its middle, on the coordinate.
            markerOrigen.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            markerOrigen.setIcon(activity.getResources().getDrawable(R.drawable.ic_marker_usuario));
            // The tap handler records which marker was tapped so that limpiarDestinoMapa can close
            // its info window later; returning true marks the tap as handled.
            markerOrigen.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    activity.setMarkerClick(markerOrigen);
                    markerOrigen.showInfoWindow();
                    return true;
                }
            });
            activity.getMapView().getOverlays().add(markerOrigen);
            activity.setMarkerOrigen(markerOrigen);
        }
    }

    /**
     * Mirrors marcadorInicial for the destination, with the destination icon and, on Google, the
     * activity's main street as the snippet.
     */
    public void marcadorFinal(final MainActivity activity, double latitud, double longitud) {
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            LatLng center = new LatLng(latitud, longitud);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(center);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_destino));
            markerOptions.title("Destino");
            markerOptions.snippet(activity.getCallePrincipal());
            activity.setMarcadorFinal(activity.getGoogleMap().addMarker(markerOptions));
        } else {
            final GeoPoint finalPoint = new GeoPoint(latitud, longitud);
            final Marker markerDestino = new Marker(activity.getMapView());
            markerDestino.setTitle("Destino");
            activity.getMapView().getController().setCenter(finalPoint);
            activity.getMapView().getController().animateTo(finalPoint);
            markerDestino.setPosition(finalPoint);
            activity.getMapView().getController().setZoom(14.0);
            markerDestino.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            markerDestino.setIcon(activity.getResources().getDrawable(R.drawable.ic_marker_destino));
            markerDestino.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    activity.setMarkerClick(markerDestino);
                    markerDestino.showInfoWindow();
                    return true;
                }
            });
            activity.getMapView().getOverlays().add(markerDestino);
            activity.setMarkerDestino(markerDestino);
        }
    }

    /**
     * Resets the destination panel to its search prompt. It clears the activity's destination
     * flag, which TouchMapListenerImpl checks before updating the origin. It also restores the
     * placeholder texts, ends with the close button and details panel hidden, and shows the centre
     * pin and the GPS icon.
     */
    public void limpiarDestino(MainActivity activity) {
        activity.setDestinoActivo(false);
        TextView tvCallePrincipalDestino = activity.findViewById(R.id.tvCallePrincipalDestino);
        TextView tvBarrioCiudadDestino = activity.findViewById(R.id.tvBarrioCiudadDestino);
        ImageView ibtnCerrarDestino = activity.findViewById(R.id.ibtnCerrarDestino);
        ibtnCerrarDestino.setVisibility(View.VISIBLE);
        tvCallePrincipalDestino.setText(activity.getString(R.string.str_buscar_destino));
        tvBarrioCiudadDestino.setText(activity.getString(R.string.str_esperando_accion));
        ibtnCerrarDestino.setVisibility(View.GONE);
        activity.getIvPin().setVisibility(View.VISIBLE);
        activity.getIcIconoDireccionGps().setVisibility(View.VISIBLE);
        activity.getIcIconoDireccion().setVisibility(View.GONE);
        activity.getLlDetalleDestino().setVisibility(View.GONE);
    }

    /**
     * Removes the polyline and markers stored by the drawing methods, each behind a null check.
     * The activity fields still refer to the removed objects afterwards.
     */
    public void limpiarDestinoMapa(MainActivity activity) {
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (activity.getPolyline() != null)
                activity.getPolyline().remove();
            if (activity.getMarcadorInicial() != null)
                activity.getMarcadorInicial().remove();
            if (activity.getMarcadorFinal() != null)
                activity.getMarcadorFinal().remove();
        } else {
            if (activity.getMapView() != null)
                if (activity.getMarkerOrigen() != null) {
                    activity.getMapView().getOverlays().remove(activity.getMarkerOrigen());
                    // invalidate makes osmdroid redraw without the removed overlay.
                    activity.getMapView().invalidate();
                }
            if (activity.getMapView() != null)
                if (activity.getMarkerDestino() != null) {
                    activity.getMapView().getOverlays().remove(activity.getMarkerDestino());
                    activity.getMapView().invalidate();
                }
            // Closes an info window left open by a marker tap so it does not stay on screen after
            // its marker is removed.
            if (activity.getMarkerClick() != null)
                if (activity.getMarkerClick().isInfoWindowShown())
                    activity.getMarkerClick().getInfoWindow().close();

            // Uses the last stored point array with false, the counterpart of the true call in
            // trazado.
            activity.getMapViewConfig().trazarOrigenDestino(activity.getMapView(), activity.getPuntosArray(),false);

        }
    }


    ///favoritos mapa googel


    public void limpiarFavoritosMapaGoogle(MainActivity activity){
        // Removes each favourite marker from the Google map, empties the list and sets the
        // activity's list to null. A later call then does nothing until a new list is set.
        if (activity.getListMarkerFavorito()!=null){
            for (com.google.android.gms.maps.model.Marker marker: activity.getListMarkerFavorito()) {
                marker.remove();
            }
            activity.getListMarkerFavorito().clear();
            activity.setListMarkerFavorito(null);
        }
    }

}
