/*
 * Response extending ResponseApiCorto that carries a list of LugarVoucher in lE.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseLugaresVoucher extends ResponseApiCorto {

    //region Campos
    List<LugarVoucher> lE;
    //endregion

    //region get/set
    public List<LugarVoucher> getlE() {
        return lE;
    }

    public void setlE(List<LugarVoucher> lE) {
        this.lE = lE;
    }

    /**
     * Appends super.toString(), so the rendering of ResponseApiCorto follows the list.
     */
    @Override
    public String toString() {
        return "ResponseLugaresVoucher{" +
                "lE=" + lE +
                "} " + super.toString();
    }
    //endregion
}
