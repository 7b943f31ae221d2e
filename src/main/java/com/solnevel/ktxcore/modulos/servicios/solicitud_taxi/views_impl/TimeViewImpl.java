/*
 * Answers the driver's proposed arrival time on the map screen. Accepting clears the other
 * vehicles, confirms with the service, switches to the driver panel and ride layout, resets the
 * counter, shows a one-time hint on the call button and centers on the taxi. Rejecting clears the
 * vehicles and cancels the request.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.view.View;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.zenrenex.widgets.views.TimeView;

public class TimeViewImpl implements TimeView.TimeViewListener {
    MapaTaxiActivity activity;

    public TimeViewImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAceptar() {
        activity.limpiarVehiculos();
        activity.getService().aceptarTiempo();
        activity.getDriverView().show();
        activity.getProgressTime().hide();
        activity.getCardResumen().setVisibility(View.GONE);
        activity.findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.llPuja).setVisibility(View.GONE);
        activity.getRecyclerView().setVisibility(View.GONE);
        activity.setCounter(0);
        ViewTarget viewTarget = new ViewTarget(activity.findViewById(activity.getDriverView().getIdIvLlamar()));
        // singleShot(3) makes ShowcaseView show this hint only once for that id, so later
        // acceptances skip it, and the activity handles the hint's button clicks.
        ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                .setTarget(viewTarget)
                .hideOnTouchOutside()
                .setStyle(R.style.styleInfo)
                .setOnClickListener(activity)
                .setContentText(activity.getString(R.string.str_deseas_contactarte_con_el_conductor))
                .singleShot(3)
                .build();
        showcaseView.setButtonText(activity.getString(R.string.str_siguiente));
        activity.setShowCaseView(showcaseView);
        // 2 = mapa de Google
        if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
            // Zooms to 17 on the taxi marker, with float for Google maps and double for the other
            // source, and is skipped while the marker is null.
            if (activity.getMarkerTaxiGoogle() != null)
                activity.centrarMapa(activity.getMarkerTaxiGoogle().getPosition(), 17.0F);
        } else {
            if (activity.getMarkerTaxiOsm() != null)
                activity.centrarMapa(activity.getMarkerTaxiOsm().getPosition(), 17.0);
        }
    }

    @Override
    public void onRechazar() {
        activity.limpiarVehiculos();
        // Rejecting cancels the request with code 8, unlike the code 4 used when the cancel button
        // finishes.
        activity.getService().cancelarSolicitud(8, "", true);
    }
}
