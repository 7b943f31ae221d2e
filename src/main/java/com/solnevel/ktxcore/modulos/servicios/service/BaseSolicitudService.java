/*
 * Runs a bound Android service that carries one client service request at a time over a Socket.IO
 * connection. It creates the request, sends it with retries, counts down a wait timer each second
 * and replays the current state to a bound screen. State lives in fields inherited from
 * EmitService, such as estadoSolicitud, solicitudServicioCliente, tiempoEspera and mSocket. The UI
 * thread, socket callbacks, the countdown thread and the emit thread all read and write those
 * fields. onCreate must run first, because it builds the listeners, cache and receivers. After
 * that, inciarsolicitud either sends the request or opens the socket, whose connect handler asks
 * the server for the current request and then sends any queued one. onDestroy tears all of this
 * down.
 */
package com.solnevel.ktxcore.modulos.servicios.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.servicios.service.impl.ChatListenerImpl;
import com.solnevel.ktxcore.modulos.servicios.service.impl.DatosSolicitudListenerImpl;
import com.solnevel.ktxcore.modulos.servicios.service.impl.SolicitudListenerImpl;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.socket.SocketConfig;
import com.solnevel.ktxcore.sdk.util.CacheManager;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.NetworkReceiver;
import com.solnevel.ktxcore.sdk.util.NotificationAdmin;
import com.solnevel.ktxcore.sdk.util.Player;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.sdk.util.Util;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state uses numeric codes in estadoSolicitud. The countdown uses the 4 and 2 thresholds,
 * and tipo 0 is handled apart from tipo 1 and 2 throughout.
 */
public class BaseSolicitudService extends EmitService {
    /**
     * Returned from onBind, so a client in the same process can reach this instance through
     * getServicio.
     */
    private IBinder mBinder = new LocalBinder();
    protected EstadoSolicitudHandler estadoSolicitudHandler;
    /**
     * Created and registered in onCreate for the "button_click_tiempo" action, and unregistered in
     * onDestroy.
     */
    NotificationButtonListener notificationButtonListener;
    /**
     * Built once in onCreate and attached to the socket events "en_respuesta_solicitud",
     * "cliente_escucha_mensaje" and "en_". The same instances are passed to off() later, so they
     * must not be replaced while attached.
     */
    protected Emitter.Listener onDatosSolicitud, onMensajeChat, escuchaSolicitud;

    @Override
    public int getEstadoSolicitud() {
        return estadoSolicitud;
    }

