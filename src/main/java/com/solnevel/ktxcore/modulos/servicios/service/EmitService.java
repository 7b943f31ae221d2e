/*
 * Drives the client side of a ride or order request over a Socket.IO connection. It emits the
 * request, confirmation, boarding, cancellation and finishing events, and it reacts to each server
 * acknowledgement. Each step changes the shared solicitudServicioCliente, sets its ack flag and
 * estado, and saves it through cache; finishing or cancelling clears that cache and closes the
 * socket. The usual order is emitNuevaSolicitud or emitNuevoPedido, then notificarNuevaCarrera or
 * notificarNuevaPedido once an id returns, then aceptarTiempo, aceptarCosto or aceptarConductor,
 * which start periodic taxi tracking, then abordarTaxi and finally finalizarCarrera.
 * Acknowledgement callbacks run when the server answers and update the same fields as the public
 * methods, so ack, estadoSolicitud and the cached request are shared between them.
 */
package com.solnevel.ktxcore.modulos.servicios.service;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ChatMessage;
import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.interfaces.ConexionServidorListener;
import com.solnevel.ktxcore.sdk.socket.Events;
import com.solnevel.ktxcore.sdk.socket.LocationTaxi;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.NetworkReceiver;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;
import com.solnevel.ktxcore.sdk.util.UtilStream;

import io.socket.client.Ack;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, with mSocket, activity, activityChat and the connection teardown inherited; this layer
 * adds the request lifecycle on top of them.
 */
public abstract class EmitService extends SocketService {

    /**
     * Holds the saved copy of the current SolicitudServicio: most state changes save into it, and
     * a finished or cancelled request clears it. Some callbacks read the request back from it when
     * solicitudServicioCliente is null.
     */
    protected CacheManager cache;
    /**
     * Checked by obtenerLocalizacionTaxi, which requests no position unless this reports an
     * established connection.
     */
    protected NetworkReceiver reciverPeticion;
    protected boolean nuevaSolicitud;
    protected ConexionServidorListener formularioSolicitud;
    protected Thread cronomeroThread;
    protected JSONObject solicitud;
    protected boolean servicioActivo = false, nuevoMensaje;
    protected int minutos = 3;
    protected int segundos = 0, numeroMensajesNuevos;
    /**
     * Text and audio chat entries in send order. enviarMensaje and enviarAudio add to it without a
     * null check, so it must be assigned before they run. Audio entries (tipo 1) name files under
     * getFilesDir that deleteFilesAudio removes.
     */
    protected ArrayList<ChatMessage> chatHistory;
    /**
     * The single active request. Its estado and ack flag track progress, and most changes to it
     * are followed by cache.save.
     */
    protected SolicitudServicio solicitudServicioCliente;
    /**
     * Vehicle serving the request; each tracking reply rewrites its position fields in place.
     */
    protected Taxi taxiAsignado;

    protected boolean taxiAbordado;
    protected String costo;
    /**
     * Field initializers run in textual order, so minutos and segundos already hold 3 and 0 here
     * and the start value is 3*60+0 = 180 seconds. The accept methods later overwrite it with a
     * minute count times 60.
     */
    protected int tiempoEspera = (minutos * 60) + segundos;
    protected boolean isFinalizaCronometro = false;
    /**
     * Volatile because the tracking thread reads it on every loop pass while other threads set it.
     */
    protected volatile boolean isFinalizaRastreoTaxi = false;
    /**
     * Read and written only inside the synchronized iniciarRastreoTaxi, which starts a new thread
     * only when none is alive.
     */
    private Thread rastreoThread;
    /**
     * tiempoAsignadoCentral is a minute count, -1 until set; aceptarTiempo and aceptarCosto
     * multiply it by 60, so calling them while it is -1 gives -60 seconds. estadoSolicitud is the
     * last known request state, which many acks copy into the cached request.
     */
    protected int tiempoAsignadoCentral = -1, estadoSolicitud = 0;
    protected boolean tiempoAceptado = false;
    protected double precioPedido;
    /**
     * When false, notices are posted as a system notification through NotificacionConIntent
     * instead of going through activity.
     */
    public static boolean isActivityMapaStarted = true;
    /**
     * Gate in the solicitar_carrera ack: notificarNuevaCarrera runs only while this is true.
     */
    public static boolean isRunning = false;
    /**
     * Empty until a driver is assigned; operadorAtendio is passed as the first argument of most
     * emits and Events calls.
     */
    protected String operadorAtendio = "", empresaAtendio = "", avisoPendiente = "", rolAtendio = "";
    /**
     * Last numeric reply from the server. Emits reset it to 0 before sending and the reply
     * overwrites it; in solicitar_carrera a positive value is the new request id and a negative
     * one ends processing.
     */
    protected int ack = 1;

    /**
     * Taken from the chosen driver's bid. The confirm acks show it only when it is non-empty and
     * the payment type is 1, and clear it otherwise.
     */
    protected String pinSolictud = "";

    /**
     * Compresses the recording into a fixed temporary audioOut.gzip, reads those bytes, deletes
     * the temporary file and sends the bytes. The uncompressed recording stays on disk and is
     * logged as an outgoing audio entry, so deleteFilesAudio can remove it later.
     */
    public void enviarAudio(String nombreArchivo) {
        UtilStream utilStream = new UtilStream();
        utilStream.compressGzipFile(getFilesDir().getAbsolutePath() + "/" + nombreArchivo,
                getFilesDir().getAbsolutePath() + "/audioOut.gzip");

        byte[] bytes = utilStream.fileToByteArray(getFilesDir().getAbsolutePath() + "/audioOut.gzip");
        File file3gpOut = new File(getFilesDir().getAbsolutePath() + "/audioOut.gzip");
        // Only the gzip copy is deleted; its contents are already held in the byte array.
        file3gpOut.delete();
        Events events = new Events(mSocket);
        events.enviarAudio(solicitudServicioCliente, bytes, operadorAtendio);
        ChatMessage chatMessage = new ChatMessage();
        // tipo 1 marks an audio entry, and deleteFilesAudio deletes files only for that tipo.
        chatMessage.setTipo(1);
        chatMessage.setId(2);
        chatMessage.setNombreArchivo(nombreArchivo);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        chatMessage.setDate(dateFormat.format(new Date()));
        chatMessage.setMe(true);
        chatHistory.add(chatMessage);
        // activityChat receives the whole history list, not just the new entry.
        activityChat.retomarMensajes(chatHistory);
    }

