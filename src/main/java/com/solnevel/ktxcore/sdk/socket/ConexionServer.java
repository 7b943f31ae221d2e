/*
 * Holds one process-wide socket.io connection and turns its events into calls on a
 * ConeccionListener. The constructor builds the socket through SocketConfig and registers connect,
 * disconnect and connect-error handlers, which share the isConnected flag so that an already
 * reported connection is not announced again. The request and chat handlers are attached and
 * detached separately by activarEscuchas and apagarEscuchas, so they can be paused without
 * touching the lifecycle ones. The sending methods emit only while the socket reports connected.
 */
package com.solnevel.ktxcore.sdk.socket;

import android.content.Context;

import com.solnevel.ktxcore.sdk.interfaces.AutenticacionListener;
import com.solnevel.ktxcore.sdk.interfaces.ConeccionListener;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConexionServer {

    public String TOPIC_AUTENTICACION = "a_autenticar";

    private static ConexionServer ourInstance;

    private ConeccionListener coneccionListener;
    private Socket socket ;

    public Socket getSocket() {
        return socket;
    }

    private boolean isConnected;

    /**
     * Creates the instance on the first call only; later calls return it unchanged and ignore the
     * context and listener given, so a new listener must go through setConeccionListener, or
     * release must run first.
     */
    public static ConexionServer getInstance(Context context, ConeccionListener coneccionListener){
        if (ourInstance == null){
            ourInstance = new ConexionServer(context, coneccionListener);
        }
        return ourInstance;
    }

    /**
     * Removes only the request and chat handlers; the lifecycle handlers set in the constructor
     * stay registered.
     */
    public void apagarEscuchas(){
        if (socket == null) {
            return;
        }
        if (socket.hasListeners("en_respuesta_solicitud")){
            socket.off("en_respuesta_solicitud");
        }

        if (socket.hasListeners("cliente_escucha_mensaje")){
            socket.off("cliente_escucha_mensaje");
        }
    }

    /**
     * The hasListeners checks keep repeated calls from adding the same handler twice, which would
     * deliver each event twice to the listener.
     */
    public void activarEscuchas(){
        if (socket != null) {
            if (!socket.hasListeners("en_respuesta_solicitud"))
                socket.on("en_respuesta_solicitud", onDatosSolicitud);
            if (!socket.hasListeners("cliente_escucha_mensaje"))
                socket.on("cliente_escucha_mensaje", onChat);
        }
    }

    /**
     * If SocketConfig throws URISyntaxException the socket stays null, which is why the other
     * methods check it before use.
     */
    public ConexionServer(Context context, final ConeccionListener coneccionListener) {
        this.coneccionListener = coneccionListener;

        try {

            socket = new SocketConfig().getSocket(context);

            socket.on(Socket.EVENT_DISCONNECT, new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Reads the live state instead of assuming false, and reports enDesconexion
                    // only when the socket itself says it is not connected.
                    if (socket != null) {
                        isConnected = socket.connected();
                    } else {
                        isConnected = false;
                    }

                    if (!isConnected && coneccionListener != null) {
                        coneccionListener.enDesconexion();
                    }
                }
            });

            socket.on(Socket.EVENT_CONNECT, new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    // Skips a second enConexion while the flag is still true; the disconnect
                    // handler resets it from the socket's state, so a reconnect after a drop is
                    // reported again.
                    if (isConnected) {
                        return;
                    }
                    isConnected = true;
                    if (coneccionListener != null) {
                        coneccionListener.enConexion();
                    }
                }
            });

            socket.on(Socket.EVENT_CONNECT_ERROR, new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... args) {

                    if (coneccionListener != null) {
                        coneccionListener.enErrorAlConectar();
                    }
                }
            });

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    protected io.socket.emitter.Emitter.Listener onDatosSolicitud = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (coneccionListener != null) {
                coneccionListener.enDatosSolicitud(args);
            }
        }
    };

    protected io.socket.emitter.Emitter.Listener onChat = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // Expects the first argument as a JSON string; a malformed one is logged and the
                // message is dropped without reaching the listener.
                JSONObject resp = new JSONObject((String) args[0]);
                if (coneccionListener != null) {
                    coneccionListener.enMensajeChat(resp);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void setConeccionListener(ConeccionListener coneccionListener) {
        this.coneccionListener = coneccionListener;
    }

    /**
     * Sends nothing and never calls the listener when the socket is missing or not connected. The
     * params array reaches emit as one argument followed by the ack, so the server receives it as
     * a single value.
     */
    public void enviarEvento(String topic, final EnvioDatosListener envioDatosListener, Object... params) {
        if (socket != null && socket.connected()) {

            socket.emit(topic, params, new Ack() {
                @Override
                public void call(Object... args) {
                    envioDatosListener.loteEnviado(args);
                }
            });
        }
    }

    public void enviarEventoChat(String topic, final EnvioDatosListener envioDatosListener, Object... params) {
        if (socket != null && socket.connected()) {
            socket.emit(topic, params, new Ack() {
                @Override
                public void call(Object... args) {
                    envioDatosListener.loteEnviado(args);
                }
            });
        }
    }

    public void connect() {
        if (socket != null) {
            socket.connect();
        }
    }

    public void disconnect() {
        if (socket != null && socket.connected()) {

            socket.disconnect();
        }
    }

    /**
     * Asks the socket directly rather than the isConnected field the handlers maintain, so it
     * reflects the current transport state.
     */
    public boolean isConnected() {
        if (socket == null) {
            return false;
        }
        try {
            return socket.connected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only forgets the static instance; the old socket is neither disconnected nor stripped of its
     * handlers, and the next getInstance builds a fresh one.
     */
    public static void release() {
        ourInstance = null;
    }

    /**
     * Emits the credentials on TOPIC_AUTENTICACION and hands whatever the ack carries to
     * autenticacionCorrecta; no emit happens while disconnected.
     */
    public void autenticar(JSONObject jsonAut, final AutenticacionListener autenticacionListener) {
        if (socket != null && socket.connected()) {
            socket.emit(TOPIC_AUTENTICACION, jsonAut, new Ack() {
                @Override
                public void call(Object... args) {
                    autenticacionListener.autenticacionCorrecta(args);
                }
            });
        }
    }

    public interface EnvioDatosListener {
        void loteEnviado(Object... args);
    }

    public interface EnvioRespuestaComandoListener {
        void respuestaEnviada(Object... args1);
    }
}
