/*
 * A Serializable holder of three doubles and two ints, with plain getters and setters.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Vehiculo implements Serializable {

    private double
            lt,
            lg,
            d;
    private int
            i,
            tv;

    public Vehiculo() {
    }

    /**
     * Sets only lt, lg and i; d and tv stay 0 until their setters are called.
     */
    public Vehiculo(double lt, double lg, int i) {
        this.lt = lt;
        this.lg = lg;
        this.i = i;
    }

    public int getTv() {
        return tv;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public double getLt() {
        return lt;
    }

    public void setLt(double lt) {
        this.lt = lt;
    }

    public double getLg() {
        return lg;
    }

    public void setLg(double lg) {
        this.lg = lg;
    }

    public double getD() {
        return d;
    }

    public void setD(double d) {
        this.d = d;
    }

}
