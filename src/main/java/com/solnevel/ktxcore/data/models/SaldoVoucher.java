/*
 * Holds one credit balance record and carries it between Android components as a Parcelable. The
 * record has two range strings (desde, hasta), a reason text, a currency string, a department id
 * and a credit amount. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and the platform rebuilds objects through CREATOR.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SaldoVoucher implements Parcelable {

    private String desde;
    private String hasta;
    private String razonCredito;
    /**
     * Starts as an empty string, so getMoneda on a freshly built object returns "" rather than
     * null; an object rebuilt from a parcel holds whatever string was written.
     */
    private String moneda = "";
    private int idDepartamento;
    private double credito;

    public SaldoVoucher() {
    }

    public String getDesde() {
        return desde;
    }

    public void setDesde(String desde) {
        this.desde = desde;
    }

    public String getHasta() {
        return hasta;
    }

    public void setHasta(String hasta) {
        this.hasta = hasta;
    }

    public String getRazonCredito() {
        return razonCredito;
    }

    public void setRazonCredito(String razonCredito) {
        this.razonCredito = razonCredito;
    }

    public int getIdDepartamento() {
        return idDepartamento;
    }

    public void setIdDepartamento(int idDepartamento) {
        this.idDepartamento = idDepartamento;
    }

    public double getCredito() {
        return credito;
    }

    public void setCredito(double credito) {
        this.credito = credito;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    @Override
    public String toString() {
        return "SaldoVoucher{" +
                "desde='" + desde + '\'' +
                ", hasta='" + hasta + '\'' +
                ", razonCredito='" + razonCredito + '\'' +
                ", moneda='" + moneda + '\'' +
                ", idDepartamento=" + idDepartamento +
                ", credito=" + credito +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (four strings, then the int, then the double) is the exact order
        // the Parcel constructor reads back; moving one line without the other shifts values into
        // the wrong fields.
        dest.writeString(this.desde);
        dest.writeString(this.hasta);
        dest.writeString(this.razonCredito);
        dest.writeString(this.moneda);
        dest.writeInt(this.idDepartamento);
        dest.writeDouble(this.credito);
    }

    /**
     * Reached only through CREATOR; it reads in the same order writeToParcel writes.
     */
    protected SaldoVoucher(Parcel in) {
        this.desde = in.readString();
        this.hasta = in.readString();
        this.razonCredito = in.readString();
        this.moneda = in.readString();
        this.idDepartamento = in.readInt();
        this.credito = in.readDouble();
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<SaldoVoucher> CREATOR = new Parcelable.Creator<SaldoVoucher>() {
        @Override
        public SaldoVoucher createFromParcel(Parcel source) {
            return new SaldoVoucher(source);
        }

        @Override
        public SaldoVoucher[] newArray(int size) {
            return new SaldoVoucher[size];
        }
    };
}
