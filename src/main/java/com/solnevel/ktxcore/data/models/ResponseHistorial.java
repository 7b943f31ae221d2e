/*
 * Adds one read-only int, registros, to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseHistorial extends ResponseApiCorto {

    private int registros;

    public int getRegistros() {
        return registros;
    }
}
