/*
 * Response extending ResponseApiCorto that carries a list of DepartamentoVoucher in lD.
 */
package com.solnevel.ktxcore.data.models;

import java.util.ArrayList;
import java.util.List;

public class ResponseComponenteVoucher extends ResponseApiCorto {

    private List<DepartamentoVoucher> lD;

    public List<DepartamentoVoucher> getlD() {
        // Returns a fresh empty list when lD is null but does not store it, so items added to that
        // list are lost.
        if(lD==null){
            return new ArrayList<>();
        }
        return lD;
    }

    public void setlD(List<DepartamentoVoucher> lD) {
        this.lD = lD;
    }

    @Override
    public String toString() {
        return "ResponseComponenteVoucher{" +
                "lD=" + lD +
                '}';
    }
}
