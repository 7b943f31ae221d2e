/*
 * Serializable holder for an int en and a list of DatoFactura in lF. It extends no base class, so
 * these two fields are its whole state.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.List;

public class ResposeDatosFactura implements Serializable {

    private int en;
    private List<DatoFactura> lF;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<DatoFactura> getlF() {
        return lF;
    }

    public void setlF(List<DatoFactura> lF) {
        this.lF = lF;
    }

    @Override
    public String toString() {
        return "ResposeFormasPago{" +
                "en=" + en +
                ", lF=" + lF +
                '}';
    }
}
