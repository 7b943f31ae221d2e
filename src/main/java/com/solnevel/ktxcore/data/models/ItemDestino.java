/*
 * A mutable destination entry made of two streets, barrio, referencia, alias, coordinates and an
 * int tipo. ItemHistorialSolicitud.convertirHistorial fills these fields from history rows and
 * marks the entries with tipo 3.
 */
package com.solnevel.ktxcore.data.models;

public class ItemDestino {

    // Empty rather than null: ItemFavorito.obtenerUltimoFavoritos calls equals on the streets of a
    // fresh ItemDestino.
    private String callePrincipal = "";
    private String calleSecundario = "";
    /**
     * Unlike the two streets, barrio, referencia and alias start null, so callers comparing them
     * must handle null. convertirHistorial never sets alias.
     */
    private String barrio;
    private String referencia;
    private String alias;
    /**
     * Both coordinates stay 0.0 until their setters run.
     */
    private double latitudDestino;
    private double longitudDestino;
    /**
     * Stays 0 until set; history entries get 3.
     */
    private int tipo;

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public void setCallePrincipal(String callePrincipal) {
        this.callePrincipal = callePrincipal;
    }

    public String getCalleSecundario() {
        return calleSecundario;
    }

    public void setCalleSecundario(String calleSecundario) {
        this.calleSecundario = calleSecundario;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
