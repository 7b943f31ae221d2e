/*
 * Stores a payment-methods response on MainActivity only when its getEn() value is 1; any other
 * value, and any error or exception callback, leaves the stored response unchanged.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import com.solnevel.ktxcore.data.models.ResposeFormasPago;
import com.solnevel.ktxcore.data.peticiones.FormaPagoRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;

public class FormaPagoImpl implements FormaPagoRequest.FormasPagoListener {

    MainActivity activity;

    public FormaPagoImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(ResposeFormasPago object) {
        if (object.getEn() == 1) {
            activity.setResposeFormasPago(object);
        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onException() {

    }
}
