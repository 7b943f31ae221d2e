/*
 * Carries one vehicle with its driver, position and display data, filled either field by field
 * through setters or in one step by fromJSON from an org.json object. Apart from
 * getPrimerNombreConductor and isRegistroMunicipal, which derive values from stored strings, each
 * method reads or writes one field with no checks. SolicitudServicio.setTaxiAsignado wraps a Taxi
 * into a DatosTaxi rather than storing it.
 */
package com.solnevel.ktxcore.data.models;

import org.json.JSONObject;

import java.io.Serializable;

public class Taxi implements Serializable {

    private int idVehiculo;
    private String nombreEmpresa;
    private int numUnidad;
    private String placaVehiculo;
    private String regMunicipalVehiculo;
    private String imagen;
    private String imagenVehiculo;
    private String nombreConductor;
    private String apellidoConductor;
    private String celularConductor;
    private String telefono;
    private String marca;
    private String modelo;
    private String color;
    private double latitud;
    private double longitud;
    private String fechaHora;
    private double rumbo;
    private int tv;

    /**
     * Reads the vehicle and driver of a request from the socket's datosSolicitud, with the same
     * keys as DatosTaxi. The company is set by the caller.
     */
    public static Taxi fromJSON(JSONObject json) {
        // Starts from a blank Taxi, so any field that fromJSON does not read keeps its default:
        // fechaHora stays null and rumbo stays 0.0.
        Taxi taxi = new Taxi();
        // optInt yields 0 when the key is missing or its value is not a number, so a 0 id also
        // stands for an absent one.
        taxi.idVehiculo = json.optInt("idVehiculo");
        taxi.numUnidad = json.optInt("numUnidad");
        // Keys and field names differ here (placa, reg and imgVehiculo); a missing key leaves the
        // field null rather than an empty string.
        taxi.placaVehiculo = json.optString("placa", null);
        // With reg missing, isRegistroMunicipal later returns false.
        taxi.regMunicipalVehiculo = json.optString("reg", null);
        taxi.imagen = json.optString("imagen", null);
        taxi.imagenVehiculo = json.optString("imgVehiculo", null);
        taxi.nombreConductor = json.optString("nombreConductor", null);
        taxi.apellidoConductor = json.optString("apellidoConductor", null);
        taxi.celularConductor = json.optString("celularConductor", null);
        taxi.telefono = json.optString("telefono", null);
        taxi.marca = json.optString("marca", null);
        taxi.modelo = json.optString("modelo", null);
        taxi.color = json.optString("color", null);
        // A missing latitud or longitud becomes 0.0, so an absent position reads as 0,0.
        taxi.latitud = json.optDouble("latitud", 0);
        taxi.longitud = json.optDouble("longitud", 0);
        // A missing tv gives 0, like the other int keys.
        taxi.tv = json.optInt("tv");
        return taxi;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(int idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public int getNumUnidad() {
        return numUnidad;
    }

    public void setNumUnidad(int numUnidad) {
        this.numUnidad = numUnidad;
    }

    public String getPlacaVehiculo() {
        return placaVehiculo;
    }

    public void setPlacaVehiculo(String placaVehiculo) {
        this.placaVehiculo = placaVehiculo;
    }

    public String getRegMunicipalVehiculo() {
        return regMunicipalVehiculo;
    }

    public void setRegMunicipalVehiculo(String regMunicipalVehiculo) {
        this.regMunicipalVehiculo = regMunicipalVehiculo;
    }

    /**
     * True only for a non-null, non-empty value; a single space counts as present, so " " returns
     * true.
     */
    public boolean isRegistroMunicipal() {
        return regMunicipalVehiculo != null && !regMunicipalVehiculo.isEmpty();
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getImagenVehiculo() {
        return imagenVehiculo;
    }

    public void setImagenVehiculo(String imagenVehiculo) {
        this.imagenVehiculo = imagenVehiculo;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public void setNombreConductor(String nombreConductor) {
        this.nombreConductor = nombreConductor;
    }

    /**
     * Returns the text before the first space after trimming, or null when nombreConductor is
     * null.
     */
    public String getPrimerNombreConductor() {
        if (nombreConductor == null) {
            return null;
        }
        // Trimming first stops a leading space from producing an empty first token: "  Juan Carlos
        // " gives "Juan", and an empty name gives "" because split returns one empty element. Only
        // the space character separates tokens; a tab stays inside the token.
        return nombreConductor.trim().split(" ")[0];
    }

    public String getApellidoConductor() {
        return apellidoConductor;
    }

    public void setApellidoConductor(String apellidoConductor) {
        this.apellidoConductor = apellidoConductor;
    }

    public String getCelularConductor() {
        return celularConductor;
    }

    public void setCelularConductor(String celularConductor) {
        this.celularConductor = celularConductor;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public String getFechaHora() {
        return fechaHora;
    }

    /**
     * Stored as given; nothing parses or checks the format.
     */
    public void setFechaHora(String fechaHora) {
        this.fechaHora = fechaHora;
    }

    public double getRumbo() {
        return rumbo;
    }

    /**
     * Any double is kept; nothing normalises it.
     */
    public void setRumbo(double rumbo) {
        this.rumbo = rumbo;
    }

    public int getTv() {
        return tv;
    }

    public void setTv(int tv) {
        this.tv = tv;
    }
}
