/*
 * Stores a client's saved places as rows of an ActiveAndroid table and lets them travel between
 * Android components as a Parcelable. Static queries read rows by client, list position, item id
 * or serial number. Two converters turn stored rows into ItemDestino entries tagged with type 2.
 * The posicion column drives both the lookup by slot and the ordering of getAll, which
 * obtenerUltimoFavoritos reuses to pick at most two entries. registros travels in the parcel but
 * has no column, so it is never stored.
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
 * The row key is kept in _id so the separate id column can hold the item identifier with its
 * unique constraint.
 */
@Table(id = "_id", name = "ItemFavorito")
public class ItemFavorito extends Model implements Parcelable {

    @Column(name = "id", unique = true)
    private int id;

    @Column(name = "idCiudad")
    private int idCiudad;

    @Column(name = "idCliente")
    private int idCliente;

    @Column(name = "estado")
    private int estado;

    @Column(name = "callePrincipal")
    private String callePrincipal;

    @Column(name = "calleSecundaria")
    private String calleSecundaria;

    @Column(name = "barrioCliente")
    private String barrioCliente;

    @Column(name = "referenciaCliente")
    private String referenciaCliente;

    @Column(name = "fecha")
    private String fecha;

    @Column(name = "latitud")
    private double latitud;

    @Column(name = "longitud")
    private double longitud;

    @Column(name = "vehiculo")
    private int vehiculo;

    @Column(name = "placa")
    private String placa;

    @Column(name = "regMunicipal")
    private String regMunicipal;

    @Column(name = "empresa")
    private String empresa;

    @Column(name = "alias")
    private String alias;

    @Column(name = "idEmpresa")
    private int idEmpresa;

    /**
     * The Java field orden is stored as column posicion, and every query and sort in this class
     * uses the column name, so renaming one side means changing the query strings too.
     */
    @Column(name = "posicion")
    private int orden;

    @Column(name = "dashbutton")
    private int dashbutton;

    @Column(name = "serialNumber")
    private String serialNumber;

    private int registros;

    public ItemFavorito() {
        super();
    }


