/*
 * Robolectric tests drive the client app's message, push, referral, events, help and agenda
 * screens against a fake server, then check views, toasts, started intents and what the server's
 * store (`servidor().almacen`) kept. Each test logs in a named client and moves through the drawer
 * or a simulated push. Tests that read server rows keep the logged-in user in the shared `usuario`
 * field and match rows by its id. The private helpers at the end hold the shared starts: `inicio`
 * opens the home screen for a logged-in client, `mensajes` opens the message list and waits for
 * its three rows, and `push` delivers a Firebase message and runs the service. `servicioIniciado`
 * finds the intent that started a given service. The expected titles, ids and counts are the data
 * the fake server hands every new client, so changing that data means changing these assertions.
 */
package com.solnevel.ktxcore;

import static com.solnevel.ktxcore.Prueba.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.google.android.material.tabs.TabLayout;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.modulos.ayuda.AyudaActivity;
import com.solnevel.ktxcore.modulos.ayuda.DetalleAyudaActivity;
import com.solnevel.ktxcore.modulos.componentes_publicitarios.ComponentesActivity;
import com.solnevel.ktxcore.modulos.componentes_publicitarios.DetalleComponenteActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.mensajes.DetalleMensajeNotificacionActivity;
import com.solnevel.ktxcore.modulos.mensajes.MensajesNotificacionActivity;
import com.solnevel.ktxcore.modulos.mensajes.NotificacionPushActivity;
import com.solnevel.ktxcore.modulos.referido.CodigoReferidoCompartirActivity;
import com.solnevel.ktxcore.modulos.referido.DetalleInsigniaActivity;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.MiFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import servidor.Almacen;
import servidor.Eventos;

/** Messages and surveys, push notifications, referral codes, events and places, help and agenda. */
@RunWith(RobolectricTestRunner.class)
public class MensajesTest {

    /**
     * Client logged in by the current test, set through `inicio` or directly by `iniciarSesion`;
     * lambdas read its id to pick this client's rows out of the server store. JUnit builds a fresh
     * instance per test, so it is null until a test assigns it.
     */
    private DatosCliente.Usuario usuario;

    /** The list shows the client's messages; the one opened stops counting as unread, and only once. */
    @Test
    public void unMensajeLeidoDejaDeContarComoNoLeido() throws Exception {
        MainActivity main = inicio("Ana");
        RecyclerView lista = mensajes(main);
        // Row 0 holds the welcome message, and before any open its unread marker is the visible
        // one.
        assertEquals("Bienvenido", texto(lista.getChildAt(0), R.id.txtTitulo));
        assertEquals(View.VISIBLE, lista.getChildAt(0).findViewById(R.id.imgNoLeido).getVisibility());
        // The tap opens the detail screen for message 1; the read mark is stored as the client id,
        // a colon and the message id.
        pulsar(lista.getChildAt(0));
        DetalleMensajeNotificacionActivity detalle = (DetalleMensajeNotificacionActivity) siguiente();
        assertEquals("Gracias por viajar con nosotros. Pide tu taxi desde el mapa.", texto(detalle, R.id.tvMensaje));
        // The mark reaches the server asynchronously, so the test waits for it rather than
        // asserting at once.
        esperar(() -> servidor().almacen.leidos.contains(usuario.getId() + ":1"));
        pulsar(detalle, R.id.btnAceptar);
        assertTrue(detalle.isFinishing());

        // Reopening the list from the drawer loads it again, so the read icon reflects the
        // server's state and not a view already on screen. Row 1 is still unread, showing that
        // only the opened message changed.
        lista = mensajes(main);
        assertEquals(View.VISIBLE, lista.getChildAt(0).findViewById(R.id.imgLeido).getVisibility());
        assertEquals(View.VISIBLE, lista.getChildAt(1).findViewById(R.id.imgNoLeido).getVisibility());
        // Opening a message already read does not mark it again.
        int marcas = servidor().rest.recibidas.size();
        // `marcas` is the number of requests recorded just before this second open, and
        // `recibidas(marcas)` is given that count. A mark-read POST among those requests would
        // mean the message was marked twice.
        pulsar(lista.getChildAt(0));
        siguiente();
        assertFalse(recibidas(marcas).contains("POST /mensajes/marcar-leido"));
    }

