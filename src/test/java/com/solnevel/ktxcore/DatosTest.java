/*
 * Tests the data layer directly rather than through screens: how the server address is chosen and
 * stored, the configuration download, logging in by device id, and the local favourites table.
 * Listeners are anonymous classes that write into one-element arrays. The test polls those arrays
 * with esperar because the requests answer asynchronously. Some tests overwrite static Constantes
 * fields with an unreachable local address, which changes global state seen afterwards.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.app;
import static com.solnevel.ktxcore.Prueba.esperar;
import static com.solnevel.ktxcore.Prueba.servidor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ResponseDns;
import com.solnevel.ktxcore.data.peticiones.DnsRequest;
import com.solnevel.ktxcore.data.peticiones.SesionBaseRequest;
import com.solnevel.ktxcore.data.peticiones.TransicionRequest;
import com.solnevel.ktxcore.modulos.administrador.ConfiguracionActivity;
import com.solnevel.ktxcore.modulos.otros.DialogUpdateActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlConfig;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.UrlConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer: server address, configuration, silent login by device, local database. */
@RunWith(RobolectricTestRunner.class)
public class DatosTest {

    /**
     * The built-in secure address does not answer, so the stored one is kept and used. When no address
     * answers, the mirror service asks a version below its minimum to update, and otherwise gives its address.
     */
    @Test
    public void alArrancarSeConservaElServidorGuardadoQueResponde() throws Exception {
        // Points the built-in secure address at a local port that does not answer, so the startup
        // check has to fall back on the stored address.
        Constantes.urlProduccionSeguro = "http://127.0.0.1:9/";
        // A one-element array gives the lambda a flag it can set.
        boolean[] ok = {false};
        UrlConfigManager urlConfigManager = new UrlConfigManager(app());
        urlConfigManager.setUrlConfigListener(() -> ok[0] = true);
        urlConfigManager.verificarUrlInicial();
        esperar(() -> ok[0]);
        UrlConfig urlConfig = new UrlManager(app()).load();
        assertEquals(servidor().url(), urlConfig.getUrlServer());
        assertEquals(0, urlConfig.getNivel());

        // Now every production address, and the stored server too, is the unreachable one, so no
        // address answers and the mirror service decides.
        Constantes.urlProduccion = Constantes.ipProduccion = Constantes.ipNodeProduccion = Constantes.urlProduccionSeguro;
        urlConfig.setUrlServer(Constantes.urlProduccionSeguro);
        new UrlManager(app()).save(urlConfig);
        // A minimum version of 2.0 makes the service ask the app to update. The update dialog's
        // message names that version. The finally block puts back 1.0 for the rest of the test and
        // for later tests.
        servidor().almacen.versionMinima = "2.0";
        try {
            urlConfigManager.verificarUrlInicial();
            DialogUpdateActivity actualizar = Prueba.abrir(DialogUpdateActivity.class, Prueba.siguienteIntent());
            assertTrue(Prueba.texto(actualizar, R.id.tvMensaje).contains("(2.0)"));
        } finally {
            servidor().almacen.versionMinima = "1.0";
        }
        // The listener only ever sets the flag, so it is cleared before the second run.
        ok[0] = false;
        urlConfigManager.verificarUrlInicial();
        esperar(() -> ok[0]);
        assertEquals(servidor().url(), new UrlManager(app()).load().getUrlServer());

        int antes = servidor().rest.recibidas.size();
        ResponseDns[] respuesta = {null};
        // A null failure flag makes escuchar ignore exceptions; only the answer and the recorded
        // request are checked.
        new DnsRequest(app()).obtenerConfiguracion(1, 1, 1, "1.0", escuchar(respuesta, null));
        esperar(() -> respuesta[0] != null);
        assertTrue(Prueba.recibidas(antes).contains("POST /dns/configuracion"));
    }

    /** The configuration's download: the stand-in's addresses are stored as the app's configuration. */
    @Test
    public void laConfiguracionDescargadaQuedaGuardada() throws Exception {
        ConfiguracionActivity configuracion = Prueba.abrir(ConfiguracionActivity.class);
        configuracion.descargarConfiguraciones();
        SesionManager sesionManager = new SesionManager(app());
        esperar(() -> servidor().url().equals(sesionManager.getConfiguracionApp().getUrlImg()));
        assertEquals(servidor().url(), sesionManager.getConfiguracionApp().getUrlServerGeodecoder());
        assertEquals(servidor().url(), sesionManager.getConfiguracionApp().getUrlServerNotificaciones());
        // After the download, the stored url and urlServer hold the same address.
        assertEquals(new UrlManager(app()).load().getUrl(), new UrlManager(app()).load().getUrlServer());
    }

