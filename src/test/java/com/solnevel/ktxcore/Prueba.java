package com.solnevel.ktxcore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** Lets time pass on the main looper (the app's delayed posts, animations). */
    public static void pasar(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user taps a view; the main looper then runs what the tap queued (ButterKnife re-enables its buttons that way). */
    public static void pulsar(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows (Snackbars included). */
    public static List<String> textos(Activity activity) {
        List<String> textos = new ArrayList<>();
        textos(activity.getWindow().getDecorView(), textos);
        return textos;
    }

    private static void textos(View v, List<String> textos) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) textos.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), textos);
        }
    }

    /** The text of the last toast (the app's CoolToast shows it in a TextView). */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The user taps a button (DialogInterface.BUTTON_*) of the dialog on screen; returns its message. */
    public static String responder(int boton) {
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        String mensaje = ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
        dialogo.getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return mensaje;
    }

    /** Android hands the result of the screen the app started for a result back to the one that asked. */
    public static void devolver(Activity padre, Intent pedido, Activity hija) {
        shadowOf(padre).receiveResult(pedido, shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
    }

    /** The user comes back to a screen once the one above it has finished: Android pauses and resumes it. */
    public static void volver(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        pasar(50);
    }

    /** The user's finger on a view: down at (x0, y0), held, moved to (x1, y1) and lifted; the view keeps drawing meanwhile. */
    public static void deslizar(View v, float x0, float y0, float x1, float y1, long sostener) {
        long inicio = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pasar(sostener);
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            pasar(16);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // The display's frames: ViewRootImpl stamps each frame's time and draws (item animations, spinners).
        Canvas lienzo = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(v);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (int i = 0; i < 40; i++) {
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                v.draw(lienzo);
                pasar(16);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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
