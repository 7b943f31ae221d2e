/*
 * Read-only, Serializable vehicle record with placa, reg, empresa, telefono, imgVehiculo and a
 * List of Conductor named c; the class itself never assigns these fields.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.List;

public class TaxiSeguro implements Serializable {

    private String placa;
    private String reg;
    private String empresa;
    private String telefono;
    private String imgVehiculo;
    private List<Conductor> c;

    public String getPlaca() {
        return placa;
    }

    public String getReg() {
        return reg;
    }

    public String getEmpresa() {
        return empresa;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getImgVehiculo() {
        return imgVehiculo;
    }

    public List<Conductor> getC() {
        return c;
    }
}
