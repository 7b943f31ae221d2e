/*
 * Seeds a logged-in client with three past rides: two this month, one of them a voucher ride with
 * a PIN, and one last month. It then opens the history from the home screen's menu and drives it
 * as a user would: month navigation, search, detail, deletion offline and online, and picking a
 * ride back onto the home form. The helper fila finds a row by its address, and eliminar performs
 * the long-press delete gesture on it.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.historial.DetalleSolicitudActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;

import servidor.Almacen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

/** The ride history: browsed by month, an entry seen in detail, deleted, or reused on the home form. */
@RunWith(RobolectricTestRunner.class)
public class HistorialTest {

    @Test
    public void elHistorialSeRecorrePorMesYUnViajeSeEliminaOSeReusa() throws Exception {
        concederPermisos();
        DatosCliente.Usuario usuario = iniciarSesion("Marta");
        Calendar hoy = Calendar.getInstance(), mesPasado = Calendar.getInstance();
        mesPasado.add(Calendar.MONTH, -1);
        viajeAnterior(usuario, hoy, "Amazonas", "Colón");
        // viajeAnterior appends to the store's history list, so size() - 1 is the Amazonas ride
        // just added; tipo 1 and a pin make it the voucher ride.
        servidor().almacen.historial.get(servidor().almacen.historial.size() - 1).putAll(Almacen.mapa("tipo", 1, "pin", "4821"));
        viajeAnterior(usuario, hoy, "Shyris", "Portugal");
        // Dated a month back, so it is left out of this month's count of 2 and only appears after
        // "<".
        viajeAnterior(usuario, mesPasado, "Patria", "Tamayo");
        mapaOsmGuardado();
        MainActivity main = abrir(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_historial);
        HistorialActivity historial = (HistorialActivity) siguiente();
        esperar(() -> textos(historial).contains("Solicitudes: 2"));
        assertTrue(textos(historial).containsAll(Arrays.asList("Av. Amazonas y Calle Colón.", "Costo: 2.50 USD")));

        pulsar(conTexto(historial, "<"));
        esperar(() -> textos(historial).contains("Av. Patria y Calle Tamayo."));
        assertTrue(textos(historial).contains("Solicitudes: 1"));
        // Returning to the current month restores the two rows that the later fila lookups need.
        pulsar(conTexto(historial, ">"));
        esperar(() -> textos(historial).contains("Solicitudes: 2"));

        // The voucher ride shows its PIN; the cash ride a search puts in that row shows none.
        assertTrue(textos(fila(historial, "Av. Amazonas")).contains("4821"));
        pulsar(historial, R.id.action_search);
        escribir(historial, R.id.search_src_text, "Shyris");
        pasar(100);
        assertEquals(View.GONE, fila(historial, "Av. Shyris").findViewById(R.id.llPinVaucher).getVisibility());
        // Clearing the query brings back both of the month's rows, so the Amazonas row can be
        // found again.
        escribir(historial, R.id.search_src_text, "");
        pasar(100);

        pulsar(fila(historial, "Av. Amazonas").findViewById(R.id.btnDetalle));
        DetalleSolicitudActivity detalle = (DetalleSolicitudActivity) siguiente();
        assertTrue(textos(detalle).containsAll(Arrays.asList("Av. Amazonas y Calle Colón.", "La Mariscal", "2.50 USD", "Voucher", "4821")));

        // Offline, deleting is refused before anything is asked or sent.
        ConnectivityManager conectividad = app().getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be restored after conectarse(null) leaves the
        // device without one.
        NetworkInfo red = conectividad.getActiveNetworkInfo();
        conectarse(null);
        eliminar(historial, "Av. Amazonas");
        assertEquals("No tienes conexión a internet.", toast());
        // The long press alone: lifting the finger does not also pick the ride.
        assertFalse(historial.isFinishing());
        conectarse(red);
        eliminar(historial, "Av. Amazonas");
        assertEquals("¿Deseas eliminar este registro del historial?", responder(DialogInterface.BUTTON_POSITIVE));
        esperar(() -> "Registro eliminado.".equals(toast()));
        assertTrue(textos(historial).contains("Solicitudes: 1"));
        // Three rides were stored for this client, so two left proves the server dropped exactly
        // one.
        assertEquals(2, servidor().almacen.historial.stream().filter(v -> v.get("idCliente").equals(usuario.getId())).count());

        // Tapping a row picks the ride. The Shyris street on the home form shows the picked ride
        // was used, not the deleted one.
        pulsar(fila(historial, "Av. Shyris"));
        devolver(historial, main);
        pasar(1500);
        assertEquals("Av. Shyris y Calle Portugal", main.getTvCallePrincipal().getText().toString());
    }

    /** Long press on the entry and "Eliminar" among its options. */
    private static void eliminar(HistorialActivity historial, String calle) {
        // Start and end coordinates are equal, so the finger never moves; the final 700 holds the
        // press long enough to be a long press.
        deslizar(fila(historial, calle), 20, 20, 20, 20, 700);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        pasar(100);
    }

    /**
     * Only rows currently attached to the RecyclerView are searched. The match is a prefix of
     * tvDireccion, so "Av. Amazonas" finds "Av. Amazonas y Calle Colón.". A missing row fails with
     * its name rather than a null.
     */
    private static View fila(HistorialActivity historial, String calle) {
        RecyclerView lista = historial.findViewById(R.id.my_recycler_view);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            if (texto(fila, R.id.tvDireccion).startsWith(calle)) return fila;
        }
        throw new AssertionError(calle + " no está en la lista");
    }
}
