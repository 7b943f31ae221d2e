/*
 * Read-only holder of one int and two strings, t, nb and d, each exposed through a getter with no
 * setter.
 */
package com.solnevel.ktxcore.data.models;

public class Componente {

    private int t;
    private String nb;
    private String d;

    public int getT() {
        return t;
    }

    public String getNb() {
        return nb;
    }

    public String getD() {
        return d;
    }
}
