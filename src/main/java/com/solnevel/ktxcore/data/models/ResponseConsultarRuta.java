/*
 * Response extending ResponseApi that carries a list of Ruta in r, which is read and replaced
 * through getR and setR.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseConsultarRuta extends ResponseApi {

    //region Campos
    private List<Ruta> r;

    //endregion

    //region get/set
    public List<Ruta> getR() {
        return r;
    }

    public void setR(List<Ruta> r) {
        this.r = r;
    }
    //endregion
}
