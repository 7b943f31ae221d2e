/*
 * Holds identifiers and labels (codigo, compania, departamento, sucursal), int flags, a JSON text
 * in opcional, and a list of SaldoVoucher entries, so they can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field order.
 * getMap turns opcional into a map on demand.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class DepartamentoVoucher implements Parcelable {

    /**
     * Three distinct int codes, 0, 1 and 2; getIsNota returns a raw int that can be compared with
     * them.
     */
    public static int TIPO_NOTA_NO_OBLIGATORIA = 0;
    public static int TIPO_NOTA_OBLIGATORIA = 1;
    public static int TIPO_NOTA_OPCIONAL = 2;

    private String codigo;
    private String compania;
    private int idCompania;
    private String departamento;
    private String sucursal;
    private int isNota;
    private int isOrigenDestino;
    private String opcional;
    private int idDepartamentoCliente;
    private List<SaldoVoucher> lS;


    public String getOpcional() {
        return opcional;
    }

    /**
     * Parses opcional with Gson on each call and returns a new map each time. For opcional
     * {"k":"v"} it yields k mapped to v. A null opcional gives null, and text that is not valid
     * JSON makes Gson throw.
     */
    public HashMap<String, String> getMap() {
        Gson gson = new Gson();
        return gson.fromJson(getOpcional(), HashMap.class);
    }

    public void setOpcional(String opcional) {
        this.opcional = opcional;
    }

    public int getIdCompania() {
        return idCompania;
    }

    public void setIdCompania(int idCompania) {
        this.idCompania = idCompania;
    }

    /**
     * Only the stored value 1 counts as true; 0, 2 or any other number reads as false.
     */
    public boolean getIsOrigenDestino() {
        return isOrigenDestino == 1;
    }

    public void setIsOrigenDestino(int isOrigenDestino) {
        this.isOrigenDestino = isOrigenDestino;
    }

    public int getIsNota() {
        return isNota;
    }

    public void setIsNota(int isNota) {
        this.isNota = isNota;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCompania() {
        return compania;
    }

    public void setCompania(String compania) {
        this.compania = compania;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public int getIdDepartamentoCliente() {
        return idDepartamentoCliente;
    }

    public void setIdDepartamentoCliente(int idDepartamentoCliente) {
        this.idDepartamentoCliente = idDepartamentoCliente;
    }

    public List<SaldoVoucher> getlS() {
        return lS;
    }

    public void setlS(List<SaldoVoucher> lS) {
        this.lS = lS;
    }

    /**
     * Leaves the numeric fields at 0 and the references null.
     */
    public DepartamentoVoucher() {

    }

    @Override
    public String toString() {
        // Prints only opcional, for example opcional={"k":"v"}}.
        return "opcional=" + opcional +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is positional: idDepartamentoCliente is written before opcional,
        // unlike the declaration order, and the constructor below reads in this same sequence. Any
        // change must be made on both sides.
        dest.writeString(codigo);
        dest.writeString(compania);
        dest.writeInt(this.idCompania);
        dest.writeString(departamento);
        dest.writeString(sucursal);
        dest.writeInt(this.isNota);
        dest.writeInt(this.isOrigenDestino);
        dest.writeInt(idDepartamentoCliente);
        dest.writeString(opcional);
        // A null lS is written so that it reads back as null.
        dest.writeTypedList(lS);
    }

    protected DepartamentoVoucher(Parcel in) {
        codigo = in.readString();
        compania = in.readString();
        this.idCompania = in.readInt();
        departamento = in.readString();
        sucursal = in.readString();
        this.isNota = in.readInt();
        this.isOrigenDestino = in.readInt();
        this.idDepartamentoCliente = in.readInt();
        this.opcional = in.readString();
        // Uses the SaldoVoucher creator to rebuild each entry of the list.
        this.lS = in.createTypedArrayList(SaldoVoucher.CREATOR);
    }

    public static final Creator<DepartamentoVoucher> CREATOR = new Creator<DepartamentoVoucher>() {
        @Override
        public DepartamentoVoucher createFromParcel(Parcel in) {
            return new DepartamentoVoucher(in);
        }

        @Override
        public DepartamentoVoucher[] newArray(int size) {
            return new DepartamentoVoucher[size];
        }
    };
}
