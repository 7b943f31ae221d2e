package com.solnevel.ktxcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;

/**
 * Keeps downloaded images as Base64 PNG text under their image name, so a later bind can show one
 * before its download finishes.
 */
public class BitmapUtil {

    private static final String PREFERENCES = "bitmapUtil";

    private SharedPreferences sharedPreferences;

    public BitmapUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void encodeTobase64(Bitmap bitmap, String nombre) {
        sharedPreferences.edit().putString(nombre, EtiquetaCliente.encodeTobase64(bitmap)).apply();
    }

    /**
     * Returns null when no image was kept under nombre.
     */
    public Bitmap decodeBase64(String nombre) {
        if (sharedPreferences.contains(nombre)) {
            return EtiquetaCliente.decodeBase64(sharedPreferences.getString(nombre, ""));
        }
        return null;
    }
}
