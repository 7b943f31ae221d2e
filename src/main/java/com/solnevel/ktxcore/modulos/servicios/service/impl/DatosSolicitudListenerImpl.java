/*
 * Socket listener that hands the first event argument, cast to JSONObject, to the service's
 * procesarMensajeRecivido, and only prints the stack trace when that argument is some other type.
 */
package com.solnevel.ktxcore.modulos.servicios.service.impl;

import com.solnevel.ktxcore.modulos.servicios.service.BaseSolicitudService;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

public class DatosSolicitudListenerImpl implements Emitter.Listener {
    BaseSolicitudService service;

    public DatosSolicitudListenerImpl(BaseSolicitudService service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            JSONObject dataReceived = (JSONObject) args[0];
            service.procesarMensajeRecivido(dataReceived);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
