/*
 * Holds every value of one service request in a single mutable bean: client and company ids,
 * origin and optional destination with addresses and costs, order and parcel details, payment
 * choice, voucher texts, the assigned vehicle, and calificaion with comentario. No method
 * validates input or links one field to another; callers fill it through setters and read it
 * through getters. Parceling turns the whole object into one Gson JSON string and back, so every
 * field, with or without accessors, crosses over, and the receiving side gets a fresh copy, not
 * the sender's instance.
 */
package com.solnevel.ktxcore.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The request being made. It travels as a Parcelable ("solicitarcarrera") and is cached as Gson
 * JSON by CacheManager, where DatosSolicitud reads the same keys back.
 */
public class SolicitudServicio implements Parcelable {

    private int idSolicitud;
    /**
     * Like username, nombreEmpresa, nombreServicio, isNota and usernameAtendio, idHistorial has a
     * setter but no getter; Gson reads fields directly, so the value still goes into the parcel
     * JSON and comes back out on the other side.
     */
    private int idHistorial;
    private int idCliente;
    private String nombreUsuario;
    private String celularCliente;
    private String username;
    private int idCiudad;
    private int idEmpresa;
    private String nombreEmpresa;
    /**
     * setTaxiAsignado writes neither idVehiculo nor idVehiculoSeleccionado; these two ints hold
     * only what their own setters store.
     */
    private int idVehiculo;
    private int idVehiculoSeleccionado;
    private int idFavorito;
    private int idSa;
    private int room;
    private int idCaracteristicaServicio;
    private String nombreServicio;
    private int tipo;
    private int tipoAlgoritmo;
    private int estado;
    /**
     * Starts false; Gson writes primitives even at their default, so a parcelled copy always
     * carries an explicit ack value.
     */
    private boolean ack;
    private int realizadoDesde;
    /**
     * latitud/longitud and latitudGps/longitudGps are separate pairs; nothing here copies one into
     * the other, and an unset pair stays 0.0, 0.0.
     */
    private double latitud;
    private double longitud;
    private double latitudGps;
    private double longitudGps;
    private String callePrincipal;
    private String calleSecundaria;
    private String barrio;
    private String referencia;
    /**
     * The JSON key is the field name exactly as spelled, so renaming this field changes what
     * parcels and cached JSON carry.
     */
    private String cantiadesProductos;
    // A request started by a push (MiFirebaseMessagingService) sets no dirSis, while
    // Util.solicitudToJson calls replace on it.
    private String dirSis = "";
    /**
     * Has no initializer, unlike dirSis, so it stays null until setDirSisB; default Gson leaves
     * null fields out, and the copy reads back null too.
     */
    private String dirSisB;
    /**
     * Written by setConfPunteroZoom and read by getConfPuntero; the JSON key is confPuntero.
     */
    private int confPuntero;
    /**
     * The destination fields below are not tied to this flag: setting it false clears none of
     * them, and they keep whatever was stored.
     */
    private boolean destino;
    private double latitudDestino;
    private double longitudDestino;
    private String callePrincipalDestino;
    private String calleSecundariaDestino;
    private String barrioDestino;
    private String referenciaDestino;
    /**
     * costoDestino is a double while distanciaDestino and tiempoDestino are strings, so those two
     * keep whatever text the caller formatted.
     */
    private double costoDestino;
    private String distanciaDestino;
    private String tiempoDestino;
    private String desSis;
    // Nothing sets desSisB, while Util.solicitudToJson calls replace on it for every destination.
    private String desSisB = "";
    private String lugarCompra;
    private String pedido;
    /**
     * Defaults to 0.0, which cannot be told apart from a price set to zero.
     */
    private double precioPedido;
    private String nombreDestinatarioEncomienda;
    private String celularDestinatarioEncomienda;
    private String chat;
    private String propina;
    private ConfiguracionSolictud configuracionSolictud;
    /**
     * Null until setServiciosAdicionales; on unparceling, Gson builds a new ArrayList of
     * ServicioCategoria from the field's declared generic type.
     */
    private ArrayList<ServicioCategoria> serviciosAdicionales;
    /**
     * idPago, tipoPago, nombreFormaPago and idCaracteristicaFormaPago are set one by one; nothing
     * checks that they describe the same payment choice.
     */
    private int idPago;
    private int tipoPago;
    private String nombreFormaPago;
    private int idCaracteristicaFormaPago;
    private int idCredito;
    private double saldo;
    private String cardReference;
    private String con;
    private int isNota;
    private String notaVoucher;
    private String origenVoucher;
    private String destinoVoucher;
    private String opcional;
    private String usernameAtendio;
    /**
     * Always stored as DatosTaxi; the Taxi overload converts before storing.
     */
    private DatosTaxi taxiAsignado;
    private int abordadoPor;
    private int calificaion;
    private String comentario;
    /**
     * Starts false and changes only through setEnvioFinalizarPendiente or an unparceled JSON
     * value.
     */
    private boolean envioFinalizarPendiente;

