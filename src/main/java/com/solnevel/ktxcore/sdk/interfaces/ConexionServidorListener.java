package com.solnevel.ktxcore.sdk.interfaces;

/**
 * Estado de la conexión con el servidor.
 */
public interface ConexionServidorListener {

    void cambioConexion(boolean estado);

    void conexionPerdida();

    void conexionInicida();
}
