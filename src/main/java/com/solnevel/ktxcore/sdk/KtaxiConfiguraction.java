package com.solnevel.ktxcore.sdk;

import com.solnevel.ktxcore.data.models.Position;

/**
 * Configuración de la aplicación que se entrega a KtaxiSdk al iniciar.
 */
public class KtaxiConfiguraction {
    private int idAplicativo;
    private Position position;

    public int getIdAplicativo() {
        return idAplicativo;
    }

    public void setIdAplicativo(int idAplicativo) {
        this.idAplicativo = idAplicativo;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
