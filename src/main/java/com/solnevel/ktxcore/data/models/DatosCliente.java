/*
 * Wraps a status reply, made of three int codes, a mensaje and an id, around a nested Usuario
 * profile. The outer class is read-only and is not Parcelable. Usuario is mutable through setters
 * and is Parcelable, so only it can be handed between components. Usuario stores phone and mail
 * validation as booleans and turns them into 0/1 ints when asked. Its Parcel constructor and
 * writeToParcel must stay in lockstep field for field.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel and Parcelable imports serve only the nested Usuario; this outer class cannot be
 * written to a Parcel.
 */
public class DatosCliente {

    private int en;
    private int error;
    private int estado;
    private String mensaje;
    private int id;
    /**
     * No constructor here assigns it, so it is null unless something outside the class fills it;
     * check before calling its getters.
     */
    private Usuario usuario;

    public int getEn() {
        return en;
    }

    public int getError() {
        return error;
    }

    public int getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public int getId() {
        return id;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    /**
     * Most fields have setters, but usuario, estado and mensaje have only getters, so inside this
     * class only the Parcel constructor assigns them.
     */
    public static class Usuario implements Parcelable {

        private int id;
        private String usuario;
        private String nombres;
        private String apellidos;
        private String correo;
        private String celular;
        private String codigoPais;
        /**
         * These three start as empty strings, so a fresh Usuario returns "" rather than null for
         * them until set. The Parcel constructor can still put null back if null was written.
         */
        private String cedula = "";
        private String pasaporte = "";
        private String clave = "";
        private String image;
        private String imei;
        private String idFacebook;
        private String pinCliente;
        private int idCodigoReferido;
        private int estado;
        private String mensaje;
        private int dE;
        /**
         * The two booleans and the int isMailValidado below are separate fields, and no code here
         * keeps the mail boolean and the mail int in step.
         */
        private boolean isPhoneValido;
        private boolean isMailValido;
        private int isMailValidado;
        private boolean estadoClaveTemporal;

        public Usuario() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsuario() {
            return usuario;
        }

        public String getNombres() {
            return nombres;
        }

        public void setNombres(String nombres) {
            this.nombres = nombres;
        }

        public String getApellidos() {
            return apellidos;
        }

        public void setApellidos(String apellidos) {
            this.apellidos = apellidos;
        }

        public String getCorreo() {
            return correo;
        }

        public void setCorreo(String correo) {
            this.correo = correo;
        }

        public String getCelular() {
            return celular;
        }

        public void setCelular(String celular) {
            this.celular = celular;
        }

        public String getCodigoPais() {
            return codigoPais;
        }

        public void setCodigoPais(String codigoPais) {
            this.codigoPais = codigoPais;
        }

        public String getCedula() {
            return cedula;
        }

        public void setCedula(String cedula) {
            this.cedula = cedula;
        }

        public String getPasaporte() {
            return pasaporte;
        }

        public void setPasaporte(String pasaporte) {
            this.pasaporte = pasaporte;
        }

        public String getClave() {
            return clave;
        }

        public void setClave(String clave) {
            this.clave = clave;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIdFacebook() {
            return idFacebook;
        }

        public void setIdFacebook(String idFacebook) {
            this.idFacebook = idFacebook;
        }

        public String getPinCliente() {
            return pinCliente;
        }

        public void setPinCliente(String pinCliente) {
            this.pinCliente = pinCliente;
        }

        public int getIdCodigoReferido() {
            return idCodigoReferido;
        }

        public void setIdCodigoReferido(int idCodigoReferido) {
            this.idCodigoReferido = idCodigoReferido;
        }

        public int getEstado() {
            return estado;
        }

        public String getMensaje() {
            return mensaje;
        }

        public int getdE() {
            return dE;
        }

        public void setdE(int dE) {
            this.dE = dE;
        }

        public boolean getIsPhoneValido() {
            return isPhoneValido;
        }

        public void setIsPhoneValido(boolean isPhoneValido) {
            this.isPhoneValido = isPhoneValido;
        }

        public boolean getIsMailValido() {
            return isMailValido;
        }

        /**
         * This setter writes isMailValido, the same field getIsMailValido and getCorreoValidado
         * read.
         */
        public void setMailValido(boolean mailValido) {
            this.isMailValido = mailValido;
        }

        public int getIsMailValidado() {
            return isMailValidado;
        }

        public void setIsMailValidado(int isMailValidado) {
            this.isMailValidado = isMailValidado;
        }

        public boolean isEstadoClaveTemporal() {
            return estadoClaveTemporal;
        }

        public void setEstadoClaveTemporal(boolean estadoClaveTemporal) {
            this.estadoClaveTemporal = estadoClaveTemporal;
        }

        // The server takes both validations as 0/1 flags.
        public int getCelularValidado() {
            return isPhoneValido ? 1 : 0;
        }

        /**
         * Derived on each call from isMailValido, so it follows setMailValido at once.
         * isMailValidado is not consulted. For example, after setMailValido(false) it returns 0
         * even if isMailValidado is 1.
         */
        public int getCorreoValidado() {
            return isMailValido ? 1 : 0;
        }

        /**
         * Reads in the same order and with the same types that writeToParcel uses. The three
         * booleans travel as one byte each, with the int isMailValidado between the second and
         * third. Any non-zero byte reads back as true.
         */
        protected Usuario(Parcel in) {
            id = in.readInt();
            usuario = in.readString();
            nombres = in.readString();
            apellidos = in.readString();
            correo = in.readString();
            celular = in.readString();
            codigoPais = in.readString();
            cedula = in.readString();
            pasaporte = in.readString();
            clave = in.readString();
            image = in.readString();
            imei = in.readString();
            idFacebook = in.readString();
            pinCliente = in.readString();
            idCodigoReferido = in.readInt();
            estado = in.readInt();
            mensaje = in.readString();
            dE = in.readInt();
            isPhoneValido = in.readByte() != 0;
            isMailValido = in.readByte() != 0;
            isMailValidado = in.readInt();
            estadoClaveTemporal = in.readByte() != 0;
        }

        /**
         * A null string written here comes back as null, which replaces the "" defaults of cedula,
         * pasaporte and clave in the rebuilt copy.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(usuario);
            dest.writeString(nombres);
            dest.writeString(apellidos);
            dest.writeString(correo);
            dest.writeString(celular);
            dest.writeString(codigoPais);
            dest.writeString(cedula);
            dest.writeString(pasaporte);
            dest.writeString(clave);
            dest.writeString(image);
            dest.writeString(imei);
            dest.writeString(idFacebook);
            dest.writeString(pinCliente);
            dest.writeInt(idCodigoReferido);
            dest.writeInt(estado);
            dest.writeString(mensaje);
            dest.writeInt(dE);
            dest.writeByte((byte) (isPhoneValido ? 1 : 0));
            dest.writeByte((byte) (isMailValido ? 1 : 0));
            dest.writeInt(isMailValidado);
            dest.writeByte((byte) (estadoClaveTemporal ? 1 : 0));
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds Usuario through the protected Parcel constructor; newArray returns an array of
         * nulls.
         */
        public static final Creator<Usuario> CREATOR = new Creator<Usuario>() {
            @Override
            public Usuario createFromParcel(Parcel in) {
                return new Usuario(in);
            }

            @Override
            public Usuario[] newArray(int size) {
                return new Usuario[size];
            }
        };
    }
}
