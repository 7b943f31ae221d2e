/*
 * Tests pickup reminders from end to end against the server that Prueba.servidor() answers for.
 * Reminders are seeded through the app's own RecordatoriosRequest, and the screens are reached
 * from the home drawer. Results are checked in the server's store, in the local Recordatorio
 * copies, in the shadow AlarmManager and in the shadow NotificationManager. Each test starts with
 * a logged-in client, the reminders entry enabled, and a count of the requests received so far.
 * Request checks then see only what the test itself caused.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.Recordatorio;
import com.solnevel.ktxcore.data.peticiones.RecordatoriosRequest;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.recordatorio.FormularioRecordatorioActivity;
import com.solnevel.ktxcore.modulos.recordatorio.RecordatorioActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import servidor.Almacen;

/** Pickup reminders: kept in step with the server and the alarms, created and edited, rung and requested from. */
@RunWith(RobolectricTestRunner.class)
public class RecordatorioTest {

    /**
     * Same layout as a reminder's sonara. Parsing in the default time zone gives the epoch millis
     * that alarm trigger times are compared with.
     */
    private static final SimpleDateFormat SONARA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private DatosCliente.Usuario usuario;
    /**
     * Offset into the server's request log, passed to enviadas and recibidas so that earlier
     * requests are ignored.
     */
    private int antes;

    @Before
    public void iniciarSesion() throws Exception {
        // Spaces Choreographer frames 16 ms apart on the paused looper clock, matching the 16 ms
        // steps deslizar takes.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        concederPermisos();
        usuario = Prueba.iniciarSesion("Rosa");
        // This app's build shows the reminders entry (Preferencia.mostrarRecordatorio, off by default).
        preferencia(p -> p.setMostrarRecordatorio(true));
        // Taken after the registration, so the registration's own requests are not counted.
        antes = servidor().rest.recibidas.size();
    }

