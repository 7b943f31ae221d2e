/*
 * Response extending ResponseApiCorto that carries destination coordinates and street fields,
 * together with Costo, TiempoEstimado and Distancia objects, a list of Ruta and the string lP. It
 * implements Serializable, so it can be passed whole in an Intent extra or Bundle. Java
 * serialization then needs every field type here to be Serializable too, or writeObject throws
 * NotSerializableException.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseCalcularValor extends ResponseApiCorto implements Serializable {

    //region Campos
    private String lP;
    private double latitudDestino;
    private double longitudDestino;
    private String callePrincipalDestino;
    private String calleSecundariaDestino;
    private String barrioDestino;
    private Costo costo;
    private TiempoEstimado tiempoEstimado;
    private Distancia distancia;
    /**
     * Declared as ArrayList, and getR returns this same reference, so changes made through the
     * getter change this response.
     */
    private ArrayList<Ruta> r;
    //endregion

    //region get/set
    public String getlP() {
        // Maps a null lP to "", so callers can use the result without a null check. The stored
        // field stays null, and the other string getters still return null when their fields are
        // unset.
        if (lP == null) {
            return "";
        }
        return lP;
    }

    public void setlP(String lP) {
        this.lP = lP;
    }

    public double getLatitudDestino() {
        return latitudDestino;
    }

    public void setLatitudDestino(double latitudDestino) {
        this.latitudDestino = latitudDestino;
    }

    public double getLongitudDestino() {
        return longitudDestino;
    }

    public void setLongitudDestino(double longitudDestino) {
        this.longitudDestino = longitudDestino;
    }

    public String getCallePrincipalDestino() {
        return callePrincipalDestino;
    }

    public void setCallePrincipalDestino(String callePrincipalDestino) {
        this.callePrincipalDestino = callePrincipalDestino;
    }

    public String getCalleSecundariaDestino() {
        return calleSecundariaDestino;
    }

    public void setCalleSecundariaDestino(String calleSecundariaDestino) {
        this.calleSecundariaDestino = calleSecundariaDestino;
    }

    public String getBarrioDestino() {
        return barrioDestino;
    }

    public void setBarrioDestino(String barrioDestino) {
        this.barrioDestino = barrioDestino;
    }

    public Costo getCosto() {
        return costo;
    }

    public void setCosto(Costo costo) {
        this.costo = costo;
    }

    public TiempoEstimado getTiempoEstimado() {
        return tiempoEstimado;
    }

    public void setTiempoEstimado(TiempoEstimado tiempoEstimado) {
        this.tiempoEstimado = tiempoEstimado;
    }

    public Distancia getDistancia() {
        return distancia;
    }

    public void setDistancia(Distancia distancia) {
        this.distancia = distancia;
    }

    public ArrayList<Ruta> getR() {
        return r;
    }

    public void setR(ArrayList<Ruta> r) {
        this.r = r;
    }
    //endregion
}
