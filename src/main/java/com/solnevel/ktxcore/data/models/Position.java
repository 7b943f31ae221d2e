/*
 * A Serializable set of three doubles, lt, lg and d. lt and lg have setters. d can be set only
 * through the three-argument constructor.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Position implements Serializable {

    private double lt;
    private double lg;
    private double d;

    /**
     * Leaves all three fields at 0.0.
     */
    public Position() {
    }

    /**
     * d stays 0.0 with this constructor, so getD cannot tell it apart from a real zero.
     */
    public Position(double lt, double lg) {
        this.lt = lt;
        this.lg = lg;
    }

    public Position(double lt, double lg, double d) {
        this.lt = lt;
        this.lg = lg;
        this.d = d;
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
}
