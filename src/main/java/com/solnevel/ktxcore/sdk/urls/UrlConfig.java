/*
 * Picks production or development endpoints from Constantes according to one flag, which defaults
 * to production, and also carries a server address and a level value. Each getter reads the static
 * at call time, so it reflects later changes to Constantes, such as those made by ConfiguracionApp
 * setters. UrlManager stores instances as JSON.
 */
package com.solnevel.ktxcore.sdk.urls;

import com.solnevel.ktxcore.sdk.Constantes;

public class UrlConfig {

    private boolean isProduccion = true;
    private String urlServer = "https://servidor.example/";
    private int nivel;

    public String getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String urlServer) {
        this.urlServer = urlServer;
    }

    public String getUrlSeguro() {
        return isProduccion ? Constantes.urlProduccionSeguro : Constantes.urlDesarrolloSeguro;
    }

    public String getUrlBaseImagenes() {
        // Constantes.urlBaseImagenes is the same static that ConfiguracionApp.setUrlImg
        // overwrites.
        return isProduccion ? Constantes.urlBaseImagenes : Constantes.urlBaseImagenesDesarrollo;
    }

    public String getIpNode() {
        return isProduccion ? Constantes.ipNodeProduccion : Constantes.ipNodeDesarrollo;
    }

    public String getDesarrolloRespaldo() {
        // Ignores isProduccion and returns the same static in both modes.
        return Constantes.urlDesarrolloRespaldo;
    }

    public String getIp() {
        return isProduccion ? Constantes.ipProduccion : Constantes.ipDesarrollo;
    }

    public String getUrl() {
        return isProduccion ? Constantes.urlProduccion : Constantes.urlDesarrollo;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public boolean isProduccion() {
        return isProduccion;
    }

    public void setProduccion(boolean produccion) {
        isProduccion = produccion;
    }
}
