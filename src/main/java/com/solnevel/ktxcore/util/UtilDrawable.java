package com.solnevel.ktxcore.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.zenrenex.widgets.badge.BadgeDrawable;

public class UtilDrawable {

    /**
     * Sets the count of the BadgeDrawable layered on icon. An icon with no badge layer shows no
     * count, so it is left as it is.
     */
    public void setBadgeCount(Drawable icon, int count) {
        if (icon instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) icon;
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                if (layerDrawable.getDrawable(i) instanceof BadgeDrawable) {
                    ((BadgeDrawable) layerDrawable.getDrawable(i)).setCount(count);
                }
            }
        }
    }
}
