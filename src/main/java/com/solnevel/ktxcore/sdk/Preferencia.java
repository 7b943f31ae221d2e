/*
 * Settings for modules and screens, each with a default value and a plain getter/setter pair.
 * Setters store their argument without validation. The only logic is in getFuenteMapa, which turns
 * MAPA_DEFAULT into MAPA_GOOGLE when read. A few accessors are named differently from their
 * fields: getFavoritosMapa, isComprarSaldo and isLecturaQR. Callers must use those exact names.
 */
package com.solnevel.ktxcore.sdk;

/**
 * Configuración que administrará cada módulos y pantallas
 */
public class Preferencia {
    /**
     * Distinct ids 1 through 5. This class neither stores nor checks them, so their meaning
     * belongs to the callers that use them.
     */
    public static final int ID_AYUDA_MAPA_PRINCPAL = 1, ID_AYUDA_MAPA_TAXI_ASIGNACION_TIEMPO = 2,
            ID_AYUDA_MAPA_TAXI_OPCIONES_SOLICITUD = 3, ID_AYUDA_BASE_ACTIVITY = 4, ID_AYUDA_EVENTOS_Y_LUGARES = 5;
    /**
     * Intended values for tipoMapa. TIPO_MAPA_NORMAL (0) is the starting value, but setTipoMapa
     * does not restrict the field to these three.
     */
    public static final int TIPO_MAPA_NORMAL = 0, TIPO_MAPA_NOCTURNO = 1, TIPO_MAPA_AUTOMATICO = 2;
    /**
     * Intended values for fuenteMapa. MAPA_DEFAULT (0) can be stored, but getFuenteMapa never
     * returns it because it reports MAPA_GOOGLE (2) instead.
     */
    public static final int MAPA_DEFAULT = 0, MAPA_OSM = 1, MAPA_GOOGLE = 2;
    /**
     * Starts as "EC". The setter accepts null or any string without checking.
     */
    private String defaultCodigoPais = "EC";
    private boolean favoritosMapa = true;
    private int tipoMapa = TIPO_MAPA_NORMAL;
    /**
     * Starts at MAPA_GOOGLE. This is the same value a stored MAPA_DEFAULT resolves to on read.
     */
    private int fuenteMapa = MAPA_GOOGLE;
    private boolean autoAceptadoCarrera = true;
    private boolean mostrarAyuda = true;
    private boolean mostrarSeleccionarEmpresa = true;
    private boolean mostrarSelectorPais = true;
    private boolean mostrarLugares = true;
    /**
     * Has no initializer, so it starts false by the Java default. Most other show flags here start
     * true.
     */
    private boolean mostrarPreferenciaCompraIntro;
    /**
     * Unlike most show flags, this one and several below start false: the onboarding intro, sound
     * on board, powered label, reminder and vehicle id entry.
     */
    private boolean mostrarSeleccionDestino = false;
    private boolean mostrarTaxiSeguro = true;
    private boolean mostrarTaximetro = true;
    private boolean mostrarPinLojagas = true;
    private boolean mostrarFormaPago = true;
    private boolean mostrarSaldoKtaxi = true;
    private boolean mostrarLoginFacebook = true;
    private boolean mostrarVerificacionFacebook = true;
    private boolean mostrarMenuPreferencias = true;
    private boolean mostrarIntroApp = false;
    private boolean mostrarTerminosYCondicones = true;
    private boolean mostrarModuloAyuda = true;
    private boolean mostrarCompartir = true;
    private boolean mostrarDetalleServicio = true;
    private boolean sonidoEnAbordo = false;
    private boolean mostrarPowered = false;
    private boolean mostrarRecordatorio = false;
    private boolean mostrarIngresoIdVehiculo = false;
    /**
     * Starts at 30, with no unit in this class. The setter stores zero or negative values
     * unchanged.
     */
    private int tiempoAutoAceptado = 30;
    /**
     * Starts at 0.3, with no unit in this class. The setter applies no range check.
     */
    private double distanciaAvisoArribo = 0.3;
    /**
     * These two payment flags are independent of each other and of mostrarFormaPago. This class
     * does not enforce any combination.
     */
    private boolean formaPagoObligatorio = false;
    private boolean formaPagoDefaultEnable = true;
    private boolean mostrarPinEnTiempoAsignado = false;
    private boolean mostrarButonLoginNormal = false;
    private boolean mostrarTagCalificacion = true;
    /**
     * The purchase, QR and shortcut flags start false. Their getters for purchase and QR are named
     * isComprarSaldo and isLecturaQR, not after the fields.
     */
    private boolean mostrarCompraSaldo = false;
    private boolean mostrarLecturaQr = false;
    private boolean mostrarShortcuts = false;
    private boolean mostrarLogoClipp = false;