    /**
     * Gson builds instances through this no-argument constructor, which runs the field
     * initializers; if it were replaced by a constructor with parameters, Gson would allocate
     * without initializers, and dirSis and desSisB would read back null whenever their key is
     * absent.
     */
    public SolicitudServicio() {
    }

    public int getIdSolicitud() {
        return idSolicitud;
    }

    public void setIdSolicitud(int idSolicitud) {
        this.idSolicitud = idSolicitud;
    }

    public void setIdHistorial(int idHistorial) {
        this.idHistorial = idHistorial;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public String getCelularCliente() {
        return celularCliente;
    }

    public void setCelularCliente(String celularCliente) {
        this.celularCliente = celularCliente;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIdCiudad() {
        return idCiudad;
    }

    public void setIdCiudad(int idCiudad) {
        this.idCiudad = idCiudad;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(int idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public int getIdVehiculoSeleccionado() {
        return idVehiculoSeleccionado;
    }

    public void setIdVehiculoSeleccionado(int idVehiculoSeleccionado) {
        this.idVehiculoSeleccionado = idVehiculoSeleccionado;
    }

    public int getIdFavorito() {
        return idFavorito;
    }

    public void setIdFavorito(int idFavorito) {
        this.idFavorito = idFavorito;
    }

    public int getIdSa() {
        return idSa;
    }

    public void setIdSa(int idSa) {
        this.idSa = idSa;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getIdCaracteristicaServicio() {
        return idCaracteristicaServicio;
    }

    public void setIdCaracteristicaServicio(int idCaracteristicaServicio) {
        this.idCaracteristicaServicio = idCaracteristicaServicio;
    }

    public void setNombreServicio(String nombreServicio) {
        this.nombreServicio = nombreServicio;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getTipoAlgoritmo() {
        return tipoAlgoritmo;
    }

    public void setTipoAlgoritmo(int tipoAlgoritmo) {
        this.tipoAlgoritmo = tipoAlgoritmo;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public int getRealizadoDesde() {
        return realizadoDesde;
    }

    public void setRealizadoDesde(int realizadoDesde) {
        this.realizadoDesde = realizadoDesde;
    }

    public double getLatitud() {
        return latitud;
    }

    /**
     * Accepts any double; nothing checks the range.
     */
    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getLatitudGps() {
        return latitudGps;
    }

    public void setLatitudGps(double latitudGps) {
        this.latitudGps = latitudGps;
    }

    public double getLongitudGps() {
        return longitudGps;
    }

    public void setLongitudGps(double longitudGps) {
        this.longitudGps = longitudGps;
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

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getCantiadesProductos() {
        return cantiadesProductos;
    }

    public void setCantiadesProductos(String cantiadesProductos) {
        this.cantiadesProductos = cantiadesProductos;
    }

    /**
     * Returns the empty string, not null, when nothing set it, unless setDirSis was given null.
     */
    public String getDirSis() {
        return dirSis;
    }

    /**
     * Stores the argument as is, with no trimming; a null replaces the empty default.
     */
    public void setDirSis(String dirSis) {
        this.dirSis = dirSis;
    }

    public String getDirSisB() {
        return dirSisB;
    }

    public void setDirSisB(String dirSisB) {
        this.dirSisB = dirSisB;
    }

    public int getConfPuntero() {
        return confPuntero;
    }

    /**
     * Despite the Zoom suffix, it writes the same confPuntero field that getConfPuntero returns.
     */
    public void setConfPunteroZoom(int confPuntero) {
        this.confPuntero = confPuntero;
    }

    public boolean isDestino() {
        return destino;
    }

    public void setDestino(boolean destino) {
        this.destino = destino;
    }

    public double getLatitudDestino() {
        return latitudDestino;
    }

    public void setLatitudDestino(double latitudDestino) {
        this.latitudDestino = latitudDestino;
    }

    public double getLongitudDestino() {
        return longitudDestino;
    }

    public void setLongitudDestino(double longitudDestino) {
        this.longitudDestino = longitudDestino;
    }

    public String getCallePrincipalDestino() {
        return callePrincipalDestino;
    }

    public void setCallePrincipalDestino(String callePrincipalDestino) {
        this.callePrincipalDestino = callePrincipalDestino;
    }

    public String getCalleSecundariaDestino() {
        return calleSecundariaDestino;
    }

    public void setCalleSecundariaDestino(String calleSecundariaDestino) {
        this.calleSecundariaDestino = calleSecundariaDestino;
    }

    public String getBarrioDestino() {
        return barrioDestino;
    }

    public void setBarrioDestino(String barrioDestino) {
        this.barrioDestino = barrioDestino;
    }

    public String getReferenciaDestino() {
        return referenciaDestino;
    }

    public void setReferenciaDestino(String referenciaDestino) {
        this.referenciaDestino = referenciaDestino;
    }

    public double getCostoDestino() {
        return costoDestino;
    }

    public void setCostoDestino(double costoDestino) {
        this.costoDestino = costoDestino;
    }

    public String getDistanciaDestino() {
        return distanciaDestino;
    }

    public void setDistanciaDestino(String distanciaDestino) {
        this.distanciaDestino = distanciaDestino;
    }

    public String getTiempoDestino() {
        return tiempoDestino;
    }

    public void setTiempoDestino(String tiempoDestino) {
        this.tiempoDestino = tiempoDestino;
    }

    public String getDesSis() {
        return desSis;
    }

    public void setDesSis(String desSis) {
        this.desSis = desSis;
    }

    public String getDesSisB() {
        return desSisB;
    }

    public String getLugarCompra() {
        return lugarCompra;
    }

    public void setLugarCompra(String lugarCompra) {
        this.lugarCompra = lugarCompra;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public double getPrecioPedido() {
        return precioPedido;
    }

    public void setPrecioPedido(double precioPedido) {
        this.precioPedido = precioPedido;
    }

    public String getNombreDestinatarioEncomienda() {
        return nombreDestinatarioEncomienda;
    }

    public void setNombreDestinatarioEncomienda(String nombreDestinatarioEncomienda) {
        this.nombreDestinatarioEncomienda = nombreDestinatarioEncomienda;
    }

    public String getCelularDestinatarioEncomienda() {
        return celularDestinatarioEncomienda;
    }

    public void setCelularDestinatarioEncomienda(String celularDestinatarioEncomienda) {
        this.celularDestinatarioEncomienda = celularDestinatarioEncomienda;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String getPropina() {
        return propina;
    }

    public void setPropina(String propina) {
        this.propina = propina;
    }

    public ConfiguracionSolictud getConfiguracionSolictud() {
        return configuracionSolictud;
    }

    public void setConfiguracionSolictud(ConfiguracionSolictud configuracionSolictud) {
        this.configuracionSolictud = configuracionSolictud;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * request.
     */
    public ArrayList<ServicioCategoria> getServiciosAdicionales() {
        return serviciosAdicionales;
    }

    public void setServiciosAdicionales(ArrayList<ServicioCategoria> serviciosAdicionales) {
        this.serviciosAdicionales = serviciosAdicionales;
    }

    public int getIdPago() {
        return idPago;
    }

    public void setIdPago(int idPago) {
        this.idPago = idPago;
    }

    public int getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(int tipoPago) {
        this.tipoPago = tipoPago;
    }

    public String getNombreFormaPago() {
        return nombreFormaPago;
    }

    public void setNombreFormaPago(String nombreFormaPago) {
        this.nombreFormaPago = nombreFormaPago;
    }

    public int getIdCaracteristicaFormaPago() {
        return idCaracteristicaFormaPago;
    }

    public void setIdCaracteristicaFormaPago(int idCaracteristicaFormaPago) {
        this.idCaracteristicaFormaPago = idCaracteristicaFormaPago;
    }

    public int getIdCredito() {
        return idCredito;
    }

    public void setIdCredito(int idCredito) {
        this.idCredito = idCredito;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    public String getCardReference() {
        return cardReference;
    }

    public void setCardReference(String cardReference) {
        this.cardReference = cardReference;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public void setIsNota(int isNota) {
        this.isNota = isNota;
    }

    public String getNotaVoucher() {
        return notaVoucher;
    }

    public void setNotaVoucher(String notaVoucher) {
        this.notaVoucher = notaVoucher;
    }

    public String getOrigenVoucher() {
        return origenVoucher;
    }

    public void setOrigenVoucher(String origenVoucher) {
        this.origenVoucher = origenVoucher;
    }

    public String getDestinoVoucher() {
        return destinoVoucher;
    }

    public void setDestinoVoucher(String destinoVoucher) {
        this.destinoVoucher = destinoVoucher;
    }

    public String getOpcional() {
        return opcional;
    }

    public void setOpcional(String opcional) {
        this.opcional = opcional;
    }

    public void setUsernameAtendio(String usernameAtendio) {
        this.usernameAtendio = usernameAtendio;
    }

    /**
     * Returns a DatosTaxi whichever overload set it, or null.
     */
    public DatosTaxi getTaxiAsignado() {
        return taxiAsignado;
    }

    /**
     * Keeps the reference given, so later edits to that DatosTaxi show up here.
     */
    public void setTaxiAsignado(DatosTaxi taxiAsignado) {
        this.taxiAsignado = taxiAsignado;
    }

    /**
     * Null stays null; any other Taxi is wrapped in a new DatosTaxi. A bare null literal matches
     * both overloads and does not compile, so callers cast it to Taxi or DatosTaxi.
     */
    public void setTaxiAsignado(Taxi taxiAsignado) {
        this.taxiAsignado = taxiAsignado == null ? null : new DatosTaxi(taxiAsignado);
    }

    public int getAbordadoPor() {
        return abordadoPor;
    }

    public void setAbordadoPor(int abordadoPor) {
        this.abordadoPor = abordadoPor;
    }

    public int getCalificaion() {
        return calificaion;
    }

    public void setCalificaion(int calificaion) {
        this.calificaion = calificaion;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public boolean isEnvioFinalizarPendiente() {
        return envioFinalizarPendiente;
    }

    public void setEnvioFinalizarPendiente(boolean envioFinalizarPendiente) {
        this.envioFinalizarPendiente = envioFinalizarPendiente;
    }

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole request as a single JSON string, so adding a field needs no change here;
     * flags are ignored. Example: with idSolicitud 42 and callePrincipal unset, the JSON carries
     * idSolicitud 42 and an empty dirSis but no callePrincipal key, and the reader gets 42, an
     * empty dirSis and a null callePrincipal.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A fresh default Gson each time: it skips null fields, writes primitives at their
        // defaults and applies no naming policy, so keys equal field names.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android looks this field up by the exact name CREATOR when reading the parcel, so it must
     * stay public, static and named so.
     */
    public static final Creator<SolicitudServicio> CREATOR = new Creator<SolicitudServicio>() {
        @Override
        public SolicitudServicio createFromParcel(Parcel in) {
            // Reads back the one string that writeToParcel wrote; the two must stay symmetric, or
            // the string read will not be this JSON.
            return new Gson().fromJson(in.readString(), SolicitudServicio.class);
        }

        @Override
        public SolicitudServicio[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new SolicitudServicio[size];
        }
    };
}
