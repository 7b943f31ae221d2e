/*
 * Runs the screen where the user picks a trip destination, by moving a map, by typing in a search
 * box, or by picking from favorites or history. Each time the map settles, the center is sent to
 * direccionRequest to get street names and to serviciosPresenter to get the neighborhood label;
 * both fill the detail card. Typing filters the locally stored history and favorites at once and
 * queries nearby places after a one-second pause. Confirming calls calcularValor with the origin
 * from the intent extras and latitudConsulta/longitudConsulta as destination, and on success
 * returns the response with RESULT_OK and finishes. The estado flag records whether the current
 * destination came from a list (true) or from the map (false), which decides the texts sent back.
 */
package com.solnevel.ktxcore.modulos.destino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosDireccion;
import com.solnevel.ktxcore.data.models.ItemDestino;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.LugaresCercanos;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.ResponseCalcularValor;
import com.solnevel.ktxcore.data.models.ResponseCoordenadasLugar;
import com.solnevel.ktxcore.data.models.ResponseLugaresCercanos;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.CalcularValorRequest;
import com.solnevel.ktxcore.data.peticiones.CoordenadasLugarRequest;
import com.solnevel.ktxcore.data.peticiones.DireccionRequest;
import com.solnevel.ktxcore.data.peticiones.LugaresCercanosRequest;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.MapViewConfig;
import com.solnevel.ktxcore.util.UtilMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Of the query listener's two callbacks, both return false, so no query is consumed here; the
 * search box used by this screen is the EditText watched in buscador.
 */
public class MapaDestino extends BaseMapActivity implements SearchView.OnQueryTextListener {

    public static final int RESULT_LOCATION_DESTINO = 2, REQUEST_LOCATION_DESTINO = 1701;

    /**
     * Pin drawable and card fades built in initAnim; touching the map plays them forward and a
     * settled map plays them back.
     */
    TransitionDrawable myTransitionDrawable;
    AlphaAnimation fadeIn, fadeOut;
    /**
     * Replaced in onCreate by the "positionDestino" extra, so it is null when that extra is
     * absent; map settles write the center into it, and the location listener recreates it when
     * null.
     */
    private Position positionDestino = new Position();
    /**
     * Both come from the intent extras (0 when a key is missing) and are sent to the fare, place
     * and coordinate requests.
     */
    private int idCiudad, idServicioActivo;
    /**
     * The origin comes from the extras. The consulta pair is the current candidate destination,
     * rewritten by map settles, list selections, place lookups and GPS fixes, and sent as the
     * destination when the fare is computed.
     */
    private double latitudOrigen, longitudOrigen, latitudConsulta,
            longitudConsulta;
    /**
     * The *Destino street names come from reverse geocoding and the *Consulta names from a list
     * selection. imei is the session user's, and timeStanD is set once per activity and reused in
     * every request digest.
     */
    private String callePrincipalDestino, calleSecundariaDestino,
            callePrincipalConsulta, calleSecundariaConsulta, barrioDestino,
            imei, timeStanD;
    /**
     * itemDestinoList holds stored history followed by favorites for local filtering;
     * filteredModelList is the latest local match, placed ahead of remote results.
     */
    AdaptadorFiltroDestino adaptadorFiltroDestino;
    List<ItemDestino> itemDestinoList, filteredModelList;
    /**
     * Loaded in onCreate for the session user and then converted into itemDestinoList.
     */
    private List<ItemHistorialSolicitud> itemHistorialSolicitudList;
    private List<ItemFavorito> itemFavoritoList;

    //UI
    @BindView(R.id.btn_confirmar_destino)
    Button btnConfirmarDestino;
    @BindView(R.id.btn_cancelar)
    Button btnCancelar;
    @BindView(R.id.cardDetalle)
    CardView cardDetalle;
    @BindView(R.id.cont_ultimos_registros)
    LinearLayout contUltimosRegistros;
    @BindView(R.id.recycler_filtro)
    RecyclerView recyclerFiltro;
    @BindView(R.id.recycler_ultimos)
    RecyclerView recyclerUltimos;
    @BindView(R.id.edit_buscador)
    EditText editBuscador;
    @BindView(R.id.cont_ver_todos)
    LinearLayout contVerTodos;
    @BindView(R.id.cont_filtro_buscador)
    LinearLayout contFiltroBuscador;
    @BindView(R.id.cont_ir_mapa)
    LinearLayout contIrMapa;
    @BindView(R.id.cont_ver_favoritos)
    LinearLayout contVerFavoritos;
    @BindView(R.id.cont_ver_historial)
    LinearLayout contVerHistorial;
    @BindView(R.id.ll_mensaje_aviso)
    LinearLayout llMensajeAviso;
    @BindView(R.id.tvCallePrincipal)
    TextView tvCallePrincipal;
    @BindView(R.id.tvBarrioCiudad)
    TextView tvBarrioCiudad;
    @BindView(R.id.tv_mensaje_aviso)
    TextView tvMensajeAviso;
    @BindView(R.id.btn_atras)
    ImageView btnAtras;
    @BindView(R.id.ivPin)
    ImageView ivPin;

