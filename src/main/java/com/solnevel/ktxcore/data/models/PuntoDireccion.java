/*
 * A Serializable, read-only address point: two street strings, barrio, referencia, an imagen
 * string, and latitud and longitud doubles.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class PuntoDireccion implements Serializable {

    private String callePrincipal;
    private String calleSecundaria;
    private String barrio;
    private String referencia;
    private String imagen;
    /**
     * No constructor or setter assigns these, so coordinates that are never filled read 0.0 and
     * strings that are never filled read null.
     */
    private double latitud;
    private double longitud;

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public String getBarrio() {
        return barrio;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getImagen() {
        return imagen;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
