/*
 * Serializable read-only amount made of a double valor and a moneda string, each with a getter
 * only.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Costo implements Serializable {

    private double valor;
    private String moneda;

    public double getValor() {
        return valor;
    }

    public String getMoneda() {
        return moneda;
    }
}
