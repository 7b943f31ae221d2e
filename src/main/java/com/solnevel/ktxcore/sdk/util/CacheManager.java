/*
 * Keeps a single object as JSON under one fixed key in the private preferences file
 * "cacheManager". Each save replaces the previous object whatever its type. get decodes the stored
 * JSON into the class the caller passes, and clear empties the file.
 */
package com.solnevel.ktxcore.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class CacheManager {
    private final String cacheName = "cacheManager";
    private Context context;
    public static final String nameSolicitud = "solicitudServicioCliente";

    public CacheManager(Context context) {
        this.context = context;
    }

    public void save(Object object) {
        SharedPreferences shared = this.context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(nameSolicitud, new Gson().toJson(object));
        editor.apply();

    }

    public <T> T get(Class<T> object) {
        SharedPreferences shared = this.context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        // Returns null when nothing is stored. The caller must pass the class that was saved,
        // because Gson maps only the JSON fields that match the given class.
        return new Gson().fromJson(shared.getString(nameSolicitud, ""), object);
    }

    public void clear() {
        SharedPreferences shared = this.context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.remove(nameSolicitud);
        // clear() drops every key in this preferences file, not only nameSolicitud.
        editor.clear();
        editor.apply();
    }

}
