/*
 * Plain holder for three values, idAc, sl and h, with an empty constructor for callers that fill
 * it through setters and one that sets all three at once.
 */
package com.solnevel.ktxcore.data.models;

public class ModelSubCategory {

    private int idAc;
    private String sl;
    private int h;

    public ModelSubCategory() {
        //Contructor vacio
    }

    public ModelSubCategory(int idAc, String sl, int h) {
        this.idAc = idAc;
        this.sl = sl;
        this.h = h;
    }

    public int getIdAc() {
        return idAc;
    }

    public void setIdAc(int idAc) {
        this.idAc = idAc;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
