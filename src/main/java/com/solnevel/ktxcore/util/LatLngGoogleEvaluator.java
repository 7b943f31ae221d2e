/*
 * Interpolates linearly between two Google Maps LatLng values for property animations, building a
 * fresh LatLng each call because LatLng cannot be modified.
 */
package com.solnevel.ktxcore.util;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class LatLngGoogleEvaluator implements TypeEvaluator<LatLng> {
    private LatLng latLng = new LatLng(0, 0);

    @Override
    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        latLng = new LatLng(startValue.latitude + (fraction * (endValue.latitude - startValue.latitude)),
                startValue.longitude + (fraction * (endValue.longitude - startValue.longitude)));
        return latLng;
    }


}