    /**
     * Returns the row whose posicion equals the argument; any exception from the query becomes
     * null instead of propagating, so callers must check for null.
     */
    public static ItemFavorito getFavorito(int posicion) {
        try {
            return new Select().from(ItemFavorito.class).where("posicion=?", posicion).executeSingle();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Returns one client's rows sorted by posicion ascending, so stored positions 3, 1, 2 come
     * back as 1, 2, 3. Only a NullPointerException is turned into null; other query failures
     * propagate to the caller.
     */
    public static List<ItemFavorito> getAll(int idCliente) {
        try {
            return new Select().from(ItemFavorito.class).where("idCliente= ?", idCliente).orderBy("posicion ASC").execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Uses the same filter as getAll, so the count matches that list's size; a
     * NullPointerException gives 0.
     */
    public static int count(int idCliente) {
        try {
            return new Select().from(ItemFavorito.class).where("idCliente= ?", idCliente).count();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds the filter by appending the int, so id 7 becomes where id=7. It returns the first
     * matching row, or null when nothing matches or a NullPointerException occurs.
     */
    public static ItemFavorito get(int id) {
        try {
            List<ItemFavorito> itemFavoritos = new Select().from(ItemFavorito.class).where("id=" + id).execute();
            if (itemFavoritos.size() > 0) {
                return itemFavoritos.get(0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same first-match-or-null pattern as get, but binds serialNumber as a parameter.
     */
    public static ItemFavorito getBySerialDashbutton(String serialNumber) {
        try {
            List<ItemFavorito> itemFavoritos = new Select().from(ItemFavorito.class).where("serialNumber=?", serialNumber).execute();
            if (itemFavoritos.size() > 0) {
                return itemFavoritos.get(0);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Removes every ItemFavorito row for all clients, not just one client's rows.
     */
    public static void deleteAll() {

        new Delete().from(ItemFavorito.class).execute();
    }

    /**
     * These accessors are named IdItem so they reach the id column without colliding with Model's
     * own getId for the _id key.
     */
    public int getIdItem() {
        return id;
    }

    public void setIdItem(int id) {
        this.id = id;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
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

    public String getBarrioCliente() {
        return barrioCliente;
    }

    public void setBarrioCliente(String barrioCliente) {
        this.barrioCliente = barrioCliente;
    }

    public String getReferenciaCliente() {
        return referenciaCliente;
    }

    /**
     * Keeps only the text between the first &&& marker and the next one: "a&&&b" stores "b",
     * "a&&&b&&&c" stores "b", and "x&&&" stores an empty string, because a limit of -1 keeps
     * trailing empty pieces. Null or text without the marker is stored as given.
     */
    public void setReferenciaCliente(String referencia) {
        referenciaCliente = referencia;
        if (referencia != null && referencia.contains("&&&")) {
            referenciaCliente = referencia.split("&&&", -1)[1];
        }
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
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

    public int getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(int vehiculo) {
        this.vehiculo = vehiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getRegMunicipal() {
        return regMunicipal;
    }

    public void setRegMunicipal(String regMunicipal) {
        this.regMunicipal = regMunicipal;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public int getRegistros() {
        return registros;
    }

    public void setRegistros(int registros) {
        this.registros = registros;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getDashbutton() {
        return dashbutton;
    }

    public void setDashbutton(int dashbutton) {
        this.dashbutton = dashbutton;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * The position accessors are the only public way to read or change orden.
     */
    public int getPosicion() {
        return orden;
    }

    public void setPosicion(int posicion) {
        this.orden = posicion;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(registros);
        parcel.writeInt(id);
        parcel.writeInt(idCiudad);
        parcel.writeInt(idCliente);
        parcel.writeInt(estado);
        parcel.writeString(callePrincipal);
        parcel.writeString(calleSecundaria);
        parcel.writeString(barrioCliente);
        parcel.writeString(referenciaCliente);
        parcel.writeString(fecha);
        parcel.writeDouble(latitud);
        parcel.writeDouble(longitud);
        parcel.writeInt(vehiculo);
        parcel.writeString(placa);
        parcel.writeString(regMunicipal);
        parcel.writeString(empresa);
        parcel.writeString(alias);
        parcel.writeInt(idEmpresa);
        parcel.writeInt(orden);
        parcel.writeInt(dashbutton);
        parcel.writeString(serialNumber);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<ItemFavorito> CREATOR = new Parcelable.Creator<ItemFavorito>() {
        @Override
        public final ItemFavorito createFromParcel(Parcel source) {
            return new ItemFavorito(source);
        }

        @Override
        public final ItemFavorito[] newArray(int size) {
            return new ItemFavorito[size];
        }
    };

    /**
     * Assigns fields directly, so referenciaCliente arrives exactly as written and skips the &&&
     * trimming in its setter.
     */
    protected ItemFavorito(Parcel in) {
        registros = in.readInt();
        id = in.readInt();
        idCiudad = in.readInt();
        idCliente = in.readInt();
        estado = in.readInt();
        callePrincipal = in.readString();
        calleSecundaria = in.readString();
        barrioCliente = in.readString();
        referenciaCliente = in.readString();
        fecha = in.readString();
        latitud = in.readDouble();
        longitud = in.readDouble();
        vehiculo = in.readInt();
        placa = in.readString();
        regMunicipal = in.readString();
        empresa = in.readString();
        alias = in.readString();
        idEmpresa = in.readInt();
        orden = in.readInt();
        dashbutton = in.readInt();
        serialNumber = in.readString();
    }

    /**
     * Maps each favorite to a new ItemDestino with address, alias and coordinates, tagged type 2
     * (LugaresCercanos uses 1). The output keeps the input's order and size.
     */
    public static List<ItemDestino> convertirFavorito(List<ItemFavorito> f) {
        List<ItemDestino> destinos = new ArrayList<>();
        ItemDestino destino;
        for (ItemFavorito favorito : f) {
            destino = new ItemDestino();
            destino.setBarrio(favorito.getBarrioCliente());
            destino.setCallePrincipal(favorito.getCallePrincipal());
            destino.setCalleSecundario(favorito.getCalleSecundaria());
            destino.setReferencia(favorito.getReferenciaCliente());
            destino.setAlias(favorito.getAlias());
            destino.setLatitudDestino(favorito.getLatitud());
            destino.setLongitudDestino(favorito.getLongitud());
            destino.setTipo(2);
            destinos.add(destino);
        }
        return destinos;
    }

    /**
     * Walks the client's favorites in posicion order and keeps at most two entries. An entry is
     * skipped when both its main and its secondary street equal those of the entry just before it,
     * so streets A/B, A/B, C/D give A/B and C/D. A NullPointerException anywhere ends the walk and
     * returns what was collected so far, for example an empty list when getAll returned null.
     */
    public static List<ItemDestino> obtenerUltimoFavoritos(int idCliente) {
        List<ItemDestino> destinos = new ArrayList<>();
        try {
            List<ItemFavorito> favoritoList = getAll(idCliente);
            ItemDestino destinoAnterior = new ItemDestino();
            for (ItemFavorito favorito : favoritoList) {
                ItemDestino destino = new ItemDestino();
                destino.setBarrio(favorito.getBarrioCliente());
                destino.setCallePrincipal(favorito.getCallePrincipal());
                destino.setCalleSecundario(favorito.getCalleSecundaria());
                destino.setReferencia(favorito.getReferenciaCliente());
                destino.setLatitudDestino(favorito.getLatitud());
                destino.setLongitudDestino(favorito.getLongitud());
                destino.setAlias(favorito.getAlias());
                destino.setTipo(2);
                // Comparamos que el otro item sea diferente del anterior para que no envíe dos iguales
                if (!destinoAnterior.getCallePrincipal().equals(destino.getCallePrincipal()) || !destinoAnterior.getCalleSecundario().equals(destino.getCalleSecundario())) {
                    destinos.add(destino);
                    if (destinos.size() == 2) {
                        break;
                    }
                }
                // ItemDestino pasa a ser el objeto comparador
                destinoAnterior = destino;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return destinos;
    }

    /**
     * No file descriptors are written to the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints every field, including registros, and shows orden under its field name rather than
     * its column name.
     */
    @Override
    public String toString() {
        return "ItemFavorito{" +
                "registros=" + registros +
                ", id=" + id +
                ", idCiudad=" + idCiudad +
                ", idCliente=" + idCliente +
                ", estado=" + estado +
                ", callePrincipal='" + callePrincipal + '\'' +
                ", calleSecundaria='" + calleSecundaria + '\'' +
                ", barrioCliente='" + barrioCliente + '\'' +
                ", referenciaCliente='" + referenciaCliente + '\'' +
                ", fecha='" + fecha + '\'' +
                ", latitud=" + latitud +
                ", longitud=" + longitud +
                ", vehiculo=" + vehiculo +
                ", placa='" + placa + '\'' +
                ", regMunicipal='" + regMunicipal + '\'' +
                ", empresa='" + empresa + '\'' +
                ", alias='" + alias + '\'' +
                ", idEmpresa=" + idEmpresa +
                ", orden=" + orden +
                ", dashbutton=" + dashbutton +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
