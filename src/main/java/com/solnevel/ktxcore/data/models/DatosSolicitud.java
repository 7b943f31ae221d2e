/*
 * A Serializable snapshot of a request. It holds ids, int type and state codes, coordinates and
 * address lines, an order text and price, a chat string, and the DatosTaxi assigned to it. Most
 * fields have getter/setter pairs. A few fields can only be read, and several getters go by names
 * other than their fields.
 */
package com.solnevel.ktxcore.data.models;

import java.io.Serializable;

/**
 * Read back by CacheManager from the JSON of a cached SolicitudServicio, so the field names are
 * those of SolicitudServicio.
 */
public class DatosSolicitud implements Serializable {

    /**
     * No constructor or initializer assigns these, so unset ints and doubles stay 0 and unset
     * strings stay null.
     */
    private int idSolicitud;
    private int idCiudad;
    private String nombreEmpresa;
    private int idEmpresa;
    private int idVehiculo;
    private int tipo;
    private int tipoAlgoritmo;
    private int estado;
    private double latitud;
    private double longitud;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrio;
    private String referencia;
    private String lugarCompra;
    private String pedido;
    private double precioPedido;
    private String chat;
    private String usernameAtendio;
    /**
     * Java serialization of this object also writes the nested taxi, which works because DatosTaxi
     * is Serializable too.
     */
    private DatosTaxi taxiAsignado;

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    /**
     * Several getter names do not match the fields they read: nombreEmpresa here, then idEmpresa,
     * idVehiculo and precioPedido. The JSON is keyed by field names, so renaming a field to match
     * its getter would change what gets read back.
     */
    public String getEmpresa() {
        return nombreEmpresa;
    }

    public int getId_empresa() {
        return idEmpresa;
    }

    public int getId_vehiculo() {
        return idVehiculo;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getTipoAlgoritmo() {
        return tipoAlgoritmo;
    }

    public void setTipoAlgoritmo(int tipoAlgoritmo) {
        this.tipoAlgoritmo = tipoAlgoritmo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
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

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public void setCallePrincipal(String callePrincipal) {
        this.callePrincipal = callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public void setCalleSecundaria(String calleSecundaria) {
        this.calleSecundaria = calleSecundaria;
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

    public String getLugarCompra() {
        return lugarCompra;
    }

    public void setLugarCompra(String lugarCompra) {
        this.lugarCompra = lugarCompra;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    /**
     * Reads and writes precioPedido; keep that field name even though the accessors say Precio.
     */
    public double getPrecio() {
        return precioPedido;
    }

    public void setPrecio(double precioPedido) {
        this.precioPedido = precioPedido;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    /**
     * usernameAtendio, nombreEmpresa, idEmpresa and idVehiculo have no setters, so they keep
     * whatever value the read-back gave them, or 0 or null.
     */
    public String getUsernameAtendio() {
        return usernameAtendio;
    }

    public DatosTaxi getTaxiAsignado() {
        return taxiAsignado;
    }

    public void setTaxiAsignado(DatosTaxi taxiAsignado) {
        this.taxiAsignado = taxiAsignado;
    }
}
