/*
 * Holds one read-only string, edificio.
 */
package com.solnevel.ktxcore.data.models;

public class LugarVoucher {

    private String edificio;

    public String getEdificio() {
        return edificio;
    }
}
