/*
 * Starts each activity declared under the app's own package, as Android would, with the extras its
 * callers put in the intent. A client is logged in first, and the ride service's binder is
 * registered, so screens that need a session or bind the service can start. A switch on the simple
 * class name picks each screen's extras. Each screen then runs through setup. Failures are
 * collected rather than thrown, so one run reports every screen that fails to start.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.solnevel.ktxcore.data.models.ComponenteBase;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DepartamentoVoucher;
import com.solnevel.ktxcore.data.models.Insignia;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Every screen of the manifest starts, with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Test
    public void cadaPantallaDelManifiestoSeCreaConLosDatosDeQuienLaAbre() throws Exception {
        // Grants the runtime permissions the app asks for, so screens find them granted instead of
        // stopping at a prompt.
        Prueba.concederPermisos();
        // The same logged-in client is passed to TerminosActivity further down.
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Ana");
        // The ride's service is running when the chat opens: Android hands its binder to the chat.
        ServiceController<BaseSolicitudService> servicio = Robolectric.buildService(BaseSolicitudService.class).create();
        // Without this registration, a bindService from a screen for this component would get no
        // binder back.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BaseSolicitudService.class),
                servicio.get().onBind(new Intent(app(), BaseSolicitudService.class)));
        Gson gson = new Gson();
        List<String> fallas = new ArrayList<>();
        // GET_ACTIVITIES is needed for activities to be filled in; library activities merged into
        // the manifest appear here too.
        for (ActivityInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Skips any activity whose class name lies outside the app's package, such as merged
            // library screens.
            if (!info.name.startsWith(app().getPackageName())) continue;
            Class<? extends Activity> clase = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(app(), clase);
            // Screens with no case fall to default and get an intent naming only their class.
            switch (clase.getSimpleName()) {
                case "DetalleAyudaActivity": intent.putExtra("idAc", 1); break;
                case "DetalleComponenteActivity":
                    // Gson fills the model from JSON keys that must match its field names, short
                    // names included, so no constructor is needed.
                    intent.putExtra("componenteBase", gson.fromJson("{\"idC\":1,\"t\":\"Feria\",\"dC\":\"Feria del libro\"}", ComponenteBase.class));
                    intent.putExtra("tipo", 1);
                    break;
                case "TerminosActivity": intent.putExtra("usuario", usuario); break;
                case "MapaDestino":
                    intent.putExtra("idCiudad", 1).putExtra("idServicioActivo", 1).putExtra("latitudOrigen", -0.18).putExtra("longitudOrigen", -78.48);
                    intent.putExtra("positionDestino", new Position(-0.18, -78.48));
                    break;
                case "NotaVoucherActivity":
                    // Round-trips the server store's first department through JSON into the app's
                    // model. An empty list throws here, outside the try, and fails the whole test.
                    intent.putExtra("departamentoVoucher", gson.fromJson(gson.toJson(Prueba.servidor().almacen.departamentos.get(0)), DepartamentoVoucher.class));
                    break;
                case "DetalleSolicitudActivity":
                    intent.putExtra("itemHistorialSolicitud", gson.fromJson("{\"idSolicitud\":5,\"fecha\":\"2026-12-01\",\"hora\":\"10:00\",\"callePrincipal\":\"Av. Amazonas\"}", ItemHistorialSolicitud.class));
                    break;
                case "DetalleTaxiActivity": intent.putExtra("taxi", gson.fromJson("{\"placa\":\"PBA-1234\"}", Taxi.class)); break;
                case "DetalleInsigniaActivity": intent.putExtra("insignia", gson.fromJson("{\"numero\":2,\"nombre\":\"Viajero\"}", Insignia.class)); break;
                case "DetalleServicioActivity":
                    intent.putExtra("servicio", gson.fromJson("{\"idSa\":1,\"n\":\"Taxi\"}", RespuestaServicios.Servicio.class)).putExtra("idCiudad", 1);
                    break;
                case "TarifarioActivity": intent.putExtra("idCiudad", 1); break;
                default:
            }
            try {
                // setup drives create, start, postCreate, resume and visible, so errors in any of
                // these surface here.
                Robolectric.buildActivity(clase, intent).setup();
            } catch (Throwable t) {
                fallas.add(clase.getSimpleName() + ": " + t);
            }
        }
        servicio.destroy();
        // Compares against an empty list, so a failure message names each failing screen with its
        // throwable.
        assertEquals(new ArrayList<String>(), fallas);
    }
}
