/*
 * Holds a selectable entry with an id, two strings, a type value, a quantity and a selection flag,
 * and carries it between Android components as a Parcelable. The selection flag is kept as an int
 * so it can travel as one. It is exposed both as a boolean and as its raw value.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServicioCategoria implements Parcelable {

    private int iC;
    private String n;
    private String i;
    private int t;
    /**
     * Stored as 0 or 1 by setSelec; a parcel can bring in any int.
     */
    private int selec;
    private int cant;

    public int getCant() {
        return cant;
    }

    public void setCant(int cant) {
        this.cant = cant;
    }

    /**
     * True only when selec is exactly 1, so a raw value such as 2 read from a parcel reads as
     * false here but shows as 2 in getSeleccionado.
     */
    public boolean getSelec() {
        return selec == 1;
    }

    public int getSeleccionado() {
        return selec;
    }

    /**
     * Turns the boolean into 1 or 0 so getSelec and getSeleccionado stay consistent.
     */
    public void setSelec(boolean selec) {
        this.selec = selec ? 1 : 0;
    }

    public int getiC() {
        return iC;
    }

    public void setiC(int iC) {
        this.iC = iC;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "ServicioCategoria{" +
                "iC=" + iC +
                ", n='" + n + '\'' +
                ", i='" + i + '\'' +
                ", t=" + t +
                ", selec=" + selec +
                ", cant=" + cant +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iC);
        dest.writeString(this.n);
        dest.writeString(this.i);
        dest.writeInt(this.t);
        // cant is written before selec, unlike the field declaration order, and the Parcel
        // constructor reads them in this same order.
        dest.writeInt(this.cant);
        dest.writeInt(this.selec);
    }

    public ServicioCategoria() {
    }

    protected ServicioCategoria(Parcel in) {
        this.iC = in.readInt();
        this.n = in.readString();
        this.i = in.readString();
        this.t = in.readInt();
        this.cant = in.readInt();
        this.selec = in.readInt();
    }

    public static final Parcelable.Creator<ServicioCategoria> CREATOR = new Parcelable.Creator<ServicioCategoria>() {
        @Override
        public ServicioCategoria createFromParcel(Parcel source) {
            return new ServicioCategoria(source);
        }

        @Override
        public ServicioCategoria[] newArray(int size) {
            return new ServicioCategoria[size];
        }
    };
}
