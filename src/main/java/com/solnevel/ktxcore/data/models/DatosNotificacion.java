/*
 * Holds one notification. The fields marked @Column are stored in the "DatosNotificacion" table
 * through ActiveAndroid. The survey answers, advertising and banner fields, and the three counters
 * live only in memory and in Parcels. Static helpers list, count, look up and delete stored rows.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * because Parcel data is positional.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "DatosNotificacion")
public class DatosNotificacion extends Model implements Parcelable {

    /**
     * Exposes isImg under a different name and returns the raw int unchanged, so any nonzero value
     * passes through as it was set.
     */
    public int isImagen() {
        return isImg;
    }

    public void setImagen(int isImagen) {
        this.isImg = isImagen;
    }

    public List<RespuestaEncuesta> getlP() {
        return lP;
    }

    public void setlP(List<RespuestaEncuesta> lP) {
        this.lP = lP;
    }

    @Column(name = "tipo")
    private int tipo;
    @Column(name = "url")
    private String url;
    @Column(name = "asunto")
    private String asunto;
    @Column(name = "mensaje")
    private String mensaje;
    @Column(name = "idMensaje")
    private int idMensaje;
    @Column(name = "leido")
    private int leido;
    @Column(name = "imgMensaje")
    private String imgMensaje;
    @Column(name = "vinculo")
    private String vinculo;
    @Column(name = "isImg")
    private int isImg;
    private List<RespuestaEncuesta> lP;

    private boolean isPublicidad;
    private String linkPublicidad;
    private String imgPublicidad;
    private String tituloPublicidad;
    private boolean isBanner;
    private String linkBanner;
    private String tituloBanner;

    private int registros;
    private int noLeidos;
    private int error;

    public int getTipo() {
        return tipo;
    }

    /**
     * This is the only setter for tipo, and its name does not match getTipo.
     */
    public void setT(int tipo) {
        this.tipo = tipo;
    }

    public String getUrl() {
        return url;
    }

    public String getVinculo() {
        return vinculo;
    }

    public void setVinculo(String vinculo) {
        this.vinculo = vinculo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * ActiveAndroid needs this no-argument constructor to build instances from query results;
     * super() sets up the Model base.
     */
    public DatosNotificacion() {
        super();
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setIdMensaje(int idMensaje) {
        this.idMensaje = idMensaje;
    }

    public int getIdMensaje() {
        return this.idMensaje;
    }

    public void setLeido(int leido) {
        this.leido = leido;
    }

    public int getLeido() {
        return this.leido;
    }

    public int getRegistros() {
        return registros;
    }

    public void setRegistros(int registros) {
        this.registros = registros;
    }

    public int getNoLeidos() {
        return noLeidos;
    }

    public void setNoLeidos(int noLeidos) {
        this.noLeidos = noLeidos;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public boolean isPublicidad() {
        return isPublicidad;
    }

    public void setPublicidad(boolean publicidad) {
        isPublicidad = publicidad;
    }

    public String getLinkPublicidad() {
        return linkPublicidad;
    }

    public void setLinkPublicidad(String linkPublicidad) {
        this.linkPublicidad = linkPublicidad;
    }

    public String getImgPublicidad() {
        return imgPublicidad;
    }

    public void setImgPublicidad(String imgPublicidad) {
        this.imgPublicidad = imgPublicidad;
    }

    public String getTituloPublicidad() {
        return tituloPublicidad;
    }

    public void setTituloPublicidad(String tituloPublicidad) {
        this.tituloPublicidad = tituloPublicidad;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    public String getLinkBanner() {
        return linkBanner;
    }

    public void setLinkBanner(String linkBanner) {
        this.linkBanner = linkBanner;
    }

    public String getTituloBanner() {
        return tituloBanner;
    }

    public void setTituloBanner(String tituloBanner) {
        this.tituloBanner = tituloBanner;
    }

    public String getImgMensaje() {
        return imgMensaje;
    }

    public void setImgMensaje(String imgMensaje) {
        this.imgMensaje = imgMensaje;
    }

    /**
     * Returns every stored row with the highest idMensaje first, so a row with idMensaje 9 comes
     * before one with 4. A NullPointerException thrown during the query is logged and turned into
     * a null return, so callers must handle null as well as an empty list.
     */
    public static List<DatosNotificacion> getAll() {
        try {
            return new Select()
                    .from(DatosNotificacion.class)
                    .orderBy("idMensaje DESC")
                    .execute();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * On a NullPointerException it logs and reports 0, which callers cannot tell apart from an
     * empty table.
     */
    public static int count() {
        try {
            return new Select()
                    .from(DatosNotificacion.class)
                    .count();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks up by the Model's row id, not by idMensaje: passing 5 builds the clause id=5. With no
     * match, or after a caught NullPointerException, it returns null.
     */
    public static DatosNotificacion get(int id) {
        try {
            List<DatosNotificacion> datos = new Select()
                    .from(DatosNotificacion.class)
                    .where("id=" + String.valueOf(id))
                    .execute();
            // An empty result skips this return and falls through to the null below.
            if (datos.size() > 0)
                return datos.get(0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every row of the table in one statement; unlike the readers, it catches nothing.
     */
    public static void deleteAll() {
        new Delete().from(DatosNotificacion.class).execute();
    }

    /**
     * Rebuilds an object from a Parcel. Reads must follow writeToParcel exactly, field by field
     * and type by type, because a Parcel carries no names; adding or reordering a field on one
     * side only shifts every later value. The Model's row id is neither written nor read here.
     */
    protected DatosNotificacion(Parcel in) {
        mensaje = in.readString();
        idMensaje = in.readInt();
        leido = in.readInt();
        asunto = in.readString();
        imgMensaje = in.readString();
        tipo = in.readInt();
        url = in.readString();
        vinculo = in.readString();
        isImg=in.readInt();
        // Reads the list that writeTypedList wrote, using the RespuestaEncuesta creator; a null
        // list written on the other side reads back as null.
        this.lP=in.createTypedArrayList(RespuestaEncuesta.CREATOR);
        // A boolean travels as one byte, and any nonzero byte reads back as true.
        this.isPublicidad = in.readByte() != 0;
        this.linkPublicidad = in.readString();
        this.imgPublicidad = in.readString();
        this.tituloPublicidad = in.readString();
        this.isBanner = in.readByte() != 0;
        this.linkBanner = in.readString();
        this.tituloBanner = in.readString();
        registros = in.readInt();
        noLeidos = in.readInt();
        error = in.readInt();
    }

    /**
     * Android uses this creator to recreate instances; it delegates to the Parcel constructor.
     */
    public static final Creator<DatosNotificacion> CREATOR = new Creator<DatosNotificacion>() {
        @Override
        public DatosNotificacion createFromParcel(Parcel in) {
            return new DatosNotificacion(in);
        }

        @Override
        public DatosNotificacion[] newArray(int size) {
            return new DatosNotificacion[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout the constructor reads: the strings and ints, the
        // typed list, the advertising and banner fields, then the three counters.
        dest.writeString(mensaje);
        dest.writeInt(idMensaje);
        dest.writeInt(leido);
        dest.writeString(asunto);
        dest.writeString(imgMensaje);
        dest.writeInt(tipo);
        dest.writeString(url);
        dest.writeString(vinculo);
        dest.writeInt(isImg);
        dest.writeTypedList(lP);
        // Writes the boolean as byte 1 or 0.
        dest.writeByte((byte) (isPublicidad ? 1 : 0));
        dest.writeString(linkPublicidad);
        dest.writeString(imgPublicidad);
        dest.writeString(tituloPublicidad);
        dest.writeByte((byte) (isBanner ? 1 : 0));
        dest.writeString(linkBanner);
        dest.writeString(tituloBanner);
        dest.writeInt(registros);
        dest.writeInt(noLeidos);
        dest.writeInt(error);
    }
}
