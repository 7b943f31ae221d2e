package com.solnevel.ktxcore.util;

import android.animation.TypeEvaluator;

import org.osmdroid.util.GeoPoint;

public class LatLngEvaluator implements TypeEvaluator<GeoPoint> {
    private GeoPoint latLng = new GeoPoint();
    @Override
    public GeoPoint evaluate(float fraction, GeoPoint startValue, GeoPoint endValue) {
        latLng.b = (startValue.b + (fraction * (endValue.b - startValue.b)));
        latLng.a = (startValue.a + (fraction * (endValue.a - startValue.a)));
        return latLng;
    }

}
