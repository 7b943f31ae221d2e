/*
 * Extends ResponseApiCorto with titulo, label, a list of CodigoReferido and a list of Insignia;
 * its own mensaje field is separate from the inherited m.
 */
package com.solnevel.ktxcore.data.models;

import java.util.List;

public class ResponseListarCodigosReferido extends ResponseApiCorto {

    private String titulo;
    private String mensaje;
    private String label;
    private List<CodigoReferido> lC;
    private List<Insignia> lI;

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public String getLabel() {
        return label;
    }

    public List<CodigoReferido> getlC() {
        return lC;
    }

    public List<Insignia> getlI() {
        return lI;
    }
}
