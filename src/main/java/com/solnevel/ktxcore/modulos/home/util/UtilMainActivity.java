/*
 * A stateless helper that MainActivity passes itself to, so each method reads and changes the
 * activity's views, map, form and lists through its getters and setters. It restores a saved
 * reminder's address into the request form and turns a pending server message into a scheduled
 * reminder. It draws favorite and nearby-vehicle markers on either the Google map or the osmdroid
 * map, chosen by the stored map-source preference. It also resumes a cached in-progress request in
 * the matching map screen and applies server configuration entries to the drawer menu, the form
 * labels and the stored preferences. Shared state lives in SesionManager, EtiquetaCliente,
 * CacheManager and Preferencia objects that are created anew in each call, so a change is visible
 * to other calls only after it is saved.
 */
package com.solnevel.ktxcore.modulos.home.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.facebook.login.LoginManager;
import com.facebook.Profile;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.CondicionesPedidos;
import com.solnevel.ktxcore.data.models.Configuracion;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.DatosSolicitud;
import com.solnevel.ktxcore.data.models.EtiquetasFormulario;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.models.ResponseTransicion;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Vehiculo;
import com.solnevel.ktxcore.data.peticiones.RecordatoriosRequest;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.data.peticiones.TransicionRequest;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.CondicionesPedidosActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.MapaCompraActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaEncomiendaActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.modulos.transicion.PreregistroActivoActivity;
import com.solnevel.ktxcore.modulos.transicion.TransicionActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Utilidades;
import com.solnevel.ktxcore.util.AlarmReceiver;
import com.solnevel.ktxcore.util.CustomMarker;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.MiFirebaseMessagingService;
import com.solnevel.ktxcore.util.UtilMap;
import com.solnevel.ktxcore.util.VehiculoMarker;
import com.zenrenex.widgets.badge.BadgeDrawable;
import com.zenrenex.widgets.showcaseview.ShotStateStore;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * Holds no fields of its own; every method takes the MainActivity it works on, so a single
 * instance can serve any number of calls without carrying state between them.
 */
public class UtilMainActivity {

