/*
 * A Serializable record with an int id and two strings, n and ic. id and n have setters; ic has
 * only a getter.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Empresa implements Serializable {

    private int id;
    private String n;
    private String ic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getIc() {
        return ic;
    }
}
