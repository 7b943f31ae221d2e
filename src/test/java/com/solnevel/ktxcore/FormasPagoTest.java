/*
 * Walks the payment screens under Robolectric on a 411×891 dp screen: choosing how to pay,
 * vouchers, balance, packages, cards and billing data, plus a shared place read from a QR code.
 * Tests log in through `inicio` or `sesion`, tap list rows by their visible text, type into fields
 * and answer dialogs. They then check home's `getSolicitudServicio`, the toasts and dialogs, and
 * the records the server keeps in `almacen`. Before an action that should be refused, several
 * tests record the server's request count and check that the request's path does not appear among
 * the requests received after it. The QR test draws a code with ZXing into a camera preview frame
 * and hands it to the scanner through Robolectric's camera shadow.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.peticiones.SaldoRequest;
import com.solnevel.ktxcore.modulos.formas_pago.FormaPagoActivity;
import com.solnevel.ktxcore.modulos.formas_pago.SaldoActivity;
import com.solnevel.ktxcore.modulos.formas_pago.tarjetas_credito.SeleccionFormaPago;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.lecturaQR.QrScannerActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import servidor.Eventos;

/** Payment methods and the shared favourite read from a QR code, on a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FormasPagoTest {

    /** The balance can't pay with nothing in it; electronic money asks for the ID number, then is activated. */
    @Test
    public void eligeComoPagar() throws Exception {
        // Home in Quito, with the QR reader button hidden.
        MainActivity main = inicio("Ana", false);
        FormaPagoActivity formaPago = formaPago(main);
        tocar(formaPago, "Saldo");
        // Waits until the balance row has loaded at zero.
        esperar(() -> textos(formaPago).contains("0.00 USD"));
        pulsar(formaPago, R.id.btnAceptar);
        // With a zero balance, accepting shows a dialog in place of finishing, and the balance is
        // printed as the double "0.0".
        assertEquals("No cuenta con saldo suficiente Saldo: 0.0", textoDialogo());
        responder(DialogInterface.BUTTON_POSITIVE);
        assertFalse(formaPago.isFinishing());

        tocar(formaPago, "Dinero electrónico");
        ((EditText) dialogo().findViewById(R.id.txtCedula)).setText("1710034065");
        pulsar(dialogo().findViewById(R.id.btnAceptar));
        // After the ID is accepted a second dialog asks for activation, and only its positive
        // answer activates.
        esperar(() -> app().getString(R.string.msg_activar_dinero_electronico).equals(textoDialogo()));
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Dinero electrónico activado.".equals(toast()));
        pulsar(formaPago, R.id.btnAceptar);
        devolver(formaPago, main);
        // The choice reaches home both as its label and on the request being built, and the
        // client's record on the server keeps the ID number and `dE` 1.
        assertEquals("Dinero electrónico", texto(main, R.id.tvNombreFormaPago));
        assertEquals(2, main.getSolicitudServicio().getTipoPago());
        assertEquals("1710034065", cliente().get("cedula"));
        assertEquals(1, cliente().get("dE"));
    }

    /** A cost centre whose note, route and form are required; the note left empty is asked for. */
    @Test
    public void pagaConVoucher() throws Exception {
        MainActivity main = inicio("Beto", false);
        FormaPagoActivity formaPago = formaPago(main);
        tocar(formaPago, "Voucher");
        // The voucher row opens the list of cost centres, which loads from the server.
        Activity vouchers = siguiente();
        esperar(() -> textos(vouchers).contains("Norte / Ventas"));
        tocar(vouchers, "Norte / Ventas");
        Activity nota = siguiente();
        pulsar(nota, R.id.btnAceptar);
        // An empty reason is refused with a toast, and the note screen stays open.
        assertEquals(app().getString(R.string.msg_ingrese_razon_voucher), toast());
        assertFalse(nota.isFinishing());

        escribir(nota, R.id.txtRazonVoucher, "Visita a cliente");
        // The origin and destination are each chosen by searching in a place picker, see `lugar`.
        lugar(nota, R.id.btnSeleccionarOrigen, "norte", "Edificio Norte");
        lugar(nota, R.id.btnSeleccionarDestino, "bodega", "Bodega Sur");
        // The cost centre's form field, filled with an order number.
        escribir(nota, R.id.et_item_formulario, "OT-2291");
        pulsar(nota, R.id.btnAceptar);
        // Each screen returns its result to the one that opened it, innermost first, down to home.
        devolver(nota, vouchers);
        devolver(vouchers, formaPago);
        devolver(formaPago, main);
        assertEquals("Voucher", texto(main, R.id.tvNombreFormaPago));
        assertEquals(2, main.getSolicitudServicio().getIdCredito());
        assertEquals("Visita a cliente", main.getSolicitudServicio().getNotaVoucher());
        assertEquals("Edificio Norte", main.getSolicitudServicio().getOrigenVoucher());
        assertEquals("Bodega Sur", main.getSolicitudServicio().getDestinoVoucher());
        // The form's single field reaches the request as JSON keyed by its name.
        assertEquals("{\"orden\":\"OT-2291\"}", main.getSolicitudServicio().getOpcional());
    }

    /** From the drawer; an empty code is refused without asking the server, a valid one raises the balance. */
    @Test
    public void consultaSaldoYCanjeaCodigo() throws Exception {
        MainActivity main = inicio("Carla", false);
        menu(main, R.id.nav_saldo);
        SaldoActivity saldo = (SaldoActivity) siguiente();
        esperar(() -> "0.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        // Mark taken before tapping redeem with the code empty.
        int marca = servidor().rest.recibidas.size();
        pulsar(saldo, R.id.btnCanjear);
        EditText codigo = saldo.findViewById(R.id.txtCodigo);
        // The empty code is refused with an error on the field itself.
        assertEquals(app().getString(R.string.msg_ingrese_codigo), String.valueOf(codigo.getError()));
        assertFalse(recibidas(marca).contains("POST /saldo/canjear"));

        codigo.setText("BIENVENIDA5");
        pulsar(saldo, R.id.btnCanjear);
        // The code credits 5: the balance reads "5.00 USD" while the toast prints the raw double
        // "5.0".
        esperar(() -> "5.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        assertEquals("Se acreditaron 5.0 USD a su saldo.", toast());
    }

    /** A package is bought once its price is confirmed, and stays pending (the provider never charges). */
    @Test
    public void compraPaquete() throws Exception {
        DatosCliente.Usuario usuario = sesion("Diego");
        SaldoActivity saldo = saldo();
        pulsar(saldo, R.id.btn_comprar_paquete);
        Activity compra = siguiente();
        esperar(() -> textos(compra).contains("Paquete plus"));
        int marca = servidor().rest.recibidas.size();
        // Taps the buy button inside the "Paquete plus" row, not the row itself.
        tocar(compra, "Paquete plus", R.id.btn_comprar);
        assertEquals("¿Está Ud. seguro que desea comprar el paquete por USD 20.0 ?", textoDialogo());
        responder(DialogInterface.BUTTON_NEGATIVE);
        // Declining the price dialog sends no purchase request.
        assertFalse(recibidas(marca).contains("POST /saldo/comprar-paquete"));

        tocar(compra, "Paquete plus", R.id.btn_comprar);
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Su Paquete plus queda pendiente hasta que se registre el pago.".equals(textoDialogo()));
        // The pending-balance button is updated after the purchase.
        esperar(() -> texto(compra, R.id.btn_saldo_pendiente).endsWith("23.00 USD"));
        // The server holds exactly one pending purchase for this client.
        assertEquals(1, pendientes(usuario).size());
    }

    /** A pending package is cancelled with a reason of at least 15 characters; the list is reloaded. */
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
        // Waits for the server's answer, so the package is pending before the balance screen
        // opens.
        esperar(() -> compra[0] != null);
        SaldoActivity saldo = saldo();
        pulsar(saldo, R.id.btn_saldo_pendiente);
        Activity pendientes = siguiente();
        // The pending row is found by its price text "10.00".
        esperar(() -> textos(pendientes).contains("10.00"));
        tocar(pendientes, "10.00", R.id.btn_cancelar);
        Activity cancelar = siguiente();
        escribir(cancelar, R.id.et_mensaje, "no");
        pulsar(cancelar, R.id.btnAceptar);
        // "no" is below the 15-character minimum, so the screen refuses with a toast.
        assertEquals("Ingrese un mensajae de por lo menos 15 caracteres", toast());

        // "Ya no necesito el paquete" has 25 characters and passes the check.
        escribir(cancelar, R.id.et_mensaje, "Ya no necesito el paquete");
        pulsar(cancelar, R.id.btnAceptar);
        // The first positive answer confirms the cancellation; the second one below dismisses the
        // result dialog.
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Su paquete fue cancelado.".equals(textoDialogo()));
        responder(DialogInterface.BUTTON_POSITIVE);
        devolver(cancelar, pendientes);
        // Back on the pending list, the reload no longer shows the row.
        esperar(() -> !textos(pendientes).contains("10.00"));
        // The server's pending list for this client is empty.
        assertTrue(pendientes(usuario).isEmpty());
    }

    /** An unvalidated phone is asked for first; then the provider's form adds the card, which is picked. */
    @Test
    public void agregaTarjetaEnElFormularioDelProveedor() throws Exception {
        MainActivity main = inicio("Fabio", false);
        FormaPagoActivity formaPago = formaPago(main);
        // Mark taken before choosing the card row while the phone is not yet validated.
        int marca = servidor().rest.recibidas.size();
        tocar(formaPago, "Tarjeta (Paymentez)");
        assertEquals(app().getString(R.string.msg_validar_celular), textoDialogo());
        responder(DialogInterface.BUTTON_NEGATIVE);
        // Declining the validation dialog requests no card list.
        assertFalse(recibidas(marca).contains("POST /paymentez/listar-tarjetas"));

        // The phone and e-mail the user validated (Account Kit's answer, saved on the profile).
        SesionManager sesionManager = new SesionManager(app());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        usuario.setIsPhoneValido(true);
        usuario.setMailValido(true);
        // The user's validated phone and e-mail are saved back to the session, so the next tap
        // passes the check.
        sesionManager.saveUser(usuario);
        tocar(formaPago, "Tarjeta (Paymentez)");
        Activity web = siguiente();
        WebView webView = web.findViewById(R.id.web_view);
        // Waits for the provider's page to be loaded into the WebView.
        esperar(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // Waits until the server's event log holds an `agregar_usuario_android2` entry whose
        // arguments start with this user's id.
        esperar(() -> Arrays.stream(Eventos.recibidos.toArray()).anyMatch(e -> e.toString().startsWith("agregar_usuario_android2 [" + usuario.getId() + ",")));
        // The user fills in the provider's page.
        assertEquals(200, enviarFormulario(shadowOf(webView).getLastLoadedUrl(), "numero=4111+1111+1111+1111&vencimiento=12%2F30&cvv=123&titular=Fabio+Prueba"));
        // The web screen finishes on its own once the card is added.
        esperar(web::isFinishing);
        devolver(web, formaPago);
        pasar(100);
        // A dialog over the payment screen lists the cards, each masked to its last four digits.
        esperar(() -> dialogo() != null && textos(dialogo().getWindow().getDecorView()).contains("************1111"));
        tocar(dialogo().getWindow().getDecorView(), "************1111", 0);
        pulsar(formaPago, R.id.btnAceptar);
        devolver(formaPago, main);
        assertEquals("Tarjeta (Paymentez)", texto(main, R.id.tvNombreFormaPago));
        // The chosen card's reference on the request equals the reference the server stored for
        // this client's card.
        assertEquals(servidor().almacen.tarjetasPaymentez.stream().filter(t -> t.get("idCliente").equals(usuario.getId()))
                .findFirst().get().get("card_reference"), main.getSolicitudServicio().getCardReference());
    }

    /** A card is registered (a short number refused), edited and picked for the ride. */
    @Test
    public void registraEditaYEligeTarjeta() throws Exception {
        MainActivity main = inicio("Gina", false);
        FormaPagoActivity formaPago = formaPago(main);
        int marca = servidor().rest.recibidas.size();
        tocar(formaPago, "Tarjeta de crédito");
        Activity seleccion = siguiente();
        // Waits for the card list request, so the selection screen has loaded before the add
        // button is tapped.
        esperar(() -> recibidas(marca).contains("POST /tarjetas/listar"));
        pulsar(seleccion, R.id.cont_tarjeta);
        Activity agregar = siguiente();
        escribir(agregar, R.id.txtNumeroTarjeta, "4111");
        pulsar(agregar, R.id.btnRegistrarTarjeta);
        // A four-digit number is refused on the number field.
        assertEquals("Número de tarjeta incorrecto", error(agregar, R.id.txtNumeroTarjeta));

        // The expiry "12/30" is listed as "12/2030".
        tarjeta(agregar, "4111111111111111", "12/30");
        assertEquals("Tarjeta registrada.", textoDialogo());
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(agregar::isFinishing);
        volver(seleccion);
        esperar(() -> textos(seleccion).contains("12/2030"));
        tocar(seleccion, "12/2030", R.id.btnEditar);
        Activity editar = siguiente();
        // The edit form opens with the full stored card number.
        assertEquals("4111111111111111", texto(editar, R.id.txtNumeroTarjeta));
        tarjeta(editar, "4111111111111111", "01/31");
        assertEquals("Tarjeta actualizada.", textoDialogo());
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(editar::isFinishing);
        volver(seleccion);
        esperar(() -> textos(seleccion).contains("01/2031"));
        // The edit replaced the expiry, so "12/2030" is gone.
        assertFalse(textos(seleccion).contains("12/2030"));

        // Tapping the masked card row picks it and finishes the selection screen.
        tocar(seleccion, "**** **** 1111");
        devolver(seleccion, formaPago);
        devolver(formaPago, main);
        assertEquals("Tarjeta de crédito", texto(main, R.id.tvNombreFormaPago));
        // The token the server stored on the client is the one set on the request.
        assertEquals(cliente().get("tokenTarjeta"), main.getSolicitudServicio().getCon());
    }

    /** Billing data without a document number is refused; created data is listed and edited. */
    @Test
    public void datosDeFacturacion() throws Exception {
        DatosCliente.Usuario usuario = sesion("Hugo");
        // Opens the card selection screen directly, and its billing link leads to the billing
        // list.
        SeleccionFormaPago tarjetas = abrir(SeleccionFormaPago.class);
        pulsar(tarjetas, R.id.llAgregarDatoFacturacion);
        Activity seleccion = siguiente();
        pulsar(seleccion, R.id.cont_tarjeta);
        Activity crear = siguiente();
        int marca = servidor().rest.recibidas.size();
        escribir(crear, R.id.et_alias, "Oficina");
        escribir(crear, R.id.et_direccion, "Av. Shyris N35-52");
        pulsar(crear, R.id.btn_crear);
        // The missing document number is refused on its field, and no create request is sent.
        assertEquals(app().getString(R.string.msg_ingrese_documento), error(crear, R.id.et_documento));
        assertFalse(recibidas(marca).contains("POST /factura/crear"));

        escribir(crear, R.id.et_documento, "1710034065");
        pulsar(crear, R.id.btn_crear);
        esperar(() -> "Datos de facturación guardados.".equals(textoDialogo()));
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(crear::isFinishing);
        volver(seleccion);
        esperar(() -> textos(seleccion).contains("Oficina"));
        tocar(seleccion, "Oficina", R.id.tv_editar);
        Activity editar = siguiente();
        // The edit form opens filled with the saved document number.
        assertEquals("1710034065", texto(editar, R.id.et_documento));
        escribir(editar, R.id.et_direccion, "Av. República E7-123");
        pulsar(editar, R.id.btn_editar);
        esperar(() -> "Datos de facturación actualizados.".equals(textoDialogo()));
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(editar::isFinishing);
        volver(seleccion);
        esperar(() -> textos(seleccion).contains("Av. República E7-123"));
        List<Map<String, Object>> facturas = servidor().almacen.facturas.stream()
                .filter(f -> f.get("idCliente").equals(usuario.getId())).collect(Collectors.toList());
        // Still one record: the edit changed the existing record and created no second one.
        assertEquals(1, facturas.size());
        assertEquals("Av. República E7-123", facturas.get(0).get("direccion"));
    }

    /** A code without the link host is passed over; the shared place's link fills home's form. */
    @Test
    public void leeFavoritoCompartidoDeUnQr() throws Exception {
        // Home with the QR reader button shown.
        MainActivity main = inicio("Inés", true);
        // The phone has a back camera, mounted sideways as phones have it.
        Camera.CameraInfo trasera = new Camera.CameraInfo();
        trasera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        trasera.orientation = 90;
        ShadowCamera.addCameraInfo(0, trasera);
        pulsar(main, R.id.ibtn_lecturaQr);
        QrScannerActivity qr = (QrScannerActivity) siguiente();
        Camera camara = camara(qr);
        // A link whose host is not the server's is passed over, and the scanner stays open.
        escanear(camara, "https://otro.example/carolina");
        assertFalse(qr.isFinishing());

        // The server's own URL followed by the link path is accepted, and the scanner finishes.
        escanear(camara, servidor().url() + "enlaces.example/carolina");
        assertTrue(qr.isFinishing());
        devolver(qr, main);
        // Time passes 200 ms per check until home has taken the shared place into its form.
        esperar(() -> {
            pasar(200);
            return "Av. Amazonas y Av. Naciones Unidas".equals(main.getTvCallePrincipal().getText().toString());
        });
        assertEquals("La Carolina.", main.getTvBarrioCiudad().getText().toString());
        // The shared place's latitude, compared within 1e-6.
        assertEquals(-0.1833, main.getSolicitudServicio().getLatitud(), 1e-6);
    }

    // The user's steps.

    /** A logged-in device on home, on the osmdroid map of Quito, its QR reader shown or not. */
    private static MainActivity inicio(String nombre, boolean lecturaQr) throws Exception {
        concederPermisos();
        iniciarSesion(nombre);
        // The preference decides whether home shows the QR reader button.
        preferencia(p -> p.setMostrarLecturaQr(lecturaQr));
        // Home on the osmdroid map centred on Quito.
        return inicioEnQuito();
    }

    /** A logged-in device whose build offers balance purchases. */
    private static DatosCliente.Usuario sesion(String nombre) throws Exception {
        DatosCliente.Usuario usuario = iniciarSesion(nombre);
        // Balance purchases are only offered when this preference is set.
        preferencia(p -> p.setMostrarCompraSaldo(true));
        return usuario;
    }

    /** The balance screen as the drawer opens it (city of Quito and the map's centre). */
    private static SaldoActivity saldo() throws Exception {
        Intent intent = new Intent(app(), SaldoActivity.class);
        // The extras carry city 1 and the map centre, as the drawer passes them.
        intent.putExtra("idCiudad", 1);
        intent.putExtra("latitud", -0.1807);
        intent.putExtra("longitud", -78.4678);
        SaldoActivity saldo = abrir(SaldoActivity.class, intent);
        // Waits for the balance to load at zero, so each caller starts from the same state.
        esperar(() -> "0.00 USD".equals(texto(saldo, R.id.tvSaldo)));
        return saldo;
    }

    private static FormaPagoActivity formaPago(MainActivity main) throws Exception {
        // Home's payment button opens the payment-method screen as the next activity.
        pulsar(main, R.id.btnFormaPago);
        return (FormaPagoActivity) siguiente();
    }

    /**
     * Opens the place picker from the button, searches, waits until the list shows exactly that
     * one place, then taps it; the button then shows the name.
     */
    private static void lugar(Activity nota, int boton, String busqueda, String lugar) throws Exception {
        pulsar(nota, boton);
        Activity lugares = siguiente();
        escribir(lugares, R.id.edit_buscador, busqueda);
        esperar(() -> textos(lugares.findViewById(R.id.recyclerView)).equals(Collections.singletonList(lugar)));
        tocar(lugares, lugar);
        devolver(lugares, nota);
        assertEquals(lugar, texto(nota, boton));
    }

    /**
     * Fills number and expiry with CVV "123" and a fixed holder, saves, and waits for whichever
     * dialog the save shows.
     */
    private static void tarjeta(Activity formulario, String numero, String vencimiento) throws Exception {
        escribir(formulario, R.id.txtNumeroTarjeta, numero);
        escribir(formulario, R.id.txtFechaTarjeta, vencimiento);
        escribir(formulario, R.id.txtCVVTarjeta, "123");
        escribir(formulario, R.id.txtTitularTarjeta, "Gina Prueba");
        pulsar(formulario, R.id.btnRegistrarTarjeta);
        esperar(() -> textoDialogo() != null);
    }

    /** The back camera the scanner opened, once the window system has given its preview a surface. */
    private static Camera camara(QrScannerActivity qr) throws Exception {
        ZXingScannerView vista = qr.findViewById(R.id.zxing_scanner);
        // The scanner sets its camera wrapper only once it has opened the camera, so this waits
        // for that field.
        esperar(() -> ReflectionHelpers.getField(vista, "mCameraWrapper") != null);
        CameraPreview preview = ReflectionHelpers.getField(vista, "mPreview");
        // What the preview does when its surface is ready (Robolectric's holder has no surface to hand it).
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        // Runs what the preview posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The opened `Camera`, which `escanear` feeds frames to.
        return ((CameraWrapper) ReflectionHelpers.getField(vista, "mCameraWrapper")).mCamera;
    }

    /** The camera sees the code: one preview frame (its grey levels, in the camera's own orientation) goes to the scanner. */
    private static void escanear(Camera camara, String texto) throws Exception {
        // The frame takes its size from the camera's preview size.
        int ancho = camara.getParameters().getPreviewSize().width, alto = camara.getParameters().getPreviewSize().height;
        // The code's side is half the frame height, so it fits within both sides; for a 640×480
        // preview it is 240×240.
        BitMatrix codigo = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, alto / 2, alto / 2);
        // Centres the code: with 640×480 and 240, x0 = (640 − 240) / 2 = 200 and y0 = (480 − 240)
        // / 2 = 120.
        int x0 = (ancho - codigo.getWidth()) / 2, y0 = (alto - codigo.getHeight()) / 2;
        // Width × height × 3 / 2 is the NV21 size, luminance first then half as much chroma; only
        // luminance is written, and chroma stays 0.
        byte[] cuadro = new byte[ancho * alto * 3 / 2];
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                // A pixel is dark only inside the code's square where the matrix has a set module,
                // with the matrix indexed relative to the code's corner.
                boolean negro = x >= x0 && y >= y0 && x < x0 + codigo.getWidth() && y < y0 + codigo.getHeight() && codigo.get(x - x0, y - y0);
                // Dark modules as 0 and everything else as 255, a black code on white.
                cuadro[y * ancho + x] = (byte) (negro ? 0 : 255);
            }
        }
        // Delivers the frame as if the camera had captured it, and idling the main looper then
        // runs what the scanner posted.
        shadowOf(camara).invokePreviewCallback(cuadro);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `setDoOutput` makes `HttpURLConnection` send a POST, and the form-encoded body is written
     * before the status code is read.
     */
    private static int enviarFormulario(String url, String cuerpo) throws Exception {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        conexion.setDoOutput(true);
        conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream salida = conexion.getOutputStream()) {
            salida.write(cuerpo.getBytes(StandardCharsets.UTF_8));
        }
        return conexion.getResponseCode();
    }

    /** Taps the list row showing the text (or the view with the given id inside it). */
    private static void tocar(Activity activity, String texto) {
        tocar(activity.getWindow().getDecorView(), texto, 0);
    }

    private static void tocar(Activity activity, String texto, int id) {
        tocar(activity.getWindow().getDecorView(), texto, id);
    }

    /**
     * An id of 0 means the row itself; otherwise the view with that id inside the row is tapped.
     */
    private static void tocar(View raiz, String texto, int id) {
        View fila = fila(raiz, texto);
        pulsar(id == 0 ? fila : fila.findViewById(id));
    }

    /** The stand-in's record of the logged-in client. */
    private static Map<String, Object> cliente() {
        // Looked up by the id of the user the session currently holds.
        return Prueba.cliente(new SesionManager(app()).getUser().getId());
    }

    private static List<Map<String, Object>> pendientes(DatosCliente.Usuario usuario) {
        // The server's pending purchases for this client only.
        return servidor().almacen.pendientes.stream().filter(p -> p.get("idCliente").equals(usuario.getId())).collect(Collectors.toList());
    }
}
