/*
 * Base screen for following a ride request on a map, drawn with Google Maps or osmdroid depending
 * on the saved preference. onStart registers a receiver for the "servicioDeFondo" broadcast and
 * starts BaseSolicitudService. That broadcast makes the receiver bind the service, and the
 * connection callback stores the service, sets its notification icon and tone, and calls the
 * subclass hook. The service then drives the screen through callbacks such as onRastreoTaxi,
 * vehiculosCercanos, onAviso and mostrarPin, each posted with runOnUiThread before it touches
 * markers or dialogs. Most informational dialogs share the alertDialog field, so a new one usually
 * replaces the last. onStop unbinds, and onDestroy dismisses the dialogs.
 */
package com.solnevel.ktxcore.modulos.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.DatosSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.ResponseTaxiSeguro;
import com.solnevel.ktxcore.data.models.ResponseValorar;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.data.peticiones.DatosConductorRequest;
import com.solnevel.ktxcore.data.peticiones.TaxiSeguroBaseRequest;
import com.solnevel.ktxcore.modulos.componentes_publicitarios.ComponentesActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.modulos.servicios.DialogUtil;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Utilidades;
import com.solnevel.ktxcore.util.LatLngGoogleEvaluator;
import com.solnevel.ktxcore.util.UtilMap;
import com.zenrenex.widgets.views.ProgressTimeView;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

/**
 * Metodos e instancias comunes de las activities que implementan
 * mapas osmdroid y google, el ciclo de vida del servicio, mensajes, etc.
 */
public abstract class BaseMapImpServiceActivity extends BaseMapServiceActivity {
    /**
     * Indica si ya se aviso que la unidad se encuentra cerca
     */
    protected boolean taxiCerca;
    /**
     * Current ride request. onOptionsItemSelected reads its city id, and cargarImagenVehiculo
     * returns at once while it is null.
     */
    public SolicitudServicio solicitarcarrera;
    /**
     * osmdroid marker for the assigned vehicle. The first onRastreoTaxi creates it and later
     * updates reuse it, so each position change animates one overlay instead of adding a new one.
     */
    public Marker marcadorTaxi;
    /**
     * Control de Marcadores
     */
    protected Marker marcadorDestino, marcadorUsuario;
    /**
     * Marcadores from google
     */
    public com.google.android.gms.maps.model.Marker marcadorTaxiGoogle;
    /**
     * Google markers for the user and the destination. Each is added only while its field is null,
     * so repeated calls never create a second marker and never move an existing one.
     */
    protected com.google.android.gms.maps.model.Marker marcadorUsuarioGoogle, marcadorDestinoGoogle;
    /**
     * Lista de marcadores de taxsi cercanos
     */
    protected List<Marker> markerTaxiCercanos = new ArrayList<>();
    /**
     * Markers for nearby vehicles, kept per map library so that limpiarVehiculos can remove every
     * one of them from the map and empty the list.
     */
    protected List<com.google.android.gms.maps.model.Marker> markerTaxiCercanosGoogle = new ArrayList<>();
    /**
     * Datos de control de solicitud
     */
    protected DatosSolicitud datosSolicitudPendiente;
    /**
     * Container made visible together with webBarnner when the banner page finishes loading, but
     * only if progressTime is showing at that moment.
     */
    @BindView(R.id.cardWebBanner)
    public CardView cardBanner;
    /**
     * Its isShow() state decides whether the loaded banner is revealed in verificarBarner.
     */
    @BindView(R.id.progressAtencionDomicilio)
    public ProgressTimeView progressTime;
    /**
     * WebView that loads the banner link from EtiquetaCliente, with JavaScript enabled.
     */
    @BindView(R.id.webBanner)
    public WebView webBarnner;
    /**
     * Bound background service. It stays null until the connection callback assigns it, and
     * cargarImagenVehiculo and the finish dialog check for null before using it.
     */
    public BaseSolicitudService service;
    /**
     * Created in onCreate and used by mostrarDialogValoracionCancelado, so it must not be used
     * before onCreate.
     */
    public DialogUtil dialogUtil;
    /**
     * Dialogo para el mostrar el progress bar
     */
    private ProgressDialog pDialog;
    /**
     * Dialogo para mostrar alertas
     */
    protected AlertDialog alertDialog;
    /**
     * PIN dialog, held apart from alertDialog so the information dialogs never close it.
     * mostrarPin dismisses the previous PIN dialog before it shows a new one.
     */
    private AlertDialog dialogoPin;
    /**
     * Variables para el binding del servicio de fondo
     */
    protected boolean mBound, nuevaSolicitud, retomarSolictud;
    /**
     * Set by the receiver when bindService accepts the request. It can be true before
     * onServiceConnected runs, which lets onStop unbind a connection that is still pending.
     */
    private boolean bindSolicitado;
    /**
     * Conexion con el servicio de fondo
     */
    protected ServiceConnection mConnection = new ServiceConnection() {
        // Runs on each successful bind. When enableBindService is false, the activity finishes
        // instead of taking the service, and the binding stays until onStop releases it.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!enableBindService) {
                finish();
                return;
            }
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            if (service == null) return;
            // Assumes the binder comes from BaseSolicitudService.LocalBinder. Any other IBinder
            // type would throw ClassCastException here.
            BaseSolicitudService.LocalBinder binder = (BaseSolicitudService.LocalBinder) service;
            BaseMapImpServiceActivity.this.service = binder.getServicio();
            // The notification icon and tone are set before the subclass hook runs, so the hook
            // always sees a configured service.
            BaseMapImpServiceActivity.this.service.setIconNotificaction(R.drawable.ic_icon_notificacion);
            BaseMapImpServiceActivity.this.service.setTonoNotificaction(R.raw.tono_notificacion);
            // Marks the connection as done. onStop uses this flag, together with bindSolicitado,
            // to decide whether to unbind.
            mBound = true;
            // Obtenemos el servicio y lo interactuamos
            // habilitar controles

