/*
 * A destino string and its list of Horario entries, both read-only here.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class Destino {

    private String destino;
    private List<Horario> horarios;

    public String getDestino() {
        return destino;
    }

    public List<Horario> getHorarios() {
        return horarios;
    }
}
