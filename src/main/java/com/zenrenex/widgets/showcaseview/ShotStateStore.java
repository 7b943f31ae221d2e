package com.zenrenex.widgets.showcaseview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which showcase ids were already shown. It reads and writes the same preferences as
 * ShowcaseView.Builder.singleShot(id), so a shot stored here is not shown again and a shot shown
 * there reads as existing here.
 */
public class ShotStateStore {

    private static final String PREFS_SHOWCASE_INTERNAL = "showcase_internal";

    private final SharedPreferences preferences;

    public ShotStateStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_SHOWCASE_INTERNAL, Context.MODE_PRIVATE);
    }

    public boolean exist(int shotId) {
        return preferences.getBoolean("hasShot" + shotId, false);
    }

    public void storeShot(int shotId) {
        preferences.edit().putBoolean("hasShot" + shotId, true).apply();
    }

    /**
     * Forgets every stored shot, so all showcases can be shown again.
     */
    public void clearShared() {
        preferences.edit().clear().apply();
    }
}
