/*
 * A read-only record of a paquete: three int ids, nombre and descripcion, a moneda string, three
 * double amounts (costo, promocion and impuestos) and an int caduca.
 */
package com.solnevel.ktxcore.data.models;

public class LP {

    /**
     * Unlike the other fields, this one is spelled IDPaquete, and its getter is getIDPaquete. Any
     * mapping by field name sees this exact spelling.
     */
    private int IDPaquete;
    private int idPaqueteTipo;
    private int idCiudad;
    private String nombre;
    private String descripcion;
    private String moneda;
    private double costo;
    private double promocion;
    private double impuestos;
    private int caduca;

    public int getIDPaquete() {
        return IDPaquete;
    }

    public int getIdPaqueteTipo() {
        return idPaqueteTipo;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getMoneda() {
        return moneda;
    }

    public double getCosto() {
        return costo;
    }

    public double getPromocion() {
        return promocion;
    }

    public double getImpuestos() {
        return impuestos;
    }

    public int getCaduca() {
        return caduca;
    }
}
