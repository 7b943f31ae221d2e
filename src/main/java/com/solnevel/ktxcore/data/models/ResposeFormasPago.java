/*
 * Serializable holder for an int en and a list of FormaPago in fp. It extends no base class, so
 * Java serialization writes both fields, provided FormaPago is Serializable too.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.List;

public class ResposeFormasPago implements Serializable {

    private int en;
    private List<FormaPago> fp;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<FormaPago> getFp() {
        return fp;
    }

    public void setFp(List<FormaPago> fp) {
        this.fp = fp;
    }

    @Override
    public String toString() {
        return "ResposeFormasPago{" +
                "en=" + en +
                ", fp=" + fp +
                '}';
    }
}
