/*
 * Abstract base for an Android background service that holds a Socket.IO socket and exposes it,
 * together with the registered screens, to the socket listeners. It defines the event names
 * emitted and listened to, and keeps the connection flag and the CallbackSolicitud and
 * ChatListener callbacks. Connection teardown, state reset and message handling are left to
 * subclasses through the abstract methods. The notification settings (service name, icon, tone and
 * client classes) are plain fields set through setters and read each time a notification is built,
 * so they must be set before runAsForeground or the notification helpers are called.
 */
package com.solnevel.ktxcore.modulos.servicios.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.solnevel.ktxcore.sdk.interfaces.CallbackSolicitud;
import com.solnevel.ktxcore.sdk.interfaces.ChatListener;
import com.solnevel.ktxcore.sdk.util.NotificationAdmin;

import io.socket.client.Socket;

import org.json.JSONObject;

public abstract class SocketService extends Service {
    public static final String EMIT_CONSULTAR_COMPRA = "consultar_pedido";
    public static final String EMIT_SOLICITAR = "solicitar_carrera";
    public static final String EMIT_AGREGAR_USUARIO = "agregar_usuario_android2";
    public static final String EMIT_SOLICITAR_COMPRA_ENCOMIENDA = "solicitar_pedido";
    public static final String EMIT_FINALIZAR_COMPRE_ENCOMIENDA = "finalizar_pedido";
    public static final String EMIT_CANCELAR_SOLICITUD_COMPRA_ENCOMIENDA = "cancelar_pedido";
    public static final String EMIT_CANCELAR_SOLICITUD_TAXI = "cancelar_carrera";
    public static final String EMIT_FINALIZAR_CARRERA = "finalizar_solicitud";
    public static final String EMIT_ABORDAR_VEHICULO = "abordar_vehiculo";
    public static final String EMIT_NOTIFICAR_SOLICITUD = "notifica_solicitud";
    public static final String EMIT_ELEGIR_CONDUCTOR = "elegir_conductor";
    public static final String EMIT_CONFIRMAR_TIEMPO = "confirmar_tiempo";
    public static final String EMIT_NOTIFICAR_LECTURA_CHAT = "notificar_lectura_chat";
    /**
     * Holds the same event name as EMIT_CONFIRMAR_TIEMPO, so either constant emits the same event.
     */
    public static final String EMIT_CONFITMAR_TIEMPO = "confirmar_tiempo";
    public static final String EMIT_RECHAZAR_CONDUCTOR = "rechazar_conductor";
    public static final String TAG = "BaseService";
    public static final String LISTENER_MENSAJES = "cliente_escucha_mensaje";
    public static final String LISTENER_SOLICITUD = "en_respuesta_solicitud";
    public static final String LISTENER_SOLICITUD_NUEVO = "en_";
    protected ChatListener activityChat;
    protected Socket mSocket;
    protected CallbackSolicitud activity;
    protected String serviceName;
    protected int iconNotificaction;
    protected int tonoNotificaction;
    /**
     * The field is static, so every instance in the process shares it; registerClient sets it to
     * true and nothing in this class sets it back.
     */
    public static boolean activityConected;

    protected boolean isConnected;

    protected Class clientClass;
    protected Class clientNotification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so bindService callers never receive an IBinder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start sends a broadcast with action "servicioDeFondo". START_STICKY asks the system
        // to recreate the service after it is killed, and this method then runs again with a null
        // intent.
        Intent restartService = new Intent();
        restartService.setAction("servicioDeFondo");
        sendBroadcast(restartService);
        return START_STICKY;
    }

    public void setServiceName(String nameService) {
        this.serviceName = nameService;
    }

    public void setClientClass(Class clientClass) {
        this.clientClass = clientClass;
    }

    public void setClientNotification(Class clientNotification) {
        this.clientNotification = clientNotification;
    }

    public void setIconNotificaction(int iconNotificaction) {
        this.iconNotificaction = iconNotificaction;
    }

    public void setTonoNotificaction(int tonoNotificaction) {
        this.tonoNotificaction = tonoNotificaction;
    }

    /*Registros de activity*/
    public void registerClient(Activity activity) {
        // The cast throws ClassCastException if the activity does not implement CallbackSolicitud,
        // and the reference is kept until another activity registers.
        this.activity = (CallbackSolicitud) activity;
        activityConected = true;
    }

    public void registerClientChat(Activity activity) {
        // The cast throws ClassCastException unless the activity implements ChatListener.
        this.activityChat = (ChatListener) activity;
    }

    /*notificaciones personalizadas*/
    public void cancelNotification(int idNotificacion) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(idNotificacion);
    }

    /**
     * These abstract methods are package-private, so a concrete subclass must be declared in this
     * same package to implement them.
     */
    abstract void finalizarConexionSocket(boolean restart);

    abstract void reiniciarVariables();

    /**
     * Builds a fresh NotificationAdmin from the current icon and service name on each call,
     * passing clientClass as the class to open.
     */
    public void runAsForeground() {
        new NotificationAdmin(this, iconNotificaction, serviceName)
                .runAsForeground(clientClass);
    }

    public void NotificacionConIntent(Context context, Integer idNotification, String msg, Class<?> classDestino, int navegacion, boolean tercerPlano) {
        // The notification opens classDestino and plays tonoNotificaction.
        new NotificationAdmin(this, iconNotificaction, serviceName)
                .NotificacionConIntent(context, classDestino, idNotification, msg, navegacion, this.tonoNotificaction);
    }

    /**
     * ChatListenerImpl calls this when a chat message arrives while the map activity is not
     * started; like runAsForeground, it hands clientClass to the notification.
     */
    public void notificacionMensaje(String notificacion) {
        new NotificationAdmin(this, iconNotificaction, serviceName)
                .notificacionMensaje(notificacion, clientClass);
    }

    /*validar mensaje*/
    abstract void procesarMensajeRecivido(JSONObject dataRecived);

    /**
     * This returns the plain field, and only subclasses update isConnected.
     */
    public boolean isConnected() {
        return isConnected;
    }

    public Socket getmSocket() {
        return mSocket;
    }

    public CallbackSolicitud getActivity() {
        return activity;
    }

    public ChatListener getActivityChat() {
        return activityChat;
    }

    public static boolean isActivityConected() {
        return activityConected;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Class getClientClass() {
        return clientClass;
    }

    public Class getClientNotification() {
        return clientNotification;
    }

    public int getIconNotificaction() {
        return iconNotificaction;
    }

    public int getTonoNotificaction() {
        return tonoNotificaction;
    }
}
