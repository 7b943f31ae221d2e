/*
 * Socket connection callbacks for connect, disconnect and connect failure, plus untyped request
 * data and raw JSON chat messages.
 */
package com.solnevel.ktxcore.sdk.interfaces;

import org.json.JSONObject;

public interface ConeccionListener {

    void enConexion();

    void enDesconexion();

    void enErrorAlConectar();

    void enDatosSolicitud(Object... args);

    void enMensajeChat(JSONObject mensaje);
}