    /**
     * True after a list selection; cleared by a map gesture, a failed place lookup or a finished
     * confirm. obtenerCalcularValor reads it to choose between the stored street names and the
     * on-screen labels.
     */
    protected boolean estado;
    /**
     * Non-null only between centrarUbicacionGps and the first location fix.
     */
    private Gps gps;
    private LugaresCercanos lugaresCercanos;
    private ServiciosBaseRequest serviciosPresenter;

    /**
     * Expects the extras idCiudad, idServicioActivo, latitudOrigen and longitudOrigen, with
     * positionDestino optional. Views must be bound before initAnim and buscador, because both use
     * bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destino);
        ButterKnife.bind(this);
        initAnim();
        Bundle extras = getIntent().getExtras();
        idCiudad = extras.getInt("idCiudad");
        idServicioActivo = extras.getInt("idServicioActivo");
        latitudOrigen = extras.getDouble("latitudOrigen");
        longitudOrigen = extras.getDouble("longitudOrigen");
        lugaresCercanos = new LugaresCercanos();
        itemHistorialSolicitudList = new ArrayList<>();
        itemFavoritoList = new ArrayList<>();
        itemDestinoList = new ArrayList<>();
        // The watcher reads itemDestinoList when text changes, so it may be registered before that
        // list is filled below.
        buscador();
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        itemHistorialSolicitudList = ItemHistorialSolicitud.getAll(user.getId());
        itemFavoritoList = ItemFavorito.getAll(user.getId());
        // History entries come first and favorites after them, and filterDestino keeps that order.
        itemDestinoList.addAll(ItemHistorialSolicitud.convertirHistorial(itemHistorialSolicitudList));
        itemDestinoList.addAll(ItemFavorito.convertirFavorito(itemFavoritoList));
        imei = user.getImei();
        // Milliseconds since the epoch as text, e.g. "1700000000000"; it does not change while the
        // activity lives, so all requests from this screen share it.
        timeStanD = new Date().getTime() + "";
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerFiltro.setLayoutManager(layoutManager);
        serviciosPresenter = new ServiciosBaseRequest(getApplicationContext());

        positionDestino = ((Position) getIntent().getSerializableExtra("positionDestino"));
        mapView = (MapView) findViewById(R.id.mapView);
        MapViewConfig mapViewConfig = new MapViewConfig();
        // configure returns the view to use. When the status callback reports false, tiles fall
        // back to osmdroid's MAPNIK source.
        mapView = mapViewConfig.configure(getApplicationContext(), true, mapView,
                new MapboxRequest.MBTokenListener() {
                    @Override
                    public void status(boolean status) {
                        if (!status) {
                            mapView.setTileSource(TileSourceFactory.MAPNIK);
                        }
                    }
                });
        // With the Google preference the Google view is shown and the osmdroid view is hidden, but
        // the osmdroid view still gets the setup and the touch listener below.
        if (new SesionManager(this).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = (com.google.android.gms.maps.MapView) findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            mapViewGoogle.onCreate(savedInstanceState);
            mapViewGoogle.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // Stored in the inherited field so centrarMapa and the location listener can
                    // move it; until this runs googleMap is null, and centrarMapa checks for that.
                    MapaDestino.this.googleMap = googleMap;
                    // A missing style resource is ignored and the default style stays.
                    try {
                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(MapaDestino.this, R.raw.style_json));

                    } catch (Resources.NotFoundException e) {
                    }
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    UtilMap utilMap = new UtilMap();
                    // The camera first shows the country's coordinates at zoom 15, then jumps to
                    // the passed destination if there is one.
                    GeoPoint geoPoint = utilMap.obtenerCoordenadasPais(getApplicationContext());
                    LatLng miPosicion = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(miPosicion));

                    // A zero in either coordinate is treated as no destination, so the camera
                    // stays on the country point.
                    if (positionDestino != null && positionDestino.getLt() != 0 && positionDestino.getLg() != 0) {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(positionDestino.getLt(), positionDestino.getLg())));
                    }

                    googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                        @Override
                        public void onCameraMoveStarted(int reason) {
                            // Only user gestures clear estado; moves made by centrarMapa after a
                            // list selection keep it true, so the selected street names survive
                            // their own camera move.
                            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                                estado = false;
                            }
                        }
                    });

                    // Idle fires after every move, programmatic ones included, so the address,
                    // neighborhood and consulta coordinates are refreshed to the camera target
                    // each time.
                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            pararAnimacion();
                            LatLng lc = googleMap.getCameraPosition().target;
                            latitudConsulta = lc.latitude;
                            longitudConsulta = lc.longitude;
                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            Gps gps = new Gps();
                            // The device's last known location is sent as a second coordinate pair
                            // alongside the map center.
                            Location location = gps.getLastLocation(getApplicationContext());
                            serviciosPresenter.obtenerServiciosActivos(lc.latitude, lc.longitude, location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                            direccionRequest.obtenerDireccion(lc.latitude, lc.longitude);
                            positionDestino.setLt(lc.latitude);
                            positionDestino.setLg(lc.longitude);
                        }
                    });
                }
            });
        }
        // Runs for either map choice. It zooms the osmdroid map to the passed destination and,
        // since no touch will trigger it, queries services and address for that point at once. It
        // also seeds the consulta coordinates so that confirming without moving uses this point.
        if (positionDestino != null && positionDestino.getLt() != 0 && positionDestino.getLg() != 0) {
            IMapController mapController = mapView.getController();
            mapController.setZoom(18.0);
            mapView.getController().animateTo(new GeoPoint(positionDestino.getLt(), positionDestino.getLg()));

            sesionManager = new SesionManager(getApplicationContext());
            Location location = new Gps().getLastLocation(getApplicationContext());
            serviciosPresenter.obtenerServiciosActivos(positionDestino.getLt(), positionDestino.getLg(),
                    location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
            latitudConsulta = positionDestino.getLt();
            longitudConsulta = positionDestino.getLg();
            direccionRequest.obtenerDireccion(positionDestino.getLt(), positionDestino.getLg());
        }

        // On the osmdroid map, finger down starts the fade, a move clears estado, and finger up
        // reads the center at that moment and queries services and address for it. Returning false
        // lets the map still handle the gesture.
        mapView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        estado = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        pararAnimacion();
                        IGeoPoint iGeoPoint = mapView.getMapCenter();
                        latitudConsulta = iGeoPoint.getLatitude();
                        longitudConsulta = iGeoPoint.getLongitude();
                        SesionManager sesionManager = new SesionManager(getApplicationContext());
                        Location location = new Gps().getLastLocation(getApplicationContext());
                        serviciosPresenter.obtenerServiciosActivos(iGeoPoint.getLatitude(), iGeoPoint.getLongitude(),
                                location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                        direccionRequest.obtenerDireccion(iGeoPoint.getLatitude(), iGeoPoint.getLongitude());
                        positionDestino.setLt(iGeoPoint.getLatitude());
                        positionDestino.setLg(iGeoPoint.getLongitude());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        inicarAnimacion();
                        break;
                }
                return false;
            }
        });


        // Opening the search panel hides confirm and shows cancel until the panel is closed.
        editBuscador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contFiltroBuscador.setVisibility(View.VISIBLE);
                btnConfirmarDestino.setVisibility(View.GONE);
                btnCancelar.setVisibility(View.VISIBLE);
            }
        });

        // Opens the search panel as soon as the screen starts.
        editBuscador.performClick();
        // While the panel is open this closes it instead of leaving. Setting the text to null
        // re-runs the watcher with length 0, which cancels a pending lookup and hides the results.
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contFiltroBuscador.getVisibility() == View.VISIBLE) {
                    contFiltroBuscador.setVisibility(View.GONE);
                    btnConfirmarDestino.setVisibility(View.VISIBLE);
                    ocultarTeclado();
                    editBuscador.setText(null);
                } else {
                    finish();
                }
            }
        });
        // Same reset as the back arrow with the panel open, but it never finishes the activity.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contFiltroBuscador.setVisibility(View.GONE);
                btnConfirmarDestino.setVisibility(View.VISIBLE);
                ocultarTeclado();
                editBuscador.setText(null);
            }
        });
        // Closes the panel so the user can pick the destination on the map.
        contIrMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contFiltroBuscador.setVisibility(View.GONE);
                btnConfirmarDestino.setVisibility(View.VISIBLE);
                ocultarTeclado();
                editBuscador.setText(null);
            }
        });
        // The chosen favorite comes back through onActivityResult under REQUEST_FAVORITO.
        contVerFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapaDestino.this, FavoritosActivity.class);
                startActivityForResult(intent, FavoritosActivity.REQUEST_FAVORITO);
            }
        });
        // The chosen trip comes back through onActivityResult under REQUEST_HISTORIAL.
        contVerHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapaDestino.this, HistorialActivity.class);
                startActivityForResult(intent, HistorialActivity.REQUEST_HISTORIAL);
            }
        });

        btnConfirmarDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtenerCalcularValor();
            }
        });
        // Fills the recent-entries list shown in the search panel.
        cargarUltimosRegistros();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Only request code 1 is handled. A first result of granted starts a one-time GPS fix via
     * centrarUbicacionGps; an empty or denied result shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                centrarUbicacionGps();
            } else {
                showToast(getString(R.string.msg_permisos_ubicacion_obligatorios));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The menu offers the same two sub-screens as the favorites and history rows.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_favoritos) {
            intent = new Intent(MapaDestino.this, FavoritosActivity.class);
            startActivityForResult(intent, FavoritosActivity.REQUEST_FAVORITO);
            return true;
        } else if (id == R.id.action_historial) {
            intent = new Intent(MapaDestino.this, HistorialActivity.class);
            startActivityForResult(intent, HistorialActivity.REQUEST_HISTORIAL);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapInit() {

    }

    /**
     * A history pick becomes an ItemDestino with tipo 3 and a favorite with tipo 2; since neither
     * is 1, seleccionDestinoItem uses the stored coordinates directly and requests the fare at
     * once. Both screens return the item under the "solicitud" key. A result other than RESULT_OK
     * does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        if (requestCode == HistorialActivity.REQUEST_HISTORIAL) {
            if (resultCode == Activity.RESULT_OK) {
                //obtemer el obj historial seleccionado

                ItemHistorialSolicitud selectedObj = data.getParcelableExtra("solicitud");

                positionDestino = new Position(selectedObj.getLatitud(), selectedObj.getLongitud());
                intent.putExtra("positionDestino", positionDestino);
                intent.putExtra("callePrincipal", selectedObj.getCallePrincipal());
                intent.putExtra("calleSecundaria", selectedObj.getCalleSecundaria());
                intent.putExtra("barrioDestino", selectedObj.getBarrioCliente());
                intent.putExtra("referencia", selectedObj.getReferenciaCliente());
                intent.putExtra("completo", true);

                ItemDestino destino = new ItemDestino();
                destino.setLatitudDestino(selectedObj.getLatitud());
                destino.setLongitudDestino(selectedObj.getLongitud());
                destino.setCallePrincipal(selectedObj.getCallePrincipal());
                destino.setCalleSecundario(selectedObj.getCalleSecundaria());
                destino.setBarrio(selectedObj.getBarrioCliente());
                destino.setReferencia(selectedObj.getReferenciaCliente());
                // The main street doubles as the alias, so filterDestino can match on it.
                destino.setAlias(selectedObj.getCallePrincipal());
                destino.setTipo(3);
                seleccionDestinoItem(destino);
            }
        }

        if (requestCode == FavoritosActivity.REQUEST_FAVORITO) {
            if (resultCode == Activity.RESULT_OK) {
                ItemFavorito selectedObj = data.getParcelableExtra("solicitud");
                positionDestino = new Position(selectedObj.getLatitud(), selectedObj.getLongitud());
                intent.putExtra("positionDestino", positionDestino);
                intent.putExtra("callePrincipal", selectedObj.getCallePrincipal());
                intent.putExtra("calleSecundaria", selectedObj.getCalleSecundaria());
                intent.putExtra("barrioDestino", selectedObj.getBarrioCliente());
                intent.putExtra("referencia", selectedObj.getReferenciaCliente());
                intent.putExtra("completo", true);
                ItemDestino destino = new ItemDestino();
                destino.setLatitudDestino(selectedObj.getLatitud());
                destino.setLongitudDestino(selectedObj.getLongitud());
                destino.setCallePrincipal(selectedObj.getCallePrincipal());
                destino.setCalleSecundario(selectedObj.getCalleSecundaria());
                destino.setBarrio(selectedObj.getBarrioCliente());
                destino.setReferencia(selectedObj.getReferenciaCliente());
                destino.setAlias(selectedObj.getCallePrincipal());
                destino.setTipo(2);
                seleccionDestinoItem(destino);
            }
        }
    }

    /**
     * Back behaves like the back arrow. Returning true stops the default back handling even when
     * the panel was only closed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (contFiltroBuscador.getVisibility() == View.VISIBLE) {
                    contFiltroBuscador.setVisibility(View.GONE);
                    btnConfirmarDestino.setVisibility(View.VISIBLE);
                    ocultarTeclado();
                    editBuscador.setText(null);
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the recent list from the user's latest favorites followed by latest history. addAll
     * is called on the returned favorites list, so that list must accept additions. The section is
     * hidden when both are empty, and a tap goes straight to seleccionDestinoItem.
     */
    private void cargarUltimosRegistros() {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        List<ItemDestino> itemDestinoList = ItemFavorito.obtenerUltimoFavoritos(user.getId());
        itemDestinoList.addAll(ItemHistorialSolicitud.obtenerUltimoHistorial(user.getId()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(MapaDestino.this, LinearLayoutManager.VERTICAL, false);
        recyclerUltimos.setLayoutManager(layoutManager);
        if (itemDestinoList.size() > 0) {
            contUltimosRegistros.setVisibility(View.VISIBLE);
            recyclerUltimos.setAdapter(new AdaptadorFiltroDestino(itemDestinoList, new AdaptadorFiltroDestino.OnClicklistener() {
                @Override
                public void onClic(ItemDestino item) {
                    seleccionDestinoItem(item);
                }
            }));
        } else {
            contUltimosRegistros.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when en is 1. With a neighborhood it shows "neighborhood, city", e.g. nB "Centro"
     * and nC "Norte" give "Centro, Norte", and keeps the neighborhood in barrioDestino. Without
     * one it empties barrioDestino and hides the label. Errors leave the label as it was.
     */
    private ServiciosBaseRequest.ServiciosListener serviciosListener = new ServiciosBaseRequest.ServiciosListener() {
        @Override
        public void onResponse(final RespuestaServicios respuestaServicios) {
            if (respuestaServicios.getEn() == 1) {
                if (respuestaServicios.getnB() != null) {
                    tvBarrioCiudad.setText(respuestaServicios.getnB() + ", " + respuestaServicios.getnC());
                    barrioDestino = respuestaServicios.getnB();
                    tvBarrioCiudad.setVisibility(View.VISIBLE);
                } else {
                    barrioDestino = "";
                    tvBarrioCiudad.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(String mensaje) {
        }

        @Override
        public void onException() {
        }
    };

    /**
     * Requests the fare from the origin to the consulta point behind a progress dialog. The first
     * digest is MD5(timeStanD + SHA256(imei + latitudOrigen)), and the second is SHA256(first
     * digest + timeStanD + longitudOrigen); doubles join as Java text, so -0.18 becomes "-0.18".
     */
    public void obtenerCalcularValor() {
        mostrarProgressDiealog(getString(R.string.msg_consultando_ruta));
        int idAplicativo = KtaxiSdk.getConfiguration().getIdAplicativo();
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        CalcularValorRequest.OnResponseCalcularValor onResponseStatus =
                new CalcularValorRequest.OnResponseCalcularValor() {
                    @Override
                    public void setResponseApi(ResponseCalcularValor response) {
                        // The progress dialog is hidden in all three callbacks; a null response
                        // only hides it.
                        ocultarProgressDialog();
                        if (response != null) {
                            if (response.getEn() == 1) {
                                // After a list selection, the stored names are sent back with the
                                // consulta coordinates written into the response.
                                if (estado) {
                                    Intent intent = new Intent();
                                    intent.putExtra("callePrincipal", callePrincipalConsulta);
                                    intent.putExtra("calleSecundaria", calleSecundariaConsulta);
                                    intent.putExtra("barrio", barrioDestino);
                                    response.setLatitudDestino(latitudConsulta);
                                    response.setLongitudDestino(longitudConsulta);
                                    response.setBarrioDestino(barrioDestino);
                                    response.setCallePrincipalDestino(callePrincipalConsulta);
                                    response.setCalleSecundariaDestino(calleSecundariaConsulta);
                                    intent.putExtra("response", response);
                                    // estado is cleared so a later confirm on a reopened screen
                                    // starts from the map text again.
                                    setResult(RESULT_OK, intent);
                                    estado = false;
                                    finish();
                                } else {
                                    // After a map pick, the texts come from the labels: the
                                    // secondary street and the neighborhood both take
                                    // tvBarrioCiudad, which after a map move holds "neighborhood,
                                    // city" set by serviciosListener.
                                    Intent intent = new Intent();
                                    intent.putExtra("callePrincipal", tvCallePrincipal.getText().toString());
                                    intent.putExtra("calleSecundaria", tvBarrioCiudad.getText().toString());
                                    intent.putExtra("barrio", tvBarrioCiudad.getText().toString());
                                    response.setBarrioDestino(tvBarrioCiudad.getText().toString());
                                    response.setCallePrincipalDestino(tvCallePrincipal.getText().toString());
                                    response.setCalleSecundariaDestino(tvBarrioCiudad.getText().toString());
                                    response.setLatitudDestino(latitudConsulta);
                                    response.setLongitudDestino(longitudConsulta);
                                    intent.putExtra("response", response);
                                    setResult(RESULT_OK, intent);
                                    estado = false;
                                    finish();
                                }
                            } else {
                                // On a refusal the server message is shown and the screen stays
                                // open for another try.
                                showToast(response.getM());
                            }
                        }
                    }

                    @Override
                    public void showRequestError(String msg) {
                        ocultarProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onException() {
                        ocultarProgressDialog();
                    }
                };
        new CalcularValorRequest(getApplicationContext(), onResponseStatus).calcularValor(
                sesionManager.getUser().getId(), idAplicativo, idCiudad, idServicioActivo,
                latitudOrigen, longitudOrigen, latitudConsulta, longitudConsulta, imei,
                MetodosValidacion.MD5(timeStanD + MetodosValidacion.SHA256(imei + latitudOrigen)),
                MetodosValidacion.SHA256(MetodosValidacion.MD5(timeStanD + MetodosValidacion.SHA256(imei + latitudOrigen)) + timeStanD + longitudOrigen),
                timeStanD);
    }

    /**
     * Queries nearby places for the typed filter. The first digest is SHA256(timeStanD +
     * MD5(imei)), and the second is MD5(first digest + timeStanD + imei). On success the list
     * shows local matches first, then the places; failures and exceptions are ignored.
     */
    public void obtenerLugaresCercanos(String filtro) {
        int idAplicativo = KtaxiSdk.getConfiguration().getIdAplicativo();
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        LugaresCercanosRequest.OnResponseLugaresCercanos onResponseStatus =
                new LugaresCercanosRequest.OnResponseLugaresCercanos() {
                    @Override
                    public void setResponseApi(ResponseLugaresCercanos response) {
                        if (response != null) {
                            if (response.getEn() == 1) {
                                List<ItemDestino> itemDestinoList = new ArrayList<>();
                                // filteredModelList was set by the same text change that scheduled
                                // this call, one second earlier.
                                itemDestinoList.addAll(filteredModelList);//AGREGAMOS LOS FILTRADOS
                                itemDestinoList.addAll(LugaresCercanos.convertirLugarCercano(response.getlC()));
                                adaptadorFiltroDestino = new AdaptadorFiltroDestino(itemDestinoList, new AdaptadorFiltroDestino.OnClicklistener() {
                                    @Override
                                    public void onClic(ItemDestino item) {
                                        ocultarTeclado();
                                        seleccionDestinoItem(item);
                                    }
                                });
                                recyclerFiltro.setAdapter(adaptadorFiltroDestino);
                                llMensajeAviso.setVisibility(View.GONE);
                            } else {
                                // A refusal message appears only when nothing is listed yet, so
                                // earlier results are not covered by it.
                                if (adaptadorFiltroDestino == null || adaptadorFiltroDestino.itemDestinoArrayList.size() == 0) {
                                    tvMensajeAviso.setText(response.getMensaje());
                                    llMensajeAviso.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void showRequestError(String msg) {
                    }

                    @Override
                    public void onException() {

                    }
                };
        new LugaresCercanosRequest(getApplicationContext(), onResponseStatus).
                obtenerLugaresCercanos(sesionManager.getUser().getId(), idAplicativo, idCiudad,
                        filtro, imei, MetodosValidacion.SHA256(timeStanD + MetodosValidacion.MD5(imei)),
                        MetodosValidacion.MD5(MetodosValidacion.SHA256(timeStanD + MetodosValidacion.MD5(imei)) + timeStanD + imei),
                        timeStanD);
    }

    /**
     * Tipo 1 entries only have names, so the coordinates are looked up from "secondary main" and
     * the user must still press confirm. Other entries carry coordinates: the panel closes, the
     * map centers and the fare is requested at once. Here the neighborhood fills the
     * secondary-street slot, e.g. barrio "Centro" shows "Centro" under the main street.
     */
    final void seleccionDestinoItem(ItemDestino itemDestino) {
        if (itemDestino.getTipo() == 1) {
            estado = true;
            obtenerCoordenadasLugar(itemDestino.getCalleSecundario() + " " + itemDestino.getCallePrincipal());
            callePrincipalConsulta = itemDestino.getCallePrincipal();
            calleSecundariaConsulta = itemDestino.getCalleSecundario();
        } else {//favoritos e historial
            estado = true;
            latitudConsulta = itemDestino.getLatitudDestino();
            longitudConsulta = itemDestino.getLongitudDestino();
            callePrincipalConsulta = itemDestino.getCallePrincipal();
            calleSecundariaConsulta = itemDestino.getBarrio();
            barrioDestino = itemDestino.getBarrio();
            contFiltroBuscador.setVisibility(View.GONE);
            editBuscador.setText(null);
            ocultarTeclado();
            btnConfirmarDestino.setVisibility(View.VISIBLE);
            tvCallePrincipal.setText(callePrincipalConsulta);
            tvBarrioCiudad.setText(calleSecundariaConsulta);
            centrarMapa(new GeoPoint(latitudConsulta, longitudConsulta));
            obtenerCalcularValor();
        }
    }

    /**
     * Both branches zoom to 18. With Google selected and the map not ready yet, the call does
     * nothing.
     */
    @Override
    public void centrarMapa(IGeoPoint geoPoint) {

        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                googleMap.moveCamera(CameraUpdateFactory.newLatLng((new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()))));

            }
        } else {
            IMapController mapController = mapView.getController();
            GeoPoint punto = new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude());
            mapController.setZoom(18.0);
            mapController.animateTo(punto);
        }
    }

    /**
     * Gets coordinates for a typed place. Unlike the other two requests, the city id comes before
     * the app id. The first digest is SHA256(timeStanD + MD5(imei + timeStanD)), and the second is
     * MD5(first digest + timeStanD).
     */
    public void obtenerCoordenadasLugar(String callePrincipal) {
        int idAplicativo = KtaxiSdk.getConfiguration().getIdAplicativo();
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        CoordenadasLugarRequest.OnResponseCoordenadasLugar onResponseStatus =
                new CoordenadasLugarRequest.OnResponseCoordenadasLugar() {
                    @Override
                    public void setResponseApi(ResponseCoordenadasLugar response) {
                        if (response != null) {
                            if (response.getEn() == 1) {
                                // A zero in either coordinate is ignored without notice: estado
                                // stays true and the panel stays open.
                                if (response.getL().getLat() != 0 && response.getL().getLng() != 0) {
                                    latitudConsulta = response.getL().getLat();
                                    longitudConsulta = response.getL().getLng();
                                    contFiltroBuscador.setVisibility(View.GONE);
                                    editBuscador.setText(null);
                                    ocultarTeclado();
                                    btnConfirmarDestino.setVisibility(View.VISIBLE);
                                    tvCallePrincipal.setText(callePrincipalConsulta);
                                    tvBarrioCiudad.setText(calleSecundariaConsulta);
                                    GeoPoint geoPoint = new GeoPoint(response.getL().getLat(), response.getL().getLng());
                                    centrarMapa(geoPoint);
                                }
                            } else {
                                // A refusal or exception clears estado so a later confirm uses the
                                // map labels; a request error changes nothing.
                                estado = false;
                                showToast(response.getMensaje());
                            }
                        }
                    }

                    @Override
                    public void showRequestError(String msg) {
                    }

                    @Override
                    public void onException() {
                        estado = false;
                        showToast(getString(R.string.msg_intente_mas_tarde));
                    }
                };
        new CoordenadasLugarRequest(getApplicationContext(), onResponseStatus).
                obtenerCoordenadasLugar(sesionManager.getUser().getId(), idCiudad, idAplicativo,
                        callePrincipal, imei, MetodosValidacion.SHA256(timeStanD + MetodosValidacion.MD5(imei + timeStanD)),
                        MetodosValidacion.MD5(MetodosValidacion.SHA256(timeStanD + MetodosValidacion.MD5(imei + timeStanD)) + timeStanD),
                        timeStanD);
    }

    /**
     * Debounce for remote place lookups, in milliseconds.
     */
    private static final long DELAY = 1000;// MILISEGUNDOS  DE ESPERA ANTES DE ENVIAR LA PEIICION

    /**
     * Only text of four or more characters is searched. Each change cancels the pending lookup and
     * schedules a new one, so typing "parq" then "parqu" within a second sends only "parqu". The
     * local filter runs at once, and when it finds nothing the previous adapter stays in place.
     */
    private void buscador() {
        editBuscador.addTextChangedListener(new TextWatcher() {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable workRunnable;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 3) {
                    handler.removeCallbacks(workRunnable);
                    workRunnable = new Runnable() {
                        @Override
                        public void run() {
                            obtenerLugaresCercanos(charSequence.toString());
                        }
                    };
                    handler.postDelayed(workRunnable, DELAY /*delay*/);
                    // The remote lookup was already scheduled above, so it still runs in this
                    // case.
                    if (itemDestinoList == null) {
                        contVerTodos.setVisibility(View.VISIBLE);
                        recyclerFiltro.setVisibility(View.GONE);
                        return;
                    }

                    contVerTodos.setVisibility(View.GONE);
                    recyclerFiltro.setVisibility(View.VISIBLE);
                    filteredModelList = filterDestino(itemDestinoList, charSequence.toString());
                    if (filteredModelList.size() > 0) {
                        adaptadorFiltroDestino = new AdaptadorFiltroDestino(filteredModelList, new AdaptadorFiltroDestino.OnClicklistener() {
                            @Override
                            public void onClic(ItemDestino item) {
                                seleccionDestinoItem(item);
                            }
                        });
                        recyclerFiltro.setAdapter(adaptadorFiltroDestino);
                    }
                } else {
                    // Short or cleared text cancels any pending lookup and hides both the list and
                    // the warning.
                    handler.removeCallbacks(workRunnable);
                    llMensajeAviso.setVisibility(View.GONE);
                    recyclerFiltro.removeAllViewsInLayout();
                    contVerTodos.setVisibility(View.VISIBLE);
                    recyclerFiltro.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Both fades last 150 ms and keep their end alpha, so the card stays at 0.2 from touch down
     * until fadeIn runs.
     */
    private void initAnim() {
        myTransitionDrawable = (TransitionDrawable) getResources().getDrawable(R.drawable.marker_anim);
        myTransitionDrawable.setCrossFadeEnabled(true);
        ivPin.setImageDrawable(myTransitionDrawable);
        fadeIn = new AlphaAnimation(0.2f, 1.0f);
        fadeIn.setFillAfter(true);
        fadeIn.setDuration(150);
        fadeOut = new AlphaAnimation(1.0f, 0.2f);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(150);

    }

    private void inicarAnimacion() {
        cardDetalle.startAnimation(fadeOut);
        myTransitionDrawable.startTransition(150);
    }

    /**
     * Reversing then resetting leaves the drawable on its first layer.
     */
    private void pararAnimacion() {
        cardDetalle.startAnimation(fadeIn);
        myTransitionDrawable.reverseTransition(150);
        myTransitionDrawable.resetTransition();
    }


    /**
     * Only one Gps exists at a time; the listener clears it after the first fix so the next call
     * builds a new one.
     */
    private void centrarUbicacionGps() {
        if (gps == null) {
            gps = new Gps(getApplicationContext(), locationListener);
            gps.setLocationListener(locationListener);
        }
    }


    /**
     * The first non-null fix becomes the consulta point: it is saved as the last position,
     * services and address are queried, the active map moves there and positionDestino is updated.
     * Updates then stop, and gps is cleared only after its last use here.
     */
    private Gps.LocationListener locationListener = new Gps.LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            if (location != null) {
                latitudConsulta = location.getLatitude();
                longitudConsulta = location.getLongitude();
                GeoPoint geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                SesionManager sesionManager = new SesionManager(getApplicationContext());
                Position position = new Position(location.getLatitude(), location.getLongitude());
                sesionManager.saveLastPostion(position);
                ServiciosBaseRequest serviciosBaseRequest = new ServiciosBaseRequest(getApplicationContext());
                Location locate = gps.getLastLocation(getApplicationContext());

                serviciosBaseRequest.obtenerServiciosActivos(geoPoint.getLatitude(), geoPoint.getLongitude(),
                        locate.getLatitude(), locate.getLongitude(), sesionManager.getUser().getId(), serviciosListener);
                direccionRequest.obtenerDireccion(geoPoint.getLatitude(), geoPoint.getLongitude());
                if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));

                } else {
                    IMapController mapController = mapView.getController();
                    mapController.setZoom(18.0);
                    mapController.animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
                }

                if (positionDestino == null) {
                    positionDestino = new Position();
                }
                positionDestino.setLt(location.getLatitude());
                positionDestino.setLg(location.getLongitude());
                gps.stopLocationUpdates();
                gps.onstop();
                gps = null;
            }
        }

        @Override
        public void onGooglePlayServicesDisable(int errorCode) {

        }

        // Shows the platform's enable-location prompt on the UI thread with request code 1.
        @Override
        public void onGpsDisableNewApi(final Status status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        status.startResolutionForResult(
                                MapaDestino.this,
                                1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onGpsEnableSuccess() {

        }

        // Offers location settings or a dismiss.
        @Override
        public void onGpsDisable() {
            //mostrar alerta
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapaDestino.this);
                    builder.setTitle(getString(R.string.msg_sericios_ubicacion_deshabilitados));
                    builder.setMessage(getString(R.string.msg_activar_sericios_ubicacion));

                    builder.setPositiveButton(getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            MapaDestino.this.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.show();
                }
            });

        }
    };

    /**
     * Built when the activity object is created, before onCreate. With both streets present, a
     * first street containing "Carrera" becomes the secondary one, so "Carrera 7" and "Calle 26"
     * show "Calle 26 y Carrera 7", while "Av. Amazonas" and "Inglaterra" show "Av. Amazonas e
     * Inglaterra". Errors leave the label as it was.
     */
    private DireccionRequest direccionRequest = new DireccionRequest(new DireccionRequest.DireccionListner() {
        @Override
        public void onResponseDireccion(DatosDireccion direccion) {

            String st1 = direccion.getSt1();
            String st2 = direccion.getSt2();

            if (st1 != null && st2 != null) {

                if (st1.contains("Carrera") || st1.contains("carrera")) {
                    callePrincipalDestino = st2;
                    calleSecundariaDestino = st1;
                } else {
                    callePrincipalDestino = st1;
                    calleSecundariaDestino = st2;
                }
                // The two streets are joined with " e " when the secondary street starts with "i"
                // in either case, and with " y " otherwise.
                if (calleSecundariaDestino.startsWith("I") || calleSecundariaDestino.startsWith("i")) {
                    tvCallePrincipal.setText(callePrincipalDestino + " e " + calleSecundariaDestino);
                } else {
                    tvCallePrincipal.setText(callePrincipalDestino + " y " + calleSecundariaDestino);
                }
            }
            // With only one street known, calleSecundariaDestino is emptied so it carries no name
            // from an earlier point.
            if (st1 != null && st2 == null) {
                callePrincipalDestino = st1;
                calleSecundariaDestino = "";
                tvCallePrincipal.setText(st1);
            }
            if (st1 == null && st2 != null) {
                callePrincipalDestino = st2;
                calleSecundariaDestino = "";
                tvCallePrincipal.setText(st2);
            }
            // With no street known, a loading text remains on screen.
            if (st1 == null && st2 == null) {
                callePrincipalDestino = "";
                calleSecundariaDestino = "";
                tvCallePrincipal.setText("Cargando dirección...");
            }
        }

        @Override
        public void onError(String msg) {

        }

        @Override
        public void onException() {

        }
    });

    /**
     * Lowercases the query and tests it as a substring of barrio, main street, secondary street,
     * reference and alias joined without separators, so a match can span fields: "norte" + "av 6"
     * gives "norteav 6", which "teav" matches. Null reference or alias counts as empty; the other
     * three must be non-null. Input order is kept.
     */
    final List<ItemDestino> filterDestino(List<ItemDestino> models, String query) {
        query = query.toLowerCase();
        final List<ItemDestino> filteredModelList = new ArrayList<>();
        String referencia, alias;
        for (ItemDestino model : models) {
            referencia = "";
            alias = "";
            if (model.getReferencia() != null)
                referencia = model.getReferencia();
            if (model.getAlias() != null)
                alias = model.getAlias();
            final String main = model.getBarrio().toLowerCase()
                    + model.getCallePrincipal().toLowerCase()
                    + model.getCalleSecundario().toLowerCase()
                    + referencia.toLowerCase() + alias.toLowerCase();
            if (main.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
