/*
 * Interpolates linearly between two osmdroid points for property animations; at fraction 0.5 from
 * (0,0) to (10,20) it yields (5,10).
 */
package com.solnevel.ktxcore.util;

import android.animation.TypeEvaluator;

import org.osmdroid.util.GeoPoint;

public class LatLngEvaluator implements TypeEvaluator<GeoPoint> {
    /**
     * One instance is reused and overwritten on every evaluate call.
     */
    private GeoPoint latLng = new GeoPoint(0.0, 0.0);
    @Override
    public GeoPoint evaluate(float fraction, GeoPoint startValue, GeoPoint endValue) {
        latLng.setLatitude(startValue.getLatitude() + (fraction * (endValue.getLatitude() - startValue.getLatitude())));
        latLng.setLongitude(startValue.getLongitude() + (fraction * (endValue.getLongitude() - startValue.getLongitude())));
        return latLng;
    }

}
