/*
 * A name and an int value that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor have to use the same field order, string first and then
 * int, or the values read back will be wrong. Android uses CREATOR to rebuild single objects and
 * arrays.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfiguracionSolictud implements Parcelable
{
    private String nombre;
    private int valor;

    public String getNombre()
    {
        return nombre;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public int getValor()
    {
        return valor;
    }

    public void setValor(int valor)
    {
        this.valor = valor;
    }

    @Override
    public String toString()
    {
        return "ConfiguracionSolictud{" +
               "nombre='" + nombre + '\'' +
               ", valor=" + valor +
               '}';
    }

    @Override
    public int describeContents()
    {
        // 0 signals that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order has to match the read order in the Parcel constructor.
        dest.writeString(this.nombre);
        dest.writeInt(this.valor);
    }

    public ConfiguracionSolictud()
    {
    }

    /**
     * Reads nombre and then valor, mirroring writeToParcel; reading in another order would
     * misplace the data.
     */
    protected ConfiguracionSolictud(Parcel in)
    {
        this.nombre = in.readString();
        this.valor = in.readInt();
    }

    /**
     * Android looks up a public static final field named CREATOR to build instances, so this
     * field's name and modifiers have to stay as they are.
     */
    public static final Parcelable.Creator<ConfiguracionSolictud> CREATOR = new Parcelable.Creator<ConfiguracionSolictud>()
    {
        @Override
        public ConfiguracionSolictud createFromParcel(Parcel source)
        {
            return new ConfiguracionSolictud(source);
        }

        @Override
        public ConfiguracionSolictud[] newArray(int size)
        {
            return new ConfiguracionSolictud[size];
        }
    };
}
