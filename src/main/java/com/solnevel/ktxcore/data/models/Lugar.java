/*
 * Serializable holder for a place, with a numeric id, two text fields, a color string, a nested
 * list of Point lists under limite and a list of PuntoDireccion under lP. Java serialization of an
 * instance works only if Point and PuntoDireccion are serializable whenever those lists contain
 * elements.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.List;

/**
 * Clase que contiene la información de un lugar para crear el polígono
 */
public class Lugar implements Serializable {

    private int idLugar;
    private String detalle;
    private String descripcion;
    private String color;

    /**
     * Package-private, unlike the private fields above, so classes in this package can reach it
     * without the getter.
     */
    List<List<Point>> limite;

    List<PuntoDireccion> lP;

    public int getIdLugar() {
        return idLugar;
    }

    public void setIdLugar(int idLugar) {
        this.idLugar = idLugar;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public List<List<Point>> getLimite() {
        return limite;
    }

    public void setLimite(List<List<Point>> limite) {
        this.limite = limite;
    }

    public List<PuntoDireccion> getlP() {
        return lP;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setlP(List<PuntoDireccion> lP) {
        this.lP = lP;
    }
}
