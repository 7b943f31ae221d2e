/*
 * Adds two read-only doubles, s and cm, and a moneda string to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseSaldo extends ResponseApiCorto {

    private double s;
    private double cm;
    private String moneda;

    public double getS() {
        return s;
    }

    public double getCm() {
        return cm;
    }

    public String getMoneda() {
        return moneda;
    }
}
