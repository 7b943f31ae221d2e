/*
 * Extends ResponseApi, not ResponseApiCorto, and adds a read-only int idFavorito.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseApiFavoritos extends ResponseApi {

    private int idFavorito;

    public int getIdFavorito() {
        return idFavorito;
    }
}