    public class NotificationButtonListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The notification id comes from the broadcast's "id" extra, so the button's
            // notification is closed before the choice is acted on. The extras are read without a
            // null check, so the sender must include them.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getExtras().getInt("id"));
            boolean aceptar = intent.getExtras().getBoolean("acepta");
            // An "acepta" extra of true accepts the offered time. Anything else, including a
            // missing extra, cancels with reason code 8 and passes true as the third argument.
            if (aceptar) {
                aceptarTiempo();
            } else {
                cancelarSolicitud(8, "", true);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler, listeners, cache and chat list must exist before any socket is opened,
        // because the listeners and procesarMensajeRecivido use them.
        estadoSolicitudHandler = new EstadoSolicitudHandler();
        onDatosSolicitud = new DatosSolicitudListenerImpl(this);
        onMensajeChat = new ChatListenerImpl(this);
        escuchaSolicitud = new SolicitudListenerImpl(this);
        cache = new CacheManager(getApplicationContext());
        chatHistory = new ArrayList<>();
        // NetworkReceiver watches connectivity changes. The countdown later asks it whether a
        // connection is up before auto-accepting.
        reciverPeticion = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(reciverPeticion, filter);
        notificationButtonListener = new NotificationButtonListener();
        filter = new IntentFilter();
        filter.addAction("button_click_tiempo");
        // From API 33, the receiver is registered as not exported, so only broadcasts from this
        // app reach it. Older versions have no such flag: there the sender must hold this app's
        // signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationButtonListener, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationButtonListener, filter, getPackageName() + ".permission.BOTON_TIEMPO", null);
        }
        // No socket exists until iniciarComunicacionConServer creates one. Code that touches
        // mSocket checks it for null first.
        mSocket = null;
    }

    @Override
    public void reiniciarVariables() {
        // Closes notification ids 0 to 3, which are the ids this class uses elsewhere, such as 1
        // for retry notices and 3 for the time prompt.
        cancelNotification(0);
        cancelNotification(1);
        cancelNotification(2);
        cancelNotification(3);

        // Starts the wait at 3 minutes 0 seconds, so tiempoEspera becomes 3*60+0 = 180 seconds.
        // tiempoAsignadoCentral = -1 means no time has been assigned yet, which the countdown
        // tests for.
        ack = 1;
        solicitud = null;
        isActivityMapaStarted = true;
        isRunning = false;
        minutos = 3;
        segundos = 0;
        isFinalizaCronometro = true;
        isFinalizaRastreoTaxi = true;
        tiempoAsignadoCentral = -1;
        tiempoEspera = minutos * 60 + segundos;
        solicitudServicioCliente = null;
        taxiAsignado = null;
        tiempoAceptado = false;
        operadorAtendio = "";
        empresaAtendio = "";
        taxiAbordado = false;
        // Dropping the thread reference stops any running countdown within one pass, because its
        // loop requires Thread.currentThread() == cronomeroThread.
        cronomeroThread = null;
        nuevaSolicitud = false;
        estadoSolicitud = 0;
        // Recorded audio files are deleted before the history list is emptied.
        if (chatHistory != null) {
            deleteFilesAudio();
            chatHistory.clear();
        }
        // Leaves the foreground state and removes its notification; runAsForeground brings it back
        // for the next request.
        stopForeground(true);

    }

    public class LocalBinder extends Binder {
        public BaseSolicitudService getServicio() {
            return BaseSolicitudService.this;

        }
    }

    public com.solnevel.ktxcore.data.models.SolicitudServicio getSolicitud() {
        return solicitudServicioCliente;
    }

    /**
     * Inicia una nueva solicitud, solo uno por uno
     *
     * @param solicitud
     */
    public boolean inciarsolicitud(final com.solnevel.ktxcore.data.models.SolicitudServicio solicitud) {
        // The reset clears nuevaSolicitud, solicitudServicioCliente and the timers, so any earlier
        // request's state is gone before the new one is stored.
        reiniciarVariables();
        solicitudServicioCliente = solicitud;
        nuevaSolicitud = true;
        isRunning = true;
        // When the service is not active, the send waits for the socket's connect handler. That
        // handler calls solicitarCarrera, which sends only because nuevaSolicitud is still true
        // here. When the service is active, the request is sent at once on a new thread and the
        // flag is cleared.
        if (!servicioActivo) {
            iniciarComunicacionConServer();
        } else {
            if (solicitudServicioCliente != null) {
                if (mSocket != null) {
                    // Raises the wait back to the full minutos*60+segundos (180 right after the
                    // reset) if it had already counted down.
                    if (tiempoEspera < minutos * 60 + segundos) {
                        tiempoEspera = minutos * 60 + segundos;
                    }
                    new Thread(emitSeguro).start();
                }
                nuevaSolicitud = false;
            }
        }
        isFinalizaCronometro = false;

        // A new countdown thread becomes the only one allowed to run, because older loops see they
        // are no longer cronomeroThread and exit.
        cronomeroThread = new Thread(animacionCronometro);
        cronomeroThread.start();
        runAsForeground();
        // The hasListeners checks keep a handler from being attached twice, which would process
        // each event twice.
        if (mSocket != null) {
            if (!mSocket.hasListeners("cliente_escucha_mensaje")) {
                mSocket.on("cliente_escucha_mensaje", onMensajeChat);
            }
            if (!mSocket.hasListeners("en_respuesta_solicitud")) {
                mSocket.on("en_respuesta_solicitud", onDatosSolicitud);
            }
            if (!mSocket.hasListeners("en_")) {
                mSocket.on("en_", escuchaSolicitud);
            }
        }

        // Returns true on every path.
        return true;
    }

    public String getPin() {
        // The caller must have set a request first, because getTipoPago is called on it without a
        // null check. Only payment type 1 exposes the PIN; every other type gets an empty string.
        if (solicitudServicioCliente.getTipoPago() != 1) {
            return "";
        }
        return pinSolictud;
    }

    public Taxi getTaxiAsignado() {
        return taxiAsignado;
    }

    /**
     * Rebuilds the local request from server data (DatosSolicitud), for example one found pending
     * after a reconnect, and saves it to the cache so it survives a restart.
     */
    public void setSolicitudPendiente(com.solnevel.ktxcore.data.models.DatosSolicitud datosSolicitud) {
        runAsForeground();
        estadoSolicitud = datosSolicitud.getEstado();
        solicitudServicioCliente = new SolicitudServicio();
        solicitudServicioCliente.setIdSolicitud(datosSolicitud.getIdSolicitud());
        solicitudServicioCliente.setLatitud(datosSolicitud.getLatitud());
        solicitudServicioCliente.setLongitud(datosSolicitud.getLongitud());
        solicitudServicioCliente.setNombreEmpresa(datosSolicitud.getEmpresa());
        solicitudServicioCliente.setIdVehiculo(datosSolicitud.getId_vehiculo());
        solicitudServicioCliente.setIdEmpresa(datosSolicitud.getId_empresa());
        solicitudServicioCliente.setCallePrincipal(datosSolicitud.getCallePrincipal());
        solicitudServicioCliente.setCalleSecundaria(datosSolicitud.getCalleSecundaria());
        solicitudServicioCliente.setBarrio(datosSolicitud.getBarrio());
        solicitudServicioCliente.setReferencia(datosSolicitud.getReferencia());
        solicitudServicioCliente.setPedido(datosSolicitud.getPedido());
        solicitudServicioCliente.setTipo(datosSolicitud.getTipo());
        solicitudServicioCliente.setChat(datosSolicitud.getChat());
        solicitudServicioCliente.setEstado(datosSolicitud.getEstado());
        solicitudServicioCliente.setLugarCompra(datosSolicitud.getLugarCompra());
        solicitudServicioCliente.setPrecioPedido(datosSolicitud.getPrecio());
        solicitudServicioCliente.setIdCiudad(datosSolicitud.getIdCiudad());
        solicitudServicioCliente.setChat(datosSolicitud.getChat());
        solicitudServicioCliente.setTipoAlgoritmo(datosSolicitud.getTipoAlgoritmo());
        solicitudServicioCliente.setUsernameAtendio(datosSolicitud.getUsernameAtendio());
        // Sets operadorAtendio to the same user that handled the request, as stored on the request
        // object.
        operadorAtendio = datosSolicitud.getUsernameAtendio();
        com.solnevel.ktxcore.data.models.DatosTaxi datosTaxi = datosSolicitud.getTaxiAsignado();
        // Only a request with an assigned taxi gets a Taxi object and position tracking. Without
        // one, taxiAsignado keeps its previous value.
        if (datosTaxi != null) {
            taxiAsignado = new Taxi();
            taxiAsignado.setIdVehiculo(datosTaxi.getIdVehiculo());
            taxiAsignado.setNombreEmpresa(datosTaxi.getEmpresa());
            taxiAsignado.setNumUnidad(datosTaxi.getNumUnidad());
            taxiAsignado.setPlacaVehiculo(datosTaxi.getPlaca());
            taxiAsignado.setImagen(datosTaxi.getImagen());
            taxiAsignado.setRegMunicipalVehiculo(datosTaxi.getReg());
            taxiAsignado.setNombreConductor(datosTaxi.getNombreConductor());
            taxiAsignado.setApellidoConductor(datosTaxi.getApellidoConductor());
            taxiAsignado.setCelularConductor(datosTaxi.getCelularConductor());
            taxiAsignado.setTelefono(datosTaxi.getTelefono());
            taxiAsignado.setMarca(datosTaxi.getMarca());
            taxiAsignado.setModelo(datosTaxi.getModelo());
            taxiAsignado.setColor(datosTaxi.getColor());
            taxiAsignado.setLatitud(datosTaxi.getLatitud());
            taxiAsignado.setLongitud(datosTaxi.getLongitud());
            taxiAsignado.setFechaHora(datosTaxi.getFechaHora());
            taxiAsignado.setRumbo(datosTaxi.getRumbo());
            taxiAsignado.setImagenVehiculo(datosTaxi.getImgVehiculo());
            solicitudServicioCliente.setTaxiAsignado(datosTaxi);
            iniciarRastreoTaxi();

        }
        cache.save(solicitudServicioCliente);

    }

    public void retomarMensajes() {
        // Clears the unread counter, because the chat screen is about to show every message.
        numeroMensajesNuevos = 0;
        nuevoMensaje = false;
        if (chatHistory != null) {
            // activityChat is used without a null check, so a chat screen must be attached before
            // this is called.
            activityChat.retomarMensajes(chatHistory);
        }
        if (solicitudServicioCliente != null) {
            // Chat modes "2" and "3" enable audio messages. Any other mode, or no request at all,
            // disables them.
            if (solicitudServicioCliente.getChat().equals("2") || solicitudServicioCliente.getChat().equals("3")) {
                activityChat.activarAudio(true);
            } else {
                activityChat.activarAudio(false);
            }
        } else {
            activityChat.activarAudio(false);
        }

    }

    /**
     * Al abrir la aplicación se restauran los datos
     */
    public void restaurarDatos() {

        // Replays the whole state to a newly attached screen. Many later calls use activity
        // without a null check, so in practice a screen must be set.
        if (activity != null){
            activity.onEstadoSolicitud(estadoSolicitud, solicitudServicioCliente);
        }
        if (numeroMensajesNuevos > 0) {
            if (activity != null) {
                activity.avisoNuevoMensaje(numeroMensajesNuevos);
            }
        }
        // Clearing isFinalizaCronometro lets a countdown started below keep running.
        isRunning = true;
        isFinalizaCronometro = false;
        if (solicitudServicioCliente != null) {


            // A countdown is restarted only when none exists. For tipo 0 that is below state 4;
            // for tipo 1 and 2 it is below state 3.
            if (solicitudServicioCliente.getTipo() == 0) {
                if (cronomeroThread == null && estadoSolicitud < 4) {
                    cronomeroThread = new Thread(animacionCronometro);
                    cronomeroThread.start();
                }
            }

            if (solicitudServicioCliente.getTipo() == 1
                    || solicitudServicioCliente.getTipo() == 2) {
                if (cronomeroThread == null && estadoSolicitud < 3) {
                    cronomeroThread = new Thread(animacionCronometro);
                    cronomeroThread.start();
                }
            }

        }
        // A notice stored while no screen was shown is delivered once and then cleared.
        if (!avisoPendiente.equals("")) {
            activity.onAviso(avisoPendiente);
            avisoPendiente = "";
        }
        if (nuevoMensaje) {
            activity.avisoNuevoMensaje(numeroMensajesNuevos);
            nuevoMensaje = false;
        }

        if (taxiAsignado != null) {
            // An assigned taxi or offered time is shown with 0 when the handler's role is
            // "Callcenter" and with 1 otherwise. Before a taxi is assigned, the attending company
            // is shown if one is known.
            if (rolAtendio.equals("Callcenter")) {
                activity.onAsignacionTaxi(taxiAsignado, 0);
            } else {
                activity.onAsignacionTaxi(taxiAsignado, 1);
            }
        } else {
            if (!empresaAtendio.equals("")) {
                activity.onAtendiendoSolicitud(empresaAtendio);
            }
        }

        if (estadoSolicitud == 4) {
            if (rolAtendio.equals("Callcenter")) {
                activity.onAsignacionTiempo(tiempoAsignadoCentral, costo, 0);
            } else {
                activity.onAsignacionTiempo(tiempoAsignadoCentral, costo, 1);
            }
        }


        if (solicitudServicioCliente != null && solicitudServicioCliente.getTipo() == 0 && estadoSolicitud == 5) {
            activity.onTiempoAceptado();
        }

        // Chat opens only after the request passes state 4 for tipo 0, or state 3 for tipo 1 and
        // 2. Chat mode "0" keeps it off.
        if (solicitudServicioCliente != null && solicitudServicioCliente.getTipo() == 0 && estadoSolicitud > 4) {

            if (solicitudServicioCliente != null && solicitudServicioCliente.getChat().equals("0")) {
                activity.activarChat(false);
            } else {
                activity.activarChat(true);
            }

        }

        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2) && (estadoSolicitud > 3)) {
            if (solicitudServicioCliente != null && solicitudServicioCliente.getChat().equals("0")) { // cuando (0) es sin chat
                activity.activarChat(false);
            } else {
                activity.activarChat(true);
            }
        }

        if (solicitudServicioCliente != null && solicitudServicioCliente.getTipo() == 0) {
            if (estadoSolicitud == 0)
                activity.onSolicitudNotificada();
        }

        if (solicitudServicioCliente != null && solicitudServicioCliente.getTipo() == 0) {
            if (estadoSolicitud == 3) {
                activity.onAtendiendoSolicitud(empresaAtendio);
            }
        }

        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 1) {
                activity.onSolicitudNotificada();
            }
        }

        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 3) {
                activity.onPedidoAceptado(solicitudServicioCliente.getTipo());
            }
        }

        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 4) {
                activity.estadoPedidoEnCompra(solicitudServicioCliente.getTipo());
            }
        }
        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 5) {
                activity.estadoPedidoAdquirido(solicitudServicioCliente.getTipo());
            }
        }
        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 6) {
                activity.estadoPedidoEntregado(solicitudServicioCliente.getTipo());
            }
        }
        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            // From state 2 on, an order's contents and price are shown again.
            if (estadoSolicitud >= 2) {
                activity.datosCompra(solicitudServicioCliente.getPedido(), precioPedido, solicitudServicioCliente.getTipo(), true);
            }
        }

        // Finishes the request at state 6 unless it is a tipo 1 or 2 order, which is shown as
        // delivered. After reiniciarVariables, solicitudServicioCliente is null and
        // estadoSolicitud is 0, so every later block guarded by those values is skipped.
        if (estadoSolicitud == 6) {
            if (solicitudServicioCliente != null) {
                if (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2) {
                    activity.estadoPedidoEntregado(solicitudServicioCliente.getTipo());
                } else {
                    cache.clear();
                    activity.onFinalizadoPorServidor();
                    reiniciarVariables();
                }
            } else {
                cache.clear();
                activity.onFinalizadoPorServidor();
                reiniciarVariables();
            }

        }
        // State 11 always finishes the request, whatever its tipo.
        if (estadoSolicitud == 11) {
            cache.clear();
            activity.onFinalizadoPorServidor();
            reiniciarVariables();
        }

        // The countdown decrements once more after reaching 0 and then stops, so -1 marks a
        // finished timer. The bar value is 180 - (-1) = 181. For example, tiempoAsignadoCentral =
        // 5 is shown as "05:00".
        if (tiempoEspera == -1) {
            String tiempoAsignado = tiempoAsignadoCentral < 10 && tiempoAsignadoCentral > 0 ? "0" + String.format("%d:", tiempoAsignadoCentral) : String.format("%d:", tiempoAsignadoCentral);
            tiempoAsignado += "00";
            activity.onUpdateCronometro(tiempoAsignado, "00:00 min", 180 - tiempoEspera);
        }


        if (estadoSolicitud == 9) {
            activity.onEstadoAbordo(taxiAbordado);
        }

        if (solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
            if (estadoSolicitud == 7) {
                if (activity != null) {

                    // Each order tipo gets its own cancellation text. Tipo 0 instead passes "1" as
                    // the first argument, in the next block.
                    if (solicitudServicioCliente.getTipo() == 1) {
                        activity.onCanceladaPorConductor("", getString(R.string.msg_compra_cancelada_por_conductor), solicitudServicioCliente.getIdSolicitud(), taxiAsignado);
                    } else if (solicitudServicioCliente.getTipo() == 2) {
                        activity.onCanceladaPorConductor("", getString(R.string.msg_encomienda_cancelada_por_conductor), solicitudServicioCliente.getIdSolicitud(), taxiAsignado);
                    }
                }
            }
        }
        if (solicitudServicioCliente != null && solicitudServicioCliente.getTipo() == 0) {
            if (estadoSolicitud == 7) {
                if (activity != null) {
                    activity.onCanceladaPorConductor("1", getString(R.string.msg_solicitud_cancelada_por_conductor), solicitudServicioCliente.getIdSolicitud(), taxiAsignado);
                }
            }
        }

        if (estadoSolicitud == 8) {
            if (activity != null) {
                activity.onCanceladaPorCentral();
            }
        }

        // A tipo 1 or 2 order in state 2 shows its price and contents so the client can answer.
        if (solicitudServicioCliente != null && estadoSolicitud == 2) {
            if (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2) {
                activity.estadoPedidoAtendido(precioPedido, solicitudServicioCliente.getPedido(),solicitudServicioCliente.getTipo());
            }
        }

        if (solicitudServicioCliente != null && activity != null) {
            activity.onRetomarDatosSolicitud(solicitudServicioCliente);
        }


    }

    /**
     * Runs once per second. The loop stops when isFinalizaCronometro is set, when tiempoEspera
     * goes below 0, or when another thread has become cronomeroThread.
     */
    protected final Runnable animacionCronometro = new Runnable() {
        @Override
        public void run() {
            do {
                // All conditions are read again on every pass. Setting isFinalizaCronometro from
                // another thread, or replacing cronomeroThread, stops the loop within about one
                // second.
                if (!isFinalizaCronometro && tiempoEspera >= 0 && Thread.currentThread() == cronomeroThread) {
                    // With no request, the service marks itself finished and stops. The current
                    // pass still runs to the end.
                    if (solicitudServicioCliente == null) {
                        isFinalizaCronometro = true;
                        isRunning = false;
                        if (activity != null) {
                            activity.solicitudFinalizado();
                        }
                        stopSelf();
                    }
                    // For example, tiempoEspera = 125 gives minutos 2 and segundos 5. The label is
                    // "02:05 min" and the progress value is 180-125 = 55.
                    minutos = tiempoEspera / 60;
                    segundos = tiempoEspera % 60;
                    if (activity != null) {
                        String tiempoEstimado = minutos < 10 ? "0" + String.format("%d:", minutos) : String.format("%d:", minutos);
                        tiempoEstimado += segundos < 10 ? "0" + segundos : segundos;
                        tiempoEstimado += " min";
                        // A single-digit positive time gets a leading zero, so 7 becomes "07:00".
                        // The value -1 becomes "-1:00".
                        String tiempoAsignado = tiempoAsignadoCentral < 10 && tiempoAsignadoCentral > 0 ? "0" + String.format("%d:", tiempoAsignadoCentral) : String.format("%d:", tiempoAsignadoCentral);
                        tiempoAsignado += "00";
                        activity.onUpdateCronometro(tiempoAsignado, tiempoEstimado, 180 - tiempoEspera);
                    }

                    // The wait ran out with no time assigned and before state 4. The client is
                    // told either by notification (map screen not shown) or through the screen.
                    // The request is cancelled with code 6 for tipo 0, code 7 for an order in
                    // state 2, and code 5 otherwise. Setting state 6 afterwards keeps this branch
                    // from running again.
                    if (tiempoAsignadoCentral == -1 && tiempoEspera == 0 && estadoSolicitud < 4) {

                        if (!isActivityMapaStarted) {
                            NotificacionConIntent(getBaseContext(), 1, getString(R.string.msg_intente_nuevamennte_no_atendido), clientClass, 1, true);
                        } else {
                            if (activity != null) {
                                cache.clear();
                                activity.onFinalizadoPorServidor();
                            }
                        }
                        if (solicitudServicioCliente.getTipo() == 0) {
                            cancelarSolicitud(6, "", false);
                        } else {
                            if (estadoSolicitud == 2) {
                                cancelarSolicitud(7, "", false);
                            } else {
                                cancelarSolicitud(5, "", false);
                            }
                        }
                        estadoSolicitud = 6;
                    }

                    // temblor carrera
                    if (estadoSolicitud == 4 && solicitudServicioCliente.getTipo() == 0) {
                        if (tiempoEspera <= 30) {
                            if (activity != null) {
                                activity.actualizarProgressBarTiempoRestante(tiempoEspera);
                            }
                        }
                        if (tiempoEspera % 6 == 0) {
                            Player player = new Player();
                            player.playAudio(BaseSolicitudService.this, tonoNotificaction);
                            player.vibrar(BaseSolicitudService.this, 1000);
                        }

                        // At 0, the time prompt notification is closed. The time is accepted
                        // automatically only if the network receiver reports a connection and the
                        // user preference for auto-acceptance is on. Otherwise the request is
                        // cancelled with code 7. State is set to 9 or 6 first, so the state-4
                        // branch does not run again.
                        if (tiempoEspera == 0) {

                            cancelNotification(3);

                            SesionManager sesionManager = new SesionManager(getApplicationContext());
                            Preferencia preferencia = sesionManager.getPreferencia();
                            if (reciverPeticion.isConexionEstablecida() && preferencia.isAutoAceptadoCarrera()) {
                                estadoSolicitud = 9;
                                aceptarTiempo();
                            } else {
                                estadoSolicitud = 6;
                                cancelarSolicitud(7, "", false);
                            }
                            if (activity != null) {
                                activity.limpiarVehiculos();
                            }
                        }
                    }

                    // Temblor encomienda compra
                    if (estadoSolicitud == 2 && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2)) {
                        if (tiempoEspera % 3 == 0) {
                            Player player = new Player();
                            player.playAudio(BaseSolicitudService.this, tonoNotificaction);
                            player.vibrar(BaseSolicitudService.this, 1000);
                        }
                        if (tiempoEspera == 0) {
                            if (!isActivityMapaStarted) {
                                String msn = getString(R.string.msg_cancelado_no_aceptacion_valor_servicio);
                                NotificacionConIntent(getBaseContext(), 1, msn, clientClass, 1, true);
                            } else {
                                if (activity != null) {
                                    activity.onTiempoNoAceptado(getString(R.string.msg_cancelado_no_aceptacion_valor_servicio));
                                }
                            }
                            estadoSolicitud = 6;
                            cancelarSolicitud(7, "", false);
                        }
                    }

                    // The decrement happens after the checks, so each value from 180 down to 0
                    // gets one pass before the loop ends at -1.
                    tiempoEspera--;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    break;
                }
            } while (true);
        }
    };

    @Override
    public void onDestroy() {
        // Handlers are detached before the disconnect so no event reaches this instance while it
        // is being destroyed.
        if (mSocket != null) {
            if (mSocket.hasListeners("en_respuesta_solicitud")) {
                mSocket.off("en_respuesta_solicitud", onDatosSolicitud);
            }
            if (mSocket.hasListeners("cliente_escucha_mensaje")) {
                mSocket.off("cliente_escucha_mensaje", onMensajeChat);
            }

            if (mSocket.hasListeners("en_")) {
                mSocket.off("en_", escuchaSolicitud);
            }
            mSocket.disconnect();
        }
        isRunning = false;
        // With false, the socket is closed and the service is not stopped again. The countdown
        // flag is set after it, so the timer ends on its next pass.
        finalizarConexionSocket(false);
        isFinalizaCronometro = true;
        // Both receivers were registered in onCreate and must be unregistered here, or Android
        // reports a leaked receiver.
        if (reciverPeticion != null) {
            unregisterReceiver(reciverPeticion);
        }
        if (notificationButtonListener != null) {
            unregisterReceiver(notificationButtonListener);
        }
        // Removes every notification this service posted, including ones cancelNotification would
        // leave.
        new NotificationAdmin(this, iconNotificaction, serviceName).cancelAll();
        super.onDestroy();
    }


    public void setAcivityState(boolean state) {
        // false means the map screen is not visible, so countdown and emit failures are reported
        // as notifications instead of through activity.
        isActivityMapaStarted = state;
    }

    /**
     * Saves the rating and comment on the cached request with the pending-send flag set, so they
     * outlive the process. Nothing is saved when there is no request or no cache.
     */
    public void guardarEnvioValoracionPendiente(int calificacion, String comentario) {
        if (solicitudServicioCliente != null && cache != null) {
            solicitudServicioCliente.setCalificaion(calificacion);
            solicitudServicioCliente.setComentario(comentario);
            solicitudServicioCliente.setEnvioFinalizarPendiente(true);
            cache.save(solicitudServicioCliente);
        }
    }

    @Override
    public void finalizarConexionSocket(boolean destruirServicio) {
        if (mSocket != null) {
            // Disconnects first, detaches the three request handlers, then closes the socket. The
            // mSocket reference itself is kept.
            mSocket.disconnect();
            if (mSocket.hasListeners("en_respuesta_solicitud")) {
                mSocket.off("en_respuesta_solicitud", onDatosSolicitud);
            }
            if (mSocket.hasListeners("cliente_escucha_mensaje")) {
                mSocket.off("cliente_escucha_mensaje", onMensajeChat);
            }
            if (mSocket.hasListeners("en_")) {
                mSocket.off("en_", escuchaSolicitud);
            }
            mSocket.close();

        }
        // Only a true argument stops the service.
        if (destruirServicio) {
            stopSelf();
        }
    }

    /**
     * A socket that was never created counts as not connected.
     */
    public boolean socketIsConnect() {
        if (mSocket != null) {
            return mSocket.connected();
        }
        return false;
    }

    public void iniciarComunicacionConServer() {
        // An open socket needs no new connection, so only a queued request is sent.
        if (mSocket != null && mSocket.connected()) {
            solicitarCarrera();
            return;
        }
        // The user id and IMEI from the stored session identify this device on the server, both at
        // registration and in the state query.
        SesionManager sesionManager = new SesionManager(getApplicationContext());
        final DatosCliente.Usuario usuario = sesionManager.getUser();
        final int idUsuario = usuario.getId();
        try {
            SocketConfig socket = new SocketConfig();
            mSocket = socket.getSocket(getApplicationContext());
            mSocket.connect();
            // Handlers are registered with on() right after connect() on the same socket.
            mSocket.on("connect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // isConnected makes later "connect" events do nothing until the disconnect
                    // handler clears it.
                    if (isConnected) return;
                    isConnected = true;
                    servicioActivo = true;
                    if (mSocket != null) {
                        mSocket.emit("agregar_usuario_android2", idUsuario, usuario.getImei());
                    }

                    // A cached tipo 0 request whose accept (state 5) or boarding (state 9) was
                    // never acknowledged is sent again, so an answer given while offline is not
                    // lost.
                    SolicitudServicio servicio = cache.get(SolicitudServicio.class);
                    if (servicio != null && servicio.getTipo() == 0) {
                        switch (servicio.getEstado()) {
                            case 5: {
                                if (!servicio.isAck()) {
                                    emitAceptarTiempo(servicio);
                                }
                                break;
                            }
                            case 9: {
                                if (!servicio.isAck()) {
                                    emitAbordarTaxi(servicio);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    if (activity != null) {
                        activity.cambioConexion(true);
                    }
                    if (formularioSolicitud != null) {
                        formularioSolicitud.conexionInicida();
                    }
                    {
                        // consulta el estado del servicio despues de la reconexión con el socket
                        mSocket.emit("consultar_pedido", idUsuario, usuario.getImei(), new Ack() {
                            @Override
                            public void call(Object... args) {
                                String data = args[0].toString();
                                if (data != null) {

                                    try {
                                        JSONObject respuesta = new JSONObject(data);

                                        if (respuesta.getInt("estado") == -1) {

                                            // Server state -1 means it holds no request, so a
                                            // locally queued one is sent. solicitarCarrera does
                                            // nothing unless nuevaSolicitud is set, so each
                                            // fallback call only sends a request that
                                            // inciarsolicitud queued.
                                            solicitarCarrera();

                                        } else {

                                            if (respuesta.has("datosSolicitud")) {
                                                JSONObject datosSolicitud = (JSONObject) respuesta.get("datosSolicitud");
                                                if (datosSolicitud.has("estado")) {

                                                    int estadoSolicitudServer = datosSolicitud.getInt("estado");

                                                    // The server's data is applied to a tipo 1 or 2
                                                    // order only when the local state is above 0 and the
                                                    // server's state is at most 7. Every other case goes
                                                    // to solicitarCarrera.
                                                    if (estadoSolicitud > 0 && estadoSolicitudServer <= 7) {

                                                        if ((solicitudServicioCliente != null && (solicitudServicioCliente.getTipo() == 1 || solicitudServicioCliente.getTipo() == 2))) {
                                                            procesarMensajeRecivido(respuesta);
                                                        } else {
                                                            solicitarCarrera();
                                                        }

                                                    } else {
                                                        solicitarCarrera();
                                                    }
                                                }
                                            } else {
                                                solicitarCarrera();
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    solicitarCarrera();
                                }
                            }
                        });
                    }
                }
            }).on("disconnect", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (mSocket != null) {
                        // The socket is checked again because it may already have reconnected when
                        // this event arrives.
                        isConnected = mSocket.connected();
                        if (!isConnected) {
                            servicioActivo = false;
                            if (activity != null) {
                                activity.cambioConexion(false);
                            }
                            if (formularioSolicitud != null) {
                                formularioSolicitud.conexionPerdida();
                            }
                            if (activity != null) {
                                activity.ocultarProgresDialog();
                            }
                        }
                    }
                }
            }).on("connect_timeout", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Clearing servicioActivo makes the next inciarsolicitud open a new connection
                    // instead of emitting on this socket.
                    servicioActivo = false;
                }
            }).on("connect_error", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    servicioActivo = false;

                    if (formularioSolicitud != null) {
                        formularioSolicitud.conexionPerdida();
                    }
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The request handlers are attached here as well, because inciarsolicitud attaches them
        // only when mSocket already existed at that point.
        if (mSocket != null) {
            if (!mSocket.hasListeners("cliente_escucha_mensaje")) {
                mSocket.on("cliente_escucha_mensaje", onMensajeChat);
            }
            if (!mSocket.hasListeners("en_respuesta_solicitud")) {
                mSocket.on("en_respuesta_solicitud", onDatosSolicitud);
            }
            if (!mSocket.hasListeners("en_")) {
                mSocket.on("en_", escuchaSolicitud);
            }
        }


    } // FIN iniciarComunicacion

    public void showNotification(String mensaje) {
        new NotificationAdmin(this, iconNotificaction, serviceName).showNotification(mensaje, clientNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sends a request queued by inciarsolicitud. The emit runs on its own thread because it sleeps
     * between attempts.
     */
    protected void solicitarCarrera() {
        if (nuevaSolicitud) {
            if (solicitudServicioCliente != null) {
                isRunning = true;
                if (mSocket != null) {

                    if (tiempoEspera < minutos * 60 + segundos) {
                        tiempoEspera = minutos * 60 + segundos;
                    }
                    new Thread(emitSeguro).start();

                }
                // Clearing the flag keeps a later connect event from sending the same request
                // again.
                nuevaSolicitud = false;
            }

        }
    }

    protected final Runnable emitSeguro = new Runnable() {
        @Override
        public void run() {
            // Each failed pass sleeps 2 s, so 30 passes last about 60 s. nuevaSolictud returns
            // true on every path, so the loop ends on the first pass that finds a request. The 30
            // passes are used up only while solicitudServicioCliente stays null.
            int emitIntentos = 30;
            while (emitIntentos > 0) {
                if (solicitudServicioCliente != null) {
                    if (nuevaSolictud(solicitudServicioCliente)) {
                        break;
                    }
                }

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                emitIntentos--;
            }
            // When every attempt is used up, the request is dropped. The client is told by
            // notification or through the screen, depending on which is visible.
            if (emitIntentos == 0) {
                reiniciarVariables();
                if (!isActivityMapaStarted) {
                    NotificacionConIntent(getBaseContext(), 1, getString(R.string.msg_intente_nuevamennte), clientClass, 5, true);
                } else {
                    if (activity != null) {
                        cache.clear();
                        activity.onFinalizadoPorServidor();
                    }
                }
                cancelNotification(3);
            }

        }
    };

    protected boolean nuevaSolictud(com.solnevel.ktxcore.data.models.SolicitudServicio solicitudServicioCliente) {
        // A request in state 0 takes the current estadoSolicitud and is cached before sending.
        formularioSolicitud = null;
        if (this.solicitudServicioCliente != null) {
            if (this.solicitudServicioCliente.getEstado() == 0) {
                this.solicitudServicioCliente.setEstado(estadoSolicitud);
                cache.save(this.solicitudServicioCliente);
            }
        }
        SolicitudServicio solicitudEnCache = cache.get(SolicitudServicio.class);

        // solicitud holds the JSON from an earlier send. When it exists (a resend), the field is
        // replaced by the cached copy, but the payload below is still built from the parameter.
        if (solicitud != null) {
            this.solicitudServicioCliente = solicitudEnCache;
        }
        Metadata metadata = new Metadata(this.getApplicationContext());
        JSONObject jsonObjectMetaData = metadata.toJson();
        try {
            // The device metadata gets the request's origin ("realizadoDesde") and is sent next to
            // the payload.
            jsonObjectMetaData.put("realizadoDesde", solicitudServicioCliente.getRealizadoDesde());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Util util = new Util();
        solicitud = util.solicitudToJson(solicitudServicioCliente, this);
        if (mSocket != null) {
            // ack is set to 0 before the emit; reiniciarVariables sets it back to 1.
            ack = 0;
            // Tipo 0 goes through emitNuevaSolicitud. Tipo 1 and 2 go through emitNuevoPedido
            // after single quotes are removed from the order text, for example "it's" becomes
            // "its".
            if (solicitudServicioCliente.getTipo() == 0) {
                emitNuevaSolicitud(solicitud, jsonObjectMetaData);
            } else {
                if (this.solicitudServicioCliente != null && (this.solicitudServicioCliente.getTipo() == 1 || this.solicitudServicioCliente.getTipo() == 2)) {
                    try {
                        String contenidoPedido = solicitudServicioCliente.getPedido();
                        if (contenidoPedido != null) {
                            contenidoPedido = contenidoPedido.replace("'", "");
                            solicitud.put("pedido", contenidoPedido);
                        }
                        emitNuevoPedido(solicitud, jsonObjectMetaData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return true;
    }

    @Override
    public void procesarMensajeRecivido(JSONObject jsonObject) {
        // Delegates server messages to the handler created in onCreate, which is given this
        // service.
        estadoSolicitudHandler.procesarMensajeRecivido(this,jsonObject);
    }

    /**
     * Exposes the same chat listener instance that is attached to "cliente_escucha_mensaje", so
     * outside code can reuse or detach it.
     */
    public Emitter.Listener getOnMensajeChat() {
        return this.onMensajeChat;
    }

}
