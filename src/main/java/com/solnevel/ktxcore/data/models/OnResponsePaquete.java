/*
 * Response type extending BaseRequest that adds a list of Paquete under lP; toString prints only
 * that list, not inherited state.
 */
package com.solnevel.ktxcore.data.models;

import com.solnevel.ktxcore.data.peticiones.BaseRequest;

import java.util.List;

/**
 * Clase que maneja la relación JSON
 */
public class OnResponsePaquete extends BaseRequest {

    private List<Paquete> lP;

    public List<Paquete> getlP() {
        return lP;
    }

    public void setlP(List<Paquete> lP) {
        this.lP = lP;
    }

    @Override
    public String toString() {
        return "OnResponsePaquete{" +
                "lP=" + lP +
                '}';
    }
}
