/*
 * Response extending ResponseRequest that carries a list of Origen in lO.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseTarifario extends ResponseRequest {

    private List<Origen> lO;

    public List<Origen> getlO() {
        return lO;
    }

    public void setlO(List<Origen> lO) {
        this.lO = lO;
    }
}
