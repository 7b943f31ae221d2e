/*
 * Carries a list of PaquetePendiente in lP, read through getLP and setLP, and extends BaseRequest
 * from the peticiones package.
 */
package com.solnevel.ktxcore.data.models;

import com.solnevel.ktxcore.data.peticiones.BaseRequest;

import java.util.List;

public class ResponseListarPaquetePendiente extends BaseRequest {

    //region Campos
    private List<PaquetePendiente> lP;
    //endregion

    //region Metodos
    public List<PaquetePendiente> getLP() {
        return lP;
    }

    public void setLP(List<PaquetePendiente> lP) {
        this.lP = lP;
    }

    /**
     * Prints as Client{lP=...}, so log lines for this type carry that label and not the class
     * name.
     */
    @Override
    public String toString() {
        return "Client{" +
                "lP=" + lP +
                '}';
    }
    //endregion
}
