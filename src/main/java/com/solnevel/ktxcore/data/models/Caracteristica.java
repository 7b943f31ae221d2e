/*
 * Serializable read-only holder of one int field, exposed through a getter with no setter.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class Caracteristica implements Serializable {

    private int t;

    public int getT() {
        return t;
    }
}
