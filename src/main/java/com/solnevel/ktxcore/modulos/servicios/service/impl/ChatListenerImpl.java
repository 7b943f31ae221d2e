/*
 * Handles incoming chat socket events for a BaseSolicitudService. One payload may carry several
 * keys, checked in this order: "audio" with compressed bytes in the second argument, then "aviso",
 * "message" and "notificacion". Audio and text messages are appended to the service's chat
 * history. Each is then either pushed to an active chat screen, or counted as unread and announced
 * to the map screen or as a system notification. Unread state lives in the service as a counter
 * and the nuevoMensaje flag, and text messages on request types 1 and 2 are acknowledged to the
 * server with a read event.
 */
package com.solnevel.ktxcore.modulos.servicios.service.impl;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ChatMessage;
import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;
import com.solnevel.ktxcore.modulos.servicios.service.EmitService;
import com.solnevel.ktxcore.modulos.servicios.service.SocketService;
import com.solnevel.ktxcore.sdk.util.Player;
import com.solnevel.ktxcore.sdk.util.UtilStream;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListenerImpl implements Emitter.Listener {

    BaseSolicitudService service;

    public ChatListenerImpl(BaseSolicitudService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        // If the first argument is not a JSONObject, this throws a ClassCastException that the
        // catch below does not handle.
        JSONObject dataRecived = (JSONObject) args[0];
        // Any JSONException, such as a non-boolean "audio" value, ends processing of the remaining
        // keys without notice.
        try {
            // One Player serves every branch that plays the chat sound and vibrates.
            Player player = new Player();
            if (dataRecived.has("audio") && dataRecived.getBoolean("audio")) {
                String name = UtilStream.getNameFile();
                UtilStream streamAudio = new UtilStream();
                // The second socket argument must hold the gzip bytes. They go through the fixed
                // temporary file audioIn.gzip in the app's files directory, are read back and
                // decompressed, and then the temporary file is deleted.
                streamAudio.byteArrayToFile((byte[]) args[1], service.getFilesDir().getAbsolutePath() +
                        "/audioIn.gzip");
                byte[] origin = streamAudio.fileToByteArray(service.getFilesDir().getAbsolutePath() +
                        "/audioIn.gzip");
                origin = streamAudio.decompressGzip(origin, service.getApplicationContext());
                File file = new File(service.getFilesDir().getAbsolutePath() + "/audioIn.gzip");
                file.delete();
                // Decompressed audio under 50 bytes is treated as empty and returns at once, which
                // also skips the aviso, message and notificacion keys of the same payload.
                if (origin.length < 50) {
                    return;
                }
                // The message is recorded and announced only if writing the named file succeeds;
                // otherwise the audio is dropped without notice.
                if (streamAudio.byteArrayToFile(origin, service.getFilesDir().getAbsolutePath() + "/" + name)) {
                    ChatMessage mensajeChat = new ChatMessage();
                    // Type 1 marks an audio entry that refers to the saved file by name, and text
                    // entries below use type 0. Times are local HH:mm:ss in the default time zone.
                    mensajeChat.setTipo(1);
                    mensajeChat.setId(1L);
                    mensajeChat.setMe(false);
                    mensajeChat.setNombreArchivo(name);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String dateTime = sdf.format(new Date());
                    mensajeChat.setDate(dateTime);

                    service.getChatHistory().add(mensajeChat);
                    // A null chat listener is handled like an inactive one. The unread counter
                    // rises by one, for example from 2 to 3, and 3 goes to avisoNuevoMensaje if
                    // the map activity is started; otherwise a system notification is shown.
                    if (service.getActivityChat() != null) {
                        if (service.getActivityChat().isActive()) {
                            service.getActivityChat().retomarMensajes(service.getChatHistory());
                            service.setNuevoMensaje(false);
                        } else {
                            service.setNumeroMensajesNuevos(service.getNumeroMensajesNuevos() + 1);
                            if (EmitService.isActivityMapaStarted) {
                                if (service.getActivity() != null) {
                                    service.getActivity().avisoNuevoMensaje(service.getNumeroMensajesNuevos());
                                }
                            } else {
                                service.notificacionMensaje(service.getString(R.string.str_notificacion_nuevo_mensaje_audio));
                            }
                            service.setNuevoMensaje(true);
                        }

                    } else {
                        service.setNumeroMensajesNuevos(service.getNumeroMensajesNuevos() + 1);
                        if (EmitService.isActivityMapaStarted) {
                            if (service.getActivity() != null) {
                                service.getActivity().avisoNuevoMensaje(service.getNumeroMensajesNuevos());
                            }
                        } else {
                            service.notificacionMensaje(service.getString(R.string.str_notificacion_nuevo_mensaje_audio));
                        }
                        service.setNuevoMensaje(true);
                    }

                    // Audio always plays the sound and vibrates for 1000 ms, whereas text messages
                    // do this only when a request is active.
                    player.playAudioChat(service.getApplicationContext());
                    player.vibrar(service, 1000);
                }
            }
            if (dataRecived.has("aviso")) {
                if (service.getActivity() != null) {
                    // An aviso is delivered only while a screen is registered, the vehicle is not
                    // yet boarded and the request state is 5 or higher. If the map is not started,
                    // the text is stored on the service as pending instead.
                    if (!service.isTaxiAbordado() && service.getEstadoSolicitud() >= 5) {
                        if (EmitService.isActivityMapaStarted) {
                            service.getActivity().onAviso(dataRecived.getString("aviso"));
                        } else {
                            service.setAvisoPendiente(dataRecived.getString("aviso"));
                        }

                        player.playAudioChat(service.getApplicationContext());
                        player.vibrar(service, 1000);
                    }
                }

            }
            if (dataRecived.has("message")) {
                String mensajeContenido = dataRecived.getString("message");

                ChatMessage mensajeChat = new ChatMessage();
                mensajeChat.setTipo(0);
                mensajeChat.setId(1L);
                mensajeChat.setMe(false);
                mensajeChat.setMessage(mensajeContenido);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String dateTime = sdf.format(new Date());
                mensajeChat.setDate(dateTime);

                service.getChatHistory().add(mensajeChat);
                // Same routing as for audio, except that the notification shows the message text
                // itself.
                if (service.getActivityChat() != null) {
                    if (service.getActivityChat().isActive()) {
                        service.getActivityChat().retomarMensajes(service.getChatHistory());
                        service.setNuevoMensaje(false);
                    } else {
                        service.setNumeroMensajesNuevos(service.getNumeroMensajesNuevos() + 1);
                        if (EmitService.isActivityMapaStarted) {
                            if (service.getActivity() != null) {
                                service.getActivity().avisoNuevoMensaje(service.getNumeroMensajesNuevos());
                            }
                        } else {
                            service.notificacionMensaje(mensajeContenido);
                        }
                        service.setNuevoMensaje(true);
                    }

                } else {
                    service.setNumeroMensajesNuevos(service.getNumeroMensajesNuevos() + 1);
                    if (EmitService.isActivityMapaStarted) {
                        if (service.getActivity() != null) {
                            service.getActivity().avisoNuevoMensaje(service.getNumeroMensajesNuevos());
                        }
                    } else {
                        service.notificacionMensaje(mensajeContenido);
                    }
                    service.setNuevoMensaje(true);
                }
                // Sound, vibration and the read receipt all need a current request; without one
                // the message is still stored and counted.
                if (service.getSolicitudServicioCliente() != null) {
                    player.playAudioChat(service.getApplicationContext());
                    player.vibrar(service, 1000);
                    if (service.getSolicitudServicioCliente().getTipo() == 1 || service.getSolicitudServicioCliente().getTipo() == 2) {
                        // When the payload has no idChatPedido, -1 is sent, so the emitted object
                        // always contains the key.
                        int idChatPedido = -1;
                        if (dataRecived.has("idChatPedido")) {
                            idChatPedido = dataRecived.getInt("idChatPedido");
                        }

                        JSONObject json = new JSONObject();
                        json.put("idChatPedido", idChatPedido);
                        // The acknowledgement callback is empty, so the outcome of the read notice
                        // is never checked.
                        service.getmSocket().emit(SocketService.EMIT_NOTIFICAR_LECTURA_CHAT, json, new Ack() {
                            @Override
                            public void call(Object... args) {

                            }
                        });
                    }

                }
            }
            // This key is handled independently of those above, and the service's showNotification
            // displays it.
            if (dataRecived.has("notificacion")) {
                service.showNotification(dataRecived.getString("notificacion"));
            }
        } catch (JSONException e) {
        }
    }
}
