/*
 * Read-only pair of a city id and its name, exposed through getters only.
 */
package com.solnevel.ktxcore.data.models;

public class Ciudad {

    private int idCiudad;
    private String ciudad;

    public int getIdCiudad() {
        return idCiudad;
    }

    public String getCiudad() {
        return ciudad;
    }
}
