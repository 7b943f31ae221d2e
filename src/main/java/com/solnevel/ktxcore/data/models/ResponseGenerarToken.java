/*
 * Adds one read-only string field, con, to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseGenerarToken extends ResponseApiCorto {

    private String con;

    public String getCon() {
        return con;
    }
}
