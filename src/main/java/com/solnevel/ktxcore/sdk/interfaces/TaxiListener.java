/*
 * Receives the assigned Taxi with a distance, a driver cancellation with position text, message
 * and request id, and the boarding steps, with separate emit and ack callbacks for the boarded
 * state.
 */
package com.solnevel.ktxcore.sdk.interfaces;

import com.solnevel.ktxcore.data.models.Taxi;

/**
 * Estados del taxi asignado a la solicitud.
 */
public interface TaxiListener {

    void onAsignacionTaxi(Taxi taxi, int distancia);

    void onCanceladaPorConductor(String posicion, String mensaje, int idSolicitud, Taxi taxi);

    void AbordadoPorTaxista();

    void onEstadoAbordo(boolean todosAbordo);

    void onEmitTaxiAbordado();

    void onAckTaxiAbordado();
}
