/*
 * Captures the install referrer string delivered in the "referrer" extra of a broadcast and keeps
 * it in a private SharedPreferences file for later reading and clearing.
 */
package com.solnevel.ktxcore.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {
    public static final String NAME_PREFERENCE_CODIGO_REFERIDO = "codigo_referrer";
    @Override
    public void onReceive(Context context, Intent intent) {

        String referralUrl = intent.getStringExtra("referrer");
        // Null, empty or campaign referrers containing "utm_source" are ignored; any other value
        // overwrites the previously stored code.
        if (referralUrl != null && !referralUrl.isEmpty() && !referralUrl.contains("utm_source")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("codigo", referralUrl);
            editor.apply();
        }
    }

    /**
     * Returns the stored code, or an empty string when none was saved.
     */
    public static String getCodigoReferido(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
        if (sharedPreferences.contains("codigo")) {
            return sharedPreferences.getString("codigo", "");
        } else {
            return "";
        }
    }
    /**
     * Clears every key in this preferences file, not just "codigo".
     */
    public static void clearCodigoReferido(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREFERENCE_CODIGO_REFERIDO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
