/*
 * Carries an int id and six strings, and has no setters, so the Parcel constructor is the only
 * place in the class that assigns them. Instances pass between Android components as a Parcelable.
 * writeToParcel flattens the fields, and CREATOR rebuilds them through that constructor.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DatoFactura implements Parcelable {

    private int idClienteFactura;
    private String alias;
    private String nombres;
    private String cedula;
    private String direccion;
    private String telefono;
    private String correo;

    public int getIdClienteFactura() {
        return idClienteFactura;
    }

    public String getAlias() {
        return alias;
    }

    public String getNombres() {
        return nombres;
    }

    public String getCedula() {
        return cedula;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public DatoFactura() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then the six strings from alias to
     * correo. Reordering either side would shift each value into the wrong field.
     */
    protected DatoFactura(Parcel in) {
        idClienteFactura = in.readInt();
        alias = in.readString();
        nombres = in.readString();
        cedula = in.readString();
        direccion = in.readString();
        telefono = in.readString();
        correo = in.readString();
    }

    /**
     * Adding a field means writing it here and reading it in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idClienteFactura);
        dest.writeString(alias);
        dest.writeString(nombres);
        dest.writeString(cedula);
        dest.writeString(direccion);
        dest.writeString(telefono);
        dest.writeString(correo);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<DatoFactura> CREATOR = new Creator<DatoFactura>() {
        @Override
        public DatoFactura createFromParcel(Parcel in) {
            return new DatoFactura(in);
        }

        @Override
        public DatoFactura[] newArray(int size) {
            return new DatoFactura[size];
        }
    };
}