            BaseMapImpServiceActivity.this.onServiceConnected();

            // The parameter was already checked for null above, so this runs on every connection
            // that gets this far. It tells the service that the activity is active, after the
            // subclass hook has run.
            if (service != null) {// habilitar el binding del estado del activity con el estado del servicio
                BaseMapImpServiceActivity.this.service.setAcivityState(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared. The service field keeps the old reference, so code that
            // checks service != null can still use it after a disconnect.
            mBound = false;
            //deshabilitar el binding del activity con su estado y deshabilitar interaccion del
            // servicio, todos los controles.
        }
    };
    /**
     * When false, the connection callback finishes the activity instead of using the service.
     */
    protected boolean enableBindService = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any path that calls mostrarDialogValoracionCancelado.
        dialogUtil = new DialogUtil();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered before startService, so a broadcast sent while the service
        // starts can reach it. The binding itself is made only when that broadcast arrives, not
        // here.
        IntentFilter inf = new IntentFilter();
        inf.addAction("servicioDeFondo");
        this.registerReceiver(receiver, inf);
        Intent intent = new Intent(this, BaseSolicitudService.class);
        // Called on every onStart. It keeps the service running apart from the binding, which
        // onStop releases.
        this.startService(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The service is told the activity is inactive before the receiver is removed and the
        // binding released.
        if (service != null)//deshabilitar el binding del activity con su estado.
            service.setAcivityState(false);
        // Balances the registerReceiver in onStart. A call without a matching registration throws
        // IllegalArgumentException.
        this.unregisterReceiver(receiver);
        // The service is unbound if a bind was requested or onServiceConnected completed.
        if (mConnection != null && (mBound || bindSolicitado)) {
            unbindService(mConnection);
            mBound = false;
            // Both flags are reset so the next onStart and broadcast cycle starts unbound.
            bindSolicitado = false;
        }
    }

