/*
 * Drives the map screen for one delivery request, from the search for a driver through price
 * approval, pickup, delivery and rating. onCreate reads the intent to decide whether to start a
 * new request or resume a pending one. It picks a Google or osmdroid map from the user's
 * preference and wires the listeners of the price, driver and rating panels. onServiceConnected
 * hands the request to the bound service. The service then reports progress through the state
 * callbacks, each of which posts to the UI thread and swaps which panel is visible. The inherited
 * fields service, solicitarcarrera, progressTime, the banners and the marker fields hold the state
 * that all these callbacks share.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.R2;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosSolicitud;
import com.solnevel.ktxcore.data.models.Pais;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity;
import com.solnevel.ktxcore.modulos.chat.ChatActivity;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.GoogleMapUtil;
import com.solnevel.ktxcore.util.MapViewConfig;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;
import com.zenrenex.widgets.views.DialogEncomienda;
import com.zenrenex.widgets.views.DialogTaxi;
import com.zenrenex.widgets.views.DriverEncomiendaView;
import com.zenrenex.widgets.views.PriceView;
import com.zenrenex.widgets.views.RateView;
import com.zenrenex.widgets.views.TimeView;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.MapEventsOverlay;

/**
 * Every service callback in this class that touches views wraps its work in runOnUiThread. The
 * exceptions are solicitudFinalizado and solicitudCanceladaOk, which only start another activity
 * and finish.
 */
