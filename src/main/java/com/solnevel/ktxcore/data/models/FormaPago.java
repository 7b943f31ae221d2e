/*
 * A Serializable record with one string and four ints under one-letter names. Each has a getter,
 * and all but e have setters.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class FormaPago implements Serializable {

    private int i;
    private String n;
    private int c;
    private int t;
    private int e;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    /**
     * Without a setter, e keeps its deserialized value, or 0 if none was given.
     */
    public int getE() {
        return e;
    }
}
