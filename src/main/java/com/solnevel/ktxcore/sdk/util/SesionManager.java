/*
 * Object-valued settings go through saveJson and getJson with Gson, while the Firebase token, the
 * first-open flag, the map type, the city and the country are stored as plain preference values.
 * Each call opens the preferences again, so an instance holds only its Context and can be created
 * wherever one is available. The getters for preferences, configuration, form labels and last
 * position never return null, because they fall back to a new default object. Writes use apply, so
 * they reach disk later but are seen at once by later reads in the same process.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.EtiquetasFormulario;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.urls.ConfiguracionApp;

/**
 * Sesión del cliente y ajustes de la aplicación, guardados como JSON en el archivo
 * "sesionManager" de SharedPreferences.
 */
public class SesionManager {
    /**
     * The file name is shared by every instance, so all of them read and write the same store.
     */
    private final String cacheName = "sesionManager";
    private static final String KEY_USUARIO = "usuario";
    private static final String KEY_PREFERENCIA = "preferencia";
    private static final String KEY_CONFIGURACION_APP = "configuracionApp";
    private static final String KEY_LAST_POSITION = "lastPosition";
    private static final String KEY_TOKEN_FIREBASE = "tokenFirebase";
    private static final String KEY_FIRST_OPEN = "firstOpen";
    private static final String KEY_ETIQUETA_FORMULARIO = "etiquetaFormulario";
    private static final String KEY_TIPO_MAPA = "tipoMapa";
    private static final String KEY_CIUDAD = "ciudad";
    private static final String KEY_PAIS = "pais";
    /**
     * Kept only to open the preferences on each access.
     */
    private Context context;

    public SesionManager(Context context) {
        this.context = context;
    }

    private SharedPreferences getShared() {
        return context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
    }

    private void saveJson(String key, Object object) {
        // Gson serialises a null object as the JSON text null, which reads back as null.
        getShared().edit().putString(key, new Gson().toJson(object)).apply();
    }

    private <T> T getJson(String key, Class<T> clase) {
        // Returns an instance of the requested class, or null when nothing usable is stored, and
        // each getter below handles that null.
        return new Gson().fromJson(getShared().getString(key, ""), clase);
    }

    /**
     * Null when no user is stored (never logged in, or after clear()).
     */
    public DatosCliente.Usuario getUser() {
        // Unlike the other object getters, this one substitutes no default object.
        return getJson(KEY_USUARIO, DatosCliente.Usuario.class);
    }

    public void saveUser(DatosCliente.Usuario usuario) {
        saveJson(KEY_USUARIO, usuario);
    }

    /**
     * Logout: forgets the user. Device-level settings (preferences, configuration, Firebase token,
     * map type, last position) stay.
     */
    public void clear() {
        getShared().edit().remove(KEY_USUARIO).apply();
    }

    public Preferencia getPreferencia() {
        Preferencia preferencia = getJson(KEY_PREFERENCIA, Preferencia.class);
        // The default object is not saved; it is stored only once savePreferencia is called with
        // it.
        if (preferencia == null) {
            preferencia = new Preferencia();
        }
        return preferencia;
    }

    public void savePreferencia(Preferencia preferencia) {
        saveJson(KEY_PREFERENCIA, preferencia);
    }

    public ConfiguracionApp getConfiguracionApp() {
        ConfiguracionApp configuracionApp = getJson(KEY_CONFIGURACION_APP, ConfiguracionApp.class);
        // As with the preferences, the fallback configuration exists only in memory until
        // saveConfig stores it.
        if (configuracionApp == null) {
            configuracionApp = new ConfiguracionApp();
        }
        return configuracionApp;
    }

    public void saveConfig(ConfiguracionApp configuracionApp) {
        saveJson(KEY_CONFIGURACION_APP, configuracionApp);
    }

    /**
     * Position (0, 0), which callers treat as unset, when none is stored.
     */
    public Position getLastPostion() {
        Position position = getJson(KEY_LAST_POSITION, Position.class);
        if (position == null) {
            position = new Position(0.0, 0.0);
        }
        return position;
    }

    public void saveLastPostion(Position position) {
        saveJson(KEY_LAST_POSITION, position);
    }

    public String getTokenFirebase() {
        return getShared().getString(KEY_TOKEN_FIREBASE, "");
    }

    public void saveTokenFirebase(String token) {
        getShared().edit().putString(KEY_TOKEN_FIREBASE, token).apply();
    }

    public boolean isFirstOpen() {
        // Reads true until saveFirstOpen(false) has been stored, so a fresh install reports its
        // first open.
        return getShared().getBoolean(KEY_FIRST_OPEN, true);
    }

    public void saveFirstOpen(boolean firstOpen) {
        getShared().edit().putBoolean(KEY_FIRST_OPEN, firstOpen).apply();
    }

    public EtiquetasFormulario obtenerEtiquetaFormulario() {
        EtiquetasFormulario etiquetasFormulario = getJson(KEY_ETIQUETA_FORMULARIO, EtiquetasFormulario.class);
        // The fallback labels are not stored, so each call without saved labels builds a new
        // object.
        if (etiquetasFormulario == null) {
            etiquetasFormulario = new EtiquetasFormulario();
        }
        return etiquetasFormulario;
    }

    public void guardarEtiquetaFormulario(EtiquetasFormulario etiquetasFormulario) {
        saveJson(KEY_ETIQUETA_FORMULARIO, etiquetasFormulario);
    }

    /**
     * Map type last applied from the server configuration: "0" Google, "1" OSM.
     */
    public String getTipoMapa() {
        return getShared().getString(KEY_TIPO_MAPA, "0");
    }

    public void saveTipoMapa(String tipoMapa) {
        getShared().edit().putString(KEY_TIPO_MAPA, tipoMapa).apply();
    }

    /**
     * -1 when no city is stored.
     */
    public int getCiudad() {
        return getShared().getInt(KEY_CIUDAD, -1);
    }

    public void saveCiudad(int idCiudad) {
        // Stored as an int, so it reads back through getCiudad with -1 as the value when nothing
        // was saved.
        getShared().edit().putInt(KEY_CIUDAD, idCiudad).apply();
    }

    public int getPais() {
        // Returns -1 when no country is stored, the same sentinel that getCiudad uses.
        return getShared().getInt(KEY_PAIS, -1);
    }

    public void savePais(int idPais) {
        getShared().edit().putInt(KEY_PAIS, idPais).apply();
    }
}
