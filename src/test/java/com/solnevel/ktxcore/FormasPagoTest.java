package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.abrir;
import static com.solnevel.ktxcore.Prueba.app;
import static com.solnevel.ktxcore.Prueba.concederPermisos;
import static com.solnevel.ktxcore.Prueba.esperar;
import static com.solnevel.ktxcore.Prueba.iniciarSesion;
import static com.solnevel.ktxcore.Prueba.servidor;
import static com.solnevel.ktxcore.Prueba.siguiente;
import static com.solnevel.ktxcore.Prueba.siguienteIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.formas_pago.FormaPagoActivity;
import com.solnevel.ktxcore.modulos.formas_pago.SaldoActivity;
import com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito.SeleccionFormaPago;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.lecturaQR.QrScannerActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import servidor.Eventos;

/** Payment methods (jobs 59-66) and the shared favourite read from a QR code (job 30), on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FormasPagoTest {

    private String seguro;

    /** The build's secure server, which card calls go to (CreditCardRequest), is the stand-in too. */
    @Before
    public void servidorSeguro() {
        seguro = Constantes.urlProduccionSeguro;
        Constantes.urlProduccionSeguro = servidor().url();
    }

    @After
    public void restaurar() {
        Constantes.urlProduccionSeguro = seguro;
    }

    /** Job 59: the balance can't pay with nothing in it; electronic money asks for the ID number, then is activated. */
    @Test
    public void eligeComoPagar() throws Exception {
        MainActivity main = inicio("Ana", false);
        FormaPagoActivity formaPago = formaPago(main);
        tocar(formaPago, "Saldo");
        esperar(() -> textos(formaPago).contains("0.00 USD"));
        clic(formaPago.findViewById(R.id.btnAceptar));
        assertEquals("No cuenta con saldo suficiente Saldo: 0.0", aviso());
        boton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(formaPago.isFinishing());

        tocar(formaPago, "Dinero electrónico");
        ((EditText) dialogo().findViewById(R.id.txtCedula)).setText("1710034065");
        clic(dialogo().findViewById(R.id.btnAceptar));
        esperar(() -> app().getString(R.string.msg_activar_dinero_electronico).equals(aviso()));
        boton(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Dinero electrónico activado.".equals(toast()));
        clic(formaPago.findViewById(R.id.btnAceptar));
        devolver(formaPago, main);
        assertEquals("Dinero electrónico", texto(main, R.id.tvNombreFormaPago));
        assertEquals(2, main.getSolicitudServicio().getTipoPago());
        assertEquals("1710034065", cliente().get("cedula"));
        assertEquals(1, cliente().get("dE"));
    }

    /** Job 60: a cost centre whose note, route and form are required; the note left empty is asked for. */
    @Test
    public void pagaConVoucher() throws Exception {
        MainActivity main = inicio("Beto", false);
        FormaPagoActivity formaPago = formaPago(main);
        tocar(formaPago, "Voucher");
        Activity vouchers = siguiente();
        esperar(() -> textos(vouchers).contains("Norte / Ventas"));
        tocar(vouchers, "Norte / Ventas");
        Activity nota = siguiente();
        clic(nota.findViewById(R.id.btnAceptar));
        assertEquals(app().getString(R.string.msg_ingrese_razon_voucher), toast());
        assertFalse(nota.isFinishing());

        ((EditText) nota.findViewById(R.id.txtRazonVoucher)).setText("Visita a cliente");
        lugar(nota, R.id.btnSeleccionarOrigen, "norte", "Edificio Norte");
        lugar(nota, R.id.btnSeleccionarDestino, "bodega", "Bodega Sur");
        ((EditText) nota.findViewById(R.id.et_item_formulario)).setText("OT-2291");
        clic(nota.findViewById(R.id.btnAceptar));
        devolver(nota, vouchers);
        devolver(vouchers, formaPago);
        devolver(formaPago, main);
        assertEquals("Voucher", texto(main, R.id.tvNombreFormaPago));
        assertEquals(2, main.getSolicitudServicio().getIdCredito());
        assertEquals("Visita a cliente", main.getSolicitudServicio().getNotaVoucher());
        assertEquals("Edificio Norte", main.getSolicitudServicio().getOrigenVoucher());
        assertEquals("Bodega Sur", main.getSolicitudServicio().getDestinoVoucher());
        assertEquals("{\"orden\":\"OT-2291\"}", main.getSolicitudServicio().getOpcional());
    }

    /** Job 61: from the drawer; an empty code is refused without asking the server, a valid one raises the balance. */
    @Test
    public void consultaSaldoYCanjeaCodigo() throws Exception {
        MainActivity main = inicio("Carla", false);
        main.getNavigationView().getMenu().performIdentifierAction(R.id.nav_saldo, 0);
        SaldoActivity saldo = (SaldoActivity) siguiente();
        esperar(() -> "0.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        int marca = servidor().rest.recibidas.size();
        clic(saldo.findViewById(R.id.btnCanjear));
        EditText codigo = saldo.findViewById(R.id.txtCodigo);
        assertEquals(app().getString(R.string.msg_ingrese_codigo), String.valueOf(codigo.getError()));
        assertFalse(desde(marca).contains("POST /saldo/canjear"));

        codigo.setText("BIENVENIDA5");
        clic(saldo.findViewById(R.id.btnCanjear));
        esperar(() -> "5.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        assertEquals("Se acreditaron 5.0 USD a su saldo.", toast());
    }

    /** Job 62: a package is bought once its price is confirmed, and stays pending (the provider never charges). */
    @Test
    public void compraPaquete() throws Exception {
        DatosCliente.Usuario usuario = sesion("Diego");
        SaldoActivity saldo = saldo();
        clic(saldo.findViewById(R.id.btn_comprar_paquete));
        Activity compra = siguiente();
        esperar(() -> textos(compra).contains("Paquete plus"));
        int marca = servidor().rest.recibidas.size();
        tocar(compra, "Paquete plus", R.id.btn_comprar);
        assertEquals("¿Está Ud. seguro que desea comprar el paquete por USD 20.0 ?", aviso());
        boton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(desde(marca).contains("POST /saldo/comprar-paquete"));

        tocar(compra, "Paquete plus", R.id.btn_comprar);
        boton(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Su Paquete plus queda pendiente hasta que se registre el pago.".equals(aviso()));
        esperar(() -> texto(compra, R.id.btn_saldo_pendiente).endsWith("23.00 USD"));
        assertEquals(1, pendientes(usuario).size());
    }

    /** Job 63: a pending package is cancelled with a reason of at least 15 characters; the list is reloaded. */
    @Test
    public void cancelaPaquetePendiente() throws Exception {
        DatosCliente.Usuario usuario = sesion("Eva");
        // The basic package, bought earlier as ComprarPaqueteActivity buys it (price 10 less 12 % tax, 1 of promotion).
        ResponseRequest[] compra = {null};
        new SaldoRequest(app()).comprarPaqueteSaldo(usuario.getId(), 8.8, 1, 1, 10, 12, 1, 1, 11, 1, 30, "1", "h", "f",
                new SaldoRequest.OnResponseComprarPaquete() {
                    @Override
                    public void setResponse(ResponseRequest r) {
                        compra[0] = r;
                    }

                    @Override
                    public void onException() {
                    }

                    @Override
                    public void showRequestError(String error) {
                    }
                });
        esperar(() -> compra[0] != null);
        SaldoActivity saldo = saldo();
        clic(saldo.findViewById(R.id.btn_saldo_pendiente));
        Activity pendientes = siguiente();
        esperar(() -> textos(pendientes).contains("10.00"));
        tocar(pendientes, "10.00", R.id.btn_cancelar);
        Activity cancelar = siguiente();
        ((EditText) cancelar.findViewById(R.id.et_mensaje)).setText("no");
        clic(cancelar.findViewById(R.id.btnAceptar));
        assertEquals("Ingrese un mensajae de por lo menos 15 caracteres", toast());

        ((EditText) cancelar.findViewById(R.id.et_mensaje)).setText("Ya no necesito el paquete");
        clic(cancelar.findViewById(R.id.btnAceptar));
        boton(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Su paquete fue cancelado.".equals(aviso()));
        boton(DialogInterface.BUTTON_POSITIVE);
        devolver(cancelar, pendientes);
        esperar(() -> !textos(pendientes).contains("10.00"));
        assertTrue(pendientes(usuario).isEmpty());
    }

    /** Job 64: an unvalidated phone is asked for first; then the provider's form adds the card, which is picked. */
    @Test
    public void agregaTarjetaEnElFormularioDelProveedor() throws Exception {
        MainActivity main = inicio("Fabio", false);
        FormaPagoActivity formaPago = formaPago(main);
        int marca = servidor().rest.recibidas.size();
        tocar(formaPago, "Tarjeta (Paymentez)");
        assertEquals(app().getString(R.string.msg_validar_celular), aviso());
        boton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(desde(marca).contains("POST /paymentez/listar-tarjetas"));

        // The phone and e-mail the user validated (Account Kit's answer, saved on the profile).
        SesionManager sesionManager = new SesionManager(app());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        usuario.setIsPhoneValido(true);
        usuario.setMailValido(true);
        sesionManager.saveUser(usuario);
        tocar(formaPago, "Tarjeta (Paymentez)");
        Activity web = siguiente();
        WebView webView = web.findViewById(R.id.web_view);
        esperar(() -> shadowOf(webView).getLastLoadedUrl() != null);
        esperar(() -> Arrays.stream(Eventos.recibidos.toArray()).anyMatch(e -> e.toString().startsWith("agregar_usuario_android2 [" + usuario.getId() + ",")));
        // The user fills in the provider's page.
        assertEquals(200, enviarFormulario(shadowOf(webView).getLastLoadedUrl(), "numero=4111+1111+1111+1111&vencimiento=12%2F30&cvv=123&titular=Fabio+Prueba"));
        esperar(web::isFinishing);
        devolver(web, formaPago);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        esperar(() -> dialogo() != null && textos(dialogo().getWindow().getDecorView()).contains("************1111"));
        tocar(dialogo().getWindow().getDecorView(), "************1111", 0);
        clic(formaPago.findViewById(R.id.btnAceptar));
        devolver(formaPago, main);
        assertEquals("Tarjeta (Paymentez)", texto(main, R.id.tvNombreFormaPago));
        assertEquals(servidor().almacen.tarjetasPaymentez.stream().filter(t -> t.get("idCliente").equals(usuario.getId()))
                .findFirst().get().get("card_reference"), main.getSolicitudServicio().getCardReference());
    }

    /** Job 65: a card is registered (a short number refused), edited and picked for the ride. */
    @Test
    public void registraEditaYEligeTarjeta() throws Exception {
        MainActivity main = inicio("Gina", false);
        FormaPagoActivity formaPago = formaPago(main);
        int marca = servidor().rest.recibidas.size();
        tocar(formaPago, "Tarjeta de crédito");
        ActivityController<? extends Activity> seleccion = controlador();
        esperar(() -> desde(marca).contains("POST /tarjetas/listar"));
        clic(seleccion.get().findViewById(R.id.cont_tarjeta));
        Activity agregar = siguiente();
        ((EditText) agregar.findViewById(R.id.txtNumeroTarjeta)).setText("4111");
        clic(agregar.findViewById(R.id.btnRegistrarTarjeta));
        assertEquals("Número de tarjeta incorrecto", String.valueOf(((EditText) agregar.findViewById(R.id.txtNumeroTarjeta)).getError()));

        tarjeta(agregar, "4111111111111111", "12/30");
        assertEquals("Tarjeta registrada.", aviso());
        boton(DialogInterface.BUTTON_POSITIVE);
        volver(seleccion, agregar);
        esperar(() -> textos(seleccion.get()).contains("12/2030"));
        tocar(seleccion.get(), "12/2030", R.id.btnEditar);
        Activity editar = siguiente();
        assertEquals("4111111111111111", texto(editar, R.id.txtNumeroTarjeta));
        tarjeta(editar, "4111111111111111", "01/31");
        assertEquals("Tarjeta actualizada.", aviso());
        boton(DialogInterface.BUTTON_POSITIVE);
        volver(seleccion, editar);
        esperar(() -> textos(seleccion.get()).contains("01/2031"));
        assertFalse(textos(seleccion.get()).contains("12/2030"));

        tocar(seleccion.get(), "**** **** 1111");
        devolver(seleccion.get(), formaPago);
        devolver(formaPago, main);
        assertEquals("Tarjeta de crédito", texto(main, R.id.tvNombreFormaPago));
        assertEquals(cliente().get("tokenTarjeta"), main.getSolicitudServicio().getCon());
    }

    /** Job 66: billing data without a document number is refused; created data is listed and edited. */
    @Test
    public void datosDeFacturacion() throws Exception {
        DatosCliente.Usuario usuario = sesion("Hugo");
        SeleccionFormaPago tarjetas = abrir(SeleccionFormaPago.class);
        clic(tarjetas.findViewById(R.id.llAgregarDatoFacturacion));
        ActivityController<? extends Activity> seleccion = controlador();
        clic(seleccion.get().findViewById(R.id.cont_tarjeta));
        Activity crear = siguiente();
        int marca = servidor().rest.recibidas.size();
        ((EditText) crear.findViewById(R.id.et_alias)).setText("Oficina");
        ((EditText) crear.findViewById(R.id.et_direccion)).setText("Av. Shyris N35-52");
        clic(crear.findViewById(R.id.btn_crear));
        assertEquals(app().getString(R.string.msg_ingrese_documento), String.valueOf(((EditText) crear.findViewById(R.id.et_documento)).getError()));
        assertFalse(desde(marca).contains("POST /factura/crear"));

        ((EditText) crear.findViewById(R.id.et_documento)).setText("1710034065");
        clic(crear.findViewById(R.id.btn_crear));
        esperar(() -> "Datos de facturación guardados.".equals(aviso()));
        boton(DialogInterface.BUTTON_POSITIVE);
        volver(seleccion, crear);
        esperar(() -> textos(seleccion.get()).contains("Oficina"));
        tocar(seleccion.get(), "Oficina", R.id.tv_editar);
        Activity editar = siguiente();
        assertEquals("1710034065", texto(editar, R.id.et_documento));
        ((EditText) editar.findViewById(R.id.et_direccion)).setText("Av. República E7-123");
        clic(editar.findViewById(R.id.btn_editar));
        esperar(() -> "Datos de facturación actualizados.".equals(aviso()));
        boton(DialogInterface.BUTTON_POSITIVE);
        volver(seleccion, editar);
        esperar(() -> textos(seleccion.get()).contains("Av. República E7-123"));
        List<Map<String, Object>> facturas = servidor().almacen.facturas.stream()
                .filter(f -> f.get("idCliente").equals(usuario.getId())).collect(Collectors.toList());
        assertEquals(1, facturas.size());
        assertEquals("Av. República E7-123", facturas.get(0).get("direccion"));
    }

    /** Job 30: a code without the link host is passed over; the shared place's link fills home's form. */
    @Test
    public void leeFavoritoCompartidoDeUnQr() throws Exception {
        MainActivity main = inicio("Inés", true);
        clic(main.findViewById(R.id.ibtn_lecturaQr));
        QrScannerActivity qr = (QrScannerActivity) siguiente();
        escanear(qr, "https://otro.example/carolina");
        assertFalse(qr.isFinishing());

        escanear(qr, servidor().url() + "enlaces.example/carolina");
        assertTrue(qr.isFinishing());
        devolver(qr, main);
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "Av. Amazonas y Av. Naciones Unidas".equals(main.getTvCallePrincipal().getText().toString());
        });
        assertEquals("La Carolina.", main.getTvBarrioCiudad().getText().toString());
        assertEquals(-0.1833, main.getSolicitudServicio().getLatitud(), 1e-6);
    }

    // The user's steps.

    /**
     * A logged-in device on home, with the osmdroid map the server's setting chose (configuration 40,
     * as the app stored it on an earlier start); the user lifts a finger off the map and home looks up
     * the place's services and payment methods.
     */
    private static MainActivity inicio(String nombre, boolean lecturaQr) throws Exception {
        concederPermisos();
        iniciarSesion(nombre);
        SesionManager sesionManager = new SesionManager(app());
        Preferencia preferencia = sesionManager.getPreferencia();
        preferencia.setFuenteMapa(Preferencia.MAPA_OSM);
        preferencia.setMostrarLecturaQr(lecturaQr);
        sesionManager.savePreferencia(preferencia);
        sesionManager.saveTipoMapa("1");
        MainActivity main = abrir(MainActivity.class);
        main.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        main.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        esperar(() -> main.getResposeFormasPago() != null);
        return main;
    }

    /** A logged-in device whose build offers balance purchases. */
    private static DatosCliente.Usuario sesion(String nombre) throws Exception {
        DatosCliente.Usuario usuario = iniciarSesion(nombre);
        SesionManager sesionManager = new SesionManager(app());
        Preferencia preferencia = sesionManager.getPreferencia();
        preferencia.setMostrarCompraSaldo(true);
        sesionManager.savePreferencia(preferencia);
        return usuario;
    }

    /** The balance screen as the drawer opens it (city of Quito and the map's centre). */
    private static SaldoActivity saldo() throws Exception {
        Intent intent = new Intent(app(), SaldoActivity.class);
        intent.putExtra("idCiudad", 1);
        intent.putExtra("latitud", -0.1807);
        intent.putExtra("longitud", -78.4678);
        SaldoActivity saldo = abrir(SaldoActivity.class, intent);
        esperar(() -> "0.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        return saldo;
    }

    private static FormaPagoActivity formaPago(MainActivity main) throws Exception {
        clic(main.findViewById(R.id.btnFormaPago));
        return (FormaPagoActivity) siguiente();
    }

    private static void lugar(Activity nota, int boton, String busqueda, String lugar) throws Exception {
        clic(nota.findViewById(boton));
        Activity lugares = siguiente();
        ((EditText) lugares.findViewById(R.id.edit_buscador)).setText(busqueda);
        esperar(() -> textos(lugares.findViewById(R.id.recyclerView)).equals(Collections.singletonList(lugar)));
        tocar(lugares, lugar);
        devolver(lugares, nota);
        assertEquals(lugar, texto(nota, boton));
    }

    private static void tarjeta(Activity formulario, String numero, String vencimiento) throws Exception {
        ((EditText) formulario.findViewById(R.id.txtNumeroTarjeta)).setText(numero);
        ((EditText) formulario.findViewById(R.id.txtFechaTarjeta)).setText(vencimiento);
        ((EditText) formulario.findViewById(R.id.txtCVVTarjeta)).setText("123");
        ((EditText) formulario.findViewById(R.id.txtTitularTarjeta)).setText("Gina Prueba");
        clic(formulario.findViewById(R.id.btnRegistrarTarjeta));
        esperar(() -> aviso() != null);
    }

    /** The scanner's library hands a decoded code to the screen's ResultHandler on the main thread. */
    private static void escanear(QrScannerActivity qr, String texto) {
        new Handler(Looper.getMainLooper()).post(() -> qr.handleResult(new Result(texto, null, null, BarcodeFormat.QR_CODE)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int enviarFormulario(String url, String cuerpo) throws Exception {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        conexion.setDoOutput(true);
        conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream salida = conexion.getOutputStream()) {
            salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
        }
        return conexion.getResponseCode();
    }

    private static void clic(View vista) {
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row showing the text (or the view with the given id inside it). */
    private static void tocar(Activity activity, String texto) {
        tocar(activity.getWindow().getDecorView(), texto, 0);
    }

    private static void tocar(Activity activity, String texto, int id) {
        tocar(activity.getWindow().getDecorView(), texto, id);
    }

    private static void tocar(View raiz, String texto, int id) {
        View fila = fila(raiz, texto);
        clic(id == 0 ? fila : fila.findViewById(id));
    }

    /** The row of a RecyclerView that shows the text. */
    private static View fila(View vista, String texto) {
        if (vista.getParent() instanceof RecyclerView && textos(vista).contains(texto)) return vista;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View fila = fila(((ViewGroup) vista).getChildAt(i), texto);
                if (fila != null) return fila;
            }
        }
        return null;
    }

    /** The started child screen, kept so that it can be paused and resumed as Android does around its children. */
    private static ActivityController<? extends Activity> controlador() throws Exception {
        Intent intent = siguienteIntent();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The child screen closed: the screen below comes back to the front. */
    private static void volver(ActivityController<? extends Activity> padre, Activity hija) throws Exception {
        esperar(hija::isFinishing);
        padre.pause().resume();
    }

    /** The result a finished screen set, delivered to the screen that started it. */
    private static void devolver(Activity hija, Activity padre) throws Exception {
        esperar(hija::isFinishing);
        shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    /** The texts shown, as the user reads them. */
    private static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        if (vista.getVisibility() != View.VISIBLE) return textos;
        if (vista instanceof TextView) textos.add(((TextView) vista).getText().toString());
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
        }
        return textos;
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The dialog on top (progress dialogs aside). */
    private static Dialog dialogo() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i).isShowing() && !(dialogos.get(i) instanceof ProgressDialog)) return dialogos.get(i);
        }
        return null;
    }

    /** The message of the dialog on top. */
    private static String aviso() {
        TextView mensaje = dialogo() == null ? null : dialogo().findViewById(android.R.id.message);
        return mensaje == null ? null : mensaje.getText().toString();
    }

    private static void boton(int cual) {
        Dialog dialogo = dialogo();
        clic(dialogo instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialogo).getButton(cual)
                : ((android.app.AlertDialog) dialogo).getButton(cual));
    }

    /** The REST requests the stand-in received since the mark. */
    private static List<String> desde(int marca) {
        synchronized (servidor().rest) {
            return new ArrayList<>(servidor().rest.recibidas.subList(marca, servidor().rest.recibidas.size()));
        }
    }

    /** The stand-in's record of the logged-in client. */
    private static Map<String, Object> cliente() {
        return servidor().almacen.clientes.stream().filter(c -> c.get("id").equals(new SesionManager(app()).getUser().getId())).findFirst().get();
    }

    private static List<Map<String, Object>> pendientes(DatosCliente.Usuario usuario) {
        return servidor().almacen.pendientes.stream().filter(p -> p.get("idCliente").equals(usuario.getId())).collect(Collectors.toList());
    }
}