    /**
     * Stores the driver's user id as text in operadorAtendio, which later emits send along (an id
     * of 57 becomes "57"). activity is used without a null check here.
     */
    public void setTaxiAsignado(Taxi taxi, ConductorPuja conductorPuja) {
        operadorAtendio = conductorPuja.getIdUsuario() + "";
        this.taxiAsignado = taxi;
        activity.onAsignacionTaxi(taxi, 1);
    }

    /**
     * Does nothing without an active request. It sends the device location with the voucher charge
     * acceptance, and when no location is available it still sends the acceptance with 0.0, 0.0.
     */
    public void aceparCobroBoucher() {
        if (solicitudServicioCliente != null) {
            Events events = new Events(mSocket);
            Util util = new Util();
            Location location = util.getLocation(this);
            if (location != null) {
                events.aceptarCobroBoucher(solicitudServicioCliente.getIdSolicitud(),
                        solicitudServicioCliente.getIdCredito(), operadorAtendio, location.getLatitude(), location.getLongitude());
            } else {
                events.aceptarCobroBoucher(solicitudServicioCliente.getIdSolicitud(),
                        solicitudServicioCliente.getIdCredito(), operadorAtendio, 0.0, 0.0);
            }
        }
    }

    /**
     * Accepts the price. It converts the central's minutes to seconds (4 minutes gives 240), asks
     * for one immediate taxi position, emits the acceptance, sets the chat switch, sets the state
     * to 3 and starts tracking. taxiAsignado and solicitudServicioCliente must be set before the
     * emit.
     */
    public void aceptarCosto() {
        tiempoEspera = tiempoAsignadoCentral * 60;
        obtenerLocalizacionTaxi();
        Events events = new Events(mSocket);
        events.aceptarCosto(taxiAsignado.getIdVehiculo(), solicitudServicioCliente.getIdSolicitud(), operadorAtendio, new Ack() {@Override
                    public void call(Object... args) {
                        if (args != null) {
                            // The saved state is whatever estadoSolicitud holds when the reply
                            // arrives, not when the emit went out; this method sets it to 3 right
                            // after emitting.
                            solicitudServicioCliente.setEstado(estadoSolicitud);
                            cache.save(solicitudServicioCliente);
                            // For tipo 2 requests, the recipient's name and phone are posted into
                            // the chat as an incoming message (me false). Because this goes
                            // through enviarMensaje, the message is also added to chatHistory and
                            // sent on the socket.
                            if (solicitudServicioCliente.getTipo() == 2) {
                                DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setId(2);
                                chatMessage.setMessage("Datos del destinatario \n Nombre: " + solicitudServicioCliente.getNombreDestinatarioEncomienda() + " \nTel\u00e9fono: " + solicitudServicioCliente.getCelularDestinatarioEncomienda());
                                chatMessage.setDate(dateFormat.format(new Date()));
                                chatMessage.setMe(false);
                                enviarMensaje(chatMessage);
                            }
                        }
                    }
                });
        // getChat() must not be null. A value of "0" turns chat off; any other value, or no
        // request, turns it on. activity is used without a null check.
        if (solicitudServicioCliente != null && solicitudServicioCliente.getChat().equals("0")) {
            activity.activarChat(false);
        } else {
            activity.activarChat(true);
        }
        estadoSolicitud = 3;
        // Starts the tracking thread unless one is already running.
        iniciarRastreoTaxi();
    }

