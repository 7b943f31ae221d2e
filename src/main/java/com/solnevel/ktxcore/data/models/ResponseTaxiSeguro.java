/*
 * Adds a read-only list of TaxiSeguro entries, lV, to ResponseApiCorto.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseTaxiSeguro extends ResponseApiCorto {

    private List<TaxiSeguro> lV;

    public List<TaxiSeguro> getlV() {
        return lV;
    }
}
