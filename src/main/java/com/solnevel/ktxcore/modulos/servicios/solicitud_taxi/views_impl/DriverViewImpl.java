/*
 * Reacts to the driver panel on the map screen: numbered menu options, boarding, and finishing the
 * ride. Each handler works only through MapaTaxiActivity, reading its current service, assigned
 * taxi, map markers and preferences when called, and switching its views. Boarding moves the
 * screen from the waiting layout to the ride layout. Finishing hands off to the rating screen with
 * the request id.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.chat.ChatActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.ValorarCarreraActivity;
import com.solnevel.ktxcore.modulos.taximetro.TaximetroActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.zenrenex.widgets.views.DriverView;

public class DriverViewImpl implements DriverView.DriverViewListener {
    MapaTaxiActivity activity;

    public DriverViewImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDriverOption(int evento) {
        // Options 0 to 5 map to dialog, dial, chat, center on taxi, share link and taximeter, and
        // any other value does nothing.
        switch (evento) {
            case 0:
                activity.getDialogTaxi().show();
                break;
            case 1:
                Taxi taxi = activity.getService() != null ? activity.getService().getTaxiAsignado() : null;
                if (taxi != null) {
                    Intent i;
                    i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxi.getCelularConductor()));
                    activity.startActivity(i);
                }
                break;
            case 2:
                activity.startActivity(new Intent(activity, ChatActivity.class));
                break;
            case 3:
                // 2 = mapa de Google
                if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    // Returning here skips centering when the taxi marker has not been placed yet.
                    if (activity.getMarkerTaxiGoogle() == null) return;
                    activity.centrarMapa(activity.getMarkerTaxiGoogle().getPosition());
                } else {
                    if (activity.getMarkerTaxiOsm() == null) return;
                    activity.centrarMapa(activity.getMarkerTaxiOsm().getPosition());
                }
                break;
            case 4:
                if (activity.getService() != null) {
                    // The progress dialog is shown before the link request, so the user sees it
                    // while the service fetches the temporary URL.
                    activity.mostrarProgressDiealog(activity.getString(R.string.msg_generando_enlace), true);
                    activity.getService().obtenerUrlTemporalKtaxi();
                }
                break;
            case 5:
                Intent intent = new Intent(activity, TaximetroActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onAbordar() {
        // Boarding clears the panel's label and value and tells the service the passenger boarded.
        // It then hides the countdown, progress, summary card, bidding layout and vehicle list, so
        // only the normal ride layout remains.
        activity.getDriverView().setEtiqueta("");
        activity.getDriverView().setValor("");
        if (activity.getService() != null) activity.getService().abordarTaxi();
        activity.getToolbar().setNavigationIcon(null);
        activity.getTimeView().hide();
        activity.getProgressTime().hide();
        activity.getCardResumen().setVisibility(View.GONE);
        activity.findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.llPuja).setVisibility(View.GONE);
        activity.getRecyclerView().setVisibility(View.GONE);

        if (activity.getService() != null) {
            String pin;
            // A pin is shown only when the service has a non-empty one, and label and value are
            // cleared again after enablePin.
            if ((pin = activity.getService().getPin()) != null && !pin.isEmpty()) {
                activity.getDriverView().enablePin(pin);
                activity.getDriverView().setEtiqueta("");
                activity.getDriverView().setValor("");
            }
        }
        // Preferences are read from a new SesionManager here, while the menu options above use
        // activity.getPreferencia().
        Preferencia preferencia = new SesionManager(activity.getApplicationContext()).getPreferencia();
        // Centers on the taxi marker at zoom 17, using the float overload for Google maps and the
        // double one for the other map source, and nothing moves while the marker is null.
        if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            if (activity.getMarkerTaxiGoogle() != null)
                activity.centrarMapa(activity.getMarkerTaxiGoogle().getPosition(), 17.0F);
        } else {
            if (activity.getMarkerTaxiOsm() != null)
                activity.centrarMapa(activity.getMarkerTaxiOsm().getPosition(), 17.0);
        }

        if (preferencia.isSonidoEnAbordo()) {
            activity.getReproducirTextAudio().speak(activity.getString(R.string.msg_sonido_en_abordo));
        }
    }

    @Override
    public void onFinalizar() {
        Intent i = new Intent(activity, ValorarCarreraActivity.class);
        // The taxi extra is null when there is no service, and the rating screen's result comes
        // back under REQUEST_VALORAR_SOLICITUD.
        i.putExtra("taxi", activity.getService() != null ? activity.getService().getTaxiAsignado() : null);
        i.putExtra("idSolicitud", activity.getSolicitarcarrera().getIdSolicitud());
        activity.startActivityForResult(i, ValorarCarreraActivity.REQUEST_VALORAR_SOLICITUD);


    }
}
