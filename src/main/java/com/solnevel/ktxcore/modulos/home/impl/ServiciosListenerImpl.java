/*
 * Handles the reply to the active-services request and updates the main activity from it. Each
 * reply first passes a bottom-sheet gate. With en equal to 1, the reply is stored, the
 * neighborhood and city text are filled, the service picker is rebuilt when the city id changes,
 * the picker and form follow the service list, and the place area is drawn or cleared. Any other
 * en value hides these views and clears the stored services and companies responses. The
 * bottom-sheet state and flags such as enGeocerca and idCiudad carry state from one reply to the
 * next.
 */
package com.solnevel.ktxcore.modulos.home.impl;

import android.view.View;

import com.solnevel.ktxcore.data.models.Lugar;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.ServiciosBaseRequest;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.home.RequestServiceHandler;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.servicios.ServicioAdapter;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.util.UtilAnim;
import com.solnevel.ktxcore.util.UtilMap;
import com.zenrenex.widgets.discretescrollview.InfiniteScrollAdapter;
import com.zenrenex.widgets.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ServiciosListenerImpl implements ServiciosBaseRequest.ServiciosListener {
    //Estados del bottom sheet
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;
    /**
     * These must match the state numbering of the activity's bottom-sheet behavior: 3 expanded, 4
     * collapsed, 6 anchor point.
     */
    private static final int STATE_ANCHOR_POINT = 6;

    MainActivity activity;

    public ServiciosListenerImpl(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Exceptions and errors from the request leave the screen as it is.
     */
    @Override
    public void onException() {

    }

    @Override
    public void onResponse(RespuestaServicios respuestaServicios) {
        UtilAnim utilAnim = new UtilAnim();
        // en equal to -1 folds the picker and form away unless the sheet is already collapsed.
        // Processing then continues through the gate below.
        if (respuestaServicios.getEn() == -1) {
            if (activity.getBottomSheetBehavior().getState() != STATE_COLLAPSED) {
                activity.getAppbar().setExpanded(true, true);
                utilAnim.expandOrCollapse(activity.getServiciosPicker(), "collapse");
                activity.getLlFormulario().setVisibility(View.GONE);
                activity.getFormView().hide();
            }
        }
        // The reply is applied only with the sheet collapsed, or at the anchor point when the
        // previously stored response has a place. In any other state it is dropped here, before
        // the progress dialog is hidden.
        if (activity.getBottomSheetBehavior().getState() != STATE_COLLAPSED) {
            if (activity.getBottomSheetBehavior().getState() != STATE_ANCHOR_POINT) return;
            if (activity.getRespuestaServicios() == null) return;
            if (activity.getRespuestaServicios().getL() == null) return;
        }

        activity.ocultarProgressDialog();
        UtilRequestMainActivity utilRequestMainActivity = new UtilRequestMainActivity();
        UtilMainActivity utilMainActivity = new UtilMainActivity();
        final RequestServiceHandler requestServiceHandler = new RequestServiceHandler();
        UtilMap utilMap = new UtilMap();
        if (respuestaServicios.getEn() == 1) {
            activity.getBottomSheet().setVisibility(View.VISIBLE);
            activity.setRespuestaServicios(respuestaServicios);
            utilMainActivity.comprobarRol(activity, respuestaServicios.getrC());
            activity.getCardDetalle().setVisibility(View.VISIBLE);

            if (activity.getBottomSheetBehavior().getState() == STATE_EXPANDED) {
                activity.getBottomSheetBehavior().setState(STATE_COLLAPSED);
            }

            if (respuestaServicios.getnB() != null) {
                activity.getTvCallePrincipal().setVisibility(View.VISIBLE);
                if (activity.getSolicitudServicio() != null) {
                    // Requests marked realizadoDesde 2 or 3 keep their neighborhood. For other
                    // values, or with no request, the text becomes the name plus a period, so "A"
                    // becomes "A.".
                    if (activity.getSolicitudServicio().getRealizadoDesde() != 2 && activity.getSolicitudServicio().getRealizadoDesde() != 3) {
                        activity.getTvBarrioCiudad().setText(respuestaServicios.getnB() + ".");
                        activity.setBarrio(respuestaServicios.getnB());
                        activity.getFormView().setBarrio(activity.getBarrio());
                    }
                } else {
                    activity.getTvBarrioCiudad().setText(respuestaServicios.getnB() + ".");
                    activity.setBarrio(respuestaServicios.getnB());
                    activity.getFormView().setBarrio(activity.getBarrio());
                }
            }

            if (respuestaServicios.getnC() != null) {
                int newIdCiudad = respuestaServicios.getIdC();
                // The picker is rebuilt only for a positive id that differs from the stored one.
                // Repeated replies in the same city keep the current adapter.
                if (newIdCiudad > 0) {
                    //consultar si esta dentro de una ciudad diferente
                    if (newIdCiudad != activity.getIdCiudad()) {
                        utilRequestMainActivity.verificarNotificacion(activity, newIdCiudad);
                        utilRequestMainActivity.cargarFormasDePago(activity, newIdCiudad);
                        activity.getServiciosPicker().setSlideOnFling(true);
                        // A null service list is replaced by an empty one, so the adapter always
                        // gets a list.
                        ServicioAdapter adapter = new ServicioAdapter(respuestaServicios.getS() != null ? respuestaServicios.getS() : new ArrayList<RespuestaServicios.Servicio>(), activity.getApplicationContext(), new ServicioAdapter.OnClickItem() {
                            @Override
                            public void onClick(RespuestaServicios.Servicio servicio) {
                                // Tapping a service steps the sheet from collapsed to anchor
                                // point, from anchor point to expanded, and from expanded back to
                                // collapsed. It also folds the app bar.
                                if (activity.getBottomSheetBehavior().getState() == STATE_COLLAPSED)
                                    activity.getBottomSheetBehavior().setState(STATE_ANCHOR_POINT);
                                else if (activity.getBottomSheetBehavior().getState() == STATE_ANCHOR_POINT)
                                    activity.getBottomSheetBehavior().setState(STATE_EXPANDED);
                                else if (activity.getBottomSheetBehavior().getState() == STATE_EXPANDED)
                                    activity.getBottomSheetBehavior().setState(STATE_COLLAPSED);
                                activity.getAppbar().setExpanded(false);
                            }
                        });
                        activity.setServicioAdapter(adapter);
                        if (respuestaServicios.getS() != null && respuestaServicios.getS().size() > 0) {
                            activity.getBottomSheet().setVisibility(View.VISIBLE);
                            // The first service is loaded as the current one only when the list
                            // has items. An empty list hides the sheet instead.
                            requestServiceHandler.cargarServicio(activity, respuestaServicios.getS().get(0));
                        } else activity.getBottomSheet().setVisibility(View.GONE);
                        // InfiniteScrollAdapter wraps the adapter so the picker scrolls in a loop.
                        // The item-change and scroll listeners are added on each rebuild, and the
                        // scale transformer shrinks side items down to half size.
                        activity.setServiciosAdapter(InfiniteScrollAdapter.wrap(adapter));
                        activity.getServiciosPicker().setAdapter(activity.getServiciosAdapter());
                        activity.getServiciosPicker().addOnItemChangedListener(new DiscreteScrollViewImpl(activity));
                        activity.getServiciosPicker().addScrollStateChangeListener(new DiscreteScrollViewImpl(activity));
                        activity.getServiciosPicker().setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.5f).build());
                    }
                }
                // The id is stored even when it is zero or negative, so the next positive id
                // always counts as a city change.
                activity.setIdCiudad(newIdCiudad);

                if (activity.getSolicitudServicio() != null) {
                    if (activity.getSolicitudServicio().getRealizadoDesde() != 2 && activity.getSolicitudServicio().getRealizadoDesde() != 3) {
                        // The text reads "neighborhood, city.": nB "A" and nC "B" give "A, B.". A
                        // null or blank neighborhood gives just "B.". Requests from sources 2 and
                        // 3 keep their current text.
                        if (respuestaServicios.getnB() != null && !respuestaServicios.getnB().trim().equals("")) {
                            activity.getTvBarrioCiudad().setText(respuestaServicios.getnB() + ", " + respuestaServicios.getnC() + ".");
                        } else activity.getTvBarrioCiudad().setText(respuestaServicios.getnC() + ".");
                    }
                } else {
                    if (respuestaServicios.getnB() != null && !respuestaServicios.getnB().trim().equals("")) {
                        activity.getTvBarrioCiudad().setText(respuestaServicios.getnB() + ", " + respuestaServicios.getnC() + ".");
                    } else activity.getTvBarrioCiudad().setText(respuestaServicios.getnC() + ".");
                }
            }

            // An empty or null list hides the sheet and folds the picker and form if they are
            // shown. A non-empty list unfolds them only when they are folded and the user is not
            // in an enabled place.
            if (respuestaServicios.getS() != null) {
                if (respuestaServicios.getS().size() == 0) {
                    activity.getBottomSheet().setVisibility(View.GONE);
                    if (activity.getServiciosPicker().getVisibility() == View.VISIBLE) {
                        utilAnim.expandOrCollapse(activity.getServiciosPicker(), "collapse");
                        activity.getLlFormulario().setVisibility(View.GONE);
                        activity.getFormView().hide();
                    }
                } else {
                    if (activity.getServiciosPicker().getVisibility() == View.GONE && !activity.isEnLugarHabilitado()) {
                        utilAnim.expandOrCollapse(activity.getServiciosPicker(), "expand");
                        activity.getLlFormulario().setVisibility(View.VISIBLE);
                        activity.getFormView().show();
                    }
                }
                activity.setListaServiciosDisponibles(respuestaServicios.getS());
            } else {
                activity.getBottomSheet().setVisibility(View.GONE);
                if (activity.getServiciosPicker().getVisibility() == View.VISIBLE) {
                    utilAnim.expandOrCollapse(activity.getServiciosPicker(), "collapse");
                    activity.getLlFormulario().setVisibility(View.GONE);
                    activity.getFormView().hide();
                }
            }
            utilMainActivity.verificarEtiquetas(activity, respuestaServicios.getCnf());

            // Place handling runs once per entry, because enGeocerca blocks redrawing while later
            // replies still report a place. The else branch resets the flag when a reply has no
            // place or when places are turned off in preferences.
            if (respuestaServicios.getL() != null && activity.getPreferencia().isMostrarLugares()) {
                if (!activity.isEnGeocerca()) {
                    utilRequestMainActivity.cargarLugares(activity, respuestaServicios.getL().getlP());
                    activity.setEnGeocerca(true);

                    Lugar lugar = respuestaServicios.getL();

                    //Se muestra menu de Lugares
                    activity.getTvDetalleLugar().setText(lugar.getDescripcion());
                    activity.getTvDescripcionLugar().setText(lugar.getDescripcion());
                    activity.getTvTituloLugar().setText(lugar.getDetalle());
                    ExpandableLayout expandableLayout = activity.getLlVerLugares();
                    // The places menu toggles between expanded and collapsed rather than always
                    // opening.
                    if (expandableLayout.isExpanded()) {
                        expandableLayout.setExpanded(false);
                    } else {
                        expandableLayout.setExpanded(true);
                    }
                    activity.getFormView().getLlLugares().setVisibility(View.VISIBLE);

                    // Both the osmdroid and the Google overlays are cleared first. The area is
                    // then drawn only on the map that the preference selects.
                    utilMap.limpiarMapa(activity.getMapView());
                    utilMap.limpiarMapaGoogle();
                    //Se grafica el Area de los Lugares
                    if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        utilMap.graficarLugarGoogle(lugar.getLimite(), lugar.getlP(), activity.getGoogleMap(), lugar.getColor(), activity.getApplicationContext());
                    } else {
                        utilMap.graficarLugar(lugar.getLimite(), lugar.getlP(), activity.getMapView(), lugar.getColor(), activity.getApplicationContext());
                    }
                    activity.setEnLugarHabilitado(true);
                    activity.setLugar(lugar);
                }
            } else {
                // Leaving a place resets the place state and views, so the next reply that has a
                // place draws it again.
                activity.setEnGeocerca(false);
                activity.setEnLugarHabilitado(false);
                activity.setLugar(null);
                activity.setDireccionsLugar(new ArrayList<>());

                activity.getLlDetalleLugar().setVisibility(View.GONE);
                activity.getToolbar().setVisibility(View.VISIBLE);
                activity.getFormView().getLlLugares().setExpanded(false);
                activity.getLlVerLugares().setExpanded(false);
                utilMap.limpiarMapa(activity.getMapView());
                utilMap.limpiarMapaGoogle();
                activity.getMapView().invalidate();
            }
        } else {
            // Any en other than 1, for example -1 or 0, shows the server message M in place of the
            // location text. It also clears the stored responses, which closes the anchor-point
            // path of the gate above.
            utilMainActivity.ocultarView(activity);
            activity.getBottomSheet().setVisibility(View.GONE);
            activity.getTvBarrioCiudad().setText(respuestaServicios.getM());
            activity.getTvCallePrincipal().setVisibility(View.GONE);
            if (activity.getServiciosPicker().getVisibility() == View.VISIBLE) {
                utilAnim.expandOrCollapse(activity.getServiciosPicker(), "collapse");
                activity.getLlFormulario().setVisibility(View.GONE);
                activity.getFormView().hide();
            }
            activity.setRespuestaServicios(null);
            activity.setRespuestaEmpresas(null);
        }

    }


    @Override
    public void onError(String error) {

    }
}
