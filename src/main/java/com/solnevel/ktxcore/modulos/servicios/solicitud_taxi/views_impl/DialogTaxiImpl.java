/*
 * Handles the actions of the taxi detail dialog on the map screen: dialing the assigned driver,
 * opening chat, viewing driver and vehicle photos, and loading the vehicle image, all through the
 * given MapaTaxiActivity. Each action reads the current service and its assigned taxi when it is
 * called, and does nothing if either is missing.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.views_impl;

import android.content.Intent;
import android.net.Uri;

import com.solnevel.ktxcore.data.models.Taxi;
import com.solnevel.ktxcore.modulos.chat.ChatActivity;
import com.solnevel.ktxcore.modulos.otros.DetalleImagen;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Constantes;
import com.zenrenex.widgets.views.DialogTaxi;

public class DialogTaxiImpl implements DialogTaxi.DialogTaxiListener{
    MapaTaxiActivity activity;

    public DialogTaxiImpl(MapaTaxiActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLlamar() {
        if (activity.getService() != null) {
            Taxi taxi = activity.getService().getTaxiAsignado();
            if (taxi != null) {
                Intent i;
                // ACTION_DIAL only opens the dialer with the driver's number filled in, so the
                // user still places the call.
                i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxi.getCelularConductor()));
                activity.startActivity(i);
            }
        }
    }

    @Override
    public void onChat() {
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }

    @Override
    public void onImageView() {
        if (activity.getService() == null) return;
        Taxi taxi = activity.getService().getTaxiAsignado();
        if (taxi == null) return;
        Intent intent = new Intent(activity, DetalleImagen.class);
        // Both URLs join the same base and driver-profile path with a file name, so the vehicle
        // photo is looked up under that same path.
        intent.putExtra("imagen", Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagen());
        intent.putExtra("imagenVehiculo", Constantes.urlBaseImagenes + Constantes.urlRutaPerfilTaxista + taxi.getImagenVehiculo());
        activity.startActivity(intent);
    }

    @Override
    public void onImageVehiculo() {
        activity.cargarImagenVehiculo();
    }
}
