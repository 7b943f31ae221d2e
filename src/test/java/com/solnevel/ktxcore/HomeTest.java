/*
 * Robolectric tests of the home screen, each starting with sesion (permissions and login) and
 * usually inicio. inicio builds MainActivity through an ActivityController, switches it to the
 * osmdroid map, and waits for the area's services. Screens the app starts are taken from
 * Robolectric's started-activity queue by pantalla, then built by hand or answered with
 * receiveResult/devolver. The shared controlador field always points at the live MainActivity, and
 * recreada waits for it to change after the app rebuilds the screen. usuario holds the logged-in
 * client used by the fixtures and assertions; the server fixture's store is seeded and inspected
 * directly.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.PhoneNumber;
import com.solnevel.ktxcore.data.models.CondicionesPedidos;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.DatosSolicitud;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.destino.MapaDestino;
import com.solnevel.ktxcore.modulos.empresas.EmpresasActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.intro.Splash;
import com.solnevel.ktxcore.modulos.lecturaQR.QrScannerActivity;
import com.solnevel.ktxcore.modulos.mensajes.DetalleMensajeNotificacionActivity;
import com.solnevel.ktxcore.modulos.mensajes.MensajesNotificacionActivity;
import com.solnevel.ktxcore.modulos.otros.AcercaDeActivity;
import com.solnevel.ktxcore.modulos.otros.PreferenciaActivity;
import com.solnevel.ktxcore.modulos.otros.TerminosCondiciones;
import com.solnevel.ktxcore.modulos.servicios.DetalleServicioActivity;
import com.solnevel.ktxcore.modulos.servicios.ServicioProximamenteActivity;
import com.solnevel.ktxcore.modulos.servicios.ServiciosAdicionalesActicity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.CondicionesPedidosActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.MapaCompraActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.FormularioEntregaEncomiendaActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaEncomiendaActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaSeleccionDestino;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.AlarmReceiver;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.zenrenex.widgets.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import servidor.Almacen;

/**
 * The home screen (MainActivity and its helpers): pickup point on the osmdroid map, services and
 * vehicles of the area, the request form up to the ride screen it opens, and what the home screen
 * offers around it. Each test starts from the launcher with a logged-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The pickup point inicio touches twice; coordinates read back are compared with it using a
     * tolerance.
     */
    private static final double LT = -0.1807, LG = -78.4678;

    /**
     * Replaced by mapaOsm and by the reminder test. recreada compares its get() with an older
     * instance to notice that the screen was rebuilt.
     */
    private ActivityController<MainActivity> controlador;
    /**
     * Set by sesion; favorito, mensajePendiente and celularValidado read it, so they need a
     * session first.
     */
    private DatosCliente.Usuario usuario;

    /** The user switches to the osmdroid map, touches a point and sees its address and services. */
    @Test
    public void elPuntoElegidoEnElMapaMuestraSuDireccionYServicios() throws Exception {
        MainActivity home = inicio("Ana");
        assertEquals(View.VISIBLE, home.getMapView().getVisibility());
        assertEquals(View.GONE, home.getMapViewGoogle().getVisibility());
        // The session's map setting holds "1" once mapaOsm has turned the Google map off.
        assertEquals("1", new SesionManager(app()).getTipoMapa());
        String calles = home.getFormView().getCallePrincipal() + " y " + home.getFormView().getCalleSecundaria();
        // The street names come from the server fixture's address answer, so only their shape is
        // checked. The text itself serves as the failure message.
        assertTrue(calles, calles.matches("Av\\. .+ y Calle .+"));
        assertEquals(calles, home.getTvCallePrincipal().getText().toString());
        assertEquals(home.getFormView().getBarrio() + ", Quito.", home.getTvBarrioCiudad().getText().toString());
        assertEquals(LT, new SesionManager(app()).getLastPostion().getLt(), 1e-4);
        // The REST log shows the address was asked of the server rather than resolved locally.
        assertTrue(servidor().rest.recibidas.contains("GET /direccion"));

        // A point where the server offers no service: its message replaces the form.
        tocarMapa(home.getMapView(), -1.0, -85.0);
        // A null service answer marks a point with no service, which is what the wait looks for.
        esperar(() -> home.getRespuestaServicios() == null);
        assertEquals("Aún no tenemos servicio en esta zona.", home.getTvBarrioCiudad().getText().toString());
        assertEquals(View.GONE, home.getBottomSheet().getVisibility());
    }

    /** The area's services in the carousel, the first one chosen, nearby vehicles on the map. */
    @Test
    public void elegirUnServicioMuestraSuFormularioYLosVehiculosCercanos() throws Exception {
        MainActivity home = inicio("Bruno");
        assertEquals("Taxi", home.getTitle().toString());
        assertEquals(6, home.getRespuestaServicios().getS().size());
        // Nearby taxis arrive after the services, so their count is awaited rather than read at
        // once.
        esperar(() -> home.getTaxiCercanos().size() == 2);
        assertTrue(home.getMapView().getOverlays().contains(home.getTaxiCercanos().get(0).getMarkerOsm()));
        // Form type 0 goes with Taxi here, 1 with Compras and -1 with a coming-soon service.
        assertEquals(0, home.getFormView().getTipoForm());

        elegirServicio(home, "Compras");
        assertEquals(1, home.getFormView().getTipoForm());
        assertEquals(View.GONE, home.getContDestino().getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtLugarCompra).getVisibility());
    }

    /** A taxi request with an empty street is refused; completed, it opens the ride screen. */
    @Test
    public void solicitarUnTaxiAbreLaCarreraConLaSolicitudDelFormulario() throws Exception {
        MainActivity home = inicio("Carla");
        EditText calle = home.findViewById(R.id.txtCallePrincipal);
        calle.setText("");
        home.findViewById(R.id.btnSolicitar).performClick();
        assertEquals(app().getString(R.string.msg_validacion_ingrese_calle_principal), calle.getError().toString());
        // pantalla consumes the started-activity queue, so the later call only sees activities
        // started after this one.
        assertNull(pantalla(MapaTaxiActivity.class));

        calle.setText("Av. Amazonas");
        home.findViewById(R.id.btnSolicitar).performClick();
        Intent carrera = pantalla(MapaTaxiActivity.class);
        // The ride screen is told it is a new request; tipo 0, idSa 1 and idCiudad 1 come from the
        // centred Taxi service and the area.
        assertTrue(carrera.getBooleanExtra("nuevaSolicitud", false));
        assertEquals(1, carrera.getIntExtra("tipoInterfaz", 0));
        SolicitudServicio solicitud = carrera.getParcelableExtra("solicitarcarrera");
        assertEquals("Av. Amazonas", solicitud.getCallePrincipal());
        assertEquals(0, solicitud.getTipo());
        assertEquals(1, solicitud.getIdSa());
        assertEquals(1, solicitud.getIdCiudad());
        assertEquals(usuario.getId(), solicitud.getIdCliente());
        assertEquals(LT, solicitud.getLatitud(), 1e-4);
    }

    /**
     * A purchase needs a validated phone (the user says "No", then validates it);
     * with the server's conditions still unmet the conditions screen opens; once they are met the
     * purchase screen opens with the order. A detail that is too short is refused first.
     */
    @Test
    public void unaCompraPideCelularValidadoYCondicionesCumplidas() throws Exception {
        MainActivity home = inicio("Diego");
        elegirServicio(home, "Compras");
        escribir(home, R.id.txtLugarCompra, "Supermaxi");
        EditText detalle = home.findViewById(R.id.txtDetalleCompra);
        // "Pan y leche" (11 characters) is refused, while the 40-character list below is accepted.
        detalle.setText("Pan y leche");
        home.findViewById(R.id.btnSolicitar).performClick();
        assertEquals(app().getString(R.string.msg_validacion_detalle_compra), detalle.getError().toString());

        detalle.setText("Pan, leche, huevos y dos manzanas verdes");
        home.findViewById(R.id.btnSolicitar).performClick();
        assertEquals(app().getString(R.string.msg_validar_celular), textoDialogo());
        responder(DialogInterface.BUTTON_NEGATIVE);
        // After "No", Account Kit is never started; the next request asks again, and the positive
        // answer starts it.
        assertNull(pantalla(com.facebook.accountkit.ui.AccountKitActivity.class));
        home.findViewById(R.id.btnSolicitar).performClick();
        responder(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(pantalla(com.facebook.accountkit.ui.AccountKitActivity.class));
        // The Account Kit answer is injected by celularValidado instead of running its SMS screen.
        celularValidado(home);
        assertEquals(Boolean.TRUE, cliente(usuario.getId()).get("isPhoneValido"));

        home.findViewById(R.id.btnSolicitar).performClick();
        Intent condiciones = pantalla(CondicionesPedidosActivity.class);
        // With the conditions unmet, the conditions screen opens as mandatory and the purchase
        // does not go ahead.
        assertTrue(condiciones.getBooleanExtra("obligatorio", false));
        // Leaving and returning reloads the conditions; the same request then reaches the purchase
        // screen.
        condicionesAlVolver();
        home.findViewById(R.id.btnSolicitar).performClick();
        SolicitudServicio compra = pantalla(MapaCompraActivityImp.class).getParcelableExtra("solicitarcarrera");
        assertEquals(1, compra.getTipo());
        assertEquals("Supermaxi", compra.getLugarCompra());
        assertEquals("Pan, leche, huevos y dos manzanas verdes", compra.getPedido());
    }

    /** A parcel needs a destination; chosen on the map and completed, the parcel screen opens. */
    @Test
    public void unaEncomiendaPideElDestinoYAbreSuPantalla() throws Exception {
        MainActivity home = inicio("Elena");
        // Phone and conditions are settled first, so the parcel request is stopped only by the
        // missing destination.
        celularValidado(home);
        condicionesAlVolver();
        elegirServicio(home, "Encomiendas");
        escribir(home, R.id.txtNombreDestinatario, "Rosa Tapia");
        escribir(home, R.id.txtCelularDestinatario, "0987654321");
        escribir(home, R.id.txtEncomienda, "Una caja de libros, frágil, 3 kg");
        home.findViewById(R.id.btnSolicitar).performClick();
        assertEquals(app().getString(R.string.msg_ingrese_destino_encomienda), toast());

        home.findViewById(R.id.btnAgregarDestino).performClick();
        Intent pedido = pantalla(MapaSeleccionDestino.class);
        // The intent the app sent is used to build the map screen by hand. devolver then brings
        // its answer to home.
        MapaSeleccionDestino mapa = abrir(MapaSeleccionDestino.class, pedido);
        tocarMapa(mapa.getMapView(), -0.2000, -78.4900);
        mapa.findViewById(R.id.fabAceptar).performClick();
        devolver(mapa, home);
        // Once the destination is set, home opens the delivery form itself.
        Intent entrega = pantalla(FormularioEntregaEncomiendaActivity.class);
        FormularioEntregaEncomiendaActivity formulario = abrir(FormularioEntregaEncomiendaActivity.class, entrega);
        escribir(formulario, R.id.txtReferencia, "Casa verde");
        formulario.findViewById(R.id.btnAceptar).performClick();
        devolver(formulario, home);

        home.findViewById(R.id.btnSolicitar).performClick();
        SolicitudServicio encomienda = pantalla(MapaEncomiendaActivityImp.class).getParcelableExtra("solicitarcarrera");
        assertEquals(2, encomienda.getTipo());
        assertEquals("Rosa Tapia", encomienda.getNombreDestinatarioEncomienda());
        // -0.2000 is the latitude touched on the selection map.
        assertEquals(-0.2000, encomienda.getLatitudDestino(), 1e-4);
        assertEquals("Casa verde", encomienda.getReferenciaDestino());
    }

    /**
     * A favourite and a history entry become the pickup point; a street edited after
     * choosing the favourite is flagged in the request. Inside a geofenced place (the airport) its
     * pickup points are offered, and the one picked fills the form.
     */
    @Test
    public void unFavoritoOUnaEntradaDelHistorialSonElPuntoDeRecogida() throws Exception {
        MainActivity home = inicio("Fabio");
        tocarMapa(home.getMapView(), -0.1290, -78.3575);
        // Inside the airport's area the server's place and its two pickup points load
        // asynchronously.
        esperar(() -> home.getLugar() != null && home.getFormView().getViewPagerLugares().getChildCount() == 2);
        assertEquals("Aeropuerto Mariscal Sucre", home.getTvTituloLugar().getText().toString());
        pulsar(home.getFormView().getViewPagerLugares().getChildAt(1));
        assertEquals("Llegadas internacionales", home.getFormView().getCallePrincipal());

        // Gson builds the history entry from JSON with only the address and position fields set.
        ItemHistorialSolicitud viaje = new com.google.gson.Gson().fromJson("{\"idSolicitud\":501,\"callePrincipal\":\"Av. Patria\","
                + "\"calleSecundaria\":\"Calle Ulpiano Páez\",\"barrioCliente\":\"La Mariscal\",\"latitud\":-0.205,\"longitud\":-78.495}",
                ItemHistorialSolicitud.class);
        elegir(home, R.id.action_historial, HistorialActivity.class, viaje);
        assertEquals("Av. Patria y Calle Ulpiano Páez", home.getTvCallePrincipal().getText().toString());
        assertEquals(3, home.getSolicitudServicio().getRealizadoDesde());

        ItemFavorito casa = favorito("Casa", -0.1700, -78.4800);
        elegir(home, R.id.action_favoritos, FavoritosActivity.class, casa);
        assertEquals("Av. 6 de Diciembre", home.getFormView().getCallePrincipal());
        assertEquals("La Floresta.", home.getTvBarrioCiudad().getText().toString());

        // The street is changed after the favourite was applied; the request below must still name
        // the favourite.
        escribir(home, R.id.txtCallePrincipal, "Av. Colón");
        home.findViewById(R.id.btnSolicitar).performClick();
        SolicitudServicio solicitud = pantalla(MapaTaxiActivity.class).getParcelableExtra("solicitarcarrera");
        assertEquals(2, solicitud.getRealizadoDesde());
        assertEquals(casa.getIdItem(), solicitud.getIdFavorito());
        assertEquals(-0.1700, solicitud.getLatitud(), 1e-6);
        // The edit is reported as "010" in dirSisB, while the favourite's id and its coordinates
        // are kept.
        assertEquals("010", solicitud.getDirSisB());
    }

    /** The reminder's notification opens the home screen on the reminder's point. */
    @Test
    public void elAvisoDeUnRecordatorioAbreElInicioEnSuPunto() throws Exception {
        sesion("Gabriela");
        Recordatorio recordatorio = new Recordatorio();
        recordatorio.setIdClienteAlarma(801);
        recordatorio.setIdCliente(usuario.getId());
        recordatorio.setNombre("Trabajo");
        recordatorio.setCallePrincipal("Av. Shyris");
        recordatorio.setCalleSecundaria("Calle Suecia");
        recordatorio.setBarrio("El Batán");
        recordatorio.setLatitud(-0.1750);
        recordatorio.setLongitud(-78.4790);
        recordatorio.setIdCiudad(1);
        recordatorio.save();
        NotificationManager notificaciones = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // An id with no saved reminder raises no notification; 801, the reminder's
        // idClienteAlarma, raises one with that id.
        new AlarmReceiver().onReceive(app(), new Intent().putExtra("id", 999));
        assertEquals(0, shadowOf(notificaciones).size());
        new AlarmReceiver().onReceive(app(), new Intent().putExtra("id", 801));
        Notification aviso = shadowOf(notificaciones).getNotification(801);
        assertEquals("Trabajo", shadowOf(aviso).getContentTitle().toString());

        mapaOsm();
        // The home screen is built from the notification's content intent, as tapping it would.
        controlador = Robolectric.buildActivity(MainActivity.class, shadowOf(aviso.contentIntent).getSavedIntent()).setup();
        MainActivity primera = controlador.get();
        pasar(2100);
        // The reminder's point is the first one answered: the server's map setting rebuilds the
        // screen, which loads the reminder again.
        MainActivity home = recreada(primera);
        pasar(2100);
        esperar(() -> home.getServicioActual() != null);
        assertEquals("Av. Shyris", home.getFormView().getCallePrincipal());
        assertEquals("Av. Shyris y Calle Suecia", home.getTvCallePrincipal().getText().toString());
        assertEquals(-0.1750, home.getSolicitudServicio().getLatitud(), 1e-6);
    }

    /** A ride left waiting is resumed when the app comes back; one waiting for its rating is not. */
    @Test
    public void unaCarreraPendienteSeRetomaAlVolver() throws Exception {
        sesion("Hugo");
        SolicitudServicio pendiente = new SolicitudServicio();
        pendiente.setIdSolicitud(9001);
        pendiente.setTipo(0);
        pendiente.setEstado(4);
        pendiente.setCallePrincipal("Av. Amazonas");
        // Marked as waiting to send its finish, this ride must not reopen the ride screen.
        pendiente.setEnvioFinalizarPendiente(true);
        new CacheManager(app()).save(pendiente);
        abrir(Splash.class);
        // The launcher's next intent carries the cached ride into MainActivity.
        abrir(MainActivity.class, siguienteIntent());
        assertNull(pantalla(MapaTaxiActivity.class));

        pendiente.setEnvioFinalizarPendiente(false);
        new CacheManager(app()).save(pendiente);
        abrir(Splash.class);
        abrir(MainActivity.class, siguienteIntent());
        Intent carrera = pantalla(MapaTaxiActivity.class);
        assertTrue(carrera.getBooleanExtra("solicitudPendiente", false));
        // The resumed ride is passed as a Serializable DatosSolicitud and keeps its id, 9001.
        assertEquals(9001, ((DatosSolicitud) carrera.getSerializableExtra("solicitarcarrera")).getIdSolicitud());
    }

    /** The unread count on the logo opens the messages; the server's popup message opens by itself. */
    @Test
    public void losMensajesSinLeerYElMensajeEmergenteDelServidor() throws Exception {
        sesion("Irene");
        // "emergente" true marks the message to open by itself when the home screen loads for this
        // client.
        servidor().almacen.mensajes.add(Almacen.mapa("idCliente", usuario.getId(), "idMensaje", 70, "tipo", 1, "asunto", "Aviso",
                "mensaje", "Hoy hay cierre de vías en el centro.", "isImg", 0, "emergente", true));
        MainActivity home = inicio();
        Intent emergente = pantalla(DetalleMensajeNotificacionActivity.class);
        assertEquals("Hoy hay cierre de vías en el centro.", ((DatosNotificacion) emergente.getParcelableExtra("mensaje")).getMensaje());

        // The unread count is drawn by replacing the logo with a LayerDrawable, loaded
        // asynchronously.
        esperar(() -> home.getIvLogo().getDrawable() instanceof LayerDrawable);
        home.getIvLogo().performClick();
        assertNotNull(pantalla(MensajesNotificacionActivity.class));
    }

    /**
     * An account the server blocked is refused at ride time with the server's message, and
     * logged out at the home screen.
     */
    @Test
    public void unaCuentaBloqueadaCierraLaSesion() throws Exception {
        MainActivity home = inicio("Jorge");
        // Only the server's client record changes, so the app learns of the block at its next
        // call.
        cliente(usuario.getId()).put("estado", 2);
        cliente(usuario.getId()).put("mensaje", "Su cuenta fue suspendida.");
        home.findViewById(R.id.btnSolicitar).performClick();
        abrir(MapaTaxiActivity.class, pantallaIntent(MapaTaxiActivity.class));
        // The ride screen's started service is driven by hand. destroy in finally keeps it from
        // outliving the test even if the wait fails.
        ServiceController<BaseSolicitudService> servicio = servicioDelViaje(shadowOf(app()).getNextStartedService());
        try {
            esperar(() -> "Su cuenta fue suspendida.".equals(textoDialogo()));
        } finally {
            servicio.destroy();
        }

        // Saved before the new login, so its removal proves that logging out clears local data.
        ItemFavorito casa = favorito("Casa", LT, LG);
        LoginActivity login = abrir(LoginActivity.class);
        escribir(login, R.id.txtUsuario, usuario.getCelular());
        escribir(login, R.id.txtClave, "clave123");
        login.findViewById(R.id.btnIngresar).performClick();
        abrir(MainActivity.class, siguienteIntent());
        assertEquals("Su cuenta fue suspendida.", textoDialogo());
        ShadowDialog.getLatestDialog().onBackPressed();
        // Back does not dismiss the block dialog; only its neutral button acts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        responder(DialogInterface.BUTTON_NEUTRAL);
        assertNotNull(pantalla(LoginActivity.class));
        assertNull(new SesionManager(app()).getUser());
        // Logging out returns to login, empties the session and deletes the saved favourite.
        assertNull(ItemFavorito.get(casa.getIdItem()));
    }

    /** After a ride the app offers a reminder for the same pickup; accepted, it is saved and scheduled. */
    @Test
    public void trasLaCarreraSeOfreceGuardarUnRecordatorio() throws Exception {
        sesion("Karina");
        EtiquetaCliente etiqueta = new EtiquetaCliente(app());
        // The pending message is stored before the launcher runs, so the first home screen offers
        // the reminder.
        etiqueta.guardarMensajePendiente(mensajePendiente());
        abrir(Splash.class);
        abrir(MainActivity.class, siguienteIntent());
        pasar(2100);
        assertEquals("¿Desea que le recordemos pedir un taxi aquí mañana?", textoDialogo());
        responder(DialogInterface.BUTTON_NEGATIVE);
        // "No" discards the pending message, so a later start would not offer it again.
        assertNull(etiqueta.obtenerMensajePendiente());

        etiqueta.guardarMensajePendiente(mensajePendiente());
        // A second home screen opened directly, without the launcher, still offers the re-stored
        // message.
        abrir(MainActivity.class, new Intent(app(), MainActivity.class));
        pasar(2100);
        responder(DialogInterface.BUTTON_POSITIVE);
        // Saving happens asynchronously, so the wait polls the local store.
        esperar(() -> !Recordatorio.getAll(usuario.getId()).isEmpty());
        Recordatorio guardado = Recordatorio.getAll(usuario.getId()).get(0);
        assertEquals("Automático", guardado.getNombre());
        // The server's store holds the same idClienteAlarma as the local copy.
        assertTrue(servidor().almacen.recordatorios.stream().anyMatch(r -> r.get("idClienteAlarma").equals(guardado.getIdClienteAlarma())));
        assertNotNull(shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** The first start shows the guided tour, one step per "Siguiente"; it is not shown again. */
    @Test
    public void elRecorridoGuiadoSoloSeMuestraLaPrimeraVez() throws Exception {
        sesion("Laura");
        abrir(Splash.class);
        MainActivity primera = abrir(MainActivity.class, siguienteIntent());
        ShowcaseView recorrido = buscar(primera.getWindow().getDecorView(), ShowcaseView.class);
        assertTrue(recorrido.isShowing());
        // Three "Siguiente" steps and then "Finalizar"; the button is looked up again at each
        // step, since its label changes.
        for (String boton : new String[]{"Siguiente", "Siguiente", "Siguiente", "Finalizar"}) {
            Button siguiente = buscar(recorrido, Button.class);
            assertEquals(boton, siguiente.getText().toString());
            siguiente.performClick();
        }
        pasar(1000);
        assertFalse(recorrido.isShowing());

        MainActivity otra = abrir(MainActivity.class, new Intent(app(), MainActivity.class));
        // The second start is a new activity, so a missing ShowcaseView shows the first-run flag
        // stuck.
        assertNull(buscar(otra.getWindow().getDecorView(), ShowcaseView.class));
    }

    /** The partner app of the server's configuration opens from the drawer, or its store page. */
    @Test
    public void laAppSociaSeAbreDesdeElMenu() throws Exception {
        MainActivity home = inicio("Mario");
        assertTrue(home.getNavigationView().getMenu().findItem(R.id.nav_app).isVisible());
        assertEquals("App socia", home.getNavigationView().getMenu().findItem(R.id.nav_app).getTitle().toString());
        home.getNavigationView().getMenu().performIdentifierAction(R.id.nav_app, 0);
        Intent tienda = shadowOf(app()).getNextStartedActivity();
        // Without the partner app installed, the menu opens its store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.socio", tienda.getDataString());

        // With a launcher activity registered and the package installed, the same menu item opens
        // the app itself.
        appInstalada("com.example.socio", "com.example.socio.Inicio");
        android.content.pm.PackageInfo paquete = new android.content.pm.PackageInfo();
        paquete.packageName = "com.example.socio";
        shadowOf(app().getPackageManager()).installPackage(paquete);
        home.getNavigationView().getMenu().performIdentifierAction(R.id.nav_app, 0);
        assertEquals("com.example.socio", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Terms (logged as an app event), about and contact open from the drawer; an empty message is not sent. */
    @Test
    public void terminosAcercaDeYContactoDesdeElMenu() throws Exception {
        MainActivity home = inicio("Nadia");
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(LT);
        gps.setLongitude(LG);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        home.getNavigationView().getHeaderView(0).findViewById(R.id.txt_terminos).performClick();
        assertNotNull(pantalla(TerminosCondiciones.class));
        // The terms event is sent asynchronously; the wait looks for it in the server's event
        // store.
        esperar(() -> servidor().almacen.eventos.stream().anyMatch(e -> e.get("idCliente").equals(usuario.getId())));

        home.getNavigationView().getMenu().performIdentifierAction(R.id.nav_acerca_de, 0);
        AcercaDeActivity acerca = abrir(AcercaDeActivity.class, pantallaIntent(AcercaDeActivity.class));
        assertTrue(((TextView) acerca.findViewById(R.id.tvVersion)).getText().length() > 0);

        home.getNavigationView().getMenu().performIdentifierAction(R.id.nav_contacto, 0);
        ContactoActivity contacto = abrir(ContactoActivity.class, pantallaIntent(ContactoActivity.class));
        contacto.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Escribe tu mensaje", error(contacto, R.id.txtMensaje));
        escribir(contacto, R.id.txtMensaje, "El taxi llegó muy rápido, gracias.");
        contacto.findViewById(R.id.btnEnviar).performClick();
        // The contact screen starts a chooser, and the email intent is its EXTRA_INTENT.
        Intent correo = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).startsWith("El taxi llegó muy rápido, gracias."));
    }

    /** A shared favourite read from a QR code becomes the pickup point; other codes are ignored. */
    @Test
    public void unFavoritoCompartidoPorQrEsElPuntoDeRecogida() throws Exception {
        sesion("Oscar");
        // The QR button shows only with this preference on, so it is set before the home screen
        // loads.
        preferencia(p -> p.setMostrarLecturaQr(true));
        MainActivity home = inicio();
        home.findViewById(R.id.ibtn_lecturaQr).performClick();
        Intent lector = pantalla(QrScannerActivity.class);
        QrScannerActivity qr = abrir(QrScannerActivity.class, lector);
        qr.handleResult(new com.google.zxing.Result("https://otro.example/promo", null, null, null));
        pasar(10);
        // A code that is not a favourite link leaves the scanner open.
        assertFalse(qr.isFinishing());
        String json = "{\"alias\":\"Parque\",\"callePrincipal\":\"Av. Amazonas\",\"calleSecundaria\":\"Calle Naciones Unidas\","
                + "\"barrioCliente\":\"Iñaquito\",\"latitud\":-0.1780,\"longitud\":-78.4850,\"idCiudad\":1}";
        // The JSON is encoded twice so it survives being decoded once for each link it is nested
        // in.
        String enlace = servidor().url() + "enlace?link=https://enlaces.example/favorito?"
                + URLEncoder.encode(URLEncoder.encode(json, "UTF-8"), "UTF-8") + "&apn=com.solnevel.ktxcore";
        qr.handleResult(new com.google.zxing.Result(enlace, null, null, null));
        pasar(10);
        devolver(qr, home);
        // Time is advanced inside the predicate so the favourite's address handling keeps running
        // between checks.
        esperar(() -> { pasar(100); return "Iñaquito".equals(home.getFormView().getBarrio()); });
        assertEquals("Av. Amazonas", home.getFormView().getCallePrincipal());
        assertEquals(2, home.getSolicitudServicio().getRealizadoDesde());
    }

    /** Extra products chosen for the service travel with the request; a service without them says so. */
    @Test
    public void losServiciosAdicionalesViajanConLaSolicitud() throws Exception {
        MainActivity home = inicio("Paula");
        elegirServicio(home, "Elige tu conductor");
        home.findViewById(R.id.btnServiciosAdicionales).performClick();
        abrir(ServiciosAdicionalesActicity.class, pantallaIntent(ServiciosAdicionalesActicity.class));
        // This service has no extras, so the extras screen only shows the toast.
        esperar(() -> "Este servicio no tiene servicios adicionales.".equals(toast()));

        elegirServicio(home, "Taxi");
        home.findViewById(R.id.btnServiciosAdicionales).performClick();
        Intent pedido = pantalla(ServiciosAdicionalesActicity.class);
        ServiciosAdicionalesActicity adicionales = abrir(ServiciosAdicionalesActicity.class, pedido);
        RecyclerView lista = adicionales.findViewById(R.id.recyclerView);
        esperar(() -> lista.getChildCount() == 3);
        fila(lista, "Silla para bebé").findViewById(R.id.llServicioAdicional).performClick();
        adicionales.findViewById(R.id.btnAceptar).performClick();
        devolver(adicionales, home);

        home.findViewById(R.id.btnSolicitar).performClick();
        SolicitudServicio solicitud = pantalla(MapaTaxiActivity.class).getParcelableExtra("solicitarcarrera");
        // Products travel as "name:quantity": one baby seat gives "Silla para bebé:1".
        assertEquals("Silla para bebé:1", solicitud.getCantiadesProductos());
        assertEquals(1, solicitud.getServiciosAdicionales().size());
    }

    /** The service's description comes from the server; a service it no longer offers shows its message. */
    @Test
    public void laDescripcionDelServicio() throws Exception {
        MainActivity home = inicio("Quique");
        home.findViewById(R.id.tvDetalleServicio).performClick();
        Intent pedido = pantalla(DetalleServicioActivity.class);
        DetalleServicioActivity detalle = abrir(DetalleServicioActivity.class, pedido);
        TextView texto = detalle.findViewById(R.id.txtDetalle);
        esperar(() -> texto.getText().toString().equals("Un taxi de la cooperativa más cercana te recoge en minutos."));
        assertEquals("Taxi", texto(detalle, R.id.txtTitulo));

        // The same service with an idSa the server does not know stands for a withdrawn service.
        RespuestaServicios.Servicio retirado = (RespuestaServicios.Servicio) pedido.getSerializableExtra("servicio");
        retirado.setIdSa(99);
        abrir(DetalleServicioActivity.class, new Intent(pedido).putExtra("servicio", retirado));
        esperar(() -> "Servicio no encontrado.".equals(toast()));
    }

    /** A service not yet open shows the coming-soon notice instead of the form. */
    @Test
    public void unServicioProximoMuestraElAviso() throws Exception {
        MainActivity home = inicio("Rita");
        elegirServicio(home, "Mototaxi");
        assertEquals(-1, home.getFormView().getTipoForm());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llProximamente).getVisibility());
        assertEquals("Muy pronto en tu ciudad", texto(home, R.id.tvMensajeProximamente));
        assertEquals(View.GONE, home.findViewById(R.id.llForm).getVisibility());

        // The extra servicio 1 selects the parcel notice's title.
        ServicioProximamenteActivity aviso = abrir(ServicioProximamenteActivity.class,
                new Intent(app(), ServicioProximamenteActivity.class).putExtra("servicio", 1));
        assertEquals(app().getString(R.string.str_title_encomienda_proximamente),
                texto(aviso, R.id.tvTituProximamente));
        aviso.findViewById(R.id.btnAceptarInformacion).performClick();
        assertTrue(aviso.isFinishing());
    }

    /** A destination searched by name gives the estimated fare, which travels with the request. */
    @Test
    public void elDestinoBuscadoMuestraLaTarifaEstimada() throws Exception {
        MainActivity home = inicio("Sara");
        assertEquals(View.VISIBLE, home.getContDestino().getVisibility());
        home.getContDestino().performClick();
        Intent pedido = pantalla(MapaDestino.class);
        MapaDestino destino = abrir(MapaDestino.class, pedido);
        EditText buscador = destino.findViewById(R.id.edit_buscador);
        // antes marks the REST log's length, so only requests made after it are inspected.
        int antes = servidor().rest.recibidas.size();
        buscador.setText("Aer");
        pasar(1100);
        // Three letters are too few, so no nearby-places search is sent; the full word below
        // triggers it.
        assertFalse(servidor().rest.recibidas.subList(antes, servidor().rest.recibidas.size()).contains("POST /destino/lugares-cercanos"));

        buscador.setText("Aeropuerto");
        pasar(1100);
        RecyclerView lista = destino.findViewById(R.id.recycler_filtro);
        esperar(() -> { pasar(50); return fila(lista, "Aeropuerto Mariscal Sucre") != null; });
        fila(lista, "Aeropuerto Mariscal Sucre").performClick();
        esperar(() -> destino.findViewById(R.id.btn_confirmar_destino).getVisibility() == View.VISIBLE);
        destino.findViewById(R.id.btn_confirmar_destino).performClick();
        esperar(destino::isFinishing);
        devolver(destino, home);
        assertTrue(texto(home, R.id.txt_costo).endsWith(" USD"));
        assertTrue(texto(home, R.id.txt_distancia).endsWith(" km"));

        home.findViewById(R.id.btnSolicitar).performClick();
        SolicitudServicio solicitud = pantalla(MapaTaxiActivity.class).getParcelableExtra("solicitarcarrera");
        assertTrue(solicitud.isDestino());
        // -0.1292 is the latitude of the airport result picked from the list.
        assertEquals(-0.1292, solicitud.getLatitudDestino(), 1e-6);
        assertTrue(solicitud.getCostoDestino() > 1.5);
    }

    /** The company chosen from the list of the area is shown in the form and sent with the request. */
    @Test
    public void laEmpresaElegidaViajaConLaSolicitud() throws Exception {
        MainActivity home = inicio("Tomás");
        home.findViewById(R.id.btnSeleccionarEmpresa).performClick();
        Intent pedido = pantalla(EmpresasActivity.class);
        EmpresasActivity empresas = abrir(EmpresasActivity.class, pedido);
        // A cancelled company screen leaves the form on "Todas las empresas".
        shadowOf(home).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertEquals("Todas las empresas", texto(home, R.id.tvNombreEmpresa));

        RecyclerView lista = empresas.findViewById(R.id.my_recycler_view);
        esperar(() -> fila(lista, "Taxis Ejecutivos del Norte") != null);
        fila(lista, "Taxis Ejecutivos del Norte").findViewById(R.id.btnSeleccionar).performClick();
        devolver(empresas, home);
        assertEquals("Taxis Ejecutivos del Norte", texto(home, R.id.tvNombreEmpresa));
        home.findViewById(R.id.btnSolicitar).performClick();
        // The chosen company's id, 2, travels with the request.
        assertEquals(2, ((SolicitudServicio) pantalla(MapaTaxiActivity.class).getParcelableExtra("solicitarcarrera")).getIdEmpresa());
    }

    // The user's start: a logged-in device, the launcher, and the osmdroid map chosen in the app's settings.

    private void sesion(String nombres) throws Exception {
        concederPermisos();
        usuario = iniciarSesion(nombres);
    }

    private MainActivity inicio(String nombres) throws Exception {
        sesion(nombres);
        return inicio();
    }

    private MainActivity inicio() throws Exception {
        // mapaOsm already rebuilt the screen once for the osmdroid map; the point touched here
        // triggers a second rebuild.
        MainActivity home = mapaOsm();
        // The first point answered carries the server's map setting (configuration 40), which is
        // stored and applied by rebuilding the screen once more.
        tocarMapa(home.getMapView(), LT, LG);
        home = recreada(home);
        // The rebuilt screen needs the point again before it loads services and companies, which
        // are then awaited.
        tocarMapa(home.getMapView(), LT, LG);
        MainActivity listo = home;
        esperar(() -> listo.getServicioActual() != null && listo.getRespuestaEmpresas() != null);
        return listo;
    }

    /** From the launcher to the home screen, rebuilt on the osmdroid map chosen in the settings. */
    private MainActivity mapaOsm() throws Exception {
        abrir(Splash.class);
        controlador = Robolectric.buildActivity(MainActivity.class, siguienteIntent()).setup();
        MainActivity home = controlador.get();
        // The first home screen starts on the Google map; the preferences below turn it off.
        assertEquals(View.VISIBLE, home.getMapViewGoogle().getVisibility());
        // Drawer > Preferencias: no Google Play services here, so the user turns the Google map off.
        home.getNavigationView().getMenu().performIdentifierAction(R.id.nav_preferencia, 0);
        Intent preferencias = siguienteIntent();
        abrir(PreferenciaActivity.class, preferencias).findViewById(R.id.swMapaGoogle).performClick();
        // Returning RESULT_OK from the preferences makes the home screen rebuild itself, and
        // recreada waits for that.
        shadowOf(home).receiveResult(preferencias, Activity.RESULT_OK, null);
        return recreada(home);
    }

    private MainActivity recreada(MainActivity anterior) throws Exception {
        // Waits until the controller holds a different instance, then returns that new one.
        esperar(() -> controlador.get() != anterior);
        return controlador.get();
    }

    /** The user swipes the services carousel until the service is in the centre. */
    private static void elegirServicio(MainActivity home, String nombre) throws Exception {
        DiscreteScrollView carrusel = home.getServiciosPicker();
        int actual = home.getServiciosAdapter().getRealCurrentPosition();
        int destino = 0;
        while (!home.getRespuestaServicios().getS().get(destino).getnS().equals(nombre)) destino++;
        View centro = carrusel.findChildViewUnder(carrusel.getWidth() / 2f, carrusel.getHeight() / 2f);
        // Adapter positions can differ from the service index, so the scroll target is counted
        // from the centred child. With real position 0, centre at adapter position 1000 and the
        // target at index 1, it scrolls to 1001.
        carrusel.smoothScrollToPosition(carrusel.getChildAdapterPosition(centro) + destino - actual);
        esperar(() -> {
            pasar(20);
            // Time is advanced between checks until the centred service is the one named.
            return nombre.equals(home.getServicioActual().getnS());
        });
    }

    /** Toolbar history or favourites, and the item the user picks there (the screen's result). */
    private void elegir(MainActivity home, int menu, Class<?> pantalla, android.os.Parcelable item) throws Exception {
        shadowOf(home).clickMenuItem(menu);
        Intent pedido = pantallaIntent(pantalla);
        // The picked item is returned as the screen's RESULT_OK under "solicitud"; the pause gives
        // home time to apply it.
        shadowOf(home).receiveResult(pedido, Activity.RESULT_OK, new Intent().putExtra("solicitud", item));
        pasar(1100);
    }

    /** Account Kit's answer after the SMS check: the account with the user's phone. */
    private void celularValidado(MainActivity home) throws Exception {
        new UtilRequestMainActivity().registrarValidacionCelular(home,
                new Account("ak-" + usuario.getId(), new PhoneNumber("593", usuario.getCelular().substring(1), "EC"), null));
        esperar(() -> new SesionManager(app()).getUser().getIsPhoneValido());
    }

    /** The user leaves the home screen and comes back: the order conditions are checked again. */
    private void condicionesAlVolver() throws Exception {
        // Pause and resume make the home screen check the conditions again. The wait lasts until
        // they are stored and comprobarEstado reports them met.
        controlador.pause().resume();
        esperar(() -> {
            pasar(50);
            CondicionesPedidos c = CondicionesPedidos.obtenerCondicionesPedidos("condiciones", app());
            return c != null && c.comprobarEstado();
        });
    }

    private ItemFavorito favorito(String alias, double lt, double lg) {
        ItemFavorito f = new ItemFavorito();
        // The id comes from the server store's counter, so the favourite has an id the fake server
        // can work with.
        f.setIdItem(servidor().almacen.nuevoId());
        f.setIdCliente(usuario.getId());
        f.setIdCiudad(1);
        f.setAlias(alias);
        f.setCallePrincipal("Av. 6 de Diciembre");
        f.setCalleSecundaria("Calle Whymper");
        f.setBarrioCliente("La Floresta");
        f.setReferenciaCliente("Edificio azul");
        f.setLatitud(lt);
        f.setLongitud(lg);
        f.save();
        return f;
    }

    /**
     * The pickup is built from LT and LG, and the client from usuario, so the reminder belongs to
     * this user.
     */
    private String mensajePendiente() {
        return "{\"en\":1,\"m\":\"¿Desea que le recordemos pedir un taxi aquí mañana?\",\"fecha\":\"2030-01-15 07:30:00\","
                + "\"barrio\":\"La Floresta\",\"referencia\":\"Portón negro\",\"latitud\":" + LT + ",\"longitud\":" + LG
                + ",\"idCiudad\":1,\"callePrincipal\":\"Av. 12 de Octubre\",\"calleSecundaria\":\"Calle Madrid\",\"idCliente\":"
                + usuario.getId() + ",\"idAplicativo\":1}";
    }

    // What the user sees.

    /** The next screen of this class the app started (others started meanwhile are passed over). */
    private static Intent pantalla(Class<?> clase) {
        // Every intent up to and including the match is removed from the queue, so the skipped
        // ones are lost to later calls. Returns null once the queue is empty.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(clase.getName())) return i;
        }
        return null;
    }

    private static Intent pantallaIntent(Class<?> clase) throws Exception {
        // The array lets the lambda store the match while the wait repeats pantalla until one is
        // found.
        Intent[] i = new Intent[1];
        esperar(() -> (i[0] = pantalla(clase)) != null);
        return i[0];
    }

    /**
     * Depth-first: a view is checked before its children, and the first match is returned, or null
     * if there is none.
     */
    private static <T extends View> T buscar(View v, Class<T> clase) {
        if (clase.isInstance(v)) return clase.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T h = buscar(((ViewGroup) v).getChildAt(i), clase);
                if (h != null) return h;
            }
        }
        return null;
    }
}
