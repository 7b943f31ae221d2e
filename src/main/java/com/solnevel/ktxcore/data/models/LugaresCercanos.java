/*
 * Holds two strings and converts a list of these holders into ItemDestino entries for the
 * destination list.
 */
package com.solnevel.ktxcore.data.models;

import java.util.ArrayList;
import java.util.List;

public class LugaresCercanos {
    private String dP;

    private String dS;

    public String getdP() {
        return dP;
    }

    public void setdP(String dP) {
        this.dP = dP;
    }

    public String getdS() {
        return dS;
    }

    public void setdS(String dS) {
        this.dS = dS;
    }

    /**
     * Copies dP into callePrincipal and dS into calleSecundario of a new ItemDestino tagged type
     * 1, keeping input order; an empty input gives an empty list.
     */
    public static List<ItemDestino> convertirLugarCercano(List<LugaresCercanos> c) {
        List<ItemDestino> cercanos = new ArrayList<>();
        for (LugaresCercanos cercano : c) {
            ItemDestino destino = new ItemDestino();
            destino.setCallePrincipal(cercano.getdP());
            destino.setCalleSecundario(cercano.getdS());
            destino.setTipo(1);
            cercanos.add(destino);
        }
        return cercanos;
    }


}
