package com.solnevel.ktxcore.data.models;

/**
 * Clase que permite la relación con los datos que son enviados por el servidor
 * con la información del credito pendiente por pagar del cliente
 */
public class PaquetePendiente {

    /**
     * Identificador del paquete
     */
    private int idPaqueteCliente;

    /**
     * Identificador del historial de deuda
     */
    private int idDeudaCliente;

    /**
     * Identificador del tipo de paquete
     */
    private int idPaquete;

    /**
     * Identificador de clasificación del paquete
     */
    private int idPaqueteTipo;

    /**
     * Monto del paquete
     */
    private double monto;

    /**
     * Deuda del paquete pendiente por pagar
     */
    private double deuda;

    /**
     * Crédito del paquete
     */
    private double credito;

    /**
     * Crédito del paquete en promoción
     */
    private double creditoPromocion;

    /**
     * Caducidad del paquete
     */
    private int caduca;

    /**
     * Fecha de registro del sistema
     */
    private String fecha_registro;

    /**
     * Descripción del tipo de paquete
     */
    private String paqueteTipo;

    /**
     * Plain holder: no value is checked or derived here. Deuda is never recomputed from monto or
     * credito; it holds whatever was set.
     */
    public int getIdPaqueteCliente() {
        return idPaqueteCliente;
    }

    public void setIdPaqueteCliente(int idPaqueteCliente) {
        this.idPaqueteCliente = idPaqueteCliente;
    }

    public int getIdDeudaCliente() {
        return idDeudaCliente;
    }

    public void setIdDeudaCliente(int idDeudaCliente) {
        this.idDeudaCliente = idDeudaCliente;
    }

    public int getIdPaquete() {
        return idPaquete;
    }

    public void setIdPaquete(int idPaquete) {
        this.idPaquete = idPaquete;
    }

    public int getIdPaqueteTipo() {
        return idPaqueteTipo;
    }

    public void setIdPaqueteTipo(int idPaqueteTipo) {
        this.idPaqueteTipo = idPaqueteTipo;
    }

    /**
     * Money values are doubles, so sums can show binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so round before display or comparison.
     */
    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public double getDeuda() {
        return deuda;
    }

    public void setDeuda(double deuda) {
        this.deuda = deuda;
    }

    public double getCredito() {
        return credito;
    }

    public void setCredito(double credito) {
        this.credito = credito;
    }

    public double getCreditoPromocion() {
        return creditoPromocion;
    }

    public void setCreditoPromocion(double creditoPromocion) {
        this.creditoPromocion = creditoPromocion;
    }

    public int getCaduca() {
        return caduca;
    }

    public void setCaduca(int caduca) {
        this.caduca = caduca;
    }

    /**
     * The accessors are named FechaRegistro while the field keeps the underscore. Anything that
     * maps by field name sees fecha_registro.
     */
    public String getFechaRegistro() {
        return fecha_registro;
    }

    public void setFechaRegistro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public String getPaqueteTipo() {
        return paqueteTipo;
    }

    public void setPaqueteTipo(String paqueteTipo) {
        this.paqueteTipo = paqueteTipo;
    }

    @Override
    public String toString() {
        return "PaquetePendiente{" +
                "idPaqueteCliente=" + idPaqueteCliente +
                ", idDeudaCliente=" + idDeudaCliente +
                ", idPaquete=" + idPaquete +
                ", idPaqueteTipo=" + idPaqueteTipo +
                ", monto=" + monto +
                ", deuda=" + deuda +
                ", credito=" + credito +
                ", creditoPromocion=" + creditoPromocion +
                ", caduca=" + caduca +
                ", fecha_registro='" + fecha_registro + '\'' +
                ", paqueteTipo='" + paqueteTipo + '\'' +
                '}';
    }
}