    /**
     * Fills the request form from a saved reminder in two phases. The reminder point is stored as
     * the last position at once. The UI updates and server queries wait 2000 ms on a Handler bound
     * to the calling thread's Looper, so this must be called from a thread that has one, normally
     * the main thread. The active-services query receives both the reminder point and the device's
     * last GPS fix. Companies are requested only when the activity already holds a services
     * response and a current service.
     */
    public void cargarRecordatorio(MainActivity activity, Recordatorio recordatorio) {
        // The form view may not exist yet when this runs, so the favorite toggle is hidden only
        // when it is present.
        if (activity.getFormView() != null) {
            activity.getFormView().hideFavorito();
        }
        final GeoPoint geoPoint = new GeoPoint(recordatorio.getLatitud(), recordatorio.getLongitud());
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        // Saved before the delayed block runs, so from this call onward the reminder point is the
        // stored last position, even before the form shows it.
        sesionManager.saveLastPostion(new Position(
                (geoPoint.getLatitude()), (geoPoint.getLongitude())));
        Handler handlerAsignarDatos = new Handler();
        handlerAsignarDatos.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drops the keyboard and the form focus and collapses the app bar. The nested
                // scroll view is then scrolled to its bottom before the address fields are
                // written.
                activity.ocultarTeclado();
                activity.getFormView().removeFocus();
                activity.getAppbar().setExpanded(false);
                activity.getNestedScrollview().fullScroll(View.FOCUS_DOWN);
                // The address is written both to the activity's own fields and to the form view,
                // so the two copies hold the same values after this block.
                activity.setBarrio(recordatorio.getBarrio());
                activity.setCallePrincipal(recordatorio.getCallePrincipal());
                activity.setCalleSecundaria(recordatorio.getCalleSecundaria());
                activity.getFormView().setBarrio(recordatorio.getBarrio());
                activity.getFormView().setCallePrincipal(recordatorio.getCallePrincipal());
                activity.getFormView().setCalleSecundaria(recordatorio.getCalleSecundaria());
                activity.getFormView().setReferencia(recordatorio.getReferencia());
                // For example, callePrincipal "Av. A" and calleSecundaria "Calle B" give the
                // summary "Av. A y Calle B", and barrio "Centro" is shown as "Centro.".
                activity.getTvCallePrincipal().setText(recordatorio.getCallePrincipal()
                        + " y " + recordatorio.getCalleSecundaria());
                activity.getTvBarrioCiudad().setText(recordatorio.getBarrio() + ".");
                // The request object is optional at this point. When it is present, it takes the
                // reminder's coordinates and city id, and realizadoDesde is set to 1.
                if (activity.getSolicitudServicio() != null) {
                    activity.getSolicitudServicio().setLatitud(recordatorio.getLatitud());
                    activity.getSolicitudServicio().setLongitud(recordatorio.getLongitud());
                    activity.getSolicitudServicio().setIdCiudad(recordatorio.getIdCiudad());
                    activity.getSolicitudServicio().setRealizadoDesde(1);
                }
                SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
                Gps gps = new Gps();
                Location location = gps.getLastLocation(activity.getApplicationContext());
                // Active services are queried for the reminder point. The device's last known fix
                // goes in as the second coordinate pair, along with the session user's id. Results
                // go to the activity's services listener.
                activity.getServiciosPresenter().obtenerServiciosActivos(geoPoint.getLatitude(),geoPoint.getLongitude(),
                        location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(),
                        activity.getServiciosListener());
                // Companies are requested only when a services response and a current service are
                // both present. The call uses the map's current zoom level, the reminder's city
                // id, the response's rC value and the service's room, and it reports to the
                // activity's companies listener.
                if (activity.getRespuestaServicios() != null) {
                    int zoom = activity.getMapView().getZoomLevel();
                    DatosCliente.Usuario usuario = sesionManager.getUser();
                    if (activity.getServicioActual() != null) {
                        activity.getServiciosPresenter().obtenerEmpresas(geoPoint.getLatitude(), geoPoint.getLongitude(),
                                zoom, usuario.getId(), activity.getServicioActual().getIdC(), recordatorio.getIdCiudad(),
                                activity.getRespuestaServicios().getrC(), activity.getServicioActual().getRoom(), activity.getEmpresasListener());
                    }
                }
            }
        }, 2000);
    }

    /**
     * After a 2000 ms delay, reads the pending message JSON stored through EtiquetaCliente. Its
     * key "en" selects the flow. With 1, a two-button dialog is shown, and the first button turns
     * the JSON into a reminder that is registered on the server and scheduled locally. With 2, the
     * text under "m" is only shown. Any other value, or a JSON error while reading "en" or "m",
     * leaves the message stored, so a later call finds it again.
     */
    public void comprobarMensajePendinte(MainActivity activity) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                final EtiquetaCliente etiquetaCliente = new EtiquetaCliente(activity.getApplicationContext());
                final JSONObject jsonObject = etiquetaCliente.obtenerMensajePendiente();
                if (jsonObject != null) {
                    try {
                        int mostrar = jsonObject.getInt("en");
                        if (mostrar == 1) {
                            // Both buttons end by deleting the pending message. In the accepting
                            // button, the deletion runs after the try block, so it happens whether
                            // or not building the reminder succeeded.
                            activity.mensaje(jsonObject.getString("m"),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reminder built from the message always gets the fixed
                                    // name "Automático"; every other field comes from the JSON.
                                    final Recordatorio recordatorio=new Recordatorio();
                                    recordatorio.setNombre("Automático");
                                    try {
                                        // "fecha" becomes the time the reminder sounds. It is
                                        // passed to setAlarm later, together with the id the
                                        // server assigns.
                                        recordatorio.setSonara(jsonObject.getString("fecha"));
                                        recordatorio.setBarrio(jsonObject.getString("barrio"));
                                        recordatorio.setReferencia(jsonObject.getString("referencia"));
                                        recordatorio.setLatitud(jsonObject.getDouble("latitud"));
                                        recordatorio.setLongitud(jsonObject.getDouble("longitud"));
                                        recordatorio.setIdCiudad(jsonObject.getInt("idCiudad"));
                                        recordatorio.setCallePrincipal(jsonObject.getString("callePrincipal"));
                                        recordatorio.setCalleSecundaria(jsonObject.getString("calleSecundaria"));
                                        recordatorio.setIdCliente(jsonObject.getInt("idCliente"));
                                        recordatorio.setIdAplicativo(jsonObject.getInt("idAplicativo"));
                                        final RecordatoriosRequest recordatoriosRequest = new RecordatoriosRequest(activity.getApplicationContext());
                                        // On success, the server id is set as the local alarm id
                                        // before save(), so the stored row and the scheduled alarm
                                        // share one id. Request errors and exceptions are ignored,
                                        // and the message is still deleted afterwards, so a failed
                                        // registration is not retried from here.
                                        recordatoriosRequest.agregarRecordatorio(recordatorio, new RecordatoriosRequest.AgregarRecordatorioListener() {
                                            @Override
                                            public void agregarSuccess(int idRecordatorio, String mensaje) {
                                                recordatorio.setIdClienteAlarma(idRecordatorio);
                                                recordatorio.save();
                                                AlarmReceiver alarmReceiver = new AlarmReceiver();
                                                alarmReceiver.setAlarm(activity.getApplicationContext(), recordatorio.getIdClienteAlarma(), recordatorio.getSonara());
                                            }

                                            @Override
                                            public void showRequestError(String error) {

                                            }

                                            @Override
                                            public void onException() {

                                            }
                                        });
                                    } catch (JSONException e) {
                                        // A missing or mistyped field stops the build before
                                        // agregarRecordatorio is reached, so nothing is sent to
                                        // the server. The message is still removed below.
                                        e.printStackTrace();
                                    }
                                    etiquetaCliente.eliminarMensajePendiente();
                                }
                            },new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    etiquetaCliente.eliminarMensajePendiente();
                                }
                            });
                        } else if (mostrar == 2) {
                            // Purely informational: the text is shown and the stored message is
                            // deleted straight away.
                            activity.mensaje(jsonObject.getString("m"));
                            etiquetaCliente.eliminarMensajePendiente();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Draws favorites on the osmdroid map. It runs only when the favorites-on-map preference is on
     * and the map source is anything other than Google. Each favorite of the session user becomes
     * a CustomMarker overlay with the favorite pin, anchored at bottom centre so the pin's tip
     * sits on the coordinate. The new list replaces the activity's list of custom markers.
     */
    public void cargarFavoritosMapa(MainActivity activity) {
        final SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        if (sesionManager.getPreferencia().getFavoritosMapa()) {
            final DatosCliente.Usuario usuario = sesionManager.getUser();
            if (activity.getPreferencia().getFuenteMapa() != Preferencia.MAPA_GOOGLE) {
                final List<CustomMarker> list = new ArrayList<>();
                final List<ItemFavorito> item = ItemFavorito.getAll(usuario.getId());
                for (final ItemFavorito favorito : item) {
                    CustomMarker customMarker = new CustomMarker(activity.getMapView());
                    customMarker.setIdFavorito(favorito.getIdItem());
                    customMarker.setPosition(new GeoPoint(favorito.getLatitud(), favorito.getLongitud()));
                    customMarker.setIcon(activity.getResources().getDrawable(R.mipmap.pin_favorito));
                    customMarker.setTitle("Favorito" + " (" + favorito.getAlias() + ")");
                    customMarker.setAnchor(0.5f, 1.0f);
                    customMarker.setSnippet(favorito.getCallePrincipal() + " y " + favorito.getCalleSecundaria());
                    // A tap loads the favorite by id and feeds onActivityResult directly with
                    // REQUEST_FAVORITO, RESULT_OK, the favorite as "solicitud" and "centerMap" set
                    // to true. This reuses the activity's existing result handling instead of
                    // opening another screen.
                    customMarker.setListenerClick(new CustomMarker.onMarkerClick() {
                        @Override
                        public void onMarkerClick(int idFavorito) {
                            Intent intent = new Intent();
                            intent.putExtra("solicitud", ItemFavorito.get(idFavorito));
                            intent.putExtra("centerMap", true);
                            activity.onActivityResult(FavoritosActivity.REQUEST_FAVORITO, Activity.RESULT_OK, intent);
                        }
                    });
                    // Each marker is both added to the map overlays and kept in the list, so the
                    // activity holds a reference to every overlay this call added.
                    activity.getMapView().getOverlays().add(customMarker);
                    list.add(customMarker);
                }
                activity.setListCustomMarker(list);
            }
        }
    }

    /**
     * Google Maps counterpart of cargarFavoritosMapa, behind the same favorites preference. It
     * returns early when there is no session user and adds markers only when the map source is
     * Google. Each marker stores the favorite id as its tag; unlike the osmdroid path, no click
     * listener is attached here. The resulting list replaces the activity's favorite-marker list.
     */
    public void cargarFavoritosMapaGoogle(MainActivity activity) {
        final SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        if (sesionManager.getPreferencia().getFavoritosMapa()) {
            final DatosCliente.Usuario usuario = sesionManager.getUser();
            if(usuario==null){
                return;
            }
            if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                final List<Marker> list = new ArrayList<>();
                final List<ItemFavorito> item = ItemFavorito.getAll(usuario.getId());
                for (final ItemFavorito favorito : item) {
                    Marker marker = activity.getGoogleMap().addMarker(new MarkerOptions()
                            .position(new LatLng(favorito.getLatitud(), favorito.getLongitud()))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin_favorito))
                            .title("Favorito" + " (" + favorito.getAlias() + ")").snippet(favorito.getCallePrincipal() + " y " + favorito.getCalleSecundaria()));
                    marker.setTag(favorito.getIdItem());
                    list.add(marker);
                }
                activity.setListMarkerFavorito(list);
            }
        }
    }

    /**
     * Returns true only when the stored "condiciones" entry exists, its en is 1 and
     * comprobarEstado() passes. With en equal to 1 but the check failing, it opens
     * CondicionesPedidosActivity for a result with request code 1008 and returns false. With en
     * equal to 0, it shows the server text m. Any other en value, or a missing entry, shows a
     * fixed notice. Every false path has already shown a message or a screen, so callers only need
     * to act on true.
     */
    public boolean mostrarServicioPedido(MainActivity activity) {
        boolean returnView = false;
        CondicionesPedidos condicionesPedidos = CondicionesPedidos.obtenerCondicionesPedidos("condiciones", activity.getApplicationContext());
        if (condicionesPedidos != null) {
            if (condicionesPedidos.getEn() == 1) {
                if (condicionesPedidos.comprobarEstado()) {
                    returnView = true;
                } else {
                    Intent intent = new Intent(activity, CondicionesPedidosActivity.class);
                    // The "obligatorio" extra carries the result of comprobarObligatorio(). The
                    // answer returns to the activity's result handling under code 1008.
                    intent.putExtra("obligatorio", condicionesPedidos.comprobarObligatorio());
                    activity.startActivityForResult(intent, 1008);
                }
            } else if (condicionesPedidos.getEn() == 0) {
                activity.mensaje(condicionesPedidos.getM());
            } else {
                activity.mensaje("Ud. aun no puede utilizar el servicio de compras o encomiendas, por favor verifique que cumple con todos los requisitos.");
            }
        } else {
            activity.mensaje("Ud. aun no puede utilizar el servicio de compras o encomiendas, por favor verifique que cumple con todos los requisitos.");
        }
        return returnView;
    }

    /**
     * Resumes a cached request. When a cached SolicitudServicio exists, the cached DatosSolicitud
     * is overwritten field by field from it. The tipo and estado used for routing are read before
     * that copy, so routing follows the values DatosSolicitud held before the merge. A screen
     * opens only when there is a session user, the cached SolicitudServicio exists and is not
     * waiting on a finish send, and the tipo and estado pair is one of those listed below.
     */
    public void comprobarPendiente(MainActivity activity) {
        CacheManager cacheManager = new CacheManager(activity.getApplicationContext());
        final DatosSolicitud datosSolicitud = cacheManager.get(DatosSolicitud.class);
        if (datosSolicitud != null) {
            int estado = datosSolicitud.getEstado();
            int tipo = datosSolicitud.getTipo();
            DatosCliente.Usuario user = new SesionManager(activity.getApplicationContext()).getUser();
            SolicitudServicio solicitudServicio = cacheManager.get(SolicitudServicio.class);
            if (solicitudServicio != null) {
                datosSolicitud.setTaxiAsignado(solicitudServicio.getTaxiAsignado());
                datosSolicitud.setTipo(solicitudServicio.getTipo());
                datosSolicitud.setEstado(solicitudServicio.getEstado());
                datosSolicitud.setIdSolicitud(solicitudServicio.getIdSolicitud());
                datosSolicitud.setLatitud(solicitudServicio.getLatitud());
                datosSolicitud.setLongitud(solicitudServicio.getLongitud());
                datosSolicitud.setCallePrincipal(solicitudServicio.getCallePrincipal());
                datosSolicitud.setCalleSecundaria(solicitudServicio.getCalleSecundaria());
                datosSolicitud.setBarrio(solicitudServicio.getBarrio());
                datosSolicitud.setReferencia(solicitudServicio.getReferencia());
                datosSolicitud.setPedido(solicitudServicio.getPedido());
                datosSolicitud.setLugarCompra(solicitudServicio.getLugarCompra());
                datosSolicitud.setPrecio(solicitudServicio.getPrecioPedido());
                datosSolicitud.setIdCiudad(solicitudServicio.getIdCiudad());
                datosSolicitud.setChat(solicitudServicio.getChat());
                datosSolicitud.setTipoAlgoritmo(datosSolicitud.getTipoAlgoritmo());
            }
            if (user != null && solicitudServicio != null && !solicitudServicio.isEnvioFinalizarPendiente()) {
                /*Taxi*/
                if (tipo == 0) {
                    if (estado == 0 || estado == 1 || estado == 2 || estado == 3 || estado == 4 || estado == 5 || estado == 9) {
                        Intent i = new Intent(activity, MapaTaxiActivity.class);
                        // Every intent marks the request as existing and pending ("nuevaSolicitud"
                        // false, "solicitudPendiente" true) and passes the merged DatosSolicitud
                        // and the user id.
                        i.putExtra("nuevaSolicitud", false);
                        i.putExtra("solicitudPendiente", true);
                        i.putExtra("solicitarcarrera", datosSolicitud);
                        i.putExtra("tipoInterfaz", datosSolicitud.getTipoAlgoritmo());
                        i.putExtra("idUser", user.getId());
                        activity.startActivity(i);
                    }
                } else if (tipo == 1) {
                    if (estado == 0 || estado == 1 || estado == 2 || estado == 3 || estado == 4 || estado == 5 || estado == 6) {
                        Intent i = new Intent(activity, MapaCompraActivityImp.class);
                        i.putExtra("nuevaSolicitud", false);
                        i.putExtra("solicitudPendiente", true);
                        i.putExtra("solicitarcarrera", datosSolicitud);
                        i.putExtra("idUser", user.getId());
                        activity.startActivity(i);
                    }
                } else if (tipo == 2) {
                    if (estado == 0 || estado == 1 || estado == 2 || estado == 3 || estado == 4 || estado == 5 || estado == 6) {
                        Intent i = new Intent(activity, MapaEncomiendaActivityImp.class);
                        i.putExtra("nuevaSolicitud", false);
                        i.putExtra("solicitudPendiente", true);
                        i.putExtra("solicitarcarrera", datosSolicitud);
                        i.putExtra("idUser", user.getId());
                        activity.startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Matches an update of nearby vehicles against the markers on the current map. A vehicle whose
     * id already has a VehiculoMarker in getTaxiCercanos() is animated to its new state. Otherwise
     * a new marker is created, with an icon picked by tv and rotated by d, and added to that list.
     * Markers of vehicles missing from this update are neither moved nor removed here.
     */
    public void mostrarVehiculos(MainActivity activity, List<Vehiculo> vehiculos) {
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            for (Vehiculo vehiculo : vehiculos) {
                VehiculoMarker vehiculoMarker = new UtilMap().getMarkerForId(vehiculo.getI(), activity.getTaxiCercanos());
                if (vehiculoMarker != null) {
                    new UtilMap().animateMoveMarkerGoogle(vehiculoMarker.getMarkerGoogle(), vehiculoMarker, vehiculo);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca);
                    // Icon choice: tv 5, 8 and 9 each select their own drawable, and every other
                    // tv keeps ic_taxi_cerca. The checks are separate ifs, but one value can match
                    // only one of them, so at most one override applies.
                    if (vehiculo.getTv() == 5) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_camioneta_cerca);
                    }
                    if (vehiculo.getTv() == 8) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca_blanco);
                    }
                    if (vehiculo.getTv() == 9) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca_negro);
                    }
                    // The bitmap is rotated by the vehicle's d value before it becomes a
                    // descriptor. The 0.5, 0.5 anchor puts the icon's centre on the coordinate.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(new UtilMap().rotateBitmapMarker(bitmap, (float) vehiculo.getD()));
                    VehiculoMarker nuevoVehiculoMarker = new VehiculoMarker();
                    nuevoVehiculoMarker.setIdVehiculo(vehiculo.getI());
                    // addMarker both draws the marker and returns it. The returned marker is kept
                    // in the VehiculoMarker so later updates can find and animate it by vehicle
                    // id.
                    nuevoVehiculoMarker.setMarkerGoogle(activity.getGoogleMap().addMarker(new MarkerOptions().position(new LatLng((vehiculo.getLt()), (vehiculo.getLg()))).icon(bitmapDescriptor).anchor(0.5f, 0.5f)));
                    activity.getTaxiCercanos().add(nuevoVehiculoMarker);
                }
            }
        } else {
            // osmdroid branch with the same id lookup. Here the marker must be built, given the
            // activity's vehicle click listener, centre-anchored and added to the overlays
            // explicitly before it is recorded in getTaxiCercanos().
            for (Vehiculo vehiculo : vehiculos) {
                VehiculoMarker vehiculoMarker = new UtilMap().getMarkerForId(vehiculo.getI(), activity.getTaxiCercanos());
                if (vehiculoMarker != null) {
                    new UtilMap().animateMoveMarker(vehiculoMarker.getMarkerOsm(), vehiculoMarker, vehiculo);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca);
                    if (vehiculo.getTv() == 5) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_camioneta_cerca);
                    }
                    if (vehiculo.getTv() == 8) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca_blanco);
                    }
                    if (vehiculo.getTv() == 9) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_taxi_cerca_negro);
                    }
                    Drawable drawable = new BitmapDrawable(activity.getResources(), new UtilMap().rotateBitmapMarker(bitmap, (float) vehiculo.getD()));
                    org.osmdroid.views.overlay.Marker marker = new org.osmdroid.views.overlay.Marker(activity.getMapView());
                    marker.setPosition(new GeoPoint(vehiculo.getLt(), vehiculo.getLg()));
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setIcon(drawable);
                    marker.setOnMarkerClickListener(activity.getMarkerClickListenerDisableVehiculo());
                    activity.getMapView().getOverlays().add(marker);
                    VehiculoMarker nuevoVehiculoMarker = new VehiculoMarker();
                    nuevoVehiculoMarker.setIdVehiculo(vehiculo.getI());
                    nuevoVehiculoMarker.setMarkerOsm(marker);
                    activity.getTaxiCercanos().add(nuevoVehiculoMarker);
                }
            }
        }
    }

    /**
     * Requires network, a current Facebook profile and a session user, and both the profile id and
     * the stored user id must be non-empty. When all hold, the profile id is sent to
     * vincularCuentaFacebook. On a response, that id is stored on the user and the user is saved
     * again. Errors and exceptions are ignored, so the saved id stays as it was.
     */
    public void comprobarCambioIdFacebook(MainActivity activity) {
        if (activity.isConexcionRedEstablecida()) {
            Profile perfilFb = Profile.getCurrentProfile();
            final DatosCliente.Usuario user = new SesionManager(activity.getApplicationContext()).getUser();
            if (perfilFb != null && user != null) {
                final String idFb = perfilFb.getId();
                String id = user.getIdFacebook();
                if (idFb != null && id != null) {
                    if (!idFb.isEmpty() && !id.isEmpty()) {
                        SesionBaseRequest sesionBaseRequest = new SesionBaseRequest(activity.getApplicationContext());
                        sesionBaseRequest.vincularCuentaFacebook(user.getId(), idFb, new SesionBaseRequest.VincularCuentaListener() {
                            @Override
                            public void response(DatosCliente datosCliente) {
                                user.setIdFacebook(idFb);
                                new SesionManager(activity.getApplicationContext()).saveUser(user);
                            }

                            @Override
                            public void error(String error) {

                            }

                            @Override
                            public void onException() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Decides whether the first help showcase appears. If the help flag is on, every stored shot
     * is cleared and the flag is saved as off. Otherwise shots 1 to 4 are stored as seen, so
     * nothing is shown. For example, a user with code "PE" always has the flag forced on first, so
     * the shots are cleared and shot 1 is shown on every call. Another user whose saved flag is
     * off sees nothing.
     */
    public void activarAyuda(MainActivity activity) {
        ShotStateStore shotStateStore = new ShotStateStore(activity.getApplicationContext());

        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        Preferencia preferencia = sesionManager.getPreferencia();
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            // This change lives only in memory. It is saved in the following branch, which turns
            // the flag back off, so the saved flag ends up off even for these users.
            if ("PE".equals(usuario.getCodigoPais())) {
                preferencia.setMostrarAyuda(true);
            }
        }
        if (preferencia.isMostrarAyuda()) {
            shotStateStore.clearShared();
            preferencia.setMostrarAyuda(false);
            sesionManager.savePreferencia(preferencia);
        } else {
            shotStateStore.storeShot(1);
            shotStateStore.storeShot(2);
            shotStateStore.storeShot(3);
            shotStateStore.storeShot(4);
        }

        // Only shot 1 is built here, and only when it is not stored. It points at the GPS location
        // button, sends clicks to the activity, resets the activity's counter to 0 and hands the
        // showcase view to the activity.
        if (!shotStateStore.exist(1)) {
            activity.setCounter(0);
            ViewTarget viewTarget = new ViewTarget(activity.findViewById(R.id.ibtnUbicacionUsuarioGps));
            ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                    .setTarget(viewTarget)
                    .setOnClickListener(activity)
                    .setStyle(R.style.styleInfo)
                    .setContentText(activity.getString(R.string.str_obtener_posicion_actual))
                    .singleShot(1)
                    .build();
            // The button text is replaced after build() with the str_siguiente string.
            showcaseView.setButtonText(activity.getString(R.string.str_siguiente));
            activity.setShowcaseView(showcaseView);
        }
    }

    /**
     * Applies the server configuration entries. It first sets fixed items: nav_vpn is hidden, and
     * the reminder and help items follow the preferences. With a list, it hides the events item,
     * saves false through guardarEstadoPropina, calls eliminarTituloComponentesPublicitarios and
     * hides nav_taxi_seguro. It then handles each entry by id in list order, so with a duplicate
     * id the later entry wins, and ids not listed below are ignored. After the loop, the form gets
     * its labels and required flags from entry 35 and these are saved.
     */
    public void verificarEtiquetas(MainActivity activity, List<Configuracion.DatoConfiguracion> configuracionPropertyList) {
        final NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_vpn).setVisible(false);
        navigationView.getMenu().findItem(R.id.nav_recordatorio).setVisible(activity.getPreferencia().isMostrarRecordatorio());

        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        Preferencia preferencia = sesionManager.getPreferencia();
        navigationView.getMenu().findItem(R.id.nav_ayuda).setVisible(preferencia.isMostrarModuloAyuda());

        if (configuracionPropertyList != null) {
            if (activity.getItemEventosLugaresMenu() != null) {
                activity.getItemEventosLugaresMenu().setVisible(false);
            }
            // Starts empty and is filled only by an entry with id 35. Without such an entry, the
            // form receives and saves whatever EtiquetasFormulario holds by default.
            EtiquetasFormulario etiqueta = new EtiquetasFormulario();
            EtiquetaCliente etiquetaCliente = new EtiquetaCliente(activity.getApplicationContext());
            etiquetaCliente.guardarEstadoPropina(false);
            etiquetaCliente.eliminarTituloComponentesPublicitarios();
            activity.getNavigationView().getMenu().findItem(R.id.nav_taxi_seguro).setVisible(false);
            for (final Configuracion.DatoConfiguracion dato : configuracionPropertyList) {
                switch (dato.getId()) {
                    // An h of 1 stores the whole entry through guardarEtiquetaRegistroCosto, and
                    // any other h removes it. Most cases below follow the same rule: h of 1
                    // enables, anything else disables.
                    case 31:
                        if (dato.getH() == 1) {
                            etiquetaCliente.guardarEtiquetaRegistroCosto(dato);
                        } else {
                            etiquetaCliente.eliminarEtiquetaRegistroCosto();
                        }
                        break;
                    // The image at url_imagenes plus vd is loaded into a throwaway ImageView only
                    // to obtain the bitmap. That bitmap is saved through guardarImagenSplash when
                    // loading completes. Any other h deletes the stored image.
                    case 24:
                        if (dato.getH() == 1) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
                            final ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
                            imageLoader.displayImage(Constantes.url_imagenes + dato.getVd(), new ImageView(activity), options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    new EtiquetaCliente(activity.getApplicationContext()).guardarImagenSplash(loadedImage);
                                }
                            });
                        } else {
                            new EtiquetaCliente(activity.getApplicationContext()).eliminarImagenSplash();
                        }
                        break;
                    // Same loading as case 24, but the target is the activity's pin view, so the
                    // image shows at once. The bitmap is also saved with guardarPin, and
                    // cargarImgPin restores it from there.
                    case 23:
                        if (dato.getH() == 1) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
                            final ImageLoader imageLoader = ImageLoader.getInstance();
                            imageLoader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
                            imageLoader.displayImage(Constantes.url_imagenes + dato.getVd(), activity.getIvPin(), options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    new EtiquetaCliente(activity.getApplicationContext()).guardarPin(loadedImage);
                                }
                            });
                        } else {
                            new EtiquetaCliente(activity.getApplicationContext()).eliminarPin();
                        }
                        break;
                    // Visibility of nav_tarifario follows h directly; the same pattern controls
                    // nav_taximetro in case 21.
                    case 16:
                        if (dato.getH() == 1) {
                            navigationView.getMenu().findItem(R.id.nav_tarifario).setVisible(true);
                        } else {
                            navigationView.getMenu().findItem(R.id.nav_tarifario).setVisible(false);
                        }
                        break;
                    case 21:
                        if (dato.getH() == 1) {
                            navigationView.getMenu().findItem(R.id.nav_taximetro).setVisible(true);
                        } else {
                            navigationView.getMenu().findItem(R.id.nav_taximetro).setVisible(false);
                        }
                        break;
                    case 35:
                        // Formato: "etiqueta,obligatorio" por cada campo, separados por ';'
                        String[] texto = dato.getVd().split(";");

                        String callePrincipal[] = texto[0].split(",");
                        String calleSecundaria[] = texto[1].split(",");
                        String barrio[] = texto[2].split(",");
                        String refencia[] = texto[3].split(",");

                        etiqueta.setCallePrincipal(callePrincipal[0]);
                        if (callePrincipal[1].equals("1")) {
                            etiqueta.setEstadoPrincipal(true);
                        } else {
                            etiqueta.setEstadoPrincipal(false);
                        }

                        etiqueta.setCalleSecundaria(calleSecundaria[0]);
                        if (calleSecundaria[1].equals("1")) {
                            etiqueta.setEstadoSecundaria(true);
                        } else {
                            etiqueta.setEstadoSecundaria(false);
                        }

                        etiqueta.setBarrio(barrio[0]);
                        if (barrio[1].equals("1")) {
                            etiqueta.setEstadoBarrio(true);
                        } else {
                            etiqueta.setEstadoBarrio(false);
                        }

                        etiqueta.setReferencia(refencia[0]);
                        if (refencia[1].equals("1")) {
                            etiqueta.setEstadoReferencia(true);
                        } else {
                            etiqueta.setEstadoReferencia(false);
                        }
                        break;
                    // Shows nav_app with the entry's nb as its title and passes vd to
                    // setAppExtraPakage. Any other h hides the item.
                    case 22:
                        if (dato.getH() == 1) {
                            navigationView.getMenu().findItem(R.id.nav_app).setVisible(true);
                            navigationView.getMenu().findItem(R.id.nav_app).setTitle(dato.getNb());
                            activity.setAppExtraPakage(dato.getVd());
                        } else {
                            navigationView.getMenu().findItem(R.id.nav_app).setVisible(false);
                        }
                        break;
                    // Acts only when the activity has the events item. An h of 1 saves vd as the
                    // advertising title and shows the item again after it was hidden before the
                    // loop.
                    case 11:
                        if (activity.getItemEventosLugaresMenu() != null) {
                            if (dato.getH() == 1) {
                                etiquetaCliente.guardarTituloComponentesPublicitarios(dato.getVd());
                                activity.getItemEventosLugaresMenu().setVisible(true);
                            } else {
                                activity.getItemEventosLugaresMenu().setVisible(false);
                            }
                        }
                        break;
                    // The destination choice is both set on the activity and saved in the
                    // preference. When it is on, the destination container is still hidden while
                    // the current service has t equal to 4, and the address icon replaces the GPS
                    // icon. When it is off, the container is hidden and the GPS icon comes back.
                    case 39:
                        if (dato.getH() == 1) {
                            activity.setMostrarDestino(true);
                            preferencia.setMostrarSeleccionDestino(true);
                            sesionManager.savePreferencia(preferencia);
                            if (activity.getServicioActual() != null && activity.getServicioActual().getT() == 4) {
                                activity.getContDestino().setVisibility(View.GONE);
                            } else {
                                activity.getContDestino().setVisibility(View.VISIBLE);
                            }
                            activity.getIcIconoDireccionGps().setVisibility(View.GONE);
                            activity.getIcIconoDireccion().setVisibility(View.VISIBLE);
                        } else {
                            activity.setMostrarDestino(false);
                            preferencia.setMostrarSeleccionDestino(false);
                            sesionManager.savePreferencia(preferencia);

                            activity.getContDestino().setVisibility(View.GONE);
                            activity.getIcIconoDireccionGps().setVisibility(View.VISIBLE);
                            activity.getIcIconoDireccion().setVisibility(View.GONE);
                        }
                        break;
                    // A vd of "0" selects the Google map source and "1" selects OSM. This happens
                    // only when the trimmed vd differs from the saved map type. The preference and
                    // the map type are then saved and the activity is recreated. For example, a
                    // saved "1" with vd "0" switches to Google and saves "0".
                    case 40:
                        if (dato.getH() == 1) {
                            String tipoMapa = dato.getVd();
                            if (tipoMapa != null) {
                                if (!tipoMapa.trim().equals(sesionManager.getTipoMapa().trim())) {
                                    if (tipoMapa.equals("0")) {
                                        preferencia.setFuenteMapa(Preferencia.MAPA_GOOGLE);
                                        sesionManager.savePreferencia(preferencia);
                                        sesionManager.saveTipoMapa(tipoMapa.trim());
                                        activity.recreate();
                                    }
                                    if (tipoMapa.equals("1")) {
                                        preferencia.setFuenteMapa(Preferencia.MAPA_OSM);
                                        sesionManager.savePreferencia(preferencia);
                                        sesionManager.saveTipoMapa(tipoMapa.trim());
                                        activity.recreate();
                                    }
                                }
                            }
                        }
                        break;
                    // vd is parsed as an int and used directly as the map source. The comparison
                    // first means an entry with the value already in use causes no save and no
                    // recreate.
                    case 44:
                        if (dato.getH() == 1) {
                            int fuenteMapa = Integer.parseInt(dato.getVd());
                            if (preferencia.getFuenteMapa() != fuenteMapa) {
                                preferencia.setFuenteMapa(fuenteMapa);
                                sesionManager.savePreferencia(preferencia);
                                activity.recreate();
                            }
                        }
                        break;
                    // vd is split on ';', and its sixth part is the campaign id, parsed as an int
                    // and checked with verificarPreregistro for the session user. A response opens
                    // PreregistroActivoActivity with the entry and the result. An error or
                    // exception opens TransicionActivity with only the entry.
                    case 42:
                        if (dato.getH() == 1) {
                            String datos[] = dato.getVd().split(";");
                            TransicionRequest transicionRequest = new TransicionRequest(activity.getApplicationContext());
                            String idCampaña = datos[5];
                            if (idCampaña != null) {
                                int id = Integer.parseInt(idCampaña);
                                transicionRequest.verificarPreregistro(sesionManager.getUser().getId(), id, new TransicionRequest.PreregistroListener() {
                                    @Override
                                    public void onResponse(ResponseTransicion preregistro) {
                                        Intent intent = new Intent(activity.getApplicationContext(), PreregistroActivoActivity.class);
                                        intent.putExtra("datoConfiguracion", dato);
                                        intent.putExtra("preregistro", preregistro);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void onException() {
                                        Intent i = new Intent(activity.getApplicationContext(), TransicionActivity.class);
                                        i.putExtra("datoConfiguracion", dato);
                                        activity.startActivity(i);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Intent i = new Intent(activity.getApplicationContext(), TransicionActivity.class);
                                        i.putExtra("datoConfiguracion", dato);
                                        activity.startActivity(i);
                                    }
                                });
                            }
                        }
                        break;
                    // nav_taxi_seguro was hidden before the loop. An h of 1 shows it again with nb
                    // as its title. The case does nothing when the activity has no navigation
                    // view.
                    case 41:
                        if (activity.getNavigationView() != null) {
                            if (dato.getH() == 1) {
                                activity.getNavigationView().getMenu().findItem(R.id.nav_taxi_seguro).setTitle(dato.getNb());
                                activity.getNavigationView().getMenu().findItem(R.id.nav_taxi_seguro).setVisible(true);
                            } else {
                                activity.getNavigationView().getMenu().findItem(R.id.nav_taxi_seguro).setVisible(false);
                            }
                        }
                        break;
                    // Shows nav_codigo_referido titled with nb when h is 1, and hides it
                    // otherwise.
                    case 29:
                        if (dato.getH() == 1) {
                            navigationView.getMenu().findItem(R.id.nav_codigo_referido).setVisible(true);
                            navigationView.getMenu().findItem(R.id.nav_codigo_referido).setTitle(dato.getNb());
                        } else {
                            navigationView.getMenu().findItem(R.id.nav_codigo_referido).setVisible(false);
                        }
                        break;
                }
            }
            // The required flags and labels are applied once after the loop and then saved with
            // guardarEtiquetaFormulario. For this reason, the last entry with id 35 is the one
            // that counts.
            activity.getFormView().estadoFormulario(etiqueta.isEstadoPrincipal(), etiqueta.isEstadoSecundaria(),
                    etiqueta.isEstadoBarrio(), etiqueta.isEstadoReferencia());
            activity.getFormView().setLabelsFormulario(etiqueta.getCallePrincipal(), etiqueta.getCalleSecundaria(), etiqueta.getBarrio()
                    , etiqueta.getReferencia());
            sesionManager.guardarEtiquetaFormulario(etiqueta);
        } else {
            // Without a configuration list, only nav_admin is hidden. Every other item keeps the
            // state set at the top of this method or by earlier calls.
            navigationView.getMenu().findItem(R.id.nav_admin).setVisible(false);
        }
    }

    /**
     * Restores the pin image saved by configuration entry 23. When none is stored, the pin view
     * keeps its current drawable.
     */
    public void cargarImgPin(MainActivity activity) {
        EtiquetaCliente etiquetaCliente = new EtiquetaCliente(activity.getApplicationContext());
        Bitmap bitmap = etiquetaCliente.obtenerPin();
        if (bitmap != null) {
            activity.getIvPin().setImageBitmap(bitmap);
        }
    }

    /**
     * A session user with estado 2 gets a dialog showing the user's message. Its only button
     * performs a full logout. It clears the session and deletes local favorites, history and
     * notifications, then removes "cuantosLocal" from preferenciasv3. It also logs out of
     * Facebook, opens LoginActivity, finishes this activity and cancels the app's notification.
     * Any other estado, or no user, does nothing.
     */
    public void comprobarUsuario(final MainActivity activity) {
        final SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        if (usuario != null) {
            if (usuario.getEstado() == 2) {
                AlertDialog.Builder builder;
                // Uses the Material light alert theme on Lollipop and later, and the default
                // dialog theme before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                builder.setTitle(activity.getString(R.string.str_title_informacion));
                builder.setIcon(R.drawable.logo);
                builder.setMessage(usuario.getMensaje());
                // The dialog cannot be cancelled and has a single button, so the user can leave it
                // only through the logout path.
                builder.setCancelable(false);
                builder.setNeutralButton(activity.getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        sesionManager.clear();
                        ItemFavorito.deleteAll();
                        ItemHistorialSolicitud.deleteAll();
                        DatosNotificacion.deleteAll();
                        SharedPreferences.Editor ref = activity.getSharedPreferences("preferenciasv3", Context.MODE_PRIVATE).edit();
                        ref.remove("cuantosLocal");
                        ref.apply();
                        LoginManager.getInstance().logOut();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        Utilidades utilidades = new Utilidades();
                        utilidades.cancelNotification(activity.getApplicationContext(), MiFirebaseMessagingService.NOTIFICACION_ID);
                    }
                });
                // Skipped while the activity is finishing, because a dialog needs a live activity
                // window to attach to.
                if (!activity.isFinishing()) {
                    builder.show();
                }
            }
        }
    }

    /**
     * Overlays a count badge on the logo. If an earlier call left a LayerDrawable, its layer 0 is
     * taken as the base so badges do not pile up. A count above 0 sets a new two-layer drawable of
     * base and badge; zero or less sets only the base. For example, count 3 on the plain logo
     * gives logo plus badge, and a later count 0 restores the plain logo from layer 0.
     */
    public void setBadgeCount(MainActivity activity, int count) {
        Drawable drawable = activity.getIvLogo().getDrawable();
        if (activity.getIvLogo().getDrawable() instanceof LayerDrawable) {
            drawable = (((LayerDrawable) activity.getIvLogo().getDrawable()).getDrawable(0));
        }
        BadgeDrawable badge;
        if (drawable != null && drawable instanceof BadgeDrawable) {
            badge = (BadgeDrawable) drawable;
        } else {
            badge = new BadgeDrawable();
        }
        badge.setCount(count);
        if (count > 0) {
            Drawable[] drawables;
            drawables = new Drawable[]{drawable, badge};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            activity.getIvLogo().setImageDrawable(layerDrawable);
        } else {
            activity.getIvLogo().setImageDrawable(drawable);
        }
    }

    /**
     * Hides the events item and nav_tarifario, nav_taximetro, nav_app, nav_codigo_referido and
     * nav_vpn. Several of these are items that verificarEtiquetas can show from server entries.
     */
    public void ocultarView(MainActivity activity) {
        if (activity.getItemEventosLugaresMenu() != null) {
            activity.getItemEventosLugaresMenu().setVisible(false);
        }
        activity.getNavigationView().getMenu().findItem(R.id.nav_tarifario).setVisible(false);
        activity.getNavigationView().getMenu().findItem(R.id.nav_taximetro).setVisible(false);
        activity.getNavigationView().getMenu().findItem(R.id.nav_app).setVisible(false);
        activity.getNavigationView().getMenu().findItem(R.id.nav_codigo_referido).setVisible(false);
        activity.getNavigationView().getMenu().findItem(R.id.nav_vpn).setVisible(false);
    }

    /**
     * Puts the marker_anim TransitionDrawable into the pin view with cross-fade on, so the two
     * images blend during a transition; the cast requires that resource to be a transition
     * drawable. It also stores 150 ms fades between 0.2 and full alpha with fillAfter set, so a
     * view keeps its final alpha after the animation ends.
     */
    public void initAnim(MainActivity activity) {
        TransitionDrawable transitionDrawable = (TransitionDrawable) activity.getResources().getDrawable(R.drawable.marker_anim);
        transitionDrawable.setCrossFadeEnabled(true);
        activity.getIvPin().setImageDrawable(transitionDrawable);

        AlphaAnimation fadeIn = new AlphaAnimation(.2f, 1.0f);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(150);
        activity.setFadeIn(fadeIn);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, .2f);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(150);
        activity.setFadeOut(fadeOut);
    }

    /**
     * Admins see nav_admin, and the form's vehicle selector follows the isMostrarIngresoIdVehiculo
     * preference. Every other role has nav_admin hidden and the selector hidden, whatever that
     * preference says.
     */
    public void comprobarRol(MainActivity activity, int rol) {
        final NavigationView navigationView = activity.findViewById(R.id.nav_view);
        if (rol == MainActivity.ROL_ADMIN) {
            navigationView.getMenu().findItem(R.id.nav_admin).setVisible(true);
            SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
            Preferencia preferencia = sesionManager.getPreferencia();
            if (preferencia.isMostrarIngresoIdVehiculo()) {
                activity.getFormView().showSelectVehiculo();
            } else {
                activity.getFormView().hideSelectVehiculo();
            }
        } else {
            navigationView.getMenu().findItem(R.id.nav_admin).setVisible(false);
            activity.getFormView().hideSelectVehiculo();
        }
    }
}
