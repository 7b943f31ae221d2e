package com.solnevel.ktxcore.modulos.home.impl;

import com.solnevel.ktxcore.data.models.RespuestaEmpresas;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;

/**
 * Stores the companies response and shows the vehicles it carries.
 */
public class EmpresasListenerImpl implements ServiciosBaseRequest.EmpresasListener {

    MainActivity activity;

    public EmpresasListenerImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(RespuestaEmpresas respuestaEmpresas) {
        // A null response leaves the previous companies untouched, and so does one that arrives
        // after the activity was recreated (its map is detached by then).
        if (respuestaEmpresas != null && !activity.isDestroyed()) {
            UtilMainActivity utilMainActivity = new UtilMainActivity();
            activity.setRespuestaEmpresas(respuestaEmpresas);
            // The response is stored even when aPP is null; only the vehicle display is skipped.
            RespuestaEmpresas.Driver driver = respuestaEmpresas.getaPP();
            if (driver != null) {
                utilMainActivity.mostrarVehiculos(this.activity, driver.getV());
            }
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onException() {

    }
}
