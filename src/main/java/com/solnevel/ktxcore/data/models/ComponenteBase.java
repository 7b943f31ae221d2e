/*
 * Serializable read-only holder of an int idC, four strings and two doubles, each reached through
 * a getter.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class ComponenteBase implements Serializable {

    private int idC;
    private String t;
    private String dC;
    private String dL;
    private String img;
    /**
     * Every field has a serializable type, so an instance can be placed in an Android Intent extra
     * or Bundle as it is.
     */
    private double lt;
    private double lg;

    public int getIdC() {
        return idC;
    }

    public String getT() {
        return t;
    }

    public String getdC() {
        return dC;
    }

    public String getdL() {
        return dL;
    }

    public String getImg() {
        return img;
    }

    public double getLt() {
        return lt;
    }

    public double getLg() {
        return lg;
    }
}