    /**
     * Sends voucher notes only when there is something to send: a non-empty note, optional data
     * other than the literal "{}", or both origin and destination set. Before sending, null text
     * fields become empty strings, and missing or unparseable optional data becomes an empty
     * JSONObject.
     */
    private void registrarNotaVoucher() {
        String notaVoucher = solicitudServicioCliente.getNotaVoucher();
        String origenVoucher = solicitudServicioCliente.getOrigenVoucher();
        String destinoVoucher = solicitudServicioCliente.getDestinoVoucher();
        JSONObject opcionales = null;
        try {
            // A malformed opcional string is only logged and then treated like a missing one.
            if (solicitudServicioCliente.getOpcional() != null) {
                opcionales = new JSONObject(solicitudServicioCliente.getOpcional());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (notaVoucher == null) {
            notaVoucher = "";
        }
        if (origenVoucher == null) {
            origenVoucher = "";
        }
        if (destinoVoucher == null) {
            destinoVoucher = "";
        }
        if (opcionales == null) {
            opcionales = new JSONObject();
        }
        // The test reads the raw getters again, so it decides on the original nulls and not on the
        // blanks substituted above. For example, note "", opcional "{}" and no origin send
        // nothing.
        if ((solicitudServicioCliente.getNotaVoucher() != null && !solicitudServicioCliente.getNotaVoucher().isEmpty()) || (solicitudServicioCliente.getOpcional() != null && !solicitudServicioCliente.getOpcional().equals("{}")) || (solicitudServicioCliente.getOrigenVoucher() != null && solicitudServicioCliente.getDestinoVoucher() != null)) {
            Events events = new Events(mSocket);
            events.registrarNotaVoucher(solicitudServicioCliente.getIdSolicitud(),
                    solicitudServicioCliente.getIdCredito(), notaVoucher, origenVoucher, destinoVoucher, opcionales);
        }
    }

    /**
     * Passes the current request id and activity to Events to ask for a temporary link; the
     * request must exist.
     */
    public void obtenerUrlTemporalKtaxi() {
        Events events = new Events(mSocket);
        events.obtenerUrlTemporalKtaxi(solicitudServicioCliente.getIdSolicitud(), activity);
    }

    /**
     * Reports to the server that the given vehicle received the order, on behalf of
     * operadorAtendio.
     */
    protected void confirmarRecibido(int idPedido, int idVehiculo) {
        Events events = new Events(mSocket);
        events.confirmarRecibidoEnPedido(idPedido, idVehiculo, operadorAtendio);
    }

    /**
     * Polls the assigned taxi's position every 10 seconds until isFinalizaRastreoTaxi is set true.
     * The flag is reset by iniciarRastreoTaxi before the thread starts. An
     * interrupt does not end the loop; only the flag does.
     */
    protected final Runnable rastreoTaxiAsignado = new Runnable() {
        public void run() {
            while (!isFinalizaRastreoTaxi) {
                // Each pass issues a new position request without waiting for the previous reply;
                // replies arrive through the listener set up in obtenerLocalizacionTaxi.
                obtenerLocalizacionTaxi();
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected synchronized void iniciarRastreoTaxi() {
        // The flag is cleared even when a thread is still alive. A thread that was told to stop
        // but has not woken from its 10-second sleep then keeps running, and no second thread is
        // started.
        isFinalizaRastreoTaxi = false;
        if (rastreoThread == null || !rastreoThread.isAlive()) {
            rastreoThread = new Thread(rastreoTaxiAsignado);
            rastreoThread.start();
        }
    }

    /**
     * For order requests (tipo 1 or 2), it first queries this user's existing orders and passes
     * the reply to procesarMensajeRecivido. Then, for every tipo, it emits solicitar_carrera,
     * whose ack saves the request as acknowledged and reads the new id from args[0].
     */
    protected void emitNuevaSolicitud(JSONObject object, JSONObject location) {
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        DatosCliente.Usuario user = sesionManager.getUser();
        if((solicitudServicioCliente != null) && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)){
            // The saved session user's id and IMEI are the query key.
            mSocket.emit("consultar_pedido", user.getId(), user.getImei(), new Ack() {
                @Override
                public void call(Object... args) {
                    String dataString = args[0].toString();
                    if (dataString != null) {
                        try {
                            // A reply that is not valid JSON is only logged.
                            JSONObject respuesta = new JSONObject(dataString);
                            procesarMensajeRecivido(respuesta);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        mSocket.emit("solicitar_carrera", object, location, new Ack() {

                    public void call(Object... args) {
                        if (solicitudServicioCliente != null) {
                            // The request is flagged as acknowledged and saved before the reply is
                            // examined, even when the reply turns out to be an error code.
                            solicitudServicioCliente.setAck(true);
                            solicitudServicioCliente.setEstado(estadoSolicitud);
                            cache.save(solicitudServicioCliente);
                        }
                        if (args != null) {
                            // The reply must be an Integer. Any negative value stops here, and
                            // only -1 also tells activity that the server resumed the request.
                            ack = (int) args[0];
                            if (ack < 0) {
                                if (ack == -1) {
                                    if (activity != null) {
                                        activity.onSolicitudRetomadaDelServidor();
                                    }
                                }
                                return;
                            }
                            if (solicitudServicioCliente != null) {
                                if (activity != null) {
                                    activity.onIdObtenido();
                                }
                                if (isRunning) {
                                    // notificarNuevaCarrera runs only while isRunning is true and
                                    // the id is new or larger. A stored id of 0 or 120 with a
                                    // reply of 125 runs it; a stored id of 125 with a reply of 125
                                    // does not.
                                    if (solicitudServicioCliente.getIdSolicitud() == 0 || solicitudServicioCliente.getIdSolicitud() < ack) {
                                        notificarNuevaCarrera(ack);
                                    }
                                }
                                // The id is stored after the comparison, so the check above still
                                // sees the previous id.
                                solicitudServicioCliente.setIdSolicitud(ack);
                            }
                        }
                    }
                });
    }

    /**
     * Emits the order. If the reply, cast straight to JSONObject, carries idPedido, that id goes
     * to notificarNuevaPedido; a reply without the key is only logged.
     */
    protected void emitNuevoPedido(JSONObject object, JSONObject location) {
        mSocket.emit("solicitar_pedido", object, location, new Ack() {
            @Override
            public void call(Object... args) {
                if (args != null) {
                    JSONObject respuesta = (JSONObject) args[0];
                    try {
                        int idPedido = respuesta.getInt("idPedido");
                        notificarNuevaPedido(idPedido);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Ignores ids of 0 or less. With a socket and an active request, it stores the id, notifies
     * the server and watches the returned estado; activity gets onSolicitudNotificada even when
     * the socket or request is missing.
     */
    protected void notificarNuevaPedido(int idPedido) {
        if (idPedido > 0) {
            if (mSocket != null && solicitudServicioCliente != null) {
                solicitudServicioCliente.setIdSolicitud(idPedido);
                Events events = new Events(mSocket);
                events.notificarNuevaPedido(solicitudServicioCliente, new Events.ListenerEvent() {
                    public void ackEstado(int estado, JSONObject respuesta) {
                        // Every returned estado is kept. Only -1 ends the request: the message is
                        // shown as a notification, or through activity when the map screen is
                        // started, and then the cache is cleared, the variables reset and the
                        // socket closed.
                        estadoSolicitud = estado;
                        if (estadoSolicitud == -1) {
                            try {
                                if (!isActivityMapaStarted) {
                                    NotificacionConIntent(getBaseContext(), 1, respuesta.getString("mensaje"), clientClass, 6, true);
                                } else if (activity != null) {
                                    activity.avisoUsuarioBloqueado(respuesta.getString("mensaje"));
                                    if(cache != null){
                                        cache.clear();
                                    }
                                }
                                cache.clear();
                                reiniciarVariables();
                                finalizarConexionSocket(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            if (activity != null) {
                activity.onSolicitudNotificada();
            }
        }
    }

    /**
     * Time confirmation for an explicit request; it needs both a socket and an assigned taxi. On
     * any reply it stores the number in ack and saves estado 5. With activity present, 5 is
     * reported as accepted; any other value is reported as cancelled by the central and closes the
     * socket.
     */
    protected void emitAceptarTiempo(SolicitudServicio solicitudServicio) {
        if (mSocket != null && taxiAsignado != null) {
            ack = 0;
            JSONObject json = new JSONObject();
            try {
                json.put("idVehiculo", taxiAsignado.getIdVehiculo());
                json.put("idSolicitud", solicitudServicio.getIdSolicitud());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit("confirmar_tiempo", operadorAtendio, json, new Ack() {
                public void call(Object... args) {
                    if (args != null) {
                        ack = (int) args[0];
                        // Falls back to the cached request when the field was cleared, so the
                        // state can still be saved.
                        if (solicitudServicioCliente == null) {
                            solicitudServicioCliente = cache.get(SolicitudServicio.class);
                        }
                        solicitudServicioCliente.setEstado(5);
                        cache.save(solicitudServicioCliente);
                        if (activity != null) {
                            if (ack == 5) {
                                activity.onAckTiempoAceptado();
                            }else {
                                activity.onCanceladaPorCentral();
                                finalizarConexionSocket(true);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Boarding emit that takes its ids from the given request but updates the field request, which
     * must not be null. It saves estado 9 unacknowledged before sending, saves it acknowledged
     * after the reply, and then calls runAsForeground.
     */
    protected void emitAbordarTaxi(SolicitudServicio solicitudServicio) {
        if (mSocket != null) {
            ack = 0;
            JSONObject json = new JSONObject();
            try {
                json.put("idSolicitud", solicitudServicio.getIdSolicitud());
                json.put("idVehiculo", solicitudServicio.getIdVehiculo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            solicitudServicioCliente.setAck(false);
            solicitudServicioCliente.setEstado(9);
            cache.save(solicitudServicioCliente);
            mSocket.emit("abordar_vehiculo", operadorAtendio, json, new Ack() {
                public void call(Object... args) {
                    if (args != null) {
                        solicitudServicioCliente.setAck(true);
                        solicitudServicioCliente.setEstado(9);
                        cache.save(solicitudServicioCliente);
                        runAsForeground();
                        if (activity != null) {
                            activity.onAckTaxiAbordado();
                        }
                    }
                }
            });
        }
    }

    /**
     * Rejects one bidding driver. The vehicle, request and city ids are filled in only when a
     * request exists; activity is told through onEmitTiempoAceptado. The emit carries the driver's
     * user id, those ids and the whole bid serialized by Gson.
     */
    public void rechazarConductor(ConductorPuja conductorPuja) {
        Gson gson = new Gson();
        JSONObject json = new JSONObject();
        if (solicitudServicioCliente != null) {
            try {
                json.put("idVehiculo", conductorPuja.getIdVehiculo());
                json.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
                json.put("idCiudad", solicitudServicioCliente.getIdCiudad());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (activity != null) {
            activity.onEmitTiempoAceptado();
        }
        if (mSocket != null) {
            try {
                // The Gson output is parsed back into a JSONObject so it travels as a JSON object;
                // if that parse fails, the emit is skipped entirely.
                mSocket.emit("rechazar_conductor", conductorPuja.getIdUsuario(), json, new JSONObject(gson.toJson(conductorPuja)), new Ack() {

                    @Override
                    public void call(Object... args) {
                        // A driver turned down leaves the request in its state, waiting for the others.
                        solicitudServicioCliente.setAck(true);
                        solicitudServicioCliente.setEstado(estadoSolicitud);
                        cache.save(solicitudServicioCliente);
                        if (args != null) {
                            try {
                                JSONObject data = new JSONObject(args[0].toString());
                                int estado = data.getInt("en");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the time offered by the central. It sets the wait to that many minutes in seconds,
     * fetches a position, saves the request unacknowledged with the taxi attached, emits
     * confirmar_tiempo, sets chat and starts tracking; estadoSolicitud becomes 5 only at the end.
     */
    public void aceptarTiempo() {
        // For a tiempoAsignadoCentral of 7, this gives 420 seconds.
        tiempoEspera = tiempoAsignadoCentral * 60;
        obtenerLocalizacionTaxi();
        JSONObject json = new JSONObject();
        try {
            // taxiAsignado and solicitudServicioCliente must be set, because only JSONException is
            // caught here.
            json.put("idVehiculo", taxiAsignado.getIdVehiculo());
            json.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity != null) {
            activity.onEmitTiempoAceptado();
        }
        if (mSocket != null) {
            solicitudServicioCliente.setAck(false);
            // Saves the state held before acceptance; the ack overwrites it with 5.
            solicitudServicioCliente.setEstado(estadoSolicitud);
            solicitudServicioCliente.setTaxiAsignado(taxiAsignado);
            cache.save(solicitudServicioCliente);
            ack = 0;

            mSocket.emit("confirmar_tiempo", operadorAtendio, json, new Ack() {
                public void call(Object... args) {
                    // State 5 is saved as soon as any reply arrives, before the reply value is
                    // checked.
                    solicitudServicioCliente.setAck(true);
                    solicitudServicioCliente.setEstado(5);
                    cache.save(solicitudServicioCliente);
                    if (args != null) {
                        ack = (int) args[0];
                        if (activity != null) {
                            // Only a reply of 5 counts as accepted; any other number is handled as
                            // a cancellation by the central and closes the socket. The PIN is
                            // shown only when it is non-empty and the payment type is 1, and
                            // cleared otherwise.
                            if (ack == 5) {
                                activity.onAckTiempoAceptado();
                                if (!pinSolictud.equals("") && solicitudServicioCliente.getTipoPago() == 1) {
                                    activity.mostrarPin(pinSolictud);
                                } else {
                                    pinSolictud = "";
                                }
                            }else {
                                activity.onCanceladaPorCentral();
                                finalizarConexionSocket(true);
                            }
                        }
                    }
                }
            });

        }
        if (solicitudServicioCliente != null && solicitudServicioCliente.getChat().equals("0")) {
            activity.activarChat(false);
        } else {
            activity.activarChat(true);
        }
        // Tracking starts right after the emit, without waiting for the reply.
        iniciarRastreoTaxi();
        estadoSolicitud = 5;
    }

    /**
     * Accepts a driver's bid. It keeps the bid's PIN, sets the wait from the bid's minutes, then
     * follows the same save, emit, chat and tracking steps as aceptarTiempo, using
     * elegir_conductor with the serialized bid.
     */
    public void aceptarConductor(ConductorPuja conductorPuja) {
        pinSolictud = conductorPuja.getPin();
        Gson gson = new Gson();
        // The cast applies to getTiempo() before the multiplication, so any fractional minutes are
        // dropped first: 4.5 would give 4 * 60 = 240 seconds.
        tiempoEspera = (int) conductorPuja.getTiempo() * 60;
        obtenerLocalizacionTaxi();
        JSONObject json = new JSONObject();
        try {
            // The vehicle id comes from taxiAsignado and not from the bid, so taxiAsignado must
            // already hold the chosen taxi, for example through setTaxiAsignado(taxi,
            // conductorPuja).
            json.put("idVehiculo", taxiAsignado.getIdVehiculo());
            json.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
            json.put("idCiudad", solicitudServicioCliente.getIdCiudad());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity != null) {
            activity.onEmitTiempoAceptado();
        }
        if (mSocket != null) {
            solicitudServicioCliente.setAck(false);
            solicitudServicioCliente.setEstado(estadoSolicitud);
            solicitudServicioCliente.setTaxiAsignado(taxiAsignado);
            cache.save(solicitudServicioCliente);
            ack = 0;
            try {
                mSocket.emit("elegir_conductor", operadorAtendio, json, new JSONObject(gson.toJson(conductorPuja)), new Ack() {
                    public void call(Object... args) {
                        solicitudServicioCliente.setAck(true);
                        solicitudServicioCliente.setEstado(5);
                        cache.save(solicitudServicioCliente);
                        if (args != null) {
                            try {
                                JSONObject respuesta = new JSONObject(args[0].toString());
                                // The reply here is a JSON object with an estado field, not a bare
                                // number. estado 5 triggers onAckTiempoAceptado, other values only
                                // skip that call, and the PIN logic below runs either way.
                                int estado = respuesta.getInt("estado");
                                if (estado == 5 && activity != null) {
                                    activity.onAckTiempoAceptado();
                                }
                                if (!pinSolictud.equals("") && solicitudServicioCliente.getTipoPago() == 1) {
                                    if (activity != null) {
                                        activity.mostrarPin(pinSolictud);
                                    }
                                } else {
                                    pinSolictud = "";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        if (solicitudServicioCliente != null && solicitudServicioCliente.getChat().equals("0")) {
            activity.activarChat(false);
        } else {
            activity.activarChat(true);
        }
        iniciarRastreoTaxi();
        estadoSolicitud = 5;
    }

    /**
     * Returns at once without an active request. Otherwise it shows a progress dialog when the map
     * screen is started and builds the payload, then uses cancelar_carrera for tipo 0 and
     * cancelar_pedido for every other tipo.
     */
    public void cancelarSolicitud(int rezon, String observacion, boolean ir) {
        if (solicitudServicioCliente == null) {
            return;
        }
        if (isActivityMapaStarted) {
            // activity is used without a null check whenever the map screen flag is set.
            activity.showProgressDialog(getString(R.string.msg_cancelando_solicitud_taxi));
        }
        JSONObject json = new JSONObject();
        try {
            if (taxiAsignado != null) {
                json.put("idVehiculo", taxiAsignado.getIdVehiculo());
            } else {
                // -1 is sent as idVehiculo when no taxi is assigned yet.
                json.put("idVehiculo", -1);
            }
            // Orders (tipo 1 or 2) carry the same id twice, as idPedido and as idSolicitud.
            if (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2) {
                json.put("idPedido", solicitudServicioCliente.getIdSolicitud());
            }

            json.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
            json.put("razon", rezon);
            if (observacion == null) observacion = "";
            // Single quotes are removed from the note, so "don't wait" becomes "dont wait".
            observacion = observacion.replace("'", "");
            json.put("observacion", observacion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            ack = 0;
            if (solicitudServicioCliente.getTipo() == 0) {
                mSocket.emit("cancelar_carrera", operadorAtendio, json, new Ack() {
                    public void call(Object... args) {
                        if (args != null) {
                            // Any reply ends the ride request: the cache is cleared, the variables
                            // reset, activity told and the socket closed.
                            ack = (int) args[0];
                            cache.clear();
                            reiniciarVariables();
                            if (activity != null) {
                                activity.solicitudCanceladaOk();
                            }
                            finalizarConexionSocket(true);
                        }
                    }
                });
            } else {
                mSocket.emit("cancelar_pedido", operadorAtendio, json, new Ack() {
                    public void call(Object... args) {
                        if (args != null) {
                            JSONObject respuesta = (JSONObject) args[0];
                            try {
                                // An estado of -1 refuses the cancellation: its message is shown,
                                // and the request and connection are kept. Any other reply,
                                // including one without estado, completes the cancellation.
                                if (respuesta.getInt("estado") == -1) {
                                    if (activity != null) {
                                        activity.onAviso(respuesta.getString("mensaje"));
                                    }
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (activity != null) {
                                activity.solicitudCanceladaOk();
                            }
                            cache.clear();
                            reiniciarVariables();
                            finalizarConexionSocket(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Records that the client boarded (abordadoPor 2). estadoSolicitud becomes 9 even without a
     * request. With a request, it saves it unacknowledged, emits abordar_vehiculo, and the ack
     * saves it acknowledged; taxiAbordado and isFinalizaCronometro are set right after sending,
     * without waiting for the reply.
     */
    public void abordarTaxi() {
        estadoSolicitud = 9;
        if (solicitudServicioCliente == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
            json.put("idVehiculo", solicitudServicioCliente.getIdVehiculo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (activity != null) {
            activity.onEmitTaxiAbordado();
        }
        if (mSocket != null) {
            solicitudServicioCliente.setAck(false);
            solicitudServicioCliente.setEstado(9);
            solicitudServicioCliente.setAbordadoPor(2);
            cache.save(solicitudServicioCliente);
            ack = 0;
            mSocket.emit("abordar_vehiculo", operadorAtendio, json, new Ack() {
                public void call(Object... args) {
                    // If the field was cleared in the meantime, the request is read through a new
                    // CacheManager and then saved through cache.
                    CacheManager cacheManager = new CacheManager(getApplicationContext());
                    if (solicitudServicioCliente == null) {
                        solicitudServicioCliente = cacheManager.get(SolicitudServicio.class);
                    }
                    if (solicitudServicioCliente != null) {
                        solicitudServicioCliente.setEstado(9);
                        solicitudServicioCliente.setAck(true);
                        cache.save(solicitudServicioCliente);
                    }
                    // Unlike emitAbordarTaxi, this ack runs its body without checking args and
                    // does not call runAsForeground.
                    if (activity != null) {
                        activity.onAckTaxiAbordado();
                    }
                }
            });

        }
        taxiAbordado = true;
        isFinalizaCronometro = true;

    }

    /**
     * Ends the request with a rating and a comment. Audio files and chat are dropped first;
     * without a request it only stops the foreground state and closes the connection. tipo 0 sends
     * finalizar_solicitud and may store a pending message; other tipos send finalizar_pedido.
     * stopForeground runs before any reply arrives.
     */
    public void finalizarCarrera(int valoracion, String comentario) {
        if (chatHistory != null) {
            // Files are deleted before chatHistory is cleared, because their names come from its
            // entries.
            deleteFilesAudio();
            chatHistory.clear();
        }
        if (solicitudServicioCliente == null) {
            stopForeground(true);
            reiniciarVariables();
            finalizarConexionSocket(true);
            return;
        }
        if (solicitudServicioCliente.getTipo() == 0) {
            deleteFilesAudio();
            if (chatHistory != null) {
                chatHistory.clear();
            }
            JSONObject object = new JSONObject();
            try {
                // A null configuration here throws NullPointerException, which is caught along
                // with JSONException and leaves the object partly filled.
                object.put("idAplicativo", KtaxiSdk.getConfiguration().getIdAplicativo());
                object.put("idCliente", solicitudServicioCliente.getIdCliente());
                // If taxiAsignado is null, idVehiculo is left out and the other fields are still
                // sent.
                if (taxiAsignado != null) {
                    object.put("idVehiculo", taxiAsignado.getIdVehiculo());
                }
                object.put("idSolicitud", solicitudServicioCliente.getIdSolicitud());
                object.put("valoracion", valoracion);
                if (comentario == null) comentario = "";
                object.put("observacion", comentario.replace("'", ""));

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

            if (mSocket != null) {
                ack = 0;
                // State 10, the rating and the comment are saved before sending, so they are in
                // the cache even if no reply comes.
                solicitudServicioCliente.setEstado(10);
                solicitudServicioCliente.setCalificaion(valoracion);
                solicitudServicioCliente.setComentario(comentario);
                cache.save(solicitudServicioCliente);
                if (activity != null) {
                    activity.showProgressDialog("Finalizando, por favor espere");
                }
                mSocket.emit("finalizar_solicitud", operadorAtendio, object, new Ack() {
                    public void call(Object... args) {
                        if (args != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(args[0].toString());
                                // An en of 0 needs nothing more. Any other value stores the reply
                                // through EtiquetaCliente as a pending message, and en 1 first
                                // adds the pickup address, coordinates, city, client id and app id
                                // to it.
                                int estado = jsonObject.getInt("en");
                                if (estado != 0) {
                                    if (estado == 1) {
                                        jsonObject.put("barrio", solicitudServicioCliente.getBarrio());
                                        jsonObject.put("referencia", solicitudServicioCliente.getReferencia());
                                        jsonObject.put("latitud", solicitudServicioCliente.getLatitud());
                                        jsonObject.put("longitud", solicitudServicioCliente.getLongitud());
                                        jsonObject.put("idCiudad", solicitudServicioCliente.getIdCiudad());
                                        jsonObject.put("callePrincipal", solicitudServicioCliente.getCallePrincipal());
                                        jsonObject.put("calleSecundaria", solicitudServicioCliente.getCalleSecundaria());
                                        jsonObject.put("idCliente", solicitudServicioCliente.getIdCliente());
                                        jsonObject.put("idAplicativo", KtaxiSdk.getConfiguration().getIdAplicativo());
                                    }
                                    new EtiquetaCliente(getApplicationContext()).guardarMensajePendiente(jsonObject.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // After a reply, ack becomes 1 and estadoSolicitud 0, and the cache is
                            // cleared before activity is told. The id passed to
                            // onSolicitudFinalizadaCorrectamente is read from the request object,
                            // which reiniciarVariables has not yet run on.
                            ack = 1;
                            estadoSolicitud = 0;
                            cache.clear();
                            if (activity != null)
                                activity.onSolicitudFinalizadaCorrectamente(solicitudServicioCliente.getIdSolicitud());
                            if (activity != null) {
                                activity.solicitudFinalizado();
                            }
                            reiniciarVariables();
                            finalizarConexionSocket(true);
                        }
                    }
                });
            }
        } else {
            JSONObject object = new JSONObject();
            try {
                if (taxiAsignado != null) {
                    object.put("idVehiculo", taxiAsignado.getIdVehiculo());
                }
                // Orders send the id as idPedido, with no app or client id.
                object.put("idPedido", solicitudServicioCliente.getIdSolicitud());
                object.put("valoracion", valoracion);
                if (comentario == null) comentario = "";
                comentario = comentario.replace("'", "");
                object.put("observacion", comentario);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

            if (mSocket != null) {
                ack = 0;
                if (activity != null) {
                    activity.showProgressDialog("Finalizando ,por favor espere");
                }
                mSocket.emit("finalizar_pedido", operadorAtendio, object, new Ack() {
                    public void call(Object... args) {
                        if (args != null) {
                            estadoSolicitud = 0;
                            cache.clear();
                            if (activity != null) {
                                activity.solicitudFinalizado();
                            }
                            reiniciarVariables();
                            finalizarConexionSocket(true);
                        }
                    }
                });
            }
        }
        stopForeground(true);
    }

    /**
     * Ignores ids of 0 or less and needs both a socket and a request. It saves the request
     * unacknowledged, stores the new id and emits notifica_solicitud with the selected vehicle.
     * The ack tells activity, saves the acknowledged state, sends voucher notes and checks an
     * optional estado in the reply.
     */
    protected void notificarNuevaCarrera(int idSolicitud) {
        if (idSolicitud > 0) {
            if (mSocket != null && solicitudServicioCliente != null) {
                solicitudServicioCliente.setAck(false);
                solicitudServicioCliente.setEstado(estadoSolicitud);
                cache.save(solicitudServicioCliente);
                solicitudServicioCliente.setIdSolicitud(idSolicitud);
                JSONObject json = new JSONObject();
                try {
                    json.put("idSolicitud", idSolicitud);
                    json.put("idVehiculo", solicitudServicioCliente.getIdVehiculoSeleccionado());
                    mSocket.emit("notifica_solicitud", json, new Ack() {
                        public void call(Object... args) {
                            if (activity != null) {
                                activity.onSolicitudNotificada();
                            }
                            solicitudServicioCliente.setAck(true);
                            solicitudServicioCliente.setEstado(estadoSolicitud);
                            cache.save(solicitudServicioCliente);
                            registrarNotaVoucher();
                            // The reply is cast to JSONObject; if it has no estado key, nothing
                            // more happens.
                            JSONObject respuesta = (JSONObject) args[0];
                            if (respuesta.has("estado")) {
                                try {
                                    // estado 1 only shows the message, clearing the cache when it
                                    // is shown through activity. estado 2 does the same and then
                                    // also resets the variables and closes the socket. Other
                                    // values are ignored.
                                    switch (respuesta.getInt("estado")) {
                                        case 1:
                                            if (!isActivityMapaStarted) {
                                                NotificacionConIntent(getBaseContext(), 1, respuesta.getString("mensaje"), clientClass, 6, true);
                                            } else if (activity != null) {
                                                activity.avisoUsuarioBloqueado(respuesta.getString("mensaje"));
                                                if(cache != null){
                                                    cache.clear();
                                                }
                                            }
                                            break;
                                        case 2:
                                            if (!isActivityMapaStarted) {
                                                NotificacionConIntent(getBaseContext(), 1, respuesta.getString("mensaje"), clientClass, 6, true);
                                            } else if (activity != null) {
                                                activity.avisoUsuarioBloqueado(respuesta.getString("mensaje"));
                                                if(cache != null){
                                                    cache.clear();
                                                }
                                            }
                                            reiniciarVariables();
                                            finalizarConexionSocket(true);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The unread counter resets even when the text is blank, and blank or whitespace-only text is
     * then dropped. getMessage() must not be null. Otherwise the message is appended to history
     * and sent with the request and operadorAtendio.
     */
    public void enviarMensaje(ChatMessage chatMessage) {
        numeroMensajesNuevos = 0;
        if (TextUtils.isEmpty(chatMessage.getMessage().trim())) {
            return;
        }
        chatHistory.add(chatMessage);
        Events events = new Events(mSocket);
        events.enviarMensaje(solicitudServicioCliente, chatMessage, operadorAtendio);
    }

    /**
     * Requests one position of the assigned taxi, only when reciverPeticion reports a connection
     * and a taxi exists. The reply is copied into the taxi's latitud, longitud, rumbo, fechaHora
     * and tv, attached to the request, saved, and passed to activity.
     */
    protected void obtenerLocalizacionTaxi() {
        if (reciverPeticion.isConexionEstablecida() && taxiAsignado != null) {
            LocationTaxi locationTaxi = new LocationTaxi(mSocket, new LocationTaxi.PositionListener() {
                public void onPosition(Position position, String date, String hora, int t) {
                    // taxiAsignado is checked again because the reply arrives later, possibly
                    // after the field was cleared.
                    if (taxiAsignado != null) {
                        taxiAsignado.setLatitud(position.getLt());
                        taxiAsignado.setLongitud(position.getLg());
                        taxiAsignado.setRumbo(position.getD());
                        // date and hora are joined with a single space to form fechaHora.
                        taxiAsignado.setFechaHora(date + " " + hora);
                        taxiAsignado.setTv(t);
                        if (solicitudServicioCliente != null) {
                            solicitudServicioCliente.setTaxiAsignado(taxiAsignado);
                            if (cache != null) {
                                cache.save(solicitudServicioCliente);
                            }
                        }
                        if (activity != null) {
                            activity.onRastreoTaxi(taxiAsignado);
                        }
                    }
                }
            });
            locationTaxi.getLocation(taxiAsignado.getIdVehiculo());
        }

    }

    /**
     * Deletes the local file of every audio entry (tipo 1) in chatHistory and skips other tipos;
     * the list itself is left unchanged.
     */
    protected void deleteFilesAudio() {
        if (chatHistory != null && chatHistory.size() > 0) {
            for (ChatMessage chatMessage : chatHistory) {
                if (chatMessage.getTipo() == 1) {
                    File fileAudioIn = new File(getFilesDir().getAbsolutePath() + "/" + chatMessage.getNombreArchivo());
                    fileAudioIn.delete();
                }
            }
        }
    }

    public boolean isServicioActivo() {
        return servicioActivo;
    }

    public SolicitudServicio getSolicitudServicioCliente() {
        return solicitudServicioCliente;
    }

    public String getAvisoPendiente() {
        return avisoPendiente;
    }

    /**
     * Returns the live list, so callers see and can change the same entries this service sends and
     * deletes.
     */
    public ArrayList<ChatMessage> getChatHistory() {
        return chatHistory;
    }

    public int getNumeroMensajesNuevos() {
        return numeroMensajesNuevos;
    }

    public boolean isNuevoMensaje() {
        return nuevoMensaje;
    }

    public void setNuevoMensaje(boolean nuevoMensaje) {
        this.nuevoMensaje = nuevoMensaje;
    }

    public void setNumeroMensajesNuevos(int numeroMensajesNuevos) {
        this.numeroMensajesNuevos = numeroMensajesNuevos;
    }

    public boolean isTaxiAbordado() {
        return taxiAbordado;
    }

    public int getEstadoSolicitud() {
        return estadoSolicitud;
    }

    /**
     * Changes only the in-memory state; the cached request gets it at the next ack that copies
     * estadoSolicitud.
     */
    public void setEstadoSolicitud(int estadoSolicitud) {
        this.estadoSolicitud = estadoSolicitud;
    }

    public void setAvisoPendiente(String avisoPendiente) {
        this.avisoPendiente = avisoPendiente;
    }

    public String getCosto() {
        return costo;
    }

    public void setCosto(String costo) {
        this.costo = costo;
    }

    public CacheManager getCache() {
        return cache;
    }

    public String getPinSolictud() {
        return pinSolictud;
    }

    public void setPinSolictud(String pinSolictud) {
        this.pinSolictud = pinSolictud;
    }

    public String getOperadorAtendio() {
        return operadorAtendio;
    }

    public void setOperadorAtendio(String operadorAtendio) {
        this.operadorAtendio = operadorAtendio;
    }

    /**
     * Unlike the two-argument overload, this leaves operadorAtendio unchanged and does not notify
     * activity.
     */
    public void setTaxiAsignado(Taxi taxiAsignado) {
        this.taxiAsignado = taxiAsignado;
    }

    /**
     * Replaces the active request without saving it to cache.
     */
    public void setSolicitudServicioCliente(SolicitudServicio solicitudServicioCliente) {
        this.solicitudServicioCliente = solicitudServicioCliente;
    }

    public String getEmpresaAtendio() {
        return empresaAtendio;
    }

    public void setEmpresaAtendio(String empresaAtendio) {
        this.empresaAtendio = empresaAtendio;
    }

    public String getRolAtendio() {
        return rolAtendio;
    }

    public void setRolAtendio(String rolAtendio) {
        this.rolAtendio = rolAtendio;
    }

    public boolean isFinalizaRastreoTaxi() {
        return isFinalizaRastreoTaxi;
    }

    /**
     * Setting true stops the tracking loop at its next check, up to 10 seconds later;
     * iniciarRastreoTaxi sets it back to false.
     */
    public void setFinalizaRastreoTaxi(boolean finalizaRastreoTaxi) {
        isFinalizaRastreoTaxi = finalizaRastreoTaxi;
    }

    public boolean isFinalizaCronometro() {
        return isFinalizaCronometro;
    }

    public void setFinalizaCronometro(boolean finalizaCronometro) {
        isFinalizaCronometro = finalizaCronometro;
    }

    public int getTiempoEspera() {
        return tiempoEspera;
    }

    /**
     * In seconds, matching the minutes * 60 conversions in the accept methods.
     */
    public void setTiempoEspera(int tiempoEspera) {
        this.tiempoEspera = tiempoEspera;
    }

    public void setTaxiAbordado(boolean taxiAbordado) {
        this.taxiAbordado = taxiAbordado;
    }

    public double getPrecioPedido() {
        return precioPedido;
    }

    public void setPrecioPedido(double precioPedido) {
        this.precioPedido = precioPedido;
    }

    public boolean isTiempoAceptado() {
        return tiempoAceptado;
    }

    public void setTiempoAceptado(boolean tiempoAceptado) {
        this.tiempoAceptado = tiempoAceptado;
    }

    public int getTiempoAsignadoCentral() {
        return tiempoAsignadoCentral;
    }

    /**
     * In minutes; aceptarTiempo and aceptarCosto multiply it by 60 to get tiempoEspera.
     */
    public void setTiempoAsignadoCentral(int tiempoAsignadoCentral) {
        this.tiempoAsignadoCentral = tiempoAsignadoCentral;
    }
}
