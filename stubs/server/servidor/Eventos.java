// Part of the backend stand-in: the socket.io side. Answers every event the app emits, with acks
// shaped as the app reads them, and hands each ride or order to its own ConductorSimulado. A client
// the store marks blocked (estado 2) is refused when his request is to reach the drivers.
package servidor;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class Eventos {

    interface Manejador {
        Object atender(SocketIOClient cliente, List<Object> args);
    }

    /** Every event that reached a handler, as "name [args as JSON]", for tests that check what was sent. */
    public static final List<String> recibidos = Collections.synchronizedList(new ArrayList<>());

    private static final Map<Integer, SocketIOClient> usuarios = new ConcurrentHashMap<>();
    private static final Map<Integer, ConductorSimulado> viajes = new ConcurrentHashMap<>();
    private static final AtomicInteger ultimoId = new AtomicInteger(1000);
    private static final Gson gson = new Gson();

    static void registrar(Servidor s) {
        SocketIOServer io = s.socketIo();
        on(io, "agregar_usuario_android2", (c, a) -> {
            c.set("idUsuario", entero(a.get(0)));
            usuarios.put(entero(a.get(0)), c);
            return null;
        });
        on(io, "consultar_pedido", (c, a) -> {
            for (ConductorSimulado v : viajes.values()) {
                if (v.activo && v.idUsuario == entero(a.get(0))) return v.consulta();
            }
            return mapa("estado", -1);
        });
        // rides
        on(io, "solicitar_carrera", (c, a) -> nuevo(c, a, false).id);
        on(io, "notifica_solicitud", (c, a) -> notificar(s, a.get(0), 2, 0));
        on(io, "registrar_nota_voucher", (c, a) -> con(((Map<?, ?>) a.get(0)).get("is"), v -> v.nota((Map<?, ?>) a.get(0)), mapa("estado", 1)));
        on(io, "confirmar_tiempo", (c, a) -> {
            ConductorSimulado v = viaje(a.get(1));
            return v == null ? 8 : v.tiempoConfirmado();
        });
        on(io, "elegir_conductor", (c, a) -> con(a.get(1), v -> v.elegido(entero(((Map<?, ?>) a.get(1)).get("idVehiculo"))), mapa("estado", 5)));
        on(io, "rechazar_conductor", (c, a) -> con(a.get(1), v -> v.rechazado(entero(((Map<?, ?>) a.get(1)).get("idVehiculo"))), mapa("en", 1)));
        on(io, "abordar_vehiculo", (c, a) -> con(a.get(1), ConductorSimulado::abordado, mapa("estado", 9)));
        on(io, "consultar_localizacion_ack", (c, a) -> {
            int vehiculo = entero(((Map<?, ?>) a.get(0)).get("idVehiculo"));
            for (ConductorSimulado v : viajes.values()) {
                if (v.activo && v.vehiculo == vehiculo) return v.posicion();
            }
            return mapa();
        });
        on(io, "cancelar_carrera", (c, a) -> con(a.get(1), ConductorSimulado::cancelado, 1));
        on(io, "finalizar_solicitud", (c, a) -> {
            ConductorSimulado v = viaje(a.get(1));
            return v == null ? mapa("en", 0) : v.finalizado((Map<?, ?>) a.get(1));
        });
        on(io, "cliente_acepta_pago_vaucher", (c, a) -> con(a.get(1), v -> v.cobroAceptado(((Map<?, ?>) a.get(1)).get("idC")), mapa("estado", 1)));
        on(io, "obtener_url_ktaxi", (c, a) -> mapa("estado", 1, "url", s.url() + "compartir/" + ((Map<?, ?>) a.get(0)).get("idSolicitud"),
                "m", "Sigue mi viaje en tiempo real"));
        // orders
        on(io, "solicitar_pedido", (c, a) -> mapa("idPedido", nuevo(c, a, true).id));
        on(io, "notificar_pedido", (c, a) -> notificar(s, a.get(0), -1, 1));
        on(io, "confirmar_pedido", (c, a) -> con(a.get(1), ConductorSimulado::precioAceptado, mapa("estado", 3)));
        on(io, "confirma_recepcionp_a_operador", (c, a) -> mapa("estado", 1));
        on(io, "cancelar_pedido", (c, a) -> con(a.get(1), ConductorSimulado::cancelado, mapa("estado", 1)));
        on(io, "finalizar_pedido", (c, a) -> con(a.get(1), v -> v.finalizado((Map<?, ?>) a.get(1)), mapa("estado", 1)));
        // chat
        on(io, "cliente_envia_mensaje", (c, a) -> con(a.get(0), v -> v.mensaje((String) a.get(2)), mapa("estado", 1)));
        on(io, "enviar_mensaje_operador", (c, a) -> {
            ConductorSimulado v = viaje(a.get(0));
            return mapa("idChatPedido", v == null ? -1 : v.mensaje((String) ((Map<?, ?>) a.get(0)).get("mensaje")));
        });
        on(io, "cliente_envia_audio", (c, a) -> con(a.get(0), v -> v.mensaje(null), mapa("estado", 1)), Object.class, byte[].class);
        on(io, "notificar_lectura_chat", (c, a) -> mapa("estado", 1));
    }

    /** The card form of the payment provider is done: tells the user's open screen (en_paymentez {T:1}). */
    public static void tarjetaAgregada(int idUsuario) {
        enviar(idUsuario, "en_paymentez", mapa("T", 1));
    }

    static void enviar(int idUsuario, String evento, Object datos) {
        SocketIOClient cliente = usuarios.get(idUsuario);
        if (cliente != null) cliente.sendEvent(evento, datos);
    }

    @SuppressWarnings("unchecked")
    private static ConductorSimulado nuevo(SocketIOClient c, List<Object> a, boolean pedido) {
        Map<String, Object> solicitud = (Map<String, Object>) a.get(0);
        Integer usuario = c.get("idUsuario");
        if (usuario == null) {
            usuario = entero(solicitud.get("idCliente"));
            usuarios.put(usuario, c);
        }
        // A user has one request at a time: a new one ends the drivers of the earlier ones.
        for (ConductorSimulado v : viajes.values()) {
            if (v.idUsuario == usuario) v.cancelado();
        }
        ConductorSimulado v = new ConductorSimulado(ultimoId.incrementAndGet(), usuario, pedido, solicitud);
        viajes.put(v.id, v);
        return v;
    }

    /** notifica_solicitud / notificar_pedido: the drivers hear of the request unless the store marks its client blocked (ack estado bloqueado). */
    private static Map<String, Object> notificar(Servidor s, Object arg, int bloqueado, int ack) {
        ConductorSimulado v = viaje(arg);
        Map<String, Object> cliente = v == null ? null : s.almacen.clientes.stream().filter(x -> Api.igual(x.get("id"), v.idUsuario)).findFirst().orElse(null);
        if (cliente != null && Api.igual(cliente.get("estado"), 2)) {
            v.cancelado();
            return mapa("estado", bloqueado, "mensaje", cliente.getOrDefault("mensaje", "Tu cuenta está bloqueada. Comunícate con nosotros."));
        }
        if (v != null) v.notificado();
        return mapa("estado", ack);
    }

    /** The request an event names: a plain id, or a JSON object with idSolicitud, idPedido or idS. */
    private static ConductorSimulado viaje(Object arg) {
        if (arg instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) arg;
            arg = m.containsKey("idSolicitud") ? m.get("idSolicitud") : m.containsKey("idPedido") ? m.get("idPedido") : m.get("idS");
        }
        return arg == null ? null : viajes.get(entero(arg));
    }

    private static Object con(Object arg, Consumer<ConductorSimulado> accion, Object ack) {
        ConductorSimulado v = viaje(arg);
        if (v != null) accion.accept(v);
        return ack;
    }

    private static void on(SocketIOServer io, String evento, Manejador m, Class<?>... tipos) {
        io.addMultiTypeEventListener(evento, (cliente, datos, ack) -> {
            recibidos.add(evento + " " + gson.toJson(datos.getArgs()));
            Object respuesta = m.atender(cliente, datos.getArgs());
            if (respuesta != null && ack.isAckRequested()) ack.sendAckData(respuesta);
        }, tipos.length > 0 ? tipos : new Class<?>[]{Object.class, Object.class, Object.class});
    }

    static int entero(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    static Map<String, Object> mapa(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }
}
