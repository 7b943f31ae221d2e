/*
 * Adds a saldo double and a moneda string, both read-only, to ResponseApiCorto.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseSaldoPendiente extends ResponseApiCorto {

    private double saldo;
    private String moneda;

    public double getSaldo() {
        return saldo;
    }

    public String getMoneda() {
        return moneda;
    }
}
