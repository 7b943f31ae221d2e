/*
 * Read-only lat and lng pair, both doubles that read 0.0 if never set.
 */
package com.solnevel.ktxcore.data.models;

public class CoordenadasLocalizacion {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
