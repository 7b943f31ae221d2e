/*
 * Response extending ResponseApiCorto whose lA holds Recordatorio objects, the type that is stored
 * locally through ActiveAndroid.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseAlarma extends ResponseApiCorto {

    private List<Recordatorio> lA;

    public List<Recordatorio> getlA() {
        return lA;
    }

    public void setlA(List<Recordatorio> lA) {
        this.lA = lA;
    }
}