    /** The server's reminders are listed; future ones are stored and get their alarm, past ones are deleted; a swipe deletes after asking. */
    @Test
    public void losRecordatoriosSeSincronizanConSusAlarmasYSeEliminan() throws Exception {
        // One reminder due tomorrow and one due yesterday, both at 09:30. Each return value is the
        // sonara, a date followed by " 09:30:00".
        String manana = recordatorioEnServidor("Colegio", 1), ayer = recordatorioEnServidor("Aeropuerto", -1);
        RecordatorioActivity recordatorios = desdeElMenu(R.id.nav_recordatorio);
        // Opening the list syncs with the server. Exactly one delete is expected: the one for
        // yesterday's reminder.
        esperar(() -> enviadas(antes, "POST /recordatorios/eliminar") == 1);
        // A row shows the name, a space, then the sonara.
        assertTrue(textos(recordatorios).contains("Colegio " + manana));
        assertFalse(textos(recordatorios).contains("Aeropuerto " + ayer));
        assertEquals(Arrays.asList("Colegio"), nombresEnServidor());
        // The local copy keeps only the future reminder.
        assertEquals(Arrays.asList("Colegio"), Recordatorio.getAll(usuario.getId()).stream().map(Recordatorio::getNombre).collect(Collectors.toList()));
        List<ShadowAlarmManager.ScheduledAlarm> alarmas = alarmas().getScheduledAlarms();
        assertEquals(1, alarmas.size());
        // The single alarm triggers at tomorrow's 09:30 in millis.
        assertEquals(SONARA.parse(manana).getTime(), alarmas.get(0).triggerAtTime);

        RecyclerView lista = recordatorios.findViewById(R.id.recyclerView);
        // Swipes 280 px to the right along the first row at y=20 with no hold, which asks before
        // deleting.
        deslizar(lista, 20, 20, 300, 20, 0);
        // responder reads the message before tapping. The negative button leaves the server's
        // record untouched.
        assertEquals("¿Deseas eliminar este recordatorio?", responder(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("Colegio"), nombresEnServidor());
        deslizar(lista, 20, 20, 300, 20, 0);
        responder(DialogInterface.BUTTON_POSITIVE);
        // After the positive button, the server record and the row both go, and the alarm is
        // cancelled too.
        esperar(() -> nombresEnServidor().isEmpty() && lista.getAdapter().getItemCount() == 0);
        assertEquals(0, alarmas().getScheduledAlarms().size());
    }

    /** A reminder needs a name and a place from the history or the favourites; saved, it rings at its time; it can be renamed. */
    @Test
    public void unRecordatorioSeCreaConUnLugarDelHistorialYSeEdita() throws Exception {
        Calendar hoy = Calendar.getInstance();
        // A ride in this client's history dated today. The history screen lists it as "Av. Colón y
        // Calle Reina Victoria."
        servidor().almacen.historial.add(Almacen.mapa("idSolicitud", servidor().almacen.nuevoId(), "idCliente", usuario.getId(), "idCiudad", 1,
                "latitud", -0.19, "longitud", -78.48, "callePrincipal", "Av. Colón", "calleSecundaria", "Calle Reina Victoria",
                "barrioCliente", "La Mariscal", "referenciaCliente", "Edificio gris", "fecha", new SimpleDateFormat("yyyy-MM-dd").format(hoy.getTime()),
                "hora", "07:10", "dia", hoy.get(Calendar.DAY_OF_MONTH), "mes", hoy.get(Calendar.MONTH) + 1, "anio", hoy.get(Calendar.YEAR),
                "costo", 3.0, "moneda", "USD", "tipo", 0));
        RecordatorioActivity recordatorios = desdeElMenu(R.id.nav_recordatorio);
        pulsar(recordatorios, R.id.fabAddRecordatorio);
        FormularioRecordatorioActivity formulario = (FormularioRecordatorioActivity) siguiente();

        // With an empty name, the first save shows only the field error.
        pulsar(formulario, R.id.btnGuardarRecordatorio);
        assertEquals("Ingresa un nombre para el recordatorio.", error(formulario, R.id.txtNombre));
        escribir(formulario, R.id.txtNombre, "Trabajo");
        pulsar(formulario, R.id.btnGuardarRecordatorio);
        // A name alone is not enough: a dialog asks for the location, and no add request is sent.
        assertEquals("Selecciona la ubicación del recordatorio.", responder(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, enviadas(antes, "POST /recordatorios/agregar"));

        // Only the started intent is checked; the favourites screen is never opened.
        pulsar(formulario, R.id.btnFavorito);
        assertEquals(FavoritosActivity.class.getName(), siguienteIntent().getComponent().getClassName());
        pulsar(formulario, R.id.btnHistorial);
        HistorialActivity historial = (HistorialActivity) siguiente();
        esperar(() -> textos(historial).contains("Av. Colón y Calle Reina Victoria."));
        // Tapping the first history row picks its place. devolver waits for the history screen to
        // finish, then hands its result to the form.
        pulsar(((RecyclerView) historial.findViewById(R.id.my_recycler_view)).getChildAt(0));
        devolver(historial, formulario);

        Calendar manana = Calendar.getInstance();
        // The reminder is set for tomorrow at 07:45 through the calendar and time picker.
        manana.add(Calendar.DAY_OF_MONTH, 1);
        ((CalendarView) formulario.findViewById(R.id.calendarView)).setDate(manana.getTimeInMillis());
        ((TimePicker) formulario.findViewById(R.id.timePicker)).setHour(7);
        ((TimePicker) formulario.findViewById(R.id.timePicker)).setMinute(45);
        pulsar(formulario, R.id.btnGuardarRecordatorio);
        esperar(formulario::isFinishing);
        assertEquals("Recordatorio guardado.", toast());
        // Expected sonara, for example tomorrow's date followed by " 07:45:00".
        String sonara = new SimpleDateFormat("yyyy-MM-dd").format(manana.getTime()) + " 07:45:00";
        // get(0) is this client's only reminder at this point.
        Map<String, Object> guardado = delServidor().get(0);
        assertEquals(Arrays.asList("Trabajo", sonara, "Av. Colón", "La Mariscal"),
                Arrays.asList(guardado.get("nombre"), guardado.get("sonara"), guardado.get("callePrincipal"), guardado.get("barrio")));

        // Pausing and resuming the list makes it reload from the server.
        volver(recordatorios);
        esperar(() -> textos(recordatorios).contains("Trabajo " + sonara));
        assertEquals(SONARA.parse(sonara).getTime(), alarmas().getScheduledAlarms().get(0).triggerAtTime);

        // Tapping the row opens the form in edit mode, with the name already filled in.
        pulsar(((RecyclerView) recordatorios.findViewById(R.id.recyclerView)).getChildAt(0));
        FormularioRecordatorioActivity edicion = (FormularioRecordatorioActivity) siguiente();
        assertEquals("Trabajo", texto(edicion, R.id.txtNombre));
        escribir(edicion, R.id.txtNombre, "Oficina");
        pulsar(edicion, R.id.btnGuardarRecordatorio);
        esperar(edicion::isFinishing);
        assertEquals("Recordatorio actualizado.", toast());
        assertEquals(Arrays.asList("Oficina"), nombresEnServidor());
        // Renaming keeps the time as it was.
        assertEquals(sonara, delServidor().get(0).get("sonara"));
        // Back on the list, the stored copy (what the alarm shows when it rings) follows the server.
        volver(recordatorios);
        // The local copy catches up only once the list resumes and syncs.
        esperar(() -> Recordatorio.getAll(usuario.getId()).get(0).getNombre().equals("Oficina"));
    }

    /** At its time the alarm posts a notification; tapping it opens the home screen with the reminder's place in the form. */
    @Test
    public void alSonarElRecordatorioSePideDesdeSuLugar() throws Exception {
        String manana = recordatorioEnServidor("Colegio", 1);
        desdeElMenu(R.id.nav_recordatorio);
        // The alarm exists only after the list has synced the server's reminder.
        esperar(() -> alarmas().getScheduledAlarms().size() == 1);
        ShadowAlarmManager.ScheduledAlarm alarma = alarmas().getScheduledAlarms().get(0);
        assertEquals(SONARA.parse(manana).getTime(), alarma.triggerAtTime);
        // Fires the alarm's PendingIntent. pasar gives the receiver time to post the notification.
        alarmas().fireAlarm(alarma);
        pasar(100);

        List<Notification> avisos = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, avisos.size());
        assertEquals("Colegio", shadowOf(avisos.get(0)).getContentTitle().toString());
        // The notification text joins callePrincipal "Av. Colegio" and calleSecundaria "Calle
        // Sucre" with " y ".
        assertEquals("Av. Colegio y Calle Sucre", shadowOf(avisos.get(0)).getContentText().toString());
        // The intent that tapping the notification would start.
        Intent abrirInicio = shadowOf(avisos.get(0).contentIntent).getSavedIntent();
        apagarMapaGoogle();
        // Counted after the settings screen opens, so only the home screen's requests are checked.
        int antesDeAbrir = servidor().rest.recibidas.size();
        MainActivity main = abrir(MainActivity.class, abrirInicio);
        // Leaves time for the home screen's delayed posts to fill in the form.
        pasar(2500);
        assertEquals("Av. Colegio y Calle Sucre", main.getTvCallePrincipal().getText().toString());
        Position posicion = new SesionManager(app()).getLastPostion();
        // The stored last position is the reminder's own latitude and longitude.
        assertEquals(Arrays.asList(-0.17, -78.49), Arrays.asList(posicion.getLt(), posicion.getLg()));
        // The home screen asks for the services active at that place.
        esperar(() -> recibidas(antesDeAbrir).contains("POST /servicios/activos"));
    }

    /** A reminder the client saved on another device, ringing dias days from now at 09:30; returns its sonara. */
    private String recordatorioEnServidor(String nombre, int dias) throws Exception {
        // A negative dias gives a past reminder.
        Calendar cuando = Calendar.getInstance();
        cuando.add(Calendar.DAY_OF_MONTH, dias);
        Recordatorio recordatorio = new Recordatorio();
        recordatorio.setIdCliente(usuario.getId());
        recordatorio.setIdCiudad(1);
        recordatorio.setNombre(nombre);
        recordatorio.setSonara(new SimpleDateFormat("yyyy-MM-dd").format(cuando.getTime()) + " 09:30:00");
        recordatorio.setCallePrincipal("Av. " + nombre);
        recordatorio.setCalleSecundaria("Calle Sucre");
        recordatorio.setBarrio("San Juan");
        recordatorio.setReferencia("Puerta principal");
        recordatorio.setLatitud(-0.17);
        recordatorio.setLongitud(-78.49);
        // Held in an array so the anonymous listener can set it.
        boolean[] guardado = {false};
        // An error or exception callback throws an AssertionError, so a failed save fails the
        // test.
        new RecordatoriosRequest(app()).agregarRecordatorio(recordatorio, new RecordatoriosRequest.AgregarRecordatorioListener() {
            public void agregarSuccess(int idClienteAlarma, String mensaje) {
                guardado[0] = true;
            }

            public void showRequestError(String mensaje) {
                throw new AssertionError(mensaje);
            }

            public void onException() {
                throw new AssertionError("recordatorio no guardado");
            }
        });
        esperar(() -> guardado[0]);
        // The sonara as it was sent, used by callers to build row texts and trigger times.
        return recordatorio.getSonara();
    }

    private static ShadowAlarmManager alarmas() {
        return shadowOf(app().getSystemService(AlarmManager.class));
    }

    /**
     * The server keeps reminders of every client from earlier tests, so it is filtered to this
     * client.
     */
    private List<Map<String, Object>> delServidor() {
        return servidor().almacen.recordatorios.stream().filter(r -> r.get("idCliente").equals(usuario.getId())).collect(Collectors.toList());
    }

    private List<Object> nombresEnServidor() {
        // Names in the order the server store holds them.
        return delServidor().stream().map(r -> r.get("nombre")).collect(Collectors.toList());
    }
}
