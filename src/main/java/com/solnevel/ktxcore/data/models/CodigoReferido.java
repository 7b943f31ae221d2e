/*
 * Read-only holder of one codigo string, with a getter and no setter.
 */
package com.solnevel.ktxcore.data.models;

public class CodigoReferido {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }
}
