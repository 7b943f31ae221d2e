package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solnevel.ktxcore.data.models.Configuracion;
import com.solnevel.ktxcore.data.models.DatosNotificacion;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para etiquetar solicitudes con datos extras para nuestra app preferencias_extra
 */
public class EtiquetaCliente {

    /**
     * All data lives in the one preferences file "com.solnevel.ktaxi.preferencias_extra", each item
     * under its own key. Every write uses apply(), so it reaches disk asynchronously.
     */
    private Context context;

    public EtiquetaCliente(Context context) {
        this.context = context;
    }

    /**
     * Metodo publico para guardar una etiqueta de ventana Modal
     * @param datosNotificacion
     */
    public void guardarNotificacionPublicidad(DatosNotificacion datosNotificacion) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Final fields are left out along with static and transient ones. The matching getters use
        // the same rule, so a saved object reads back with the same fields.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putString("datosNotificacion", gson.toJson(datosNotificacion));
        editor.apply();
    }

    /**
     * Metodo publico para obtener las etiquetas agregadas de notificacion
     * @return
     */
    public DatosNotificacion getNotificacionPublicidad() {
        SharedPreferences shared;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns null when nothing was saved, because Gson gives null for an empty string.
        return gson.fromJson(shared.getString("datosNotificacion", ""), DatosNotificacion.class);
    }

    public void eliminarDatosNotificacionPublicidad() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("datosNotificacion");
        editor.apply();
    }

    /**
     * Metodo publico para guardar etiquetas para la barner publicitaria
     * @param datosNotificacion
     */
    public void guardarBarnerPublicidad(DatosNotificacion datosNotificacion) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putString("barnerPublicidad", gson.toJson(datosNotificacion));
        editor.apply();
    }

    /**
     * Metodo publico para obtener los datos necesarios para la barner publicitaria
     * @return
     */
    public DatosNotificacion getBarnerPublicidad() {
        SharedPreferences shared;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = gsonBuilder.create();
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns null when no banner was saved.
        return gson.fromJson(shared.getString("barnerPublicidad", ""), DatosNotificacion.class);
    }

    public void eliminarBarnerPublicidad() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("barnerPublicidad");
        editor.apply();
    }

    /**
     * Metodo publico para guardar las etiquetas de las app extras
     * @param nameApp
     * @param idPackage
     */
    public void guardarEtiquetaAppExtra(String nameApp, String idPackage) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        // Both keys are written together, but obtenerEtiquetaAppExtra checks only "nombreapp".
        editor.putString("nombreapp", nameApp);
        editor.putString("app", idPackage);
        editor.apply();
    }

    /**
     * Metodo publico para obtener las etiquetas de las apps extras a las base
     * @return
     */
    public SharedPreferences obtenerEtiquetaAppExtra() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns the whole preferences object so the caller can read "nombreapp" and "app".
        // Returns null when no app tag was saved.
        if (shared.contains("nombreapp"))
            return shared;
        else
            return null;
    }

    /**
     * Metodo publico para eliminar las etiquetas del las app extras
     */
    public void eliminarEtiquetaAppExtra() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("nombreapp");
        editor.remove("app");
        editor.apply();
    }

    /**
     * Metodo publico para guardar las etiquetas para el valor de una propina
     * @param isPropinaActiva
     */
    public void guardarEstadoPropina(boolean isPropinaActiva) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putBoolean("isPropinaActiva", isPropinaActiva);
        editor.apply();
    }

    /**
     * Metodo publico para obtener las etiquetas guardadas para las propinas
     * @return
     */
    public boolean obtenerEstadoPropina() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns false when the flag was never saved.
        if (shared.contains("isPropinaActiva"))
            return shared.getBoolean("isPropinaActiva", false);
        else
            return false;
    }

    /**
     * Metodo publico para guardar el bimap del pin
     * @param pin
     */
    public void guardarPin(Bitmap pin) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        // The bitmap must not be null. It is stored as Base64 PNG text, which obtenerPin decodes
        // back.
        editor.putString("imgPin", encodeTobase64(pin));
        editor.apply();
    }

    /**
     * Metodo publico para obtener el bimap del pin
     * @return
     */
    public Bitmap obtenerPin() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns null when no pin was saved, and also when the stored text does not decode to an
        // image.
        if (shared.contains("imgPin"))
            return decodeBase64(shared.getString("imgPin", ""));
        else
            return null;
    }

    /**
     * Metodo publico para eliminar el PIN
     */
    public void eliminarPin() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("imgPin");
        editor.apply();
    }


    /**
     * Metodo publico para guardar el titulo de los componentes publicitarios
     * @param titulo
     */
    public void guardarTituloComponentesPublicitarios(String titulo) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putString("tituloCP", titulo);
        editor.apply();
    }

    /**
     * Metodo publico para obtener el titulo de los componentes publicitarios
     * @return
     */
    public String obtenerTituloComponentesPublicitarios() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no title was saved.
        return shared.getString("tituloCP", "");
    }

    /**
     * Metodo publico para eliminar el titulo de los componentes publicitarios
     */
    public void eliminarTituloComponentesPublicitarios() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("tituloCP");
        editor.apply();
    }

    /**
     * Metodo publico para guardar la imagen splash
     * @param imagenSplash
     */
    public void guardarImagenSplash(Bitmap imagenSplash) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putString("imgSplash", encodeTobase64(imagenSplash));
        editor.apply();
    }

    public Bitmap obtenerImagenSplash() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        if (shared.contains("imgSplash"))
            return decodeBase64(shared.getString("imgSplash", ""));
        else
            return null;
    }

    /**
     * Metodo publico para eliminar las imagen splash
     */
    public void eliminarImagenSplash() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("imgSplash");
        editor.apply();
    }

    /**
     * Metodo publico para guardar la etiqueta del registro de costo
     * @param datoConfiguracion
     */
    public void guardarEtiquetaRegistroCosto(Configuracion.DatoConfiguracion datoConfiguracion) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        // Uses a default Gson, so final fields of DatoConfiguracion are written, unlike the
        // notification data above.
        editor.putString("etqRegistroCosto", new Gson().toJson(datoConfiguracion));
        editor.apply();
    }

    /**
     * Metodo publico para obtener la etiqueta del registro de costos
     * @return
     */
    public Configuracion.DatoConfiguracion obtenerEtiquetaRegistroCosto() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns null when no cost tag was saved.
        return new Gson().fromJson( shared.getString("etqRegistroCosto",""),Configuracion.DatoConfiguracion.class) ;
    }

    /**
     * Metod para eliminar la etiqueta de registro de costo
     */
    public void eliminarEtiquetaRegistroCosto() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("etqRegistroCosto");
        editor.apply();
    }

    /**
     * Metodo publico para guardar el mensaje pendiente de finalizar solicitud
     * @param mensaje
     */
    public void guardarMensajePendiente(String mensaje) {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        // The text is stored as given and is only parsed as JSON when read.
        editor.putString("respuestaFinalizar", mensaje);
        editor.apply();
    }

    /**
     * Metodo publico para obtener el mensaje pendiente del finilzada la solicitud
     * @return
     */
    public JSONObject obtenerMensajePendiente() {
        SharedPreferences shared;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        // Returns null when the message is missing, empty or not valid JSON.
        String mensaje = shared.getString("respuestaFinalizar", "");
        JSONObject objectJSON = null;
        if (!mensaje.isEmpty()) {
            try {
                objectJSON = new JSONObject(mensaje);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return objectJSON;
    }

    /**
     * Metodo para eliminar el mensaje pendiente de finalizar solicitud
     */
    public void eliminarMensajePendiente() {
        SharedPreferences shared;
        SharedPreferences.Editor editor;
        shared = context.getSharedPreferences("com.solnevel.ktaxi.preferencias_extra", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.remove("respuestaFinalizar");
        editor.apply();
    }

    /**
     * Metodo publico para convertir un bitmap a una cadena de caracteres
     * @param bitmap
     * @return
     */
    public static String encodeTobase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the pixels are kept exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // DEFAULT breaks the output into lines of at most 76 characters. decodeBase64 uses the
        // same flags (0), which accept them.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Metodo publico para cnvertir una cadena a bitmap
     * @param input
     * @return
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, 0);
        // BitmapFactory returns null when the bytes are not a decodable image, and Base64.decode
        // throws on malformed text.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }
}