    /** Ten at a time: back from a message, the next ten join those shown. */
    @Test
    public void losMensajesSeDescarganDeDiezEnDiez() throws Exception {
        MainActivity main = inicio("Iván");
        // Ids 4 to 22 add 19 messages to the client's three, 22 in all, enough to fill two pages
        // of ten with two left over.
        for (int i = 4; i <= 22; i++) {
            servidor().almacen.mensajes.add(Almacen.mapa("idCliente", usuario.getId(), "idMensaje", i, "tipo", 1, "asunto", "Aviso " + i, "mensaje", "Texto", "isImg", 0));
        }
        menu(main, R.id.nav_mensajes);
        MensajesNotificacionActivity activity = (MensajesNotificacionActivity) siguiente();
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        // The first load stops at 10 items even though 22 exist.
        esperar(() -> lista.getAdapter().getItemCount() == 10);
        pulsar(lista.getChildAt(0));
        pulsar(siguiente(), R.id.btnAceptar);
        volver(activity);
        // Returning from a message loads the next ten, so the count reaches 20 and not 22.
        esperar(() -> lista.getAdapter().getItemCount() == 20);
        // The welcome message is still first, so the second page was appended below the first, not
        // put in its place.
        assertEquals("Bienvenido", texto(lista.getChildAt(0), R.id.txtTitulo));
    }

    /** A survey's chosen option is stored; an open question sent empty is refused before sending. */
    @Test
    public void laEncuestaRespondidaQuedaGuardada() throws Exception {
        MainActivity main = inicio("Bruno");
        RecyclerView lista = mensajes(main);
        pulsar(lista.getChildAt(1));
        DetalleMensajeNotificacionActivity encuesta = (DetalleMensajeNotificacionActivity) siguiente();
        // The option is found by the numeric view id 1001, and its label is checked before it is
        // chosen.
        RadioButton amigo = encuesta.findViewById(1001);
        assertEquals("Un amigo", amigo.getText().toString());
        pulsar(amigo);
        pulsar(encuesta, R.id.btnAceptar);
        esperar(encuesta::isFinishing);
        // The stored answer is matched by client id; it must carry message id 2 and 2 under
        // "pregunta" for the option chosen.
        Map<String, Object> respuesta = servidor().almacen.respuestasEncuesta.stream()
                .filter(r -> r.get("idCliente").equals(usuario.getId())).findFirst().get();
        assertEquals(2, respuesta.get("idMensaje"));
        assertEquals(2, respuesta.get("pregunta"));

        pulsar(lista.getChildAt(2));
        DetalleMensajeNotificacionActivity pregunta = (DetalleMensajeNotificacionActivity) siguiente();
        // The count is taken before sending, so an empty answer can be shown to add no row.
        int enviadas = servidor().almacen.respuestasEncuesta.size();
        pulsar(pregunta, R.id.btnAceptar);
        // With the open-answer field empty, the button only shows this toast and the screen stays
        // open.
        assertEquals(pregunta.getString(R.string.msg_ingrese_respuesta), toast());
        assertFalse(pregunta.isFinishing());
        assertEquals(enviadas, servidor().almacen.respuestasEncuesta.size());
        escribir(pregunta, R.id.txtRespuestaTexto, "Más taxis en la noche");
        // After text is typed, the same button sends the answer and closes the screen.
        pulsar(pregunta, R.id.btnAceptar);
        esperar(pregunta::isFinishing);
        assertTrue(servidor().almacen.respuestasEncuesta.stream().anyMatch(r -> "Más taxis en la noche".equals(r.get("respuesta"))));
    }

