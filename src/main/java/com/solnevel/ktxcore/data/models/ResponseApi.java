/*
 * Read-only holder for en, estado, mensaje and result; unlike ResponseApiCorto it has no setters
 * and no error field.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseApi {

    private int en;
    private int estado;
    private String mensaje;
    private String result;

    public int getEn() {
        return en;
    }

    public int getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getResult() {
        return result;
    }
}
