// Part of the backend stand-in: the simulated driver (socket.io side) of one ride or order, whose
// steps go to the app as en_respuesta_solicitud / en_ / cliente_escucha_mensaje. What he does
// follows the request the app sent: referenciaCliente (or the order text) containing "cancelar"
// makes him cancel (7) one step after taking it, "sin respuesta" makes nobody answer (the app's
// own countdown expires); a ride with lCfn valor 2 (the user picks the driver) gets two bids.
// The drivers are the store's taxis of the request's city. A ride paid with a voucher (idPago of the
// store's payment method of type 1) gets the voucher charge prompt {idS, estadoPago, c} once it
// reaches the drivers; an accepted ride gets the taxi's position (state 12) while it comes.
package servidor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static servidor.Eventos.mapa;

public class ConductorSimulado {

    /** Milliseconds between the driver's steps; tests may lower it. */
    public static volatile long PASO_MS = 1000;

    private static final ScheduledExecutorService reloj = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "conductor-simulado");
        t.setDaemon(true);
        return t;
    });
    private static final String FECHA = "dd/MM/yyyy-HH:mm:ss";

    final int id;
    final int idUsuario;
    final boolean pedido;
    private final Map<String, Object> solicitud;
    private final String chat, textoPedido;
    private final boolean cancelar, sinRespuesta, puja, voucher;
    /** The drivers who may take it (Almacen.taxis of the city). */
    private final List<Map<String, Object>> taxis;
    /** Where the user waits (an order's pickup point). */
    private final double latitud, longitud;
    int estado;
    boolean activo = true;
    /** idVehiculo of the driver attending, 0 while none; also his user id. */
    int vehiculo;
    private long asignadoEn;
    private int mensajes;

    ConductorSimulado(int id, int idUsuario, boolean pedido, Map<String, Object> solicitud) {
        this.id = id;
        this.idUsuario = idUsuario;
        this.pedido = pedido;
        this.solicitud = solicitud;
        // The drivers' phones take text and voice (chat mode 2) unless the request asks for no chat (0).
        chat = "0".equals(String.valueOf(solicitud.get("chat"))) ? "0" : "2";
        textoPedido = (String) solicitud.get("pedido");
        String pide = (solicitud.get("referenciaCliente") + " " + textoPedido).toLowerCase();
        cancelar = pide.contains("cancelar");
        sinRespuesta = pide.contains("sin respuesta");
        List<?> configuraciones = (List<?>) solicitud.get("lCfn");
        puja = !pedido && configuraciones != null && !configuraciones.isEmpty()
                && "2".equals(String.valueOf(((Map<?, ?>) configuraciones.get(0)).get("valor")));
        Almacen almacen = Servidor.iniciar().almacen;
        voucher = almacen.formasPago.stream().anyMatch(f -> Eventos.entero(f.get("t")) == 1
                && String.valueOf(f.get("i")).equals(String.valueOf(solicitud.get("idPago"))));
        List<Map<String, Object>> deLaCiudad = almacen.taxis.stream()
                .filter(t -> String.valueOf(t.get("idCiudad")).equals(String.valueOf(solicitud.get("ciudad")))).collect(Collectors.toList());
        taxis = deLaCiudad.size() >= 2 ? deLaCiudad : almacen.taxis;
        latitud = numero(solicitud.containsKey("latitudEncomienda") ? solicitud.get("latitudEncomienda") : solicitud.get("latitud"));
        longitud = numero(solicitud.containsKey("longitudEncomienda") ? solicitud.get("longitudEncomienda") : solicitud.get("longitud"));
    }

    /** notifica_solicitud / notificar_pedido: the request reached the drivers. */
    synchronized void notificado() {
        if (sinRespuesta || estado != 0) return;
        estado = 1;
        if (pedido) {
            paso(1, () -> asignar(1, 2));
        } else if (puja) {
            paso(1, () -> enviarEstado(1));
            paso(2, () -> ofertar(1));
            paso(3, () -> ofertar(2));
        } else {
            paso(1, () -> {
                enviarEstado(1);
                if (voucher) Eventos.enviar(idUsuario, "en_respuesta_solicitud", mapa("idS", id, "estadoPago", 1, "c", 2.5));
            });
            paso(2, () -> enviarEstado(2));
            paso(3, () -> asignar(1, 4));
        }
    }

    /** confirmar_tiempo: the user took the offered time; the ack is 5, or the state that ended it. */
    synchronized int tiempoConfirmado() {
        if (estado == 4) {
            estado = 5;
            hastaAbordo();
        }
        return estado == 7 ? 7 : 5;
    }

    /** elegir_conductor: the user picked a bid. */
    synchronized void elegido(int idVehiculo) {
        if (estado != 1) return;
        vehiculo = idVehiculo;
        asignadoEn = System.currentTimeMillis();
        estado = 5;
        if (cancelar) paso(1, () -> enviarEstado(7));
        hastaAbordo();
    }

    /** confirmar_pedido: the user took the price; the driver buys or collects and delivers. */
    synchronized void precioAceptado() {
        if (estado != 2 || cancelar) return;
        estado = 3;
        for (int e = 3; e <= 6; e++) {
            int siguiente = e;
            paso(e - 2, () -> enviarEstado(siguiente));
        }
    }

    synchronized void abordado() {
        estado = 9;
    }

    synchronized void finalizado() {
        if (!pedido) estado = 10;
        activo = false;
    }

    /** The finished ride as the client's history entry (ItemHistorialSolicitud), at the fare the driver offered. */
    synchronized Map<String, Object> historial() {
        Calendar hoy = Calendar.getInstance();
        return mapa("idSolicitud", id, "idCliente", idUsuario, "idCiudad", solicitud.get("ciudad"), "latitud", latitud, "longitud", longitud,
                "callePrincipal", solicitud.get("callePrincipal"), "calleSecundaria", solicitud.get("calleSecundaria"),
                "barrioCliente", solicitud.get("barrioCliente"), "referenciaCliente", solicitud.get("referenciaCliente"),
                "fecha", new SimpleDateFormat("yyyy-MM-dd").format(hoy.getTime()), "hora", new SimpleDateFormat("HH:mm").format(hoy.getTime()),
                "dia", hoy.get(Calendar.DAY_OF_MONTH), "mes", hoy.get(Calendar.MONTH) + 1, "anio", hoy.get(Calendar.YEAR),
                "costo", 2.5, "moneda", "USD", "tipo", 0);
    }

    synchronized void cancelado() {
        activo = false;
    }

    /** A chat line from the user (null: an audio); the driver answers one step later. Returns its chat id. */
    synchronized int mensaje(String texto) {
        int idChat = id * 100 + ++mensajes;
        String respuesta = texto == null ? "Recibi tu audio, voy en camino" : "Recibido: " + texto;
        paso(1, () -> Eventos.enviar(idUsuario, "cliente_escucha_mensaje",
                pedido ? mapa("message", respuesta, "idChatPedido", idChat) : mapa("message", respuesta)));
        return idChat;
    }

    /** consultar_localizacion_ack: the taxi comes from about 900 m north and reaches the user in three steps. */
    synchronized Map<String, Object> posicion() {
        return mapa("datosSolicitud", punto());
    }

    private Map<String, Object> punto() {
        double falta = Math.max(0, 1 - (System.currentTimeMillis() - asignadoEn) / (3.0 * PASO_MS));
        return mapa("latitud", latitud + 0.008 * falta, "longitud", longitud, "d", 180, "tv", 1,
                "fecha", new SimpleDateFormat(FECHA).format(new Date()));
    }

    /** consultar_pedido while this request runs. */
    synchronized Map<String, Object> consulta() {
        Map<String, Object> m = mensajeEstado(estado);
        m.put("estado", estado);
        return m;
    }

    private void hastaAbordo() {
        if (cancelar) return;
        for (int n = 1; n <= 2; n++) {
            paso(n, () -> {
                if (estado == 5) {
                    Map<String, Object> d = punto();
                    d.putAll(mapa("idSolicitud", id, "estado", 12));
                    Eventos.enviar(idUsuario, "en_respuesta_solicitud", mapa("datosSolicitud", d));
                }
            });
        }
        paso(3, () -> {
            if (estado == 5) enviarEstado(9);
        });
    }

    /** Driver k (1 or 2) takes the request, reaching state e (4: time offer, 2: order price). */
    private void asignar(int k, int e) {
        vehiculo = id * 10 + k;
        asignadoEn = System.currentTimeMillis();
        enviarEstado(e);
        if (cancelar) paso(1, () -> enviarEstado(7));
    }

    private void enviarEstado(int e) {
        estado = e;
        Eventos.enviar(idUsuario, "en_respuesta_solicitud", mensajeEstado(e));
        if (e == 7) activo = false;
    }

    private Map<String, Object> mensajeEstado(int e) {
        Map<String, Object> d = mapa(pedido ? "idPedido" : "idSolicitud", id, "estado", e, "latitud", latitud,
                "longitud", longitud, "chat", chat, "empresa", taxis.get(0).get("empresa"));
        if (pedido) {
            d.put("precio", 4.5);
            d.put("pedido", textoPedido);
        }
        if (e == 4 && !pedido) {
            d.put("tiempo", 3);
            d.put("Costo", 2.5);
        }
        Map<String, Object> m = mapa("datosSolicitud", d);
        if (vehiculo > 0) {
            d.putAll(taxis.get(vehiculo % 10 - 1));
            d.putAll(mapa("idVehiculo", vehiculo, "tv", 1));
            m.put("username", String.valueOf(vehiculo));
            m.put("pin", "4821");
        }
        return m;
    }

    /** en_ {T:1, puja}: driver k offers to take the ride. */
    private void ofertar(int n) {
        int v = id * 10 + n, k = n - 1;
        Map<String, Object> t = taxis.get(k);
        Eventos.enviar(idUsuario, "en_", mapa("T", 1, "puja", mapa("idUsuario", v, "idVehiculo", v,
                "nombres", t.get("nombreConductor"), "apellidos", t.get("apellidoConductor"), "telefono", t.get("telefono"),
                "imagen", t.get("imagen"), "empresa", t.get("empresa"), "placa", t.get("placa"), "regMunicipal", t.get("reg"),
                "unidad", t.get("numUnidad"), "pin", "4821", "costo", 2.5 + k, "distancia", 1.2 + k, "tiempo", 3 + k, "puja", 30,
                "info", mapa("imagen", t.get("imgVehiculo"), "marca", t.get("marca"), "modelo", t.get("modelo"), "color", t.get("color"),
                        "calificacion", 1.0))));
    }

    private void paso(int n, Runnable r) {
        reloj.schedule(() -> {
            synchronized (this) {
                if (activo) r.run();
            }
        }, n * PASO_MS, TimeUnit.MILLISECONDS);
    }

    private static double numero(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }
}
