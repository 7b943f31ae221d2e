/*
 * Cancels a notification by id, computes great-circle distance with the haversine formula and the
 * initial bearing between two points, and rounds values to two decimals. getBearing relies on
 * normalizeDegree to move negative atan2 angles into the 0–360 range.
 */
package com.solnevel.ktxcore.sdk.util;

import android.app.NotificationManager;
import android.content.Context;

import com.solnevel.ktxcore.data.models.Position;

public class Utilidades {
    public void cancelNotification(Context context, int notify_id) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notify_id);
    }

    public double calculationByDistance(double initialLat, double initialLong,
                                        double finalLat, double finalLong) {
        // Mean Earth radius in kilometres, so the returned distance is in km.
        int R = 6371;
        double latDiff = Math.toRadians(finalLat - initialLat);
        double lonDiff = Math.toRadians(finalLong - initialLong);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) + Math.cos(Math.toRadians(initialLat)) * Math.cos(Math.toRadians(finalLat)) * Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);
        // Haversine. From (0,0) to (0,1): lonDiff ≈ 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453,
        // giving about 111.19 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        return R * c;
    }

    /**
     * Initial bearing in degrees clockwise from north. A point due west gives atan2 = -90, which
     * is normalized to 270.
     */
    public double getBearing(Position _from, Position _to)  //Compute Bearing or rotation angle
    {
        double degToRad = Math.PI / 180;
        double lat1 = _from.getLt() * degToRad;
        double long1 = _from.getLg() * degToRad;
        double lat2 = _to.getLt() * degToRad;
        double long2 = _to.getLg() * degToRad;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);

        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x) * (180 / Math.PI);

        return normalizeDegree((float) brng);
    }

    /**
     * Rounds half up at the given number of places. For example 3.14159 with 2 gives 314.159, then
     * 314, then 3.14. Negative place counts throw.
     */
    private static double formatDecimales(double numero, int decimales) {
        if (decimales < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, decimales);
        numero = numero * factor;
        long tmp = Math.round(numero);
        return (double) tmp / factor;
    }

    /**
     * Pads a single decimal digit with a zero, e.g. 2.5 becomes "2.5", splits into "2" and "5",
     * and returns "2.50".
     */
    public static String dosDecimales(double a) {
        final double b = formatDecimales(a, 2);
        String strNumber = (b + "");
        String[] number = strNumber.split("\\.");
        if (number.length == 2)
            return number[0] + "." + number[1] + (number[1].length() == 1 ? "0" : "");
        else
            return "00.00";
    }

    /**
     * One addition of 360 is enough because atan2 in degrees never goes below -180.
     */
    private float normalizeDegree(float bearing) {
        if (bearing < 0.0) {
            bearing = bearing + 360;
        }
        return bearing;
    }
}
