/*
 * Handles the rating panel on the map screen: sending a rating, minimizing back to the driver
 * panel, showing the driver photo, showing messages and opening contact for the current request. A
 * rating is sent live only when both the network and the service socket are up. Otherwise it is
 * stored for later and the screen closes.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.content.Intent;

import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.contactenos.ContactoActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.zenrenex.widgets.views.RateView;

public class RateViewImpl implements RateView.RateListener {
    MapaTaxiActivity activity;

    public RateViewImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRateOk(int rate, String comentario) {
        if (activity.isConexcionRedEstablecida()) {
            // With the socket connected, the ride is finished and SOLICITUD_FINALIZADA_OK is set
            // as the result, and the activity is not closed here.
            if (activity.getService().socketIsConnect()) {
                activity.getService().finalizarCarrera(rate, comentario);
                activity.setResult(MapaTaxiActivity.SOLICITUD_FINALIZADA_OK);
            } else {
                // The rating is saved as pending before the socket connection ends and the screen
                // closes, the same as when the network is down.
                activity.getService().guardarEnvioValoracionPendiente(rate, comentario);
                activity.getService().finalizarConexionSocket(true);
                activity.finish();
            }
        } else {
            activity.getService().guardarEnvioValoracionPendiente(rate, comentario);
            activity.getService().finalizarConexionSocket(true);
            activity.finish();
        }
    }

    @Override
    public void minimizar() {
        activity.getRateView().hide();
        activity.getDriverView().show();
    }

    @Override
    public void onImageView() {
        if (activity.getService() == null) return;
        Taxi taxi = activity.getService().getTaxiAsignado();
        if (taxi == null) return;
        activity.showImage(Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
    }

    @Override
    public void onMensaje(String txtMensaje) {
        activity.showToast(txtMensaje);
    }
    @Override
    public void onContacto() {
        if (activity.getSolicitarcarrera() != null) {
            Intent intent = new Intent(activity, ContactoActivity.class);
            // Contact opens with type 6 and the request id, and nothing opens when there is no
            // request.
            intent.putExtra("tipo", 6);
            intent.putExtra("idSolicitud", activity.getSolicitarcarrera().getIdSolicitud());
            activity.startActivity(intent);
        }
    }
}
