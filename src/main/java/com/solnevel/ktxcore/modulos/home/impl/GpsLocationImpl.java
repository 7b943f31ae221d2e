/*
 * Handles Gps callbacks for MainActivity. A fix is accepted only when the screen was not opened
 * from a favourite shortcut, no destination is active and a Gps instance is attached. An accepted
 * fix becomes the trip origin: the active map (Google Maps or osmdroid) is centred on it, the
 * position is saved to the session, and with a network connection the address and the active
 * services are requested. Updates are then stopped and the Gps reference is cleared, so each Gps
 * instance handles one fix. If location services are off, the user gets either a settings dialog
 * or the Play services resolution dialog.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;

public class GpsLocationImpl implements Gps.LocationListener {

    MainActivity activity;

    public GpsLocationImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLocationChange(Location location) {
        // The extra defaults to false, so ordinary launches pass this check; a shortcut launch or
        // an active destination keeps GPS from moving the origin.
        if (!activity.getIntent().getBooleanExtra("isShortcutFavorito", false) && !activity.isDestinoActivo()) {
            if (activity.getGps() != null) {
                activity.setLatitudOrigen(location.getLatitude());
                activity.setLongitudOrigen(location.getLongitude());
                if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    activity.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    activity.setCenterPosition(activity.getGoogleMap().getCameraPosition());
                } else {
                    final IMapController mapController = activity.getMapView().getController();
                    // osmdroid is zoomed to 18 before the center position is recorded, and
                    // animateTo runs afterwards. The stored CameraPosition therefore holds the fix
                    // itself, with tilt and bearing 0, rather than a point mid-animation.
                    mapController.setZoom(18.0);
                    GeoPoint startPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                    activity.setCenterPosition(new CameraPosition(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), activity.getMapView().getZoomLevel(), 0, 0));
                    mapController.animateTo(startPoint);
                }
                // Checked again after the map moved. If a destination became active in the
                // meantime, the method returns without saving the position, geocoding or stopping
                // updates.
                if (activity.isDestinoActivo())
                    return;
                final SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
                sesionManager.saveLastPostion(new Position(location.getLatitude(), location.getLongitude()));
                if (activity.isConexcionRedEstablecida()) {
                    activity.getDireccionRequest().obtenerDireccion(location.getLatitude(), location.getLongitude());
                    if (sesionManager.getUser() != null) {
                        // Active services are queried with two coordinate pairs: the fix just
                        // received and Gps's last known location.
                        Location position = new Gps().getLastLocation(activity.getApplicationContext());
                        activity.getServiciosPresenter().obtenerServiciosActivos(location.getLatitude(), location.getLongitude(), position.getLatitude(), position.getLongitude(), sesionManager.getUser().getId(), activity.getServiciosListener());
                    }
                }
                // Stopping updates and clearing the reference makes the getGps() check above
                // reject later callbacks until a new Gps is set.
                activity.getGps().stopLocationUpdates();
                activity.setGps(null);
            }
        }
    }

    @Override
    public void onGpsDisable() {
        // Dialogs must be built on the UI thread, so the alert is posted there. The positive
        // button opens the system location settings and the negative one only cancels.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
                alerta.setTitle(activity.getString(R.string.msg_sericios_ubicacion_deshabilitados));
                alerta.setMessage(activity.getString(R.string.msg_activar_sericios_ubicacion));
                alerta.setPositiveButton(activity.getString(R.string.str_ajustes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                    }
                });

                alerta.setNegativeButton(activity.getString(R.string.str_ignorar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alerta.show();
            }
        });
    }

    @Override
    public void onGpsEnableSuccess() {

    }

    @Override
    public void onGpsDisableNewApi(final Status status) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user's answer to the resolution dialog comes back to MainActivity's
                // onActivityResult with Gps.REQUEST_CHECK_SETTINGS; a failed send is only printed.
                try {
                    // Show the dialog by calling startResolutionForResult()
                    status.startResolutionForResult(activity, Gps.REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGooglePlayServicesDisable(int resultCode) {

    }
}