public class MapaEncomiendaActivityImp extends BaseMapImpServiceActivity {
    //widgets
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    /**
     * Banner shown by conexionRedPerdida and hidden again by conexionRedEstablecida.
     */
    @BindView(R2.id.llSinConexion)
    LinearLayout llSinConexion;
    /**
     * Rating panel shown by the driver panel's onFinalizar; both minimizar and the back key hide
     * it and bring the driver panel back.
     */
    @BindView(R2.id.rateView)
    RateView rateView;
    @BindView(R2.id.timeView)
    TimeView timeView;
    /**
     * Cancels the request only through its onFinish callback, with code 4. It is visible while
     * searching, pricing or attended (states 0 to 3) and hidden once pickup starts.
     */
    @BindView(R2.id.btnCancelarSolicitud)
    ProgressCancelButton btnCancelarSolicitud;
    /**
     * Shows the quoted cost with accept and reject actions; rejecting cancels the request with
     * code 6.
     */
    @BindView(R2.id.cost)
    PriceView priceView;
    /**
     * Main panel once a driver is assigned; option codes 0 to 5 from it are dispatched in
     * onDriverOption.
     */
    @BindView(R2.id.driverView)
    DriverEncomiendaView driverView;
    //fin widgets
    //variables
    private AlertDialog dialogoFinalizo;
    /**
     * Driver details dialog, filled in onAsignacionTaxi and opened by driver option 0.
     */
    private DialogTaxi dialogTxi;
    /**
     * Filled from the service's current request each time driver option 5 is chosen, so it
     * reflects the latest data.
     */
    private DialogEncomienda dialogEncomienda;
    //fin

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_encomienda);
        // Binding must follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        // Intent extras are read only on a fresh start; after a recreation these fields are not
        // set here, and onServiceConnected relies on what the service already holds.
        if (savedInstanceState == null) {
            Intent obtenerDatos = getIntent();
            // Both cases use the extra key "solicitarcarrera" but with different types: a
            // Parcelable request for a new one and a Serializable DatosSolicitud for a pending
            // one.
            if (obtenerDatos.getBooleanExtra("nuevaSolicitud", false)) {
                solicitarcarrera = obtenerDatos.getParcelableExtra("solicitarcarrera");
                nuevaSolicitud = true;
            } else if (obtenerDatos.getBooleanExtra("solicitudPendiente", false)) {
                datosSolicitudPendiente = (DatosSolicitud) obtenerDatos.getSerializableExtra("solicitarcarrera");
                retomarSolictud = true;
            }
        }
        setSupportActionBar(toolbar);
        // Later states (2 and up, and 9) clear this close icon with setNavigationIcon(null), so
        // the user can no longer leave that way.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.close));
        progressTime.setTitulo(getString(R.string.str_buscando_unidad));
        verificarBarner();
        // Google mode shows mapViewGoogle and hides the osmdroid mapView; the other branch keeps
        // osmdroid and only configures it.
        if (new SesionManager(this).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            // MapView needs its onCreate before getMapAsync; googleMap stays null until onMapReady
            // runs.
            mapViewGoogle.onCreate(savedInstanceState);
            mapViewGoogle.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    GoogleMapUtil util = new GoogleMapUtil();
                    util.configureMap(map, getApplicationContext());
                    googleMap = map;
                    // Markers are added here because on the Google path the map is usable only
                    // after this asynchronous callback.
                    agregarMarkerDestino(solicitarcarrera);
                    agregarMarkerCliente(solicitarcarrera);
                }
            });
        } else {
            MapViewConfig config = new MapViewConfig();
            // If the token request reports failure, the map falls back to the MAPNIK tile source
            // so tiles still load.
            mapView = config.configure(getApplicationContext(), true, mapView, new MapboxRequest.MBTokenListener() {
                @Override
                public void status(boolean peticionExistosa) {
                    if (!peticionExistosa) {
                        mapView.setTileSource(TileSourceFactory.MAPNIK);
                    }
                }
            });
        }

        initMap();
        dialogTxi = new DialogTaxi(this);
        dialogEncomienda = new DialogEncomienda(this);
        // Dialog actions need an assigned driver; call and image return silently when the service
        // is not bound or has no taxi.
        dialogTxi.setDialogTaxiListener(new DialogTaxi.DialogTaxiListener() {
            @Override
            public void onLlamar() {
                if (service != null) {
                    Taxi taxiAsignado = service.getTaxiAsignado();
                    if (taxiAsignado != null) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent llamada = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxiAsignado.getCelularConductor()));
                        startActivity(llamada);
                    }
                }
            }

            @Override
            public void onChat() {
                Intent intento = new Intent(MapaEncomiendaActivityImp.this, ChatActivity.class);
                startActivity(intento);
            }

            @Override
            public void onImageView() {
                if (service == null) return;
                Taxi taxiAsignado = service.getTaxiAsignado();
                if (taxiAsignado == null) return;
                // Image URL is the base URL, then the driver-profile path, then the taxi's image
                // name concatenated as is.
                showImage(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxiAsignado.getImagen());
            }

            @Override
            public void onImageVehiculo() {
                cargarImagenVehiculo();
            }
        });
        // Accepting clears vehicle markers, confirms the price with the service, then moves the
        // user to the driver panel with cancel still possible.
        priceView.setPriceListener(new PriceView.PriceListener() {
            @Override
            public void onAceptar() {
                limpiarVehiculos();
                service.aceptarCosto();
                driverView.show();
                btnCancelarSolicitud.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRechazar() {
                limpiarVehiculos();
                // Rejecting the price cancels with code 6, while the cancel button and the exit
                // dialog use code 4.
                service.cancelarSolicitud(6, "", true);
            }
        });
        driverView.setDriverViewListener(new DriverEncomiendaView.DriverViewListener() {
            @Override
            public void onDriverOption(int opcion) {
                Taxi taxiAsignado;
                // Option numbers follow the inline labels; any other value does nothing.
                switch (opcion) {
                    case 0: //informacion conductor
                        dialogTxi.show();
                        break;
                    case 1://llamar
                        // Unlike the dialog's onLlamar, this path calls the service without a null
                        // check.
                        taxiAsignado = service.getTaxiAsignado();
                        if (taxiAsignado != null) {
                            Intent llamada = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxiAsignado.getCelularConductor()));
                            startActivity(llamada);
                        }
                        break;
                    case 2://chat
                        Intent intento = new Intent(MapaEncomiendaActivityImp.this, ChatActivity.class);
                        startActivity(intento);
                        break;
                    case 3://ubicacion unidad
                        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                            // This return leaves onDriverOption entirely, which has the same
                            // effect as break since nothing follows the switch.
                            if (marcadorTaxiGoogle == null) return;
                            centrarMapa(marcadorTaxiGoogle.getPosition());
                        } else {
                            if (marcadorTaxi == null) return;
                            centrarMapa(marcadorTaxi.getPosition());
                        }
                        break;
                    case 4://compartir unidad
                        if (service != null) {
                            // Progress dialog is shown before asking the service for the temporary
                            // tracking link.
                            mostrarProgressDiealog(getString(R.string.msg_generando_enlace), true);
                            service.obtenerUrlTemporalKtaxi();
                        }
                        break;
                    case 5://info encomienda
                        SolicitudServicio solicitud = service.getSolicitud();
                        if (solicitud != null) {
                            // Streets are joined with " y ", so a main street X and a cross street
                            // Z read "X y Z".
                            dialogEncomienda.setDireccionRecogida(solicitud.getCallePrincipal()
                                    + " y " + solicitud.getCalleSecundaria());
                            dialogEncomienda.setDireccionEntrega(solicitud.getCallePrincipalDestino()
                                    + " y " + solicitud.getCalleSecundariaDestino());
                            dialogEncomienda.setEncomienda(solicitud.getPedido());
                            DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                            // String.format uses the default locale, so 3.5 becomes "3.50" or
                            // "3,50", followed by the currency for the user's country code.
                            dialogEncomienda.setValorCarrera(String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                            dialogEncomienda.show();
                        }
                        break;
                }
            }

            @Override
            public void onFinalizar() {
                // Finishing swaps the driver panel for the rating panel and hides cancel; the
                // request is closed only when the rating is sent.
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.hide();
                rateView.show();
            }
        });
        rateView.setRateListener(new RateView.RateListener() {
            @Override
            public void onRateOk(int rate, String comentario) {
                // The request is closed on the service and the result code is set for the caller;
                // the activity itself is closed by solicitudFinalizado, not here.
                service.finalizarCarrera(rate, comentario);
                setResult(SOLICITUD_FINALIZADA_OK);
            }

            @Override
            public void minimizar() {
                rateView.hide();
                driverView.show();
            }

            @Override
            public void onImageView() {
                if (service == null) return;
                Taxi taxiAsignado = service.getTaxiAsignado();
                if (taxiAsignado == null) return;
                Intent intento = new Intent(MapaEncomiendaActivityImp.this, DetalleImagen.class);
                intento.putExtra("imagen", Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxiAsignado.getImagen());
                startActivity(intento);
            }

            @Override
            public void onMensaje(String mensaje) {
                showToast(mensaje);
            }

            @Override
            public void onContacto() {
                // Contact screen opens with tipo 6 and the request id, but only when a request
                // object is present.
                if (solicitarcarrera != null) {
                    Intent intent = new Intent(MapaEncomiendaActivityImp.this, ContactoActivity.class);
                    intent.putExtra("tipo", 6);
                    intent.putExtra("idSolicitud", solicitarcarrera.getIdSolicitud());
                    startActivity(intent);
                }
            }
        });
        // Contact entry in the rating panel is hidden right after its listener is set.
        rateView.hideContactenos();
        // A plain click only shows a hint toast; cancellation happens only when the button reports
        // onFinish.
        btnCancelarSolicitud.setProgressCancelListener(new ProgressCancelButton.ProgressCancelListener() {
            @Override
            public void onFinish() {
                service.cancelarSolicitud(4, "", true);
            }

            @Override
            public void onClick() {
                showToast(getString(R.string.msg_btn_cancelar_servicio));
            }
        });
        initMap();
    }

    @Override
    public void onServiceConnected() {
        // The client is registered and told which activity class to use for notifications before
        // any request work is started.
        service.registerClient(this);
        service.setServiceName(getString(R.string.app_name));
        service.setClientNotification(MapaEncomiendaActivityImp.class);
        service.setClientClass(MapaEncomiendaActivityImp.class);
        // For a new request, the service is started with the intent payload only if it holds no
        // request yet; otherwise its data is restored, as on a reconnect.
        if (nuevaSolicitud) {
            if (service.getSolicitud() == null) {
                if (!service.inciarsolicitud(solicitarcarrera)) {
                    // A failed start clears the flag, so a later reconnect goes to the restore
                    // branch instead of retrying.
                    nuevaSolicitud = false;
                }
                //mostrar progress
                progressTime.show();
            } else {
                service.restaurarDatos();
            }
            // Early return skips the client marker below; for new requests onMapInit and
            // onMapReady add it.
            return;
        } else if (retomarSolictud) {
            // Server communication is opened before the pending data is handed over and restored,
            // so restoration has a connection to use.
            service.iniciarComunicacionConServer();
            service.setSolicitudPendiente(datosSolicitudPendiente);
            service.restaurarDatos();
        } else {
            solicitarcarrera = service.getSolicitud();
            service.restaurarDatos();
        }
        // Pending path leaves solicitarcarrera unset, so it is filled from the service before the
        // marker is placed.
        if (solicitarcarrera == null) {
            solicitarcarrera = service.getSolicitud();
        }
        agregarMarkerCliente(solicitarcarrera);
    }

    @Override
    public void onMapInit() {
        // Tap handling is attached only for the osmdroid view; the Google map gets no tap overlay
        // here.
        if (mapView != null) {
            MapEventsReceiver mapEventsReceiver = new MapEventsReceiver() {
                @Override
                public boolean singleTapConfirmedHelper(GeoPoint geoPoint) {
                    // A single tap closes the rating panel and reopens the driver panel only when
                    // no search, price or driver panel is already showing.
                    if (rateView.isShow()) {
                        rateView.hide();
                    }
                    if (!progressTime.isShow() && !priceView.isShow() && !driverView.isShow()) {
                        driverView.show();
                    }
                    // Returning false leaves the tap unconsumed, so other overlays still receive
                    // it.
                    return false;
                }

                @Override
                public boolean longPressHelper(GeoPoint p) {
                    return false;
                }
            };
            MapEventsOverlay OverlayEvents = new MapEventsOverlay(mapEventsReceiver);
            mapView.getOverlays().add(OverlayEvents);
        }
        // Both markers are added again here; solicitarcarrera may differ from when onMapReady ran.
        agregarMarkerDestino(solicitarcarrera);
        agregarMarkerCliente(solicitarcarrera);
    }

    @Override
    public void datosCompra(String pedido, double precioPedido, int tipo, boolean isCompraExitosa) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                progressTime.hide();
                priceView.setTitulo(getString(R.string.str_costo_servicio));
                DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                // A price of 2.5 gives "...de 2.50" plus the currency code from the user's
                // country.
                priceView.setDetalle("El valor del servicio de encomienda es de " + String.format("%.2f", precioPedido) + " " + Pais.getMonedaPais(user.getCodigoPais()));
            }
        });

    }

    @Override
    public void estadoPedidoAtendido(double precioPedido, String pedido, int tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                cardBanner.setVisibility(View.GONE);
                btnCancelarSolicitud.setVisibility(View.GONE);
                progressTime.hide();
                priceView.setTitulo(getString(R.string.str_costo_servicio));
                DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                priceView.setDetalle("El valor del servicio de encomienda es de " + String.format("%.2f", precioPedido) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                priceView.show();
            }
        });
    }

    @Override
    public void estadoPedidoEnCompra(int tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_recogiendo_encomienda));
                // Price line is written only when the service still has a request; otherwise the
                // label changes without a value.
                SolicitudServicio solicitud = service.getSolicitud();
                if (solicitud != null) {
                    DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                    driverView.setValor("- Valor:" + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                }
                presentarMensaje("El conductor se encuentra recogiendo su encomienda. \nA partir de ahora ud. no podrá cancelar el servicio.");
            }
        });
    }

    @Override
    public void estadoPedidoAdquirido(int tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow()) {
                    progressTime.hide();
                }
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_encomienda_en_camino));
                SolicitudServicio solicitud = service.getSolicitud();
                if (solicitud != null) {
                    DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                    driverView.setValor("- Valor:" + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                }
                presentarMensaje("El conductor ha recogido su encomienda. \nPor favor comunique al destinatario estar atento para la recepción de su encomienda.");
            }
        });
    }

    @Override
    public void estadoPedidoEntregado(int tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow()) {
                    progressTime.hide();
                }
                driverView.setCompraRealizada();
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_encomienda_entregada));
                SolicitudServicio solicitud = service.getSolicitud();
                if (solicitud != null) {
                    DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                    driverView.setValor("- Valor:" + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                }
                presentarMensaje("El conductor afirma haber entregado su encomienda. \nAhora ud. puede finalizar el proceso.");
            }
        });
    }

    @Override
    public void onPedidoAceptado(int tipo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                webBarnner.setVisibility(View.GONE);
                driverView.show();
            }
        });


    }

    @Override
    public void onUpdateCronometro(final String tiempoAsignado, final String tiempoEstimado, final int progreso) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow()) {
                    progressTime.setTiempo(tiempoEstimado);
                    // The progress bar gets 180 minus progreso, so progreso = 30 gives 150.
                    progressTime.setProgress(180 - progreso);
                }
                if (tiempoEstimado.equals("00:00min")) {
                    //tiempo agotado
                }
                driverView.setEtiqueta("");
                driverView.setValor("");
            }
        });
    }

    @Override
    public void onTiempoNoAceptado(String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.str_intenta_nuevamente));
                finish();
            }
        });

    }

    @Override
    public void onFinalizadoPorServidor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(getString(R.string.str_intenta_nuevamente));
                if (service != null) {
                    // Service state is reset and its socket closed before finishing, so the next
                    // screen starts without this request.
                    service.reiniciarVariables();
                    service.finalizarConexionSocket(true);
                }
                finish();
            }
        });
    }

    @Override
    public void onAsignacionTaxi(final Taxi taxi, int idSolicitud) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                driverView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                // Municipal registration is appended only when the taxi has one, e.g. "Empresa -
                // ABC123-45"; the rating panel's detail omits it.
                driverView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo() + (taxi.isRegistroMunicipal() ? "-" + taxi.getRegMunicipalVehiculo() : ""));
                driverView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                rateView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                rateView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo());
                rateView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                dialogTxi.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                dialogTxi.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                dialogTxi.setEmpresa(taxi.getNombreEmpresa());
                dialogTxi.setModelo(taxi.getModelo());
                dialogTxi.setNumUnidad(taxi.getNumUnidad() + "");
                dialogTxi.setPlaca(taxi.getPlacaVehiculo());
                dialogTxi.setRegistro(taxi.getRegMunicipalVehiculo());
            }
        });
    }

    @Override
    public void onCanceladaPorConductor(String motivo, String descripcionMotivo, final int idSolicitud, final Taxi taxi) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (taxi == null) {
                    presentarMensajeDialogFinish(getString(R.string.str_taxista_informa_no_poder_atenderte));
                } else {
                    mostrarDialogValoracionCancelado(idSolicitud, taxi);
                }
            }
        });
    }

    @Override
    public void avisoNuevoMensaje(final int cantidadMensajesNuevos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                driverView.setCountChat(cantidadMensajesNuevos);
            }
        });
    }

    @Override
    public void solicitudFinalizado() {
        lanzarActivityMain();
        finish();
    }

    @Override
    public void solicitudCanceladaOk() {
        lanzarActivityMain();
        finish();
    }

    @Override
    public void onEstadoSolicitud(final int estadoSolicitud, final SolicitudServicio solicitud) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // User is read once, for the currency used by states 3 to 6.
                DatosCliente.Usuario user = new SesionManager(getApplicationContext()).getUser();
                switch (estadoSolicitud) {
                    case 9:
                        toolbar.setNavigationIcon(null);
                        if (priceView.isShow()) {
                            priceView.hide();
                        }
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        break;
                    case 0:
                        progressTime.show();
                        btnCancelarSolicitud.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        progressTime.show();
                        btnCancelarSolicitud.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        toolbar.setNavigationIcon(null);
                        btnCancelarSolicitud.setVisibility(View.VISIBLE);
                        if (!priceView.isShow()) {
                            priceView.show();
                        }
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        break;
                    case 3:
                        toolbar.setNavigationIcon(null);
                        btnCancelarSolicitud.setVisibility(View.VISIBLE);
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        driverView.setEtiqueta(getString(R.string.str_encomienda_atendida));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                        break;
                    case 4:
                        toolbar.setNavigationIcon(null);
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        driverView.setEtiqueta(getString(R.string.str_recogiendo_encomienda));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                        break;
                    case 5:
                        toolbar.setNavigationIcon(null);
                        if (priceView.isShow()) {
                            priceView.hide();
                        }
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        driverView.setEtiqueta(getString(R.string.str_encomienda_en_camino));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                        break;
                    case 6:
                        toolbar.setNavigationIcon(null);
                        if (priceView.isShow()) {
                            priceView.hide();
                        }
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        driverView.setCompraRealizada();
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        driverView.setEtiqueta(getString(R.string.str_encomienda_entregada));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitud.getPrecioPedido()) + " " + Pais.getMonedaPais(user.getCodigoPais()));
                        break;
                }
                // Banner is hidden for every state from 2 up, including 9.
                if (estadoSolicitud >= 2) {
                    cardBanner.setVisibility(View.GONE);
                }
                // Tracking restarts for any state whenever the service reports an assigned taxi.
                Taxi taxiAsignado = service.getTaxiAsignado();
                if (taxiAsignado != null) {
                    onRastreoTaxi(taxiAsignado);
                }
            }
        });
    }

    @OnClick({R2.id.ivUbicacionUsuario})
    public void onViewClickedUbicacion() {
        findViewById(R.id.ivUbicacionUsuario).startAnimation(AnimationUtils.loadAnimation(this, com.zenrenex.widgets.R.anim.clic_anim));
        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (marcadorUsuarioGoogle != null)
                centrarMapa(marcadorUsuarioGoogle.getPosition());
        } else {
            if (marcadorUsuario != null) {
                centrarMapa(marcadorUsuario.getPosition());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open rating panel and returns to the driver panel instead
                // of leaving.
                if (rateView.isShow()) {
                    btnCancelarSolicitud.setVisibility(View.GONE);
                    rateView.hide();
                    driverView.show();
                    return true;
                }
                if (service != null) {
                    // States 0 to 3 ask before cancelling, and state 4 sends the app to the home
                    // screen while keeping this activity. Any other state does nothing, yet back
                    // is still consumed.
                    switch (service.getEstadoSolicitud()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            confirmarSalidaApp();
                            break;
                        case 4:
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            break;
                    }
                }
                // Back always returns true, so this activity is never closed by the back key.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void confirmarSalidaApp() {
        AlertDialog.Builder builder;
        // Material alert theme is used from API 21 on, and the default theme below that.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(getString(R.string.str_title_alerta));
        builder.setIcon(R.drawable.logo);
        builder.setMessage("¿Desea salir?\nSu compra será cancelada.");
        builder.setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (service != null) {
                    // Confirming cancels with code 4, the same code used by the cancel button.
                    service.cancelarSolicitud(4, "", true);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel(); //cierra el cuadro de dialogo
            }
        });
        // Not cancelable, so the user must choose yes or no to close it.
        builder.setCancelable(false);
        //Creamos el AlertDialog
        dialogoFinalizo = builder.create();
        dialogoFinalizo.show();
    }

    @Override
    public void conexionRedEstablecida(int tipoConexion) {
        // Base handling runs first, then the offline banner is hidden on the UI thread.
        super.conexionRedEstablecida(tipoConexion);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llSinConexion.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void conexionRedPerdida() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llSinConexion.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean isActividadActiva() {
        // Reports this activity as active unconditionally.
        return true;
    }
}
