package com.solnevel.ktxcore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import servidor.Servidor;

/** What the tests share: the host's part (starting screens as Android does) and waiting for answers. */
public class Prueba {

    private static final AtomicInteger numero = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Servidor servidor() {
        return Servidor.iniciar();
    }

    /** Runs the main looper until the condition holds (answers arrive over loopback). */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) return;
            if (System.currentTimeMillis() > fin) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** The user's answer to the app's permission prompts. */
    public static void concederPermisos() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    public static <T extends Activity> T abrir(Class<T> clase) {
        return abrir(clase, new Intent(app(), clase));
    }

    /** Waits for the next activity the app starts and starts it as Android would. */
    public static Activity siguiente() throws Exception {
        Intent intent = siguienteIntent();
        return abrir(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static Intent siguienteIntent() throws Exception {
        final Intent[] intent = new Intent[1];
        esperar(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** A fresh phone number / e-mail for each registration (the stand-in keeps its clients for the whole run). */
    public static String celularNuevo() {
        return "09" + String.format("%08d", numero.incrementAndGet() % 100000000);
    }

    /**
     * A client registered through the app's own RegistroBaseRequest and stored with SesionManager,
     * as the registration's last step (TerminosActivity) does: the device is logged in.
     */
    public static DatosCliente.Usuario iniciarSesion(String nombres) throws Exception {
        DatosCliente.Usuario usuario = new DatosCliente.Usuario();
        String celular = celularNuevo();
        usuario.setNombres(nombres);
        usuario.setApellidos("Prueba");
        usuario.setCelular(celular);
        usuario.setCorreo(celular + "@example.com");
        usuario.setClave("clave123");
        usuario.setCodigoPais("EC");
        usuario.setCedula("");
        usuario.setPasaporte("");
        final DatosCliente[] respuesta = new DatosCliente[1];
        new RegistroBaseRequest(app()).registrarCliente(usuario, MetodosValidacion.MD5(usuario.getClave()), new Metadata(app()),
                new RegistroBaseRequest.RegistroListener() {
                    @Override
                    public void onResponse(DatosCliente datosCliente, boolean register) {
                        respuesta[0] = datosCliente;
                    }

                    @Override
                    public void onError(String mensaje) {
                        throw new AssertionError(mensaje);
                    }

                    @Override
                    public void onException() {
                        throw new AssertionError("registration failed");
                    }

                    @Override
                    public void onMessage(String mensaje) {
                    }
                });
        esperar(() -> respuesta[0] != null);
        usuario.setId(respuesta[0].getId());
        usuario.setImei(new Util().getIdDispositivo(app()));
        new SesionManager(app()).saveUser(usuario);
        return usuario;
    }
}
