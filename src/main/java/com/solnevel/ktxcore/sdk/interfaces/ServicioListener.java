/*
 * Follows a request from notification through the company that attends it, the assigned time and
 * cost, acceptance or rejection, the PIN, and countdown updates, up to cancellation, a server-side
 * finish or a correct finish. Time acceptance has separate emit and ack callbacks.
 */
package com.solnevel.ktxcore.sdk.interfaces;

/**
 * Estados de la solicitud en curso.
 */
public interface ServicioListener {

    void showProgressDialog(String message);

    void onSolicitudNotificada();

    void onAtendiendoSolicitud(String empresaAtendio);

    void onAsignacionTiempo(int tiempo, String costo, int rolAtendio);

    void onTiempoAceptado();

    void onTiempoNoAceptado(String mensaje);

    void onEmitTiempoAceptado();

    void onAckTiempoAceptado();

    void mostrarPin(String pin);

    void onUpdateCronometro(String tiempoAsignado, String tiempoEstimado, int progreso);

    void actualizarProgressBarTiempoRestante(int tiempoRestante);

    void avisoUsuarioBloqueado(String aviso);

    void onCanceladaPorCentral();

    void onFinalizadoPorServidor();

    void onSolicitudFinalizadaCorrectamente(int idSolicitud);
}
