/*
 * Turns actions raised by the home screen's FormView into changes on MainActivity or into other
 * screens. Screens that return data (the destination map, the company picker and the additional
 * services) are opened with startActivityForResult under their own request codes, so their results
 * arrive in MainActivity's onActivityResult. onAgregarDestino, onSeleccionarEmpresa and
 * onServiciosAdicionales read the activity's SolicitudServicio or current service without a null
 * check, so these must already be set when the form is in use.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.content.Intent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.modulos.empresas.EmpresasActivity;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.RequestServiceHandler;
import com.solnevel.ktxcore.modulos.home.util.UtilMapMainActivity;
import com.solnevel.ktxcore.modulos.servicios.DetalleServicioActivity;
import com.solnevel.ktxcore.modulos.servicios.ServiciosAdicionalesActicity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaSeleccionDestino;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.zenrenex.widgets.views.FormView;

import org.osmdroid.api.IGeoPoint;

public class FormViewImpl implements FormView.FormViewListener {

    MainActivity activity;

    public FormViewImpl(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAbrirTeclado() {
        // Expand the bottom sheet (3) when it is half expanded (6)
        if (activity.getBottomSheetBehavior().getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            activity.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDescripcionServicio() {
        // Without a selected service the tap does nothing; otherwise the details screen gets the
        // service and the city id.
        if (activity.getServicioActual() != null) {
            Intent intent = new Intent(activity, DetalleServicioActivity.class);
            intent.putExtra("servicio", activity.getServicioActual());
            intent.putExtra("idCiudad", activity.getIdCiudad());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onSolicitar() {
        activity.ocultarTeclado();
        new RequestServiceHandler().solicitarTaxi(activity, activity.getFormView().getTipoForm());
    }

    @Override
    public void onClickEditText() {

    }

    @Override
    public void onAgregarDestino() {
        Intent intent = new Intent(activity, MapaSeleccionDestino.class);
        // The origin sent to the picker always comes from the osmdroid map view's center,
        // whichever map source is selected.
        IGeoPoint centerPosition = activity.getMapView().getMapCenter();
        intent.putExtra("positionOrigen", new Position(centerPosition.getLatitude(), centerPosition.getLongitude()));
        Position position = new Position();
        // A destination of exactly 0,0 counts as unset. The picker then starts at the center of
        // the active map, which is the Google camera target or the osmdroid center; otherwise it
        // starts at the stored destination.
        if (activity.getSolicitudServicio().getLatitudDestino() == 0 && activity.getSolicitudServicio().getLongitudDestino() == 0) {
            if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                position = new com.solnevel.ktxcore.data.models.Position(activity.getGoogleMap().getCameraPosition().target.latitude, activity.getGoogleMap().getCameraPosition().target.longitude);
            } else {
                position = new com.solnevel.ktxcore.data.models.Position(activity.getMapView().getMapCenter().getLatitude(), activity.getMapView().getMapCenter().getLongitude());
            }
        } else {
            position = new Position(activity.getSolicitudServicio().getLatitudDestino(), activity.getSolicitudServicio().getLongitudDestino());
        }
        intent.putExtra("positionDestino", position);
        activity.startActivityForResult(intent, MapaSeleccionDestino.REQUEST_LOCATION_DESTINO);
    }

    @Override
    public void onDestinoClosed() {
        UtilMapMainActivity utilMapMainActivity = new UtilMapMainActivity();
        utilMapMainActivity.limpiarDestinoMapa(activity);
        utilMapMainActivity.limpiarDestino(activity);
    }

    @Override
    public void onAceptarProximamente() {
        activity.ocultarTeclado();
        activity.getFormView().removeFocus();
        activity.getAppbar().setExpanded(true);
    }

    @Override
    public void onSeleccionarEmpresa() {
        Intent intent = new Intent(activity, EmpresasActivity.class);
        // The company picker receives the loaded companies, the request's room, the services
        // response and the whole current request. Its result comes back under
        // REQUEST_SELECCIONAR_EMPRESA.
        intent.putExtra("respuestaEmpresas", activity.getRespuestaEmpresas());
        intent.putExtra("room", activity.getSolicitudServicio().getRoom());
        intent.putExtra("respuestaServicios", activity.getRespuestaServicios());
        intent.putExtra("solicitudServicio", activity.getSolicitudServicio());
        activity.startActivityForResult(intent, EmpresasActivity.REQUEST_SELECCIONAR_EMPRESA);
    }

    @Override
    public void onServiciosAdicionales() {
        Intent intent = new Intent(activity, ServiciosAdicionalesActicity.class);
        // getServicioActual() must not be null here, because this method does not check it as
        // onDescripcionServicio does. The previously selected products are sent along with the
        // service's getIdSa() value.
        intent.putExtra("idSa", activity.getServicioActual().getIdSa());
        intent.putExtra("productosSeleccionados", activity.getSolicitudServicio().getServiciosAdicionales());
        activity.startActivityForResult(intent, ServiciosAdicionalesActicity.REQUEST_SELECCIONAR_SERVICIO_CATEORIA);
    }
}
