// Part of the backend stand-in: the simulated driver (socket.io side) of one ride or order, whose
// steps go to the app as en_respuesta_solicitud / en_ / cliente_escucha_mensaje. What he does
// follows the request the app sent and the store. The drivers are the store's taxis of the request's
// city, nearest first; a city with none leaves the request unanswered. The offered time is the
// nearest one's drive to the pickup; the fare (time offer, voucher prompt, order price, history) is
// the city's tariff for the ride's distance (pickup to destination, when it has one). Any text of
// the pickup the user typed (streets, barrio, reference) or the order text containing "cancelar"
// makes him cancel (7) one step after taking it, "sin respuesta" makes nobody answer (the app's own
// countdown expires); a ride with lCfn valor 2 (the user picks the driver) gets a bid from each of
// the two nearest drivers, their approach added to the fare. A ride paid with a voucher (idPago of the
// store's payment method of type 1) gets the voucher charge prompt {idS, estadoPago 1, c} once it
// reaches the drivers; the accepted charge is reported in process (estadoPago 5), and once the user
// is aboard, paid (6) when the voucher's credit covers it, or a problem (7) when it doesn't.
// An accepted ride gets the taxi's position (state 12) while it comes.
package servidor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
    /** The request as the store keeps it (Almacen.solicitudes). */
    private final Map<String, Object> solicitud;
    private final Almacen almacen;
    private final Map<String, Object> ciudad;
    private final String chat, textoPedido;
    private final boolean cancelar, sinRespuesta, puja, voucher;
    /** The drivers who may take it (Almacen.taxis of the city), nearest first. */
    private final List<Map<String, Object>> taxis;
    /** Where the user waits (an order's pickup point). */
    private final double latitud, longitud;
    /** The fare: the city's tariff for the ride's distance. */
    private final double costo;
    private final List<Object> ofertas = new ArrayList<>();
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
        almacen = Servidor.iniciar().almacen;
        solicitud.put("idSolicitud", id);
        solicitud.put("ofertas", ofertas);
        almacen.solicitudes.add(solicitud);
        // The drivers' phones take text and voice (chat mode 2) unless the request asks for no chat (0).
        chat = "0".equals(String.valueOf(solicitud.get("chat"))) ? "0" : "2";
        textoPedido = (String) solicitud.get("pedido");
        String pide = Stream.of("callePrincipal", "calleSecundaria", "barrioCliente", "referenciaCliente", "pedido")
                .map(k -> String.valueOf(solicitud.get(k))).collect(Collectors.joining(" ")).toLowerCase();
        List<?> configuraciones = (List<?>) solicitud.get("lCfn");
        puja = !pedido && configuraciones != null && !configuraciones.isEmpty()
                && "2".equals(String.valueOf(((Map<?, ?>) configuraciones.get(0)).get("valor")));
        voucher = almacen.formasPago.stream().anyMatch(f -> Eventos.entero(f.get("t")) == 1 && Api.igual(f.get("i"), solicitud.get("idPago")));
        // An order's pickup goes under the "Encomienda" keys, its delivery point under the main ones.
        boolean encomienda = solicitud.containsKey("latitudEncomienda");
        latitud = numero(encomienda ? solicitud.get("latitudEncomienda") : solicitud.get("latitud"));
        longitud = numero(encomienda ? solicitud.get("longitudEncomienda") : solicitud.get("longitud"));
        ciudad = almacen.ciudades.stream().filter(c -> Api.igual(c.get("idCiudad"), solicitud.get("ciudad"))).findFirst().orElse(null);
        taxis = almacen.taxis.stream().filter(t -> Api.igual(t.get("idCiudad"), solicitud.get("ciudad")))
                .sorted(Comparator.comparingDouble(this::distancia)).collect(Collectors.toList());
        cancelar = pide.contains("cancelar");
        sinRespuesta = pide.contains("sin respuesta") || taxis.isEmpty();
        List<?> destinos = (List<?>) solicitud.get("lD");
        Map<?, ?> destino = destinos == null || destinos.isEmpty() ? null : (Map<?, ?>) destinos.get(0);
        double km = encomienda ? Api.km(latitud, longitud, numero(solicitud.get("latitud")), numero(solicitud.get("longitud")))
                : destino == null ? 0 : Api.km(latitud, longitud, numero(destino.get("ltD")), numero(destino.get("lgD")));
        costo = Api.tarifa(ciudad, km);
    }

    /** notifica_solicitud / notificar_pedido: the request reached the drivers. */
    synchronized void notificado() {
        if (sinRespuesta || estado != 0) return;
        estado = 1;
        if (pedido) {
            paso(1, () -> asignar(1, 2));
        } else if (puja) {
            paso(1, () -> enviarEstado(1));
            for (int n = 1; n <= Math.min(2, taxis.size()); n++) {
                int k = n;
                paso(n + 1, () -> ofertar(k));
            }
        } else {
            paso(1, () -> {
                enviarEstado(1);
                if (voucher) pago(1);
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

    /** elegir_conductor: the user picked a bid still standing. */
    synchronized void elegido(int idVehiculo) {
        if (estado != 1 || !ofertas.contains(idVehiculo)) return;
        vehiculo = idVehiculo;
        asignadoEn = System.currentTimeMillis();
        estado = 5;
        if (cancelar) paso(1, () -> enviarEstado(7));
        hastaAbordo();
    }

    /** rechazar_conductor: the user turned a bid down; it leaves the ride's offers. */
    synchronized void rechazado(int idVehiculo) {
        ofertas.remove((Object) idVehiculo);
    }

    /** cliente_acepta_pago_vaucher: the client took the charge on his voucher (idC); it is kept with the ride. */
    synchronized void cobroAceptado(Object idCredito) {
        solicitud.put("cobro", costo);
        solicitud.put("idCredito", idCredito);
        pago(5);
    }

    /** registrar_nota_voucher: the voucher's note (nt, origen, destino, opcional) is kept with the ride. */
    synchronized void nota(Map<?, ?> nota) {
        solicitud.put("nota", nota);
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

    /** abordar_vehiculo: the user is aboard; a ride charged to a voucher is paid at the destination. */
    synchronized void abordado() {
        estado = 9;
        if (solicitud.containsKey("cobro")) paso(1, this::cobrar);
    }

    /**
     * finalizar_solicitud / finalizar_pedido: the rating (valoracion, observacion) is kept with the ride and
     * in the client's history. The ack offers a reminder (en 1, read by the app's home screen) when the
     * client had finished an earlier ride from about the same pickup (200 m), en 0 otherwise.
     */
    synchronized Map<String, Object> finalizado(Map<?, ?> datos) {
        solicitud.put("valoracion", datos.get("valoracion"));
        solicitud.put("observacion", datos.get("observacion"));
        boolean repetido = !pedido && almacen.historial.stream().anyMatch(h -> Api.igual(h.get("idCliente"), idUsuario)
                && !Api.igual(h.get("idSolicitud"), id) && Api.km(latitud, longitud, numero(h.get("latitud")), numero(h.get("longitud"))) < 0.2);
        Map<String, Object> viaje = almacen.historial.stream().filter(h -> Api.igual(h.get("idSolicitud"), id)).findFirst().orElse(null);
        if (viaje == null && activo && !pedido) almacen.historial.add(viaje = historial());
        if (viaje != null) viaje.putAll(mapa("valoracion", datos.get("valoracion"), "observacion", datos.get("observacion")));
        if (!pedido) estado = 10;
        activo = false;
        if (!repetido) return mapa("en", 0);
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DAY_OF_MONTH, 1);
        return mapa("en", 1, "m", "¿Deseas que te recordemos pedir un taxi aquí mañana a las "
                + new SimpleDateFormat("HH:mm").format(manana.getTime()) + "?", "fecha", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(manana.getTime()));
    }

    /** The finished ride as the client's history entry (ItemHistorialSolicitud), at the ride's fare. */
    private Map<String, Object> historial() {
        Calendar hoy = Calendar.getInstance();
        return mapa("idSolicitud", id, "idCliente", idUsuario, "idCiudad", solicitud.get("ciudad"), "latitud", latitud, "longitud", longitud,
                "callePrincipal", solicitud.get("callePrincipal"), "calleSecundaria", solicitud.get("calleSecundaria"),
                "barrioCliente", solicitud.get("barrioCliente"), "referenciaCliente", solicitud.get("referenciaCliente"),
                "fecha", new SimpleDateFormat("yyyy-MM-dd").format(hoy.getTime()), "hora", new SimpleDateFormat("HH:mm").format(hoy.getTime()),
                "dia", hoy.get(Calendar.DAY_OF_MONTH), "mes", hoy.get(Calendar.MONTH) + 1, "anio", hoy.get(Calendar.YEAR),
                "costo", costo, "moneda", ciudad.get("moneda"), "tipo", 0);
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

    /** consultar_localizacion_ack: the taxi drives from where it was to the user in three steps. */
    synchronized Map<String, Object> posicion() {
        return mapa("datosSolicitud", punto());
    }

    private Map<String, Object> punto() {
        Map<String, Object> t = taxis.get(vehiculo % 10 - 1);
        double falta = Math.max(0, 1 - (System.currentTimeMillis() - asignadoEn) / (3.0 * PASO_MS));
        double lt = latitud + ((double) t.get("lt") - latitud) * falta, lg = longitud + ((double) t.get("lg") - longitud) * falta;
        return mapa("latitud", lt, "longitud", lg, "d", Math.round(Api.km(lt, lg, latitud, longitud) * 1000), "tv", 1,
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
        for (int n = 1; n <= 3; n++) {
            paso(n, () -> {
                if (estado == 5) {
                    Map<String, Object> d = punto();
                    d.putAll(mapa("idSolicitud", id, "estado", 12));
                    Eventos.enviar(idUsuario, "en_respuesta_solicitud", mapa("datosSolicitud", d));
                }
            });
        }
        paso(4, () -> {
            if (estado == 5) enviarEstado(9);
        });
    }

    /** Driver k (1: the nearest) takes the request, reaching state e (4: time offer, 2: order price). */
    private void asignar(int k, int e) {
        vehiculo = id * 10 + k;
        asignadoEn = System.currentTimeMillis();
        enviarEstado(e);
        if (cancelar) paso(1, () -> enviarEstado(7));
    }

    /** Once aboard, the voucher pays what the client accepted if its credit, less what it already paid, covers it. */
    @SuppressWarnings("unchecked")
    private void cobrar() {
        Map<String, Object> departamento = almacen.departamentos.stream()
                .filter(d -> Api.igual(d.get("idDepartamentoCliente"), solicitud.get("idCredito"))).findFirst().orElse(null);
        double credito = departamento == null ? 0 : (double) ((List<Map<String, Object>>) departamento.get("lS")).get(0).get("credito");
        double pagado = almacen.solicitudes.stream().filter(s -> Boolean.TRUE.equals(s.get("pagado"))
                && Api.igual(s.get("idCredito"), solicitud.get("idCredito"))).mapToDouble(s -> (double) s.get("cobro")).sum();
        boolean cubre = pagado + costo <= credito;
        if (cubre) solicitud.put("pagado", true);
        pago(cubre ? 6 : 7);
    }

    /** The payment part {idS, estadoPago} (the charge c with the prompt, 1). */
    private void pago(int e) {
        Eventos.enviar(idUsuario, "en_respuesta_solicitud", e == 1 ? mapa("idS", id, "estadoPago", 1, "c", costo) : mapa("idS", id, "estadoPago", e));
    }

    private void enviarEstado(int e) {
        estado = e;
        Eventos.enviar(idUsuario, "en_respuesta_solicitud", mensajeEstado(e));
        if (e == 7) activo = false;
    }

    private Map<String, Object> mensajeEstado(int e) {
        Map<String, Object> d = mapa(pedido ? "idPedido" : "idSolicitud", id, "estado", e, "latitud", latitud,
                "longitud", longitud, "chat", chat);
        if (!taxis.isEmpty()) d.put("empresa", taxis.get(0).get("empresa"));
        if (pedido) {
            d.put("precio", costo);
            d.put("pedido", textoPedido);
        }
        if (e == 4 && !pedido) {
            d.put("tiempo", Api.minutos(distancia(taxis.get(0))));
            d.put("Costo", costo);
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

    /** en_ {T:1, puja}: the n-th nearest driver offers to take the ride at the fare plus his approach, which sets his time. */
    private void ofertar(int n) {
        int v = id * 10 + n;
        Map<String, Object> t = taxis.get(n - 1);
        double km = distancia(t);
        ofertas.add(v);
        Eventos.enviar(idUsuario, "en_", mapa("T", 1, "puja", mapa("idUsuario", v, "idVehiculo", v,
                "nombres", t.get("nombreConductor"), "apellidos", t.get("apellidoConductor"), "telefono", t.get("telefono"),
                "imagen", t.get("imagen"), "empresa", t.get("empresa"), "placa", t.get("placa"), "regMunicipal", t.get("reg"),
                "unidad", t.get("numUnidad"), "pin", "4821", "costo", Math.round((costo + (double) ciudad.get("km") * km) * 100) / 100.0,
                "distancia", Math.round(km * 10) / 10.0, "tiempo", Api.minutos(km), "puja", 30,
                "info", mapa("imagen", t.get("imgVehiculo"), "marca", t.get("marca"), "modelo", t.get("modelo"), "color", t.get("color"),
                        "calificacion", 1.0))));
    }

    /** Kilometres from the taxi to the pickup. */
    private double distancia(Map<String, Object> taxi) {
        return Api.km((double) taxi.get("lt"), (double) taxi.get("lg"), latitud, longitud);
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