    /** With the server down the listener hears of it and the production server is the fallback. */
    @Test
    public void sinServidorLaConfiguracionFallaYVuelveAProduccion() throws Exception {
        UrlManager urlManager = new UrlManager(app());
        UrlConfig urlConfig = urlManager.load();
        urlConfig.setUrlServer("http://127.0.0.1:9/");
        urlManager.save(urlConfig);
        // Clearing urlServer first shows that the fallback is assigned by the failure, not left
        // over from before.
        Constantes.urlServer = null;
        boolean[] fallo = {false};
        new DnsRequest(app()).obtenerConfiguracion(1, 1, 1, "1.0", escuchar(new ResponseDns[1], fallo));
        esperar(() -> fallo[0]);
        assertEquals(Constantes.urlServerProduccion, Constantes.urlServer);
    }

    /** Splash's silent login: the device the client's token was registered from logs in by its id. */
    @Test
    public void elDispositivoConocidoIniciaSesionSinPedirDatos() throws Exception {
        Prueba.concederPermisos();
        DatosCliente.Usuario usuario = Prueba.iniciarSesion("Marta");
        Prueba.dispositivoConocido(usuario);
        SesionManager sesionManager = new SesionManager(app());

        DatosCliente[] cliente = {null};
        String[] error = {null};
        // The user's imei is the device id that dispositivoConocido registered for the account.
        new TransicionRequest(app()).loginPreregistro(usuario.getImei(), sesion(cliente, error));
        esperar(() -> cliente[0] != null);
        // The session is saved by hand, the way the start-up would save it after a successful
        // device login.
        sesionManager.saveUser(cliente[0].getUsuario());
        assertEquals(usuario.getId(), sesionManager.getUser().getId());
        assertEquals("Marta", sesionManager.getUser().getNombres());

        // An unknown device ends in one of the three failure callbacks; the test does not pin
        // which, only that some text was set.
        new TransicionRequest(app()).loginPreregistro("dispositivo-desconocido", sesion(cliente, error));
        esperar(() -> error[0] != null);
        assertTrue(error[0].length() > 0);
    }

    /** A favourite saved in the local database is found by the app's query and deleted. */
    @Test
    public void unFavoritoLocalSeGuardaSeEncuentraYSeBorra() {
        ItemFavorito favorito = new ItemFavorito();
        favorito.setIdItem(77);
        favorito.setIdCliente(5);
        favorito.setAlias("Casa");
        favorito.setCallePrincipal("Av. Amazonas");
        // The favourite is saved for client 5 under item id 77; those two ids drive the count and
        // lookups below.
        favorito.save();
        assertEquals(1, ItemFavorito.count(5));
        assertEquals("Casa", ItemFavorito.get(77).getAlias());
        assertEquals("Av. Amazonas", ItemFavorito.getAll(5).get(0).getCallePrincipal());
        ItemFavorito.get(77).delete();
        assertNull(ItemFavorito.get(77));
    }

    /**
     * An empty onError means server errors are ignored, so a test waiting only on the answer
     * simply times out on one.
     */
    private static DnsRequest.DnsListenr escuchar(ResponseDns[] respuesta, boolean[] fallo) {
        return new DnsRequest.DnsListenr() {
            @Override
            public void onResponse(ResponseDns responseDns) {
                respuesta[0] = responseDns;
            }

            @Override
            public void onError(String mensaje) {
            }

            @Override
            public void onException() {
                // The failure flag is optional, so callers that do not watch for it pass null.
                if (fallo != null) fallo[0] = true;
            }
        };
    }

    /**
     * Each failure callback writes its own non-empty text, so error[0] being set tells the caller
     * that some failure happened, whichever one it was.
     */
    private static SesionBaseRequest.IniciarSesionListener sesion(DatosCliente[] cliente, String[] error) {
        return new SesionBaseRequest.IniciarSesionListener() {
            @Override
            public void response(DatosCliente datosCliente) {
                cliente[0] = datosCliente;
            }

            @Override
            public void onException() {
                error[0] = "exception";
            }

            @Override
            public void onNoClient() {
                error[0] = "no client";
            }

            @Override
            public void error(String mensaje) {
                error[0] = mensaje;
            }
        };
    }
}