    public boolean isMostrarTagCalificacion() {
        return mostrarTagCalificacion;
    }

    public void setMostrarTagCalificacion(boolean mostrarTagCalificacion) {
        this.mostrarTagCalificacion = mostrarTagCalificacion;
    }

    public boolean isMostrarButonLoginNormal() {
        return mostrarButonLoginNormal;
    }

    public void setMostrarButonLoginNormal(boolean mostrarButonLoginNormal) {
        this.mostrarButonLoginNormal = mostrarButonLoginNormal;
    }

    public boolean isMostrarPinEnTiempoAsignado() {
        return mostrarPinEnTiempoAsignado;
    }

    public void setMostrarPinEnTiempoAsignado(boolean mostrarPinEnTiempoAsignado) {
        this.mostrarPinEnTiempoAsignado = mostrarPinEnTiempoAsignado;
    }

    public boolean isMostrarShortcuts() {
        return mostrarShortcuts;
    }

    public void setMostrarShortcuts(boolean mostrarShortcuts) {
        this.mostrarShortcuts = mostrarShortcuts;
    }

    public boolean isFormaPagoDefaultEnable() {
        return formaPagoDefaultEnable;
    }

    public void setFormaPagoDefaultEnable(boolean formaPagoDefaultEnable) {
        this.formaPagoDefaultEnable = formaPagoDefaultEnable;
    }

    public boolean isFormaPagoObligatorio() {
        return formaPagoObligatorio;
    }

    public void setFormaPagoObligatorio(boolean formaPagoObligatorio) {
        this.formaPagoObligatorio = formaPagoObligatorio;
    }

    public boolean isMostrarRecordatorio() {
        return mostrarRecordatorio;
    }

    public void setMostrarRecordatorio(boolean mostrarRecordatorio) {
        this.mostrarRecordatorio = mostrarRecordatorio;
    }

    public boolean isMostrarPowered() {
        return mostrarPowered;
    }

    public void setMostrarPowered(boolean mostrarPowered) {
        this.mostrarPowered = mostrarPowered;
    }

    public boolean isMostrarDetalleServicio() {
        return mostrarDetalleServicio;
    }

    public void setMostrarDetalleServicio(boolean mostrarDetalleServicio) {
        this.mostrarDetalleServicio = mostrarDetalleServicio;
    }

    public boolean isMostrarCompartir() {
        return mostrarCompartir;
    }

    public void setMostrarCompartir(boolean mostrarCompartir) {
        this.mostrarCompartir = mostrarCompartir;
    }

    public boolean isMostrarSeleccionDestino() {
        return mostrarSeleccionDestino;
    }

    public void setMostrarSeleccionDestino(boolean mostrarSeleccionDestino) {
        this.mostrarSeleccionDestino = mostrarSeleccionDestino;
    }

    public boolean isMostrarLugares() {
        return mostrarLugares;
    }

    public void setMostrarLugares(boolean mostrarLugares) {
        this.mostrarLugares = mostrarLugares;
    }

    public boolean isMostrarPreferenciaCompraIntro() {
        return mostrarPreferenciaCompraIntro;
    }

