/*
 * Extends ResponseApiCorto with an int and a double that have getters but no setters.
 */
package com.solnevel.ktxcore.data.models;

public class Credito extends ResponseApiCorto {

    private int i;
    private double c;

    public int getI() {
        return i;
    }

    public double getC() {
        return c;
    }
}
