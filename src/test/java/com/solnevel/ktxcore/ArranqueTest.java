package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.app;
import static com.solnevel.ktxcore.Prueba.esperar;
import static com.solnevel.ktxcore.Prueba.servidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.intro.IntroduccionActivity;
import com.solnevel.ktxcore.modulos.intro.Splash;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.MiFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher (jobs 1 and 2). */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Test
    public void unaInstalacionNuevaLlegaALaBienvenida() throws Exception {
        Prueba.concederPermisos();
        Prueba.abrir(Splash.class);
        Activity inicio = Prueba.siguiente();
        assertTrue(inicio instanceof InicioActivity);
        assertTrue(servidor().rest.recibidas.contains("POST /transicion/login-preregistro"));
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.btnComenzar).getVisibility());
    }

    @Test
    public void laIntroduccionSeMuestraUnaSolaVez() throws Exception {
        Prueba.concederPermisos();
        SesionManager sesionManager = new SesionManager(app());
        Preferencia preferencia = sesionManager.getPreferencia();
        preferencia.setMostrarIntroApp(true);
        sesionManager.savePreferencia(preferencia);
        Prueba.abrir(Splash.class);
        Activity intro = Prueba.siguiente();
        assertTrue(intro instanceof IntroduccionActivity);
        while (!pulsar(intro, app().getString(R.string.str_finalizar))) {
            assertTrue(pulsar(intro, app().getString(R.string.str_siguiente)));
        }
        assertTrue(Prueba.siguiente() instanceof InicioActivity);

        Prueba.abrir(Splash.class);
        assertTrue(Prueba.siguiente() instanceof InicioActivity);
    }

    @Test
    public void unDispositivoConocidoEntraAlMapaConSuNombre() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Lucia");
        SesionManager sesionManager = new SesionManager(app());
        sesionManager.saveTokenFirebase("token-" + usuario.getId());
        new MiFirebaseMessagingService().enviarTokenAlServidor(app());
        esperar(() -> servidor().rest.recibidas.contains("POST /push/registrar-token"));
        sesionManager.clear();
        Preferencia preferencia = sesionManager.getPreferencia();
        preferencia.setFuenteMapa(Preferencia.MAPA_OSM);
        sesionManager.savePreferencia(preferencia);

        Prueba.abrir(Splash.class);
        Activity main = Prueba.siguiente();
        assertTrue(main instanceof MainActivity);
        NavigationView nav = main.findViewById(R.id.nav_view);
        TextView nombres = nav.getHeaderView(0).findViewById(R.id.tvNombres);
        assertEquals("Lucia Prueba", nombres.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mapViewGoogle).getVisibility());
    }

    private static boolean pulsar(Activity activity, String texto) {
        View v = buscar(activity.getWindow().getDecorView(), texto);
        if (v == null) return false;
        v.performClick();
        return true;
    }

    private static View buscar(View v, String texto) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && texto.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View r = buscar(((android.view.ViewGroup) v).getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }
}
