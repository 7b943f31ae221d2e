/*
 * Runs the main map screen where the user picks a pickup point, a service and a payment method,
 * and sends a request. The screen uses an osmdroid map by default, or a Google map when the
 * preference selects it, under a collapsible app bar, with the request form in a bottom sheet.
 * onCreate binds the views, checks the session and builds listener objects from the impl package;
 * those objects get this activity and send their results back through its getters and setters.
 * Each location fix goes through centrar, which moves the map and asks DireccionRequest for the
 * address and ServiciosBaseRequest for the active services. ActivityResultHandler handles every
 * activity result, and network callbacks switch between the offline panel and the form.
 */
package com.solnevel.ktxcore.modulos.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.ThemeUIManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.EtiquetasFormulario;
import com.solnevel.ktxcore.data.models.FormaPago;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Lugar;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.PuntoDireccion;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.models.ResponseCalcularValor;
import com.solnevel.ktxcore.data.models.ResponseValorar;
import com.solnevel.ktxcore.data.models.ResposeFormasPago;
import com.solnevel.ktxcore.data.models.RespuestaEmpresas;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.peticiones.DatosConductorRequest;
import com.solnevel.ktxcore.data.peticiones.DireccionRequest;
import com.solnevel.ktxcore.data.peticiones.FormaPagoRequest;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapOsmActivity;
import com.solnevel.ktxcore.modulos.componentes_publicitarios.ComponentesActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.FormularioValidarCorreoActivity;
import com.solnevel.ktxcore.modulos.destino.MapaDestino;
import com.solnevel.ktxcore.modulos.empresas.EmpresasActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.formas_pago.FormaPagoActivity;
import com.solnevel.ktxcore.modulos.home.impl.DireccionRequestImpl;
import com.solnevel.ktxcore.modulos.home.impl.EmpresasListenerImpl;
import com.solnevel.ktxcore.modulos.home.impl.FormViewImpl;
import com.solnevel.ktxcore.modulos.home.impl.FormaPagoImpl;
import com.solnevel.ktxcore.modulos.home.impl.GpsLocationImpl;
import com.solnevel.ktxcore.modulos.home.impl.MapAsyncImpl;
import com.solnevel.ktxcore.modulos.home.impl.MapViewImpl;
import com.solnevel.ktxcore.modulos.home.impl.MarkerClickListenerImpl;
import com.solnevel.ktxcore.modulos.home.impl.ServiciosListenerImpl;
import com.solnevel.ktxcore.modulos.home.impl.TouchListenerImpl;
import com.solnevel.ktxcore.modulos.home.impl.TouchMapListenerImpl;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMapMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.intro.IntroduccionActivity;
import com.solnevel.ktxcore.modulos.lecturaQR.QrScannerActivity;
import com.solnevel.ktxcore.modulos.mensajes.MensajesNotificacionActivity;
import com.solnevel.ktxcore.modulos.otros.WebViewActivity;
import com.solnevel.ktxcore.modulos.servicios.ServicioAdapter;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.interfaces.OnCompleteListener;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.CustomAppBarLayout;
import com.solnevel.ktxcore.util.CustomEventMapView;
import com.solnevel.ktxcore.util.CustomMarker;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.MapViewConfig;
import com.solnevel.ktxcore.util.MiFirebaseMessagingService;
import com.solnevel.ktxcore.util.UtilMap;
import com.solnevel.ktxcore.util.UtilNavigationView;
import com.solnevel.ktxcore.util.VehiculoMarker;
import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;
import com.zenrenex.widgets.discretescrollview.InfiniteScrollAdapter;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.zenrenex.widgets.views.FormView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.MapEventsOverlay;

/**
 * Receives the help tour's button clicks through View.OnClickListener and the app bar's show, hide
 * and offset callbacks through CustomAppBarLayout.AppBarListener.
 */
