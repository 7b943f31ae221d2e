/*
 * Both toggles go through setScrool, which waits for the map through getMapAsync and only then
 * changes the scroll-gesture setting. A call made before the map is ready therefore takes effect
 * once it loads. Zoom, tilt and rotate gestures are left as they are.
 */
package com.solnevel.ktxcore.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Google MapView whose drag-to-scroll gesture can be turned off and on again.
 */
public class CustomEventMapView extends MapView {

    public CustomEventMapView(Context context) {
        super(context);
    }

    public CustomEventMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEventMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void disableScrool() {
        setScrool(false);
    }

    public void enableScrool() {
        setScrool(true);
    }

    private void setScrool(final boolean enabled) {
        // Each call queues its own callback, so the last callback to run decides the final state.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.getUiSettings().setScrollGesturesEnabled(enabled);
            }
        });
    }
}
