/*
 * Carries one Barrio in b, which is exposed only through getBarrio and has no setter.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseBarrio extends ResponseApi {

    //region Campos
    private Barrio b;
    //endregion

    public Barrio getBarrio() {
        return b;
    }
}