    /** A pushed update notice, tapped, shows over the home screen and its button opens the store page. */
    @Test
    public void elAvisoPushDeActualizarAbreLaTienda() throws Exception {
        concederPermisos();
        iniciarSesion("Carla");
        // The arguments after the message id are key/value pairs, read two at a time by `push`.
        push("0:58", "gcm.n.e", "1", "gcm.n.body", "Hay una nueva versión: actualiza la aplicación.");
        NotificationManager notificaciones = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts the notice under its fixed `NOTIFICACION_ID`, so the test waits until
        // something is posted there.
        esperar(() -> shadowOf(notificaciones).getNotification(MiFirebaseMessagingService.NOTIFICACION_ID) != null);
        Notification notificacion = shadowOf(notificaciones).getNotification(MiFirebaseMessagingService.NOTIFICACION_ID);
        assertEquals("Ktaxi", shadowOf(notificacion).getContentTitle());
        // Sending the content intent does what a tap on the notification does.
        notificacion.contentIntent.send();
        NotificacionPushActivity aviso = (NotificacionPushActivity) siguiente();
        // The home screen under it.
        assertEquals(MainActivity.class.getName(), siguienteIntent().getComponent().getClassName());
        assertEquals("Hay una nueva versión: actualiza la aplicación.", texto(aviso, R.id.txtNotificacion));
        assertEquals("Actualizar", texto(aviso, R.id.btnAceptar));
        pulsar(aviso, R.id.btnAceptar);
        Intent tienda = siguienteIntent();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // The store link is built from the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), tienda.getDataString());
        assertTrue(aviso.isFinishing());

        // A notice that asks for nothing only closes.
        push("0:59", "gcm.n.e", "1", "gcm.n.body", "Gracias por viajar con nosotros.");
        // The new notice is posted under the same id, replacing the first, so the wait compares
        // against the first `Notification` object.
        esperar(() -> shadowOf(notificaciones).getNotification(MiFirebaseMessagingService.NOTIFICACION_ID) != notificacion);
        shadowOf(notificaciones).getNotification(MiFirebaseMessagingService.NOTIFICACION_ID).contentIntent.send();
        aviso = (NotificacionPushActivity) siguiente();
        // This takes the home-screen intent started with the notice, so the null check at the end
        // sees only what the button started.
        siguienteIntent();
        assertEquals("Aceptar", texto(aviso, R.id.btnAceptar));
        pulsar(aviso, R.id.btnAceptar);
        assertTrue(aviso.isFinishing());
        // A plain notice labels its button "Aceptar", and tapping it starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * The token the app holds from Firebase reaches the server on the first home start; a push
     * for a new ride starts it, a push of another type starts nothing.
     */
    @Test
    public void elTokenLlegaAlServidorYUnPushPideUnTaxi() throws Exception {
        concederPermisos();
        usuario = iniciarSesion("Diego");
        // What onNewToken stored from Firebase's answer.
        new SesionManager(app()).saveTokenFirebase("token-77");
        // Home opens with the extra `"firtOpen"` set to true; the test then waits for the server's
        // record of this client to hold the stored token.
        abrir(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("firtOpen", true));
        esperar(() -> "token-77".equals(cliente(usuario.getId()).get("token")));

        // A push whose "T" is "2" starts no screen, and the check runs as soon as `push` returns.
        push("0:76", "T", "2");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A push with "T" set to "1" carries the ride in "f" as JSON; its keys, including
        // "referecnia", are read as they stand.
        push("0:77", "T", "1", "f", "{\"idSa\":\"1\",\"idC\":\"1\",\"idCiudad\":\"1\",\"callePrincipal\":\"Av. Amazonas\","
                + "\"calleSecundaria\":\"Colón\",\"barrio\":\"La Mariscal\",\"referecnia\":\"Edificio azul\",\"lt\":-0.2,\"lg\":-78.49}");
        MapaTaxiActivity mapa = (MapaTaxiActivity) siguiente();
        // The service started for the ride is found and driven by hand; it is destroyed at the end
        // so its lifecycle ends inside this test.
        ServiceController<BaseSolicitudService> servicio = servicioDelViaje(servicioIniciado(BaseSolicitudService.class));
        // The socket event is matched by its prefix with this client's id and by substrings,
        // including "realizadoDesde" with the value 2.
        esperar(() -> Eventos.recibidos.stream().anyMatch(e -> e.startsWith("solicitar_carrera [{\"idCliente\":" + usuario.getId() + ",")
                && e.contains("\"callePrincipal\":\"Av. Amazonas\"") && e.contains("\"realizadoDesde\":2")));
        // The map summary joins the main and secondary street with " y ".
        assertEquals("Av. Amazonas y Colón", texto(mapa, R.id.tvResumenCalles));
        servicio.destroy();
    }

    /** My code and badges are listed; a code is copied, shared through Android's sheet or Facebook's; a badge opens. */
    @Test
    public void compartoMiCodigoDeReferidoYVeoMisInsignias() throws Exception {
        MainActivity main = inicio("Elena");
        menu(main, R.id.nav_codigo_referido);
        CodigoReferidoCompartirActivity referidos = (CodigoReferidoCompartirActivity) siguiente();
        RecyclerView codigos = referidos.findViewById(R.id.recyclerView), insignias = referidos.findViewById(R.id.recyclerViewInsignias);
        // Both lists are filled asynchronously, and one row each is expected.
        esperar(() -> codigos.getChildCount() == 1 && insignias.getChildCount() == 1);
        // The code is read from the server's client record, so the asserts follow whatever code
        // the server gave.
        String codigo = (String) cliente(usuario.getId()).get("codigo");
        assertEquals("Comparte tu código", texto(referidos, R.id.tvTitulo));
        assertEquals(codigo, texto(codigos.getChildAt(0), R.id.tvCodigoReferido));

        // Tapping the row copies its code to the clipboard and confirms with a toast.
        pulsar(codigos.getChildAt(0));
        assertEquals(codigo, portapapeles());
        assertEquals(referidos.getString(R.string.msg_codigo_referido_copiado_clipboard), toast());

        pulsar(codigos.getChildAt(0).findViewById(R.id.btnCompartirCodigoReferido));
        // The share button opens a dialog, and its `txt_usuario` entry leads to Android's chooser.
        pulsar(ShadowDialog.getLatestDialog().findViewById(R.id.txt_usuario));
        Intent hoja = siguienteIntent();
        assertEquals(Intent.ACTION_CHOOSER, hoja.getAction());
        Intent envio = hoja.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // The shared text carries the code as the referrer parameter followed by a newline, and it
        // ends with the sign-up phrase and the code.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("&referrer=" + codigo + "\n"));
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).endsWith("REGÍSTRATE CON ESTE CÓDIGO: " + codigo));

