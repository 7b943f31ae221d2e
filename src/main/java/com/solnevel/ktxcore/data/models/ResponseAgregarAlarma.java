/*
 * Response extending ResponseApiCorto that carries an idClienteAlarma, the same key that a
 * Recordatorio row is unique on.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseAgregarAlarma extends ResponseApiCorto {

    private int idClienteAlarma;

    public int getIdClienteAlarma() {
        return idClienteAlarma;
    }

    public void setIdClienteAlarma(int idClienteAlarma) {
        this.idClienteAlarma = idClienteAlarma;
    }
}