    /**
     * Metodo que organiza la recepcion del boradcast enviado por el servicio de fondo,
     * y se inicializa el binder con <code>BaseMapImpServiceActivity</code>
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Each broadcast asks to bind again. bindSolicitado records that at least one request was
        // accepted, even if no connection has arrived yet.
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent iService = new Intent(BaseMapImpServiceActivity.this, BaseSolicitudService.class);
            if (bindService(iService, mConnection, Context.BIND_AUTO_CREATE))
                bindSolicitado = true;
        }
    };

    @Override
    public void onRastreoTaxi(final Taxi datosTaxi) {
        // Markers, dialogs and map views are touched below, so the whole update is posted to the
        // UI thread.
        runOnUiThread(() -> {
            Bitmap iconoTaxieMarker = null;
            // The value of getTv() picks the icon. Values 1 and 4, and any value not listed, all
            // give ic_taxi_cerca.
            switch (datosTaxi.getTv()) {
                case 1:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca);
                    break;
                case 2:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_moto_cercana);
                    break;
                case 3:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bici_cercana);
                    break;
                case 4:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca);
                    break;
                case 5:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camioneta_cerca);
                    break;
                case 6:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_persona_cerca);
                    break;
                case 7:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camion_cerca);
                    break;
                case 8:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca_blanco);
                    break;
                case 9:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca_negro);
                    break;
                default:
                    iconoTaxieMarker = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca);
                    break;
            }

            // Each map library wants its own icon type; the Google one is made only for the Google
            // map, as its factory needs Google Play services.
            BitmapDrawable iconTaxi = new BitmapDrawable(getResources(), new UtilMap().rotateBitmapMarker(iconoTaxieMarker, (float) datosTaxi.getRumbo()));
            // The snippet uses "<br>" as its line separator. osmdroid shows it unchanged, and the
            // Google marker gets "\n" in its place. The municipal registration line is added only
            // when isRegistroMunicipal() is true.
            String snippet = "Empresa:" + datosTaxi.getNombreEmpresa() + "<br>" + "Placa:" + datosTaxi.getPlacaVehiculo() +
                    (datosTaxi.isRegistroMunicipal() ? "<br>Registro Mun.: " + datosTaxi.getRegMunicipalVehiculo() : "");
            String marca = datosTaxi.getMarca();
            String modelo = datosTaxi.getModelo();
            String color = datosTaxi.getColor();
            String fechaActualizacion = datosTaxi.getFechaHora();
            // Optional lines are appended in the order Fecha, Marca, Modelo, Color, each only when
            // its value is non-null. For example, with only color "Rojo" the snippet ends in
            // "<br>Color:Rojo".
            if (fechaActualizacion != null) {
                snippet = snippet.concat("<br>Fecha:".concat(fechaActualizacion));
            }
            if (marca != null) {
                snippet = snippet.concat("<br>Marca:".concat(marca));
            }
            if (modelo != null) {
                snippet = snippet.concat("<br>Modelo:".concat(modelo));
            }
            if (color != null) {
                snippet = snippet.concat("<br>Color:".concat(color));
            }

            GeoPoint posicionTaxi = new GeoPoint(datosTaxi.getLatitud(), datosTaxi.getLongitud());
            // The preference is read on every update, so a change of map source takes effect at
            // the next position received.
            Preferencia preferencia = new SesionManager(getApplicationContext()).getPreferencia();
            if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                // Same rotated bitmap as the osmdroid icon, turned by the getRumbo() value and
                // wrapped as a Google descriptor.
                BitmapDescriptor iconTaxiGoogle = BitmapDescriptorFactory.fromBitmap(new UtilMap().rotateBitmapMarker(iconoTaxieMarker, (float) datosTaxi.getRumbo()));
                // Without a Google map view, the marker is not touched, but the arrival check
                // below still runs.
                if (mapViewGoogle != null) {
                    if (marcadorTaxiGoogle == null) {
                        // This returns from the whole lambda, so the arrival check is skipped too
                        // while googleMap is not ready.
                        if (googleMap == null)
                            return;

                        marcadorTaxiGoogle = googleMap.addMarker(new MarkerOptions().
                                position(new LatLng(datosTaxi.getLatitud(), datosTaxi.getLongitud())).icon(iconTaxiGoogle).title("Vehículo asignado").anchor(0.5f, 0.5f).snippet(snippet.replace("<br>", "\n")));
                        // The camera is centred at zoom 17 only when the marker is created. Later
                        // updates only animate the marker.
                        centrarMapa(posicionTaxi, 17.0f);
                    } else {
                        marcadorTaxiGoogle.setIcon(iconTaxiGoogle);
                        marcadorTaxiGoogle.setSnippet(snippet.replace("<br>", "\n"));
                        animateMarkerGoogle(marcadorTaxiGoogle, posicionTaxi);
                    }
                }
                // Once presentarMensajeArriboProximo has set taxiCerca, no later update checks the
                // distance again. Nothing in this class resets the flag.
                if (!taxiCerca && marcadorUsuarioGoogle != null) {
                    Utilidades utilidades = new Utilidades();
                    LatLng posicionUsuario = marcadorUsuarioGoogle.getPosition();
                    // The result is compared directly with getDistanciaAvisoArribo(), so both
                    // values must use the same unit.
                    double distancia = utilidades.calculationByDistance(posicionTaxi.getLatitude(), posicionTaxi.getLongitude(), posicionUsuario.latitude, posicionUsuario.longitude);
                    if (distancia <= preferencia.getDistanciaAvisoArribo()) {
                        presentarMensajeArriboProximo(getString(R.string.msg_unidad_proxima_arribar));
                    }
                }
            } else {
                // osmdroid branch. It mirrors the Google branch: create, add the overlay and
                // centre on the first update, then change the icon and snippet and animate on
                // later ones.
                if (marcadorTaxi == null) {
                    marcadorTaxi = new Marker(mapView);
                    marcadorTaxi.setSnippet(snippet);
                    marcadorTaxi.setPosition(posicionTaxi);
                    marcadorTaxi.setAnchor(0.5f, 0.5f);
                    marcadorTaxi.setTitle("Vehículo asignado");
                    marcadorTaxi.setIcon(iconTaxi);
                    mapView.getOverlays().add(marcadorTaxi);
                    // Centring happens only on creation, as in the Google branch.
                    centrarMapa(posicionTaxi, 17.0f);
                } else {
                    marcadorTaxi.setIcon(iconTaxi);
                    marcadorTaxi.setSnippet(snippet);
                    animateMarkerOSM(marcadorTaxi, posicionTaxi);
                }

                // Same one-time arrival check, reading the user position from the osmdroid marker.
                if (!taxiCerca && marcadorUsuario != null) {
                    Utilidades utilidades = new Utilidades();
                    IGeoPoint posicionUsuario = marcadorUsuario.getPosition();
                    double distancia = utilidades.calculationByDistance(posicionTaxi.getLatitude(), posicionTaxi.getLongitude(), posicionUsuario.getLatitude(), posicionUsuario.getLongitude());
                    if (distancia <= preferencia.getDistanciaAvisoArribo()) {
                        presentarMensajeArriboProximo(getString(R.string.msg_unidad_proxima_arribar));
                    }
                }
            }
        });
    }

    /**
     * Animacion para el marcador de OSMDroid
     */
    private void animateMarkerOSM(final Marker marker, final GeoPoint toPosition) {
        // Moves the marker in a straight line from its current position to the target over 2000
        // ms, one frame every 16 ms. The Handler runs on the thread that calls this method, which
        // is the UI thread when called from onRastreoTaxi.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        // The start point is copied because the marker's own position changes on every frame.
        final GeoPoint startGeoPoint = new GeoPoint(marker.getPosition().getLatitude(), marker.getPosition().getLongitude());
        final Interpolator interpolator = new LinearInterpolator();
        final float durationInMs = 2000;
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Math.min keeps t at or below 1, so the last frame lands exactly on the target.
                // Example: after 500 ms, t = 0.25, so lat = 0.25·target + 0.75·start.
                float t = Math.min(1f, interpolator.getInterpolation(elapsed / durationInMs));
                double lng = t * toPosition.getLongitude() + (1 - t) * startGeoPoint.getLongitude();
                double lat = t * toPosition.getLatitude() + (1 - t) * startGeoPoint.getLatitude();
                // An open info window is closed and reopened so that it is drawn again at the
                // moved position.
                if (marker != null && marker.isInfoWindowShown()) {
                    marker.closeInfoWindow();
                    marker.showInfoWindow();
                }
                marker.setPosition(new GeoPoint(lat, lng));
                // The map must be redrawn for the new position to appear.
                mapView.invalidate();
                // Posting stops once t reaches 1, so each call ends after about 2000 ms.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Animacion para el marcador de goole Maps
     */
    private void animateMarkerGoogle(final com.google.android.gms.maps.model.Marker marker, GeoPoint toPosition) {
        // ObjectAnimator calls setPosition on marcadorTaxiGoogle through the "position" property,
        // with values computed by LatLngGoogleEvaluator. It runs linearly over the same 2000 ms as
        // the osmdroid animation.
        ValueAnimator valueAnimator = ObjectAnimator.ofObject(marcadorTaxiGoogle, "position", new LatLngGoogleEvaluator(), marcadorTaxiGoogle.getPosition(), new LatLng(toPosition.getLatitude(), toPosition.getLongitude()));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }

    @Override
    public void avisoUsuarioBloqueado(final String aviso) {
        // A blocked user gets the dialog whose accept button cleans up the service and closes this
        // screen.
        runOnUiThread(() -> presentarMensajeDialogFinish(aviso));
    }

    @Override
    public void mostrarMensajeTransaccionPago(final String mensajePago) {
        runOnUiThread(() -> presentarMensaje(mensajePago));
    }

    /**
     * Closes any dialog held in alertDialog first, so only this information dialog remains. It
     * then shows a dialog that cannot be cancelled and has a single accept button. From Lollipop
     * on it uses the Material light alert theme. The dialog is not shown while the activity is
     * finishing.
     */
    public void presentarMensaje(String mensaje) {
        if (alertDialog != null && alertDialog.isShowing())
            if (!isFinishing())
                alertDialog.dismiss();

        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this);
        }
        alertDialogBuilder.setTitle(getString(R.string.str_title_informacion));
        alertDialogBuilder.setIcon(R.drawable.logo);
        alertDialogBuilder.setMessage(mensaje);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        if (!isFinishing())
            alertDialog = alertDialogBuilder.show();
    }

    /**
     * taxiCerca is set before the state checks, so the distance check stops even when no dialog
     * appears. The dialog is shown only when getEstadoSolicitud() is none of 0, 1, 2, 3, 4, 6, 7,
     * 8, 9 or 10. For example, state 5 shows it and state 3 does not.
     */
    private void presentarMensajeArriboProximo(String mensaje) {
        taxiCerca = true;
        if (service.getEstadoSolicitud() == 2)
            return;
        if (service.getEstadoSolicitud() == 0)
            return;
        if (service.getEstadoSolicitud() == 1)
            return;
        if (service.getEstadoSolicitud() == 4)
            return;
        if (service.getEstadoSolicitud() == 3)
            return;
        if (service.getEstadoSolicitud() == 9)
            return;
        if (service.getEstadoSolicitud() == 10)
            return;
        if (service.getEstadoSolicitud() == 6)
            return;
        if (service.getEstadoSolicitud() == 8)
            return;
        if (service.getEstadoSolicitud() == 7)
            return;
        // From here the steps match presentarMensaje: replace any open dialog, then show an
        // accept-only dialog.
        if (alertDialog != null && alertDialog.isShowing())
            if (!isFinishing())
                alertDialog.dismiss();

        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this);
        }
        alertDialogBuilder.setTitle(getString(R.string.str_title_informacion));
        alertDialogBuilder.setIcon(R.drawable.logo);
        alertDialogBuilder.setMessage(mensaje);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        if (!isFinishing())
            alertDialog = alertDialogBuilder.show();
    }

    @Override
    public void vehiculosCercanos(final ArrayList<Position> posiciones) {
        // Adds one marker per position and does not clear earlier ones. Callers clear them first
        // with limpiarVehiculos. A null list adds nothing.
        runOnUiThread(() -> {
            SesionManager sesionManager = new SesionManager(getApplicationContext());
            Preferencia preferencia = sesionManager.getPreferencia();
            if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                if (posiciones != null) {
                    for (Position p : posiciones) {
                        Bitmap markerIcono = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca);
                        // Returning here leaves the markers already added in
                        // markerTaxiCercanosGoogle, so limpiarVehiculos can still remove them.
                        if (googleMap == null)
                            return;
                        // getLt() and getLg() are used as latitude and longitude, and getD() as
                        // the rotation of the icon.
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new MarkerOptions().
                                position(new LatLng(p.getLt(), p.getLg())).
                                icon(BitmapDescriptorFactory.fromBitmap(new UtilMap().rotateBitmapMarker(markerIcono, (float) p.getD()))).anchor(0.5f, 0.5f));
                        markerTaxiCercanosGoogle.add(marker);
                    }
                }
            } else {
                if (posiciones != null) {
                    for (Position p : posiciones) {
                        Bitmap markerIcono = BitmapFactory.decodeResource(getResources(), R.drawable.ic_taxi_cerca);
                        BitmapDrawable icono = new BitmapDrawable(getResources(), new UtilMap().rotateBitmapMarker(markerIcono, (float) p.getD()));
                        Marker marker = new Marker(mapView);
                        marker.setPosition(new GeoPoint(p.getLt(), p.getLg()));
                        marker.setAnchor(0.5f, 0.5f);
                        marker.setIcon(icono);
                        // Only osmdroid markers get this listener. The Google markers keep their
                        // default tap behaviour.
                        marker.setOnMarkerClickListener(markerClickListenerDisableVehiculo);
                        mapView.getOverlays().add(marker);
                        markerTaxiCercanos.add(marker);
                    }
                }
            }
        });
    }

    /**
     * With a listener set, osmdroid calls it instead of its default tap handling, so tapping a
     * nearby vehicle opens no info window. Returning false leaves the tap unconsumed.
     */
    protected Marker.OnMarkerClickListener markerClickListenerDisableVehiculo = (marker, mapView) -> {
        return false;
    };

    /**
     * Agregar el marker al usuario en el mapa
     *
     * @param solicitarcarrera
     */
    public void agregarMarkerCliente(SolicitudServicio solicitarcarrera) {
        // Public entry point. It always animates the centring.
        agregarMarkerCliente(solicitarcarrera, true);
    }

    protected void agregarMarkerCliente(SolicitudServicio solicitarcarrera, boolean animar) {
        if (solicitarcarrera == null)
            return;
        // The user's names start the snippet. The address lines follow.
        DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
        String snippet = "Nombre: " + user.getNombres() + " " + user.getApellidos();
        // Field labels come from the "login" preferences when their keys exist. Otherwise the
        // built-in text is used.
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String labelCalleP = "Calle Principal";
        String labelCalleS = "Calle Secundaria";
        String labelBarrio = "Barrio";
        String labelReferencia = "Referencia";
        if (sharedPreferences.contains("cp"))
            labelCalleP = sharedPreferences.getString("cp", labelCalleP);
        if (sharedPreferences.contains("cs"))
            labelCalleS = sharedPreferences.getString("cs", "Intersección");
        if (sharedPreferences.contains("barrio"))
            labelBarrio = sharedPreferences.getString("barrio", labelBarrio);
        if (sharedPreferences.contains("ref"))
            labelReferencia = sharedPreferences.getString("ref", labelReferencia);
        // An address part is left out when it equals "NONE", ignoring case. Each getter must
        // return non-null, because equalsIgnoreCase is called on its result.
        snippet += solicitarcarrera.getCallePrincipal().equalsIgnoreCase("NONE") ? "" : "<br>" + labelCalleP + ":" + solicitarcarrera.getCallePrincipal();
        snippet += solicitarcarrera.getCalleSecundaria().equalsIgnoreCase("NONE") ? "" : "<br>" + labelCalleS + ":" + solicitarcarrera.getCalleSecundaria();
        snippet += solicitarcarrera.getBarrio().equalsIgnoreCase("NONE") ? "" : "<br>" + labelBarrio + ":" + solicitarcarrera.getBarrio();
        snippet += solicitarcarrera.getReferencia().equalsIgnoreCase("NONE") ? "" : "<br>" + labelReferencia + ":" + solicitarcarrera.getReferencia();

        if (new SesionManager(getApplicationContext()).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            // The marker is created only once, and only when the Google map view exists. With
            // googleMap still null, the method returns without centring.
            if (marcadorUsuarioGoogle == null && mapViewGoogle != null) {
                if (googleMap == null)
                    return;
                LatLng posicionUsuario = new LatLng(solicitarcarrera.getLatitud(), solicitarcarrera.getLongitud());
                marcadorUsuarioGoogle = googleMap.addMarker(new MarkerOptions().
                        position(posicionUsuario).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_usuario)).title("Datos cliente:").snippet(snippet.replace("<br>", "\n")));
            }
            if (marcadorUsuarioGoogle == null)
                return;
            // When a vehicle marker exists, the camera frames both points. A vehicle at exactly
            // 0.0 latitude or longitude is left out, and then no centring happens at all. Without
            // a vehicle marker, the camera centres on the user.
            if (marcadorTaxiGoogle != null) {
                LatLng latLngUsuario = marcadorUsuarioGoogle.getPosition();
                LatLng posicionTaxi = marcadorTaxiGoogle.getPosition();
                if (posicionTaxi.latitude != 0.0d && posicionTaxi.longitude != 0.0d)
                    centrarMapa(latLngUsuario, posicionTaxi);
            } else {
                centrarMapa(marcadorUsuarioGoogle.getPosition(), animar);
            }

        } else {
            // osmdroid branch. It returns without a marker while mapView is null.
            if (marcadorUsuario == null) {
                if (mapView == null)
                    return;
                marcadorUsuario = new Marker(mapView);
                marcadorUsuario.setSnippet(snippet);
                marcadorUsuario.setPosition(new GeoPoint(solicitarcarrera.getLatitud(), solicitarcarrera.getLongitud()));
                // Anchor (0.5, 1.0) puts the bottom centre of the pin on the point.
                marcadorUsuario.setAnchor(0.5f, 1.0f);
                marcadorUsuario.setIcon(getResources().getDrawable(R.drawable.ic_marker_usuario));
                mapView.getOverlays().add(marcadorUsuario);
            }
            marcadorUsuario.setTitle("Datos cliente:");
            // Unlike the Google branch, this centres on the user on every call, even when a
            // vehicle marker exists.
            centrarMapa(marcadorUsuario.getPosition(), animar);
        }
    }

    /**
     * Waits 2000 ms, then animates the camera to bounds that include both points with 50 px of
     * padding. googleMap is read when the delay ends, not when this method is called.
     */
    public void centrarMapa(final LatLng latLngUsuario, final LatLng latLngTaxi) {
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLngUsuario);
            builder.include(latLngTaxi);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }, 2000);

    }

    /**
     * Unlike the client marker, the snippet always lists all four address fields, even ones equal
     * to "NONE", and the map is not centred.
     */
    public void agregarMarkerDestino(SolicitudServicio solicitarcarrera) {
        if (solicitarcarrera == null)
            return;
        String snippet = "";
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        String labelCalleP = "Calle Principal";
        String labelCalleS = "Calle Secundaria";
        String labelBarrio = "Barrio";
        String labelReferencia = "Referencia";
        if (sharedPreferences.contains("cp"))
            labelCalleP = sharedPreferences.getString("cp", labelCalleP);
        if (sharedPreferences.contains("cs"))
            labelCalleS = sharedPreferences.getString("cs", "Intersección");
        if (sharedPreferences.contains("barrio"))
            labelBarrio = sharedPreferences.getString("barrio", labelBarrio);
        if (sharedPreferences.contains("ref"))
            labelReferencia = sharedPreferences.getString("ref", labelReferencia);

        snippet += labelCalleP + ":" + solicitarcarrera.getCallePrincipal() + "<br>"
                + labelCalleS + ":" + solicitarcarrera.getCalleSecundaria() + "<br>"
                + labelBarrio + ":" + solicitarcarrera.getBarrio() + "<br>"
                + labelReferencia + ":" + solicitarcarrera.getReferencia();
        // The destination marker is created once. Later calls with another destination do not move
        // it.
        if (new SesionManager(getApplicationContext()).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (marcadorDestinoGoogle == null && mapViewGoogle != null) {
                LatLng posicionDestino = new LatLng(solicitarcarrera.getLatitudDestino(), solicitarcarrera.getLongitudDestino());
                if (googleMap == null) return;
                marcadorDestinoGoogle = googleMap.addMarker(new MarkerOptions().
                        position(posicionDestino).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_destino_encomienda)).title("Destino:").snippet(snippet.replace("<br>", "\n")));
            }
        } else {
            if (marcadorDestino == null && mapView != null) {
                marcadorDestino = new Marker(mapView);
                marcadorDestino.setSnippet(snippet);
                marcadorDestino.setPosition(new GeoPoint(solicitarcarrera.getLatitudDestino(), solicitarcarrera.getLongitudDestino()));
                marcadorDestino.setTitle("Destino:");
                marcadorDestino.setIcon(getResources().getDrawable(R.drawable.ic_marker_destino_encomienda));
                mapView.getOverlays().add(marcadorDestino);
            }
        }
    }

    /**
     * Aviso enviado desde el servicio de fondo
     *
     * @param msg
     */
    @Override
    public void onAviso(final String msg) {
        // No dialog in states 6, 7, 8, 9 or 10. Unlike presentarMensaje, a dialog already showing
        // in alertDialog is kept and this message is dropped.
        runOnUiThread(() -> {
            if (service.getEstadoSolicitud() == 9)
                return;
            if (service.getEstadoSolicitud() == 10)
                return;
            if (service.getEstadoSolicitud() == 6)
                return;
            if (service.getEstadoSolicitud() == 8)
                return;
            if (service.getEstadoSolicitud() == 7)
                return;
            if (alertDialog != null && alertDialog.isShowing())
                return;

            AlertDialog.Builder alertDialogBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this);
            }
            alertDialogBuilder.setTitle(getString(R.string.str_title_informacion));
            alertDialogBuilder.setIcon(R.drawable.logo);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNeutralButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            if (!isFinishing())
                alertDialog = alertDialogBuilder.show();
        });
    }

    /**
     * Shows the PIN in a custom layout that cannot be cancelled. It is closed only through its
     * accept button.
     */
    @Override
    public void mostrarPin(final String pin) {
        runOnUiThread(() -> {
            // The previous PIN dialog is closed so that only the latest PIN is shown.
            if (dialogoPin != null && dialogoPin.isShowing()) {
                if (!isFinishing())
                    dialogoPin.dismiss();
            }
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent is passed because the dialog provides the window the view is placed
            // in.
            View layout = inflater.inflate(R.layout.dialogo_mostrar_pin, null, false);

            TextView txtPin = layout.findViewById(R.id.lblPin);
            Button btnAceptar = layout.findViewById(R.id.btnAceptar);
            txtPin.setText(pin);
            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clic_anim));
                    }
                    // Refers to the field, which holds the dialog shown below by the time the
                    // button can be pressed.
                    dialogoPin.dismiss();
                }
            });
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(BaseMapImpServiceActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(BaseMapImpServiceActivity.this);
            }
            builder.setView(layout);
            builder.setCancelable(false);
            builder.create();
            if (isFinishing()) return;
            // The shown dialog is kept so that the button and onDestroy can dismiss it.
            dialogoPin = builder.show();

        });
    }

    @Override
    public void onAtendiendoSolicitud(final String msg) {
        // The msg argument is ignored, and a fixed text is shown instead.
        runOnUiThread(() ->
                Toast.makeText(getApplicationContext(), "Atendiendo solicitud, espera mientras te asignan un taxi.", Toast.LENGTH_LONG).show()
        );

    }

    @Override
    public void onCambioUnidad() {
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.msg_cambio_de_unidad), Toast.LENGTH_LONG).show());

    }

    /**
     * Obetener los permisos del nivel de API 6.0 o superior
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty result, as when the request is cancelled,
        // counts as denied and shows the toast, like a refusal does.
        switch (requestCode) {
            case 1: {
                // Si la petición es cancelada,
                // el resultado arrays estarán vacíos.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permisos concedidos.
                } else {
                    // Permisos denegados,
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_permisos_almacenamiento_audio), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Mensaje que frena la activity y la cierra
     *
     * @param msg
     */
    public void presentarMensajeDialogFinish(String msg) {
        // The accept button on this dialog ends the flow. It resets the service and closes its
        // socket, makes sure MainActivity exists, and finishes this activity.
        if (alertDialog != null && alertDialog.isShowing())
            if (!isFinishing())
                alertDialog.dismiss();

        AlertDialog.Builder alertDialogBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(BaseMapImpServiceActivity.this);
        }
        alertDialogBuilder.setTitle(getString(R.string.str_title_informacion));
        alertDialogBuilder.setIcon(R.drawable.logo);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton(getString(R.string.str_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog through the field, which still points to this dialog unless
                // another was shown after it.
                alertDialog.dismiss();
                if (service != null) {
                    service.reiniciarVariables();//reinicar variables y cerrar el paquete
                    service.finalizarConexionSocket(true);
                }
                // MainActivity is launched before finish() so the user is not left without a
                // screen.
                lanzarActivityMain();
                finish();
            }
        });

        if (!isFinishing())
            alertDialog = alertDialogBuilder.show();
    }

    /**
     * Mostrar el progress bar
     *
     * @param titulo
     */
    @Override
    public void showProgressDialog(final String titulo) {
        // Each call creates a new ProgressDialog and overwrites pDialog. The title is fixed, and
        // titulo becomes the message.
        runOnUiThread(() -> {
            pDialog = new ProgressDialog(BaseMapImpServiceActivity.this);
            pDialog.setTitle(R.string.msg_dialog_espere_por_favor);
            pDialog.setMessage(titulo);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            if (!isFinishing())
                pDialog.show();
        });

    }

    /**
     * Creando menu de opcions en la activity
     *
     * @param optionsMenu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        getMenuInflater().inflate(R.menu.menu_solicitud, optionsMenu);
        // Extra "tipoInterfaz" equal to 2 hides the events item. When the extra is absent it reads
        // as 0 and the item stays visible.
        if (getIntent().getIntExtra("tipoInterfaz", 0) == 2)
            optionsMenu.findItem(R.id.action_eventos).setVisible(false);
        return true;
    }

    /**
     * Inicializar y escuchar las acciones del menu de opciones de la actividad.
     *
     * @param item Item.
     * @return verdadero si el evento se completo y falso en otro caso.
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home always goes to the subclass exit confirmation and consumes the event.
                confirmarSalidaApp();
                return true;
            case R.id.action_eventos:
                // The events screen opens only while there is a current request, and it receives
                // that request's city id.
                if (solicitarcarrera != null) {
                    Intent publi = new Intent(BaseMapImpServiceActivity.this, ComponentesActivity.class);
                    publi.putExtra("idCiudad", solicitarcarrera.getIdCiudad());
                    startActivity(publi);
                }
                // continúa con el comportamiento por defecto
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onUrlTemporal(final String url, final String msg) {
        // The progress dialog is hidden before the share sheet is posted to the UI thread.
        ocultarProgressDialog();
        runOnUiThread(() -> {
            String textoEnviar;
            // A null msg falls back to the default share text.
            if (msg == null)
                textoEnviar = getString(R.string.msg_compartir_recorrido);
            else
                textoEnviar = msg;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The plain text is the message, then the url, then a trailing space. For example, msg
            // "Mira " and url "X" give "Mira X ". The HTML extra carries only the url.
            sendIntent.putExtra(Intent.EXTRA_TEXT, textoEnviar + url + " ");
            sendIntent.putExtra(Intent.EXTRA_HTML_TEXT, url);
            startActivity(Intent.createChooser(sendIntent, textoEnviar));

        });
    }

    /**
     * Verificar si hay algun banner a publicar.
     */
    protected void verificarBarner() {
        /** Mostrar el barner de publicidad**/
        EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());
        // Nothing happens unless a banner exists and it has a link.
        DatosNotificacion datosNotificacion = etiquetaCliente.getBarnerPublicidad();
        if (datosNotificacion != null) {
            if (datosNotificacion.getLinkBanner() != null) {
                webBarnner.loadUrl(datosNotificacion.getLinkBanner());
                webBarnner.getSettings().setJavaScriptEnabled(true);
                webBarnner.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The banner is revealed only while the progress view is showing.
                        // Otherwise its visibility is left as it was.
                        if (progressTime != null && progressTime.isShow()) {
                            webBarnner.setVisibility(View.VISIBLE);
                            cardBanner.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // All three dialogs are closed, so none is still attached to the window of a destroyed
        // activity.
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();

        if (dialogoPin != null && dialogoPin.isShowing())
            dialogoPin.dismiss();

        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

    }

    /**
     * Metodo para mostrar el dialog
     * que presenta la posibilidad de agregar un comentario
     * y calificacion.
     *
     * @param estado       -> estado del servicio
     * @param datosTaxista -> datos del taxista
     */
    public void mostrarDialogValoracionCancelado(int estado, Taxi datosTaxista) {
        // Delegates to dialogUtil, which is set in onCreate.
        dialogUtil.mostrarDialogValoracionCancelado(this, estado, datosTaxista);
    }

    /**
     * Metodo para enviar la valoracion del conductor
     * y cerrar la activity al terminar.
     *
     * @param idTaxista
     * @param valoracion
     * @param comentario
     */
    public void valorarConductor(int idTaxista, int valoracion, String comentario) {
        // Shows progress, then hides it and finishes the activity on a response, an error or an
        // exception alike. The screen closes whatever the outcome.
        mostrarProgressDiealog(getString(R.string.msg_valorando_conductor));
        DatosConductorRequest conductorRequests = new DatosConductorRequest(getApplicationContext());
        conductorRequests.valorarConductor(idTaxista, valoracion, comentario, new DatosConductorRequest.ValorarConductorListener() {
            @Override
            public void onResponse(ResponseValorar response) {
                ocultarProgressDialog();
                finish();
            }

            @Override
            public void onError(String m) {
                ocultarProgressDialog();
                finish();
            }

            @Override
            public void onException() {
                ocultarProgressDialog();
                finish();
            }
        });
    }

    /**
     * Ocultar el progress bar
     */
    @Override
    public void ocultarProgresDialog() {
        // Dismisses only the dialog currently held in pDialog, on the UI thread, and skips it
        // while the activity is finishing.
        runOnUiThread(() -> {
            if (pDialog != null && pDialog.isShowing()) {
                if (!isFinishing())
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Subclass action for the toolbar home button.
     */
    protected abstract void confirmarSalidaApp();

    /**
     * Subclass hook, called from the connection callback after the service is stored and
     * configured, and before setAcivityState(true).
     */
    protected abstract void onServiceConnected();

    /**
     * Abre el MainActivity si no se encuentra entre las tareas en ejecucion.
     */
    public void lanzarActivityMain() {
        // Looks at the base activity of up to five running tasks. MainActivity is started only
        // when no task has it as its base. Since Android 5.0, getRunningTasks returns only this
        // app's own tasks.
        boolean isActive = false;
        ActivityManager activityManager = (ActivityManager) this.
                getSystemService(Context.ACTIVITY_SERVICE);
        int len = activityManager.getRunningTasks(5).size();
        for (int i = 0; i < len; i++) {
            if (activityManager.getRunningTasks(5).get(i).baseActivity
                    .getClassName().equals(MainActivity.class.getName())) {
                isActive = true;
                break;
            }
        }

        if (!isActive) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    /**
     * Cargar la imagen del vehiculo que esta
     * asignado al solicitar el servicio.
     */
    public void cargarImagenVehiculo() {
        // Needs a current request, a bound service and an assigned vehicle. The vehicle is looked
        // up by city id and plate.
        if (solicitarcarrera == null) return;
        if (service == null) return;
        Taxi taxiAsignado = service.getTaxiAsignado();
        if (taxiAsignado == null) return;
        final TaxiSeguroBaseRequest taxiSeguroBaseRequest = new TaxiSeguroBaseRequest(getApplicationContext());
        taxiSeguroBaseRequest.buscarTaxiV2(solicitarcarrera.getIdCiudad(), taxiAsignado.getPlacaVehiculo(), new TaxiSeguroBaseRequest.TaxiSeguroV2Listener() {
            @Override
            public void responseTaxiSeguro(ResponseTaxiSeguro response) {
                ocultarProgressDialog();
                // When getEn() equals 1 and getlV() is not empty, the first element's image name,
                // appended to the base and vehicle paths in Constantes, is opened in
                // DetalleImagen.
                if (response.getEn() == 1) {
                    if (response.getlV().size() > 0) {
                        // The service and the assigned vehicle are checked again, since either may
                        // have changed while the request was running.
                        if (service == null) return;
                        if (service.getTaxiAsignado() == null)
                            return;
                        Intent imgV = new Intent(BaseMapImpServiceActivity.this, DetalleImagen.class);
                        imgV.putExtra("imagen", Constantes.urlBaseImagenes + Constantes.urlRutaVehiculos + response.getlV().get(0).getImgVehiculo());

                        startActivity(imgV);
                    }
                }
            }

            @Override
            public void error(String msg) {
                ocultarProgressDialog();
            }
        });
    }

    @Override
    public void limpiarVehiculos() {
        // Removes every nearby marker from both map libraries and empties the lists, so the next
        // vehiculosCercanos starts from none. While mapView is null, the osmdroid list is left
        // untouched.
        runOnUiThread(() -> {
            if (markerTaxiCercanos != null && mapView != null) {
                if (markerTaxiCercanos.size() > 0) {
                    for (Marker m : markerTaxiCercanos)
                        mapView.getOverlays().remove(m);
                    markerTaxiCercanos.clear();
                    // Redraws so the removed overlays disappear from the map.
                    mapView.invalidate();
                }
            }
            if (markerTaxiCercanosGoogle != null) {
                if (markerTaxiCercanosGoogle.size() > 0) {
                    for (com.google.android.gms.maps.model.Marker m : markerTaxiCercanosGoogle) {
                        // Google markers remove themselves from the map. No redraw call is needed.
                        m.remove();
                    }
                    markerTaxiCercanosGoogle.clear();
                }
            }
        });

    }

    public ProgressTimeView getProgressTime() {
        return progressTime;
    }

    public SolicitudServicio getSolicitarcarrera() {
        return solicitarcarrera;
    }

    public CardView getCardBanner() {
        return cardBanner;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Returns null until the service connects.
     */
    public BaseSolicitudService getService() {
        return service;
    }

}