public class MainActivity extends BaseMapOsmActivity implements View.OnClickListener, CustomAppBarLayout.AppBarListener {
    /**
     * Request code for the QR scanner; both the button handler and the camera permission result
     * use it.
     */
    public static final int GET_DYNAMIC_LINK = 101;
    /**
     * Request code for the Account Kit login screen that onLogin opens.
     */
    public static final int FRAMEWORK_REQUEST_CODE = 1;
    public static final int ROL_ADMIN = 1;
    /**
     * Kept apart from the literal 1 used for location, so onRequestPermissionsResult can tell the
     * two grants apart.
     */
    private static final int PERMISOS_CAMARA = 100;
    /**
     * Route points passed to mapViewConfig.trazarOrigenDestino when the destination container is
     * tapped; they arrive only through setPuntosArray.
     */
    protected LatLng[] puntosArray;
    protected Polyline polyline;
    protected Marker marcadorInicial, marcadorFinal;
    /**
     * While true, the back key closes the destination first, and centrar stops after moving the
     * camera, with no new address or service lookup.
     */
    private boolean destinoActivo;
    private boolean mostrarDestino = false;
    /**
     * ButterKnife.bind in onCreate fills the bound views below, which is why they are not private;
     * none of them can be used before that call.
     */
    @BindView(R.id.appbar)
    CustomAppBarLayout appbar;
    @BindView(R.id.cardDetalle)
    CardView cardDetalle;
    @BindView(R.id.ll_detalle_lugar)
    LinearLayout llDetalleLugar;
    @BindView(R.id.rl_direccion)
    RelativeLayout rlDireccion;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.cont_destino)
    LinearLayout contDestino;
    @BindView(R.id.servicios_picker)
    DiscreteScrollView serviciosPicker;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.form_view)
    FormView formView;
    @BindView(R.id.ibtn_ubicacion_usuario)
    ImageView ibtnUbicacionUsuario;
    @BindView(R.id.ibtnUbicacionUsuarioGps)
    ImageView ibtnUbicacionUsuarioGps;
    @BindView(R.id.ibtnComponentesPublicitarios)
    ImageView ibtnComponentesPublicitarios;
    @BindView(R.id.ibtn_lecturaQr)
    ImageView ibtnLecturaQr;
    @BindView(R.id.sv_formulario)
    NestedScrollView svFormulario;
    @BindView(R.id.nestedScrollview)
    NestedScrollView nestedScrollview;
    @BindView(R.id.ll_ver_lugares)
    ExpandableLayout llVerLugares;
    @BindView(R.id.tvCallePrincipal)
    TextView tvCallePrincipal;
    @BindView(R.id.tvBarrioCiudad)
    TextView tvBarrioCiudad;
    @BindView(R.id.ivPin)
    ImageView ivPin;
    @BindView(R.id.cl_bottomsheet)
    CoordinatorLayout clBottomsheet;
    @BindView(R.id.llSinConexion)
    LinearLayout llSinConexion;
    @BindView(R.id.llDetalleDestino)
    LinearLayout llDetalleDestino;
    @BindView(R.id.ll_contDirConexDetDest)
    LinearLayout llContDirConexDetDest;
    @BindView(R.id.tvDetalleLugar)
    TextView tvDetalleLugar;
    @BindView(R.id.tvDescripcionLugar)
    TextView tvDescripcionLugar;
    @BindView(R.id.ll_formulario)
    LinearLayout llFormulario;
    @BindView(R.id.ll_top_part_bs)
    LinearLayout llTopPartBs;
    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.tvTituloLugar)
    TextView tvTituloLugar;
    @BindView(R.id.icIconoDireccion)
    ImageView icIconoDireccion;
    @BindView(R.id.icIconoDireccionGps)
    ImageView icIconoDireccionGps;

    /**
     * Set from outside through setFadeIn and setFadeOut and handed back through the getters; this
     * class never starts them itself.
     */
    private AlphaAnimation fadeIn, fadeOut;

    private NavigationView navigationView;
    private ShowcaseView showcaseView;
    private DireccionRequest direccionRequest;

    private List<CustomMarker> listCustomMarker;
    private Gps gps;
    private MenuItem itemNotificacion;
    private MenuItem itemEventosLugaresMenu;
    private List<Marker> listMarkerFavorito;
    private List<PuntoDireccion> direccionsLugar;
    private Gps.LocationListener locationListener;

    /**
     * Step index of the help tour in onClick, from 0 to 3; it goes up after each click and can be
     * reset through setCounter.
     */
    private int counter = 0;
    private UtilRequestMainActivity utilRequestMainActivity;
    private UtilMainActivity utilMainActivity;
    private RequestServiceHandler requestServiceHandler;
    private RespuestaEmpresas respuestaEmpresas;
    /**
     * The next three fields are the live LayoutParams of the views, captured once in onCreate;
     * setPaddingBotttom changes their margins in place while the bottom sheet slides.
     */
    private ViewGroup.MarginLayoutParams mlp;
    private ViewGroup.MarginLayoutParams mlptoolbar;
    private ViewGroup.MarginLayoutParams mlMapView;
    /**
     * onShow and onHide swap these two onto the osmdroid map: the first is the normal map listener
     * and the second blocks map touches while the form covers it.
     */
    private View.OnTouchListener onMapTouchListener, mOnTouchListener;
    private org.osmdroid.views.overlay.Marker.OnMarkerClickListener markerClickListenerDisableVehiculo;
    private ServiciosBaseRequest.EmpresasListener empresasListener;
    private ServicioAdapter servicioAdapter;

    //Service
    private RespuestaServicios respuestaServicios;
    private ServiciosBaseRequest.ServiciosListener serviciosListener;
    private ServiciosBaseRequest serviciosPresenter;
    /**
     * Starts empty instead of null, so the "ver lugares" click handler can test its size before
     * any services arrive.
     */
    private List<RespuestaServicios.Servicio> listaServiciosDisponibles = new ArrayList<>();
    private InfiniteScrollAdapter serviciosAdapter;

    //Formulario
    private FormViewImpl formViewImpl;
    private Lugar lugar;
    private FormaPagoRequest.FormasPagoListener formasPagoListener;

    SesionManager sesionManager;
    private Preferencia preferencia;
    public int room;
    private ItemHistorialSolicitud itemHistorialSolicitud;
    /**
     * Starts as an empty request, so the payment button can read from it before anything is
     * chosen; setSolicitudServicio replaces it later.
     */
    private SolicitudServicio solicitudServicio = new SolicitudServicio();
    private int idCiudad;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrio;
    private boolean showFromHistorialOFavorito;
    private String appExtraPakage = "";
    private ResponseCalcularValor responseApiDestino;
    private UtilMap utilMap = new UtilMap();
    /**
     * Pantalla de Recoger en origen
     */
    private boolean enLugarHabilitado;
    protected org.osmdroid.views.overlay.Marker markerOrigen;
    protected org.osmdroid.views.overlay.Marker markerDestino;
    /**
     * Origin coordinates sent to MapaDestino; centrar, the reconnect handler and the setters
     * update them.
     */
    private double latitudOrigen;
    private double longitudOrigen;
    private RespuestaServicios.Servicio servicioActual;
    private List<VehiculoMarker> taxiCercanos = new ArrayList<>();
    protected org.osmdroid.views.overlay.Marker markerClick;
    private ResposeFormasPago resposeFormasPago;
    private boolean enGeocerca;

    /**
     * The keyboard listener checks this reference: while the referral dialog exists, it skips
     * collapsing the app bar and scrolling the form.
     */
    private AlertDialog alertDialogCodigoReferido;
    private boolean nuevoMensaje;
    private AlertDialog alertDialogValidarCelular;
    private DireccionRequestImpl direccionRequestImpl;
    /**
     * Read from the launch intent and used once: setServicioActual clears it after opening the
     * favorites screen.
     */
    private boolean isShortcut = false;

    /**
     * True while the bottom sheet is dragging, settling or half expanded, and false once it rests
     * expanded or collapsed; other classes read it through isDrawing.
     */
    private boolean drawing = false;
    /**
     * Set to true whenever the sheet reaches half expanded; only setAfterCollapsed sets it back.
     */
    private boolean afterCollapsed = false;

    /**
     * Built from the bound bottomSheet view in onCreate; back key handling, the keyboard listener
     * and the "ver lugares" click all use its state.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    public View getBottomSheet() {
        return bottomSheet;
    }

    public void setBottomSheet(View bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    /**
     * Setup order matters here. osmdroid must be configured before the layout inflates its map.
     * Views must be bound before the bottom sheet and layout params are taken. The listener
     * objects and the service request object must exist before onMapInit, because that call may
     * ask for a GPS fix straight away. That fix leads into centrar, which uses direccionRequest,
     * serviciosPresenter and serviciosListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context ctx = getApplicationContext();
        // osmdroid reads its settings from the default shared preferences, and its tile servers
        // need a user agent, so both are set before any map view is used.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        Configuration.getInstance().setUserAgentValue("com.solnevel.ktxcore");
        // From API 21, dropping the translucent status flag and turning on system bar background
        // drawing lets the theme colour the status bar.
        if(Build.VERSION.SDK_INT>=21){
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // A half expanded ratio of 0.5 together with fitToContents false makes STATE_HALF_EXPANDED
        // a real resting state at half the parent height.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setHalfExpandedRatio(0.5f);
        bottomSheetBehavior.setFitToContents(false);
        // Nested scrolling is turned off so that swipes on the horizontal service picker do not
        // drag the bottom sheet.
        serviciosPicker.setNestedScrollingEnabled(false);
        mlp = (ViewGroup.MarginLayoutParams) llContDirConexDetDest.getLayoutParams();
        mlptoolbar = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        mlMapView = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();

        sesionManager = new SesionManager(this);
        preferencia = sesionManager.getPreferencia();
        // Launched from the favorites shortcut while online: a progress dialog shows until
        // setServicioActual gets the first service and opens the favorites screen.
        isShortcut = getIntent().getBooleanExtra("isShortcut", false);
        if(isShortcut && isConexcionRedEstablecida()) {
            System.out.println(">>>>siShortCut");
            mostrarProgressDiealog(getString(R.string.msg_verificando_favoritos));
        }
        // The same progress dialog covers a launch that points to one stored favorite;
        // setServicioActual hides it and replays that favorite.
        if(getIntent().getBooleanExtra("isShortcutFavorito", false) && isConexcionRedEstablecida()) {
            mostrarProgressDiealog(getString(R.string.msg_verificando_favoritos));
        }
        // When there is no session, the intro screen opens and finish is called. finish only
        // schedules the close, so the rest of onCreate still runs.
        if(isLogin()){
            // A dynamic link carries a favorite as URL-encoded JSON after the first "?". It is
            // replayed through onActivityResult as a successful REQUEST_FAVORITO, so it takes the
            // same path as a favorite picked by hand.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            if(pendingDynamicLinkData!=null){
                                Uri deepLink = null;
                                deepLink = pendingDynamicLinkData.getLink();
                                // For "base?payload", split gives two parts and the payload is
                                // parts[1]. A link without "?" gives one part and is ignored. Text
                                // after a second "?" goes into parts[2] and is dropped.
                                String[] partesLink = deepLink.toString().split("\\?");
                                if (partesLink.length < 2) {
                                    return;
                                }
                                String solicitud = partesLink[1];
                                try {
                                    // Every Java platform must support UTF-8, so the catch is
                                    // there only because the signature declares the exception.
                                    solicitud = URLDecoder.decode(solicitud,"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                ItemFavorito itemFavorito = new Gson().fromJson(solicitud, ItemFavorito.class);
                                Intent intent = getIntent();
                                intent.putExtra("solicitud", itemFavorito);
                                // The activity's own launch intent is reused as the result data,
                                // so the "solicitud" extra stays on it afterwards.
                                onActivityResult(FavoritosActivity.REQUEST_FAVORITO, Activity.RESULT_OK, intent);
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    });
            // An account the server holds as pending validation (estado 3) validates its e-mail
            // first; any answer other than 3007 closes this screen (ActivityResultHandler).
            if (getUsuario().getEstado() == 3 && getUsuario().getIsMailValidado() != 1) {
                startActivityForResult(new Intent(this, FormularioValidarCorreoActivity.class),
                        FormularioValidarCorreoActivity.REQUEST_VALIDAR_CUENTA);
            }

        }else{
            startActivity(new Intent(this, IntroduccionActivity.class));
            finish();
        }

        // Each impl object gets this activity and reports back through its setters. They must
        // exist before the map, form and GPS wiring below hands them out.
        utilRequestMainActivity = new UtilRequestMainActivity();
        utilMainActivity = new UtilMainActivity();
        requestServiceHandler = new RequestServiceHandler();
        formasPagoListener = new FormaPagoImpl(this);
        direccionRequestImpl = new DireccionRequestImpl(this);
        direccionRequest = new DireccionRequest(direccionRequestImpl);
        serviciosListener = new ServiciosListenerImpl(this);
        onMapTouchListener = new TouchMapListenerImpl(this);
        markerClickListenerDisableVehiculo = new MarkerClickListenerImpl(this);
        mOnTouchListener = new TouchListenerImpl(this);//Block Mapa FormView
        locationListener = new GpsLocationImpl(this);
        empresasListener = new EmpresasListenerImpl(this);

        // A reminder passed in the launch intent prefills the screen through cargarRecordatorio.
        Recordatorio recordatorio = (Recordatorio) getIntent().getParcelableExtra("recordatorio");

        if (recordatorio != null) {
            utilMainActivity.cargarRecordatorio(this, recordatorio);
        }
        // Built before onMapInit, because the first GPS fix there may call obtenerServiciosActivos
        // on it.
        serviciosPresenter = new ServiciosBaseRequest(getApplicationContext());

        ibtnUbicacionUsuario.setVisibility(View.GONE);

        // The stored form labels decide which address fields show and what they are called. The QR
        // button starts hidden in the layout and appears only when the preference enables it.
        EtiquetasFormulario etiquetasFormulario = sesionManager.obtenerEtiquetaFormulario();
        if(preferencia.isLecturaQR()){
            ibtnLecturaQr.setVisibility(View.VISIBLE);
        }

        formView.showDetalleServicio(preferencia.isMostrarDetalleServicio());

        formView.estadoFormulario(etiquetasFormulario.isEstadoPrincipal(),
                etiquetasFormulario.isEstadoSecundaria(),
                etiquetasFormulario.isEstadoBarrio(),
                etiquetasFormulario.isEstadoReferencia()
            );
        // With no default payment method, the payment field shows a prompt until the user picks
        // one.
        if(!getPreferencia().isFormaPagoDefaultEnable()) {
            formView.setFormaPago("Seleccionar forma de pago");
        }
        formView.setLabelsFormulario(etiquetasFormulario.getCallePrincipal(),
                etiquetasFormulario.getCalleSecundaria(),
                etiquetasFormulario.getBarrio(),
                etiquetasFormulario.getReferencia());
        // configure returns the map view to use. If its token callback reports false, the map
        // falls back to the MAPNIK tile source.
        mapViewConfig = new MapViewConfig();
        mapView = mapViewConfig.configure(getApplicationContext(), true, mapView, new MapboxRequest.MBTokenListener() {
            @Override
            public void status(boolean status) {
                if(!status) {
                    mapView.setTileSource(TileSourceFactory.MAPNIK);
                }
            }
        });
        mapView.addMapListener(new MapViewImpl(this));
        // With the Google source, the Google map view gets its onCreate lifecycle call, and its
        // map arrives later through MapAsyncImpl. The osmdroid view is only hidden and stays in
        // use, for example for getMapCenter below.
        if(preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = (CustomEventMapView) findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            mapViewGoogle.onCreate(savedInstanceState);
            mapViewGoogle.getMapAsync(new MapAsyncImpl(this));
            mapView.setVisibility(View.GONE);
        } else {
            mapViewGoogle.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
        }

        // onMapInit does anything only for the osmdroid source; with Google, the permission check
        // and touch wiring come from the map's async setup.
        onMapInit();
        //Método para verificar si el teclado esta abierto
        initKeyBoardListener();
        utilMainActivity.activarAyuda(this);
        appbar.setAppBarListener(this);

        utilMainActivity.initAnim(this);

        // The toolbar must be the support action bar before ActionBarDrawerToggle attaches to it.
        setSupportActionBar(toolbar);

        if (sesionManager.getConfiguracionApp().isModoDesarrollador()) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDev));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState, so the custom home icon replaces the drawer indicator that the
        // toggle just drew.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_home_action_bar));

        // Sheet states set the top strip colour, the drawing flag and place mode. Collapsing also
        // closes the keyboard and drops the form's focus, so no hidden field stays in edit mode.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback(){
            @Override
            public void onStateChanged(@NonNull View view, int nuevoEstado) {

                switch(nuevoEstado){
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        afterCollapsed = true;
                        llTopPartBs.setBackgroundColor(0);
                        drawing = true;
                        break;
                    // dragging / settling
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                        drawing = true;
                        break;
                    // expanded
                    case BottomSheetBehavior.STATE_EXPANDED:
                        llTopPartBs.setBackgroundColor(getResources().getColor(R.color.blanco));
                        drawing = false;
                        break;
                    // collapsed
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        cerrarTeclado(formView.obtenerVistaConFoco());
                        formView.clearFocus();
                        llTopPartBs.setBackgroundColor(0);
                        drawing = false;
                        enLugarHabilitado = false;
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                // onSlide acts only while the sheet is dragging or settling. Its offset v grows
                // from 0 (collapsed) to 1 (expanded), so the map padding follows the finger and
                // the map is re-centred on centerPosition.
                switch(bottomSheetBehavior.getState()){
                    // dragging / settling
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                        setPaddingBotttom(v);
                        if(preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                            getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(centerPosition.target));
                        } else {
                            // The osmdroid path resets zoom to 18 on every slide frame; the Google
                            // path moves only the target and keeps the current zoom.
                            IMapController mapController = mapView.getController();
                            mapController.setZoom(18.0);
                            mapController.animateTo(new GeoPoint(centerPosition.target.latitude, centerPosition.target.longitude));
                        }
                        drawing = true;
                        break;
                }
            }
        });
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationItemSelectedImpl(this));

        // The drawer header loads with the osmdroid map's centre at this moment, before any GPS
        // fix moves it.
        IGeoPoint centro = mapView.getMapCenter();
        new UtilNavigationView().cargarHeaderNavigation(navigationView, this, centro.getLatitude(), centro.getLongitude(), this);
        initMap();
        descargarConfiguraciones();

        // Uses the place set through setLugar, so it needs a place before this view is clickable.
        // It clears both maps, draws the place's boundary, and expands the list and sheet only
        // when at least one service is available.
        llVerLugares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExpandableLayout llLugares = formView.getLlLugares();
                llLugares.setVisibility(View.VISIBLE);
                utilMap.limpiarMapa(mapView);
                utilMap.limpiarMapaGoogle();
                utilMap.graficarLugar(lugar.getLimite(), lugar.getlP(), mapView, lugar.getColor(), getApplicationContext());

                if (listaServiciosDisponibles != null && listaServiciosDisponibles.size() > 0) {
                    enLugarHabilitado = true;
                    llLugares.setExpanded(true);
                    appbar.setExpanded(false);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                formView.verificarFocus();
            }
        });

        // The form sends its events to FormViewImpl, which works on this activity through its
        // accessors.
        formViewImpl = new FormViewImpl(this);
        formView.setFormViewListener(formViewImpl);

        // Subscribes this install to a topic for push messages.
        FirebaseMessaging.getInstance().subscribeToTopic("ktaxi");

        utilMainActivity.cargarImgPin(this);

        // Stored advertising notification data and banners are removed on every launch, so the
        // logo tap only finds an ad that arrives later.
        EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());

        etiquetaCliente.eliminarDatosNotificacionPublicidad();
        etiquetaCliente.eliminarBarnerPublicidad();

        utilRequestMainActivity.verificarMensajeNotificacion(this);
        utilMainActivity.comprobarCambioIdFacebook(this);

        if(!preferencia.isMostrarSeleccionarEmpresa()) {
            formView.hideSeleccionarEmpresa();
        }
        if(preferencia.isMostrarMenuPreferencias()) {
            navigationView.getMenu().findItem(R.id.nav_preferencia).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_preferencia).setVisible(false);
        }

        if(preferencia.isMostrarFormaPago()) {
            formView.showFormaPago();
        } else {
            formView.hideFormaPago();
        }

        // On first open, the push token is sent to the server; otherwise the favorites shortcut is
        // checked, so the shortcut is never created on the first run.
        if(getIntent().getBooleanExtra("firtOpen", false)) {

            MiFirebaseMessagingService miFirebaseMessagingService =  new MiFirebaseMessagingService();
            miFirebaseMessagingService.enviarTokenAlServidor(getApplicationContext());
        } else {
            verificarShortcutFavoritos();
        }

        // This local SesionManager hides the field and is final so the dialog listener can use it.
        // The first-open flag is cleared only when the user taps the positive button; dismissing
        // the dialog another way leaves it set.
        final SesionManager sesionManager = new SesionManager(getApplicationContext());
        if(sesionManager.isFirstOpen() && KtaxiSdk.getConfiguration().getIdAplicativo()==5) {
            mostrarAlerta(
                    "Información",
                    getString(R.string.msg_mensaje_bienvenida),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sesionManager.saveFirstOpen(false);
                        }
                    }, null
            );
        }

        // A welcome text passed in the launch intent shows in its own alert, separate from the
        // first-open alert above.
        if(getIntent().getStringExtra("mensajeBienvenida")!=null){
            mostrarAlerta("Información", getIntent().getStringExtra("mensajeBienvenida"), null, null);
        }
    }

    /**
     * Turns the sheet's slide offset into a pixel shift. With a display height of 2000,
     * bottomTotal is 1850; with a peek height of 300, paddingBottom is 1550. At v = 0.5 the shift
     * is 775 px: the Google map gets 775 bottom padding, or the osmdroid map a top margin of -775.
     * The pin gets the same padding, so it stays on the map centre, and the toolbar moves up by
     * 775.
     */
    private void setPaddingBotttom(Float v) {
        Float bottomTotal = (float) (getWindowManager().getDefaultDisplay().getHeight()-150);
        float bottomMargin = bottomSheetBehavior.getPeekHeight();

        Float paddingBottom = bottomTotal-bottomMargin;
        if(preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            getGoogleMap().setPadding(0,0,0, Math.round(v*paddingBottom));
        } else {
            mlMapView.setMargins(0,-Math.round(v*paddingBottom), 0, 0);
        }
        FrameLayout viewPin = (FrameLayout)findViewById(R.id.view_pin);
        viewPin.setPadding(0,0,0, Math.round(v*paddingBottom));
        // The address container keeps its action bar offset and moves up by the same amount, so it
        // stays the same distance under the toolbar.
        mlp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.action_bar_offset)-Math.round(v*paddingBottom), 0, 0);
        mlptoolbar.setMargins(0, -Math.round(v*paddingBottom), 0, 0);
    }

    /**
     * Runs only when the shortcut preference is on and the device is on API 25 or newer, where
     * ShortcutManager exists.
     */
    private void verificarShortcutFavoritos() {
        boolean existeShortcut = false;
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        Preferencia preferencia = sesionManager.getPreferencia();
        if(preferencia.isMostrarShortcuts() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
                // The list is scanned only when it holds more than one shortcut. With zero or one
                // shortcut, existeShortcut stays false and the favorites shortcut is rebuilt.
                if (shortcutInfos.size() > 1) {
                    for (ShortcutInfo shortcutInfo : shortcutInfos) {
                        if (shortcutInfo.getId().equalsIgnoreCase("shortcutFavoritos")) {
                            existeShortcut = true;
                        }
                    }
                }
                if (!existeShortcut) {
                    Intent shortcutFavoritosIntent = new Intent(this, MainActivity.class);
                    shortcutFavoritosIntent.putExtra("isShortcut", true);
                    shortcutFavoritosIntent.setAction(Intent.ACTION_VIEW);
                    ShortcutInfo shortcutFavoritos = new ShortcutInfo.Builder(this, "shortcutFavoritos")
                            .setShortLabel("Favoritos")
                            .setLongLabel("Este es un acceso directo a favoritos")
                            .setIcon(Icon.createWithResource(this, R.drawable.ic_menu_favoritos))
                            .setIntent(shortcutFavoritosIntent)
                            .build();
                    // setDynamicShortcuts replaces the whole dynamic list with this one shortcut.
                    // Its intent sets isShortcut, which onCreate reads to show the favorites
                    // screen.
                    shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcutFavoritos));
                }
            }
        }
    }

    /**
     * The back key is handled in this order: close the drawer, collapse an open sheet, close an
     * active destination, then expand a collapsed app bar. Each step uses up the key. Only when
     * none applies does the default behaviour run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
                return true;
            } else if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                    bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            } else if(destinoActivo) {
                getFormView().cerrarDestino();
                (new UtilMapMainActivity()).limpiarDestino(this);
                return true;
            }
            else {
                // With the app bar collapsed over the form, back hides the keyboard, drops focus,
                // scrolls the form to the top and expands the bar.
                if (!appbar.isShow()) {
                    ocultarTeclado();
                    formView.removeFocus();
                    nestedScrollview.fullScroll(ScrollView.FOCUS_UP);
                    appbar.setExpanded(true);
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new NavigationItemSelectedImpl is built for each call, so nothing is shared between
     * creating the menu and selecting from it; menu items reach the activity through
     * setItemNotificacion and the other setters.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        NavigationItemSelectedImpl navigationItemSelected = new NavigationItemSelectedImpl(this);
        return navigationItemSelected.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationItemSelectedImpl navigationItemSelected = new NavigationItemSelectedImpl(this);
        return navigationItemSelected.onOptionsItemSelected(item);
    }

    /**
     * Request code 1 comes from verificarPermisosGps. An empty result, which happens when the
     * request is cancelled, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    centrarUbicacionGps();
                } else {
                    showToast(getString(R.string.msg_permisos_ubicacion_obligatorios));
                }
                break;
            }
            // A camera grant opens the scanner straight away, so the user does not have to tap the
            // QR button again.
            case PERMISOS_CAMARA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, QrScannerActivity.class), GET_DYNAMIC_LINK);
                } else {
                    showToast("Debe dar permisos para acceder a la cámara");
                }
                break;
        }
    }

    /**
     * Every time the screen returns, it checks for pending requests, the user state, whether
     * requests are allowed, and pending messages.
     */
    @Override
    public void onResume() {
        super.onResume();
        utilMainActivity.comprobarPendiente(this);
        utilMainActivity.comprobarUsuario(this);
        utilRequestMainActivity.verificarAptoPedidos(this);
        utilMainActivity.comprobarMensajePendinte(this);
    }

    /**
     * The GPS client is stopped and dropped. centrarUbicacionGps builds a new one, with the same
     * listener, the next time it is called.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (gps != null) {
            gps.stopLocationUpdates();
            gps = null;
        }
    }

    /**
     * Only for osmdroid: adds a tap overlay and the touch listener, then checks the location
     * permission, which may centre the map at once.
     */
    @Override
    public void onMapInit() {
        if(getPreferencia().getFuenteMapa() != Preferencia.MAPA_GOOGLE) {
            MapEventsReceiver mReceive = new MapEventsReceiver() {
                @Override
                public boolean singleTapConfirmedHelper(GeoPoint p) {
                    formView.clearFocus();
                    ocultarTeclado();
                    formView.removeFocus();
                    appbar.setExpanded(true);

                    // Returning false leaves the tap unconsumed, so overlays below this one still
                    // get it.
                    return false;
                }

                @Override
                public boolean longPressHelper(GeoPoint p) {
                    return false;
                }
            };
            MapEventsOverlay overlayEventos = new MapEventsOverlay(mReceive);
            mapView.getOverlays().add(overlayEventos);
            verificarPermisosGps();
            mapView.setOnTouchListener(onMapTouchListener);
        }
    }

    /**
     * Shows the form again. If services were already loaded, it re-centres and queries again on
     * the main thread. It then sends any driver rating that was saved while offline.
     */
    @Override
    public void conexionRedEstablecida(int tipoRed) {
        super.conexionRedEstablecida(tipoRed);

        llSinConexion.setVisibility(View.GONE);
        cardDetalle.setVisibility(View.VISIBLE);
        bottomSheet.setVisibility(View.VISIBLE);
        if(preferencia.isLecturaQR()){
            ibtnLecturaQr.setVisibility(View.VISIBLE);
        }
        if (respuestaServicios != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    // Picks the centre: the GPS's last location if there is one, otherwise the
                    // saved last position, otherwise the current map centre. A saved position with
                    // either coordinate exactly 0 counts as unset.
                    IGeoPoint center = mapView.getMapCenter();
                    if(gps != null) {
                        Location lastLocation = gps.getLastLocation();
                        if (lastLocation != null) {
                            center = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
                        } else {
                            Position position = sesionManager.getLastPostion();
                            if (position.getLg() != 0d && position.getLt() != 0d) {
                                center = new GeoPoint(position.getLt(), position.getLg());
                            }
                        }
                    } else {
                        Position position = sesionManager.getLastPostion();
                        if (position.getLg() != 0d && position.getLt() != 0d) {
                            center = new GeoPoint(position.getLt(), position.getLg());
                        }
                    }
                    mapView.getController().animateTo(center);

                    DatosCliente.Usuario user = sesionManager.getUser();
                    latitudOrigen = center.getLatitude();
                    longitudOrigen = center.getLongitude();
                    // The new centre becomes the origin before the address and service queries.
                    // The service query also gets the device's last known location and the user's
                    // id.
                    direccionRequest.obtenerDireccion(center.getLatitude(), center.getLongitude());
                    if(user!=null) {
                        Gps gps = new Gps();
                        Location location = gps.getLastLocation(getApplicationContext());
                        serviciosPresenter.obtenerServiciosActivos(
                                center.getLatitude(),
                                center.getLongitude(),
                                location.getLatitude(),
                                location.getLongitude(),
                                user.getId(),
                                serviciosListener
                        );
                    }
                }
            });
        }

        // A cached request of tipo 0 holds a rating that has not been sent. The cache is cleared
        // only after a successful response; on error it stays and is sent again on the next
        // reconnect.
        final CacheManager cache = new CacheManager(getApplicationContext());
        SolicitudServicio solicitudServicio = cache.get(SolicitudServicio.class);
        if(solicitudServicio!=null) {
            if (solicitudServicio.getTipo() == 0) {
                DatosConductorRequest datosCliente = new DatosConductorRequest(getApplicationContext());
                datosCliente.valorarConductor(solicitudServicio.getIdSolicitud(), solicitudServicio.getCalificaion(), solicitudServicio.getComentario(), new DatosConductorRequest.ValorarConductorListener() {
                    @Override
                    public void onResponse(ResponseValorar responseValorar) {
                        if (cache != null) {
                            cache.clear();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onException() {

                    }
                });
            }
        }
    }

    /**
     * The progress dialog closes first so it does not stay over the offline panel. The form card
     * and sheet are hidden, but the QR button stays visible when it is enabled.
     */
    @Override
    public void conexionRedPerdida() {
        ocultarProgressDialog();
        super.conexionRedPerdida();

        llSinConexion.setVisibility(View.VISIBLE);
        cardDetalle.setVisibility(View.GONE);
        bottomSheet.setVisibility(View.GONE);
        if(preferencia.isLecturaQR()) {
            ibtnLecturaQr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * App bar shown: the osmdroid map gets its normal touch listener back and map touches are
     * enabled.
     */
    @Override
    public void onShow() {
        mapView.setOnTouchListener(onMapTouchListener);
        enableTouchMap();
    }

    /**
     * App bar hidden: the blocking listener replaces the normal one and map touches are disabled,
     * so gestures go to the form.
     */
    @Override
    public void onHide() {
        mapView.setOnTouchListener(mOnTouchListener);
        disableTouchMap();
    }

    /**
     * Keeps the app bar expanded while offline or before services arrive, so the empty form cannot
     * be opened.
     */
    @Override
    public void verifyShow(){
        if (!isConexcionRedEstablecida() || respuestaServicios == null) {
            if (appbar != null)
                appbar.setExpanded(true);
        }
    }

    /**
     * Turns the app bar's bottom edge into a whole-number percentage of the screen height. For
     * example, 800 of 2000 px is 40, which turns off Google map scrolling; 900 px is 45, which
     * turns it back on. Nothing happens until the Google map exists.
     */
    @Override
    public void onOffsetChanged(int verticalOffset) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int porcentajeAppbar = (appbar.getBottom()*100 )/displayMetrics.heightPixels;
        if (googleMap != null) {
            if (porcentajeAppbar <= 40) {
                if (mapViewGoogle != null) {
                    mapViewGoogle.disableScrool();
                }
            } else {
                if (mapViewGoogle != null) {
                    mapViewGoogle.enableScrool();
                }
            }
        }
    }

    /**
     * Moves the help tour on one step per click: history, favorites, then the service picker with
     * the finish label. On the fourth click the tour hides and the view is dropped. Later clicks
     * only raise the counter.
     */
    @Override
    public void onClick(View v) {
        switch (counter) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(R.id.action_historial, this), true);
                showcaseView.setContentText(getString(R.string.str_revisa_historial));
                break;
            case 1:
                showcaseView.setShowcase(new ViewTarget(R.id.action_favoritos, this), true);
                showcaseView.setContentText(getString(R.string.str_guarda_direcciones));
                break;
            case 2:
                showcaseView.setShowcase(new ViewTarget(R.id.servicios_picker, this), true);
                showcaseView.setContentText(getString(R.string.str_selecciona_servicio));
                showcaseView.setButtonText(getString(R.string.str_finalizar));
                break;
            case 3:
                showcaseView.hide();
                showcaseView = null;
                break;
        }

        counter++;
    }

    /**
     * Every result, including the ones replayed by hand from dynamic links and shortcuts, goes to
     * one ActivityResultHandler built for each call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler activityResultHandler = new ActivityResultHandler();
        activityResultHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick({
            R.id.btnSeleccionarEmpresa,
            R.id.cont_destino,
            R.id.ibtnComponentesPublicitarios,
            R.id.ibtnUbicacionUsuarioGps,
            R.id.ivLogo,
            R.id.btnFormaPago,
            R.id.ivCerrarSeleccionLugar,
            R.id.ibtn_lecturaQr
    })
    public void onClickOptions(View view) {
        switch (view.getId()) {
            // Sends the current payment data, so the payment screen can preselect it; the choice
            // comes back under REQUEST_SELECCIONAR_FORMA_PAGO.
            case R.id.btnFormaPago:
                Intent formaPagoActivity = new Intent(this, FormaPagoActivity.class);
                formaPagoActivity.putExtra("resposeFormasPago", resposeFormasPago);
                formaPagoActivity.putExtra("room", solicitudServicio.getRoom());
                formaPagoActivity.putExtra("tipoPago", solicitudServicio.getTipoPago());
                formaPagoActivity.putExtra("idCiudad", idCiudad);
                formaPagoActivity.putExtra("idCredito", solicitudServicio.getIdCredito());
                formaPagoActivity.putExtra("nombreFormaPago", solicitudServicio.getNombreFormaPago());

                formaPagoActivity.putExtra("idPago", solicitudServicio.getIdPago());
                formaPagoActivity.putExtra("idCaracteristica", solicitudServicio.getIdCaracteristicaFormaPago());
                startActivityForResult(formaPagoActivity, FormaPagoActivity.REQUEST_SELECCIONAR_FORMA_PAGO);
                break;
            case R.id.btnSeleccionarEmpresa:
                // Opens only once services have loaded, so the company list has the service data
                // to work with.
                if (solicitudServicio != null && respuestaServicios != null) {
                    Intent intent = new Intent(this, EmpresasActivity.class);
                    intent.putExtra("respuestaEmpresas", respuestaEmpresas);
                    intent.putExtra("room", solicitudServicio.getRoom());
                    intent.putExtra("respuestaServicios", respuestaServicios);
                    intent.putExtra("solicitudServicio", solicitudServicio);
                    startActivityForResult(intent, EmpresasActivity.REQUEST_SELECCIONAR_EMPRESA);
                }
                break;
            case R.id.cont_destino:
                // Before opening the destination screen, the origin and destination markers, any
                // open info window and the drawn route are cleared from the osmdroid map.
                if (mapView != null && markerOrigen != null) {
                    mapView.getOverlays().remove(markerOrigen);
                    mapView.invalidate();
                }
                if (mapView != null && markerDestino != null) {
                    mapView.getOverlays().remove(markerDestino);
                    mapView.invalidate();
                }
                if (markerClick != null && markerClick.isInfoWindowShown()) {
                    markerClick.getInfoWindow().close();
                }
                mapViewConfig.trazarOrigenDestino(mapView, puntosArray, false);
                if (servicioActual != null) {
                    Intent intent = new Intent(this, MapaDestino.class);
                    intent.putExtra("idCiudad", idCiudad);
                    intent.putExtra("idServicioActivo", servicioActual.getIdSa());
                    intent.putExtra("latitudOrigen", latitudOrigen);
                    intent.putExtra("longitudOrigen", longitudOrigen);
                    // The starting destination is set to the origin coordinates, so the
                    // destination map opens at the pickup point.
                    intent.putExtra("positionDestino", new Position(latitudOrigen, longitudOrigen));
                    startActivityForResult(intent, MapaDestino.REQUEST_LOCATION_DESTINO);
                }
                break;
            case R.id.ibtnComponentesPublicitarios:
                if (respuestaServicios != null) {
                    Intent intent = new Intent(this, ComponentesActivity.class);
                    intent.putExtra("idCiudad", respuestaServicios.getIdC());
                    startActivity(intent);
                }
                break;

                case R.id.ibtnUbicacionUsuarioGps:
                    formView.setReferencia("");
                    verificarPermisosGps();
                    break;

             case R.id.ivLogo:
                 // A new message wins: the badge is cleared and the message list opens. Otherwise
                 // an advertising notification opens its link in a web view, but only when the
                 // link is not empty and the device is online.
                 if (nuevoMensaje == true) {
                     nuevoMensaje = false;
                     utilMainActivity.setBadgeCount(this, 0);
                     startActivity(new Intent(this, MensajesNotificacionActivity.class));
                 } else {
                     EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());
                     DatosNotificacion datosNotificacion = etiquetaCliente.getNotificacionPublicidad();
                     if (datosNotificacion != null) {
                         if (datosNotificacion.isPublicidad()) {
                             utilMainActivity.setBadgeCount(this, 0);
                             String linkPublicidad = datosNotificacion.getLinkPublicidad();
                             String tituloPublicidad = datosNotificacion.getTituloPublicidad();
                             if (!linkPublicidad.equals("")) {
                                 if (isConexcionRedEstablecida()) {
                                     Intent intent = new Intent(this, WebViewActivity.class);
                                     intent.putExtra("url", linkPublicidad);
                                     intent.putExtra("titulo", tituloPublicidad);
                                     startActivity(intent);
                                 }
                             }
                         }
                     }
                 }
                break;
             case R.id.ivCerrarSeleccionLugar:
                 cerrarSeleccionLugar();
                 break;


                 case R.id.ibtn_lecturaQr:

                        // From API 23 the camera permission is asked for at runtime; if it is
                        // missing, this returns and the scanner opens from
                        // onRequestPermissionsResult. Below API 23 the install-time grant applies.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Pregunta por permisos..
                            if (checkSelfPermission(Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, PERMISOS_CAMARA);
                                return;
                            } else {
                                startActivityForResult(new Intent(MainActivity.this, QrScannerActivity.class), GET_DYNAMIC_LINK);
                            }
                        } else {
                            startActivityForResult(new Intent(MainActivity.this, QrScannerActivity.class), GET_DYNAMIC_LINK);
                        }
                 break;
        }
    }

    /**
     * Leaves place mode and collapses the place list. The "ver lugares" entry stays expanded only
     * when a place is known, and the normal address card comes back.
     */
    private void cerrarSeleccionLugar() {
        enLugarHabilitado = false;
        ExpandableLayout llLugares = formView.getLlLugares();

        if (lugar != null) {
            llVerLugares.setExpanded(true);
        } else {
            llVerLugares.setExpanded(false);
        }
        llLugares.setExpanded(false);
        toolbar.setVisibility(View.VISIBLE);
        cardDetalle.setVisibility(View.VISIBLE);
        llDetalleLugar.setVisibility(View.GONE);
    }

    /**
     * The literal request code 1 must match case 1 in onRequestPermissionsResult. The Google
     * my-location layer needs the permission, so it is turned on only in the granted branch.
     */
    public void verificarPermisosGps() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
            centrarUbicacionGps();
        }
    }

    /**
     * Builds the GPS client lazily, so after onPause has dropped it, the next call creates a fresh
     * one with the same listener.
     */
    public void centrarUbicacionGps() {
        if (gps == null) {
            gps = new Gps(getApplicationContext(), locationListener);
            gps.setLocationListener(locationListener);
        }
        centrar();
    }

    /**
     * Without a last location nothing happens, not even a service lookup. With one, the map zooms
     * to 18 on it. An active destination stops the method before the address and service queries
     * and before the position is saved.
     */
    private void centrar() {
        if (gps != null) {
            Location location = gps.getLastLocation();
            if (location != null) {
                latitudOrigen = location.getLatitude();
                longitudOrigen = location.getLongitude();
                SesionManager preferenciaCache = new SesionManager(this);
                if (preferenciaCache.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    if (googleMap != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18f));
                    }
                } else {
                    IMapController mapController = mapView.getController();
                    mapController.setZoom(18.0);
                    mapController.animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
                }

                if(isDestinoActivo()) return;

                // Queries run only when online and logged in. The last position is saved in either
                // case and becomes the fallback centre for conexionRedEstablecida.
                if (isConexcionRedEstablecida() && isLogin()) {
                    SesionManager sesionManager = new SesionManager(getApplicationContext());
                    direccionRequest.obtenerDireccion(location.getLatitude(), location.getLongitude());
                    Location lastLocation = new Gps().getLastLocation(getApplicationContext());
                    serviciosPresenter.obtenerServiciosActivos(
                            location.getLatitude(), location.getLongitude(),lastLocation.getLatitude(),lastLocation.getLongitude(), sesionManager.getUser().getId(), serviciosListener);

                }
                new SesionManager(getApplicationContext()).saveLastPostion(new Position(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    /**
     * The Google path applies zoom and target as two separate camera moves. The osmdroid path
     * ignores position.zoom and always uses 18.
     */
    private void centrarMapa(CameraPosition position) {
        if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(position.zoom));
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(position.target));
            }
        } else {
            IMapController mapController = mapView.getController();
            mapController.setZoom(18.0);
            mapController.animateTo(new GeoPoint(position.target.latitude, position.target.longitude));
        }
    }

    /**
     * Watches every global layout for changes in the window's visible height; a change of 150 px
     * or more counts as a soft keyboard change.
     */
    private void initKeyBoardListener() {
        // Min device screen height for software keyboard appearance
        final int MIN_KEYBOARD_HEIGHT_PX = 150;
        // Top-level window decor view.
        final View decorView = getWindow().getDecorView();
        // Register global layout listener.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Retrieve visible rectangle inside window.
                    private final Rect windowVisibleDisplayFrame = new Rect();
                    // Stays 0 until the first layout pass. That pass only records a height, so no
                    // change is reported on the first call.
                    private int lastVisibleDecorViewHeight;

                    @Override
                    public void onGlobalLayout() {
                        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                        final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
                        if (lastVisibleDecorViewHeight != 0) {
                            // Fires only when the visible height grows by more than 150 px, as
                            // happens when the keyboard is dismissed: going from 1200 to 1800
                            // fires because 1350 < 1800, while going from 1200 to 1300 does not.
                            if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDecorViewHeight) {
                                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                                    ocultarTeclado();
                                }

                                // The 100 ms delay lets the layout settle before the app bar
                                // collapses and the form scrolls to its end.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // A referral dialog that is no longer showing is only
                                        // forgotten on this pass, so the form scrolls on the next
                                        // keyboard change.
                                        if (alertDialogCodigoReferido!=null) {
                                            if (!alertDialogCodigoReferido.isShowing()) {
                                                alertDialogCodigoReferido = null;
                                            }
                                        } else {
                                            appbar.setExpanded(false);
                                            nestedScrollview.fullScroll(ScrollView.FOCUS_DOWN);

                                        }
                                    }
                                }, 100);
                            }
                        }
                        lastVisibleDecorViewHeight = visibleDecorViewHeight;
                    }
                });
    }

    /**
     * Opens the Account Kit login screen. The intent is final because the completion callback
     * captures it. Email login opens only when Play services are available; every other type opens
     * straight away.
     */
    private void onLogin(final LoginType loginType) {

        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                createAccountKitConfiguration(loginType);

        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        Preferencia preferencia = new SesionManager(getApplicationContext()).getPreferencia();
        if (loginType == LoginType.PHONE) {
            configurationBuilder.setReadPhoneStateEnabled(true);

            configurationBuilder.setFacebookNotificationsEnabled(true);
            // When the country selector is hidden, SMS login is limited to the default country
            // code.
            if(!preferencia.isMostrarSelectorPais()) {
                configurationBuilder.setSMSWhitelist(new String[]{preferencia.getDefaultCodigoPais()});
            }
        }
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());

        final OnCompleteListener onCompleteListener = new OnCompleteListener() {
            @Override
            public void onComplete() {
                startActivityForResult(intent, FRAMEWORK_REQUEST_CODE);
            }
        };

        switch (loginType) {
            case EMAIL:
                if (isGooglePlayServicesAvailable()) {
                    onCompleteListener.onComplete();
                }
                break;
            default:
                onCompleteListener.onComplete();
        }
    }

    /**
     * Every login uses the app's login theme and asks for a token response through
     * getResponseType.
     */
    public AccountKitConfiguration.AccountKitConfigurationBuilder createAccountKitConfiguration(LoginType loginType) {

        AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, getResponseType());
        builder.setUIManager(new ThemeUIManager(R.style.AppLoginTheme_Bicycle));

        return builder;
    }

    /**
     * Only SUCCESS counts; every other status from GoogleApiAvailability counts as unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int resultCode =
                apiAvailability.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    private AccountKitActivity.ResponseType getResponseType() {
        return AccountKitActivity.ResponseType.TOKEN;
    }

    /**
     * A dialog that is already showing is dismissed before a new one is built, so at most one is
     * shown. Both buttons clear the field, and "yes" starts phone login.
     */
    public void mostrarDialogoValidarCelular() {
        if (alertDialogValidarCelular!=null) {
            if (alertDialogValidarCelular.isShowing()) {
                if (!isFinishing()) {
                    alertDialogValidarCelular.dismiss();
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog.Builder alert = builder.setMessage(getString(R.string.msg_validar_celular))
                .setPositiveButton(getString(R.string.str_si),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                onLogin(LoginType.PHONE);
                                alertDialogValidarCelular = null;
                            }
                        })
                        .setNegativeButton(getString(R.string.str_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                alertDialogValidarCelular = null;
                            }
                        });
        // Showing a dialog on an activity that is finishing throws a window error, so create and
        // show are skipped then.
        if (!isFinishing()) {
            alertDialogValidarCelular = alert.create();
            alertDialogValidarCelular.show();
        }
    }

    /**
     * The accessors from here on give the impl and util classes direct access to the same views
     * and state objects this activity holds; they return the fields as they are.
     */
    public RespuestaEmpresas getRespuestaEmpresas() {
        return respuestaEmpresas;
    }

    public TextView getTvCallePrincipal() {
        return tvCallePrincipal;
    }

    public TextView getTvBarrioCiudad() {
        return tvBarrioCiudad;
    }

    public ImageView getIvPin() {
        return ivPin;
    }

    public ImageView getIbtnComponentesPublicitarios() {
        return ibtnComponentesPublicitarios;
    }

    public ImageView getIbtnUbicacionUsuario() {
        return ibtnUbicacionUsuario;
    }

    public ImageView getIbtnUbicacionUsuarioGps() {
        return ibtnUbicacionUsuarioGps;
    }

    public CardView getCardDetalle() {
        return cardDetalle;
    }

    public LinearLayout getLlSinConexion() {
        return llSinConexion;
    }

    public CustomAppBarLayout getAppbar() {
        return appbar;
    }

    public FormView getFormView() {
        return formView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public NestedScrollView getNestedScrollview() {
        return nestedScrollview;
    }

    public ExpandableLayout getLlVerLugares() {
        return llVerLugares;
    }

    public LinearLayout getLlDetalleLugar() {
        return llDetalleLugar;
    }

    public RelativeLayout getRlDireccion() {
        return rlDireccion;
    }

    public TextView getTvDetalleLugar() {
        return tvDetalleLugar;
    }

    public TextView getTvDescripcionLugar() {
        return tvDescripcionLugar;
    }

    public TextView getTvTituloLugar() {
        return tvTituloLugar;
    }

    public LinearLayout getLlFormulario() {
        return llFormulario;
    }

    public LinearLayout getContDestino() {
        return contDestino;
    }

    public ImageView getIcIconoDireccion() {
        return icIconoDireccion;
    }

    public ImageView getIcIconoDireccionGps() {
        return icIconoDireccionGps;
    }

    public MenuItem getItemEventosLugaresMenu() {
        return itemEventosLugaresMenu;
    }

    public boolean isShowFromHistorialOFavorito() {
        return showFromHistorialOFavorito;
    }

    public boolean isDestinoActivo() {
        return destinoActivo;
    }

    public DireccionRequest getDireccionRequest() {
        return direccionRequest;
    }

    public List<CustomMarker> getListCustomMarker() {
        return listCustomMarker;
    }

    public MenuItem getItemNotificacion() {
        return itemNotificacion;
    }

    public AlphaAnimation getFadeIn() {
        return fadeIn;
    }

    public AlphaAnimation getFadeOut() {
        return fadeOut;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    public DiscreteScrollView getServiciosPicker() {
        return serviciosPicker;
    }

    public Lugar getLugar() {
        return lugar;
    }

    public Gps getGps() {
        return gps;
    }

    public List<RespuestaServicios.Servicio> getListaServiciosDisponibles() {
        return listaServiciosDisponibles;
    }

    public SolicitudServicio getSolicitudServicio() {
        return solicitudServicio;
    }

    public void setSolicitudServicio(SolicitudServicio solicitudServicio) {
        this.solicitudServicio = solicitudServicio;
    }

    public ResponseCalcularValor getResponseApiDestino() {
        return responseApiDestino;
    }

    public boolean isEnLugarHabilitado() {
        return enLugarHabilitado;
    }

    public ItemHistorialSolicitud getItemHistorialSolicitud() {
        return itemHistorialSolicitud;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public String getBarrio() {
        return barrio;
    }

    public ServiciosBaseRequest getServiciosPresenter() {
        return serviciosPresenter;
    }

    public RespuestaServicios getRespuestaServicios() {
        return respuestaServicios;
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Marker getMarcadorInicial() {
        return marcadorInicial;
    }

    public Marker getMarcadorFinal() {
        return marcadorFinal;
    }

    public org.osmdroid.views.overlay.Marker getMarkerOrigen() {
        return markerOrigen;
    }

    public org.osmdroid.views.overlay.Marker getMarkerDestino() {
        return markerDestino;
    }

    public boolean isMostrarDestino() {
        return mostrarDestino;
    }

    public org.osmdroid.views.overlay.Marker getMarkerClick() {return markerClick;}

    public LatLng[] getPuntosArray() {return puntosArray;}

    public List<Marker> getListMarkerFavorito() {
        return listMarkerFavorito;
    }

    public List<PuntoDireccion> getDireccionsLugar() {
        return direccionsLugar;
    }

    public RespuestaServicios.Servicio getServicioActual() {
        return servicioActual;
    }

    public ServiciosBaseRequest.ServiciosListener getServiciosListener() {
        return serviciosListener;
    }

    public boolean isEnGeocerca() {
        return enGeocerca;
    }

    public String getAppExtraPakage() {
        return appExtraPakage;
    }

    public List<VehiculoMarker> getTaxiCercanos() {
        return taxiCercanos;
    }

    public ServiciosBaseRequest.EmpresasListener getEmpresasListener() {
        return empresasListener;
    }

    public org.osmdroid.views.overlay.Marker.OnMarkerClickListener getMarkerClickListenerDisableVehiculo() {
        return markerClickListenerDisableVehiculo;
    }

    public InfiniteScrollAdapter getServiciosAdapter() {
        return serviciosAdapter;
    }

    public FormaPagoRequest.FormasPagoListener getFormasPagoListener() {
        return formasPagoListener;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public void setNuevoMensaje(boolean nuevoMensaje) {
        this.nuevoMensaje = nuevoMensaje;
    }

    public void setDireccionsLugar(List<PuntoDireccion> direccionsLugar) {
        this.direccionsLugar = direccionsLugar;
    }

    public void setResponseApiDestino(ResponseCalcularValor responseApiDestino) {
        this.responseApiDestino = responseApiDestino;
    }

    public void setDestinoActivo(boolean destinoActivo) {
        this.destinoActivo = destinoActivo;
    }

    public void setItemHistorialSolicitud(ItemHistorialSolicitud itemHistorialSolicitud) {
        this.itemHistorialSolicitud = itemHistorialSolicitud;
    }

    public void setShowFromHistorialOFavorito(boolean showFromHistorialOFavorito) {
        this.showFromHistorialOFavorito = showFromHistorialOFavorito;
    }

    public void setCallePrincipal(String callePrincipal) {
        this.callePrincipal = callePrincipal;
    }

    public void setCalleSecundaria(String calleSecundaria) {
        this.calleSecundaria = calleSecundaria;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public void setListCustomMarker(List<CustomMarker> listCustomMarker) {
        this.listCustomMarker = listCustomMarker;
    }

    public void setListMarkerFavorito(List<Marker> listMarkerFavorito) {
        this.listMarkerFavorito = listMarkerFavorito;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setShowcaseView(ShowcaseView showcaseView) {
        this.showcaseView = showcaseView;
    }

    public void setAppExtraPakage(String appExtraPakage) {
        this.appExtraPakage = appExtraPakage;
    }

    public void setMostrarDestino(boolean mostrarDestino) {
        this.mostrarDestino = mostrarDestino;
    }

    public void setMarkerOrigen(org.osmdroid.views.overlay.Marker markerOrigen) {
        this.markerOrigen = markerOrigen;
    }

    public void setMarkerDestino(org.osmdroid.views.overlay.Marker markerDestino) {
        this.markerDestino = markerDestino;
    }

    public void setMarkerClick(org.osmdroid.views.overlay.Marker markerClick) {
        this.markerClick = markerClick;
    }

    public void setPolyline(Polyline polyline) {
        this.polyline = polyline;
    }

    public void setMarcadorInicial(Marker marcadorInicial) {
        this.marcadorInicial = marcadorInicial;
    }

    public void setMarcadorFinal(Marker marcadorFinal) {
        this.marcadorFinal = marcadorFinal;
    }

    public void setPuntosArray(LatLng[] puntosArray) {
        this.puntosArray = puntosArray;
    }

    public void setFadeIn(AlphaAnimation fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setFadeOut(AlphaAnimation fadeOut) {
        this.fadeOut = fadeOut;
    }

    public void setItemNotificacion(MenuItem itemNotificacion) {
        this.itemNotificacion = itemNotificacion;
    }

    public void setItemEventosLugaresMenu(MenuItem itemEventosLugaresMenu) {
        this.itemEventosLugaresMenu = itemEventosLugaresMenu;
    }

    public void setLatitudOrigen(double latitudOrigen) {
        this.latitudOrigen = latitudOrigen;
    }

    public void setLongitudOrigen(double longitudOrigen) {
        this.longitudOrigen = longitudOrigen;
    }

    /**
     * When launched from the shortcut, the first call hides the progress dialog, clears the flag
     * so this happens once, and opens the favorites screen.
     */
    public void setServicioActual(RespuestaServicios.Servicio servicioActual) {
        if(isShortcut) {
            ocultarProgressDialog();
            isShortcut = false;
            Intent solicitudesFavoritos = new Intent(this, FavoritosActivity.class);
            startActivityForResult(solicitudesFavoritos, FavoritosActivity.REQUEST_FAVORITO);
        }
        // This extra stays on the intent, so this branch runs on every call. It looks up the
        // favorite at the passed position (0 by default) and replays it as a REQUEST_FAVORITO
        // result.
        if(getIntent().getBooleanExtra("isShortcutFavorito", false)) {
            ocultarProgressDialog();
            ItemFavorito itemFavorito = ItemFavorito.getFavorito(getIntent().getIntExtra("solicitudPosicion", 0));
            if (itemFavorito != null) {
                Intent intent = getIntent();
                intent.putExtra("solicitud", itemFavorito);
                onActivityResult(FavoritosActivity.REQUEST_FAVORITO, Activity.RESULT_OK, intent);
            }
        }
        // The field is assigned after the shortcut handling, so code reached through those replays
        // still sees the previous service.
        this.servicioActual = servicioActual;
    }

    public void setListaServiciosDisponibles(List<RespuestaServicios.Servicio> listaServiciosDisponibles) {
        this.listaServiciosDisponibles = listaServiciosDisponibles;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    public void setRespuestaServicios(RespuestaServicios respuestaServicios) {
        this.respuestaServicios = respuestaServicios;
    }

    public void setServicioAdapter(ServicioAdapter servicioAdapter) {
        this.servicioAdapter = servicioAdapter;
    }

    public void setServiciosAdapter(InfiniteScrollAdapter serviciosAdapter) {
        this.serviciosAdapter = serviciosAdapter;
    }

    public void setRespuestaEmpresas(RespuestaEmpresas respuestaEmpresas) {
        this.respuestaEmpresas = respuestaEmpresas;
    }

    public void setLugar(Lugar lugar) {
        this.lugar = lugar;
    }

    public void setEnGeocerca(boolean enGeocerca) {
        this.enGeocerca = enGeocerca;
    }

    public void setEnLugarHabilitado(boolean enLugarHabilitado) {
        this.enLugarHabilitado = enLugarHabilitado;
    }

    public ResposeFormasPago getResposeFormasPago() {
        return resposeFormasPago;
    }

    /**
     * Stores the payment response and shows the balance menu entry, named after the first method
     * whose getT() is 4. The entry is never hidden again here.
     */
    public void setResposeFormasPago(ResposeFormasPago resposeFormasPago) {
        this.resposeFormasPago = resposeFormasPago;
        if(resposeFormasPago!=null) {
            for(FormaPago fp: resposeFormasPago.getFp()) {
                if(fp.getT() == 4) {
                    getNavigationView().getMenu().findItem(R.id.nav_saldo).setTitle(fp.getN());
                    getNavigationView().getMenu().findItem(R.id.nav_saldo).setVisible(true);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the client that onPause stops; a client replaced here is no longer stopped by
     * onPause.
     */
    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public void configurarFuenteMapa(int fuente, Bundle savedState) {

    }

    public LinearLayout getLlDetalleDestino() {
        return llDetalleDestino;
    }

    public void setLlDetalleDestino(LinearLayout llDetalleDestino) {
        this.llDetalleDestino = llDetalleDestino;
    }

    public BottomSheetBehavior getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public boolean isAfterCollapsed() {
        return afterCollapsed;
    }

    public void setAfterCollapsed(boolean afterCollapsed) {
        this.afterCollapsed = afterCollapsed;
    }

    public NestedScrollView getSvFormulario() {
        return svFormulario;
    }

    public void setSvFormulario(NestedScrollView svFormulario) {
        this.svFormulario = svFormulario;
    }

    /**
     * Slide target for onSlide, which re-centres both map types on it while the sheet moves; it is
     * set only through setCenterPosition.
     */
    private CameraPosition centerPosition;

    public CameraPosition getCenterPosition() {
        return centerPosition;
    }

    public void setCenterPosition(CameraPosition centerPosition) {
        this.centerPosition = centerPosition;
    }
}
