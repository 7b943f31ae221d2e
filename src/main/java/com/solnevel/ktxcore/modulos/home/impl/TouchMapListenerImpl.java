/*
 * On a touch release over the map, clears focus from the form and collapses a half-expanded bottom
 * sheet. When no destination is active and the sheet is collapsed, it takes the map centre as the
 * new pickup origin. With a network connection, that centre is written into the pending service
 * request and the activity's origin fields. It is also sent to an address lookup, stored as the
 * activity's camera position and saved as the session's last position. The centre, the last GPS
 * fix and the user id then drive a request for active services and, when a service and its
 * response are known, a request for companies. All state lives in the MainActivity given to the
 * constructor.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;

import org.osmdroid.api.IGeoPoint;

public class TouchMapListenerImpl implements View.OnTouchListener {

    /**
     * Activity whose views, map, presenters and request state each touch reads and updates; the
     * listener keeps no state of its own.
     */
    MainActivity activity;

    public TouchMapListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so the work runs once when the finger lifts, with the map centre
        // where the user left it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.getFormView().removeFocus();
            activity.getFormView().clearFocus();
            // A half-expanded sheet collapses on release; the origin update below runs only while
            // the sheet reads as collapsed and no destination is chosen.
            if (activity.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED)
                activity.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (!activity.isDestinoActivo() && activity.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                activity.getFormView().showFavorito();
                activity.getFormView().setReferencia("");
                if (activity.isConexcionRedEstablecida()) {
                    IGeoPoint center = activity.getMapView().getMapCenter();
                    // The pending request may be null; when it exists it gets the centre
                    // coordinates directly.
                    if (activity.getSolicitudServicio() != null) {
                        activity.getSolicitudServicio().setLatitud(center.getLatitude());
                        activity.getSolicitudServicio().setLongitud(center.getLongitude());
                        activity.getSolicitudServicio().setRealizadoDesde(1);
                    }
                    activity.setLatitudOrigen(center.getLatitude());
                    activity.setLongitudOrigen(center.getLongitude());
                    activity.getDireccionRequest().obtenerDireccion(center.getLatitude(), center.getLongitude());
                    SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
                    Location location = new Gps().getLastLocation(activity.getApplicationContext());
                    CameraPosition cameraPosition = new CameraPosition(new LatLng(center.getLatitude(), center.getLongitude()), activity.getMapView().getZoomLevel(), 0, 0);
                    activity.setCenterPosition(cameraPosition);
                    // The map centre is the search point and the last known device position is a
                    // second point; results go to the activity's services listener, not back here.
                    activity.getServiciosPresenter().obtenerServiciosActivos(center.getLatitude(), center.getLongitude(), location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), activity.getServiciosListener());
                    // Companies are requested only when both a services response and a current
                    // service exist, passing the current zoom level.
                    if (activity.getRespuestaServicios() != null) {
                        int zoomLevel = activity.getMapView().getZoomLevel();
                        DatosCliente.Usuario usuario = sesionManager.getUser();
                        if (activity.getServicioActual() != null)
                            activity.getServiciosPresenter().obtenerEmpresas(center.getLatitude(), center.getLongitude(), zoomLevel, usuario.getId(), activity.getServicioActual().getIdC(), activity.getRespuestaServicios().getIdC(), activity.getRespuestaServicios().getrC(), activity.getServicioActual().getRoom(), activity.getEmpresasListener());
                    }

                    sesionManager.saveLastPostion(new Position(center.getLatitude(), center.getLongitude()));
                }
            }
        }
        // Returning false leaves the event unconsumed, so the map view still handles its own pan
        // and zoom gestures.
        return false;
    }
}
