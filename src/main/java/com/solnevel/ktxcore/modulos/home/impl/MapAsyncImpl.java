/*
 * Sets up the Google map once it is ready and ties its marker, tap and camera-idle listeners to
 * the main activity's state. onMapReady configures gestures and centers the camera on the last
 * saved position or on the country coordinates. It then registers the listeners, checks GPS
 * permission and loads the favourite markers. Each time the camera stops, the idle listener syncs
 * the bottom sheet, the GPS button and the center position. When the network is up and the sheet
 * allows it, it takes the camera target as the origin, asks for its address and, for a logged-in
 * user, requests active services and companies.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMapMainActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Utilidades;
import com.solnevel.ktxcore.util.GoogleMapUtil;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.UtilMap;

import org.osmdroid.util.GeoPoint;

public class MapAsyncImpl implements OnMapReadyCallback {
    //Estados del bottom sheet
    private static final int STATE_COLLAPSED = 4;
    /**
     * These values are compared with getState() of the activity's bottom-sheet behavior, so they
     * must match that behavior's state numbering: 4 is the collapsed state and 6 the anchor point.
     */
    private static final int STATE_ANCHOR_POINT = 6;

    MainActivity activity;

    public MapAsyncImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        final UtilMainActivity utilMainActivity = new UtilMainActivity();
        new GoogleMapUtil().configureMap(googleMap, activity.getApplicationContext());
        // Stored before any listener is registered, because the idle listener reads the map back
        // through activity.getGoogleMap() while a destination is active.
        activity.setGoogleMap(googleMap);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        UtilMap utilMap = new UtilMap();

        //obtener las coordenadas del ultimo mapa
        final SesionManager sesionManager = new SesionManager(activity);
        Position lastPostion = sesionManager.getLastPostion();
        GeoPoint center = new GeoPoint(0.0, 0.0);
        if (lastPostion != null) {
            // Zero in either coordinate counts as no saved position: a saved 4.6, 0.0 falls back
            // to the country coordinates, just as a missing position does.
            if (lastPostion.getLt() != 0.0 && lastPostion.getLg() != 0.0) {
                center = new GeoPoint(lastPostion.getLt(), lastPostion.getLg());
            } else {
                center = utilMap.obtenerCoordenadasPais(activity.getApplicationContext());
            }
        } else {
            center = utilMap.obtenerCoordenadasPais(activity.getApplicationContext());
        }
        LatLng coordenadas = new LatLng(center.getLatitude(), center.getLongitude());
        // Both updates apply at once without animation, zoom 17 first and then the center, so the
        // map opens at street level on the chosen point.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(coordenadas));
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker != null) {
                    Object tag = marker.getTag();
                    if (tag != null) {
                        // Markers carry an Integer id as their tag, and ItemFavorito.get looks the
                        // favourite up by it. A marker whose id finds no favourite is ignored.
                        ItemFavorito favorito = ItemFavorito.get((Integer) tag);
                        if (favorito != null) {
                            Intent data = new Intent();
                            data.putExtra("solicitud", favorito);
                            data.putExtra("centerMap", false);
                            // Passes the favourite through the activity's own result handler as if
                            // the favourites screen had returned it with result -1 (RESULT_OK).
                            // centerMap is set to false in the extras.
                            activity.onActivityResult(FavoritosActivity.REQUEST_FAVORITO, -1, data);
                        }
                    }
                }
                // Returning false keeps the Maps default marker behavior (camera move and info
                // window) after the result handler has run.
                return false;

            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                activity.ocultarTeclado();
                activity.getAppbar().setExpanded(true);
                // Any tap on the map hides the keyboard, expands the app bar and collapses the
                // bottom sheet.
                activity.getBottomSheetBehavior().setState(STATE_COLLAPSED);
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                activity.getLlFormulario().clearFocus();
                activity.ocultarTeclado();
                Utilidades util = new Utilidades();
                // Skipped when the move came from a history or favourite pick. Otherwise, with the
                // sheet at the anchor point, a set afterCollapsed flag is cleared, and it stays
                // set only when the stored services response has a place. If the flag was not set,
                // the sheet is collapsed.
                if (!activity.isShowFromHistorialOFavorito()) {
                    if (activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT) {
                        if (activity.isAfterCollapsed()) {
                            activity.setAfterCollapsed(false);
                            if (activity.getRespuestaServicios() != null && activity.getRespuestaServicios().getL() != null) {
                                activity.setAfterCollapsed(true);
                            }
                        } else {
                            activity.getBottomSheetBehavior().setState(STATE_COLLAPSED);
                        }
                    }
                }
                Location myLocation = null;
                // getMyLocation is read only when the my-location layer is on. Otherwise
                // myLocation stays null and the GPS button is always shown.
                if (googleMap.isMyLocationEnabled()) {
                    myLocation = googleMap.getMyLocation();
                }

                LatLng ltLngGoogle = googleMap.getCameraPosition().target;
                if (myLocation != null) {
                    double distance = util.calculationByDistance(myLocation.getLatitude(), myLocation.getLongitude(), ltLngGoogle.latitude, ltLngGoogle.longitude);
                    // The GPS button appears once the camera center is more than 0.01 from the
                    // device location, as measured by calculationByDistance. It hides when the map
                    // sits on the device location.
                    if (distance > 0.01) {
                        activity.getIbtnUbicacionUsuarioGps().setVisibility(View.VISIBLE);
                    } else {
                        activity.getIbtnUbicacionUsuarioGps().setVisibility(View.GONE);
                    }
                } else {
                    activity.getIbtnUbicacionUsuarioGps().setVisibility(View.VISIBLE);
                }

                // With a destination active, only the center position is kept. Origin, address,
                // services and the favourite-marker zoom check at the end are all skipped.
                if (activity.isDestinoActivo()) {
                    activity.setCenterPosition(activity.getGoogleMap().getCameraPosition());
                    return;
                }

                activity.setCenterPosition(googleMap.getCameraPosition());

                // Origin updates run only with the sheet collapsed, or at the anchor point when
                // the stored services response has a place (getL non-null). Any early return here
                // also skips the favourite-marker check at the end.
                if (activity.getBottomSheetBehavior().getState() == STATE_COLLAPSED || activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT) {
                    if (activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT) {
                        if (activity.getRespuestaServicios() == null) return;
                        if (activity.getRespuestaServicios().getL() == null) return;
                    }
                    activity.getFormView().showFavorito();
                    if (activity.isConexcionRedEstablecida()) {
                        LatLng ltLngCameraPosition = googleMap.getCameraPosition().target;
                        //Si se obtiene la ubicación desde los favoritos o historial
                        if (activity.isShowFromHistorialOFavorito()) {
                            // A position picked from history or favourites keeps its reference
                            // text and request coordinates. The flag is reset so the next camera
                            // move is handled as a manual one.
                            activity.setShowFromHistorialOFavorito(false);
                            sesionManager.saveLastPostion(new Position(ltLngCameraPosition.latitude, ltLngCameraPosition.longitude));
                        } else {
                            //Limpiar la referencia si es una ubicación diferente a la de los favoritos
                            activity.getFormView().setReferencia("");
                            // A manual move overwrites the request coordinates and marks it
                            // realizadoDesde 1. ServiciosListenerImpl rewrites the neighborhood
                            // text only for values other than 2 and 3.
                            if (activity.getSolicitudServicio() != null) {
                                activity.getSolicitudServicio().setLatitud(ltLngCameraPosition.latitude);
                                activity.getSolicitudServicio().setLongitud(ltLngCameraPosition.longitude);
                                activity.getSolicitudServicio().setRealizadoDesde(1);
                            }
                        }

                        activity.setLatitudOrigen(ltLngCameraPosition.latitude);
                        activity.setLongitudOrigen(ltLngCameraPosition.longitude);
                        // Applies the same sheet and response rule as above a second time, right
                        // before any request is sent.
                        if (activity.getBottomSheetBehavior().getState() == STATE_COLLAPSED || activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT) {
                            if (activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT) {
                                if (activity.getRespuestaServicios() == null) return;
                                if (activity.getRespuestaServicios().getL() == null) return;
                            }
                            // The address lookup is sent before the login check, so it also runs
                            // for a user who is not logged in.
                            activity.getDireccionRequest().obtenerDireccion(ltLngCameraPosition.latitude, ltLngCameraPosition.longitude);
                            //consultar servicios si ya está logeado
                            SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
                            Gps gps = new Gps();
                            Location ubicacionMovil = gps.getLastLocation(activity.getApplicationContext());
                            // Without a session user the listener returns here. Services and
                            // companies are not requested, the last position is not saved and the
                            // favourite check is skipped.
                            if (sesionManager.getUser() == null) return;
                            // Sends both the camera target and the device's last GPS fix. The
                            // reply goes to activity.getServiciosListener().
                            activity.getServiciosPresenter().obtenerServiciosActivos(ltLngCameraPosition.latitude, ltLngCameraPosition.longitude, ubicacionMovil.getLatitude(), ubicacionMovil.getLongitude(), sesionManager.getUser().getId(), activity.getServiciosListener());

                            if (activity.getRespuestaServicios() != null) {
                                // Companies are requested only when a services response is already
                                // stored and a current service is selected. That response supplies
                                // the city id and rC. The zoom is truncated, so 16.8 is sent as
                                // 16.
                                int zoom = (int) googleMap.getCameraPosition().zoom;
                                DatosCliente.Usuario usuario = sesionManager.getUser();
                                if (activity.getServicioActual() != null) {
                                    activity.getServiciosPresenter().obtenerEmpresas(ltLngCameraPosition.latitude, ltLngCameraPosition.longitude, zoom,
                                            //peticion para empresas
                                            usuario.getId(), activity.getServicioActual().getIdC(), activity.getRespuestaServicios().getIdC(), activity.getRespuestaServicios().getrC(), activity.getServicioActual().getRoom(), activity.getEmpresasListener());
                                }
                            }
                        }
                        // Saved after each origin update so that the next onMapReady starts from
                        // this point.
                        sesionManager.saveLastPostion(new Position(ltLngCameraPosition.latitude, ltLngCameraPosition.longitude));
                    }
                }
                // The same truncation applies here: zoom 12.9 counts as 12 and removes the
                // favourite markers. At 13 or more they load only while getListMarkerFavorito() is
                // null, so they are not added twice.
                if ((int) googleMap.getCameraPosition().zoom < 13) {
                    UtilMapMainActivity utilMapMainActivity = new UtilMapMainActivity();
                    utilMapMainActivity.limpiarFavoritosMapaGoogle(activity);
                } else {
                    //verificar si ya se cargaron los marcadores de favoritos
                    if (activity.getListMarkerFavorito() == null)
                        utilMainActivity.cargarFavoritosMapaGoogle(activity);
                }
            }
        });

        // Runs after every listener is set. Favourite markers are then loaded once, without
        // waiting for the first camera idle.
        activity.verificarPermisosGps();
        utilMainActivity.cargarFavoritosMapaGoogle(activity);
    }
}
