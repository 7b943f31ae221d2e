/*
 * Applies one JSON status message to a BaseSolicitudService by updating the service's request,
 * taxi, cost and state fields, saving the request through the service cache, and driving the
 * attached activity or system notifications. The entry point first makes sure a SolicitudServicio
 * exists. It then handles an optional payment part keyed by estadoPago, and then the nested
 * datosSolicitud object. That object goes through the ride path when it has idSolicitud, or
 * through the order path when it has only idPedido; each path switches on estado and then records
 * that estado as the service's current state. Handling reads the static EmitService flags
 * isRunning and isActivityMapaStarted and the previously stored estadoSolicitud, so the same
 * message can act differently depending on what came before it.
 */
package com.solnevel.ktxcore.modulos.servicios.service;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.sdk.util.NotificationAdmin;
import com.solnevel.ktxcore.sdk.util.Player;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; the state it changes lives in the BaseSolicitudService passed in, so
 * one instance can serve any service object.
 */
public class EstadoSolicitudHandler {

    /**
     * Expects a non-null service and message. The work runs in a fixed order: payment part, shared
     * fields from datosSolicitud, then the per-state switch and the final state update. Several
     * guards return early. A JSONException from a missing or mistyped key is caught at the end,
     * which stops processing at that point and keeps every change already made. For example, a
     * state 2 ride message without empresa leaves the id, coordinates, pin and username updated
     * but estadoSolicitud unchanged. Only JSONException is caught, so a NumberFormatException from
     * parsing a cost, or a ClassCastException, reaches the caller.
     */
    public void procesarMensajeRecivido(BaseSolicitudService service, JSONObject jsonObject) {
        // Creates the request holder lazily so the getSolicitudServicioCliente() calls below have
        // an object to work on. Its idSolicitud is then whatever a fresh SolicitudServicio holds,
        // and the guards below treat 0 as no request known yet.
        if (service.getSolicitudServicioCliente() == null) {
            service.setSolicitudServicioCliente(new SolicitudServicio());
        }
        try {
            // The payment part needs both idS and estadoPago. It never returns, so the same
            // message can also carry datosSolicitud and be processed further below.
            if (jsonObject.has("idS") && jsonObject.has("estadoPago")) {
                // Payment states other than 1, 5, 6, 7 and 8 ignore the payment part, and
                // processing continues with datosSolicitud.
                switch (jsonObject.getInt("estadoPago")) {
                    case 1:
                        // Cost display needs both the c key and an attached activity; without an
                        // activity the cost is not even stored.
                        if (jsonObject.has("c") && service.getActivity() != null) {
                            // The raw string is stored on the service before any check. A value
                            // for another request id, or the literal text null, still replaces the
                            // previous cost.
                            service.setCosto(jsonObject.getString("c"));
                            // org.json's getString turns a JSON null into the four-letter text
                            // null, which is why the string is compared to "null" besides the Java
                            // null check.
                            if (service.getCosto() != null && !service.getCosto().equals("null")) {
                                // Only a cost addressed to the current request, matched by idS, is
                                // formatted and shown. For example, idS 43 while the request is 42
                                // keeps the raw string stored but shows nothing.
                                if (jsonObject.getInt("idS") == service.getSolicitudServicioCliente().getIdSolicitud()) {
                                    // Rewrites the cost with two decimals using the default
                                    // locale, so "12.5" becomes "12.50", or "12,50" where the
                                    // locale uses a comma. A text that Double.parseDouble cannot
                                    // read throws NumberFormatException, which the JSONException
                                    // handler does not catch.
                                    service.setCosto(String.format("%.2f", Double.parseDouble(service.getCosto())));
                                    Player player = new Player();
                                    player.vibrar(service, 2000);
                                    service.getActivity().mostrarCobroSolicitud(service.getCosto());
                                }
                            }
                        }
                        break;
                    // Payment states 5 to 8 each map to one fixed message resource shown through
                    // mostrarMensajeTransaccionPago. With no activity attached, the message is
                    // dropped and no notification is posted instead.
                    case 5:
                        if (service.getActivity() != null) {
                            service.getActivity().mostrarMensajeTransaccionPago(service.getString(R.string.msg_transaccion_en_proceso));
                        }
                        break;
                    case 6:
                        if (service.getActivity() != null) {
                            service.getActivity().mostrarMensajeTransaccionPago(service.getString(R.string.msg_pago_correcto));
                        }
                        break;
                    case 7:
                        if (service.getActivity() != null) {
                            service.getActivity().mostrarMensajeTransaccionPago(service.getString(R.string.msg_problema_pago));
                        }
                        break;
                    case 8:
                        if (service.getActivity() != null) {
                            service.getActivity().mostrarMensajeTransaccionPago(service.getString(R.string.msg_problema_pago_espere));
                        }
                        break;
                }
            }
            // Everything from here reads the nested datosSolicitud object; messages without it end
            // after the payment part.
            if (jsonObject.has("datosSolicitud")) {
                // get returns Object, so a datosSolicitud value that is not a JSON object fails
                // this cast with ClassCastException rather than JSONException.
                JSONObject datosSolictud = (JSONObject) jsonObject.get("datosSolicitud");
                // This nearby-vehicle update runs before, and independently of, the request id
                // checks below. The list is therefore forwarded for ride and order messages alike,
                // even when a message carries no idSolicitud or one for another request.
                if (datosSolictud.has("estado") && datosSolictud.getInt("estado") == 20) {
                    ArrayList<Position> listapos = new ArrayList<>();
                    // getJSONArray throws when vehiculos is missing, which aborts the rest of the
                    // method, including the state handling below.
                    JSONArray array = datosSolictud.getJSONArray("vehiculos");
                    for (int i = 0, t = array.length(); i < t; i++) {
                        JSONObject jsonObjectPos = array.getJSONObject(i);
                        // Every element must have latitud, longitud and d. One bad element throws,
                        // and the activity then receives no list at all rather than a partial one.
                        listapos.add(new Position(jsonObjectPos.getDouble("latitud"), jsonObjectPos.getDouble("longitud"), jsonObjectPos.getDouble("d")));
                    }
                    if (service.getActivity() != null) {
                        service.getActivity().vehiculosCercanos(listapos);
                    }
                }
                // This first idSolicitud pass only filters out stale or premature messages and
                // adopts the id. The state handling itself comes in the second pass further down,
                // after the shared fields are applied.
                if (datosSolictud.has("idSolicitud")) {
                    // Once a request id is known (greater than 0), any message for a different id
                    // is ignored completely. Example: with current id 42 and message id 43, the
                    // method returns before coordinates, pin, username or state are touched.
                    if (service.getSolicitudServicioCliente().getIdSolicitud() > 0) {
                        if (datosSolictud.getInt("idSolicitud") != service.getSolicitudServicioCliente().getIdSolicitud()) {
                            return;
                        }
                    }
                    if (datosSolictud.has("estado")) {
                        int estado = datosSolictud.getInt("estado");
                        // While no id is known, messages with state 6, 7, 8 or 11 are discarded so
                        // that they cannot make the service adopt a request id.
                        if (service.getSolicitudServicioCliente().getIdSolicitud() == 0) {
                            if (estado == 6 || estado == 7 ||
                                    estado == 8 || estado == 11) {
                                return;
                            }
                        }
                    }
                    // After the checks above, the incoming id either equals the current one or
                    // replaces an id that was not positive, so this step either confirms or adopts
                    // it.
                    service.getSolicitudServicioCliente().setIdSolicitud(datosSolictud.getInt("idSolicitud"));
                    // With a known id but a stored state still 0, a state 9 message that carries
                    // fechaHoraRegistro is skipped. The short-circuit && reads estado only when
                    // fechaHoraRegistro is present, and a missing estado at that point throws.
                    if (service.getSolicitudServicioCliente().getIdSolicitud() > 0 && service.getEstadoSolicitud() == 0) {
                        if (jsonObject.has("fechaHoraRegistro") && datosSolictud.getInt("estado") == 9) {
                            return;
                        }
                    }
                }
                // These steps run for ride and order messages alike, and even for messages with
                // neither id. Coordinates are copied to the request only when estado is present
                // and not 12. In state 12 the same keys are applied to the assigned taxi instead,
                // so they must not overwrite the request's own position.
                if (datosSolictud.has("latitud") && datosSolictud.has("longitud") && datosSolictud.has("estado")
                        && datosSolictud.getInt("estado") != 12) {
                    service.getSolicitudServicioCliente().setLatitud(datosSolictud.getDouble("latitud"));
                    service.getSolicitudServicioCliente().setLongitud(datosSolictud.getDouble("longitud"));
                }
                // pin and username come from the outer message, not from datosSolicitud.
                if (jsonObject.has("pin")) {
                    service.setPinSolictud(jsonObject.getString("pin"));
                }
                // The operator name is kept on both the service and the request. When a cache
                // exists, the request is saved at once, so the stored copy includes the name even
                // if a later step fails.
                if (jsonObject.has("username")) {
                    service.setOperadorAtendio(jsonObject.getString("username"));
                    service.getSolicitudServicioCliente().setUsernameAtendio(jsonObject.getString("username"));
                    if (service.getCache() != null) {
                        service.getCache().save(service.getSolicitudServicioCliente());
                    }
                }
                // The chat flag stored here is what ride state 5 and order state 3 compare against
                // "0" to disable the chat.
                if (datosSolictud.has("chat") & service.getSolicitudServicioCliente() != null) {
                    service.getSolicitudServicioCliente().setChat(datosSolictud.getString("chat"));
                }
                // This second idSolicitud pass dispatches on estado. A message with idSolicitud
                // but no estado changes nothing further.
                if (datosSolictud.has("idSolicitud")) {
                    if (datosSolictud.has("estado")) {
                        int estado = datosSolictud.getInt("estado");
                        // The id has just been copied from the message, so this test now looks at
                        // the incoming id. A message carrying idSolicitud 0 with state 6, 7, 8 or
                        // 11 that got past the earlier guard is dropped here, before any handling
                        // or recording.
                        if (service.getSolicitudServicioCliente().getIdSolicitud() == 0) {
                            if (estado == 6 || estado == 7 ||
                                    estado == 8 || estado == 11) {
                                return;
                            }
                        }
                        // States without a case, for example 13, do nothing in the switch but are
                        // still stored as the current state afterwards, except 16, which the
                        // recording step excludes.
                        switch (estado) {
                            case 0:
                                // Passes the request id that was just updated from the message.
                                service.notificarNuevaCarrera(service.getSolicitudServicioCliente().getIdSolicitud());
                                break;
                            case 1:
                                // Fills the request's username and client id from the session's
                                // stored user; a new SesionManager is built on each call.
                                DatosCliente.Usuario usuario = new SesionManager(service.getApplicationContext()).getUser();
                                service.getSolicitudServicioCliente().setUsername(usuario.getUsuario());
                                service.getSolicitudServicioCliente().setIdCliente(usuario.getId());
                                if (service.getActivity() != null) {
                                    service.getActivity().onSolicitudNotificada();
                                }
                                break;
                            case 2:
                                // State 2 reads empresa unconditionally. A message without it
                                // throws JSONException, which skips the rest of the case and the
                                // state update; states 3 to 5 check for the key first.
                                service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                // Sets a floor of 60 on the waiting time without lowering it: 30
                                // becomes 60, and 90 stays 90.
                                if (service.getTiempoEspera() < 60) {
                                    service.setTiempoEspera(60);
                                }
                                // When EmitService is not running, a notification offers to resume
                                // the request and targets getClientClass().
                                if (!EmitService.isRunning) {
                                    NotificationAdmin notificationAdmin = new NotificationAdmin(service, service.getIconNotificaction(),
                                            service.getServiceName());
                                    notificationAdmin.notificacionRetomar(service.getString(R.string.msg_pregunta_retomar_solicitud),
                                            service.getClientClass());
                                }
                                // empresa may arrive as JSON null, which getString returns as the
                                // text null. That value is stored but not shown.
                                if (service.getActivity() != null && service.getEmpresaAtendio() != null) {
                                    if (!service.getEmpresaAtendio().equals("null")) {
                                        service.getActivity().onAtendiendoSolicitud(service.getEmpresaAtendio());
                                    }
                                }
                                break;
                            case 3:
                                // The rolAtendio set here is what state 4 later tests: it passes
                                // flag 0 to onAsignacionTiempo for Callcenter and 1 otherwise.
                                service.setRolAtendio("Callcenter");
                                if (datosSolictud.has("empresa")) {
                                    service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                }
                                // Detects a change of vehicle by comparing the taxi held so far
                                // with the incoming idVehiculo, so this has to run before the taxi
                                // is replaced below. When the current taxi's idVehiculo is 0
                                // nothing is reported. The check also needs a running EmitService
                                // and an attached activity.
                                if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning &&
                                        datosSolictud.has("idVehiculo")) {
                                    if (service.getTaxiAsignado().getIdVehiculo() != 0) {
                                        if (service.getTaxiAsignado().getIdVehiculo() != datosSolictud.getInt("idVehiculo")) {
                                            service.getActivity().onCambioUnidad();
                                        }
                                    }
                                }
                                // The taxi is rebuilt from datosSolicitud on every state 3
                                // message, replacing any earlier one, and takes the company name
                                // held on the service.
                                service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                if (service.getTaxiAsignado() != null) {
                                    // This assignment passes callback flag 0, while state 4 and
                                    // the order path pass 1.
                                    if (service.getActivity() != null && EmitService.isRunning) {
                                        service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 0);
                                        Player player = new Player();
                                        player.vibrar(service, 2000);
                                    }
                                    // Links the new taxi to the request and saves it when a cache
                                    // exists, so the cached request carries this assignment.
                                    if (service.getSolicitudServicioCliente() != null) {
                                        service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                        if (service.getCache() != null) {
                                            service.getCache().save(service.getSolicitudServicioCliente());
                                        }
                                    }
                                }
                                break;
                            case 4:
                                if (datosSolictud.has("empresa")) {
                                    service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                }
                                // When the stored state is already 5, a state 4 message only
                                // triggers aceptarTiempo, and the recording step after the switch
                                // keeps 5.
                                if (service.getEstadoSolicitud() == 5) {
                                    service.aceptarTiempo();
                                } else {
                                    // A taxi is built from this message only when none exists yet.
                                    // rolAtendio becomes Taxista only on this path, so a taxi
                                    // assigned earlier by state 3 leaves the role as Callcenter.
                                    if (service.getTaxiAsignado() == null) {
                                        service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                        service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                        // Here the activity callback, and with it the cache save,
                                        // need isActivityMapaStarted rather than isRunning.
                                        // Without these conditions the taxi is kept on the service
                                        // but not linked to the cached request.
                                        if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isActivityMapaStarted) {
                                            service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                            if (service.getSolicitudServicioCliente() != null) {
                                                service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                                if (service.getCache() != null) {
                                                    service.getCache().save(service.getSolicitudServicioCliente());
                                                }
                                            }
                                        }
                                        service.setRolAtendio("Taxista");
                                    }
                                    // tiempoAceptado makes the time assignment happen only once.
                                    // Later state 4 messages with the flag already true do nothing
                                    // beyond updating empresa and the taxi check above.
                                    if (!service.isTiempoAceptado()) {
                                        // tiempo is mandatory here. Without it, the JSONException
                                        // ends the case before tiempoAceptado is set, so the next
                                        // state 4 message tries again.
                                        service.setTiempoAsignadoCentral(datosSolictud.getInt("tiempo"));
                                        if (EmitService.isRunning) {
                                            Player player = new Player();
                                            player.vibrar(service, 1000);
                                        }
                                        // The cost key here is Costo, capitalised, unlike the c
                                        // key of the payment part. It goes through the same JSON
                                        // null text check and two-decimal formatting.
                                        if (datosSolictud.has("Costo")) {
                                            service.setCosto(datosSolictud.getString("Costo"));
                                            if (service.getCosto() != null && !service.getCosto().equals("null")) {
                                                service.setCosto(String.format("%.2f", Double.parseDouble(service.getCosto())));
                                            }
                                        }
                                        // Without the map activity, the assigned time is shown
                                        // through a notification that carries estado and the
                                        // notification tone. Otherwise the activity is told
                                        // directly, and only if isActividadActiva reports true.
                                        if (!EmitService.isActivityMapaStarted) {
                                            NotificationAdmin notificationAdmin = new NotificationAdmin(service, service.getIconNotificaction(), service.getServiceName());
                                            notificationAdmin.notificacionTiempo(service, service.getClientClass(), 3,
                                                    service.getString(R.string.msg_tiempo_asiganado, "" + service.getTiempoAsignadoCentral()),
                                                    estado, service.getTonoNotificaction());
                                        } else {
                                            if (service.getActivity() != null) {
                                                if (service.getActivity().isActividadActiva()) {
                                                    // Flag 0 is passed for a Callcenter role and 1 for
                                                    // anything else, including Taxista.
                                                    if (service.getRolAtendio().equals("Callcenter")) {
                                                        service.getActivity().onAsignacionTiempo(service.getTiempoAsignadoCentral(),
                                                                service.getCosto(), 0);
                                                    } else {
                                                        service.getActivity().onAsignacionTiempo(service.getTiempoAsignadoCentral(),
                                                                service.getCosto(), 1);
                                                    }
                                                }
                                            }
                                        }
                                        // After the time is handled once, the waiting time is
                                        // reset to the auto-accept value from the stored
                                        // preferences.
                                        service.setTiempoAceptado(true);
                                        service.setTiempoEspera(new SesionManager(service.getApplicationContext()).
                                                getPreferencia().getTiempoAutoAceptado());
                                    }
                                }
                                break;
                            case 5:
                                // Unless the stored state is already 5, state 5 repeats state 3's
                                // vehicle-change check and taxi rebuild, with callback flag 0 and
                                // the role reset to Callcenter. Unlike state 3, it does not link
                                // the taxi to the cached request.
                                if (service.getEstadoSolicitud() != 5) {
                                    service.setRolAtendio("Callcenter");
                                    if (datosSolictud.has("empresa")) {
                                        service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                    }
                                    if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning &&
                                            datosSolictud.has("idVehiculo")) {
                                        if (service.getTaxiAsignado().getIdVehiculo() != 0) {
                                            if (service.getTaxiAsignado().getIdVehiculo() != datosSolictud.getInt("idVehiculo")) {
                                                service.getActivity().onCambioUnidad();
                                            }
                                        }
                                    }
                                    service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                    service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                    if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                        service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 0);
                                        Player player = new Player();
                                        player.vibrar(service, 2000);
                                    }
                                } else {
                                    if (service.getEstadoSolicitud() == 9) {
                                        service.abordarTaxi();
                                    }
                                }
                                // For every state 5 message, repeated or not, when EmitService
                                // runs and an activity is attached, the activity is told the time
                                // was accepted. Chat is disabled only when the request's chat flag
                                // is exactly "0"; any other value enables it.
                                if (EmitService.isRunning && service.getActivity() != null) {
                                    service.getActivity().onTiempoAceptado();
                                    if (service.getSolicitudServicioCliente() != null &&
                                            service.getSolicitudServicioCliente().getChat().equals("0")) {
                                        service.getActivity().activarChat(false);
                                    } else {
                                        service.getActivity().activarChat(true);
                                    }
                                }
                                break;
                            case 6:
                                // States 6, 7 and 8 do nothing while no request id is known, and
                                // this return also skips recording the state.
                                if (service.getSolicitudServicioCliente().getIdSolicitud() == 0) {
                                    return;
                                }
                                service.setOperadorAtendio("");
                                // Variables are reset and notification 100 cancelled only when
                                // EmitService is not running; otherwise only the operator is
                                // cleared. The cache is cleared in both cases.
                                if (!EmitService.isRunning) {
                                    service.reiniciarVariables();
                                    service.cancelNotification(100);
                                }
                                service.getCache().clear();
                                break;
                            case 7:
                                if (service.getSolicitudServicioCliente().getIdSolicitud() == 0) {
                                    return;
                                }
                                // The user-facing part runs only on the transition into 7. Once 7
                                // is stored, a repeated 7 message just closes the socket and
                                // clears the cache.
                                if (service.getEstadoSolicitud() != 7) {
                                    service.setOperadorAtendio("");
                                    if (EmitService.isRunning) {
                                        Player player = new Player();
                                        player.vibrar(service, 2000);
                                        // With the service running, the user learns of the
                                        // cancellation by a notification when the map activity is
                                        // not started. When it is started, onCanceladaPorConductor
                                        // receives the request id and the taxi.
                                        if (!EmitService.isActivityMapaStarted) {
                                            service.NotificacionConIntent(service.getBaseContext(), 1,
                                                    service.getString(R.string.msg_taxista_cancela_solicitud),
                                                    service.getClientClass(), 6, true);
                                        } else {
                                            if (service.getActivity() != null) {
                                                service.getActivity().onCanceladaPorConductor(""
                                                        , service.getString(R.string.msg_solicitud_cancelada_por_conductor)
                                                        , service.getSolicitudServicioCliente().getIdSolicitud(), service.getTaxiAsignado());
                                            }
                                        }
                                        service.cancelNotification(3);
                                    } else {
                                        // When EmitService is not running, variables are reset,
                                        // notification 100 is cancelled and the socket is closed,
                                        // instead of informing the user.
                                        service.reiniciarVariables();
                                        service.cancelNotification(100);
                                        service.finalizarConexionSocket(true);
                                    }
                                }
                                service.finalizarConexionSocket(true);
                                service.getCache().clear();
                                break;
                            case 8:
                                if (service.getSolicitudServicioCliente().getIdSolicitud() == 0) {
                                    return;
                                }
                                // Skipped when the stored state is 0 or already 8, so a
                                // cancellation before any progress and a duplicate cancellation
                                // show nothing. The socket is still closed and the cache cleared
                                // below.
                                if (service.getEstadoSolicitud() != 0 && service.getEstadoSolicitud() != 8) {
                                    service.setOperadorAtendio("");
                                    if (EmitService.isRunning) {
                                        Player player = new Player();
                                        player.vibrar(service, 2000);
                                        if (!EmitService.isActivityMapaStarted) {
                                            service.NotificacionConIntent(service.getBaseContext(), 1,
                                                    service.getString(R.string.msg_solicitud_cancelada_por_central),
                                                    service.getClientClass(), 6, true);
                                        } else {
                                            if (service.getActivity() != null)
                                                service.getActivity().onCanceladaPorCentral();
                                        }
                                        service.cancelNotification(3);
                                    } else {
                                        service.reiniciarVariables();
                                        service.cancelNotification(100);
                                    }
                                    service.finalizarConexionSocket(true);
                                }
                                service.finalizarConexionSocket(true);
                                service.getCache().clear();
                                break;
                            case 9:
                                // Only a transition from stored state 5 is handled, and it sets
                                // abordadoPor to 1 on the request.
                                if (service.getEstadoSolicitud() != 9 && service.getEstadoSolicitud() == 5) {
                                    if (service.getSolicitudServicioCliente() != null) {
                                        service.getSolicitudServicioCliente().setAbordadoPor(1);
                                    }
                                    // The direct callback needs an activity, a taxi not yet marked
                                    // boarded, and the map activity. If any of these fails,
                                    // including when the taxi is already marked boarded, a
                                    // notification is posted instead.
                                    if (service.getActivity() != null && !service.isTaxiAbordado()
                                            && EmitService.isActivityMapaStarted) {
                                        service.getActivity().AbordadoPorTaxista();
                                    } else {
                                        service.NotificacionConIntent(service.getBaseContext(), 1,
                                                service.getString(R.string.msg_informe_abordado), service.getClientClass(),
                                                6, true);
                                    }
                                }
                                break;
                            case 10:
                                // Clears the operator, and resets variables and cancels
                                // notification 100 only when EmitService is not running.
                                service.setOperadorAtendio("");
                                if (!EmitService.isRunning) {
                                    service.cancelNotification(100);
                                    service.reiniciarVariables();
                                }
                                break;
                            case 11:
                                // Works like state 8: nothing is shown when the stored state is 0
                                // or already 11, and the cache is cleared in every case after this
                                // block.
                                if (service.getEstadoSolicitud() != 0 && service.getEstadoSolicitud() != 11) {
                                    service.setOperadorAtendio("");
                                    if (EmitService.isRunning) {
                                        Player player = new Player();
                                        player.vibrar(service, 2000);
                                        if (!EmitService.isActivityMapaStarted) {
                                            service.NotificacionConIntent(service.getBaseContext(), 1,
                                                    service.getString(R.string.msg_intente_nuevamennte),
                                                    service.getClientClass(), 5, true);
                                        } else {
                                            if (service.getActivity() != null) {
                                                // With the map activity started, the cache is
                                                // cleared before onFinalizadoPorServidor runs.
                                                service.getCache().clear();
                                                service.getActivity().onFinalizadoPorServidor();
                                            }
                                        }
                                        service.cancelNotification(3);
                                    } else {
                                        service.reiniciarVariables();
                                        service.cancelNotification(100);
                                    }
                                }
                                service.getCache().clear();
                                break;
                            case 12:
                                // This tracking update needs both keys present. Coordinates equal
                                // to -1 or to 0 in either axis are ignored, and so is the whole
                                // message when no activity is attached.
                                if (datosSolictud.has("latitud") && datosSolictud.has("longitud")) {
                                    double latitud = datosSolictud.getDouble("latitud");
                                    double longitud = datosSolictud.getDouble("longitud");
                                    if (latitud != -1 && longitud != -1) {
                                        if (latitud != 0 && longitud != 0) {
                                            if (service.getActivity() != null) {
                                                String diaSatelital = "";
                                                String horaSetelital = "";
                                                if (datosSolictud.has("fecha")) {
                                                    // fecha is "dia-hora", as LocationTaxi reads it: the
                                                    // first piece is the day and the second the hour, and
                                                    // any further pieces are dropped. For example "A-B"
                                                    // gives day "A", hour "B" and a taxi fechaHora of "A B".
                                                    String[] fecha = datosSolictud.getString("fecha").split("-", -1);
                                                    diaSatelital = fecha[0];
                                                    horaSetelital = fecha.length > 1 ? fecha[1] : "";
                                                }
                                                // The unit position goes to onRastreoUnidad first.
                                                // The assigned taxi, if any, is then updated in
                                                // place and passed to onRastreoTaxi.
                                                service.getActivity().onRastreoUnidad(new Position(latitud, longitud), diaSatelital, horaSetelital);
                                                if (service.getTaxiAsignado() != null) {
                                                    service.getTaxiAsignado().setLatitud(latitud);
                                                    service.getTaxiAsignado().setLongitud(longitud);
                                                    service.getTaxiAsignado().setFechaHora(diaSatelital + " " + horaSetelital);
                                                    // tv is read only when a taxi is assigned. A missing
                                                    // tv throws after onRastreoUnidad has already run
                                                    // and after the taxi's position and date were
                                                    // changed.
                                                    service.getTaxiAsignado().setTv(datosSolictud.getInt("tv"));
                                                    service.getActivity().onRastreoTaxi(service.getTaxiAsignado());
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case 20:
                                // The vehicle list is forwarded only while the stored state is
                                // below 6, or is 10 or 11. For example, with state 7 stored it is
                                // dropped here, though the early estado 20 block near the top has
                                // already sent it.
                                if (service.getEstadoSolicitud() < 6 || service.getEstadoSolicitud() == 11
                                        || service.getEstadoSolicitud() == 10) {
                                    ArrayList<Position> listaVehiculos = new ArrayList<>();
                                    JSONArray arrayVehiculos = datosSolictud.getJSONArray("vehiculos");
                                    for (int i = 0, t = arrayVehiculos.length(); i < t; i++) {
                                        JSONObject jsonObjectPos = arrayVehiculos.getJSONObject(i);
                                        listaVehiculos.add(new Position(jsonObjectPos.getDouble("latitud"), jsonObjectPos.
                                                getDouble("longitud"), jsonObjectPos.getDouble("d")));
                                    }
                                    if (service.getActivity() != null)
                                        service.getActivity().vehiculosCercanos(listaVehiculos);
                                }
                                break;
                            case 21:
                                // Shows the mensaje text through alerta only when both the key and
                                // an activity exist.
                                if (datosSolictud.has("mensaje")) {
                                    if (service.getActivity() != null)
                                        service.getActivity().alerta(datosSolictud.getString("mensaje"));
                                }
                                break;
                        }
                        // States 12, 16, 20 and 21 are never stored, so tracking, nearby-vehicle
                        // and alert messages leave estadoSolicitud as it was. Other states
                        // reaching this point replace it, even ones without a case.
                        if (!(estado == 12 || estado == 20 || estado == 21
                                || estado == 16)) {
                            // a late time assignment (4) does not overwrite an already accepted time (5)
                            if (service.getEstadoSolicitud() == 5 && estado == 4) {
                                estado = service.getEstadoSolicitud();
                            }
                            // In the ride path the state is stored only on the service. Unlike the
                            // order path, it is not copied into the request or saved to the cache
                            // here.
                            service.setEstadoSolicitud(estado);
                        }
                    }
                } else if (datosSolictud.has("idPedido")) {
                    // idPedido is stored as the request id without being compared to the current
                    // id, unlike in the ride path, so any order message can replace it.
                    service.getSolicitudServicioCliente().setIdSolicitud(datosSolictud.getInt("idPedido"));
                    if (datosSolictud.has("pedido")) {
                        service.getSolicitudServicioCliente().setPedido(datosSolictud.getString("pedido"));
                    }
                    // The price is taken from the message only while the stored price is 0, and
                    // datosCompra with the false flag is called only on the message that sets it.
                    // State 2 below overwrites the price regardless.
                    if (service.getPrecioPedido() == 0 && datosSolictud.has("precio")) {
                        service.setPrecioPedido(datosSolictud.getDouble("precio"));
                        if (service.getSolicitudServicioCliente() != null) {
                            service.getSolicitudServicioCliente().setPrecioPedido(service.getPrecioPedido());
                        }
                        if (service.getActivity() != null)
                            service.getActivity().datosCompra(service.getSolicitudServicioCliente().getPedido(),
                                    service.getPrecioPedido(), service.getSolicitudServicioCliente().getTipo(), false);
                    }
                    // For tipo 0, onCompraPendiente is called on every order message that reaches
                    // this point; tipos 1 and 2 select the notification texts below.
                    if (service.getSolicitudServicioCliente().getTipo() == 0 &&
                            service.getActivity() != null) {
                        service.getActivity().onCompraPendiente();
                    }
                    if (datosSolictud.has("estado")) {
                        int estado = datosSolictud.getInt("estado");
                        switch (estado) {
                            // States 0, 1, 8 and 9 trigger nothing but are still recorded after
                            // the switch.
                            case 0:
                            case 1:
                            case 8:
                            case 9:
                                break;
                            case 2:
                                // State 2 sets the waiting time to 60 outright, whereas the ride
                                // path only raises it. confirmarRecibido is called before precio
                                // is read, so a missing precio throws after that call has already
                                // been made.
                                service.setTiempoEspera(60);
                                service.confirmarRecibido(estado, datosSolictud.getInt("idPedido"));
                                service.setPrecioPedido(datosSolictud.getDouble("precio"));
                                // player is declared inside the switch block, so its scope covers
                                // the later cases, which assign it without declaring it again.
                                // Each of those cases creates a new Player before using it.
                                Player player = new Player();
                                player.vibrar(service, 2000);
                                if (service.getSolicitudServicioCliente() != null) {
                                    service.getSolicitudServicioCliente().setPrecioPedido(service.getPrecioPedido());
                                }
                                // Without the map activity, a notification shows the tipo-specific
                                // text followed by the price with two decimals; for example, 7.5
                                // gives 7.50. A tipo other than 1 or 2 gets no notification.
                                if (!EmitService.isActivityMapaStarted) {
                                    if (service.getSolicitudServicioCliente() != null) {
                                        switch (service.getSolicitudServicioCliente().getTipo()) {
                                            case 1:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_valor_servicio_compra) +
                                                                String.format("%.2f", service.getPrecioPedido()),
                                                        service.getClientClass(), estado, false);
                                                break;
                                            case 2:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_valor_servicio_encomienda) +
                                                                String.format("%.2f", service.getPrecioPedido()),
                                                        service.getClientClass(), estado, false);
                                                break;
                                        }
                                    }
                                } else {
                                    // With the map activity started, the activity is told only
                                    // when isActividadActiva reports true.
                                    if (service.getActivity() != null && service.getActivity().isActividadActiva())
                                        service.getActivity().estadoPedidoAtendido(service.getPrecioPedido(), service.getSolicitudServicioCliente().getPedido(), service.getSolicitudServicioCliente().getTipo());
                                }
                                // empresa is read after the notification, so the company name set
                                // on the taxi below already reflects this message.
                                if (datosSolictud.has("empresa")) {
                                    service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                }
                                // Same vehicle-change check as in the ride path, done before the
                                // taxi is replaced.
                                if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning &&
                                        datosSolictud.has("idVehiculo")) {
                                    if (service.getTaxiAsignado().getIdVehiculo() != 0) {
                                        if (service.getTaxiAsignado().getIdVehiculo() != datosSolictud.getInt("idVehiculo")) {
                                            service.getActivity().onCambioUnidad();
                                        }
                                    }
                                }
                                service.setTaxiAsignado(new Taxi());
                                service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                // The taxi is linked to the request and cached only when an
                                // activity is attached and EmitService is running.
                                if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                    service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                    player.vibrar(service, 2000);
                                    if (service.getSolicitudServicioCliente() != null) {
                                        service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                        if (service.getCache() != null) {
                                            service.getCache().save(service.getSolicitudServicioCliente());
                                        }
                                    }
                                }
                                break;
                            case 3:
                                // State 3 rebuilds the taxi on every message, like ride state 3,
                                // but does not link it to the cached request.
                                if (datosSolictud.has("empresa")) {
                                    service.setEmpresaAtendio(datosSolictud.getString("empresa"));
                                }
                                if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning &&
                                        datosSolictud.has("idVehiculo")) {
                                    if (service.getTaxiAsignado().getIdVehiculo() != 0) {
                                        if (service.getTaxiAsignado().getIdVehiculo() != datosSolictud.getInt("idVehiculo")) {
                                            service.getActivity().onCambioUnidad();
                                        }
                                    }
                                }
                                service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                    service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                    player = new Player();
                                    player.vibrar(service, 2000);
                                }
                                // The stopwatch end flag and onPedidoAceptado both depend on an
                                // attached activity. Chat is disabled only when the chat flag is
                                // exactly "0".
                                if (service.getActivity() != null) {
                                    service.setFinalizaCronometro(true);
                                    service.getActivity().onPedidoAceptado(service.getSolicitudServicioCliente().getTipo());
                                    if (service.getSolicitudServicioCliente() != null &&
                                            service.getSolicitudServicioCliente().getChat().equals("0")) {
                                        service.getActivity().activarChat(false);
                                    } else {
                                        service.getActivity().activarChat(true);
                                    }
                                }
                                break;
                            case 4:
                                // States 4, 5 and 6 share one pattern: vibrate, show a
                                // tipo-specific notification or activity callback, and build a
                                // taxi from the message only when none is held yet. States 4 and 5
                                // also call confirmarRecibido; state 6 does not.
                                player = new Player();
                                player.vibrar(service, 2000);
                                service.confirmarRecibido(estado, datosSolictud.getInt("idPedido"));
                                if (!EmitService.isActivityMapaStarted) {
                                    if (service.getSolicitudServicioCliente() != null) {
                                        switch (service.getSolicitudServicioCliente().getTipo()) {
                                            case 1:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_compra_en_proceso), service.getClientClass(),
                                                        estado, false);
                                                break;
                                            case 2:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_recogiendo_encmineda), service.getClientClass(),
                                                        estado, false);
                                                break;
                                        }
                                    }
                                } else {
                                    if (service.getActivity() != null) {
                                        // The event sound plays whenever an activity is attached,
                                        // even when isActividadActiva is false and the callback is
                                        // skipped.
                                        player.playAudioEvento(service.getApplicationContext());
                                        if (service.getActivity().isActividadActiva()) {
                                            service.getActivity().estadoPedidoEnCompra(service.getSolicitudServicioCliente().getTipo());
                                        }
                                    }
                                }
                                if (service.getTaxiAsignado() == null) {
                                    service.setTaxiAsignado(new Taxi());
                                    service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                    service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                    if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                        service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                        player.vibrar(service, 2000);
                                        if (service.getSolicitudServicioCliente() != null) {
                                            service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                            if (service.getCache() != null) {
                                                service.getCache().save(service.getSolicitudServicioCliente());
                                            }
                                        }
                                    }
                                }
                                // The state is stored here, before restaurarDatos, so that call
                                // runs with estadoSolicitud already set to 4. The recording step
                                // after the switch stores it again.
                                service.setEstadoSolicitud(estado);
                                if (service.getActivity() != null) {
                                    service.restaurarDatos();
                                }
                                // The stopwatch end flag is set whether or not an activity is
                                // attached, unlike in state 3.
                                service.setFinalizaCronometro(true);
                                break;
                            case 5:
                                player = new Player();
                                player.vibrar(service, 2000);
                                service.confirmarRecibido(estado, datosSolictud.getInt("idPedido"));
                                if (!EmitService.isActivityMapaStarted) {
                                    if (service.getSolicitudServicioCliente() != null) {
                                        switch (service.getSolicitudServicioCliente().getTipo()) {
                                            case 1:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_compra_realizada), service.getClientClass(),
                                                        estado, false);
                                                break;
                                            case 2:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_encomienda_recogida), service.getClientClass(),
                                                        estado, false);
                                                break;
                                        }
                                    }
                                } else {
                                    if (service.getActivity() != null) {
                                        player.playAudioEvento(service.getApplicationContext());
                                        if (service.getActivity().isActividadActiva()) {
                                            service.getActivity().estadoPedidoAdquirido(service.getSolicitudServicioCliente().getTipo());
                                        }
                                    }
                                }
                                if (service.getTaxiAsignado() == null) {
                                    service.setTaxiAsignado(new Taxi());
                                    service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                    service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                    if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                        service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                        player.vibrar(service, 2000);
                                        if (service.getSolicitudServicioCliente() != null) {
                                            service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                            if (service.getCache() != null) {
                                                service.getCache().save(service.getSolicitudServicioCliente());
                                            }
                                        }
                                    }
                                }
                                // As in state 4, the state is stored before restaurarDatos, so
                                // that call runs with estadoSolicitud set to 5.
                                service.setEstadoSolicitud(estado);
                                if (service.getActivity() != null) {
                                    service.restaurarDatos();
                                }

                                service.setFinalizaCronometro(true);
                                break;
                            case 6:

                                // State 6 neither calls confirmarRecibido nor sets the stopwatch
                                // flag.
                                player = new Player();
                                player.vibrar(service, 2000);
                                if (!EmitService.isActivityMapaStarted) {
                                    if (service.getSolicitudServicioCliente() != null) {
                                        switch (service.getSolicitudServicioCliente().getTipo()) {
                                            case 1:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_compra_entregada), service.getClientClass(),
                                                        estado, false);
                                                break;
                                            case 2:
                                                service.NotificacionConIntent(service.getBaseContext(), 3,
                                                        service.getString(R.string.msg_encomienda_entregada), service.getClientClass(),
                                                        estado, false);
                                                break;
                                        }
                                    }
                                } else {
                                    if (service.getActivity() != null) {
                                        player.playAudioEvento(service.getApplicationContext());
                                        if (service.getActivity().isActividadActiva()) {
                                            service.getActivity().estadoPedidoEntregado(service.getSolicitudServicioCliente().getTipo());
                                        }
                                    }
                                }
                                if (service.getTaxiAsignado() == null) {
                                    service.setTaxiAsignado(new Taxi());
                                    service.setTaxiAsignado(Taxi.fromJSON(datosSolictud));
                                    service.getTaxiAsignado().setNombreEmpresa(service.getEmpresaAtendio());
                                    if (service.getTaxiAsignado() != null && service.getActivity() != null && EmitService.isRunning) {
                                        service.getActivity().onAsignacionTaxi(service.getTaxiAsignado(), 1);
                                        player.vibrar(service, 2000);
                                        if (service.getSolicitudServicioCliente() != null) {
                                            service.getSolicitudServicioCliente().setTaxiAsignado(service.getTaxiAsignado());
                                            if (service.getCache() != null) {
                                                service.getCache().save(service.getSolicitudServicioCliente());
                                            }
                                        }
                                    }
                                }
                                break;
                            case 7:
                                player = new Player();
                                player.vibrar(service, 2000);
                                if (datosSolictud.has("idPedido")) {
                                    // Without the map activity, only a tipo-specific notification
                                    // is posted and the service state is not reset. With it, the
                                    // activity is told, and the service resets variables, cancels
                                    // notification 100 and closes the socket.
                                    if (!EmitService.isActivityMapaStarted) {
                                        if (service.getSolicitudServicioCliente() != null) {
                                            switch (service.getSolicitudServicioCliente().getTipo()) {
                                                case 1:
                                                    service.NotificacionConIntent(service.getBaseContext(), 1,
                                                            service.getString(R.string.msg_compra_cancelada_por_conductor),
                                                            service.getClientClass(), 6, true);
                                                    break;
                                                case 2:
                                                    service.NotificacionConIntent(service.getBaseContext(), 1,
                                                            service.getString(R.string.msg_encomienda_cancelada_por_conductor),
                                                            service.getClientClass(), 6, true);
                                                    break;
                                            }
                                        }
                                    } else {
                                        if (service.getSolicitudServicioCliente() != null) {
                                            // Tipo 1 gets the compra cancellation text, and every
                                            // other tipo gets the encomienda text.
                                            if (service.getActivity() != null && service.getSolicitudServicioCliente().getTipo() == 1) {
                                                service.getActivity().onCanceladaPorConductor("",
                                                        service.getString(R.string.msg_compra_cancelada_por_conductor), service.getSolicitudServicioCliente().getIdSolicitud(),
                                                        service.getTaxiAsignado());
                                            } else if (service.getActivity() != null) {
                                                service.getActivity().onCanceladaPorConductor("",
                                                        service.getString(R.string.msg_encomienda_cancelada_por_conductor), service.getSolicitudServicioCliente().getIdSolicitud(),
                                                        service.getTaxiAsignado());
                                            }
                                            service.reiniciarVariables();
                                            service.cancelNotification(100);
                                            service.finalizarConexionSocket(true);
                                        }
                                    }
                                }
                                service.getCache().clear();
                                break;
                            case 12:
                                // Order tracking filters out only -1 coordinates; unlike the ride
                                // path, 0 values are forwarded. The fecha text is split the same
                                // way as in the ride path.
                                if (datosSolictud.has("latitud") && datosSolictud.has("longitud")) {
                                    double latitud = datosSolictud.getDouble("latitud");
                                    double longitud = datosSolictud.getDouble("longitud");
                                    if (latitud != -1 && longitud != -1 && service.getActivity() != null) {
                                        String diaSatelital = "";
                                        String horaSetelital = "";
                                        if (datosSolictud.has("fecha")) {
                                            String[] fecha = datosSolictud.getString("fecha").split("-", -1);
                                            diaSatelital = fecha[0];
                                            horaSetelital = fecha.length > 1 ? fecha[1] : "";
                                        }
                                        service.getActivity().onRastreoUnidad(new Position(latitud, longitud), diaSatelital, horaSetelital);
                                        if (service.getTaxiAsignado() != null) {
                                            service.getTaxiAsignado().setLatitud(latitud);
                                            service.getTaxiAsignado().setLongitud(longitud);
                                            service.getTaxiAsignado().setFechaHora(diaSatelital + " " + horaSetelital);
                                            service.getTaxiAsignado().setTv(datosSolictud.getInt("tv"));
                                            service.getActivity().onRastreoTaxi(service.getTaxiAsignado());
                                        }
                                    }
                                }
                                break;
                            case 20:
                                // The vehicle list is forwarded while the stored state is below 4,
                                // or is 10 or 11, a lower threshold than the ride path's 6. The
                                // early estado 20 block near the top has already forwarded the
                                // list for order messages too, whatever the stored state.
                                if (service.getEstadoSolicitud() < 4 || service.getEstadoSolicitud() == 11
                                        || service.getEstadoSolicitud() == 10) {
                                    ArrayList<Position> listaVehiculos = new ArrayList<>();
                                    JSONArray arrayVehiculos = datosSolictud.getJSONArray("vehiculos");
                                    for (int i = 0, t = arrayVehiculos.length(); i < t; i++) {
                                        JSONObject jsonObjectPos = arrayVehiculos.getJSONObject(i);
                                        listaVehiculos.add(new Position(jsonObjectPos.getDouble("latitud"), jsonObjectPos.
                                                getDouble("longitud"), jsonObjectPos.getDouble("d")));
                                    }
                                    if (service.getActivity() != null)
                                        service.getActivity().vehiculosCercanos(listaVehiculos);
                                }
                                break;
                            case 21:
                                if (datosSolictud.has("mensaje")) {
                                    service.getActivity();
                                }
                                break;
                        }
                        // Order states other than 12, 20 and 21 are stored on both the service and
                        // the request, and the request is saved to the cache, so the saved copy
                        // follows each step. Unlike the ride path, state 16 is not excluded here.
                        if (!(estado == 12 || estado == 20 || estado == 21)) {
                            service.setEstadoSolicitud(estado);
                            if (service.getSolicitudServicioCliente() != null) {
                                service.getSolicitudServicioCliente().setEstado(estado);
                                service.getCache().save(service.getSolicitudServicioCliente());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            // A missing or mistyped key ends processing here. Only the stack trace is printed,
            // nothing is reported to the service or activity, and changes already applied stay in
            // place.
            e2.printStackTrace();
        }
    }
}
