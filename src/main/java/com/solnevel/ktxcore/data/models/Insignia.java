/*
 * A Serializable record with getters only: an int numero and three strings, nombre, insignia and
 * mensajeInsignia.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Insignia implements Serializable {

    private int numero;
    private String nombre;
    private String insignia;
    private String mensajeInsignia;

    public int getNumero() {
        return numero;
    }

    public String getNombre() {
        return nombre;
    }

    public String getInsignia() {
        return insignia;
    }

    public String getMensajeInsignia() {
        return mensajeInsignia;
    }
}
