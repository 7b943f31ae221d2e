/*
 * Runs the account screens end to end under Robolectric against the test server that Prueba
 * exposes. The flows covered are registration, login, password recovery, e-mail validation,
 * profile edits, password and PIN changes, logout, phone entry through Account Kit, and Facebook
 * linking. The two shadows replace the calls that would leave the device and answer from static
 * fields. A test must set those fields before the matching result is delivered, and they keep
 * their values into later tests. Wizard steps are chained by taking the next started activity.
 * Finished steps then hand their results back with devolver in reverse order, which is how the
 * first screen learns the outcome and launches MainActivity. Checks read both the UI (errors,
 * toasts, dialogs, field texts) and the server's stored clients, mails and images.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.hbb20.CountryCodePicker;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.modulos.cuenta.login.LoginActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.CambiarClaveActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.FormularioValidarCorreoActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PerfilActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PinClienteActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.RecuperarClaveActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormCelularActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormClaveActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormCorreoActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormIdentificacionActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.FormNombresActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.TerminosActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.intro.Splash;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The account: registration, login, passwords, profile, PIN, logout, e-mail validation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CuentaTest.ShadowAccountKit.class, CuentaTest.ShadowGraphRequest.class})
public class CuentaTest {

    /** The wizard from the welcome screen, a referral code on the way, home logged in. */
    @Test
    public void seRegistraDesdeLaBienvenidaYEntraAlInicio() throws Exception {
        Prueba.concederPermisos();
        // The SIM country set here is what the saved client's codigoPais is compared against at
        // the end, upper-cased as "EC".
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("ec");
        // A second account supplies a phone number that is already taken and a referral code;
        // clearing the session afterwards leaves the app logged out for the wizard.
        DatosCliente.Usuario amigo = Prueba.iniciarSesion("Marta");
        String codigoAmigo = (String) cliente(amigo.getId()).get("codigo");
        new SesionManager(app()).clear();
        String celular = Prueba.celularNuevo();

        InicioActivity inicio = abrir(InicioActivity.class);
        pulsar(inicio, R.id.btnComenzar);
        FormNombresActivity nombres = (FormNombresActivity) siguiente();
        // A two-letter first name fails the name validation. The error appears on the name field,
        // and the assertion after it shows that no next screen was started.
        escribir(nombres, R.id.txtNombre, "Al");
        escribir(nombres, R.id.txtApellido, "Pérez");
        pulsar(nombres, R.id.fab);
        assertEquals(nombres.getString(R.string.msg_verificar_nombres), error(nombres, R.id.txtNombre));
        // A null next activity proves the invalid name stopped the step, not only that an error
        // was shown.
        assertNull(shadowOf(app()).getNextStartedActivity());
        escribir(nombres, R.id.txtNombre, "Alicia");
        pulsar(nombres, R.id.fab);
        FormCelularActivity celularForm = (FormCelularActivity) siguiente();
        // The other account's number is refused by the server; the answer arrives asynchronously
        // in an AlertDialog, which the test waits for before reading its text.
        escribir(celularForm, R.id.txtCelular, amigo.getCelular());
        pulsar(celularForm, R.id.fab);
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("El celular ingresado ya está registrado en otra cuenta.", textoDialogo());
        // The new number is typed without its first character, yet the stored celular is checked
        // against the full value, so the screen or the server adds it back.
        escribir(celularForm, R.id.txtCelular, celular.substring(1));
        pulsar(celularForm, R.id.fab);
        FormCorreoActivity correo = (FormCorreoActivity) siguiente();
        escribir(correo, R.id.txtCorreo, celular + "@example.com");
        pulsar(correo, R.id.fab);
        FormClaveActivity clave = (FormClaveActivity) siguiente();
        escribir(clave, R.id.txtClave, "secreta1");
        pulsar(clave, R.id.fab);
        FormIdentificacionActivity identificacion = (FormIdentificacionActivity) siguiente();
        // The referral code ties the new client to the other account, as the final
        // idCodigoReferido check proves.
        escribir(identificacion, R.id.txtCodigoReferido, codigoAmigo);
        pulsar(identificacion, R.id.fab);
        TerminosActivity terminos = (TerminosActivity) siguiente();
        pulsar(terminos, R.id.btnRegistrarme);
        // The terms screen finishes only after the server accepts the registration.
        esperar(terminos::isFinishing);

        // Each finished step's result is handed back to the screen that opened it, innermost
        // first; only when the result reaches InicioActivity does it start MainActivity and
        // finish, so skipping a link would leave the chain stuck.
        devolver(terminos, identificacion);
        devolver(identificacion, clave);
        devolver(clave, correo);
        devolver(correo, celularForm);
        devolver(celularForm, nombres);
        devolver(nombres, inicio);
        assertEquals(MainActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        assertTrue(inicio.isFinishing());

        // The session saved by the wizard gives the id used to look up the record stored on the
        // server.
        DatosCliente.Usuario usuario = new SesionManager(app()).getUser();
        Map<String, Object> guardado = cliente(usuario.getId());
        assertEquals("Alicia", guardado.get("nombres"));
        assertEquals(celular, guardado.get("celular"));
        assertEquals("EC", guardado.get("codigoPais"));
        assertEquals(amigo.getId(), guardado.get("idCodigoReferido"));
    }

    /** An empty password is refused; the e-mail finds the account (wrong password), the phone logs in. */
    @Test
    public void iniciaSesionConCorreoOCelular() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Bruno");
        new SesionManager(app()).clear();
        InicioActivity inicio = abrir(InicioActivity.class);
        pulsar(inicio, R.id.llIniciarSesion);
        LoginActivity login = (LoginActivity) siguiente();
        // Counting the recorded requests first lets recibidas(antes) look only at calls made after
        // this point.
        int antes = servidor().rest.recibidas.size();
        escribir(login, R.id.txtUsuario, usuario.getCorreo());
        pulsar(login, R.id.btnIngresar);
        // With the password empty, the error lands on the password field and no login request
        // reaches the server.
        assertEquals(login.getString(R.string.msg_ingrese_celular_o_correo), error(login, R.id.txtClave));
        assertFalse(recibidas(antes).contains("POST /sesion/login"));
        escribir(login, R.id.txtClave, "otra");
        pulsar(login, R.id.btnIngresar);
        // A wrong password for a known e-mail returns the server's wrong-password message, which
        // shows the account was found by its e-mail.
        esperar(() -> "La contraseña ingresada es incorrecta.".equals(toast()));

        escribir(login, R.id.txtUsuario, usuario.getCelular());
        // The same password the other tests here use for accounts made by iniciarSesion, this time
        // with the phone number as the user.
        escribir(login, R.id.txtClave, "clave123");
        pulsar(login, R.id.btnIngresar);
        assertEquals(MainActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        // Returning the login result is what makes InicioActivity finish behind MainActivity.
        devolver(login, inicio);
        assertTrue(inicio.isFinishing());
        assertEquals(usuario.getId(), new SesionManager(app()).getUser().getId());
    }

    /** The stand-in mails a temporary password; logging in with it asks for a new one first. */
    @Test
    public void recuperaLaClaveYCambiaLaTemporalAntesDeEntrar() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Carla");
        new SesionManager(app()).clear();
        LoginActivity login = abrir(LoginActivity.class);
        pulsar(login, R.id.btnRecuperarClave);
        RecuperarClaveActivity recuperar = (RecuperarClaveActivity) siguiente();
        escribir(recuperar, R.id.txtCorreo, usuario.getCorreo());
        pulsar(recuperar, R.id.btnEnviar);
        // The recovery screen closes once the server has sent the mail, and its toast names the
        // address.
        esperar(recuperar::isFinishing);
        assertEquals("Enviamos una contraseña temporal a " + usuario.getCorreo() + ".", toast());
        List<Map<String, Object>> correos = servidor().almacen.correos;
        // The last recorded mail holds the temporary password; stripping every non-digit from the
        // message keeps it, so this expects a numeric password and no other digits in the text.
        String temporal = ((String) correos.get(correos.size() - 1).get("mensaje")).replaceAll("\\D", "");

        escribir(login, R.id.txtUsuario, usuario.getCorreo());
        escribir(login, R.id.txtClave, temporal);
        pulsar(login, R.id.btnIngresar);
        // A temporary password leads to CambiarClaveActivity instead of home.
        CambiarClaveActivity cambiar = (CambiarClaveActivity) siguiente();
        // An empty new password is refused on the spot.
        pulsar(cambiar, R.id.btnAceptar);
        assertEquals(cambiar.getString(R.string.msg_validacion_clave_nueva), error(cambiar, R.id.txtClave));
        escribir(cambiar, R.id.txtClave, "nueva456");
        pulsar(cambiar, R.id.btnAceptar);
        esperar(cambiar::isFinishing);
        devolver(cambiar, login);
        assertEquals(MainActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        assertFalse(new SesionManager(app()).getUser().isEstadoClaveTemporal());
        // The server stores the password as its MD5 hash, so the comparison hashes the plain
        // value.
        assertEquals(MetodosValidacion.MD5("nueva456"), cliente(usuario.getId()).get("clave"));
    }

    /**
     * An account the server holds as pending validation meets the e-mail form on the home
     * screen; leaving it closes the app, a changed address gets the mail, its link validates it.
     */
    @Test
    public void validaElCorreoAntesDeUsarLaApp() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Elena");
        // Setting estado to 3 on the server's record is what puts this account in the
        // pending-validation state for the rest of the test.
        cliente(usuario.getId()).put("estado", 3);
        new SesionManager(app()).clear();
        LoginActivity login = abrir(LoginActivity.class);
        escribir(login, R.id.txtUsuario, usuario.getCelular());
        escribir(login, R.id.txtClave, "clave123");
        pulsar(login, R.id.btnIngresar);
        MainActivity main = (MainActivity) siguiente();
        // MainActivity opens first and itself starts the validation form on top.
        FormularioValidarCorreoActivity validar = (FormularioValidarCorreoActivity) siguiente();
        esperar(() -> "Su correo aún no ha sido validado.".equals(toast()));
        // Backing out of the form and returning its result makes MainActivity finish with the
        // validation message.
        validar.onBackPressed();
        devolver(validar, main);
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.msg_validacion_cuenta), toast());

        // Reopening home shows the form again, since the account is still not validated.
        main = abrir(MainActivity.class);
        validar = (FormularioValidarCorreoActivity) siguiente();
        // Building the address from the user id keeps it from clashing with other accounts on the
        // server.
        String nuevo = "elena" + usuario.getId() + "@example.com";
        escribir(validar, R.id.txtCorreo, nuevo);
        pulsar(validar, R.id.btnEnviarMail);
        esperar(validar::isFinishing);
        devolver(validar, main);
        assertFalse(main.isFinishing());
        Map<String, Object> correo = servidor().almacen.correos.get(servidor().almacen.correos.size() - 1);
        assertEquals(nuevo, correo.get("correo"));
        // The greedy ".* " removes everything up to the last space, leaving the link that ends the
        // mail; opening it is what marks the account validated on the server.
        new URL(((String) correo.get("mensaje")).replaceAll(".* ", "")).openStream().close();

        main = abrir(MainActivity.class);
        validar = (FormularioValidarCorreoActivity) siguiente();
        // On this third opening the form finishes by itself, because the server now reports the
        // e-mail as validated, and home stays open.
        esperar(validar::isFinishing);
        devolver(validar, main);
        assertFalse(main.isFinishing());
        assertEquals(1, new SesionManager(app()).getUser().getIsMailValidado());
        assertEquals(nuevo, new SesionManager(app()).getUser().getCorreo());
    }

    /**
     * From the home screen's drawer the profile changes phone and e-mail through
     * Account Kit's answers, then names, cédula and a gallery photo (a wrong cédula is refused).
     */
    @Test
    public void editaElPerfilDesdeElInicio() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Diego");
        PerfilActivity perfil = abrirPerfil(abrir(MainActivity.class));

        pulsar(perfil, R.id.ivEditarCelular);
        // getCurrentAccount answers with this static account, so it must be set before the result
        // is delivered.
        ShadowAccountKit.cuenta = new Account("1", new PhoneNumber("593", "991234567", "EC"), null);
        // The result answers the intent the phone icon started, so the profile treats it as the
        // phone change.
        shadowOf(perfil).receiveResult(Prueba.siguienteIntent(), Activity.RESULT_OK, ShadowAccountKit.respuesta());
        // The stored number is the national number with a leading zero: country "593" and
        // "991234567" give "0991234567".
        esperar(() -> "0991234567".equals(cliente(usuario.getId()).get("celular")));
        ShadowAccountKit.cuenta = new Account("1", null, "diego" + usuario.getId() + "@example.com");
        // This result goes straight to onActivityResult with the request code given, and the
        // account now carries only an e-mail, so the profile updates the e-mail.
        shadowOf(perfil).callOnActivityResult(1112, Activity.RESULT_OK, ShadowAccountKit.respuesta());
        esperar(() -> ShadowAccountKit.cuenta.getEmail().equals(cliente(usuario.getId()).get("correo")));

        escribir(perfil, R.id.txtNombres, "Diego Andrés");
        // This cédula fails the app's validation, so saving shows the error and sends no edit
        // request; the next value passes.
        escribir(perfil, R.id.txtCedula, "1234567890");
        int antes = servidor().rest.recibidas.size();
        pulsar(perfil, R.id.btnGuardarCambios);
        assertEquals(perfil.getString(R.string.msg_cedula_invalida), error(perfil, R.id.txtCedula));
        assertFalse(recibidas(antes).contains("POST /cliente/editar-perfil"));
        escribir(perfil, R.id.txtCedula, "1710034560");
        // An 8x8 PNG written to the cache gives the gallery provider a real file to point at.
        File foto = new File(app().getCacheDir(), "foto.png");
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        Uri imagen = Uri.parse(MediaStore.Images.Media.INTERNAL_CONTENT_URI + "/7");
        // Registering Galeria under MediaStore's authority makes the picked image's query resolve
        // to that file; Galeria ignores the uri, so the id in it does not matter.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Galeria(foto));
        pulsar(perfil, R.id.ivRegistro);
        shadowOf(perfil).receiveResult(Prueba.siguienteIntent(), Activity.RESULT_OK, new Intent().setData(imagen));
        pulsar(perfil, R.id.btnGuardarCambios);
        // The toast and the image upload finish independently, so the test waits for both
        // together.
        esperar(() -> "Sus datos fueron actualizados.".equals(toast()) && servidor().almacen.imagenes.containsKey("foto.png"));

        Map<String, Object> guardado = cliente(usuario.getId());
        assertEquals("Diego Andrés", guardado.get("nombres"));
        assertEquals("1710034560", guardado.get("cedula"));
        assertEquals("foto.png", guardado.get("image"));
        // After the save, the fields show the phone and e-mail that came from the Account Kit
        // answers.
        assertEquals(ShadowAccountKit.cuenta.getEmail(), texto(perfil, R.id.txtCorreo));
        assertEquals("0991234567", texto(perfil, R.id.txtCelular));
        assertEquals("Diego Andrés", new SesionManager(app()).getUser().getNombres());
    }

    /**
     * From the profile: a new password (two different entries are refused),
     * the payment PIN (2 digits are refused, a generated one has 4), then logging out.
     */
    @Test
    public void cambiaLaClaveYElPinYCierraSesion() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Fabián");
        // A known device: the start logs in by itself and keeps the server's copy of the client (no PIN yet).
        dispositivoConocido(usuario);
        abrir(Splash.class);
        MainActivity main = (MainActivity) siguiente();
        // What the home screen loads once its map finds the city: the payment methods there.
        new UtilRequestMainActivity().cargarFormasDePago(main, 1);
        esperar(() -> main.getResposeFormasPago() != null);
        // By now the payment methods have loaded, so the profile opens on a home screen that has
        // them.
        PerfilActivity perfil = abrirPerfil(main);

        pulsar(perfil, R.id.cardEditarClave);
        // The password change is a dialog, not an activity, so its fields are reached through the
        // latest dialog.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((TextView) dialogo.findViewById(R.id.txt_contrasena)).setText("nueva789");
        ((TextView) dialogo.findViewById(R.id.txt_verificarContrasena)).setText("nueva788");
        int antes = servidor().rest.recibidas.size();
        // Mismatched entries only raise a toast; the request count below proves that only the
        // second click sent anything.
        dialogo.findViewById(R.id.btnGuardarClave).performClick();
        assertEquals(perfil.getString(R.string.str_verificacion_clave_no_coincide), toast());
        ((TextView) dialogo.findViewById(R.id.txt_verificarContrasena)).setText("nueva789");
        dialogo.findViewById(R.id.btnGuardarClave).performClick();
        esperar(() -> "Su contraseña fue actualizada.".equals(toast()));
        assertEquals(1, enviadas(antes, "POST /cliente/cambiar-clave"));
        assertEquals(MetodosValidacion.MD5("nueva789"), cliente(usuario.getId()).get("clave"));

        pulsar(perfil, R.id.cardEditarPin);
        PinClienteActivity pin = (PinClienteActivity) siguiente();
        // The account has no PIN yet, so the screen fills in a generated one of four digits, the
        // first not zero, and announces it by toast.
        assertTrue(texto(pin, R.id.txtPin).matches("[1-9][0-9]{3}"));
        assertEquals(pin.getString(R.string.msg_alerta_pin_generado_auto), toast());
        // Two digits are refused locally with a toast and no request to the server.
        escribir(pin, R.id.txtPin, "12");
        antes = servidor().rest.recibidas.size();
        pulsar(pin, R.id.btnGuardarPin);
        assertEquals(pin.getString(R.string.msg_validacion_pin), toast());
        assertFalse(recibidas(antes).contains("POST /cliente/editar-pin"));
        pulsar(pin, R.id.ibtnGenerarPin);
        String generado = texto(pin, R.id.txtPin);
        assertTrue(generado.matches("[1-9][0-9]{3}"));
        pulsar(pin, R.id.btnGuardarPin);
        esperar(pin::isFinishing);
        devolver(pin, perfil);
        // The profile shows the saved PIN once the PIN screen's result is handed back to it.
        assertEquals(generado, texto(perfil, R.id.tvPin));
        assertEquals(generado, cliente(usuario.getId()).get("pinCliente"));

        // A local favourite for this client lets the test show that logout also deletes the
        // client's favourites from the local database.
        ItemFavorito favorito = new ItemFavorito();
        favorito.setIdCliente(usuario.getId());
        favorito.save();
        pulsar(perfil, R.id.cardCerrarSesion);
        esperar(perfil::isFinishing);
        devolver(perfil, main);
        // Logout passes through home, which starts the welcome screen and finishes, leaving no
        // session user.
        assertEquals(InicioActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(new SesionManager(app()).getUser());
        assertEquals(0, ItemFavorito.count(usuario.getId()));
    }

    /** In Peru the phone can't be typed; Account Kit verifies it and its answer fills the field. */
    @Test
    public void enPeruElCelularLoVerificaAccountKit() throws Exception {
        DatosCliente.Usuario usuario = new DatosCliente.Usuario();
        usuario.setNombres("Rosa");
        FormCelularActivity celular = abrir(FormCelularActivity.class, new Intent(app(), FormCelularActivity.class).putExtra("usuario", usuario));
        ((CountryCodePicker) celular.findViewById(R.id.ccp)).setCountryForNameCode("PE");
        assertFalse(celular.findViewById(R.id.txtCelular).isFocusable());
        pulsar(celular, R.id.txtCelular);
        Intent kit = Prueba.siguienteIntent();
        assertEquals(AccountKitActivity.class.getName(), kit.getComponent().getClassName());
        ShadowAccountKit.cuenta = new Account("2", new PhoneNumber("51", "987654321", "PE"), null);
        shadowOf(celular).receiveResult(kit, Activity.RESULT_OK, ShadowAccountKit.respuesta());
        // The field receives the national number without the country code: "51" and "987654321"
        // show "987654321".
        assertEquals("987654321", texto(celular, R.id.txtCelular));
    }

    /**
     * With Facebook's answers: the profile links the Facebook account; on the welcome
     * screen it then logs in, while an unknown one registers with its data and no password.
     */
    @Test
    public void vinculaFacebookEIniciaSesionConEl() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Gabriel");
        // The Facebook id and e-mail include the user id, so they stay unique across accounts on
        // the server.
        ShadowGraphRequest.perfil = new JSONObject().put("id", "fb" + usuario.getId()).put("first_name", "Gabriel").put("last_name", "Mora")
                .put("email", "gabriel" + usuario.getId() + "@example.com");
        // The EDITAR_CUENTA action opens the profile in the mode that links a Facebook account,
        // and the screen finishes once it is linked.
        PerfilActivity perfil = abrir(PerfilActivity.class, new Intent(app(), PerfilActivity.class).putExtra("action", PerfilActivity.EDITAR_CUENTA));
        pulsar(perfil, R.id.login_button_facebook);
        responderFacebook(perfil);
        esperar(perfil::isFinishing);
        assertEquals("fb" + usuario.getId(), cliente(usuario.getId()).get("idFacebook"));
        assertEquals("fb" + usuario.getId(), new SesionManager(app()).getUser().getIdFacebook());

        new SesionManager(app()).clear();
        InicioActivity inicio = abrir(InicioActivity.class);
        // The Facebook id now matches the linked account, so the login goes straight to
        // MainActivity.
        pulsar(inicio, R.id.ivFacebook);
        responderFacebook(inicio);
        assertEquals(MainActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        assertEquals(usuario.getId(), new SesionManager(app()).getUser().getId());

        String celular = Prueba.celularNuevo();
        // A new id, first name and e-mail make an unknown Facebook account, while last_name stays
        // "Mora", which the prefilled surname check expects.
        ShadowGraphRequest.perfil.put("id", "fb-nuevo" + usuario.getId()).put("first_name", "Irene").put("email", celular + "@example.com");
        inicio = abrir(InicioActivity.class);
        pulsar(inicio, R.id.ivFacebook);
        responderFacebook(inicio);
        FormNombresActivity nombres = (FormNombresActivity) siguiente();
        assertEquals("Irene", texto(nombres, R.id.txtNombre));
        assertEquals("Mora", texto(nombres, R.id.txtApellido));
        // The rest of the wizard, where the Facebook account needs no password.
        pulsar(nombres, R.id.fab);
        FormCelularActivity celularForm = (FormCelularActivity) siguiente();
        escribir(celularForm, R.id.txtCelular, celular.substring(1));
        pulsar(celularForm, R.id.fab);
        FormCorreoActivity correo = (FormCorreoActivity) siguiente();
        // The e-mail is already filled from the Facebook profile, so the step passes untouched,
        // and the next screen is identification rather than the password form.
        pulsar(correo, R.id.fab);
        FormIdentificacionActivity identificacion = (FormIdentificacionActivity) siguiente();
        pulsar(identificacion, R.id.fab);
        TerminosActivity terminos = (TerminosActivity) siguiente();
        pulsar(terminos, R.id.btnRegistrarme);
        esperar(terminos::isFinishing);
        devolver(terminos, identificacion);
        devolver(identificacion, correo);
        devolver(correo, celularForm);
        devolver(celularForm, nombres);
        devolver(nombres, inicio);
        assertEquals(MainActivity.class.getName(), Prueba.siguienteIntent().getComponent().getClassName());
        // The new client is stored with the new Facebook id.
        assertEquals("fb-nuevo" + usuario.getId(), cliente(new SesionManager(app()).getUser().getId()).get("idFacebook"));
    }

    /** The home screen, its configuration downloaded, opens the profile from its drawer. */
    static PerfilActivity abrirPerfil(MainActivity main) throws Exception {
        // The image base address switches to the test server only after the configuration
        // download, so this wait keeps the drawer from opening too early.
        esperar(() -> servidor().url().equals(Constantes.urlBaseImagenes));
        menu(main, R.id.nav_cuenta);
        return (PerfilActivity) siguiente();
    }

    /** The device's gallery (MediaStore), holding one picture. */
    static class Galeria extends ContentProvider {
        /**
         * The only file this provider serves.
         */
        private final File foto;

        Galeria(File foto) {
            this.foto = foto;
        }

        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            // Answers any query with a single row holding the file's path under the columns asked
            // for; the row has one value, so it fits a one-column projection.
            MatrixCursor cursor = new MatrixCursor(columnas);
            cursor.addRow(new Object[]{foto.getPath()});
            return cursor;
        }

        /**
         * Every other operation is a no-op, and the type is always PNG.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues valores) { return null; }
        public int delete(Uri uri, String seleccion, String[] argumentos) { return 0; }
        public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) { return 0; }
    }

    /** Account Kit's server, not here: the account it answers for the login its screen made. */
    @Implements(AccountKit.class)
    public static class ShadowAccountKit {
        /**
         * Static so the test can set it before a result is delivered; it stays set into later
         * tests.
         */
        static Account cuenta;

        @Implementation
        protected static void getCurrentAccount(AccountKitCallback<Account> callback) {
            // Calls the callback at once, so the screen gets the account before the delivering
            // call returns.
            callback.onSuccess(cuenta);
        }

        /** The result AccountKitActivity gives back after a login. */
        static Intent respuesta() throws Exception {
            // The SDK's result object is built by its class name through reflection, with an
            // access token and no error.
            Parcelable resultado = (Parcelable) ReflectionHelpers.callConstructor(Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl"),
                    ClassParameter.from(com.facebook.accountkit.AccessToken.class, new com.facebook.accountkit.AccessToken("token", "1", "app", 3600, new Date())),
                    ClassParameter.from(String.class, null), ClassParameter.from(String.class, "estado"), ClassParameter.from(long.class, 3600L),
                    ClassParameter.from(AccountKitError.class, null), ClassParameter.from(boolean.class, false));
            // The extra key under which the screens read the login result.
            return new Intent().putExtra("account_kit_log_in_result", resultado);
        }
    }

    /** Facebook's Graph server, not here: the profile it answers for "me". */
    @Implements(GraphRequest.class)
    public static class ShadowGraphRequest {
        /**
         * Read at every request, so it must be set before the login runs.
         */
        static JSONObject perfil;
        /**
         * Robolectric injects the request being shadowed here, which gives access to its callback.
         */
        @RealObject
        GraphRequest peticion;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() {
            // Completes the request in place: the callback gets a response built from perfil, as
            // both text and JSON, with no connection.
            peticion.getCallback().onCompleted(ReflectionHelpers.callConstructor(GraphResponse.class, ClassParameter.from(GraphRequest.class, peticion),
                    ClassParameter.from(HttpURLConnection.class, null), ClassParameter.from(String.class, perfil.toString()),
                    ClassParameter.from(JSONObject.class, perfil)));
            // No task is returned because nothing runs in the background.
            return null;
        }
    }

    /** Facebook's login screen (FacebookActivity) answers that the user logged in. */
    static void responderFacebook(Activity pantalla) throws Exception {
        // The activity started last is Facebook's login screen; its bundled request is needed to
        // build a matching result.
        Intent login = Prueba.siguienteIntent();
        Parcelable peticion = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token's user id is perfil's "id", so the login and the Graph answer agree on which
        // Facebook user this is.
        AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), ShadowGraphRequest.perfil.getString("id"), Arrays.asList("email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult builds the success result for that request by reflection.
        Parcelable resultado = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"), "createTokenResult",
                ClassParameter.from(peticion.getClass(), peticion), ClassParameter.from(AccessToken.class, token));
        shadowOf(pantalla).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", resultado));
        // Idling the main looper runs the work the result posted before the test checks what
        // followed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
