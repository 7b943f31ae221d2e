/*
 * An ActiveAndroid table of past requests, one row per request and tagged with the client's id.
 * getAll reads one client's rows with a bound idCliente argument, and deleteAll empties the table
 * for every client. convertirHistorial maps rows to ItemDestino. obtenerUltimoHistorial chains
 * getAll and convertirHistorial and keeps the first two results. As a Parcelable, each row is
 * flattened and rebuilt field by field in one fixed order that both sides must share.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * A past request of the client, as the history endpoint sends it. Persisted with ActiveAndroid
 * like ItemFavorito and passed between screens as a Parcelable.
 */
@Table(id = "_id", name = "ItemHistorialSolicitud")
public class ItemHistorialSolicitud extends Model implements Parcelable {

    @Column(name = "idSolicitud")
    private int idSolicitud;

    @Column(name = "idCliente")
    private int idCliente;

    @Column(name = "idCiudad")
    private int idCiudad;

    @Column(name = "callePrincipal")
    private String callePrincipal;

    @Column(name = "calleSecundaria")
    private String calleSecundaria;

    @Column(name = "barrioCliente")
    private String barrioCliente;

    @Column(name = "referenciaCliente")
    private String referenciaCliente;

    @Column(name = "latitud")
    private double latitud;

    @Column(name = "longitud")
    private double longitud;

    /**
     * fecha and hora are strings and sort as text. Newest-first order therefore holds only if the
     * text sorts like the moment it stands for, for example zero-padded with the largest unit
     * first. Under DESC, '9:00' ranks above '10:00'.
     */
    @Column(name = "fecha")
    private String fecha;

    @Column(name = "hora")
    private String hora;

    @Column(name = "costo")
    private double costo;

    @Column(name = "moneda")
    private String moneda;

    @Column(name = "pin")
    private String pin;

    @Column(name = "tipo")
    private int tipo;

    @Column(name = "dia")
    private int dia;

    @Column(name = "mes")
    private int mes;

    @Column(name = "anio")
    private int anio;

    /**
     * ActiveAndroid builds loaded rows through this public no-arg constructor; super() sets up the
     * Model part.
     */
    public ItemHistorialSolicitud() {
        super();
    }

    /**
     * Newest first.
     */
    public static List<ItemHistorialSolicitud> getAll(int idCliente) {
        // Rows with the same fecha are ordered by hora, also descending.
        return new Select().from(ItemHistorialSolicitud.class).where("idCliente= ?", idCliente).orderBy("fecha DESC, hora DESC").execute();
    }

    /**
     * Removes the rows of every client, not just one.
     */
    public static void deleteAll() {
        new Delete().from(ItemHistorialSolicitud.class).execute();
    }

    /**
     * Type 3 marks destinations that come from the history.
     */
    public static List<ItemDestino> convertirHistorial(List<ItemHistorialSolicitud> h) {
        // Produces one ItemDestino per row in the input order, so newest-first input gives
        // newest-first destinations. h must not be null, or the loop throws NullPointerException.
        List<ItemDestino> destinos = new ArrayList<>();
        for (ItemHistorialSolicitud historial : h) {
            ItemDestino destino = new ItemDestino();
            destino.setBarrio(historial.getBarrioCliente());
            destino.setCallePrincipal(historial.getCallePrincipal());
            // Streets are copied as they are, so a null street here replaces the empty-string
            // default ItemDestino starts with.
            destino.setCalleSecundario(historial.getCalleSecundaria());
            destino.setReferencia(historial.getReferenciaCliente());
            destino.setLatitudDestino(historial.getLatitud());
            destino.setLongitudDestino(historial.getLongitud());
            destino.setTipo(3);
            destinos.add(destino);
        }
        return destinos;
    }

    /**
     * The two newest entries of the client as destinations.
     */
    public static List<ItemDestino> obtenerUltimoHistorial(int idCliente) {
        // Converts every row before trimming, so the whole history is read and mapped even though
        // at most two entries are returned.
        List<ItemDestino> destinos = convertirHistorial(getAll(idCliente));
        // With 5 entries this returns a subList view of entries 0 and 1, backed by the full list
        // rather than copied. With 2 or fewer entries it returns the list itself, which may be
        // empty.
        return destinos.size() > 2 ? destinos.subList(0, 2) : destinos;
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public int getIdCliente() {
        return idCliente;
    }

    /**
     * Only idCliente, mes and anio have setters. The other fields get their values from a loaded
     * row, a Parcel, or code outside this class.
     */
    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public String getBarrioCliente() {
        return barrioCliente;
    }

    public String getReferenciaCliente() {
        return referenciaCliente;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public double getCosto() {
        return costo;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getPin() {
        return pin;
    }

    public int getTipo() {
        return tipo;
    }

    public int getDia() {
        return dia;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    /**
     * Reads in writeToParcel's order. The Model row id is never written, so a copy rebuilt from a
     * Parcel does not carry the original's row id.
     */
    protected ItemHistorialSolicitud(Parcel in) {
        idSolicitud = in.readInt();
        idCliente = in.readInt();
        idCiudad = in.readInt();
        callePrincipal = in.readString();
        calleSecundaria = in.readString();
        barrioCliente = in.readString();
        referenciaCliente = in.readString();
        latitud = in.readDouble();
        longitud = in.readDouble();
        fecha = in.readString();
        hora = in.readString();
        costo = in.readDouble();
        moneda = in.readString();
        pin = in.readString();
        tipo = in.readInt();
        dia = in.readInt();
        mes = in.readInt();
        anio = in.readInt();
    }

    /**
     * The write order is three ints, four strings, two doubles, two strings, a double, two strings
     * and four ints; the Parcel constructor reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idSolicitud);
        dest.writeInt(idCliente);
        dest.writeInt(idCiudad);
        dest.writeString(callePrincipal);
        dest.writeString(calleSecundaria);
        dest.writeString(barrioCliente);
        dest.writeString(referenciaCliente);
        dest.writeDouble(latitud);
        dest.writeDouble(longitud);
        dest.writeString(fecha);
        dest.writeString(hora);
        dest.writeDouble(costo);
        dest.writeString(moneda);
        dest.writeString(pin);
        dest.writeInt(tipo);
        dest.writeInt(dia);
        dest.writeInt(mes);
        dest.writeInt(anio);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds rows through the protected Parcel constructor; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ItemHistorialSolicitud> CREATOR = new Parcelable.Creator<ItemHistorialSolicitud>() {
        @Override
        public ItemHistorialSolicitud createFromParcel(Parcel in) {
            return new ItemHistorialSolicitud(in);
        }

        @Override
        public ItemHistorialSolicitud[] newArray(int size) {
            return new ItemHistorialSolicitud[size];
        }
    };
}