        pulsar(codigos.getChildAt(0).findViewById(R.id.btnCompartirCodigoReferidoFb));
        // The Facebook button starts the Facebook SDK's activity instead of the chooser.
        assertEquals(FacebookActivity.class.getName(), siguienteIntent().getComponent().getClassName());

        pulsar(insignias.getChildAt(0));
        DetalleInsigniaActivity insignia = (DetalleInsigniaActivity) siguiente();
        // A new client has referred nobody, so the badge reads zero.
        assertEquals("0 Amigos referidos", texto(insignia, R.id.tvTitulo));
        assertEquals("Has referido a 0 amigos.", texto(insignia, R.id.tvMensaje));

        // A server that no longer knows the client: its answer is shown and no code is offered.
        servidor().almacen.clientes.remove(cliente(usuario.getId()));
        // Asking for the code again after the server lost the client shows the server's message as
        // a toast.
        shadowOf(referidos).clickMenuItem(R.id.menu_obtener_codigo);
        esperar(() -> "Cliente no encontrado.".equals(toast()));
        // With no code, the code block is hidden and the no-code text is shown instead.
        assertEquals(View.GONE, referidos.findViewById(R.id.llCodigos).getVisibility());
        assertEquals(referidos.getString(R.string.str_descripcion_sin_codigo_referido), texto(referidos, R.id.tvSinCodigo));
    }

    /** The city's events and places by type; an item's detail, its map, and both marked as seen. */
    @Test
    public void veoLosEventosYLugaresDeMiCiudad() throws Exception {
        MainActivity main = inicio("Fabián");
        menu(main, R.id.nav_eventos_lugares);
        ComponentesActivity componentes = (ComponentesActivity) siguiente();
        assertEquals("Eventos y lugares", componentes.getTitle().toString());
        TabLayout tipos = componentes.findViewById(R.id.tabLayout);
        RecyclerView lista = componentes.findViewById(R.id.my_recycler_view);
        // Two type tabs and one item in the first tab are expected once loading ends.
        esperar(() -> tipos.getTabCount() == 2 && lista.getChildCount() == 1);
        assertEquals("Eventos", tipos.getTabAt(0).getText().toString());
        assertEquals("Concierto en La Carolina", texto(lista.getChildAt(0), R.id.txtTitulo));
        // Listing the first tab reports its items as seen, with profile 1 and the ids as the
        // string "[1]".
        esperar(() -> servidor().almacen.componentesLeidos.stream().anyMatch(l -> l.get("idCliente").equals(usuario.getId())
                && l.get("idPerfil").equals(1) && "[1]".equals(l.get("componentes"))));

        // Selecting the second tab reloads the list with that type's items.
        tipos.getTabAt(1).select();
        esperar(() -> lista.getChildCount() == 1 && "Centro Histórico".equals(texto(lista.getChildAt(0), R.id.txtTitulo)));
        pulsar(lista.getChildAt(0));
        DetalleComponenteActivity detalle = (DetalleComponenteActivity) siguiente();
        assertEquals("Iglesias, plazas y museos coloniales.", texto(detalle, R.id.txtDescripcion));
        // Opening the detail reports the item as seen with profile 2, type 2 and ids "[2]".
        esperar(() -> servidor().almacen.componentesLeidos.stream().anyMatch(l -> l.get("idCliente").equals(usuario.getId())
                && l.get("idPerfil").equals(2) && l.get("tipo").equals(2) && "[2]".equals(l.get("componentes"))));
        pulsar(detalle, R.id.txtVerMapa);
        Intent mapa = siguienteIntent();
        // The map button asks Google Maps for navigation to the place's coordinates, with the
        // package set explicitly.
        assertEquals("google.navigation:q=-0.2201,-78.5123", mapa.getDataString());
        assertEquals("com.google.android.apps.maps", mapa.getPackage());

        // Without a connection the drawer only says so.
        conectarse(null);
        // With no network the drawer item shows the offline toast instead of opening the screen.
        menu(main, R.id.nav_eventos_lugares);
        assertEquals(main.getString(R.string.msg_sin_conexcion_internet), toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Help by category; an answer is rated once, and the rating stays when it is opened again. */
    @Test
    public void laAyudaMuestraLaRespuestaYSeCalificaUnaVez() throws Exception {
        MainActivity main = inicio("Gloria");
        menu(main, R.id.nav_ayuda);
        AyudaActivity ayuda = (AyudaActivity) siguiente();
        ListView categorias = ayuda.findViewById(R.id.list);
        // Two help categories are expected.
        esperar(() -> categorias.getChildCount() == 2);
        assertEquals("Solicitudes", texto(categorias.getChildAt(0), R.id.txtNameCategory));
        // Tapping a category's `lista` view shows its questions in the nested list of that same
        // row.
        pulsar(categorias.getChildAt(0).findViewById(R.id.lista));
        RecyclerView preguntas = categorias.getChildAt(0).findViewById(R.id.card_recycler_view);
        esperar(() -> preguntas.getChildCount() == 2);
        assertEquals("¿Cómo cancelo una solicitud?", texto(preguntas.getChildAt(1), R.id.txtSubCategory));
        pulsar(preguntas.getChildAt(1).findViewById(R.id.txtSubCategory));
        DetalleAyudaActivity respuesta = (DetalleAyudaActivity) siguiente();
        // The answer text arrives asynchronously, so the test waits for it to start loading before
        // rating.
        esperar(() -> texto(respuesta, R.id.txtDescConsult).startsWith("Mantén pulsado"));
        // The happy face sends the vote, and the server's reply comes back as a toast.
        pulsar(respuesta, R.id.btnFaceHappy);
        esperar(() -> "Gracias por calificar la respuesta.".equals(toast()));
        // The other face, tapped after the vote, sends nothing.
        int votos = servidor().almacen.calificacionesAyuda.size();
        pulsar(respuesta, R.id.btnFaceBad);
        assertEquals(votos, servidor().almacen.calificacionesAyuda.size());
        // The stored vote names answer 2 and has the value 2.
        assertTrue(servidor().almacen.calificacionesAyuda.stream().anyMatch(c -> c.get("idCliente").equals(usuario.getId())
                && c.get("idAc").equals(2) && c.get("calificacion").equals(2)));

        // Reopening the same question shows the earlier rating, so the bad face still adds no
        // vote.
        pulsar(preguntas.getChildAt(1).findViewById(R.id.txtSubCategory));
        DetalleAyudaActivity otraVez = (DetalleAyudaActivity) siguiente();
        esperar(() -> texto(otraVez, R.id.txtDescConsult).startsWith("Mantén pulsado"));
        pulsar(otraVez, R.id.btnFaceBad);
        assertEquals(votos, servidor().almacen.calificacionesAyuda.size());
    }

    /** The agenda service lists the directory nearest the map; an entry is called, and WhatsApp needs its app. */
    @Test
    public void laAgendaListaElDirectorioYSeContactaUnaEntrada() throws Exception {
        MainActivity main = inicio("Hugo");
        RecyclerView servicios = main.getServiciosPicker();
        for (int i = 0; i < servicios.getChildCount(); i++) {
            // The carousel row labelled "Directorio" is found by its text, and its container is
            // tapped.
            if ("Directorio".equals(texto(servicios.getChildAt(i), R.id.city_name))) pulsar(servicios.getChildAt(i).findViewById(R.id.container));
        }
        // The carousel scrolls to the service.
        pasar(3000);
        // Once the scroll ends, the current service is the directory.
        assertEquals("Directorio", main.getServicioActual().getnS());
        RecyclerView agenda = main.getFormView().getRecyclerViewAgenda();
        // Two directory entries are expected once the agenda loads.
        esperar(() -> agenda.getChildCount() == 2);
        assertEquals("Farmacia Central Atención las 24 horas", texto(agenda.getChildAt(0), R.id.txt_nombre));
        RecyclerView farmacia = agenda.getChildAt(0).findViewById(R.id.recyclerContacto), fogon = agenda.getChildAt(1).findViewById(R.id.recyclerContacto);
        // The pharmacy's contact shows no WhatsApp option.
        assertEquals(View.GONE, farmacia.getChildAt(0).findViewById(R.id.cont_whatsapp).getVisibility());
        // Calling opens the dialer with the number as a `tel:` URI and does not place the call.
        pulsar(farmacia.getChildAt(0).findViewById(R.id.cont_llamar));
        Intent llamada = siguienteIntent();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:022500100", llamada.getDataString());
        // The call is reported for contact 1 with type 1; the WhatsApp attempt below reports type
        // 2.
        esperar(() -> servidor().almacen.agendaLeida.stream().anyMatch(l -> l.get("idCliente").equals(usuario.getId())
                && l.get("idAgendaContacto").equals(1) && l.get("tipo").equals(1)));

        // WhatsApp is not installed on this phone: the app says so, and the contact still counts.
        pulsar(fogon.getChildAt(0).findViewById(R.id.cont_whatsapp));
        // The toast is the only result, and no activity starts.
        assertEquals("No tiene Whatsapp instalado", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        esperar(() -> servidor().almacen.agendaLeida.stream().anyMatch(l -> l.get("idCliente").equals(usuario.getId())
                && l.get("idAgendaContacto").equals(2) && l.get("tipo").equals(2)));
    }

    /** A logged-in device's home on the osmdroid map of Quito. */
    private MainActivity inicio(String nombres) throws Exception {
        concederPermisos();
        // The user is kept in `usuario` so the tests can match server rows to it.
        usuario = iniciarSesion(nombres);
        return inicioEnQuito();
    }

    /**
     * Opens the message screen from the drawer and waits for exactly three rows, the messages a
     * new client has, so it cannot serve a test that adds more.
     */
    private static RecyclerView mensajes(MainActivity main) throws Exception {
        menu(main, R.id.nav_mensajes);
        MensajesNotificacionActivity activity = (MensajesNotificacionActivity) siguiente();
        RecyclerView lista = activity.findViewById(R.id.my_recycler_view);
        esperar(() -> lista.getChildCount() == 3);
        return lista;
    }

    /** Firebase's servers deliver a push: Google Play services broadcasts it to the SDK's receiver, which starts the app's service. */
    private static void push(String id, String... datos) throws Exception {
        // Builds the receive broadcast addressed to this app's package, with a message id and a
        // sender.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("google.message_id", id).putExtra("from", "000000000000");
        // The pairs are consumed two at a time; an odd count would throw
        // `ArrayIndexOutOfBoundsException` on the last key.
        for (int i = 0; i < datos.length; i += 2) push.putExtra(datos[i], datos[i + 1]);
        app().sendBroadcast(push);
        // Robolectric only records started services, so the intent the broadcast started is found
        // and the messaging service is created and started by hand with it.
        MiFirebaseMessagingService servicio = Robolectric.buildService(MiFirebaseMessagingService.class,
                servicioIniciado(MiFirebaseMessagingService.class)).create().startCommand(0, 1).get();
        // The SDK stops the service once the message is handled.
        esperar(() -> shadowOf(servicio).isStoppedBySelf());
    }

    /**
     * Takes started-service intents one at a time until one names the given class. Intents for
     * other classes taken on the way are dropped.
     */
    private static Intent servicioIniciado(Class<?> clase) throws Exception {
        // A one-element array lets the lambda store the intent it found.
        Intent[] intent = {null};
        esperar(() -> (intent[0] = shadowOf(app()).getNextStartedService()) != null && intent[0].getComponent() != null
                && intent[0].getComponent().getClassName().equals(clase.getName()));
        return intent[0];
    }
}
