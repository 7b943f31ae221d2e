/*
 * Declares the callbacks a client screen implements to follow a service request over the socket.
 * It inherits the purchase, server-connection, service and taxi listener contracts and adds hooks
 * for request state, chat notices, vehicle tracking, driver bids and payment messages.
 * Events.obtenerUrlTemporalKtaxi calls onUrlTemporal once the server confirms a shareable link.
 */
package com.solnevel.ktxcore.sdk.interfaces;

import com.solnevel.ktxcore.data.models.ConductorPuja;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;

import java.util.ArrayList;

public interface CallbackSolicitud extends CompraListener, ConexionServidorListener, ServicioListener, TaxiListener {

    void limpiarVehiculos();

    void mostrarCobroSolicitud(String tarifaMensaje);

    void onIdObtenido();

    void avisoNuevoMensaje(int nuevosMensajes);

    void mostrarMensajeTransaccionPago(String mensaje);

    void ocultarProgresDialog();

    boolean isActividadActiva();

    void alerta(String message);

    void onRastreoTaxi(Taxi taxi);

    void onCambioUnidad();

    void solicitudFinalizado();

    void solicitudCanceladaOk();

    void activarChat(boolean isChat);

    void onSolicitudRetomadaDelServidor();

    void onEstadoSolicitud(int estado, SolicitudServicio solicitudServicio);

    void onRetomarDatosSolicitud(SolicitudServicio solicitudServicio);

    void onAviso(String message);

    void onConductorPuja(ConductorPuja conductorPuja);

    void vehiculosCercanos(ArrayList<Position> positions);

    /**
     * Gets the link and an optional resource message; Events passes null for the message when the
     * server reply has no "m" key.
     */
    void onUrlTemporal(String url, String mensajeRecurso);

    void onRastreoUnidad(Position position, String fechaRegistro, String tiempoEstimado);
}
