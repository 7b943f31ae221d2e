/*
 * Response extending ResponseApiCorto that carries a list of Agenda in lA.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseAgenda extends ResponseApiCorto {

    private List<Agenda> lA;

    public List<Agenda> getlA() {
        return lA;
    }

    public void setlA(List<Agenda> lA) {
        this.lA = lA;
    }
}
