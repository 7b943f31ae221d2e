/*
 * One item of Destino's horarios list, with desde and hasta strings, a costo with its moneda
 * string, and a pasajeros count, all read-only.
 */
package com.solnevel.ktxcore.data.models;

public class Horario {

    private String desde;
    private String hasta;
    private double costo;
    private String moneda;
    private int pasajeros;

    public String getDesde() {
        return desde;
    }

    public String getHasta() {
        return hasta;
    }

    public double getCosto() {
        return costo;
    }

    public String getMoneda() {
        return moneda;
    }

    public int getPasajeros() {
        return pasajeros;
    }
}
