/*
 * Stores one UrlConfig as JSON under KEY_URLS in the private preferences file "urlManager" and
 * reads it back. When nothing is stored, load returns a fresh UrlConfig, which is in production
 * mode.
 */
package com.solnevel.ktxcore.sdk.urls;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class UrlManager {
    private final String cacheName = "urlManager";
    private Context context;
    public static final String KEY_URLS = "urls";

    public UrlManager(Context context) {
        this.context = context;
    }

    public void save(UrlConfig urlConfig) {
        SharedPreferences shared = this.context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(KEY_URLS, new Gson().toJson(urlConfig));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate load() sees the new value.
        editor.apply();

    }

    public UrlConfig load() {
        SharedPreferences shared = this.context.getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        UrlConfig urlConfig = new Gson().fromJson(shared.getString(KEY_URLS, ""), UrlConfig.class);
        // Gson returns null for the empty default string, which is what happens when save() was
        // never called.
        if (urlConfig == null) {
            urlConfig = new UrlConfig();
        }
        return urlConfig;
    }

}
