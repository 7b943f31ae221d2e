/*
 * Holds two strings, st1 and st2, exposed through getters only.
 */
package com.solnevel.ktxcore.data.models;

public class DatosDireccion {

    private String st1;
    private String st2;

    public String getSt1() {
        return st1;
    }

    public String getSt2() {
        return st2;
    }
}
