/*
 * Adds one read-only list of Pais, lP, to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponsePaises extends ResponseApiCorto {

    private List<Pais> lP;

    public List<Pais> getlP() {
        return lP;
    }
}
