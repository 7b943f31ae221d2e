/*
 * A Serializable copy of a vehicle and its driver: ids, placa and reg, two image strings, driver
 * name and phones, marca, modelo and color, a position, a fechaHora string and rumbo. It has no
 * setters. Values arrive either through the package-private copy constructor from a Taxi or
 * through deserialization into the no-arg form.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

public class DatosTaxi implements Serializable {

    private int idVehiculo;
    private String empresa;
    private int numUnidad;
    private String placa;
    private String reg;
    private String imagen;
    private String imgVehiculo;
    private String nombreConductor;
    private String apellidoConductor;
    private String celularConductor;
    private String telefono;
    private String marca;
    private String modelo;
    private String color;
    private double latitud;
    private double longitud;
    /**
     * Kept as the string Taxi returns; nothing here parses it.
     */
    private String fechaHora;
    private double rumbo;

    /**
     * Leaves every field at 0 or null; because the class has no setters, such an instance only
     * gains values if something like deserialization writes the fields.
     */
    public DatosTaxi() {
    }

    /**
     * Package-private, so only code in this package can copy from a Taxi. Each field takes the
     * matching Taxi getter; empresa comes from getNombreEmpresa, placa from getPlacaVehiculo and
     * reg from getRegMunicipalVehiculo. The values are taken at call time, so later changes to the
     * Taxi do not reach this copy.
     */
    DatosTaxi(Taxi taxi) {
        idVehiculo = taxi.getIdVehiculo();
        empresa = taxi.getNombreEmpresa();
        numUnidad = taxi.getNumUnidad();
        placa = taxi.getPlacaVehiculo();
        reg = taxi.getRegMunicipalVehiculo();
        imagen = taxi.getImagen();
        imgVehiculo = taxi.getImagenVehiculo();
        nombreConductor = taxi.getNombreConductor();
        apellidoConductor = taxi.getApellidoConductor();
        celularConductor = taxi.getCelularConductor();
        telefono = taxi.getTelefono();
        marca = taxi.getMarca();
        modelo = taxi.getModelo();
        color = taxi.getColor();
        latitud = taxi.getLatitud();
        longitud = taxi.getLongitud();
        fechaHora = taxi.getFechaHora();
        rumbo = taxi.getRumbo();
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public String getEmpresa() {
        return empresa;
    }

    public int getNumUnidad() {
        return numUnidad;
    }

    public String getPlaca() {
        return placa;
    }

    public String getReg() {
        return reg;
    }

    public String getImagen() {
        return imagen;
    }

    public String getImgVehiculo() {
        return imgVehiculo;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public String getApellidoConductor() {
        return apellidoConductor;
    }

    public String getCelularConductor() {
        return celularConductor;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getColor() {
        return color;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    public double getRumbo() {
        return rumbo;
    }
}
