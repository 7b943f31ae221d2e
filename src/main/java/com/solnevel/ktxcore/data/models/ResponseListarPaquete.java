/*
 * Carries a list of Paquete in lP. It extends BaseRequest from the peticiones package and inherits
 * whatever that class declares.
 */
package com.solnevel.ktxcore.data.models;

import com.solnevel.ktxcore.data.peticiones.BaseRequest;

import java.util.List;

public class ResponseListarPaquete extends BaseRequest {

    //region Campos
    private List<Paquete> lP;
    //endregion

    //region Metodos
    public List<Paquete> getlP() {
        return lP;
    }

    public void setlP(List<Paquete> lP) {
        this.lP = lP;
    }

    @Override
    public String toString() {
        return "ResponseListarPaquete{" +
                "lP=" + lP +
                '}';
    }
    //endregion
}
