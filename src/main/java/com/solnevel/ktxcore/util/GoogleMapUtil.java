package com.solnevel.ktxcore.util;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.solnevel.ktxcore.R;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapUtil {

    /**
     * Gives a Google map the app's style (raw style_json) on a normal map type.
     */
    public void configureMap(GoogleMap googleMap, Context context) {
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));
        } catch (Resources.NotFoundException e) {
            // keep the default map style
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Decodes a route in Google's encoded polyline format (coordinates times 1e5, each one a
     * zigzag delta from the previous point in 5-bit chunks offset by 63).
     */
    public List<LatLng> decodePolyLine(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
