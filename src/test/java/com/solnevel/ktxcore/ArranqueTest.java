/*
 * Drives the launcher screen (Splash) under Robolectric and checks which screen follows it in four
 * start-up cases: a fresh install, a refused phone permission, the introduction shown only once,
 * and a device the server already knows. Each test first sets permissions, preferences or
 * server-side state through Prueba, then opens Splash. It then asserts on the activity that
 * Prueba.siguiente hands back and on the requests the test server recorded.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.app;
import static com.solnevel.ktxcore.Prueba.servidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.intro.IntroduccionActivity;
import com.solnevel.ktxcore.modulos.intro.Splash;
import com.solnevel.ktxcore.sdk.Preferencia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void unaInstalacionNuevaLlegaALaBienvenida() throws Exception {
        // Granting the permissions first lets Splash go past the runtime permission request; the
        // second test leaves this out on purpose.
        Prueba.concederPermisos();
        Prueba.abrir(Splash.class);
        Activity inicio = Prueba.siguiente();
        assertTrue(inicio instanceof InicioActivity);
        // The recorded request shows that Splash tried the device login on the server before this
        // install reached the welcome screen.
        assertTrue(servidor().rest.recibidas.contains("POST /transicion/login-preregistro"));
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.btnComenzar).getVisibility());
    }

    /** Refused the phone permission, the start still goes on to the welcome screen instead of asking again for ever. */
    @Test
    public void sinElPermisoDelTelefonoTambienLlegaALaBienvenida() throws Exception {
        Splash splash = Prueba.abrir(Splash.class);
        // Splash must have actually asked for a permission before the answer below is delivered,
        // or the answer would reply to a request not yet made.
        Prueba.esperar(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // Delivers the system's answer by hand, with the phone-state permission denied.
        splash.onRequestPermissionsResult(4567, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Prueba.siguiente() instanceof InicioActivity);
    }

    @Test
    public void laIntroduccionSeMuestraUnaSolaVez() throws Exception {
        Prueba.concederPermisos();
        // Turning the intro flag on makes Splash route to IntroduccionActivity first.
        Prueba.preferencia(p -> p.setMostrarIntroApp(true));
        Prueba.abrir(Splash.class);
        Activity intro = Prueba.siguiente();
        assertTrue(intro instanceof IntroduccionActivity);
        // Pages through the intro by tapping "next" until a "finish" button shows; every pass must
        // find "next", so a page with neither button fails the assertion instead of looping for
        // ever.
        while (!pulsar(intro, app().getString(R.string.str_finalizar))) {
            assertTrue(pulsar(intro, app().getString(R.string.str_siguiente)));
        }
        assertTrue(Prueba.siguiente() instanceof InicioActivity);

        // A second launch with the same preferences goes straight to the welcome screen, which
        // shows that finishing the intro turned the flag off.
        Prueba.abrir(Splash.class);
        assertTrue(Prueba.siguiente() instanceof InicioActivity);
    }

    @Test
    public void unDispositivoConocidoEntraAlMapaConSuNombre() throws Exception {
        Prueba.concederPermisos();
        // Creates a session on the server and marks this device as known for it, so Splash can log
        // in without the welcome screen.
        Prueba.dispositivoConocido(Prueba.iniciarSesion("Lucia"));
        // The OSM source decides which of the two map views is visible, which the two visibility
        // checks below rely on.
        Prueba.preferencia(p -> p.setFuenteMapa(Preferencia.MAPA_OSM));

        Prueba.abrir(Splash.class);
        Activity main = Prueba.siguiente();
        assertTrue(main instanceof MainActivity);
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView nombres = nav.getHeaderView(0).findViewById(R.id.tvNombres);
        assertEquals("Lucia Prueba", nombres.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mapViewGoogle).getVisibility());
        // The first point touched is looked up on the server at once.
        Prueba.tocarMapa(main.findViewById(R.id.mapView), -0.1807, -78.4678);
        TextView calles = main.findViewById(R.id.tvCallePrincipal);
        // The street label fills in asynchronously, so the test waits for the shape of a main
        // street plus a cross street rather than an exact address.
        Prueba.esperar(() -> calles.getText().toString().matches("Av\\. .+ y Calle .+"));
    }

    /** Taps the view showing the text, if the screen shows it. */
    private static boolean pulsar(Activity activity, String texto) {
        // A null view means the screen does not show the text, which lets the caller use false to
        // tell the intro's last page from the others.
        View v = Prueba.conTexto(activity, texto);
        if (v != null) Prueba.pulsar(v);
        return v != null;
    }
}
