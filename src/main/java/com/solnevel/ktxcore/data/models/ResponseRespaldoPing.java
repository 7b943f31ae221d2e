/*
 * Adds a single read-only url string to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

public class ResponseRespaldoPing extends ResponseApiCorto {

    private String url;

    public String getUrl() {
        return url;
    }
}
