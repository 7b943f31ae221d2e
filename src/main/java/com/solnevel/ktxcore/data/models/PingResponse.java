package com.solnevel.ktxcore.data.models;

/**
 * Clase de peticion para respuesta de un ping del servidor
 */
public class PingResponse {
    /**
     * The only field; its value is kept exactly as received.
     */
    private String EC;

    public String getEC() {
        return EC;
    }

    public void setEC(String EC) {
        this.EC = EC;
    }
}
