package com.solnevel.ktxcore.data.models;

/**
 * Clase que contiene todos los datos con respecto a una propina
 */
public class Propina {

    private boolean propinaActiva;
    private double valorPorDefecto;
    private double valorMinimo;
    private double valorIncremento;
    private String moneda;

    public boolean isPropinaActiva() {
        return propinaActiva;
    }

    public void setPropinaActiva(boolean propinaActiva) {
        this.propinaActiva = propinaActiva;
    }

    public double getValorPorDefecto() {
        return valorPorDefecto;
    }

    public void setValorPorDefecto(double valorPorDefecto) {
        this.valorPorDefecto = valorPorDefecto;
    }

    public double getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public double getValorIncremento() {
        return valorIncremento;
    }

    public void setValorIncremento(double valorIncremento) {
        this.valorIncremento = valorIncremento;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    /**
     * Metodo para crear un objeto tipo Propina a partir de un {@link String}
     * con un formato especial
     *
     * @param datos String con datos de la propina
     * @return Objeto {@link Propina}
     */
    public static Propina build(String datos) {
        // Returned unchanged for null or malformed input: inactive, zero amounts, null currency.
        Propina propina = new Propina();
        if (datos == null) {
            return propina;
        }
        // Expects exactly five parts. For example, "1,0.50,0.25,0.25,USD" gives active, default
        // 0.50, minimum 0.25, increment 0.25 and USD. Decimals must use a dot, because
        // "1,0,50,..." yields more than five parts. Split drops trailing empty parts, so
        // "1,0.5,0.2,0.1," counts as four.
        String[] partesDatos = datos.split(",");
        if (partesDatos.length != 5) {
            return propina;
        }
        // Only a first part that parses to exactly 1 activates the tip. Non-numeric parts throw
        // NumberFormatException, which is not caught here.
        propina.setPropinaActiva(Integer.parseInt(partesDatos[0].replace(",", ".")) == 1);
        propina.setValorPorDefecto(Double.parseDouble(partesDatos[1].replace(",", ".")));
        propina.setValorMinimo(Double.parseDouble(partesDatos[2].replace(",", ".")));
        propina.setValorIncremento(Double.parseDouble(partesDatos[3].replace(",", ".")));
        propina.setMoneda(partesDatos[4]);
        return propina;
    }
}
