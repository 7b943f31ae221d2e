/*
 * Sends request and order events over a socket handed in by the caller. Each method packs its
 * arguments into a JSONObject or into positional arguments and emits them on one of the topic
 * constants, several of them carrying the destination string deston as an argument or as a "to"
 * key. Most acks are empty, but obtenerUrlTemporalKtaxi reports back through CallbackSolicitud and
 * notificarNuevaPedido through ListenerEvent. Where a SolicitudServicio is given, tipo 0 is
 * handled as a request and any other value as an order, which decides the keys and topics used.
 */
package com.solnevel.ktxcore.sdk.socket;

import com.solnevel.ktxcore.data.models.ChatMessage;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.sdk.interfaces.CallbackSolicitud;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class Events {
    /**
     * Event names the server listens for; socket.io matches them by exact string.
     */
    public static final String CLIENTE_ENVIA_MENSAJE = "cliente_envia_mensaje";
    public static final String CLIENTE_ENVIA_AUDIO = "cliente_envia_audio";
    public static final String CONFIRMAR_PEDIDO = "confirmar_pedido";
    public static final String CONFIRMAR_RECEPCION_EN_PEDIDO = "confirma_recepcionp_a_operador";
    public static final String CONFIRMAR_RECEPCION_EN_SOLICITUD = "confirma_cliente_recepcion";
    public static final String OBTENER_URL_COMPARTIR = "obtener_url_ktaxi";
    public static final String REGISTRAR_NOTA_VOUCHER = "registrar_nota_voucher";
    public static final String CLIENTE_ACEPTA_COBRO_BOUCHER = "cliente_acepta_pago_vaucher";
    public static final String NOTIFICAR_PEDIDO = "notificar_pedido";
    public static final String ENVIAR_MENSAJE_OPERADOR = "enviar_mensaje_operador";


    /**
     * Most methods skip sending when this is null.
     */
    private Socket mSocket;

    public static final String TAG = "EVENTS_KTAXI";

    public Events(Socket mSocket) {
        this.mSocket = mSocket;
    }

    /**
     * Emits deston and the vehicle and order ids, and lets the caller's Ack receive the server
     * reply.
     */
    public void aceptarCosto(int idVehiculo, int idPedido, String deston, Ack listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("idVehiculo", idVehiculo);
            data.put("idPedido", idPedido);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit(CONFIRMAR_PEDIDO, deston, data, listener);
        }
    }

    /**
     * Reports which state the client confirmed for an order; the ack ignores the reply.
     */
    public void confirmarRecibidoEnPedido(int estadoConfirmado, int idPedido, String deston){
        JSONObject data = new JSONObject();
        try {
            data.put("confirmoEstado", estadoConfirmado);
            data.put("idPedido", idPedido);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit(CONFIRMAR_RECEPCION_EN_PEDIDO, deston, data, new Ack() {
                @Override
                public void call(Object... args) {
                }
            });
        }
    }

    /**
     * Same pattern as the order confirmation but with the short keys cE and idS, on its own topic.
     */
    public void confirmarRecibidoEnSolicitud(int confirmoEstado, int idSolicitud, String deston){
        JSONObject data = new JSONObject();
        try {
            data.put("cE", confirmoEstado);
            data.put("idS", idSolicitud);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit(CONFIRMAR_RECEPCION_EN_SOLICITUD, deston, data, new Ack() {
                @Override
                public void call(Object... args) {
                }
            });
        }
    }

    /**
     * Sends the one id under both idSolicitud and idPedido. The ack's first argument is read as a
     * JSONObject and onUrlTemporal runs only when estado is 1; for example {"estado":1,"url":"u"}
     * gives onUrlTemporal("u", null) because "m" is absent, while estado 0 gives no callback and a
     * missing url is logged as a JSONException.
     */
    public void obtenerUrlTemporalKtaxi(int idSolicitud, final CallbackSolicitud callbackSolicitud) {
        JSONObject data = new JSONObject();
        try {
            data.put("idSolicitud", idSolicitud);
            data.put("idPedido", idSolicitud);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            mSocket.emit(OBTENER_URL_COMPARTIR, data, new Ack() {
                @Override
                public void call(Object... args) {
                    try {
                        JSONObject resp = (JSONObject) args[0];
                        if (resp != null && resp.has("estado")) {
                            if (resp.getInt("estado") == 1) {
                                String mensajeRecurso = resp.has("m") ? resp.getString("m") : null;
                                callbackSolicitud.onUrlTemporal(resp.getString("url"), mensajeRecurso);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Tipo 0 sends tipo 1 with idSolicitud; any other tipo sends tipo 2 with idPedido, both taken
     * from getIdSolicitud. The audio bytes follow the JSON as a separate emit argument. The emit
     * sits inside the try, so if building the payload fails nothing is sent.
     */
    public void enviarAudio(final SolicitudServicio solicitud, byte[] bytAudio, String deston){
        JSONObject data = new JSONObject();
        try {
            data.put("to", deston);
            if (solicitud.getTipo() == 0){
                data.put("tipo", 1);
                data.put("idSolicitud", solicitud.getIdSolicitud());
            }else{
                data.put("tipo", 2);
                data.put("idPedido", solicitud.getIdSolicitud());
            }

            mSocket.emit(CLIENTE_ENVIA_AUDIO, data, bytAudio, new Ack() {
                @Override
                public void call(Object... args) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For tipo 0 the id, deston and trimmed text go as positional arguments on
     * CLIENTE_ENVIA_MENSAJE; otherwise they go as JSON on ENVIAR_MENSAJE_OPERADOR.
     */
    public void enviarMensaje(final SolicitudServicio solicitud, ChatMessage chatMessage, String deston) {
        String mensaje = chatMessage.getMessage().trim();
        if (mSocket != null) {
            if (solicitud.getTipo() == 0) {
                mSocket.emit(CLIENTE_ENVIA_MENSAJE, solicitud.getIdSolicitud(), deston, mensaje, new Ack() {
                    @Override
                    public void call(Object... args) {

                    }
                });
            }else{
                JSONObject data = new JSONObject();
                try {
                    data.put("idPedido", solicitud.getIdSolicitud());
                    data.put("to", deston);
                    // Single quotes are stripped only on the order path, so "it's ok" is sent as
                    // "its ok".
                    data.put("mensaje", mensaje.replace("'", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSocket.emit(ENVIAR_MENSAJE_OPERADOR, data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        JSONObject respuesta = (JSONObject) args[0];
                        try {
                            if (respuesta.has("idChatPedido")){
                                int idChatPedido = respuesta.getInt("idChatPedido");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends only the id; listenerEvent gets the estado and the whole reply only when the reply
     * contains estado, and is not called otherwise.
     */
    public void notificarNuevaPedido(SolicitudServicio solicitudServicio, final ListenerEvent listenerEvent) {
        mSocket.emit(NOTIFICAR_PEDIDO, solicitudServicio.getIdSolicitud(), new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject datos = (JSONObject) args[0];
                if (datos.has("estado")){
                    try {
                        listenerEvent.ackEstado(datos.getInt("estado"), datos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives the estado from a notificarNuevaPedido reply along with the full JSON object.
     */
    public interface ListenerEvent{
        void ackEstado(int estado, JSONObject datos);
    }

    /**
     * Sends the ids under the short keys idS and idC plus the client's coordinates, with deston
     * ahead of the payload.
     */
    public void aceptarCobroBoucher(int idSolicitud, int idCliente, String deston, double latitud, double longitud) {
        JSONObject data = new JSONObject();
        try {
            data.put("idS", idSolicitud);
            data.put("idC", idCliente);
            data.put("latitud", latitud);
            data.put("longitud", longitud);
        } catch (JSONException e) {
            e.getMessage();
        }
        if (mSocket != null) {
            mSocket.emit(CLIENTE_ACEPTA_COBRO_BOUCHER, deston, data, new Ack() {
                @Override
                public void call(Object... args) {
                }
            });
        }
    }

    /**
     * Unlike the other voucher event this one sends no deston. A null opcional leaves that key
     * out, since JSONObject.put with a null value removes the mapping.
     */
    public void registrarNotaVoucher(int idSolicitud, int idCliente, String nt, String origen, String destino, JSONObject opcional) {
        JSONObject data = new JSONObject();
        try {
            data.put("is", idSolicitud);
            data.put("idc", idCliente);
            data.put("nt", nt);
            data.put("origen", origen);
            data.put("destino", destino);
            data.put("opcional", opcional);
        } catch (JSONException e) {
            e.getMessage();
        }
        if (mSocket != null) {
            mSocket.emit(REGISTRAR_NOTA_VOUCHER, data, new Ack() {
                @Override
                public void call(Object... args) { }
            });
        }
    }

}