    public void setMostrarPreferenciaCompraIntro(boolean mostrarPreferenciaCompraIntro) {
        this.mostrarPreferenciaCompraIntro = mostrarPreferenciaCompraIntro;
    }

    public boolean isMostrarAyuda() {
        return mostrarAyuda;
    }

    public void setMostrarAyuda(boolean mostrarAyuda) {
        this.mostrarAyuda = mostrarAyuda;
    }

    /**
     * Uses the get prefix rather than is, unlike the other boolean accessors.
     */
    public boolean getFavoritosMapa() {
        return favoritosMapa;
    }

    public void setFavoritosMapa(boolean favoritosMapa) {
        this.favoritosMapa = favoritosMapa;
    }

    public int getTipoMapa() {
        return tipoMapa;
    }

    /**
     * Stores any int, not only TIPO_MAPA_* values. getTipoMapa returns it unchanged, with no
     * fallback like the one for fuenteMapa.
     */
    public void setTipoMapa(int tipoMapa) {
        this.tipoMapa = tipoMapa;
    }

    public boolean isAutoAceptadoCarrera() {
        return autoAceptadoCarrera;
    }

    public void setAutoAceptadoCarrera(boolean autoAceptadoCarrera) {
        this.autoAceptadoCarrera = autoAceptadoCarrera;
    }

    /**
     * Stores the raw value, including MAPA_DEFAULT. The field keeps 0 and the substitution happens
     * only on read.
     */
    public void setFuenteMapa(int fuenteMapa) {
        this.fuenteMapa = fuenteMapa;
    }

    /**
     * Example: after setFuenteMapa(0) this returns 2. After setFuenteMapa(1) it returns 1. Any
     * other value, such as 7, is returned as stored.
     */
    public int getFuenteMapa() {
        if (fuenteMapa == MAPA_DEFAULT) {
            return MAPA_GOOGLE;
        }
        return fuenteMapa;
    }

    public boolean isMostrarSeleccionarEmpresa() {
        return mostrarSeleccionarEmpresa;
    }

    public void setMostrarSeleccionarEmpresa(boolean mostrarSeleccionarEmpresa) {
        this.mostrarSeleccionarEmpresa = mostrarSeleccionarEmpresa;
    }

    public int getTiempoAutoAceptado() {
        return tiempoAutoAceptado;
    }

    /**
     * Stores whatever is passed. Callers that count down from this value need to handle zero or
     * negative input themselves.
     */
    public void setTiempoAutoAceptado(int tiempoAutoAceptado) {
        this.tiempoAutoAceptado = tiempoAutoAceptado;
    }

    public boolean isMostrarSelectorPais() {
        return mostrarSelectorPais;
    }

    public void setMostrarSelectorPais(boolean mostrarSelectorPais) {
        this.mostrarSelectorPais = mostrarSelectorPais;
    }

    public String getDefaultCodigoPais() {
        return defaultCodigoPais;
    }

    public void setDefaultCodigoPais(String defaultCodigoPais) {
        this.defaultCodigoPais = defaultCodigoPais;
    }

    public boolean isMostrarTaxiSeguro() {
        return mostrarTaxiSeguro;
    }

    public void setMostrarTaxiSeguro(boolean mostrarTaxiSeguro) {
        this.mostrarTaxiSeguro = mostrarTaxiSeguro;
    }

    public boolean isMostrarTaximetro() {
        return mostrarTaximetro;
    }

    public void setMostrarTaximetro(boolean mostrarTaximetro) {
        this.mostrarTaximetro = mostrarTaximetro;
    }

    public boolean isMostrarPinLojagas() {
        return mostrarPinLojagas;
    }

    public void setMostrarPinLojagas(boolean mostrarPinLojagas) {
        this.mostrarPinLojagas = mostrarPinLojagas;
    }

    public boolean isMostrarFormaPago() {
        return mostrarFormaPago;
    }

