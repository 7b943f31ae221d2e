package com.solnevel.ktxcore.data.models;

import java.util.List;

public class Pais {

    public static final String CODIGO_BOLIVIA = "BO";
    public static final String CODIGO_ECUADOR = "EC";
    public static final String CODIGO_PERU = "PE";
    public static final String CODIGO_ARGENTINA = "AR";
    public static final String CODIGO_MEXICO = "MX";
    public static final String CODIGO_COLOMBIA = "CO";

    /**
     * Identificador del pais
     */
    private int idPais;

    /**
     * Nombre del pais
     */
    private String pais;

    /**
     * Lista de {@link Ciudad} de acuerdo al pais
     */
    private List<Ciudad> c;

    public int getIdPais() {
        return idPais;
    }

    public void setIdPais(int idPais) {
        this.idPais = idPais;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public List<Ciudad> getC() {
        return c;
    }

    public void setC(List<Ciudad> c) {
        this.c = c;
    }

    /**
     * Matching is exact and case-sensitive, so "EC" gives USD and "ec" falls to the default, also
     * USD. "MX" yields MXN. A null code throws NullPointerException
     * from the switch.
     */
    public static String getMonedaPais(String codigo) {
        switch (codigo) {
            case CODIGO_ECUADOR:
                return "USD";
            case CODIGO_COLOMBIA:
                return "COP";
            case CODIGO_BOLIVIA:
                return "BOB";
            case CODIGO_PERU:
                return "PEN";
            case CODIGO_ARGENTINA:
                return "ARS";
            case CODIGO_MEXICO:
                return "MXN";
            default:
                return "USD";
        }
    }
}
