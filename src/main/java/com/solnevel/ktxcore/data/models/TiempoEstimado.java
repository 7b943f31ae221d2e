/*
 * Holds an estimated time string and reports it in minutes, turning an "h:m" value into a total.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class TiempoEstimado implements Serializable {

    private String valor;

    public String getValor() {
        // "1:25" gives "85"; a value without a colon is returned unchanged.
        String[] v = valor.split(":");
        if (v.length >= 2) {
            return ( Integer.parseInt(v[0]) *  60 + Integer.parseInt(v[1]) ) + "";
        } else {
            return valor;
        }
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getUnidad() {
        return "min";
    }

}
