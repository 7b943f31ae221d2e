/*
 * Plain holder for an address made of four strings (calle_principal, calle_secundaria,
 * referencia_cliente and barrio_cliente) and a double, distancia. The constructor sets all five
 * fields, and each one can be changed later through its setter. No validation is done.
 */
package com.solnevel.ktxcore.data.models;

public class DatosDireccionSolicitud
{
    private String calle_principal;
    private String calle_secundaria;
    private String referencia_cliente;
    private String barrio_cliente;
    /**
     * Stored exactly as given, with no rounding; the code attaches no unit to it.
     */
    private double distancia;

    /**
     * Takes the five values in field order. The four strings are unchecked, so null or empty
     * values are stored as they are.
     */
    public DatosDireccionSolicitud(String calle_principal, String calle_secundaria, String referencia_cliente, String barrio_cliente, double distancia)
    {
        this.calle_principal = calle_principal;
        this.calle_secundaria = calle_secundaria;
        this.referencia_cliente = referencia_cliente;
        this.barrio_cliente = barrio_cliente;
        this.distancia = distancia;
    }

    /**
     * Getter and setter names keep the underscore field names, for example getCalle_principal.
     */
    public String getCalle_principal()
    {
        return calle_principal;
    }

    public void setCalle_principal(String calle_principal)
    {
        this.calle_principal = calle_principal;
    }

    public String getCalle_secundaria()
    {
        return calle_secundaria;
    }

    public void setCalle_secundaria(String calle_secundaria)
    {
        this.calle_secundaria = calle_secundaria;
    }

    public String getReferencia_cliente()
    {
        return referencia_cliente;
    }

    public void setReferencia_cliente(String referencia_cliente)
    {
        this.referencia_cliente = referencia_cliente;
    }

    public String getBarrio_cliente()
    {
        return barrio_cliente;
    }

    public void setBarrio_cliente(String barrio_cliente)
    {
        this.barrio_cliente = barrio_cliente;
    }

    public double getDistancia()
    {
        return distancia;
    }

    public void setDistancia(double distancia)
    {
        this.distancia = distancia;
    }
}
