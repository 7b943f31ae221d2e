/*
 * Adds a read-only list of ComponenteBase, lIC, to the ResponseApiCorto fields.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class RespuestaComponente extends ResponseApiCorto {

    private List<ComponenteBase> lIC;

    public List<ComponenteBase> getlIC() {
        return lIC;
    }
}
