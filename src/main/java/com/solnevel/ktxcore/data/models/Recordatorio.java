/*
 * Persists one record per idClienteAlarma as an ActiveAndroid row, holding client and app ids, a
 * name, address fields, a city id and coordinates. The static getAll and get read rows back:
 * getAll returns all rows of one client, and get returns the single row for one idClienteAlarma.
 * The same twelve fields can also cross an Android Parcel, so writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * ActiveAndroid stores the row id in a column named _id instead of its default Id.
 */
@Table(id = "_id", name = "Recordatorio")
public class Recordatorio extends Model implements Parcelable {
    @Column(name = "nombre")
    private String nombre = "";
    @Column(name = "idAplicativo")
    private int idAplicativo;
    @Column(name = "idCliente")
    private int idCliente;
    /**
     * Declared unique in the table, so at most one row holds a given value, and get can take the
     * first match.
     */
    @Column(name = "idClienteAlarma", unique = true)
    private int idClienteAlarma;
    @Column(name = "sonara")
    private String sonara;
    @Column(name = "referencia")
    private String referencia;
    @Column(name = "barrio")
    private String barrio;
    @Column(name = "callePrincipal")
    private String callePrincipal;
    @Column(name = "calleSecundaria")
    private String calleSecundaria;
    @Column(name = "idCiudad")
    private int idCiudad;
    @Column(name = "latitud")
    private double latitud;
    @Column(name = "longitud")
    private double longitud;

    public Recordatorio() {
        super();
    }

    public int getIdAplicativo() {
        return idAplicativo;
    }

    public void setIdAplicativo(int idAplicativo) {
        this.idAplicativo = idAplicativo;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdClienteAlarma() {
        return idClienteAlarma;
    }

    public void setIdClienteAlarma(int idClienteAlarma) {
        this.idClienteAlarma = idClienteAlarma;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSonara() {
        return sonara;
    }

    public void setSonara(String sonara) {
        this.sonara = sonara;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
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

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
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

    /**
     * Returns every row whose idCliente matches, with the largest idClienteAlarma first: rows
     * holding 5, 9 and 7 come back as 9, 7, 5. The argument is bound to the ? placeholder. If a
     * NullPointerException escapes the query, its stack trace is printed and an empty ArrayList is
     * returned.
     */
    public static List<Recordatorio> getAll(int idCliente) {
        try {
            return new Select().from(Recordatorio.class).where("idCliente= ?", idCliente)
                    .orderBy("idClienteAlarma DESC").execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Matches idClienteAlarma against the argument, which is concatenated into the where text.
     * Returns the first row, or null when none matches or a NullPointerException is caught, so
     * callers must check for null.
     */
    public static Recordatorio get(int idRecordatorio) {
        try {
            List<Recordatorio> recordatorios = new Select().from(Recordatorio.class)
                    .where("idClienteAlarma=" + idRecordatorio).execute();
            if (recordatorios.size() > 0)
                return recordatorios.get(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three ints, six strings,
     * one int and two doubles. Changing one side without the other shifts every later value.
     * Nothing from the Model base class is read.
     */
    protected Recordatorio(Parcel in) {
        idAplicativo = in.readInt();
        idCliente = in.readInt();
        idClienteAlarma = in.readInt();
        nombre = in.readString();
        sonara = in.readString();
        referencia = in.readString();
        barrio = in.readString();
        callePrincipal = in.readString();
        calleSecundaria = in.readString();
        idCiudad = in.readInt();
        latitud = in.readDouble();
        longitud = in.readDouble();
    }

    /**
     * Writes the twelve column fields in a fixed order; a new field must go at the same position
     * here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idAplicativo);
        dest.writeInt(idCliente);
        dest.writeInt(idClienteAlarma);
        dest.writeString(nombre);
        dest.writeString(sonara);
        dest.writeString(referencia);
        dest.writeString(barrio);
        dest.writeString(callePrincipal);
        dest.writeString(calleSecundaria);
        dest.writeInt(idCiudad);
        dest.writeDouble(latitud);
        dest.writeDouble(longitud);
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Recordatorio> CREATOR = new Creator<Recordatorio>() {
        @Override
        public Recordatorio createFromParcel(Parcel in) {
            return new Recordatorio(in);
        }

        @Override
        public Recordatorio[] newArray(int size) {
            return new Recordatorio[size];
        }
    };
}
