package com.solnevel.ktxcore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.peticiones.RegistroBaseRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.otros.PreferenciaActivity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;
import com.solnevel.ktxcore.util.MiFirebaseMessagingService;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import servidor.Almacen;
import servidor.Servidor;

/** What the tests share: the host's part (starting screens as Android does), waiting for answers, the user's steps and what he sees. */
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

    /** The user taps a view; the main looper runs before and after, as between touches (ButterKnife drops a second tap in one frame). */
    public static void pulsar(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pulsar(Activity activity, int id) {
        pulsar(activity.findViewById(id));
    }

    /** The user types into a field. */
    public static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    /** The texts the screen (or a view) shows, Snackbars included. */
    public static List<String> textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }

    public static List<String> textos(View v) {
        List<String> textos = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return textos;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) textos.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos.addAll(textos(((ViewGroup) v).getChildAt(i)));
        }
        return textos;
    }

    /** The text of a TextView (or EditText) of the screen or of a view. */
    public static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The error a field shows (null if none). */
    public static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The visible view showing exactly this text (null if none). */
    public static View conTexto(Activity activity, String texto) {
        return conTexto(activity.getWindow().getDecorView(), texto);
    }

    public static View conTexto(View v, String texto) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hallada = conTexto(((ViewGroup) v).getChildAt(i), texto);
                if (hallada != null) return hallada;
            }
        }
        return null;
    }

    /** The row of a list (RecyclerView) that shows the text (null if none). */
    public static View fila(Activity activity, String texto) {
        return fila(activity.getWindow().getDecorView(), texto);
    }

    public static View fila(View v, String texto) {
        if (v.getParent() instanceof RecyclerView && textos(v).contains(texto)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View fila = fila(((ViewGroup) v).getChildAt(i), texto);
                if (fila != null) return fila;
            }
        }
        return null;
    }

    /** The text of the last toast: the app's CoolToast shows it in a TextView, a plain one as Android does. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** The text the phone's clipboard holds. */
    public static String portapapeles() {
        return app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The dialog on top (progress dialogs aside; null if none). */
    public static Dialog dialogo() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i).isShowing() && !(dialogos.get(i) instanceof ProgressDialog)) return dialogos.get(i);
        }
        return null;
    }

    /** The message of the dialog on top (null if none). */
    public static String textoDialogo() {
        TextView mensaje = dialogo() == null ? null : dialogo().findViewById(android.R.id.message);
        return mensaje == null ? null : mensaje.getText().toString();
    }

    /** The user taps a button (DialogInterface.BUTTON_*) of the dialog on top; returns its message. */
    public static String responder(int boton) {
        Dialog dialogo = dialogo();
        String mensaje = textoDialogo();
        pulsar(dialogo instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialogo).getButton(boton)
                : ((androidx.appcompat.app.AlertDialog) dialogo).getButton(boton));
        return mensaje;
    }

    /** The screen the app started for a result has finished: Android hands its result to the one that asked. */
    public static void devolver(Activity hija, Activity padre) throws Exception {
        esperar(hija::isFinishing);
        shadowOf(padre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The user drags the osmdroid map to the point and lifts the finger. */
    public static void tocarMapa(MapView mapa, double lt, double lg) {
        mapa.getController().setZoom(18.0);
        mapa.getController().setCenter(new GeoPoint(lt, lg));
        long t = SystemClock.uptimeMillis();
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The user picks an entry of the home screen's drawer (shown, as the server's configuration says). */
    public static void menu(MainActivity main, int id) {
        assertTrue(main.getNavigationView().getMenu().findItem(id).isVisible());
        main.getNavigationView().getMenu().performIdentifierAction(id, 0);
    }

    /** A drawer entry of a new home screen, and the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T desdeElMenu(int id) throws Exception {
        menu(abrir(MainActivity.class), id);
        return (T) siguiente();
    }

    /** The user's answer to the app's permission prompts. */
    public static void concederPermisos() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A setting of the app (Preferencia), changed and stored as the app stores it. */
    public static void preferencia(Consumer<Preferencia> cambio) {
        SesionManager sesionManager = new SesionManager(app());
        Preferencia preferencia = sesionManager.getPreferencia();
        cambio.accept(preferencia);
        sesionManager.savePreferencia(preferencia);
    }

    /** The user turns the Google map off in the app's settings (it needs Play services, not here): home shows osmdroid's. */
    public static void apagarMapaGoogle() {
        ((Switch) abrir(PreferenciaActivity.class).findViewById(R.id.swMapaGoogle)).setChecked(false);
    }

    /** The osmdroid map the server's configuration 40 chose, as the app stored it on an earlier start. */
    public static void mapaOsmGuardado() {
        preferencia(p -> p.setFuenteMapa(Preferencia.MAPA_OSM));
        new SesionManager(app()).saveTipoMapa("1");
    }

    /** The phone's network changes (null: none); the app hears of it. */
    public static void conectarse(NetworkInfo red) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(red);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pasar(100);
    }

    /** Another app installed on the phone: its launcher activity. */
    public static void appInstalada(String paquete, String clase) {
        ResolveInfo lanzador = new ResolveInfo();
        lanzador.activityInfo = new ActivityInfo();
        lanzador.activityInfo.packageName = paquete;
        lanzador.activityInfo.name = clase;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(paquete), lanzador);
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

    /** Android runs the ride service (BaseSolicitudService) a screen started (startService) and binds it to the screen. */
    public static ServiceController<BaseSolicitudService> servicioDelViaje(Intent inicio) {
        ServiceController<BaseSolicitudService> servicio = Robolectric.buildService(BaseSolicitudService.class, inicio).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BaseSolicitudService.class), servicio.get().onBind(inicio));
        servicio.startCommand(0, 1);
        return servicio;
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

    /** The client's Firebase token registered from this device, then the session cleared: a known device, logged out. */
    public static void dispositivoConocido(DatosCliente.Usuario usuario) throws Exception {
        SesionManager sesionManager = new SesionManager(app());
        sesionManager.saveTokenFirebase("token-" + usuario.getId());
        new MiFirebaseMessagingService().enviarTokenAlServidor(app());
        esperar(() -> servidor().rest.recibidas.contains("POST /push/registrar-token"));
        sesionManager.clear();
    }

    /**
     * The logged-in device's home screen on the stored osmdroid map, the user's finger lifted off Quito:
     * the services and payment methods there and the server's configuration have arrived.
     */
    public static MainActivity inicioEnQuito() throws Exception {
        mapaOsmGuardado();
        MainActivity main = abrir(MainActivity.class);
        Object antes = main.getRespuestaServicios();
        tocarMapa(main.getMapView(), -0.1807, -78.4678);
        esperar(() -> main.getRespuestaServicios() != null && main.getRespuestaServicios() != antes && main.getResposeFormasPago() != null
                && servidor().url().equals(Constantes.urlServerNotificaciones));
        return main;
    }

    /** The stand-in's record of a client (null if it has none). */
    public static Map<String, Object> cliente(int id) {
        return servidor().almacen.clientes.stream().filter(c -> Integer.valueOf(id).equals(c.get("id"))).findFirst().orElse(null);
    }

    /** A past ride of the client from La Mariscal, Quito, as the server keeps it in his history. */
    public static void viajeAnterior(DatosCliente.Usuario usuario, Calendar dia, String calle, String cruce) {
        Almacen almacen = servidor().almacen;
        almacen.historial.add(Almacen.mapa("idSolicitud", almacen.nuevoId(), "idCliente", usuario.getId(), "idCiudad", 1,
                "latitud", -0.2, "longitud", -78.49, "callePrincipal", "Av. " + calle, "calleSecundaria", "Calle " + cruce,
                "barrioCliente", "La Mariscal", "referenciaCliente", "Junto al parque", "fecha", new SimpleDateFormat("yyyy-MM-dd").format(dia.getTime()),
                "hora", "08:30", "dia", dia.get(Calendar.DAY_OF_MONTH), "mes", dia.get(Calendar.MONTH) + 1, "anio", dia.get(Calendar.YEAR),
                "costo", 2.5, "moneda", "USD", "tipo", 0));
    }

    /** The REST requests ("METHOD /path") the stand-in received since it had received desde of them. */
    public static List<String> recibidas(int desde) {
        List<String> recibidas = servidor().rest.recibidas;
        return new ArrayList<>(recibidas.subList(desde, recibidas.size()));
    }

    /** How many times it received this request since then. */
    public static int enviadas(int desde, String peticion) {
        return Collections.frequency(recibidas(desde), peticion);
    }
}
