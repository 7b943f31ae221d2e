/*
 * Lets the user choose a pickup origin by moving a map under a fixed center pin, then returns that
 * point with its street names, neighbourhood and city id to the calling activity. Each time the
 * map settles (camera idle on Google Maps, finger lifted on the osmdroid view), the center is sent
 * to two requests. obtenerDireccion reports to direccionListner, which fills the street fields and
 * label. obtenerServiciosActivos reports to serviciosListener, which sets idCiudad and the
 * neighbourhood. The start view comes from the incoming "positionOrigen" extra, else the saved
 * last position and then a GPS fix; accepting is refused while idCiudad is 0 or a coordinate is 0.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosDireccion;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.DireccionRequest;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.MapViewConfig;
import com.solnevel.ktxcore.util.UtilMap;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class MapaSeleccionOrigen extends BaseMapActivity {
    /**
     * Request code passed to requestPermissions in verificarPermisosGps and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION_ORIGEN = 1;
    /**
     * Result code that aceptarOrigen sets with the returned intent, for the caller to compare
     * against.
     */
    public static final int RESULT_LOCATION_ORIGEN = 2;

    /**
     * Location client that exists only from centrarUbicacionGps until the first usable fix or
     * onDestroy. Its listener checks it for null, so fixes that arrive after it is cleared are
     * ignored.
     */
    private Gps gps;
    /**
     * Point that aceptarOrigen returns. onCreate replaces it with the caller's extra, and every
     * settled map center then overwrites its coordinates.
     */
    private Position positionOrigen = new Position();
    private DireccionRequest direccionRequest;
    private AlphaAnimation fadeIn, fadeOut;
    /**
     * Street names come from the last address response and the neighbourhood from the last
     * services response. All three go back to the caller as extras.
     */
    private String callePrincipalOrigen, calleSecundariaOrigen, barrioOrigen;
    private ServiciosBaseRequest serviciosPresenter;
    /**
     * City id from the last services response. A value of 0 means no service for the point or a
     * failed lookup, and it blocks aceptarOrigen.
     */
    private int idCiudad = 0;
    /**
     * Two-layer pin drawable, cross-faded while the map is being dragged.
     */
    private TransitionDrawable myTransitionDrawable;

    @BindView(R.id.cardDetalle)
    CardView cardDetalle;
    @BindView(R.id.tvCallePrincipal)
    TextView tvCallePrincipal;
    @BindView(R.id.tvBarrioCiudad)
    TextView tvBarrioCiudad;
    @BindView(R.id.fabAceptar)
    FloatingActionButton fabAceptar;
    @BindView(R.id.ibtnUbicacionUsuario)
    ImageView ibtnUbicacionUsuario;
    @BindView(R.id.ivPin)
    ImageView ivPin;

    /**
     * Builds the pin drawable and the two fade animations that the touch handlers share. It must
     * run after ButterKnife.bind because it sets an image on ivPin.
     */
    private void initAnim() {
        myTransitionDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.marker_anim);
        myTransitionDrawable.setCrossFadeEnabled(true);
        ivPin.setImageDrawable(myTransitionDrawable);
        // setFillAfter keeps the end alpha, so controls stay at 0.2 opacity after fadeOut until
        // fadeIn brings them back to 1.0.
        fadeIn = new AlphaAnimation(0.2f, 1.0f);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(150);
        fadeOut = new AlphaAnimation(1.0f, 0.2f);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(150);
    }

    /**
     * Runs when a touch starts. It dims the controls and the detail card and switches the pin to
     * its second layer over 150 ms.
     */
    private void inicarAnimacion() {
        fabAceptar.startAnimation(fadeOut);
        ibtnUbicacionUsuario.startAnimation(fadeOut);
        cardDetalle.startAnimation(fadeOut);
        myTransitionDrawable.startTransition(150);
    }

    /**
     * Runs when a touch ends. resetTransition, called right after reverseTransition, puts the
     * drawable back on its first layer immediately.
     */
    private void pararAnimacion() {
        fabAceptar.startAnimation(fadeIn);
        ibtnUbicacionUsuario.startAnimation(fadeIn);
        cardDetalle.startAnimation(fadeIn);
        myTransitionDrawable.reverseTransition(150);
        myTransitionDrawable.resetTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_seleccion_origen);
        ButterKnife.bind(this);
        // The direccionListner field is initialized by its declaration before onCreate runs, so it
        // is already non-null here.
        direccionRequest = new DireccionRequest(direccionListner);
        initAnim();
        serviciosPresenter = new ServiciosBaseRequest(getApplicationContext());
        // Origin sent by the caller; getSerializableExtra gives null when the extra is absent.
        positionOrigen = (Position) getIntent().getSerializableExtra("positionOrigen");
        this.mapView = (MapView) findViewById(R.id.mapView);

        // With the Google preference, the Google MapView is shown and the osmdroid view hidden.
        // Otherwise the osmdroid view is configured instead.
        if (new SesionManager(this).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = (com.google.android.gms.maps.MapView) findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            this.mapView.setVisibility(View.GONE);
            // The Google MapView needs the activity's onCreate forwarded before getMapAsync can
            // deliver a map.
            mapViewGoogle.onCreate(savedInstanceState);
            mapViewGoogle.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // Stored in the inherited field so that centrarUbicacionGps can later move
                    // this camera.
                    MapaSeleccionOrigen.this.googleMap = googleMap;
                    try {
                        // If the raw style resource is missing, the catch leaves the default map
                        // style in place.
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(MapaSeleccionOrigen.this, R.raw.style_json));
                    } catch (Resources.NotFoundException e) {
                        // keep the default map style
                    }
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    UtilMap utilMap = new UtilMap();
                    Position posicionRapida = new SesionManager(getApplicationContext()).getLastPostion();
                    GeoPoint posicionInicial = new GeoPoint(0.0, 0.0);
                    // Starts at the saved last position only when both coordinates are non-zero;
                    // otherwise it uses UtilMap's country coordinates. For example, a saved point
                    // of (-3.99, 0) counts as missing.
                    if (posicionRapida != null && posicionRapida.getLt() != 0 && posicionRapida.getLg() != 0) {
                        posicionInicial = new GeoPoint(posicionRapida.getLt(), posicionRapida.getLg());
                    } else {
                        posicionInicial = utilMap.obtenerCoordenadasPais(getApplicationContext());
                    }
                    LatLng latLng = new LatLng(posicionInicial.getLatitude(), posicionInicial.getLongitude());
                    // Zoom is applied first; newLatLng keeps the current zoom, so the camera ends
                    // at zoom 17 on the chosen point.
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    // The caller's origin overrides the start center when both of its coordinates
                    // are non-zero.
                    if (positionOrigen != null && positionOrigen.getLt() != 0 && positionOrigen.getLg() != 0) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(positionOrigen.getLt(), positionOrigen.getLg())));
                    }
                    // Camera idle also fires after the programmatic moves above, so the first
                    // lookup happens without any touch.
                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            LatLng centro = googleMap.getCameraPosition().target;
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            Location ultimaUbicacion = new Gps().getLastLocation(getApplicationContext());
                            // Asks whether service exists at the center, passing the device's last
                            // known location and the user's id. The answer arrives in
                            // serviciosListener.
                            serviciosPresenter.obtenerServiciosActivos(centro.latitude, centro.longitude, ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                            direccionRequest.obtenerDireccion(centro.latitude, centro.longitude);

                            // The point is stored after both requests are issued. aceptarOrigen
                            // returns whichever center was stored last.
                            positionOrigen.setLt(centro.latitude);
                            positionOrigen.setLg(centro.longitude);
                        }
                    });
                }
            });
        } else {
            // osmdroid branch. If the Mapbox token check reports an invalid token, the tile source
            // falls back to MAPNIK.
            this.mapView = new MapViewConfig().configure(getApplicationContext(), true, this.mapView, new MapboxRequest.MBTokenListener() {
                @Override
                public void status(boolean valid) {
                    if (!valid) MapaSeleccionOrigen.this.mapView.setTileSource(TileSourceFactory.MAPNIK);
                }
            });
        }

        // Runs whichever map engine is active. A caller origin with both coordinates non-zero is
        // shown at zoom 18 and looked up at once; in every other case the view falls back to
        // verificarPermisosGps.
        if (positionOrigen != null) {
            if (positionOrigen.getLt() != 0 && positionOrigen.getLg() != 0) {
                this.mapView.getController().setZoom(18.0);
                this.mapView.getController().animateTo(new GeoPoint(positionOrigen.getLt(), positionOrigen.getLg()));

                SesionManager sesionManager = new SesionManager(getApplicationContext());
                Location ultimaUbicacion = new Gps().getLastLocation(getApplicationContext());
                serviciosPresenter.obtenerServiciosActivos(positionOrigen.getLt(), positionOrigen.getLg(), ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                direccionRequest.obtenerDireccion(positionOrigen.getLt(), positionOrigen.getLg());
            } else {
                verificarPermisosGps();
            }
        } else {
            verificarPermisosGps();
        }
        // Drag handling for the osmdroid view: a touch down dims the controls, and a touch up
        // restores them and takes the map center as the new selection.
        this.mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inicarAnimacion();
                        break;
                    case MotionEvent.ACTION_UP:
                        pararAnimacion();
                        // The center at finger lift becomes the chosen point, with the same two
                        // requests and update as the Google camera-idle handler.
                        IGeoPoint posicion = MapaSeleccionOrigen.this.mapView.getMapCenter();
                        SesionManager sesionManager = new SesionManager(getApplicationContext());
                        Location ultimaUbicacion = new Gps().getLastLocation(getApplicationContext());
                        serviciosPresenter.obtenerServiciosActivos(posicion.getLatitude(), posicion.getLongitude(), ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                        direccionRequest.obtenerDireccion(posicion.getLatitude(), posicion.getLongitude());

                        positionOrigen.setLt(posicion.getLatitude());
                        positionOrigen.setLg(posicion.getLongitude());
                        break;
                }
                // Returning false lets the MapView still receive the event, so panning keeps
                // working.
                return false;
            }
        });
    }

    @Override
    public void onMapInit() {

    }

    /**
     * Shows the saved last position right away, if both its coordinates are non-zero. It then
     * either asks for the fine location permission or, when already granted, starts a GPS fix
     * through centrarUbicacionGps. When the permission is requested, the flow continues in
     * onRequestPermissionsResult.
     */
    private void verificarPermisosGps() {
        Position posicionRapida = new SesionManager(getApplicationContext()).getLastPostion();
        if (posicionRapida != null && posicionRapida.getLt() != 0 && posicionRapida.getLg() != 0) {
            IMapController mapController = this.mapView.getController();
            mapController.setZoom(18.0);
            GeoPoint posicionActual = new GeoPoint(posicionRapida.getLt(), posicionRapida.getLg());
            mapController.animateTo(posicionActual);
            // The address and services lookups run only with a network connection; without one,
            // the map still moves to the saved point.
            if (isConexcionRedEstablecida()) {
                SesionManager sesionManager = new SesionManager(getApplicationContext());
                direccionRequest.obtenerDireccion(posicionActual.getLatitude(), posicionActual.getLongitude());
                Location ultimaUbicacion = new Gps().getLastLocation(getApplicationContext());
                serviciosPresenter.obtenerServiciosActivos(posicionActual.getLatitude(), posicionActual.getLongitude(), ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Fase 1: Debes pedir el permiso
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_ORIGEN);

        } else {
            centrarUbicacionGps();
        }
    }

    /**
     * Replaces any running Gps client with a new one. Its listener centers the active map on the
     * first non-null fix, requests the address and services for that fix, stores it in
     * positionOrigen and then stops updates.
     */
    private void centrarUbicacionGps() {
        Gps.LocationListener listener = new Gps.LocationListener() {
            @Override
            public void onLocationChange(Location location) {
                // gps is set to null after the first fix is handled, so any callbacks that follow
                // do nothing.
                if (location != null && gps != null) {
                    if (MapaSeleccionOrigen.this.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        if (googleMap != null) googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    } else {
                        IMapController mapController = MapaSeleccionOrigen.this.mapView.getController();
                        mapController.setZoom(18.0);
                        mapController.animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
                    }
                    IGeoPoint posicion = new GeoPoint(location.getLatitude(), location.getLongitude());
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    // This local request object shadows the field but reports to the same
                    // serviciosListener.
                    ServiciosBaseRequest serviciosPresenter = new ServiciosBaseRequest(getApplicationContext());
                    Location ultimaUbicacion = gps.getLastLocation(getApplicationContext());
                    serviciosPresenter.obtenerServiciosActivos(
                            posicion.getLatitude(), posicion.getLongitude(),
                            ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude(),
                            sesionManager.getUser().getId(), serviciosListener
                    );
                    direccionRequest.obtenerDireccion(posicion.getLatitude(), posicion.getLongitude());

                    positionOrigen.setLt(location.getLatitude());
                    positionOrigen.setLg(location.getLongitude());
                    // Stopping after one fix keeps later device movement from pulling the map away
                    // from the point the user drags to.
                    gps.stopLocationUpdates();
                    gps = null;
                }
            }

            @Override
            public void onGpsDisable() {
                // The dialog is built inside runOnUiThread because dialogs must be shown from the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MapaSeleccionOrigen.this);
                        // set title
                        alertDialogBuilder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                        // set dialog message
                        alertDialogBuilder
                                .setMessage(getString(R.string.msg_activar_sericios_ubicacion))
                                .setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens the system location settings screen.
                                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(callGPSSettingIntent);
                                    }
                                });
                        alertDialogBuilder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    }
                });
            }

            @Override
            public void onGpsDisableNewApi(final Status status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(
                                    MapaSeleccionOrigen.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onGpsEnableSuccess() {

            }

            @Override
            public void onGooglePlayServicesDisable(int errorCode) {
            }
        };
        // The previous client is stopped first, so only one listener receives updates.
        if (gps != null) gps.stopLocationUpdates();
        gps = new Gps(getApplicationContext(), listener);
        gps.setLocationListener(listener);
        // A cached fix only moves the osmdroid map. positionOrigen and the lookups wait for the
        // listener's first fix.
        Location ultimaUbicacion = gps.getLastLocation();
        if (ultimaUbicacion != null) {
            IMapController mapController = this.mapView.getController();
            mapController.setZoom(18.0);
            mapController.animateTo(new GeoPoint(ultimaUbicacion.getLatitude(), ultimaUbicacion.getLongitude()));
        }
    }

    @Override
    public void onDestroy() {
        if (gps != null) {
            gps.stopLocationUpdates();
            gps = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_ORIGEN: {

                // Para cada permiso que estamos solicitando se te informa
                // si el usuario autorizo o deniego el permiso, para este caso
                // los indices son la misma cantidad, por lo tanto se realiza
                // la logica con base a esto.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Fase 2: Con los permisos otorgados se centra el mapa en la ubicacion GPS

                    centrarUbicacionGps();
                } else {

                    // Fase 2: Los permisos no fueron otorgados, se avisa al usuario

                    showToast(getString(R.string.msg_permisos_ubicacion_obligatorios));

                }
            }
        }

    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ibtnUbicacionUsuario) {
            verificarPermisosGps();
        } else if (id == R.id.fabAceptar) {
            aceptarOrigen();

        }
    }

    /**
     * First refuses when idCiudad is 0, then requires both coordinates to be non-zero. For
     * example, idCiudad 5 with point (-2.9, -79.0) returns RESULT_LOCATION_ORIGEN and finishes;
     * idCiudad 0 only shows the no-service message.
     */
    private void aceptarOrigen() {
        if (idCiudad == 0) {
            // The no-service message is followed by a space and the app name string.
            showToast(getString(R.string.msg_sin_servicio_solictud) + " " + getString(R.string.app_name_ktaxi));
            return;
        }
        Intent intent = new Intent();
        if (positionOrigen.getLt() != 0 && positionOrigen.getLg() != 0) {
            intent.putExtra("positionOrigen", positionOrigen);
            // The street and neighbourhood extras can be null if their responses have not arrived
            // yet.
            intent.putExtra("callePrincipal", callePrincipalOrigen);
            intent.putExtra("calleSecundaria", calleSecundariaOrigen);
            intent.putExtra("barrio", barrioOrigen);
            intent.putExtra("idCiudad", idCiudad);

            setResult(RESULT_LOCATION_ORIGEN, intent);
            finish();
        } else {
            showToast(getString(R.string.msg_coloque_origen));
        }
    }

    //DireccionListener
    private DireccionRequest.DireccionListner direccionListner = new DireccionRequest.DireccionListner() {

        @Override
        public void onResponseDireccion(DatosDireccion direccion) {

            String calle1 = direccion.getSt1();
            String calle2 = direccion.getSt2();

            if (calle1 != null && calle2 != null) {

                // A first street containing "Carrera" is moved to second place. For example, st1
                // "Carrera 7" and st2 "Calle 45" give the label "Calle 45 y Carrera 7".
                if (calle1.contains("Carrera") || calle1.contains("carrera")) {
                    callePrincipalOrigen = calle2;
                    calleSecundariaOrigen = calle1;
                } else {
                    callePrincipalOrigen = calle1;
                    calleSecundariaOrigen = calle2;
                }
                // Joins with "e" instead of "y", the Spanish rule before an i sound. The test
                // checks whether the second street starts with "i" in either case.
                if (calleSecundariaOrigen.startsWith("I") || calleSecundariaOrigen.startsWith("i")) {
                    tvCallePrincipal.setText(callePrincipalOrigen + " e " + calleSecundariaOrigen);
                } else {
                    tvCallePrincipal.setText(callePrincipalOrigen + " y " + calleSecundariaOrigen);
                }

            }

            // With a single street, calleSecundariaOrigen is emptied so it carries no name from an
            // earlier point.
            if (calle1 != null && calle2 == null) {
                callePrincipalOrigen = calle1;
                calleSecundariaOrigen = "";
                tvCallePrincipal.setText(calle1);
            }

            // When both streets are null, none of these branches runs, and the previous label and
            // fields stay.
            if (calle1 == null && calle2 != null) {
                callePrincipalOrigen = calle2;
                calleSecundariaOrigen = "";
                tvCallePrincipal.setText(calle2);
            }


        }

        // Address errors leave the previous street fields and label unchanged.
        @Override
        public void onError(String error) {

        }

        // Exceptions also keep the previous street values.
        @Override
        public void onException() {

        }
    };


    /**
     * Decides whether the current point can be accepted. en == 1 sets idCiudad from idC; any other
     * en clears it.
     */
    ServiciosBaseRequest.ServiciosListener serviciosListener = new ServiciosBaseRequest.ServiciosListener() {
        @Override
        public void onResponse(RespuestaServicios respuestaServicios) {
            if (respuestaServicios.getEn() == 1) {
                idCiudad = respuestaServicios.getIdC();
                // The neighbourhood is shown only when present. Otherwise barrioOrigen is emptied,
                // so no name from an earlier point is returned.
                if (respuestaServicios.getnB() != null) {
                    tvBarrioCiudad.setText(respuestaServicios.getnB());
                    barrioOrigen = respuestaServicios.getnB();
                    tvBarrioCiudad.setVisibility(View.VISIBLE);
                } else {
                    barrioOrigen = "";
                    tvBarrioCiudad.setVisibility(View.GONE);
                }
            } else {
                // An unsupported point blocks acceptance. barrioOrigen and its label keep their
                // earlier values.
                idCiudad = 0;
            }
        }

        @Override
        public void onError(String error) {
            // Disables the accept button; idCiudad keeps its previous value.
            fabAceptar.setEnabled(false);
        }

        @Override
        public void onException() {
            // Clears idCiudad, so acceptance is refused until a later successful response.
            idCiudad = 0;
        }
    };
}