    public void setMostrarFormaPago(boolean mostrarFormaPago) {
        this.mostrarFormaPago = mostrarFormaPago;
    }

    public boolean isMostrarSaldoKtaxi() {
        return mostrarSaldoKtaxi;
    }

    public void setMostrarSaldoKtaxi(boolean mostrarSaldoKtaxi) {
        this.mostrarSaldoKtaxi = mostrarSaldoKtaxi;
    }

    public boolean isMostrarLoginFacebook() {
        return mostrarLoginFacebook;
    }

    public void setMostrarLoginFacebook(boolean mostrarLoginFacebook) {
        this.mostrarLoginFacebook = mostrarLoginFacebook;
    }

    public boolean isMostrarVerificacionFacebook() {
        return mostrarVerificacionFacebook;
    }

    public void setMostrarVerificacionFacebook(boolean mostrarVerificacionFacebook) {
        this.mostrarVerificacionFacebook = mostrarVerificacionFacebook;
    }

    public boolean isMostrarMenuPreferencias() {
        return mostrarMenuPreferencias;
    }

    public void setMostrarMenuPreferencias(boolean mostrarMenuPreferencias) {
        this.mostrarMenuPreferencias = mostrarMenuPreferencias;
    }

    public boolean isMostrarIntroApp() {
        return mostrarIntroApp;
    }

    public void setMostrarIntroApp(boolean mostrarIntroApp) {
        this.mostrarIntroApp = mostrarIntroApp;
    }

    public double getDistanciaAvisoArribo() {
        return distanciaAvisoArribo;
    }

    /**
     * A negative or zero distance is stored as is.
     */
    public void setDistanciaAvisoArribo(double distanciaAvisoArribo) {
        this.distanciaAvisoArribo = distanciaAvisoArribo;
    }

    public boolean isMostrarTerminosYCondicones() {
        return mostrarTerminosYCondicones;
    }

    public void setMostrarTerminosYCondicones(boolean mostrarTerminosYCondicones) {
        this.mostrarTerminosYCondicones = mostrarTerminosYCondicones;
    }

    public boolean isMostrarIngresoIdVehiculo() {
        return mostrarIngresoIdVehiculo;
    }

    public void setMostrarIngresoIdVehiculo(boolean mostrarIngresoIdVehiculo) {
        this.mostrarIngresoIdVehiculo = mostrarIngresoIdVehiculo;
    }

    public boolean isMostrarModuloAyuda() {
        return mostrarModuloAyuda;
    }

    public void setMostrarModuloAyuda(boolean mostrarModuloAyuda) {
        this.mostrarModuloAyuda = mostrarModuloAyuda;
    }

    /**
     * Reads mostrarCompraSaldo, which is set through setMostrarCompraSaldo despite the different
     * name.
     */
    public boolean isComprarSaldo() {
        return mostrarCompraSaldo;
    }

    public void setMostrarCompraSaldo(boolean mostrarCompraSaldo) {
        this.mostrarCompraSaldo = mostrarCompraSaldo;
    }

    /**
     * Reads mostrarLecturaQr, which is set through setMostrarLecturaQr despite the different name.
     */
    public boolean isLecturaQR() {
        return mostrarLecturaQr;
    }

    public void setMostrarLecturaQr(boolean mostrarLecturaQr) {
        this.mostrarLecturaQr = mostrarLecturaQr;
    }

    /**
     * Starts false, so sound stays off unless a caller enables it.
     */
    public boolean isSonidoEnAbordo() {
        return sonidoEnAbordo;
    }

    public void setSonidoEnAbordo(boolean sonidoEnAbordo) {
        this.sonidoEnAbordo = sonidoEnAbordo;
    }

    /**
     * Starts false, like the powered label flag.
     */
    public boolean isMostrarLogoClipp() {
        return mostrarLogoClipp;
    }

    public void setMostrarLogoClipp(boolean mostrarLogoClipp) {
        this.mostrarLogoClipp = mostrarLogoClipp;
    }

}
