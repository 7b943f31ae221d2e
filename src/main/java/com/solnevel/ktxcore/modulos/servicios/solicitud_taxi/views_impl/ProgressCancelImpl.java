/*
 * Connects the progress cancel button to the map screen: a tap only shows a hint toast, and
 * cancellation happens when the button reports it has finished.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.zenrenex.widgets.progressbutton.ProgressCancelButton;

public class ProgressCancelImpl implements ProgressCancelButton.ProgressCancelListener {
    MapaTaxiActivity activity;

    public ProgressCancelImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.getService() != null) {
            // With a service, the request is cancelled with code 4, and without one the screen
            // just closes.
            activity.getService().cancelarSolicitud(4, "", true);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onClick() {
        activity.showToast(activity.getString(R.string.msg_btn_cancelar_servicio));
    }
}
