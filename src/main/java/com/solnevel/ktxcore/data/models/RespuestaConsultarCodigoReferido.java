/*
 * Adds a read-only int idCodigo to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

public class RespuestaConsultarCodigoReferido extends ResponseApiCorto {

    private int idCodigo;

    public int getIdCodigo() {
        return idCodigo;
    }
}
