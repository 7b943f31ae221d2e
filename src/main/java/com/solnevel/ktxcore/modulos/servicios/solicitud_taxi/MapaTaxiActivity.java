/*
 * Shows a live taxi request on a map and keeps the screen in step with a bound background service
 * that owns the request. onCreate binds the views and reads the launch intent as a new request, a
 * pending one, or neither. It then sets up either a Google map or an osmdroid map, and wires the
 * custom widgets to listener objects that receive this activity. onServiceConnected registers the
 * activity with the service and then starts, restores or resumes the request. Service callbacks,
 * often from other threads, are posted with runOnUiThread so that the panels for waiting, bidding
 * drivers, assigned time, driver card and rating are switched only on the UI thread. The back key,
 * the tutorial overlay and the rating result feed decisions back to the service according to its
 * request state.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.R2;
import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.data.models.Configuracion;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosSolicitud;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.data.peticiones.MapboxRequest;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.DialogTaxiImpl;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.DriverViewImpl;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.ProgressCancelImpl;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.RateViewImpl;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.ResizeDriverViewImpl;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl.TimeViewImpl;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.ReproducirTextAudio;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.GoogleMapUtil;
import com.solnevel.ktxcore.util.MapViewConfig;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.zenrenex.widgets.views.DialogTaxi;
import com.zenrenex.widgets.views.DriverView;
import com.zenrenex.widgets.views.RateView;
import com.zenrenex.widgets.views.TimeView;

import java.util.ArrayList;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.MapEventsOverlay;

public class MapaTaxiActivity extends BaseMapImpServiceActivity implements View.OnClickListener {

  /**
   * Public request code for callers that start this screen for a result.
   */
  public static final int REQUEST_SOLICITUD = 1211;
  /**
   * Result code set in onActivityResult once the rating has been sent to the service over a
   * connected socket.
   */
  public static final int SOLICITUD_FINALIZADA_OK = 1210;
  @BindView(R2.id.toolbar)
  Toolbar toolbar;
  @BindView(R2.id.btnCancelarSolicitud)
  ProgressCancelButton btnCancelarSolicitud;
  @BindView(R2.id.ivConexionServer)
  ImageView ivConexionServer;

  @BindView(R2.id.ProgressBarToolbar)
  ProgressBar progressBarToolbar;

  @BindView(R2.id.llSinConexion)
  LinearLayout llSinConexion;
  @BindView(R2.id.timeView)
  TimeView timeView;
  @BindView(R2.id.driverView)
  DriverView driverView;
  @BindView(R2.id.rateView)
  RateView rateView;
  @BindView(R2.id.tvResumenCalles)
  TextView tvResumenCalles;
  @BindView(R2.id.tvResumenReferencia)
  TextView tvResumenReferencia;
  @BindView(R2.id.tvResumenBarrio)
  TextView tvResumenBarrio;
  @BindView(R2.id.cardResumen)
  CardView cardResumen;
  @BindView(R2.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * Dialog with the assigned driver's details, filled in onAsignacionTaxi.
   */
  private DialogTaxi dialogTaxi;
  /**
   * Holds the dialog last returned by preguntaAbordado, which is passed back in on the next call
   * so the helper can reuse or replace it.
   */
  private AlertDialog alertDialogGeneral;
  /**
   * Adapter for the list of drivers bidding on the request, used when the request runs the bidding
   * algorithm.
   */
  private ConductorAdapter conductorAdapter;
  private ShowcaseView showcaseView;
  /**
   * Step index for the tutorial overlay. onClick advances it once per tap, and setCounter lets
   * collaborators reset it.
   */
  private int counter = 0;
  /**
   * Text-to-speech helper created in onCreate and released in onDestroy.
   */
  private ReproducirTextAudio reproducirTextAudio;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The progress bar is scaled to 180 steps so that onUpdateCronometro can set it to 180 minus
    // the elapsed value. It starts full.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mapa_taxi);
    ButterKnife.bind(this);
    progressBarToolbar.setSecondaryProgress(0);
    progressBarToolbar.setMax(180);
    progressBarToolbar.setProgress(180);
    // When a bidding driver is accepted, the bid is copied into a Taxi and handed to the service
    // as the assigned taxi. Only then is the acceptance sent, and the screen switches from the
    // bidding layout to the normal layout.
    conductorAdapter = new ConductorAdapter(new ArrayList<ConductorPuja>(), this, new ConductorAdapter.ConductorListener() {
        @Override
        public void onClick(ConductorPuja conductorPuja) {
            Taxi taxi = new Taxi();
            taxi.setIdVehiculo(conductorPuja.getIdVehiculo());
            taxi.setNumUnidad(conductorPuja.getUnidad());
            taxi.setPlacaVehiculo(conductorPuja.getPlaca());
            taxi.setRegMunicipalVehiculo(conductorPuja.getRegMunicipal());
            taxi.setNombreConductor(conductorPuja.getNombres());
            taxi.setApellidoConductor(conductorPuja.getApellidos());
            taxi.setTelefono(conductorPuja.getTelefono());
            // The phone value is copied as the driver's mobile number only when it contains no
            // semicolon. Otherwise only setTelefono receives it.
            if (!conductorPuja.getTelefono().contains(";")) {
              taxi.setCelularConductor(conductorPuja.getTelefono());
            }
            taxi.setImagen(conductorPuja.getImagen());
            taxi.setImagenVehiculo(conductorPuja.getInfo().getImagen());
            taxi.setColor(conductorPuja.getInfo().getColor());
            taxi.setModelo(conductorPuja.getInfo().getModelo());
            taxi.setMarca(conductorPuja.getInfo().getMarca());
            taxi.setNombreEmpresa(conductorPuja.getEmpresa());

            // The assigned taxi is stored before aceptarConductor is called, so the service
            // already holds the taxi when the acceptance goes out.
            service.setTaxiAsignado(taxi, conductorPuja);
            service.aceptarConductor(conductorPuja);

            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
            findViewById(R.id.llPuja).setVisibility(View.GONE);
        }

        @Override
        public void onClickRechazar(ConductorPuja conductorPuja) {
          service.rechazarConductor(conductorPuja);
        }

        @Override
        public void onTimeFinish(ConductorPuja conductorPuja) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    });
    // The bid list is vertical. New bids are added in onConductorPuja, which then scrolls to
    // position 0.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(conductorAdapter);
    reproducirTextAudio = new ReproducirTextAudio(getApplicationContext());
    DatosCliente.Usuario usuario = new SesionManager(getApplicationContext()).getUser();
    // The taximeter option on the driver card is enabled only for users whose country code is "EC"
    // or "CO". Any other code, including lowercase, disables it.
    if (usuario.getCodigoPais().equals("EC") || usuario.getCodigoPais().equals("CO")) {
      driverView.setEnableTaximetro(true);
    } else {
      driverView.setEnableTaximetro(false);
    }


    // Intent extras are read only on a fresh start. After recreation, the fields are expected to
    // come from the base class or the service. A new request arrives as a Parcelable and a pending
    // one as a Serializable, both under the same "solicitarcarrera" key.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      if (intent.getBooleanExtra("nuevaSolicitud", false)) {
        solicitarcarrera = intent.getParcelableExtra("solicitarcarrera");
        nuevaSolicitud = true;
      } else if (intent.getBooleanExtra("solicitudPendiente", false)) {
        datosSolicitudPendiente = (DatosSolicitud) intent.getSerializableExtra("solicitarcarrera");
        retomarSolictud = true;
      }
    }
    Preferencia preferencia = new SesionManager(this).getPreferencia();
    driverView.enableShare(preferencia.isMostrarCompartir());
    // The map source comes from the saved preference. Google uses a separate MapView that must
    // receive onCreate with the saved state, and the client marker is added only once the map is
    // ready asynchronously.
    if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
      mapViewGoogle = (MapView) findViewById(R.id.mapViewGoogle);
      mapViewGoogle.setVisibility(View.VISIBLE);
      mapView.setVisibility(View.GONE);
      mapViewGoogle.onCreate(savedInstanceState);
      // Acciones cuando el mapa ha sido cargado
      mapViewGoogle.getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
          new GoogleMapUtil().configureMap(googleMap, getApplicationContext());
          MapaTaxiActivity.this.googleMap = googleMap;
          agregarMarkerCliente(solicitarcarrera);
        }
      });
    } else {
      // For the osmdroid map, a false token status from the tile provider falls back to the MAPNIK
      // tile source.
      mapView = new MapViewConfig().configure(getApplicationContext(), true, mapView, new MapboxRequest.MBTokenListener() {
        @Override
        public void status(boolean estado) {
          if (!estado) {
            mapView.setTileSource(TileSourceFactory.MAPNIK);
          }
        }
      });
    }

    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.close));
    progressTime.setTitulo(getString(R.string.str_solicitud_sera_atendida_en));

    // Interface type 2 shows the bid list from the start, while any other value, including a
    // missing extra (0), hides it.
    if (getIntent().getIntExtra("tipoInterfaz", 0) == 2) {
      recyclerView.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.GONE);

    }

    dialogTaxi = new DialogTaxi(this);
    dialogTaxi.setDialogTaxiListener(new DialogTaxiImpl(this));

    // Each widget gets a listener object built around this activity, so the widgets' user actions
    // are handled outside this class.
    btnCancelarSolicitud.setProgressCancelListener(new ProgressCancelImpl(this));
    timeView.setTimeViewListener(new TimeViewImpl(this));
    driverView.setDriverViewListener(new DriverViewImpl(this));
    driverView.setResizeListener(new ResizeDriverViewImpl(this));
    rateView.setResizeListener(new ResizeDriverViewImpl(this));
    rateView.setRateListener(new RateViewImpl(this));
    // initMap is called last, after the map views and widget listeners exist.
    initMap();

  }


  @Override
  public void onServiceConnected() {
    // The client must be registered with the service first, so that the service's later callbacks
    // reach this activity.
    service.registerClient(MapaTaxiActivity.this);
    service.setServiceName(getString(R.string.app_name));
    service.setClientNotification(MapaTaxiActivity.class);
    service.setClientClass(MapaTaxiActivity.class);
    // Three paths are possible. The first is a new request the service does not yet hold, which is
    // started here. The second is a new request the service already holds, for example after
    // returning to the screen, which is restored and centred on the taxi. The third covers every
    // other case, which restores or resumes the service's request.
    if (nuevaSolicitud) {
      if (service.getSolicitud() == null) {
        SolicitudServicio solicitud = solicitarcarrera;
        LinearLayout llResumenReferencia = (LinearLayout) findViewById(R.id.llResumenReferencia);
        LinearLayout llResumenBarrio = (LinearLayout) findViewById(R.id.llResumenBarrio);
        LinearLayout llResumenCalles = (LinearLayout) findViewById(R.id.llResumenCalles);
        String callePrincipal = solicitud.getCallePrincipal();
        String calleSecundaria = solicitud.getCalleSecundaria();
        // "NONE" marks an empty address part. For example, principal "Av. Sol" with secundaria
        // "NONE" shows "Av. Sol" followed by two spaces, while two real streets show "Av. Sol y
        // Luna". If either value is null, the street row is hidden.
        if (callePrincipal != null && calleSecundaria != null) {
          if (callePrincipal.equalsIgnoreCase("NONE") || calleSecundaria.equalsIgnoreCase("NONE")) {
            tvResumenCalles.setText(((callePrincipal.equalsIgnoreCase("NONE")) ? "" : callePrincipal) + "  " + (calleSecundaria.equalsIgnoreCase("NONE") ? "" : calleSecundaria));
          } else {
            tvResumenCalles.setText(callePrincipal + " y " + calleSecundaria);
          }
        } else {
          llResumenCalles.setVisibility(View.GONE);
          tvResumenCalles.setText("Sin dirección");
        }
        // Neighbourhood and reference rows are hidden when their value is "NONE".
        llResumenBarrio.setVisibility(solicitud.getBarrio().equalsIgnoreCase("NONE") ? View.GONE : View.VISIBLE);
        llResumenReferencia.setVisibility(solicitud.getReferencia().equalsIgnoreCase("NONE") ? View.GONE : View.VISIBLE);
        tvResumenBarrio.setText(solicitud.getBarrio().equalsIgnoreCase("NONE") ? "" : solicitud.getBarrio());
        tvResumenReferencia.setText(solicitud.getReferencia().equalsIgnoreCase("NONE") ? "" : solicitud.getReferencia());
        // If the service refuses to start the request, nuevaSolicitud is cleared. As a result,
        // comprobarTipoSolicitud below no longer shows the summary card.
        if (!service.inciarsolicitud(solicitarcarrera)) {
          nuevaSolicitud = false;
        }
        progressTime.show();
        comprobarTipoSolicitud(solicitarcarrera.getTipoAlgoritmo());
        ViewTarget viewTarget = new ViewTarget(progressTime.getIdTvTiempo(), this);
        // The tutorial starts on the countdown text with shot id 2, which the library uses to show
        // it only once. Its end button calls onClick, which steps through the later targets.
        showcaseView = new ShowcaseView.Builder(this).
            setTarget(viewTarget).
            replaceEndButton(R.layout.view_custom_button).
            setOnClickListener(this).
            hideOnTouchOutside().
            setStyle(R.style.styleInfo).
            setContentText(getString(R.string.str_espera_el_tiempo)).
            singleShot(2).
            build();
        showcaseView.setButtonText(getString(R.string.str_siguiente));
        agregarMarkerCliente(solicitud);
        return;
      } else {
        service.restaurarDatos();
        // The map source is read again from preferences to decide whether the Google or the
        // osmdroid taxi marker exists, and the map is centred only when that marker has been
        // created.
        if (new SesionManager(getApplicationContext()).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
          if (marcadorTaxiGoogle != null) {
            centrarMapa(marcadorTaxiGoogle.getPosition());
          }
        } else {
          if (marcadorTaxi != null) {
            centrarMapa(marcadorTaxi.getPosition());
          }
        }
        return;
      }
    }
    // A pending request resumes communication with the server and passes its saved data before
    // restaurarDatos. restaurarDatos itself runs on this path whether or not the request is
    // pending.
    if (retomarSolictud) {
      service.iniciarComunicacionConServer();
      service.setSolicitudPendiente(datosSolicitudPendiente);
    }
    service.restaurarDatos();
    // obtengo solcitud desde el servicio por su estado, seguira viva aun yo mate la actividad
    if (solicitarcarrera == null) {
      solicitarcarrera = service.getSolicitud();
      String pin = service.getPin();

      if (pin != null && !pin.isEmpty()) {
        driverView.enablePin(pin);
        driverView.setEtiqueta("");
        driverView.setValor("");
      }
    }
    // Without a request from either source, the panels and marker are left as they are.
    if (solicitarcarrera == null) {
      return;
    }
    comprobarTipoSolicitud(solicitarcarrera.getTipoAlgoritmo());

    agregarMarkerCliente(solicitarcarrera);

  }

  /**
   * Chooses between the normal layout and the bidding layout. A request in state 2 or above always
   * gets the normal layout, whatever the algorithm. A null request sets the normal layout, but the
   * algorithm check still runs after it. A bidding algorithm hides the summary, the countdown and
   * the close icon.
   */
  public void comprobarTipoSolicitud(int tipoAlgoritmo) {
    if (solicitarcarrera != null && solicitarcarrera.getEstado() >= 2) {
      recyclerView.setVisibility(View.GONE);
      findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
      findViewById(R.id.llPuja).setVisibility(View.GONE);
      return;
    }
    if (solicitarcarrera == null) {
      recyclerView.setVisibility(View.GONE);
      findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
      findViewById(R.id.llPuja).setVisibility(View.GONE);
    }
    // Algoritmo 2: se muestra la vista de puja
    if (tipoAlgoritmo == RespuestaServicios.Servicio.ALGORITMO_PUJA) {
      cardResumen.setVisibility(View.GONE);
      progressTime.setVisibility(View.GONE);
      toolbar.setNavigationIcon(null);
      findViewById(R.id.llNormal).setVisibility(View.GONE);
      findViewById(R.id.llPuja).setVisibility(View.VISIBLE);
      return;
    }
    // Non-bidding path. The summary card appears only while nuevaSolicitud is still true, and
    // verificarBarner runs only on this path.
    recyclerView.setVisibility(View.GONE);
    progressTime.setVisibility(View.VISIBLE);
    if (nuevaSolicitud) {
      cardResumen.setVisibility(View.VISIBLE);
    }
    findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
    findViewById(R.id.llPuja).setVisibility(View.GONE);
    verificarBarner();
  }

  @Override
  public void onMapInit() {
    // Tap handling is added only for the osmdroid map. A tap with an active request closes the
    // rating view and shows the driver card if no countdown, time or driver panel is visible.
    // Returning false leaves the tap unconsumed.
    if (mapView != null) {
      MapEventsReceiver mReceive = new MapEventsReceiver() {
        @Override
        public boolean singleTapConfirmedHelper(GeoPoint p) {
          if (solicitarcarrera != null) {
            if (rateView.isShow()) {
              rateView.hide();
            }
            if (!(progressTime.isShow() || timeView.isShow() || driverView.isShow())) {
              driverView.show();
            }

          }
          return false;
        }

        @Override
        public boolean longPressHelper(GeoPoint p) {
          return false;
        }
      };
      MapEventsOverlay OverlayEvents = new MapEventsOverlay(mReceive);
      mapView.getOverlays().add(OverlayEvents);
    }
    // The client marker is added here with an extra false argument, unlike the calls in onCreate
    // and onServiceConnected.
    agregarMarkerCliente(solicitarcarrera, false);
  }

  @Override
  public void onUpdateCronometro(final String tiempoAsignado, final String tiempoRestante, final int progress) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The countdown panel is updated only while shown, while the toolbar bar is always
        // updated.
        if (progressTime.isShow()) {
          progressTime.setTiempo(tiempoRestante);
          progressTime.setProgress(180 - progress);
        }
        progressBarToolbar.setProgress(180 - progress);
        if (tiempoRestante.equals("00:00 min")) {
          if (service != null) {
            String pin = service.getPin();
            if (pin != null && !pin.isEmpty()) {
              driverView.enablePin(pin);
              driverView.setEtiqueta("");
              driverView.setValor("");
            }
          } else {
            driverView.setEtiqueta("");
            driverView.setValor("");
          }
        } else {
          driverView.setEtiqueta(getString(R.string.str_tiempo_aproximado_dp));
          driverView.setValor(tiempoRestante);
        }
      }
    });
  }

  @Override
  public void mostrarPin(final String pin) {
    super.mostrarPin(pin);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A null pin or an unbound driverView leaves the card unchanged after the base class has
        // handled the pin.
        if (driverView != null && pin != null) {
          driverView.enablePin(pin);
          driverView.setEtiqueta("");
          driverView.setValor("");
        }
      }
    });
  }

  @Override
  public void cambioConexion(final boolean conectado) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The server-connection icon is shown only while disconnected.
        if (!conectado) {
          ivConexionServer.setVisibility(View.VISIBLE);
        } else {
          ivConexionServer.setVisibility(View.GONE);
        }
      }
    });
  }

  @Override
  public void conexionRedEstablecida(int idEventoRed) {
    // The network-lost banner is hidden after the base class handles the restored connection.
    super.conexionRedEstablecida(idEventoRed);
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
  public void AbordadoPorTaxista() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Asks the user to confirm boarding. The returned dialog is kept for the next call and for
        // getAlertDialogGeneral.
        alertDialogGeneral = dialogUtil.preguntaAbordado(MapaTaxiActivity.this, alertDialogGeneral, driverView, service);
      }
    });
  }

  @Override
  public void onAckTiempoAceptado() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Once the assigned time is acknowledged, the driver card replaces the time panel and
        // cancelling from the button is no longer offered.
        timeView.hide();
        driverView.show();
        btnCancelarSolicitud.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onTiempoNoAceptado(String msg) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A refused time or a server-side end both show a retry message and close the screen.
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
        finish();
      }
    });
  }

  @Override
  public void onCanceladaPorCentral() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The base overlay is checked only inside the branch where showcaseView is non-null. Both
        // overlays are hidden before the dialog that ends the screen.
        if (showcaseView != null) {
          if (showcaseView.isShowing()) {
            showcaseView.hide();
          }
          if (showcaseViewBase != null) {
            if (showcaseViewBase.isShowing()) {
              showcaseViewBase.hide();
            }
          }
        }
        presentarMensajeDialogFinish(getString(R.string.str_taxista_informa_no_poder_atenderte));
      }
    });
  }

  @Override
  public void onAsignacionTaxi(final Taxi taxi, int idSolicitud) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Vehicle markers are cleared when a taxi is assigned. The same driver name and profile
        // image are copied to the driver card, the rating view and the details dialog.
        MapaTaxiActivity.this.limpiarVehiculos();
        driverView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
        // The municipal registration is appended only when the taxi reports one. For example,
        // "Coop - ABC123-456" instead of "Coop - ABC123". The rating view's detail never includes
        // it.
        driverView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo() + (taxi.isRegistroMunicipal() ? "-" + taxi.getRegMunicipalVehiculo() : ""));
        driverView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
        rateView.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
        rateView.setDetalle(taxi.getNombreEmpresa() + " - " + taxi.getPlacaVehiculo());
        rateView.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
        dialogTaxi.setNombre(taxi.getNombreConductor() + " " + taxi.getApellidoConductor());
        dialogTaxi.setImagen(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
        dialogTaxi.setEmpresa(taxi.getNombreEmpresa());
        dialogTaxi.setModelo(taxi.getModelo());
        dialogTaxi.setNumUnidad("" + taxi.getNumUnidad());
        dialogTaxi.setPlaca(taxi.getPlacaVehiculo());
        dialogTaxi.setRegistro(taxi.getRegMunicipalVehiculo());
      }
    });
  }

  @Override
  public void onAsignacionTiempo(final int tiempo, String costo, int rolAtendio) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A full wake lock with a 3000 ms timeout turns the screen on. The intent with
        // REORDER_TO_FRONT brings this activity's existing instance forward instead of stacking a
        // new one, so the user sees the assigned time.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "INFO");
        wl.acquire(3000);
        Intent intent = new Intent(MapaTaxiActivity.this, MapaTaxiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Every waiting and bidding element is hidden, leaving only the normal layout with the
        // time panel.
        MapaTaxiActivity.this.limpiarVehiculos();
        MapaTaxiActivity.this.cardBanner.setVisibility(View.GONE);
        btnCancelarSolicitud.setVisibility(View.GONE);
        progressTime.hide();
        cardResumen.setVisibility(View.GONE);
        findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
        findViewById(R.id.llPuja).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);


        timeView.setTitulo(getString(R.string.str_tiempo_asignado));
        timeView.setDetalle((tiempo + " min"));
        // The pin appears on the time panel only when the user's preference asks for it.
        if (getPreferencia().isMostrarPinEnTiempoAsignado()) {
          timeView.enablePin(service.getPin());
        }
        timeView.show();
        if (MapaTaxiActivity.this.showcaseView != null) {
          MapaTaxiActivity.this.showcaseView.hide();
        }
        // Points the info overlay at the time detail just filled in.
        informacion(" ", getString(R.string.str_tiempo_tardara_unidad), timeView.getIdTvDetalle());
      }
    });
  }

  @Override
  public void onCanceladaPorConductor(String titulo, String mensaje, final int idSolicitud, final Taxi taxi) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (showcaseView != null) {
          if (showcaseView.isShowing()) {
            showcaseView.hide();
          }
          if (showcaseViewBase != null) {
            if (showcaseViewBase.isShowing()) {
              showcaseViewBase.hide();
            }
          }
        }
        // Without a taxi, the screen ends with a message. With a taxi, the user is offered a
        // rating for the cancelled trip.
        if (taxi == null) {
          presentarMensajeDialogFinish(getString(R.string.str_taxista_informa_no_poder_atenderte));
        } else {
          mostrarDialogValoracionCancelado(idSolicitud, taxi);
        }
      }
    });
  }

  @Override
  public void avisoNuevoMensaje(final int nuevosMensajes) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Shows the service's unread chat count on the driver card.
        driverView.setCountChat(nuevosMensajes);
      }
    });
  }

  @Override
  public void solicitudCanceladaOk() {
    // Opens the main screen before closing this one after a confirmed cancellation.
    lanzarActivityMain();
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the text-to-speech helper created in onCreate.
    reproducirTextAudio.terminarProceso();
  }

  @Override
  public void activarChat(final boolean estado) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (estado) {
          driverView.showChat();
        } else {
          driverView.hideChat();
        }
      }
    });
  }

  @Override
  public void onEstadoSolicitud(int estadoSolicitud, SolicitudServicio solicitudServicio) {
    // State changes are delegated to a new handler for each call, which receives this activity to
    // act on.
    EstadoSolicitudHandler estadoSolicitudHandler = new EstadoSolicitudHandler();
    estadoSolicitudHandler.onEstadoSolicitud(estadoSolicitud, this, solicitudServicio);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed. An open rating view goes back to the driver card. Otherwise
    // the service's request state decides the action. States 0 to 4 go through confirmarSalidaApp,
    // which falls through to its exit dialog. State 5 asks to cancel the request. States 9 and 10
    // may send the app to the home screen without finishing this activity. Other states, or an
    // unbound service, do nothing.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      if (rateView.isShow()) {
        rateView.hide();
        driverView.show();
      } else {
        if (service != null) {
          switch (service.getEstadoSolicitud()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
              confirmarSalidaApp();
              break;
            case 5:
              alertDialog = dialogUtil.dialogCancelarSolicitud(this, service);
              alertDialog.show();
              break;
            case 9:
              //Si el abordado fue confirmado por el cliente(1), entonces se le pide cancelar solicitud
              SolicitudServicio solicitudServicio = service.getSolicitud();
              // In state 9, cancelling is offered only when the client confirmed boarding (value
              // 1). Otherwise the app moves to the home screen.
              if (solicitudServicio != null && solicitudServicio.getAbordadoPor() == 1) {
                alertDialog = dialogUtil.dialogCancelarSolicitud(this, service);
                alertDialog.show();
              } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              }
              break;
            case 10:
              Intent intent = new Intent(Intent.ACTION_MAIN);
              intent.addCategory(Intent.CATEGORY_HOME);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
              break;
            default:
              break;
          }
        }

      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void confirmarSalidaApp() {
    if (service != null) {
      // State 5 asks to cancel. State 9 with a request asks to cancel only when the client
      // confirmed boarding, and shows nothing else. State 9 without a request, any other state, or
      // an unbound service shows the exit dialog.
      switch (service.getEstadoSolicitud()) {
        case 5:
          alertDialog = dialogUtil.dialogCancelarSolicitud(this, service);
          alertDialog.show();
          break;

        case 9:
          //Se le pide cancelar si el abordado fue confirmado por el cliente(1)
          SolicitudServicio solicitudServicio = service.getSolicitud();
          if (solicitudServicio != null) {
            if (solicitudServicio.getAbordadoPor() == 1) {
              alertDialog = dialogUtil.dialogCancelarSolicitud(this, service);
              alertDialog.show();
            }
          } else {
            dialogUtil.dialogSalida(this, service);
          }
          break;
        default:
          dialogUtil.dialogSalida(this, service);
          break;
      }
    } else {
      dialogUtil.dialogSalida(this, service);
    }


  }

  @Override
  public void mostrarCobroSolicitud(String valorCobro) {
    // Hands the charged amount to the dialog helper together with the service.
    dialogUtil.mostrarCobroSolicitud(valorCobro, this, service);
  }

  @OnClick(R2.id.ivUbicacionUsuario)
  public void onViewClicked() {
    // Centres the map on the user's marker for the current map source, after a click animation. A
    // marker not yet created leaves the map where it is.
    Animation animation = AnimationUtils.loadAnimation(this, com.zenrenex.widgets.R.anim.clic_anim);
    findViewById(R.id.ivUbicacionUsuario).startAnimation(animation);
    if (new SesionManager(getApplicationContext()).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
      if (marcadorUsuarioGoogle != null) {
        centrarMapa(marcadorUsuarioGoogle.getPosition());
      }
    } else {
      if (marcadorUsuario != null) {
        centrarMapa(marcadorUsuario.getPosition());
      }
    }
  }

  /**
   * Steps the tutorial on each press of its end button. With the driver card shown, counter 0, 1
   * and 2 move to chat, vehicle location and share, and 3 hides the overlay. Otherwise 0 moves to
   * the cancel button and 1 hides it. Counter values past the last case do nothing.
   */
  @Override
  public void onClick(View v) {
    if (driverView.isShow()) {
      switch (counter) {
        case 0:
          ViewTarget viewTarget1 = new ViewTarget(driverView.getIdIvChat(), this);
          showcaseView.setShowcase(viewTarget1, true);
          showcaseView.setContentText(getString(R.string.str_preciona_boton_enviar_mensaje));
          showcaseView.setButtonText(getString(R.string.str_siguiente));
          break;
        case 1:
          ViewTarget viewTarget2 = new ViewTarget(driverView.getIdIvUbicacionVehiculo(), this);
          showcaseView.setShowcase(viewTarget2, true);
          showcaseView.setContentText(getString(R.string.str_verificar_posicion_unidad));
          showcaseView.setButtonText(getString(R.string.str_siguiente));
          break;
        case 2:
          ViewTarget viewTarget3 = new ViewTarget(driverView.getIdIvCompartir(), this);
          showcaseView.setShowcase(viewTarget3, true);
          showcaseView.setContentText(getString(R.string.str_deseas_compartir_viaje));
          showcaseView.setButtonText(getString(R.string.str_aceptar));
          break;
        case 3:
          showcaseView.hide();
          break;
      }
    } else {
      switch (counter) {
        case 0:
          ViewTarget viewTarget1 = new ViewTarget(R.id.btnCancelarSolicitud, this);
          showcaseView.setShowcase(viewTarget1, true);
          showcaseView.setContentText(getString(R.string.str_manten_presionado_cancelar_solicitud));
          showcaseView.setButtonText(getString(R.string.str_aceptar));
          break;
        case 1:
          showcaseView.hide();
          break;
      }
    }
    // The counter increases on every press, including presses past the last step.
    counter++;
  }

  @Override
  public void onSolicitudFinalizadaCorrectamente(int idSolicitud) {
    super.onSolicitudFinalizadaCorrectamente(idSolicitud);
    // Service binding is disabled and the main screen is opened before any payment form starts.
    enableBindService = false;
    lanzarActivityMain();
    EtiquetaCliente etiquetaCliente = new EtiquetaCliente(getApplicationContext());
    Configuracion.DatoConfiguracion etiquetaRegistroValor = etiquetaCliente.obtenerEtiquetaRegistroCosto();
    if (etiquetaRegistroValor != null) {
      String valoresPredeterminados = etiquetaRegistroValor.getVd();
      if (valoresPredeterminados != null) {
        // The configured default values are an ampersand-separated list with at least five fields:
        // cost, increment, maximum passengers, default passengers and a required flag. An optional
        // sixth field is the currency. For example, "2,50&0,25&4&1&1" gives a cost of 2.5, an
        // increment of 0.25, a maximum of 4, a default of 1 and a required flag of true. Commas
        // are turned into dots before parsing. Fewer than five fields skip the form.
        String[] values = valoresPredeterminados.split("&");
        if (values.length >= 5) {
          String costo = values[0].replace(",", ".");
          String incremento = values[1].replace(",", ".");
          Intent intent = new Intent(this, FormularioCobroCarreraActivity.class);
          intent.putExtra("idSolicitud", idSolicitud);
          intent.putExtra("defaultCosto", Double.parseDouble(costo));
          intent.putExtra("defaultIncremeto", Double.parseDouble(incremento));
          intent.putExtra("maximoPasajeros", Integer.parseInt(values[2]));
          intent.putExtra("defaultPasajeros", Integer.parseInt(values[3]));
          intent.putExtra("obligatorio", values[4].equals("1"));
          if (values.length == 6) {
            intent.putExtra("moneda", values[5]);
          }
          startActivity(intent);
        }
      }
    }
    // The activity always finishes here, with or without the payment form.
    finish();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Dismisses the last dialog so it does not stay attached to a stopped activity.
    if (alertDialog != null) {
      alertDialog.dismiss();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // With a rating result, a live network and a connected socket, the trip is finished at once
    // and SOLICITUD_FINALIZADA_OK is returned. In any other case, the rating is saved in the
    // service for later sending and the socket is closed with true. A rating of 0 is used when the
    // extra is missing.
    if (requestCode == ValorarCarreraActivity.REQUEST_VALORAR_SOLICITUD) {
      if (resultCode == RESULT_OK) {
        if (isConexcionRedEstablecida()) {
          if (service.socketIsConnect()) {
            service.finalizarCarrera(data.getIntExtra("calificacion", 0), data.getStringExtra("comentario"));
            setResult(SOLICITUD_FINALIZADA_OK);
            finish();
          } else {
            service.guardarEnvioValoracionPendiente(data.getIntExtra("calificacion", 0), data.getStringExtra("comentario"));
            service.finalizarConexionSocket(true);
            finish();
          }
        } else {
          service.guardarEnvioValoracionPendiente(data.getIntExtra("calificacion", 0), data.getStringExtra("comentario"));
          service.finalizarConexionSocket(true);
          finish();
        }
      }
    }
  }

  @Override
  public boolean isActividadActiva() {
    // Always reports this screen as active to the caller.
    return true;
  }


  @Override
  public void onConductorPuja(final ConductorPuja conductorPuja) {
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
            // Each new bid goes to the adapter, and the list is scrolled to the top.
            conductorAdapter.add(conductorPuja);
          recyclerView.scrollToPosition(0);
        }
    });

  }

  /**
   * The accessors below expose the bound views, markers, dialogs and helpers to collaborators that
   * receive this activity, such as the listeners set in onCreate.
   */
  public Toolbar getToolbar() {
    return toolbar;
  }

  public Marker getMarkerTaxiGoogle() {
    return marcadorTaxiGoogle;
  }

  public org.osmdroid.views.overlay.Marker getMarkerTaxiOsm() {
    return marcadorTaxi;
  }

  public AlertDialog getAlertDialogGeneral() {
    return alertDialogGeneral;
  }

  public TimeView getTimeView() {
    return timeView;
  }

  public DriverView getDriverView() {
    return driverView;
  }

  public RateView getRateView() {
    return rateView;
  }

  public TextView getTvResumenCalles() {
    return tvResumenCalles;
  }

  public TextView getTvResumenBarrio() {
    return tvResumenBarrio;
  }

  public CardView getCardResumen() {
    return cardResumen;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public ProgressCancelButton getBtnCancelarSolicitud() {
    return btnCancelarSolicitud;
  }

  /**
   * Replaces the overlay driven by onClick. It is used together with setCounter to restart a
   * tutorial sequence.
   */
  public void setShowCaseView(ShowcaseView showcaseView) {
    this.showcaseView = showcaseView;
  }

  public void setCounter(int counter) {
    this.counter = counter;
  }

  public ReproducirTextAudio getReproducirTextAudio() {
    return reproducirTextAudio;
  }

  public DialogTaxi getDialogTaxi() {
    return dialogTaxi;
  }
}
