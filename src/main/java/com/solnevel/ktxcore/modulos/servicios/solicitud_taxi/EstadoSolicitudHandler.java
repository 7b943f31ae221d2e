/*
 * Updates the taxi map screen for a request's state code, posting every view change to the
 * activity's UI thread. State 0 shows the waiting progress view and checks the request's algorithm
 * type. States 4, 5 and 9 hide the progress view, summary card and llPuja and show llNormal; 5 and
 * 9 also show the driver panel and hide the cancel button. Any state from 4 upward hides the
 * banner, and in every state an assigned taxi is handed to the activity's tracking.
 */
package com.solnevel.ktxcore.modulos.servicios.solicitud_taxi;

import android.view.View;

import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.data.models.Taxi;

public class EstadoSolicitudHandler {
    public void onEstadoSolicitud(final int estado, final MapaTaxiActivity activity, final SolicitudServicio solicitudServicio) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (estado) {
                    case 0:
                        activity.getProgressTime().show();
                        // With a null request only the progress view is shown.
                        if (solicitudServicio != null) {
                            activity.comprobarTipoSolicitud(solicitudServicio.getTipoAlgoritmo());
                        }
                        break;
                    case 4:
                        // The time view is shown once: if it is already showing, the pin and show
                        // calls are skipped.
                        if (!activity.getTimeView().isShow()) {
                            if (activity.getPreferencia().isMostrarPinEnTiempoAsignado()) {
                                activity.getTimeView().enablePin(activity.getService().getPin());
                            }
                            activity.getTimeView().show();
                        }

                        if (activity.getProgressTime().isShow()) {
                            activity.getProgressTime().hide();
                        }

                        activity.getCardResumen().setVisibility(View.GONE);
                        activity.findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.llPuja).setVisibility(View.GONE);
                        activity.getRecyclerView().setVisibility(View.GONE);
                        break;
                    case 5:
                        // Unlike state 4, the pin and show calls run only when the time view is
                        // already showing.
                        if (activity.getTimeView().isShow()) {
                            if (activity.getPreferencia().isMostrarPinEnTiempoAsignado()) {
                                activity.getTimeView().enablePin(activity.getService().getPin());
                            }
                            activity.getTimeView().show();
                        }

                        if (activity.getProgressTime().isShow()) {
                            activity.getProgressTime().hide();
                        }
                        activity.getCardResumen().setVisibility(View.GONE);
                        activity.findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.llPuja).setVisibility(View.GONE);
                        activity.getRecyclerView().setVisibility(View.GONE);
                        if (!activity.getDriverView().isShow()) {
                            activity.getDriverView().show();
                        }
                        activity.getBtnCancelarSolicitud().setVisibility(View.GONE);
                        break;
                    case 9:
                        // The toolbar icon is cleared and the driver view marked as boarded only
                        // when there is no request or getAbordadoPor is 2; any other value leaves
                        // the toolbar and chat as they are.
                        if (solicitudServicio == null || solicitudServicio.getAbordadoPor() == 2) {
                            activity.getToolbar().setNavigationIcon(null);
                            activity.getDriverView().setAbordado();
                            activity.getDriverView().hideChat();
                        }
                        if (activity.getTimeView().isShow()) {
                            if (activity.getPreferencia().isMostrarPinEnTiempoAsignado()) {
                                activity.getTimeView().enablePin(activity.getService().getPin());
                            }
                            activity.getTimeView().show();
                        }
                        if (activity.getProgressTime().isShow()) {
                            activity.getProgressTime().hide();
                        }
                        activity.getCardResumen().setVisibility(View.GONE);
                        activity.findViewById(R.id.llNormal).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.llPuja).setVisibility(View.GONE);
                        // State 9 leaves the offers list's visibility as it was, unlike states 4
                        // and 5.
                        if (!activity.getDriverView().isShow()) {
                            activity.getDriverView().show();
                        }
                        activity.getBtnCancelarSolicitud().setVisibility(View.GONE);
                        break;
                }
                // Codes with no case above, such as 6 or 7, still hide the banner here, while 1 to
                // 3 leave it.
                if (estado >= 4) {
                    activity.getCardBanner().setVisibility(View.GONE);
                }

                // Runs for every code, including those that matched no case.
                Taxi taxi = activity.getService().getTaxiAsignado();
                if (taxi != null) {
                    activity.onRastreoTaxi(taxi);
                }

            }
        });
    }
}
