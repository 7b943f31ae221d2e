/*
 * Response extending ResponseApi that carries one CoordenadasLocalizacion in l.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseCoordenadasLugar extends ResponseApi {

    //region Campos
    private CoordenadasLocalizacion l;

    //endregion

    //region Metodos
    public CoordenadasLocalizacion getL() {
        return l;
    }

    public void setL(CoordenadasLocalizacion l) {
        this.l = l;
    }

    /**
     * Appends super.toString(), so the output also includes whatever ResponseApi prints for its
     * own fields.
     */
    @Override
    public String toString() {
        return "ResponseCoordenadasLugar{" +
                "l=" + l +
                "} " + super.toString();
    }
    //endregion
}
