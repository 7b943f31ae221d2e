/*
 * Drives the favourites screens under Robolectric the way a user would, with menu clicks, taps,
 * drags, swipes and typing. Each test then checks the texts, toasts and dialogs on screen, the
 * requests the server received after the mark `antes`, and the favourites held both in the
 * server's store and in the local `ItemFavorito` table for the logged-in client.
 * `favoritoEnServidor` creates favourites through `FavoritosRequest` without the screens, so the
 * favourites screen has to download them. `delServidor` reads them back sorted by "orden", so a
 * reorder can be compared as a list of aliases.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.peticiones.FavoritosRequest;
import com.solnevel.ktxcore.modulos.favoritos.DashbuttonActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.favoritos.FormularioFavoritoActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaSeleccionOrigen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Favourites: kept in step with the server, added and edited on the map, deleted and reordered, linked to a dashbutton. */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    /**
     * The client logged in before every test; its id filters both the local table queries and the
     * server's stored favourites.
     */
    private DatosCliente.Usuario usuario;
    /**
     * Request count taken right after login and passed to `enviadas` as the starting mark, so
     * login traffic never adds to the counts asserted below.
     */
    private int antes;

    @Before
    public void iniciarSesion() throws Exception {
        // Frames come every 16 ms, so the timed gestures below span many frames, for example the
        // 700 ms hold that starts a drag.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        concederPermisos();
        usuario = Prueba.iniciarSesion("Lucía");
        // Taken after `iniciarSesion`, so the requests the login itself sent fall before the mark.
        antes = servidor().rest.recibidas.size();
    }

    /** What the client saved on another device is downloaded into the local table; one chosen fills the home form. */
    @Test
    public void losFavoritosDelServidorSeDescarganYUnoLlenaElFormulario() throws Exception {
        // Two favourites exist on the server and none locally, so anything the screen lists must
        // have come from a download.
        favoritoEnServidor("Casa");
        favoritoEnServidor("Oficina");
        mapaOsmGuardado();
        MainActivity main = abrir(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_favoritos);
        FavoritosActivity favoritos = (FavoritosActivity) siguiente();
        aparece(favoritos, "Favoritos descargados correctamente.");
        // The row's address joins `callePrincipal` and `calleSecundaria` set in
        // `favoritoEnServidor` with " y " and a closing period: "Av. Oficina" and "Calle Oficina"
        // give "Av. Oficina y Calle Oficina.".
        assertTrue(textos(favoritos).containsAll(Arrays.asList("Casa", "Oficina", "Av. Oficina y Calle Oficina.")));
        assertEquals(2, ItemFavorito.count(usuario.getId()));

        // One more saved elsewhere: reopened, the screen lists what it has and a pull from the bottom brings the rest.
        favoritoEnServidor("Gimnasio");
        shadowOf(main).clickMenuItem(R.id.action_favoritos);
        FavoritosActivity otra = (FavoritosActivity) siguiente();
        // Waits for a second count request after the mark, the one from this reopening; the first
        // came from the opening above, so the new favourite is still not listed.
        esperar(() -> enviadas(antes, "POST /favoritos/contar") >= 2);
        // The pull sends the second listing request and brings "Gimnasio" into both the screen and
        // the local table.
        tirarDesdeAbajo(otra);
        esperar(() -> textos(otra).contains("Gimnasio"));
        assertEquals(3, ItemFavorito.count(usuario.getId()));

        // Offline, a pull only says so.
        conectarse(null);
        tirarDesdeAbajo(otra);
        aparece(otra, "No tienes conexión a internet.");
        // Still two listing requests, the first download and the earlier pull, which proves the
        // offline pull sent nothing.
        assertEquals(2, enviadas(antes, "POST /favoritos/listar"));

        pulsar(fila(otra, "Oficina"));
        // Tapping the row finishes the list screen with a result, and `devolver` hands that result
        // to home.
        devolver(otra, main);
        pasar(1500);
        // Home's street field drops the closing period the list row shows.
        assertEquals("Av. Oficina y Calle Oficina", main.getTvCallePrincipal().getText().toString());
    }

    /** A new favourite starts on the origin map; with no alias nothing is sent; saved, it can be edited. */
    @Test
    public void unFavoritoNuevoSeUbicaEnElMapaSeGuardaYSeEdita() throws Exception {
        // With the Google map off, the origin picker shows the osmdroid `MapView` handled below.
        apagarMapaGoogle();
        FavoritosActivity favoritos = desdeElMenu(R.id.nav_favoritos);
        pulsar(favoritos, R.id.fabAddFavorito);
        // Adding opens the form, and the form at once opens the origin map, so two activities
        // start in this order.
        FormularioFavoritoActivity formulario = (FormularioFavoritoActivity) siguiente();
        MapaSeleccionOrigen mapa = (MapaSeleccionOrigen) siguiente();
        pulsar(mapa, R.id.fabAceptar);
        // Accepting before the map is moved to a street is refused with a coverage toast, and the
        // map stays open.
        assertTrue(toast().startsWith("Tu ubicación aún no tiene cobertura"));
        // The user drags the map to a street of Quito and lifts the finger.
        MapView mapView = mapa.findViewById(R.id.mapView);
        mapView.getController().setCenter(new GeoPoint(-0.1807, -78.4678));
        // A press and lift at one point with no duration: the lift is what makes the map look up
        // the street at its new centre.
        deslizar(mapView, 160, 200, 160, 200, 0);
        // Waits for both the neighbourhood and a street beginning "Av. ", so accepting carries a
        // resolved address back to the form.
        esperar(() -> ((TextView) mapa.findViewById(R.id.tvBarrioCiudad)).length() > 0 && textos(mapa).stream().anyMatch(t -> t.startsWith("Av. ")));
        pulsar(mapa, R.id.fabAceptar);
        devolver(mapa, formulario);
        String calle = texto(formulario, R.id.txtCallePrincipal);
        assertTrue(calle.startsWith("Av. "));

        escribir(formulario, R.id.txtReferencia, "Edificio azul");
        pulsar(formulario, R.id.btnGuardarFavorito);
        // With the alias empty the form marks that field, and the reference typed above is kept
        // for the later save.
        assertEquals("Ingresa un alias.", error(formulario, R.id.txtAlias));
        // No add request left the device after the failed save.
        assertEquals(0, enviadas(antes, "POST /favoritos/agregar"));

        escribir(formulario, R.id.txtAlias, "Casa");
        pulsar(formulario, R.id.btnGuardarFavorito);
        esperar(formulario::isFinishing);
        assertEquals("Favorito guardado.", toast());
        // The server's first favourite by order is the new one, holding the alias and the street
        // the map resolved.
        assertEquals("Casa", delServidor().get(0).get("alias"));
        assertEquals(calle, delServidor().get(0).get("callePrincipal"));
        volver(favoritos);
        assertTrue(textos(favoritos).contains("Casa"));

        // The pencil icon in the row opens the form filled from the saved favourite, reference
        // included.
        pulsar(fila(favoritos, "Casa").findViewById(R.id.ivEditar));
        FormularioFavoritoActivity edicion = (FormularioFavoritoActivity) siguiente();
        assertEquals("Edificio azul", texto(edicion, R.id.txtReferencia));
        escribir(edicion, R.id.txtAlias, "Casa de mamá");
        pulsar(edicion, R.id.btnGuardarFavorito);
        esperar(edicion::isFinishing);
        assertEquals("Favorito actualizado.", toast());
        assertEquals("Casa de mamá", delServidor().get(0).get("alias"));
        // The rename reaches the local table as well as the server.
        assertEquals("Casa de mamá", ItemFavorito.getAll(usuario.getId()).get(0).getAlias());
    }

    /** A drag reorders on the server; a swipe asks first, and only "Sí" deletes. */
    @Test
    public void losFavoritosSeReordenanArrastrandoYSeEliminanDeslizando() throws Exception {
        FavoritosActivity favoritos = tresFavoritos();
        RecyclerView lista = favoritos.findViewById(R.id.my_recycler_view);

        // Long press on "Casa", drag it below "Oficina", lift.
        View casa = fila(favoritos, "Casa");
        // Vertical centre of the "Casa" row, where the drag starts.
        float y = (casa.getTop() + casa.getBottom()) / 2f;
        // Holding 700 ms at the row's centre is a long press that picks the row up; moving one row
        // height plus 17 px carries it just past the next row's position before the lift.
        deslizar(lista, 160, y, 160, y + casa.getHeight() + 17, 700);
        // The new order is sent to the server, so this waits until the stored "orden" values give
        // Oficina, Casa, Gimnasio.
        esperar(() -> aliasEnServidor().equals(Arrays.asList("Oficina", "Casa", "Gimnasio")));
        // The local position of "Casa" becomes 1, the second place counting from zero.
        assertEquals(1, ItemFavorito.getAll(usuario.getId()).stream().filter(f -> f.getAlias().equals("Casa")).findFirst().get().getPosicion());

        View oficina = fila(favoritos, "Oficina");
        y = (oficina.getTop() + oficina.getBottom()) / 2f;
        // A horizontal move from x 20 to x 300 with no hold is a swipe, not a drag, and it asks
        // for confirmation first.
        deslizar(lista, 20, y, 300, y, 0);
        // "No" sends no delete request and keeps all three favourites locally.
        assertEquals("¿Deseas eliminar este favorito?", responder(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, enviadas(antes, "POST /favoritos/eliminar"));
        assertEquals(3, ItemFavorito.count(usuario.getId()));

        // Same y as before, because the dismissed swipe left the "Oficina" row in its place.
        deslizar(lista, 20, y, 300, y, 0);
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Favorito eliminado.".equals(toast()));
        // The server keeps the order of the two remaining favourites.
        assertEquals(Arrays.asList("Casa", "Gimnasio"), aliasEnServidor());
        assertEquals(2, ItemFavorito.count(usuario.getId()));
        assertFalse(textos(favoritos).contains("Oficina"));
    }

    /** Under a search, a drag and a swipe act on the favourites the rows show. */
    @Test
    public void conUnaBusquedaSeReordenaYSeEliminaElFavoritoDeLaFila() throws Exception {
        FavoritosActivity favoritos = tresFavoritos();
        pulsar(favoritos, R.id.action_search);
        // "as" matches "Casa" and "Gimnasio" but not "Oficina", so the list shows two rows.
        escribir(favoritos, R.id.search_src_text, "as");
        pasar(100);
        RecyclerView lista = favoritos.findViewById(R.id.my_recycler_view);
        assertFalse(textos(favoritos).contains("Oficina"));

        // "Casa" dragged below "Gimnasio" passes the hidden "Oficina" too.
        View casa = fila(favoritos, "Casa");
        float y = (casa.getTop() + casa.getBottom()) / 2f;
        deslizar(lista, 160, y, 160, y + casa.getHeight() + 17, 700);
        // Moving "Casa" below "Gimnasio" in the filtered list puts it last in the full order as
        // well, and the hidden "Oficina" keeps first place.
        esperar(() -> aliasEnServidor().equals(Arrays.asList("Oficina", "Gimnasio", "Casa")));
        assertEquals(Arrays.asList("Oficina", "Gimnasio", "Casa"), ItemFavorito.getAll(usuario.getId()).stream().map(ItemFavorito::getAlias).collect(Collectors.toList()));

        View gimnasio = fila(favoritos, "Gimnasio");
        y = (gimnasio.getTop() + gimnasio.getBottom()) / 2f;
        deslizar(lista, 20, y, 300, y, 0);
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "Favorito eliminado.".equals(toast()));
        // The swipe deleted the favourite of the row it was on, even though the filter had changed
        // row positions.
        assertEquals(Arrays.asList("Oficina", "Casa"), aliasEnServidor());
        escribir(favoritos, R.id.search_src_text, "");
        pasar(100);
        // After clearing the search, only the three alias texts are kept from the list, in screen
        // order, and they match the server's order.
        assertEquals(Arrays.asList("Oficina", "Casa"), textos(lista).stream().filter(Arrays.asList("Oficina", "Gimnasio", "Casa")::contains).collect(Collectors.toList()));
    }

    /** A dashbutton's serial is linked to one favourite at a time; a favourite not saved yet has none to link. */
    @Test
    public void unDashbuttonSeVinculaConUnSoloFavorito() throws Exception {
        favoritoEnServidor("Casa");
        favoritoEnServidor("Oficina");
        FavoritosActivity favoritos = desdeElMenu(R.id.nav_favoritos);
        // Waits for the download, so both rows exist before any linking.
        esperar(() -> ItemFavorito.count(usuario.getId()) == 2);
        // The same serial is linked first to "Casa", then to "Oficina".
        vincular(favoritos, "Casa", "DB-7731");
        assertEquals("Dashbutton vinculado con Casa.", toast());
        vincular(favoritos, "Oficina", "DB-7731");
        assertEquals("Dashbutton vinculado con Oficina.", toast());
        List<ItemFavorito> locales = ItemFavorito.getAll(usuario.getId());
        // Only the second favourite keeps the link: linking the serial to "Oficina" cleared it
        // from "Casa".
        assertEquals(Arrays.asList(0, 1), locales.stream().map(ItemFavorito::getDashbutton).collect(Collectors.toList()));
        assertEquals("DB-7731", locales.get(1).getSerialNumber());
        assertEquals(Arrays.asList(0, 1), delServidor().stream().map(f -> f.get("dashbutton")).collect(Collectors.toList()));

        pulsar(favoritos, R.id.fabAddFavorito);
        FormularioFavoritoActivity nuevo = (FormularioFavoritoActivity) siguiente();
        // Takes the map intent the new form starts, as in the adding test, without opening the
        // map.
        siguienteIntent();
        shadowOf(nuevo).clickMenuItem(R.id.action_dashbutton);
        DashbuttonActivity dashbutton = (DashbuttonActivity) siguiente();
        escribir(dashbutton, R.id.txtSerial, "DB-9000");
        pulsar(dashbutton, R.id.btnGuardarSerial);
        pasar(500);
        // Still only the two links from above, so nothing went to the server for the form that was
        // never saved.
        assertEquals(2, enviadas(antes, "POST /dashbutton/vincular"));
    }

    /**
     * Opens the favourite's edit form from its row, then the dashbutton screen from the form's
     * menu, saves the serial, and waits for the toast that names the alias.
     */
    private void vincular(FavoritosActivity favoritos, String alias, String serial) throws Exception {
        pulsar(fila(favoritos, alias).findViewById(R.id.ivEditar));
        FormularioFavoritoActivity formulario = (FormularioFavoritoActivity) siguiente();
        shadowOf(formulario).clickMenuItem(R.id.action_dashbutton);
        DashbuttonActivity dashbutton = (DashbuttonActivity) siguiente();
        escribir(dashbutton, R.id.txtSerial, serial);
        pulsar(dashbutton, R.id.btnGuardarSerial);
        esperar(() -> toast() != null && toast().startsWith("Dashbutton vinculado con " + alias));
    }

    /** Casa, Oficina and Gimnasio, saved on another device, downloaded by the favourites screen. */
    private FavoritosActivity tresFavoritos() throws Exception {
        favoritoEnServidor("Casa");
        favoritoEnServidor("Oficina");
        favoritoEnServidor("Gimnasio");
        FavoritosActivity favoritos = desdeElMenu(R.id.nav_favoritos);
        // Waits until the download has stored all three locally before any gesture.
        esperar(() -> ItemFavorito.count(usuario.getId()) == 3);
        return favoritos;
    }

    /** A favourite the client saved from another device: on the server, not on this one. */
    private void favoritoEnServidor(String alias) throws Exception {
        ItemFavorito favorito = new ItemFavorito();
        favorito.setIdCliente(usuario.getId());
        // City 1 and a point in Quito; only alias and street texts differ between favourites.
        favorito.setIdCiudad(1);
        favorito.setAlias(alias);
        favorito.setLatitud(-0.18);
        favorito.setLongitud(-78.47);
        // Streets come from the alias: "Casa" gives "Av. Casa" and "Calle Casa", which the screens
        // later show.
        favorito.setCallePrincipal("Av. " + alias);
        favorito.setCalleSecundaria("Calle " + alias);
        favorito.setBarrioCliente("La Floresta");
        favorito.setReferenciaCliente("Puerta verde");
        // One-element array so the anonymous listener can set a flag the enclosing method reads.
        boolean[] guardado = {false};
        new FavoritosRequest(app()).agregarFavortio(favorito, new FavoritosRequest.AgregarFavoritoListener() {
            public void agregarFavoritoSuccess(int id, String mensaje) {
                guardado[0] = true;
            }

            public void showRequestError(String mensaje) {
                // A server error or an exception fails the test at once instead of leaving
                // `esperar` waiting.
                throw new AssertionError(mensaje);
            }

            public void onException() {
                throw new AssertionError("favorito no guardado");
            }
        });
        esperar(() -> guardado[0]);
    }

    /** Waits, letting time pass, until the screen shows the text (a Snackbar waits for the one before it). */
    private static void aparece(android.app.Activity activity, String texto) throws Exception {
        esperar(() -> {
            pasar(100);
            return textos(activity).contains(texto);
        });
    }

    private List<Map<String, Object>> delServidor() {
        // Sorted by "orden" ascending, so index 0 is the first favourite; the comparator subtracts
        // the two ints.
        return servidor().almacen.favoritos.stream().filter(f -> f.get("idCliente").equals(usuario.getId()))
                .sorted((a, b) -> (int) a.get("orden") - (int) b.get("orden")).collect(Collectors.toList());
    }

    private List<Object> aliasEnServidor() {
        return delServidor().stream().map(f -> f.get("alias")).collect(Collectors.toList());
    }

    /** The user scrolls to the end of the list and pulls it up from its bottom edge. */
    private static void tirarDesdeAbajo(FavoritosActivity favoritos) {
        RecyclerView lista = favoritos.findViewById(R.id.my_recycler_view);
        // Scrolls to the last row so the pull starts at the bottom edge of the list.
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        pasar(100);
        View swipy = favoritos.findViewById(R.id.swipyrefreshlayout);
        // Swipes upward from 10 px above the bottom to 10 px below the top of the refresh layout.
        deslizar(swipy, 160, swipy.getHeight() - 10, 160, 10, 0);
    }
}
