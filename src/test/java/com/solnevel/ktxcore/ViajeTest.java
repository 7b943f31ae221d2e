package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.solnevel.ktxcore.data.models.ChatMessage;
import com.solnevel.ktxcore.data.models.Configuracion;
import com.solnevel.ktxcore.data.models.ConfiguracionSolictud;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.modulos.base.BaseMapImpServiceActivity;
import com.solnevel.ktxcore.modulos.chat.ChatActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.MapaCompraActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.FormularioCobroCarreraActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.ValorarCarreraActivity;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import servidor.ConductorSimulado;
import servidor.Eventos;

/**
 * The live ride and orders over socket.io, from the screen the home form's RequestServiceHandler
 * opens, with the stand-in's simulated driver; the ride's service runs as Android runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ViajeTest {

    private DatosCliente.Usuario usuario;
    private ActivityController<? extends BaseMapImpServiceActivity> pantalla;
    private ServiceController<BaseSolicitudService> servicio;
    private final List<Intent> iniciadas = new ArrayList<>();

    @Before
    public void iniciar() throws Exception {
        concederPermisos();
        ConductorSimulado.PASO_MS = 300;
        usuario = Prueba.iniciarSesion("Viajero");
        // What the home screen leaves on the device: the stand-in's configuration 40 selects the osmdroid map.
        mapaOsmGuardado();
    }

    @After
    public void terminar() {
        if (servicio != null) servicio.destroy();
    }

    /** The driver offers a time, the user accepts it and sees the driver and his taxi coming. */
    @Test
    public void esperaUnTaxiYAceptaElTiempoOfrecido() throws Exception {
        MapaTaxiActivity viaje = abrirViaje(solicitud("Casa azul", 1));
        assertEquals("Av. Amazonas y Colón", viaje.getTvResumenCalles().getText().toString());
        esperar(() -> viaje.getTimeView().isShow());
        // Carlos, the nearest taxi of Quito, is 1.7 km from the pickup.
        assertTrue(textos(viaje.getTimeView()).contains("5 min"));
        pulsar(conTexto(viaje.getTimeView(), "Aceptar"));
        int id = id(viaje);
        esperar(() -> textos(viaje.getDriverView()).contains("Carlos Mendoza") && viaje.getMarkerTaxiOsm() != null);
        assertTrue(textos(viaje.getDriverView()).contains("Cooperativa Unión - PBA-1234"));
        esperar(() -> new CacheManager(app()).get(SolicitudServicio.class).getEstado() == 5);
        assertEquals(1, recibidos("confirmar_tiempo", id).size());
    }

    /** Two drivers bid; the user turns one down and picks the other. */
    @Test
    public void eligeUnConductorEntreLasOfertas() throws Exception {
        SolicitudServicio solicitud = solicitud("Casa azul", 2);
        solicitud.setIdSa(2);
        solicitud.setIdCaracteristicaServicio(2);
        MapaTaxiActivity viaje = abrirViaje(solicitud);
        esperar(() -> viaje.getRecyclerView().getAdapter().getItemCount() == 2 && viaje.getRecyclerView().getChildCount() == 2);
        int id = id(viaje);
        // The newest bid comes first.
        assertTrue(textos(viaje.getRecyclerView().getChildAt(0)).contains("Lucía Paredes"));
        View lucia = viaje.getRecyclerView().getChildAt(0);
        pulsar(lucia.findViewById(R.id.btnRechazar));
        // A second tap, on the row already leaving, takes nothing; the turned-down offer leaves the ride waiting.
        pulsar(lucia.findViewById(R.id.btnAceptar));
        esperar(() -> viaje.getRecyclerView().getChildCount() == 1 && recibidos("rechazar_conductor", id).size() == 1);
        pasar(500);
        assertNotEquals(5, new CacheManager(app()).get(SolicitudServicio.class).getEstado());
        assertTrue(textos(viaje.getRecyclerView().getChildAt(0)).contains("Carlos Mendoza"));
        pulsar(viaje.getRecyclerView().getChildAt(0).findViewById(R.id.btnAceptar));
        esperar(() -> viaje.getDriverView().isShow() && !recibidos("elegir_conductor", id).isEmpty());
        assertTrue(textos(viaje.getDriverView()).contains("Carlos Mendoza"));
        assertEquals(1, recibidos("rechazar_conductor", id).size());
    }

    /** Cancelling needs a reason and a comment longer than three letters; then the user is back home. */
    @Test
    public void cancelaConUnaRazon() throws Exception {
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        int id = id(viaje);
        // The taxi draws near: the notice is closed, then the back key asks why the ride is cancelled.
        esperar(() -> viaje.getAlertDialog() != null && viaje.getAlertDialog().isShowing());
        assertTrue(textos(ventana(viaje.getAlertDialog())).contains(app().getString(R.string.msg_unidad_proxima_arribar)));
        pulsar(viaje.getAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        viaje.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View razones = ventana(viaje.getAlertDialog());
        pulsar(razones.findViewById(R.id.btn_aceptar));
        assertEquals(app().getString(R.string.msg_seleccionar_razon_cancelar), toast());
        ((RadioButton) razones.findViewById(R.id.rbOpcion2)).setChecked(true);
        ((EditText) razones.findViewById(R.id.edit_comentario)).setText("ok");
        pulsar(razones.findViewById(R.id.btn_aceptar));
        assertEquals("El comentario es muy corto", toast());
        assertTrue(recibidos("cancelar_carrera", id).isEmpty());
        ((EditText) razones.findViewById(R.id.edit_comentario)).setText("Ya no lo necesito");
        pulsar(razones.findViewById(R.id.btn_aceptar));
        iniciada(MainActivity.class);
        esperar(viaje::isFinishing);
        assertTrue(recibidos("cancelar_carrera", id).get(0).contains("\"razon\":2,\"observacion\":\"Ya no lo necesito\""));
        assertNull(new CacheManager(app()).get(SolicitudServicio.class));
    }

    /** The user calls the driver and looks at the vehicle's photo the server keeps. */
    @Test
    public void contactaAlConductor() throws Exception {
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        pulsar(viaje.getDriverView().findViewById(R.id.ivLlamar));
        assertEquals("tel:0991112233", iniciada(i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString());
        pulsar(viaje.getDriverView().findViewById(R.id.ivImagen));
        assertTrue(viaje.getDialogTaxi().isShowing());
        assertTrue(textos(viaje.getDialogTaxi().getWindow().getDecorView()).contains("PBA-1234"));
        pulsar(viaje.getDialogTaxi().findViewById(R.id.ivImagenVehiculo));
        assertTrue(iniciada(DetalleImagen.class).getStringExtra("imagen").endsWith("vehiculo11.png"));
    }

    /** The user shares a link that follows the ride. */
    @Test
    public void comparteElViaje() throws Exception {
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        pulsar(viaje.getDriverView().findViewById(R.id.ivCompartir));
        Intent selector = iniciada(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sigue mi viaje en tiempo real" + servidor().url() + "compartir/"
                + viaje.getService().getSolicitud().getIdSolicitud()));
    }

    /** The driver says the user is on board; the app asks and the user confirms. */
    @Test
    public void confirmaQueEstaABordo() throws Exception {
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        int id = id(viaje);
        esperar(() -> viaje.getAlertDialogGeneral() != null && viaje.getAlertDialogGeneral().isShowing());
        assertTrue(textos(ventana(viaje.getAlertDialogGeneral())).contains(app().getString(R.string.msg_taxista_aborda)));
        // The taxi's last position came as state 12: its date reads as day then hour, as LocationTaxi reads it.
        assertTrue(viaje.getMarkerTaxiOsm().getSnippet(), viaje.getMarkerTaxiOsm().getSnippet()
                .matches(".*<br>Fecha:\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d.*"));
        pulsar(viaje.getAlertDialogGeneral().getButton(AlertDialog.BUTTON_POSITIVE));
        esperar(() -> new CacheManager(app()).get(SolicitudServicio.class).isAck()
                && new CacheManager(app()).get(SolicitudServicio.class).getEstado() == 9);
        assertEquals(1, recibidos("abordar_vehiculo", id).size());
        assertEquals(View.VISIBLE, conTexto(viaje.getDriverView(), "Finalizar").getVisibility());
        assertEquals(View.GONE, viaje.getDriverView().findViewById(R.id.ivChat).getVisibility());
    }

    /**
     * The user boards on his own, finishes the ride and rates the driver; the fare form
     * follows, and home offers a reminder, as he had taken a taxi from there before.
     */
    @Test
    public void finalizaYCalificaAlConductor() throws Exception {
        // The stand-in's configuration 31, which the home screen stores, asks for the fare after each ride.
        new EtiquetaCliente(app()).guardarEtiquetaRegistroCosto(configuracion31());
        viajeAnterior(usuario, Calendar.getInstance(), "Amazonas", "Colón");
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        int id = id(viaje);
        pulsar(conTexto(viaje.getDriverView(), "Abordar"));
        esperar(() -> !recibidos("abordar_vehiculo", id).isEmpty());
        pulsar(conTexto(viaje.getDriverView(), "Finalizar"));
        Intent calificar = iniciada(ValorarCarreraActivity.class);
        ValorarCarreraActivity valorar = abrir(ValorarCarreraActivity.class, calificar);
        pulsar(valorar, R.id.btnAceptar);
        assertEquals(app().getString(R.string.msg_valore_servicio), toast());
        ((RatingBar) valorar.findViewById(R.id.rbValoracion)).setRating(5);
        escribir(valorar, R.id.txtComentario, "Muy amable");
        pulsar(valorar, R.id.btnAceptar);
        shadowOf(viaje).receiveResult(calificar, Activity.RESULT_OK, shadowOf(valorar).getResultIntent());
        abrir(MainActivity.class, iniciada(MainActivity.class));
        assertTrue(viaje.isFinishing());
        pasar(2100);
        assertTrue(textoDialogo().startsWith("¿Deseas que te recordemos pedir un taxi aquí mañana a las "));
        // Five stars are sent as 1, the server's best mark.
        assertTrue(recibidos("finalizar_solicitud", id).get(0).contains("\"valoracion\":1,\"observacion\":\"Muy amable "));
        Intent cobro = iniciada(FormularioCobroCarreraActivity.class);
        assertEquals(1.5, cobro.getDoubleExtra("defaultCosto", 0), 0);
        assertNull(new CacheManager(app()).get(SolicitudServicio.class));
    }

    /** After the ride the user registers the fare he paid and the passengers. */
    @Test
    public void registraElValorPagado() throws Exception {
        // The form as MapaTaxiActivity opens it from configuration 31 "1.50&0.10&4&1&0&USD".
        Intent intent = new Intent(app(), FormularioCobroCarreraActivity.class).putExtra("idSolicitud", 4321)
                .putExtra("defaultCosto", 1.5).putExtra("defaultIncremeto", 0.1).putExtra("maximoPasajeros", 4)
                .putExtra("defaultPasajeros", 1).putExtra("obligatorio", false).putExtra("moneda", "USD");
        FormularioCobroCarreraActivity cobro = abrir(FormularioCobroCarreraActivity.class, intent);
        pulsar(cobro, R.id.btnAumentarPago);
        pulsar(cobro, R.id.btnAumentarPasajeros);
        assertEquals("1.60", texto(cobro, R.id.txtCostoPagado));
        // A lone decimal point is no amount: the user is told, and the form stays.
        escribir(cobro, R.id.txtCostoPagado, ".");
        pulsar(cobro, R.id.btnRegistrarCosto);
        assertEquals(app().getString(R.string.msg_registre_datos_costo), responder(DialogInterface.BUTTON_POSITIVE));
        assertFalse(cobro.isFinishing());
        // The amount typed over what the button set is the one sent.
        escribir(cobro, R.id.txtCostoPagado, "3.80");
        pulsar(cobro, R.id.btnRegistrarCosto);
        esperar(cobro::isFinishing);
        Map<String, Object> costo = servidor().almacen.costos.stream().filter(c -> c.get("idSolicitud").equals(4321)).findFirst().get();
        assertEquals(3.8, (double) costo.get("costo"), 0.001);
        assertEquals(2, costo.get("pasajeros"));
        assertEquals(usuario.getId(), costo.get("idCliente"));
    }

    /**
     * A ride to the airport paid with a voucher asks the user to accept its fare; the payment is then
     * in process, and paid when he is aboard.
     */
    @Test
    public void aceptaElCobroDelVoucher() throws Exception {
        // The voucher as the payment screen leaves it on the request (the stand-in's method 2, type 1).
        SolicitudServicio solicitud = solicitud("Casa azul", 1);
        solicitud.setIdPago(2);
        solicitud.setTipoPago(1);
        solicitud.setIdCredito(1);
        solicitud.setIdCaracteristicaFormaPago(2);
        solicitud.setNombreFormaPago("Voucher");
        // The destination MapaDestino leaves on it: the airport, 16.8 km away.
        solicitud.setDestino(true);
        solicitud.setLatitudDestino(-0.1292);
        solicitud.setLongitudDestino(-78.3575);
        solicitud.setBarrioDestino("Tababela");
        solicitud.setReferenciaDestino("");
        solicitud.setDesSis("");
        MapaTaxiActivity viaje = abrirViaje(solicitud);
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Dialog cobro = ShadowAlertDialog.getLatestAlertDialog();
        int id = id(viaje);
        // Quito's tariff: 0.50 plus 0.40 a km.
        assertTrue(textos(ventana(cobro)).contains("El valor del servicio es de: $7.22"));
        pulsar(ventana(cobro).findViewById(R.id.btnAceptar));
        assertFalse(cobro.isShowing());
        esperar(() -> !recibidos("cliente_acepta_pago_vaucher", id).isEmpty());
        assertTrue(recibidos("cliente_acepta_pago_vaucher", id).get(0).contains("\"idC\":1"));
        esperar(() -> visto(app().getString(R.string.msg_transaccion_en_proceso)));
        esperar(() -> viaje.getTimeView().isShow());
        pulsar(conTexto(viaje.getTimeView(), "Aceptar"));
        esperar(() -> viaje.getAlertDialogGeneral() != null && viaje.getAlertDialogGeneral().isShowing());
        pulsar(viaje.getAlertDialogGeneral().getButton(AlertDialog.BUTTON_POSITIVE));
        esperar(() -> visto(app().getString(R.string.msg_pago_correcto)));
    }

    /**
     * From the home form: a request whose street says "cancelar" is cancelled by the driver after he
     * takes it; the user rates him. Then one saying "sin respuesta" reaches the server, and no driver answers it.
     */
    @Test
    public void calificaAlConductorQueCancelo() throws Exception {
        MainActivity home = inicioEnQuito();
        esperar(() -> home.getServicioActual() != null);
        MapaTaxiActivity viaje = solicitarDesde(home, "Por favor cancelar");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Dialog calificar = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(textos(ventana(calificar)).contains("Carlos Mendoza"));
        ((RatingBar) ventana(calificar).findViewById(R.id.rbEditarValoracion)).setRating(4);
        ((EditText) ventana(calificar).findViewById(R.id.etEditarObservacion)).setText("Canceló sin avisar");
        pulsar(((AlertDialog) calificar).getButton(AlertDialog.BUTTON_POSITIVE));
        esperar(() -> servidor().almacen.valoraciones.stream().anyMatch(v -> "Canceló sin avisar".equals(v.get("comentario"))));
        Map<String, Object> valoracion = servidor().almacen.valoraciones.stream().filter(v -> "Canceló sin avisar".equals(v.get("comentario"))).findFirst().get();
        // Four stars are sent as 2.
        assertEquals(2, valoracion.get("calificacion"));
        iniciada(MainActivity.class);
        assertTrue(viaje.isFinishing());

        MapaTaxiActivity sinRespuesta = solicitarDesde(home, "Sin respuesta");
        esperar(() -> sinRespuesta.getService().getSolicitud() != null && !recibidos("notifica_solicitud", id(sinRespuesta)).isEmpty());
        // Longer than a driver takes to offer his time.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(ConductorSimulado.PASO_MS);
            pasar(10);
        }
        assertNull(sinRespuesta.getService().getTaxiAsignado());
        assertFalse(sinRespuesta.getTimeView().isShow());
    }

    /** A purchase order: the user accepts the price, follows it to delivery and rates it. */
    @Test
    public void sigueUnaCompra() throws Exception {
        SolicitudServicio solicitud = solicitud("Casa azul", 0);
        solicitud.setIdSa(3);
        solicitud.setIdCaracteristicaServicio(3);
        solicitud.setRoom(2);
        solicitud.setConfiguracionSolictud(new ConfiguracionSolictud());
        solicitud.setTipo(1);
        solicitud.setLugarCompra("Farmacia Central");
        solicitud.setPedido("Paracetamol y alcohol");
        MapaCompraActivityImp compra = abrirConServicio(MapaCompraActivityImp.class, new Intent(app(), MapaCompraActivityImp.class)
                .putExtra("nuevaSolicitud", true).putExtra("solicitarcarrera", solicitud));
        View precio = compra.findViewById(R.id.priceView);
        esperar(() -> textos(precio).contains("El valor del servicio es 1.45 USD adicional al valor del producto"));
        int id = id(compra);
        pulsar(precio.findViewById(R.id.btnAceptar));
        View conductor = compra.findViewById(R.id.driverView);
        esperar(() -> textos(conductor).contains(app().getString(R.string.str_pedido_entregado)));
        assertTrue(textos(conductor).contains("Carlos Mendoza"));
        pulsar(conTexto(conductor, "Finalizar"));
        View calificar = compra.findViewById(R.id.rateView);
        ((RatingBar) ((ViewGroup) ((ViewGroup) calificar).getChildAt(0)).getChildAt(1)).setRating(5);
        pulsar(conTexto(calificar, "Aceptar"));
        esperar(compra::isFinishing);
        assertEquals(1, recibidos("confirmar_pedido", id).size());
        assertTrue(recibidos("finalizar_pedido", id).get(0).contains("\"valoracion\":5"));
    }

    /** Chat with the driver: typed text, a quick reply and a voice note; blank text is not sent. */
    @Test
    public void chateaConElConductor() throws Exception {
        MapaTaxiActivity viaje = viajeAceptado(solicitud("Casa azul", 1));
        int id = id(viaje);
        pulsar(viaje.getDriverView().findViewById(R.id.ivChat));
        ChatActivity chat = abrir(ChatActivity.class, iniciada(ChatActivity.class));
        // The stand-in's drivers take voice notes: with no text, the microphone replaces the send button.
        esperar(() -> chat.findViewById(R.id.ibtn_enviar_audio).getVisibility() == View.VISIBLE);
        EditText texto = chat.findViewById(R.id.txt_mensaje);
        texto.setText("   ");
        pulsar(chat, R.id.ibtn_enviar_mensaje);
        texto.setText("Estoy en la puerta");
        pulsar(chat, R.id.ibtn_enviar_mensaje);
        pulsar(chat, R.id.btnMsgEsperando);
        esperar(() -> mensajes(chat).contains("Recibido: Estoy esperando") && mensajes(chat).contains("Recibido: Estoy en la puerta"));
        assertEquals(2, recibidos("cliente_envia_mensaje", id).size());
        // A voice note: hold the microphone, speak, let go.
        View microfono = chat.findViewById(R.id.ibtn_enviar_audio);
        microfono.performLongClick();
        // What the microphone records lands in the file the app's recorder writes.
        MediaRecorder grabadora = ReflectionHelpers.getField(chat, "mediaRecorder");
        Files.write(Paths.get(shadowOf(grabadora).getOutputPath()), new byte[4000]);
        long ahora = SystemClock.uptimeMillis();
        microfono.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_UP, 0, 0, 0));
        esperar(() -> mensajes(chat).contains("Recibi tu audio, voy en camino"));
        // The note goes gzipped (31, -117 start a gzip stream).
        assertTrue(recibidos("cliente_envia_audio", id).get(0).contains(",[31,-117,"));
    }

    /** The ride's service keeps a foreground notification; with the screen left, the time offer comes as a notification whose Aceptar accepts it. */
    @Test
    public void elServicioNotificaYAceptaDesdeLaNotificacion() throws Exception {
        ConductorSimulado.PASO_MS = 1500;
        MapaTaxiActivity viaje = abrirViaje(solicitud("Casa azul", 1));
        assertEquals(app().getString(R.string.app_name), shadowOf(shadowOf(servicio.get()).getLastForegroundNotification())
                .getContentTitle());
        pantalla.pause().stop();
        NotificationManager notificaciones = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        esperar(() -> shadowOf(notificaciones).getNotification(3) != null);
        int id = id(viaje);
        assertEquals(app().getString(R.string.msg_tiempo_asiganado, "5"), shadowOf(shadowOf(notificaciones).getNotification(3)).getContentText());
        // The notification's Aceptar button.
        PendingIntent.getBroadcast(app(), 1, new Intent("button_click_tiempo"), PendingIntent.FLAG_NO_CREATE).send();
        esperar(() -> !recibidos("confirmar_tiempo", id).isEmpty());
        assertNull(shadowOf(notificaciones).getNotification(3));
        esperar(() -> viaje.getService().getEstadoSolicitud() == 5);
    }

    /** The request as the home form's RequestServiceHandler fills it for the stand-in's taxi service in Quito. */
    private SolicitudServicio solicitud(String referencia, int valorConfiguracion) {
        SolicitudServicio s = new SolicitudServicio();
        s.setIdCaracteristicaServicio(1);
        s.setNombreServicio("Taxi");
        s.setRoom(1);
        s.setIdSa(1);
        s.setCallePrincipal("Av. Amazonas");
        s.setCalleSecundaria("Colón");
        s.setBarrio("La Mariscal");
        s.setReferencia(referencia);
        ConfiguracionSolictud configuracion = new ConfiguracionSolictud();
        configuracion.setNombre("1");
        configuracion.setValor(valorConfiguracion);
        s.setConfiguracionSolictud(configuracion);
        s.setRealizadoDesde(1);
        s.setIdCiudad(1);
        s.setDirSis("La Mariscal$$_Av. Amazonas$$_Colón");
        s.setDirSisB("000");
        s.setIdCliente(usuario.getId());
        s.setNombreUsuario(usuario.getNombres() + " " + usuario.getApellidos());
        s.setCelularCliente(usuario.getCelular());
        s.setLatitud(-0.2005);
        s.setLongitud(-78.4907);
        s.setConfPunteroZoom(16);
        s.setTipo(0);
        s.setTipoAlgoritmo(valorConfiguracion);
        return s;
    }

    /** Opens the ride screen with RequestServiceHandler's Intent (tipo 0). */
    private MapaTaxiActivity abrirViaje(SolicitudServicio s) throws Exception {
        return abrirConServicio(MapaTaxiActivity.class, new Intent(app(), MapaTaxiActivity.class).putExtra("tipoInterfaz",
                s.getConfiguracionSolictud().getValor()).putExtra("nuevaSolicitud", true).putExtra("solicitarcarrera", s));
    }

    /** The user types the pickup's cross street on the home form and taps "Solicitar": the ride screen it opens. */
    private MapaTaxiActivity solicitarDesde(MainActivity home, String calleSecundaria) throws Exception {
        escribir(home, R.id.txtCalleSecundaria, calleSecundaria);
        pulsar(home, R.id.btnSolicitar);
        return abrirConServicio(MapaTaxiActivity.class, iniciada(MapaTaxiActivity.class));
    }

    /** Starts a ride or order screen and does Android's part for the service it starts and then binds (an earlier ride's service ends). */
    private <T extends BaseMapImpServiceActivity> T abrirConServicio(Class<T> clase, Intent intent) throws Exception {
        if (servicio != null) servicio.destroy();
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
        pantalla = controlador;
        // startService in onStart: Android creates the service and runs onStartCommand, whose
        // broadcast makes the screen bind it.
        servicio = servicioDelViaje(shadowOf(app()).getNextStartedService());
        esperar(() -> controlador.get().getService() != null);
        return controlador.get();
    }

    private MapaTaxiActivity viajeAceptado(SolicitudServicio s) throws Exception {
        MapaTaxiActivity viaje = abrirViaje(s);
        esperar(() -> viaje.getTimeView().isShow());
        pulsar(conTexto(viaje.getTimeView(), "Aceptar"));
        esperar(() -> viaje.getService().getTaxiAsignado() != null && viaje.getDriverView().isShow());
        return viaje;
    }

    private static Configuracion.DatoConfiguracion configuracion31() {
        Configuracion.DatoConfiguracion dato = new Configuracion().new DatoConfiguracion();
        dato.setId(31);
        dato.setH(1);
        dato.setVd("1.50&0.10&4&1&0&USD");
        return dato;
    }

    /** The events of this ride or order that the stand-in received, by name. */
    private static List<String> recibidos(String evento, int id) {
        synchronized (Eventos.recibidos) {
            return Eventos.recibidos.stream().filter(e -> e.startsWith(evento + " ") && e.contains(String.valueOf(id))).collect(Collectors.toList());
        }
    }

    /** The id the server gave the request on screen. */
    private static int id(BaseMapImpServiceActivity pantalla) {
        return pantalla.getService().getSolicitud().getIdSolicitud();
    }

    /** The next activity the app starts of the given class. */
    private Intent iniciada(Class<?> clase) throws Exception {
        return iniciada(i -> i.getComponent() != null && i.getComponent().getClassName().equals(clase.getName()));
    }

    /** The first activity the app started that matches and was not taken yet (the app starts some from other threads). */
    private Intent iniciada(Predicate<Intent> cual) throws Exception {
        Intent[] intent = new Intent[1];
        esperar(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) iniciadas.add(i);
            intent[0] = iniciadas.stream().filter(cual).findFirst().orElse(null);
            return iniciadas.remove(intent[0]);
        });
        return intent[0];
    }

    private static String mensajes(ChatActivity chat) {
        ListView lista = chat.findViewById(R.id.lista_mensajes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) sb.append(((ChatMessage) lista.getAdapter().getItem(i)).getMessage()).append('\n');
        return sb.toString();
    }

    /** Whether a dialog with this message was shown. */
    private static boolean visto(String mensaje) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> textos(ventana(d)).contains(mensaje));
    }

    private static View ventana(Dialog dialogo) {
        return dialogo.getWindow().getDecorView();
    }

    /** The texts a view shows, one a line (searched for a part of them). */
    private static String textos(View v) {
        return String.join("\n", Prueba.textos(v));
    }
}
