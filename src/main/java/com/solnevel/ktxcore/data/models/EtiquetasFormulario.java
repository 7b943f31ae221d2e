/*
 * Plain holder for four text labels (callePrincipal, calleSecundaria, barrio and referencia), each
 * paired with a boolean estado flag; it has only getters and setters.
 */
package com.solnevel.ktxcore.data.models;

public class EtiquetasFormulario {
    private String callePrincipal;
    /**
     * Every estado flag starts as true and stays so until its setter changes it, while the label
     * strings start as null.
     */
    private boolean estadoPrincipal = true;
    private String calleSecundaria;
    private boolean estadoSecundaria = true;
    private String barrio;
    private boolean estadoBarrio = true;
    private String referencia;
    private boolean estadoReferencia = true;

    public String getCallePrincipal() {
        return callePrincipal;
    }

    public void setCallePrincipal(String callePrincipal) {
        this.callePrincipal = callePrincipal;
    }

    public boolean isEstadoPrincipal() {
        return estadoPrincipal;
    }

    public void setEstadoPrincipal(boolean estadoPrincipal) {
        this.estadoPrincipal = estadoPrincipal;
    }

    public String getCalleSecundaria() {
        return calleSecundaria;
    }

    public void setCalleSecundaria(String calleSecundaria) {
        this.calleSecundaria = calleSecundaria;
    }

    public boolean isEstadoSecundaria() {
        return estadoSecundaria;
    }

    public void setEstadoSecundaria(boolean estadoSecundaria) {
        this.estadoSecundaria = estadoSecundaria;
    }

    public String getBarrio() {
        return barrio;
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public boolean isEstadoBarrio() {
        return estadoBarrio;
    }

    public void setEstadoBarrio(boolean estadoBarrio) {
        this.estadoBarrio = estadoBarrio;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public boolean isEstadoReferencia() {
        return estadoReferencia;
    }

    public void setEstadoReferencia(boolean estadoReferencia) {
        this.estadoReferencia = estadoReferencia;
    }
}
