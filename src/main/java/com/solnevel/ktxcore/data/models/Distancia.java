/*
 * A Serializable pair of strings, valor and unidad; the value stays as text, not a number.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Distancia implements Serializable {

    private String valor;
    private String unidad;

    public String getValor() {
        return valor;
    }

    public String getUnidad() {
        return unidad;
    }
}
