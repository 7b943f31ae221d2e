/*
 * Drives the screen for a purchase request served by a driver, showing a map and panels for each
 * stage of the request. It first shows a waiting indicator, then a price the user accepts or
 * rejects, then a driver panel whose label follows the purchase stages, and finally a rating
 * panel. onCreate reads whether the intent starts a new request or resumes a pending one and binds
 * the views and listeners. onServiceConnected then hands those flags and the request to the bound
 * service. The service's callbacks (price, stage, driver assignment, cancellation, chat count) can
 * arrive off the main thread, so nearly all of them post their view changes through runOnUiThread.
 * Shared state such as service, solicitarcarrera, the markers and progressTime lives in the base
 * activity.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_compra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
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
import com.zenrenex.widgets.views.DialogCompra;
import com.zenrenex.widgets.views.DialogTaxi;
import com.zenrenex.widgets.views.DriverCompraView;
import com.zenrenex.widgets.views.PriceView;
import com.zenrenex.widgets.views.RateView;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.MapEventsOverlay;

/**
 * Most public methods here override hooks of BaseMapImpServiceActivity and are invoked by the base
 * class or the bound service rather than by this class.
 */
public class MapaCompraActivityImp extends BaseMapImpServiceActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnCancelarSolicitud)
    ProgressCancelButton btnCancelarSolicitud;
    @BindView(R.id.driverView)
    DriverCompraView driverView;
    @BindView(R.id.rateView)
    RateView rateView;
    @BindView(R.id.llSinConexion)
    LinearLayout llSinConexion;
    @BindView(R.id.priceView)
    PriceView priceView;
    /**
     * Driver detail dialog, filled in onAsignacionTaxi and opened from driver option 0; until a
     * driver is assigned it shows whatever it was created with.
     */
    private DialogTaxi dialogTaxi;
    /**
     * Purchase summary dialog, refilled from the service's current request each time driver option
     * 5 is chosen.
     */
    private DialogCompra dialogCompra;
    /**
     * Holds the exit confirmation dialog; each call to confirmarSalidaApp replaces it with a new
     * one.
     */
    private AlertDialog dialogoFinalizo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapa_compra);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout; every listener set below uses these fields.
        ButterKnife.bind(this);

        // Extras are read only on the first creation; when the activity is recreated with saved
        // state, neither flag is set here.
        if (savedInstanceState == null) {
            Intent intentLocal = getIntent();
            // The else-if makes the two extras exclusive: if both are true, only the new-request
            // path runs; if neither is, both flags keep their current values and
            // onServiceConnected takes the request from the service.
            if (intentLocal.getBooleanExtra("nuevaSolicitud", false)) {
                solicitarcarrera = (SolicitudServicio) getIntent().getParcelableExtra("solicitarcarrera");
                nuevaSolicitud = true;
            } else if (intentLocal.getBooleanExtra("solicitudPendiente", false)) {
                // The same "solicitarcarrera" key carries a Serializable DatosSolicitud on this
                // path but a Parcelable SolicitudServicio on the new-request path.
                datosSolicitudPendiente = (DatosSolicitud) intentLocal.getSerializableExtra("solicitarcarrera");
                retomarSolictud = true;
            }
        }
        // The saved map-source preference decides which map is live: the Google MapView is shown
        // and the osmdroid view hidden, or the osmdroid view is configured instead.
        if (new SesionManager(this).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            mapViewGoogle = findViewById(R.id.mapViewGoogle);
            mapViewGoogle.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            // A Google MapView must receive its lifecycle onCreate before getMapAsync is called.
            mapViewGoogle.onCreate(savedInstanceState);
            mapViewGoogle.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Runs only once the Google map is ready; storing it in the base field lets
                    // later marker and centering calls draw on it.
                    new GoogleMapUtil().configureMap(googleMap, getApplicationContext());
                    MapaCompraActivityImp.this.googleMap = googleMap;
                    // The client marker is added here as well, because the request from the intent
                    // may already be known before the map is ready.
                    agregarMarkerCliente(solicitarcarrera);
                }
            });
        } else {
            // configure returns the view that replaces the field; the listener switches to MAPNIK
            // tiles when the Mapbox token is reported invalid.
            mapView = new MapViewConfig().configure(getApplicationContext(), true, mapView, new MapboxRequest.MBTokenListener() {
                @Override
                public void status(boolean tokenValido) {
                    if (!tokenValido) {
                        mapView.setTileSource(TileSourceFactory.MAPNIK);
                    }
                }
            });
        }
        setSupportActionBar(toolbar);
        // The close icon stays only while the request can still be left; it is cleared once a
        // price is accepted or the state reaches 2 or more.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.close));
        progressTime.setTitulo(getString(R.string.str_buscando_unidad));
        verificarBarner();

        initMap();

        // Both dialogs are created before the listeners below, because those listeners refer to
        // them.
        dialogTaxi = new DialogTaxi(this);
        dialogCompra = new DialogCompra(this);
        dialogTaxi.setDialogTaxiListener(new DialogTaxi.DialogTaxiListener() {

            @Override
            public void onLlamar() {
                // Dialing needs both a bound service and an assigned taxi; ACTION_DIAL opens the
                // dialer with the number filled in but does not place the call.
                if (service != null) {
                    Taxi taxi = service.getTaxiAsignado();
                    if (taxi == null) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxi.getCelularConductor()));
                    startActivity(intent);
                }
            }

            @Override
            public void onChat() {
                startActivity(new Intent(MapaCompraActivityImp.this, ChatActivity.class));
            }

            @Override
            public void onImageView() {
                if (service == null) {
                    return;
                }
                Taxi taxi = service.getTaxiAsignado();
                if (taxi == null) {
                    return;
                }
                Intent intent = new Intent(MapaCompraActivityImp.this, DetalleImagen.class);
                // The photo URL is the image base, then the driver profile path, then the taxi's
                // image name, joined with no separator.
                intent.putExtra("imagen", Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                startActivity(intent);
            }

            @Override
            public void onImageVehiculo() {
                cargarImagenVehiculo();
            }
        });
        // Accepting tells the service to accept the cost, removes the close icon and reveals the
        // driver panel and cancel button; rejecting cancels with code 6.
        priceView.setPriceListener(new PriceView.PriceListener() {
            @Override
            public void onAceptar() {
                limpiarVehiculos();
                service.aceptarCosto();
                toolbar.setNavigationIcon(null);
                driverView.show();
                btnCancelarSolicitud.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRechazar() {
                limpiarVehiculos();
                service.cancelarSolicitud(6, "", true);
            }
        });
        driverView.setDriverViewListener(new DriverCompraView.DriverViewListener() {
            @Override
            public void onDriverOption(int opcion) {
                // Driver panel options: 0 opens the driver dialog, 1 dials, 2 opens chat, 3
                // centers on the taxi, 4 asks for a temporary link, 5 shows the purchase summary.
                switch (opcion) {
                    case 0:
                        dialogTaxi.show();
                        break;
                    case 1:
                        Taxi taxi = service.getTaxiAsignado();
                        if (taxi == null) {
                            break;
                        }
                        Intent intentLlamada = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxi.getCelularConductor()));
                        startActivity(intentLlamada);
                        break;
                    case 2:
                        startActivity(new Intent(MapaCompraActivityImp.this, ChatActivity.class));
                        break;
                    case 3:
                        // The taxi marker is taken from the same map source that onCreate made
                        // visible; if that marker is missing, the return leaves the whole
                        // callback, which has the same effect as break.
                        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                            if (marcadorTaxiGoogle == null) {
                                return;
                            }
                            centrarMapa(marcadorTaxiGoogle.getPosition());
                        } else {
                            if (marcadorTaxi == null) {
                                return;
                            }
                            centrarMapa(marcadorTaxi.getPosition());
                        }
                        break;
                    case 4:
                        if (service != null) {
                            // The progress dialog is shown before the link request, so it covers
                            // the wait until the service answers.
                            mostrarProgressDiealog(getString(R.string.msg_generando_enlace), true);
                            service.obtenerUrlTemporalKtaxi();
                        }
                        break;
                    case 5:
                        SolicitudServicio solicitudServicio = service.getSolicitud();
                        if (solicitudServicio != null) {
                            // The address is joined as main street, " y ", then cross street; a
                            // null part would appear as the text "null".
                            dialogCompra.setDireccion(solicitudServicio.getCallePrincipal() + " y " + solicitudServicio.getCalleSecundaria());
                            dialogCompra.setBarrio(solicitudServicio.getBarrio());
                            dialogCompra.setLugarCompra(solicitudServicio.getLugarCompra());
                            DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                            // String.format uses the default locale, so a price of 2.5 appears as
                            // "2.50" or "2,50" followed by the country's currency.
                            dialogCompra.setValorCarrera(String.format("%.2f", solicitudServicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                            dialogCompra.setDetalleCompra(solicitudServicio.getPedido());
                            dialogCompra.show();
                        }
                        break;
                }
            }

            // Ending the service hides the cancel button and swaps the driver panel for the rating
            // panel.
            @Override
            public void onFinalizar() {
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.hide();
                rateView.show();
            }
        });
        rateView.setRateListener(new RateView.RateListener() {
            @Override
            public void onRateOk(int rate, String comentario) {
                // The rating goes to the service, and the result is set so the caller receives
                // SOLICITUD_FINALIZADA_OK; the activity itself is not finished here.
                service.finalizarCarrera(rate, comentario);
                setResult(SOLICITUD_FINALIZADA_OK);
            }

            @Override
            public void minimizar() {
                // Minimizing returns to the driver panel without sending a rating, so the user can
                // rate later.
                rateView.hide();
                driverView.show();
            }

            @Override
            public void onImageView() {
                if (service == null) {
                    return;
                }
                Taxi taxi = service.getTaxiAsignado();
                if (taxi == null) {
                    return;
                }
                showImage(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
            }

            @Override
            public void onMensaje(String mensaje) {
                showToast(mensaje);
            }

            @Override
            public void onContacto() {
                // Contact is opened only when a request is known; type 6 and the request id go to
                // the contact screen as extras.
                if (solicitarcarrera != null) {
                    Intent intent = new Intent(MapaCompraActivityImp.this, ContactoActivity.class);
                    intent.putExtra("tipo", 6);
                    intent.putExtra("idSolicitud", solicitarcarrera.getIdSolicitud());
                    startActivity(intent);
                }
            }
        });
        rateView.hideContactenos();
        // Only onFinish cancels the request, with code 4; a plain click only shows a hint telling
        // the user how to cancel.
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
        // The client is registered first so that service callbacks reach this activity; the
        // notification and client class also point back to it.
        service.registerClient(this);
        service.setServiceName(getString(R.string.app_name));
        service.setClientNotification(MapaCompraActivityImp.class);
        service.setClientClass(MapaCompraActivityImp.class);
        // New request: if the service holds none yet, start it and show the waiting view. On a
        // failed start the flag is cleared, so a later reconnect takes the last branch instead of
        // starting again. Both inner branches return before the marker step.
        if (nuevaSolicitud) {
            if (service.getSolicitud() == null) {
                if (!service.inciarsolicitud(solicitarcarrera)) {
                    nuevaSolicitud = false;
                }
                progressTime.show();
                return;
            } else {
                // The service already has a request, as after the activity is recreated, so its
                // data is restored instead of starting a second one.
                service.restaurarDatos();
                return;
            }
        } else if (retomarSolictud) {
            // For a pending request, server communication starts before the pending data is handed
            // over and restored.
            service.iniciarComunicacionConServer();
            service.setSolicitudPendiente(datosSolicitudPendiente);
            service.restaurarDatos();
        } else {
            solicitarcarrera = service.getSolicitud();
            service.restaurarDatos();
        }
        // If no request came from the intent, the service's request is used for the client marker.
        if (solicitarcarrera == null) {
            solicitarcarrera = service.getSolicitud();
        }
        agregarMarkerCliente(solicitarcarrera);
    }

    @Override
    public void onMapInit() {
        // Only the osmdroid map gets a tap overlay; with the Google source, only the client marker
        // step below runs.
        if (mapView != null) {
            MapEventsReceiver mReceive = new MapEventsReceiver() {
                @Override
                public boolean singleTapConfirmedHelper(GeoPoint p) {
                    // A tap hides the rating panel and shows the driver panel again, but only
                    // while none of the waiting, price or driver panels is showing.
                    if (rateView.isShow()) {
                        rateView.hide();
                    }
                    if (!progressTime.isShow() && !priceView.isShow() && !driverView.isShow()) {
                        driverView.show();
                    }
                    // Returning false leaves the tap unconsumed so that other overlays can still
                    // handle it.
                    return false;
                }

                @Override
                public boolean longPressHelper(GeoPoint p) {
                    return false;
                }
            };
            MapEventsOverlay mo = new MapEventsOverlay(mReceive);
            mapView.getOverlays().add(mo);
        }
        // The client marker is also requested from onMapReady and onServiceConnected, because the
        // map and the request can become ready in either order.
        agregarMarkerCliente(solicitarcarrera);
    }

    @Override
    public void datosCompra(String pedido, double precioPedido, int tipo, boolean suspendido) {
        // Fills in the price panel title and text but does not call priceView.show(); the panel is
        // shown by state 2 or by estadoPedidoAtendido.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                progressTime.hide();
                priceView.setTitulo(getString(R.string.str_costo_asignado));
                DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                // For example, precioPedido 1.5 gives "El valor del servicio es 1.50" plus the
                // country currency.
                priceView.setDetalle("El valor del servicio es " + String.format("%.2f", precioPedido) + " " + Pais.getMonedaPais(usuario.getCodigoPais()) + " adicional al valor del producto");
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
                priceView.setTitulo(getString(R.string.str_costo_asignado));
                DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                priceView.setDetalle("El valor del servicio es " + String.format("%.2f", precioPedido) + " " + Pais.getMonedaPais(usuario.getCodigoPais()) + " adicional al valor del producto");
                priceView.show();
            }
        });
    }

    @Override
    public void estadoPedidoEnCompra(int tipo) {
        // Marks the buying stage; the cancel button is hidden because the message tells the user
        // the purchase can no longer be cancelled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow())
                    progressTime.hide();
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_comprando_pedido));
                SolicitudServicio servicio = service.getSolicitud();
                if (servicio != null) {
                    DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                    // The value line reads, for a price of 3, "- Valor: 3.00" followed by the
                    // currency; it is skipped when the service has no request.
                    driverView.setValor("- Valor: " + String.format("%.2f", servicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                }
                presentarMensaje("El conductor se encuentra comprando su pedido. \nA partir de ahora ud. no podrá cancelar su compra.");
            }
        });
    }

    @Override
    public void estadoPedidoAdquirido(int tipo) {
        // Marks that the purchase was made and the order is on its way; the structure matches
        // estadoPedidoEnCompra, with only the label and message differing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow())
                    progressTime.hide();
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_pedido_en_camino));
                SolicitudServicio servicio = service.getSolicitud();
                if (servicio != null) {
                    DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                    driverView.setValor("- Valor: " + String.format("%.2f", servicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                }
                presentarMensaje("El conductor ha comprado su pedido. \nPor favor espere en la dirección de entrega.");
            }
        });
    }

    @Override
    public void estadoPedidoEntregado(int tipo) {
        // Marks delivery: the driver panel is switched to its completed-purchase state before the
        // label and value are updated.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow()) progressTime.hide();
                driverView.setCompraRealizada();
                btnCancelarSolicitud.setVisibility(View.GONE);
                driverView.setEtiqueta(getString(R.string.str_pedido_entregado));
                SolicitudServicio servicio = service.getSolicitud();
                if (servicio != null) {
                    DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                    driverView.setValor("- Valor: " + String.format("%.2f", servicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                }
                presentarMensaje("El conductor afirma haber entregado su compra. \nAhora ud. puede finalizar el proceso.");
            }
        });
    }

    @Override
    public void onPedidoAceptado(final int tipo) {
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
    public void onUpdateCronometro(String tiempo, final String etiqueta, int progreso) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTime.isShow()) {
                    progressTime.setTiempo(etiqueta);
                    progressTime.setProgress(180 - progreso);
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
                // Unlike the timeout case, the service variables are reset and its socket is
                // closed before finishing, provided the service is bound.
                if (service != null) {
                    service.reiniciarVariables();
                    service.finalizarConexionSocket(true);
                }
                finish();
            }
        });
    }

    @Override
    public void onAsignacionTaxi(final Taxi taxi, int estado) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                limpiarVehiculos();
                driverView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                driverView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo() + (taxi.isRegistroMunicipal() ? ("-" + taxi.getRegMunicipalVehiculo()) : ""));
                driverView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                rateView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                rateView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo());
                rateView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                dialogTaxi.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
                dialogTaxi.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
                dialogTaxi.setEmpresa(taxi.getNombreEmpresa());
                dialogTaxi.setModelo(taxi.getModelo());
                // Appending "" turns the unit number into text for the dialog.
                dialogTaxi.setNumUnidad(taxi.getNumUnidad() + "");
                dialogTaxi.setPlaca(taxi.getPlacaVehiculo());
                dialogTaxi.setRegistro(taxi.getRegMunicipalVehiculo());
            }
        });
    }

    @Override
    public void onCanceladaPorConductor(final String cliente, String mensaje, final int idSolicitud, final Taxi unidad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no unit, a dialog reports that the driver cannot serve the request; with a
                // unit, the user is asked to rate the cancelled service.
                if (unidad == null) {
                    presentarMensajeDialogFinish(getString(R.string.str_taxista_informa_no_poder_atenderte));
                } else {
                    mostrarDialogValoracionCancelado(idSolicitud, unidad);
                }
            }
        });
    }

    @Override
    public void avisoNuevoMensaje(final int mensajesNoLeidos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates the unread chat badge on the driver panel.
                driverView.setCountChat(mensajesNoLeidos);
            }
        });
    }

    @Override
    public void solicitudFinalizado() {
        // Both ending callbacks open the main screen before finishing, so the user is not left
        // without a screen.
        lanzarActivityMain();
        finish();
    }

    @Override
    public void solicitudCanceladaOk() {
        lanzarActivityMain();
        finish();
    }

    @Override
    public void onEstadoSolicitud(final int estado, final SolicitudServicio solicitudServicio) {
        // Rebuilds the panels from a state code. States 0 and 1 show waiting; 2 shows the price; 3
        // to 6 show the driver panel with stage labels; 9 shows only the driver panel. Any other
        // code runs no case, yet codes of 2 or more, such as 7, still hide the banner.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
                switch (estado) {
                    case 0:
                        progressTime.show();
                        // In both waiting states the request can still be cancelled, so the cancel
                        // button is visible.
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
                        driverView.setEtiqueta(getString(R.string.str_pedido_atendido));
                        // The currency comes from the country code of the session user, read once
                        // before the switch.
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitudServicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                        break;
                    case 4:
                        toolbar.setNavigationIcon(null);
                        // From state 4 on, the cancel button is hidden, matching the point where
                        // the purchase can no longer be cancelled.
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        if (progressTime.isShow()) {
                            progressTime.hide();
                        }
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        driverView.setEtiqueta(getString(R.string.str_comprando_pedido));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitudServicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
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
                        driverView.setEtiqueta(getString(R.string.str_compra_realizada));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitudServicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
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
                        // State 6 restores the completed-purchase look that estadoPedidoEntregado
                        // sets, so a restored session looks the same as a live update.
                        driverView.setCompraRealizada();
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        driverView.setEtiqueta(getString(R.string.str_pedido_entregado));
                        driverView.setValor("- Valor: " + String.format("%.2f", solicitudServicio.getPrecioPedido()) + " " + Pais.getMonedaPais(usuario.getCodigoPais()));
                        break;
                    case 9:
                        toolbar.setNavigationIcon(null);
                        if (priceView.isShow()) {
                            priceView.hide();
                        }
                        if (progressTime.isShow())
                            progressTime.hide();
                        if (!driverView.isShow()) {
                            driverView.show();
                        }
                        btnCancelarSolicitud.setVisibility(View.GONE);
                        break;
                }
                if (estado >= 2) {
                    cardBanner.setVisibility(View.GONE);
                }
                // For every state, if a taxi is already assigned its tracking is refreshed, so the
                // taxi marker returns after a restore.
                Taxi taxi = service.getTaxiAsignado();
                if (taxi != null) {
                    onRastreoTaxi(taxi);
                }
            }
        });
    }

    @OnClick(R.id.ivUbicacionUsuario)
    public void onViewClickedUbicacion() {
        // The button plays its click animation, then the map is centered on the user's marker for
        // the active map source; if that marker is missing, nothing moves.
        Animation mAnimation = AnimationUtils.loadAnimation(this, com.zenrenex.widgets.R.anim.clic_anim);
        findViewById(R.id.ivUbicacionUsuario).startAnimation(mAnimation);
        if (getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (marcadorUsuarioGoogle != null) {
                centrarMapa(marcadorUsuarioGoogle.getPosition());
            }
        } else {
            if (marcadorUsuario != null) {
                centrarMapa(marcadorUsuario.getPosition());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// back button
                // Back first closes the rating panel and returns to the driver panel, without
                // leaving the screen.
                if (rateView.isShow()) {
                    btnCancelarSolicitud.setVisibility(View.GONE);
                    rateView.hide();
                    driverView.show();
                    return true;
                }
                // The key is consumed even when no service is bound, so the screen cannot be left
                // before binding.
                if (service == null) {
                    return true;
                }
                // States 0 to 3 ask before cancelling; state 4 sends the app to the home screen
                // without finishing this activity; any other state consumes the key and does
                // nothing.
                switch (service.getEstadoSolicitud()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        confirmarSalidaApp();
                        break;
                    case 4:
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        break;
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isActividadActiva() {
        // Always reports the screen as active.
        return true;
    }

    @Override
    public void confirmarSalidaApp() {
        AlertDialog.Builder builder;
        // On Lollipop and later the dialog uses the Material light alert theme; older versions get
        // the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(getString(R.string.str_title_alerta));
        builder.setIcon(R.drawable.logo);
        builder.setMessage(getString(R.string.str_desea_salir_compra_cancelada));
        builder.setPositiveButton(getString(R.string.str_si), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming cancels with code 4, the same code as the cancel button; when no
                // service is bound, confirming does nothing.
                if (service != null) {
                    service.cancelarSolicitud(4, "", true);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.str_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
        // choose yes or no.
        builder.setCancelable(false);
        dialogoFinalizo = builder.create();
        dialogoFinalizo.show();
    }

    @Override
    public void conexionRedEstablecida(int tipoRed) {
        // The base class handles the reconnect first; the offline banner is then hidden on the UI
        // thread.
        super.conexionRedEstablecida(tipoRed);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llSinConexion.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void conexionRedPerdida() {
        // Shows the offline banner; unlike the reconnect case, no base method is called here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llSinConexion.setVisibility(View.VISIBLE);
            }
        });
    }
}
