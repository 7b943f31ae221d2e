/*
 * Lets the user pick a delivery destination by panning a map under a fixed center pin, and returns
 * that point with its street names to the calling activity. The map-source preference decides
 * whether a Google map or an osmdroid map is shown. When the map settles (camera idle on Google,
 * finger lifted on osmdroid), the center is stored in positionDestino and two lookups start: a
 * reverse-geocode whose listener fills the street fields and label, and an active-services query
 * whose listener fills the neighborhood. The start point comes from the "positionDestino" extra,
 * or else the last saved position followed by a single GPS fix. Favorites and history can return a
 * stored address at once, with "completo" true instead of false.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosDireccion;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.DireccionRequest;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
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

/**
 * Asynchronous callbacks write positionDestino, the street fields and barrioDestino, and
 * aceptarDestino reads them, so the result holds whatever the latest responses left there.
 */
public class MapaSeleccionDestino extends BaseMapActivity {
    @BindView(R.id.cardDetalle)
    CardView cardDetalle;
    @BindView(R.id.tvCallePrincipal)
    TextView tvCallePrincipal;
    @BindView(R.id.tvBarrioCiudad)
    TextView tvBarrioCiudad;
    @BindView(R.id.fabAceptar)
    FloatingActionButton fabAceptar;
    @BindView(R.id.ivPin)
    ImageView ivPin;

    public static final int REQUEST_LOCATION_DESTINO = 1601;
    /**
     * Passed to setResult on every successful exit, both map picks and stored entries, in place of
     * RESULT_OK, so callers must compare against this value.
     */
    public static final int RESULT_LOCATION_DESTINO = 2;
    /**
     * A zero latitude or longitude counts as unset in onCreate, verificarPermisosGps and
     * aceptarDestino. The field can be replaced by the intent extra or the saved position, so it
     * may be null.
     */
    private Position positionDestino = new Position();
    /**
     * Filled only by the lookup listeners and sent unchanged in the result; they stay null if no
     * response has arrived before the user accepts.
     */
    private String callePrincipalDestino, calleSecundariaDestino, barrioDestino;


    /**
     * Non-null only while a fix is awaited: centrarUbicacionGps creates it, and locationListener
     * or onDestroy stops it and clears it.
     */
    private Gps gps;
    private Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            // The first non-null fix is saved as the last position, looked up, centered on and
            // made the destination. GPS is then shut down, so only that one fix is used.
            if (location != null) {
                IGeoPoint iGeoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());

                SesionManager sesionManager = new SesionManager(getApplicationContext());
                sesionManager.saveLastPostion(new Position(location.getLatitude(), location.getLongitude()));

