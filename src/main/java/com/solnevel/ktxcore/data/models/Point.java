/*
 * A Serializable pair of doubles, x and y, with getters only.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Point implements Serializable {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
