/*
 * Adds one read-only list of TarjetaCredito, lT, to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseListarTarjetaCredito extends ResponseApiCorto {

    private List<TarjetaCredito> lT;

    public List<TarjetaCredito> getlT() {
        return lT;
    }
}