                ServiciosBaseRequest serviciosRequest = new ServiciosBaseRequest(getApplicationContext());
                // The services query takes the selected point first and the device's last known
                // location second; here both come from the GPS.
                Location locationAux = gps.getLastLocation(getApplicationContext());
                serviciosRequest.obtenerServiciosActivos(iGeoPoint.getLatitude(), iGeoPoint.getLongitude(), locationAux.getLatitude(), locationAux.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                direccionRequest.obtenerDireccion(iGeoPoint.getLatitude(), iGeoPoint.getLongitude());
                // Only the map matching the preference is moved. googleMap is set asynchronously,
                // so before it is ready the camera stays put, but positionDestino is still updated
                // below.
                if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (googleMap != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                } else {
                    IMapController mapController = mapView.getController();
                    mapController.setZoom(18d);
                    mapController.setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
                }
                if (positionDestino == null)
                    positionDestino = new Position();
                positionDestino.setLt(location.getLatitude());
                positionDestino.setLg(location.getLongitude());
                // Clearing gps lets a later centrarUbicacionGps call create a fresh tracker
                // instead of reusing a stopped one.
                gps.stopLocationUpdates();
                gps.onstop();
                gps = null;
            }
        }

        @Override
        public void onGooglePlayServicesDisable(int errorCode) {

        }

        @Override
        public void onGpsDisable() {


            // Dialogs must be built on the UI thread, so the builder runs through runOnUiThread
            // whatever thread delivered this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MapaSeleccionDestino.this);
                    builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));
                    builder.setPositiveButton(getString(R.string.str_ajustes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system location settings; nothing here waits for a
                                    // result, and the user returns by hand.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    builder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });

        }

        @Override
        public void onGpsDisableNewApi(final Status status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shows the system prompt to turn location on; the answer comes back to
                        // this activity under Gps.REQUEST_CHECK_SETTINGS.
                        status.startResolutionForResult(MapaSeleccionDestino.this, Gps.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsEnableSuccess() {

        }
    };

    /**
     * Turns a reverse-geocode answer into callePrincipalDestino and calleSecundariaDestino and the
     * tvCallePrincipal label. The four st1/st2 null cases are mutually exclusive, so exactly one
     * branch runs.
     */
    private DireccionRequest direccionRequest = new DireccionRequest(new DireccionRequest.DireccionListner() {
        @Override
        public void onResponseDireccion(DatosDireccion datosDireccion) {
            String callePrincipal;
            String calleSecundaria;
            if (datosDireccion.getSt1() != null && datosDireccion.getSt2() != null) {
                // A first street containing "Carrera" or "carrera" is demoted to secondary. For
                // example, st1 "Carrera 7" and st2 "Calle 72" give primary "Calle 72" and the
                // label "Calle 72 y Carrera 7".
                if (datosDireccion.getSt1().contains("Carrera") || datosDireccion.getSt1().contains("carrera")) {
                    callePrincipal = datosDireccion.getSt2();
                    calleSecundaria = datosDireccion.getSt1();
                } else {
                    callePrincipal = datosDireccion.getSt1();
                    calleSecundaria = datosDireccion.getSt2();
                }

                callePrincipalDestino = callePrincipal;
                calleSecundariaDestino = calleSecundaria;

                // Spanish uses "e" instead of "y" before a word starting with an i sound. The
                // check looks at the secondary street's first letter, in either case.
                if (calleSecundariaDestino.startsWith("I") || calleSecundariaDestino.startsWith("i"))
                    tvCallePrincipal.setText(callePrincipalDestino + " e " + calleSecundariaDestino);
                else
                    tvCallePrincipal.setText(callePrincipalDestino + " y " + calleSecundariaDestino);
            }

            // Only a primary street is known here; the secondary field is emptied so it carries
            // no name from an earlier point.
            if (datosDireccion.getSt1() != null && datosDireccion.getSt2() == null) {
                callePrincipalDestino = datosDireccion.getSt1();
                calleSecundariaDestino = "";
                tvCallePrincipal.setText(datosDireccion.getSt1());
            }

            // Only the second street is known, so it is promoted to primary.
            if (datosDireccion.getSt1() == null && datosDireccion.getSt2() != null) {
                callePrincipalDestino = datosDireccion.getSt2();
                calleSecundariaDestino = "";
                tvCallePrincipal.setText(datosDireccion.getSt2());
            }

            // With neither street known, both fields are emptied and the label shows a loading
            // text until a later response replaces it.
            if (datosDireccion.getSt1() == null && datosDireccion.getSt2() == null) {
                callePrincipalDestino = "";
                calleSecundariaDestino = "";
                tvCallePrincipal.setText("Cargando dirección...");
            }
        }

        @Override
        public void onError(String s) {

        }

        @Override
        public void onException() {

        }
    });

    @Override
    public void onMapInit() {

    }

    /**
     * Created once in onCreate and shared by the camera-idle, touch and startup lookups.
     */
    private ServiciosBaseRequest serviciosPresenter;
    ServiciosBaseRequest.ServiciosListener serviciosListener = new ServiciosBaseRequest.ServiciosListener() {
        @Override
        public void onResponse(RespuestaServicios respuestaServicios) {
            // Only responses with en equal to 1 are applied; any other value leaves the label and
            // barrioDestino as they were.
            if (respuestaServicios.getEn() == 1) {
                if (respuestaServicios.getnB() != null) {
                    // The label reads "neighborhood, city"; nB "Centro" and nC "Sur" show "Centro,
                    // Sur". Only the neighborhood is kept for the result.
                    tvBarrioCiudad.setText(respuestaServicios.getnB() + ", " + respuestaServicios.getnC());
                    barrioDestino = respuestaServicios.getnB();
                    tvBarrioCiudad.setVisibility(View.VISIBLE);
                } else {
                    // A null neighborhood empties barrioDestino and hides the label, so an earlier
                    // point's neighborhood is neither shown nor returned.
                    barrioDestino = "";
                    tvBarrioCiudad.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onException() {

        }
    };
    TransitionDrawable myTransitionDrawable;
    /**
     * Shared by inicarAnimacion and pararAnimacion, and built once in initAnim after views are
     * bound.
     */
    AlphaAnimation fadeOut, fadeIn;

    private void initAnim() {
        // marker_anim is cast to a TransitionDrawable; with cross-fade on, the first layer fades
        // out while the second fades in.
        myTransitionDrawable = (TransitionDrawable)
                getResources().getDrawable(R.drawable.marker_anim);
        myTransitionDrawable.setCrossFadeEnabled(true);
        ivPin.setImageDrawable(myTransitionDrawable);

        // Both animations run for 150 ms between alpha 0.2 and 1.0. setFillAfter keeps the end
        // alpha, so the views stay dimmed during a drag instead of snapping back to full opacity.
        fadeIn = new AlphaAnimation((float) 0.2, (float) 1.0);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(150);

        fadeOut = new AlphaAnimation((float) 1.0, (float) 0.2);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(150);
    }

    /**
     * Drag start: the button and the card dim to 0.2 and the pin moves to its second layer over
     * 150 ms.
     */
    private void inicarAnimacion() {
        fabAceptar.startAnimation(fadeOut);
        cardDetalle.startAnimation(fadeOut);
        myTransitionDrawable.startTransition(150);
    }

    /**
     * Drag end restores full opacity. resetTransition puts the pin straight back on its first
     * layer after the reverse is started.
     */
    private void pararAnimacion() {
        fabAceptar.startAnimation(fadeIn);
        cardDetalle.startAnimation(fadeIn);
        myTransitionDrawable.reverseTransition(150);
        myTransitionDrawable.resetTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_seleccion_destino);
        // Binding must come before initAnim, which writes into ivPin.
        ButterKnife.bind(this);
        initAnim();
        serviciosPresenter = new ServiciosBaseRequest(getApplicationContext());
        // The extra is absent when the caller supplies no point, leaving null; the checks below
        // handle that.
        positionDestino = (com.solnevel.ktxcore.data.models.Position) getIntent().getSerializableExtra("positionDestino");
        mapView = (MapView) findViewById(R.id.mapView);
        // If the token listener reports false, the osmdroid map falls back to the public
        // OpenStreetMap Mapnik tiles.
        mapView = new MapViewConfig().configure(getApplicationContext(), true, mapView, new MapboxRequest.MBTokenListener() {
            @Override
            public void status(boolean status) {
                if (!status) {
                    mapView.setTileSource(TileSourceFactory.MAPNIK);
                }
            }
        });

        // With the Google source, the Google view is shown and the osmdroid view is hidden; the
        // hidden view is still configured here.
        if (new SesionManager(this).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = (com.google.android.gms.maps.MapView) findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            // A Google MapView needs its host's onCreate forwarded before it can load the map.
            mapViewGoogle.onCreate(savedInstanceState);
            // Gets to GoogleMap from the MapView and does initialization stuff
            mapViewGoogle.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // Keeping the map in a field lets locationListener and verificarPermisosGps
                    // move the camera; until this callback runs, googleMap is null.
                    MapaSeleccionDestino.this.googleMap = googleMap;

                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    // Starts at zoom 15 over the country coordinates from UtilMap. A passed
                    // destination with both coordinates nonzero then takes over.
                    GeoPoint geoPoint = new UtilMap().obtenerCoordenadasPais(getApplicationContext());
                    LatLng coordenadas = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(coordenadas));
                    if (positionDestino != null)
                        if (positionDestino.getLt() != 0 && positionDestino.getLg() != 0) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(positionDestino.getLt(), positionDestino.getLg())));
                        }

                    // Runs after every settled camera move, including the initial moveCamera
                    // calls. So the start point is also looked up and stored as the destination
                    // without any drag.
                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            pararAnimacion();
                            LatLng latLng = googleMap.getCameraPosition().target;
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            Location location = new Gps().getLastLocation(getApplicationContext());
                            serviciosPresenter.obtenerServiciosActivos(latLng.latitude, latLng.longitude, location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                            direccionRequest.obtenerDireccion(latLng.latitude, latLng.longitude);
                            if (positionDestino == null)
                                positionDestino = new Position();
                            positionDestino.setLt(latLng.latitude);
                            positionDestino.setLg(latLng.longitude);
                        }
                    });
                }
            });
        }



        // A preset destination with nonzero coordinates centers the osmdroid map at zoom 18 and
        // runs both lookups once, whatever the map source, and skips GPS. Otherwise, the
        // saved-position and permission path runs.
        if (positionDestino != null) {
            if (positionDestino.getLt()!=0&&positionDestino.getLg()!=0) {
                mapView.getController().setZoom(18d);
                mapView.getController().setCenter(new GeoPoint(positionDestino.getLt(), positionDestino.getLg()));
                SesionManager sesionManager = new SesionManager(getApplicationContext());
                Location location = new Gps().getLastLocation(getApplicationContext());
                serviciosPresenter.obtenerServiciosActivos(positionDestino.getLt(), positionDestino.getLg(), location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                direccionRequest.obtenerDireccion(positionDestino.getLt(), positionDestino.getLg());
            }else{
                verificarPermisosGps();
            }
        } else {
            verificarPermisosGps();
        }
        // On the osmdroid map a press dims the controls. Lifting the finger reads the map center,
        // runs both lookups and stores the center as the destination.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inicarAnimacion();
                        break;
                    case MotionEvent.ACTION_UP:
                        pararAnimacion();
                        IGeoPoint point = mapView.getMapCenter();
                        SesionManager sesionManager = new SesionManager(getApplicationContext());
                        Location location = new Gps().getLastLocation(getApplicationContext());

                        serviciosPresenter.obtenerServiciosActivos(point.getLatitude(), point.getLongitude(), location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                        direccionRequest.obtenerDireccion(point.getLatitude(), point.getLongitude());
                        if (positionDestino == null)
                            positionDestino = new Position();
                        positionDestino.setLt(point.getLatitude());
                        positionDestino.setLg(point.getLongitude());
                        break;
                }
                // Returning false leaves the event unconsumed, so the map still pans and zooms on
                // the same touches.
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 matches the requestPermissions call in verificarPermisosGps.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    centrarUbicacionGps();

                } else {
                    // On denial only a toast is shown; the map stays on whatever point it already
                    // has.
                    showToast(getString(R.string.msg_permisos_ubicacion_obligatorios));
                }
                return;
            }
        }
    }

    @OnClick
    public void onClick(View v) {
        // The binding routes fabAceptar's clicks here; any other view id is ignored.
        if (v.getId() == R.id.fabAceptar) {
            aceptarDestino();
        }
    }

    /**
     * First centers on the last position saved in the session and runs the lookups when a network
     * is available. It then either starts GPS or asks for fine-location permission, whose answer
     * arrives in onRequestPermissionsResult.
     */
    private void verificarPermisosGps() {

        SesionManager sesionManager = new SesionManager(getApplicationContext());
        // This replaces positionDestino, including a passed one with zero coordinates, and leaves
        // null if nothing was saved.
        positionDestino = sesionManager.getLastPostion();
        if (positionDestino != null)
            if (positionDestino.getLt()!=0&&positionDestino.getLg()!=0) {
                if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    LatLng latLng = new LatLng(positionDestino.getLt(), positionDestino.getLg());
                    if (googleMap != null) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    }

                    if (isConexcionRedEstablecida()) {
                        SesionManager sesion = new SesionManager(getApplicationContext());
                        direccionRequest.obtenerDireccion(latLng.latitude, latLng.longitude);
                        Location locationAux = new Gps().getLastLocation(getApplicationContext());
                        serviciosPresenter.obtenerServiciosActivos(latLng.latitude, latLng.longitude, locationAux.getLatitude(), locationAux.getLongitude(), sesion.getUser().getId(), serviciosListener);
                    }
                } else {
                    IMapController mapController = mapView.getController();
                    mapController.setZoom(18d);
                    GeoPoint point = new GeoPoint(positionDestino.getLt(), positionDestino.getLg());
                    // The osmdroid map animates to the saved point, while the startup and GPS
                    // paths jump straight there.
                    mapController.animateTo(point);
                    if (isConexcionRedEstablecida()) {
                        SesionManager sesion = new SesionManager(getApplicationContext());
                        direccionRequest.obtenerDireccion(point.getLatitude(), point.getLongitude());
                        Location locationAux = new Gps().getLastLocation(getApplicationContext());
                        serviciosPresenter.obtenerServiciosActivos(point.getLatitude(), point.getLongitude(), locationAux.getLatitude(), locationAux.getLongitude(), sesion.getUser().getId(), serviciosListener);
                    }
                }
            }

        // With permission already held, GPS starts directly; otherwise the request uses code 1 and
        // tracking waits for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

        } else {
            centrarUbicacionGps();
        }
    }

    /**
     * A tracker is created only when none is active, so repeated calls never run two at once. The
     * fix then arrives through locationListener.
     */
    private void centrarUbicacionGps() {
        if (gps == null) {
            gps = new Gps(getApplicationContext(), locationListener);
            gps.setLocationListener(locationListener);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a tracker still waiting for its fix, so no callback reaches the destroyed
        // activity.
        if (gps != null) {
            gps.stopLocationUpdates();
            gps.onstop();
            gps = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the map pick with "completo" false and no "referencia" extra, which tells the caller
     * that only the point and looked-up names are known.
     */
    private void aceptarDestino() {

        Intent intent = new Intent();
        // A null destination or any zero coordinate counts as not placed; a toast asks for a
        // destination and the screen stays open.
        if (positionDestino == null || positionDestino.getLt()==0||positionDestino.getLg()==0){
         showToast(getString(R.string.msg_coloque_destino));
         return;
        }
        intent.putExtra("positionDestino", positionDestino);
        intent.putExtra("callePrincipal", callePrincipalDestino);
        intent.putExtra("calleSecundaria", calleSecundariaDestino);
        intent.putExtra("barrioDestino", barrioDestino);
        intent.putExtra("completo", false);
        setResult(RESULT_LOCATION_DESTINO, intent);
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflar el menu; Esto agrega elementos a la barra de acción si está presente.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los clics en los elementos de la barra de acción aquí. La barra de acción
        // Manejará automáticamente los clics en el botón Home / Up, siempre y cuando especifique
        // Una actividad principal en AndroidManifest.xml.
        int id = item.getItemId();
        // Favorites and history open for a result; a chosen entry ends this screen in
        // onActivityResult.
        if (id == R.id.action_favoritos) {
            Intent intent = new Intent(MapaSeleccionDestino.this, FavoritosActivity.class);
            startActivityForResult(intent, FavoritosActivity.REQUEST_FAVORITO);
            return true;
        }


        if (id == R.id.action_historial) {
            Intent intent = new Intent(MapaSeleccionDestino.this, HistorialActivity.class);
            startActivityForResult(intent, HistorialActivity.REQUEST_HISTORIAL);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A history or favorite entry returned with RESULT_OK is passed straight back with its stored
     * streets, neighborhood and reference, and "completo" true. Any other result code leaves this
     * screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == HistorialActivity.REQUEST_HISTORIAL) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();

                // Both branches read the "solicitud" extra, but as different types: a history item
                // here and a favorite below.
                ItemHistorialSolicitud itemHistorialSolicitud = data.getParcelableExtra("solicitud");
                positionDestino = new Position(itemHistorialSolicitud.getLatitud(), itemHistorialSolicitud.getLongitud());
                intent.putExtra("positionDestino", positionDestino);
                intent.putExtra("callePrincipal", itemHistorialSolicitud.getCallePrincipal());
                intent.putExtra("calleSecundaria", itemHistorialSolicitud.getCalleSecundaria());
                intent.putExtra("barrioDestino", itemHistorialSolicitud.getBarrioCliente());
                intent.putExtra("referencia", itemHistorialSolicitud.getReferenciaCliente());
                intent.putExtra("completo", true);
                setResult(RESULT_LOCATION_DESTINO, intent);
                finish();
            }
        }

        if (requestCode == FavoritosActivity.REQUEST_FAVORITO) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent();
                ItemFavorito itemFavorito = data.getParcelableExtra("solicitud");
                positionDestino = new Position(itemFavorito.getLatitud(), itemFavorito.getLongitud());
                intent.putExtra("positionDestino", positionDestino);
                intent.putExtra("callePrincipal", itemFavorito.getCallePrincipal());
                intent.putExtra("calleSecundaria", itemFavorito.getCalleSecundaria());
                intent.putExtra("barrioDestino", itemFavorito.getBarrioCliente());
                intent.putExtra("referencia", itemFavorito.getReferenciaCliente());
                intent.putExtra("completo", true);
                setResult(RESULT_LOCATION_DESTINO, intent);
                finish();
            }
        }
    }

}
