/*
 * An origen string with its list of Destino, each holding its own Horario entries.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class Origen {

    private String origen;
    private List<Destino> destinos;

    public String getOrigen() {
        return origen;
    }

    public List<Destino> getDestinos() {
        return destinos;
    }
}
