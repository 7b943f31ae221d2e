/*
 * Sets up the home screen's request form for a chosen service, then turns that form into a service
 * request and opens the matching tracking map screen. cargarServicio reads the service's type,
 * state, bidding and tip settings and writes them into the activity's shared SolicitudServicio and
 * form view. It then asks the presenter for companies near the current map center. solicitarTaxi
 * later reads the same request object, adds addresses, user data, coordinates, destination and
 * bidding configuration, and starts MapaTaxiActivity, MapaCompraActivityImp or
 * MapaEncomiendaActivityImp for a result. It needs cargarServicio to have set the current service
 * first, and takes map center and zoom from Google Maps or osmdroid depending on the stored
 * map-source preference.
 */
package com.solnevel.ktxcore.modulos.home;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.ConfiguracionSolictud;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.Propina;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.data.peticiones.FavoritosRequest;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMapMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_compra.MapaCompraActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaEncomiendaActivityImp;
import com.solnevel.ktxcore.modulos.servicios.solicitud_taxi.MapaTaxiActivity;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;

import org.osmdroid.api.IGeoPoint;

/**
 * Has no fields of its own: all state it reads or writes lives on the MainActivity passed in, and
 * each call makes its own helper objects.
 */
public class RequestServiceHandler {

    public void cargarServicio(final MainActivity activity, RespuestaServicios.Servicio servicio) {
        // The previous service's destination is cleared from the map and from state, and its panel
        // closed, only when that previous service's type was not 1. Switching away from a type 1
        // service keeps the destination already drawn.
        if (activity.getServicioActual() != null) {
            if (activity.getServicioActual().getT() != 1) {
                UtilMapMainActivity utilMapMainActivity = new UtilMapMainActivity();
                utilMapMainActivity.limpiarDestinoMapa(activity);
                utilMapMainActivity.limpiarDestino(activity);
                activity.getFormView().cerrarDestino();
            }
        }
        // The new service must be stored before the rest of the method runs, because the form's
        // service type is later read back through getServicioActual().
        activity.setServicioActual(servicio);
        boolean mostrar = true;

        UtilRequestMainActivity utilRequestMainActivity = new UtilRequestMainActivity();

        // The request type starts as the service's type here; solicitarTaxi later overwrites it
        // with 0, 1 or 2 depending on the screen that sends the request.
        activity.getSolicitudServicio().setTipo(servicio.getT());

        activity.setTitle(servicio.getnS());
        final int room = servicio.getRoom();
        activity.getSolicitudServicio().setIdCaracteristicaServicio(servicio.getIdC());
        activity.getSolicitudServicio().setRoom(room);
        activity.getSolicitudServicio().setIdSa(servicio.getIdSa());
        final int tipo = servicio.getT();
        final int estado = servicio.getE();
        SesionManager sManager = new SesionManager(activity.getApplicationContext());
        final DatosCliente.Usuario user = sManager.getUser();

        // The service's pujaEd value goes to the form as its algorithm. Only a puja value of 2
        // lets the user pick a driver in the form; every other value turns that choice off.
        activity.getFormView().setAlgoritmo(servicio.getPujaEd());
        if (servicio.getPuja() == 2) {
            activity.getFormView().setSeleccionarConductor(true);
        } else {
            activity.getFormView().setSeleccionarConductor(false);
        }

        activity.getFormView().setDescripcionServicio(servicio.getM());

        // Maps type and state to a form layout. Active services (estado 1) of types 1 to 3 get
        // layout 0, type 4 gets 1, type 5 gets 2, and type 6 gets 3 and also loads the agenda for
        // the service's idSa. Any of types 1 to 6 with another state gets layout -1 and shows the
        // service message as the "coming soon" text. Unknown types get -2 with the message as
        // default text. Example: tipo 5 with estado 0 gives setTipoForm(-1).
        switch (tipo) {
            case 1:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(0);
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                break;
            case 2:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(0);
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                break;
            case 3:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(0);
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                break;
            case 4:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(1);
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                // Type 4 is the only case that hides the destination container, whatever its
                // state.
                mostrar = false;
                break;
            case 5:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(2);
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                break;
            case 6:
                if (estado == 1) {
                    activity.getFormView().setTipoForm(3);
                    utilRequestMainActivity.cargarAgenda(activity, servicio.getIdSa());
                } else {
                    activity.getFormView().setTipoForm(-1);
                    activity.getFormView().setMensajeProximamente(servicio.getM());
                }
                break;
            default:
                activity.getFormView().setMensajeDefault(servicio.getM());
                activity.getFormView().setTipoForm(-2);
                break;
        }

        // The destination container is shown only when the activity allows destinations and the
        // service is not type 4.
        if (activity.isMostrarDestino() && mostrar) {
            activity.getContDestino().setVisibility(View.VISIBLE);
        } else {
            activity.getContDestino().setVisibility(View.GONE);
        }

        activity.getFormView().setTipoServicio(activity.getServicioActual().gettS());
        // The payment method selector appears only for types 1 and 2, and only when the stored
        // preference asks for it; every other type hides it.
        if (tipo == 1 || tipo == 2)
            if (sManager.getPreferencia().isMostrarFormaPago())
                activity.getFormView().showFormaPago();
            else
                activity.getFormView().hideFormaPago();
        else
            activity.getFormView().hideFormaPago();

        // With no services response or no logged-in user, both the tip setup and the company
        // refresh are skipped. The tip panel then keeps the state the previous service left.
        if (activity.getRespuestaServicios() != null && user != null) {
            //cargaremos los preferencias de la propina, si es q existen :3
            if (servicio.getPropina() != null) {
                Propina propina = servicio.getPropina();
                // The tip panel is filled and shown only when the service has a Propina marked
                // active, using its default value, increment, minimum and currency; otherwise it
                // is hidden.
                if (propina.isPropinaActiva()) {
                    activity.getFormView().setPropina(propina.getValorPorDefecto(),
                            propina.getValorIncremento(), propina.getValorMinimo(),
                            propina.getMoneda());
                    activity.getFormView().showPropina();
                } else {
                    activity.getFormView().hidePropina();
                }
            } else {
                activity.getFormView().hidePropina();
            }

            //Actualizamos las empresas con el servicio seleccionado
            int zoom;
            Position puntero;
            // Center and zoom start from the osmdroid map and are replaced when the preference
            // selects Google Maps. There the float camera zoom is cut to an int, for example 15.7
            // becomes 15.
            zoom = activity.getMapView().getZoomLevel();
            puntero = new Position(activity.getMapView().getMapCenter().getLatitude(), activity.getMapView().getMapCenter().getLongitude());

            // fuente de mapa 2: Google Maps
            if (sManager.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                zoom = (int) activity.getGoogleMap().getCameraPosition().zoom;
                puntero = new Position(activity.getGoogleMap().getCameraPosition().target.latitude,
                        activity.getGoogleMap().getCameraPosition().target.longitude);
            }
            // Requests the companies for this service using map center, zoom, user id, the
            // service's characteristic id, the response's idC and rC, and the service room.
            // Results arrive on the activity's companies listener.
            activity.getServiciosPresenter().obtenerEmpresas(puntero.getLt(), puntero.getLg(), zoom, user.getId(),
                    servicio.getIdC(), activity.getRespuestaServicios().getIdC(),
                    activity.getRespuestaServicios().getrC(), servicio.getRoom(), activity.getEmpresasListener());
        }

    }

    /**
     * Método que valida los datos para generar una nueva solicitud.
     */
    public void solicitarTaxi(final MainActivity activity, int tipo) {
        // Both guards return without a message: no list of available services, or no current
        // service, means cargarServicio has not configured the form yet.
        if (activity.getListaServiciosDisponibles() == null) {
            return;
        }
        if (activity.getServicioActual() == null) {
            return;
        }

        final int room = activity.getServicioActual().getRoom();


        // A payment method id of 0 means none was chosen; this blocks the request only when the
        // preference makes a payment method mandatory.
        if (activity.getSolicitudServicio().getIdCaracteristicaFormaPago() == 0 && activity.getPreferencia().isFormaPagoObligatorio()) {
            activity.mensaje("Por favor seleccione una forma de pago.");
            return;
        }

        // Copies service identifiers and the form's address, vehicle and tip again, so edits made
        // since cargarServicio are included in the request.
        activity.getSolicitudServicio().setIdCaracteristicaServicio(activity.getServicioActual().getIdC());
        activity.getSolicitudServicio().setNombreServicio(activity.getServicioActual().getnS());
        activity.getSolicitudServicio().setRoom(room);
        activity.getSolicitudServicio().setIdSa(activity.getServicioActual().getIdSa());
        activity.getSolicitudServicio().setCallePrincipal(activity.getFormView().getCallePrincipal());
        activity.getSolicitudServicio().setCalleSecundaria(activity.getFormView().getCalleSecundaria());
        activity.getSolicitudServicio().setBarrio(activity.getFormView().getBarrio());
        activity.getSolicitudServicio().setReferencia(activity.getFormView().getReferencia());
        activity.getSolicitudServicio().setIdVehiculoSeleccionado(activity.getFormView().getIdVehiculo());
        activity.getSolicitudServicio().setPropina(activity.getFormView().getPropina());


        // The configuration name is always "1". When pujaEd is 2, the value is 2 if the user chose
        // to pick a driver and 1 if not. When pujaEd is 1 or 3, the value is the service's puja.
        // Any other pujaEd leaves name and value unset, but the object is still attached.
        ConfiguracionSolictud configuracionSolictud = new ConfiguracionSolictud();
        if (activity.getServicioActual().getPujaEd() == 2) {
            if (activity.getFormView().isSeleccionarConductor()) {
                configuracionSolictud.setNombre("1");
                configuracionSolictud.setValor(2);
            } else {
                configuracionSolictud.setNombre("1");
                configuracionSolictud.setValor(1);
            }

        } else if (activity.getServicioActual().getPujaEd() == 1
                || activity.getServicioActual().getPujaEd() == 3) {
            configuracionSolictud.setNombre("1");
            configuracionSolictud.setValor(activity.getServicioActual().getPuja());
        }
        activity.getSolicitudServicio().setConfiguracionSolictud(configuracionSolictud);

        // An origin of 0 counts as unset and becomes 1. After that, the city id comes from the
        // activity for every origin except 2 and 3, which keep the city already on the request.
        if (activity.getSolicitudServicio().getRealizadoDesde() == 0) {
            activity.getSolicitudServicio().setRealizadoDesde(1);
        }

        if (activity.getSolicitudServicio().getRealizadoDesde() != 2 && activity.getSolicitudServicio().getRealizadoDesde() != 3) {
            activity.getSolicitudServicio().setIdCiudad(activity.getIdCiudad());
        }

        /** En Lugar habilitado **/
        if (activity.isEnLugarHabilitado()) {
            // Being in an enabled place forces origin 7 after the city is set, so the favorite and
            // history lookups below do not run for it.
            activity.getSolicitudServicio().setRealizadoDesde(7);
        }

        // The activity's own resolved address is the baseline. dirSis joins neighborhood, main
        // street and secondary street with "$$_".
        String bar_fav = activity.getBarrio();
        String calp_fav = activity.getCallePrincipal();
        String cals_fav = activity.getCalleSecundaria();

        String dirSis = activity.getBarrio() + "$$_" + activity.getCallePrincipal() + "$$_" + activity.getCalleSecundaria();

        // Origin 2 compares against the stored favorite with the request's favorite id, and origin
        // 3 against the selected history item. If either lookup gives null, the activity's address
        // stays as the baseline.
        if (activity.getSolicitudServicio().getRealizadoDesde() == 2) {
            ItemFavorito favorito = ItemFavorito.get(activity.getSolicitudServicio().getIdFavorito());
            if (favorito != null) {
                bar_fav = favorito.getBarrioCliente();
                calp_fav = favorito.getCallePrincipal();
                cals_fav = favorito.getCalleSecundaria();
                dirSis = favorito.getBarrioCliente() + "$$_" + favorito.getCallePrincipal() + "$$_" + favorito.getCalleSecundaria();
            }
        } else if (activity.getSolicitudServicio().getRealizadoDesde() == 3) {
            ItemHistorialSolicitud item = activity.getItemHistorialSolicitud();
            if (item != null) {
                bar_fav = item.getBarrioCliente();
                calp_fav = item.getCallePrincipal();
                cals_fav = item.getCalleSecundaria();
                dirSis = item.getBarrioCliente() + "$$_" + item.getCallePrincipal() + "$$_" + item.getCalleSecundaria();
            }
        }

        // dirSisB holds one digit per field, in the order neighborhood, main street, secondary
        // street. Each digit is 0 when the form value equals the baseline and 1 when it differs.
        // Example: same neighborhood, edited main street, same secondary street gives "010".
        String dirSisB = "";
        if (activity.getSolicitudServicio().getBarrio().equals(bar_fav)) {
            dirSisB = dirSisB + "" + 0;
        } else {
            dirSisB = dirSisB + "" + 1;
        }

        if (activity.getSolicitudServicio().getCallePrincipal().equals(calp_fav)) {
            dirSisB = dirSisB + "" + 0;
        } else {
            dirSisB = dirSisB + "" + 1;
        }

        if (activity.getSolicitudServicio().getCalleSecundaria().equals(cals_fav)) {
            dirSisB = dirSisB + "" + 0;
        } else {
            dirSisB = dirSisB + "" + 1;
        }

        activity.getSolicitudServicio().setDirSisB(dirSisB);
        activity.getSolicitudServicio().setDirSis(dirSis);

        // Client id, full name (first and last names joined by a space) and phone come from the
        // session user.
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        Preferencia preferencia = sesionManager.getPreferencia();
        final DatosCliente.Usuario user = sesionManager.getUser();
        activity.getSolicitudServicio().setIdCliente(user.getId());
        activity.getSolicitudServicio().setNombreUsuario(user.getNombres() + " " + user.getApellidos());
        activity.getSolicitudServicio().setCelularCliente(user.getCelular());
        // A pickup point of exactly 0,0 counts as not set yet and is replaced by the current
        // center of whichever map source the preference selects.
        if (activity.getSolicitudServicio().getLatitud() == 0 && activity.getSolicitudServicio().getLongitud() == 0) {
            if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                LatLng mc = activity.getGoogleMap().getCameraPosition().target;
                activity.getSolicitudServicio().setLatitud(mc.latitude);
                activity.getSolicitudServicio().setLongitud(mc.longitude);
            } else {
                IGeoPoint mc = activity.getMapView().getMapCenter();
                activity.getSolicitudServicio().setLatitud(mc.getLatitude());
                activity.getSolicitudServicio().setLongitud(mc.getLongitude());
            }
        }

        // The intent defaults to MapaTaxiActivity. A tipo other than 0, 1 or 2 opens that screen
        // without setting the request type or algorithm here.
        Intent intent = new Intent(activity.getApplicationContext(), MapaTaxiActivity.class);
        // For taxis, both the tipoInterfaz extra and the request's algorithm take the
        // configuration value set above; for example, pujaEd 2 with driver choice on gives 2.
        if (tipo == 0) {
            activity.getSolicitudServicio().setTipo(0);
            intent = new Intent(activity.getApplicationContext(), MapaTaxiActivity.class);
            if (activity.getSolicitudServicio().getConfiguracionSolictud() != null)
                intent.putExtra("tipoInterfaz", activity.getSolicitudServicio().getConfiguracionSolictud().getValor());
            if (activity.getSolicitudServicio().getConfiguracionSolictud() != null)
                activity.getSolicitudServicio().setTipoAlgoritmo(activity.getSolicitudServicio().getConfiguracionSolictud().getValor());
        }
        if (tipo == 1) {
            activity.getSolicitudServicio().setTipo(1);
            activity.getSolicitudServicio().setLugarCompra(activity.getFormView().getLugarCompra());
            activity.getSolicitudServicio().setPedido(activity.getFormView().getDetalleCompra());

            intent = new Intent(activity.getApplicationContext(), MapaCompraActivityImp.class);
        }
        // Parcels need a destination main street already on the request; without one a toast is
        // shown and nothing is launched.
        if (tipo == 2) {
            if (activity.getSolicitudServicio().getCallePrincipalDestino() == null) {
                activity.showToast(activity.getString(R.string.msg_ingrese_destino_encomienda));
                return;
            }
            activity.getSolicitudServicio().setNombreDestinatarioEncomienda(activity.getFormView().getNombreDestinatario());
            activity.getSolicitudServicio().setCelularDestinatarioEncomienda(activity.getFormView().getCelularDestinatario());
            activity.getSolicitudServicio().setPedido(activity.getFormView().getEncomienda());
            activity.getSolicitudServicio().setTipo(2);

            intent = new Intent(activity.getApplicationContext(), MapaEncomiendaActivityImp.class);
        }
        // A final copy is needed because the favorite-save callbacks below capture the intent.
        final Intent intentMapaRastreo = intent;
        // Purchases and parcels also need a validated phone when a user is present, and a true
        // result from the UtilMainActivity check. Either failure returns before GPS and
        // destination data are added.
        if (tipo == 1 || tipo == 2) {
            if (user != null) {
                if (!user.getIsPhoneValido()) {
                    activity.mostrarDialogoValidarCelular();
                    return;
                }
            }
            if (!new UtilMainActivity().mostrarServicioPedido(activity)) {
                return;
            }
        }

        // The device's last GPS fix is stored apart from the pickup point chosen on the map.
        Location location = new Gps().getLastLocation(activity.getApplicationContext());
        activity.getSolicitudServicio().setLatitudGps(location.getLatitude());
        activity.getSolicitudServicio().setLongitudGps(location.getLongitude());

        activity.getSolicitudServicio().setDestino(activity.isDestinoActivo());

        // Destination fields are copied only when the destination is active and the response has
        // cost, distance and estimated time. Otherwise only the destination flag is set. desSis
        // joins the destination's neighborhood and streets with "$$_".
        if (activity.isDestinoActivo() && activity.getResponseApiDestino() != null
                && activity.getResponseApiDestino().getCosto() != null
                && activity.getResponseApiDestino().getDistancia() != null
                && activity.getResponseApiDestino().getTiempoEstimado() != null
                ) {
            activity.getSolicitudServicio().setCostoDestino(activity.getResponseApiDestino().getCosto().getValor());

            activity.getSolicitudServicio().setDistanciaDestino(activity.getResponseApiDestino().getDistancia().getValor());
            activity.getSolicitudServicio().setTiempoDestino(activity.getResponseApiDestino().getTiempoEstimado().getValor());
            activity.getSolicitudServicio().setBarrioDestino(activity.getResponseApiDestino().getBarrioDestino());
            activity.getSolicitudServicio().setCallePrincipalDestino(activity.getResponseApiDestino().getCallePrincipalDestino());
            activity.getSolicitudServicio().setCalleSecundariaDestino(activity.getResponseApiDestino().getCalleSecundariaDestino());
            activity.getSolicitudServicio().setLatitudDestino(activity.getResponseApiDestino().getLatitudDestino());
            activity.getSolicitudServicio().setLongitudDestino(activity.getResponseApiDestino().getLongitudDestino());
            String dir_dest = activity.getResponseApiDestino().getBarrioDestino() + "$$_" + activity.getResponseApiDestino().getCallePrincipalDestino() + "$$_" + activity.getResponseApiDestino().getCalleSecundariaDestino();
            activity.getSolicitudServicio().setDesSis(dir_dest);
        }

        // With the form's favorite switch on, the favorite is sent to the server first and the
        // request is launched from the callback. The error, exception and success paths each
        // launch it, so a failed save does not stop the request. An invalid favorite form returns
        // without launching.
        if (activity.getFormView().isEstado_favorito()) {
            if (!activity.getFormView().validarFavorito()) {
                return;
            }

            // The favorite takes the form's address and reference, the current map center, the
            // activity's city and the session user's id.
            final ItemFavorito itemFavorito = new ItemFavorito();
            itemFavorito.setAlias(activity.getFormView().getAliasFavorito());
            itemFavorito.setCallePrincipal(activity.getFormView().getCallePrincipal());
            itemFavorito.setCalleSecundaria(activity.getFormView().getCalleSecundaria());
            itemFavorito.setBarrioCliente(activity.getFormView().getBarrio());
            itemFavorito.setReferenciaCliente(activity.getFormView().getReferencia());
            if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                LatLng mc = activity.getGoogleMap().getCameraPosition().target;
                itemFavorito.setLatitud(mc.latitude);
                itemFavorito.setLongitud(mc.longitude);
            } else {
                IGeoPoint mc = activity.getMapView().getMapCenter();
                itemFavorito.setLatitud(mc.getLatitude());
                itemFavorito.setLongitud(mc.getLongitude());
            }
            itemFavorito.setIdCiudad(activity.getIdCiudad());
            itemFavorito.setIdCliente(new SesionManager(activity.getApplicationContext()).getUser().getId());
            activity.mostrarProgressDiealog(activity.getString(R.string.msg_guardando_favorito));
            new FavoritosRequest(activity.getApplicationContext()).agregarFavortio(itemFavorito, new FavoritosRequest.AgregarFavoritoListener() {
                @Override
                public void showRequestError(String s) {
                    activity.ocultarProgressDialog();
                    activity.showToast(s);

                    // Zoom is recorded right before launch, so it matches the map at the moment
                    // the server answers rather than when the request was started.
                    if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        activity.getSolicitudServicio().setConfPunteroZoom((int) activity.getGoogleMap().getCameraPosition().zoom);
                    } else {
                        activity.getSolicitudServicio().setConfPunteroZoom(activity.getMapView().getZoomLevel());
                    }
                    // Each launch sends "nuevaSolicitud" as true and the whole request under
                    // "solicitarcarrera", and the result comes back under REQUEST_SOLICITUD.
                    intentMapaRastreo.putExtra("nuevaSolicitud", true);
                    intentMapaRastreo.putExtra("solicitarcarrera", activity.getSolicitudServicio());
                    activity.startActivityForResult(intentMapaRastreo, BaseActivity.REQUEST_SOLICITUD);
                }

                @Override
                public void onException() {
                    activity.ocultarProgressDialog();
                    activity.showToast(activity.getString(R.string.msg_excepcion_guardar_favorito));

                    if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        activity.getSolicitudServicio().setConfPunteroZoom((int) activity.getGoogleMap().getCameraPosition().zoom);
                    } else {
                        activity.getSolicitudServicio().setConfPunteroZoom(activity.getMapView().getZoomLevel());
                    }
                    intentMapaRastreo.putExtra("nuevaSolicitud", true);
                    intentMapaRastreo.putExtra("solicitarcarrera", activity.getSolicitudServicio());
                    activity.startActivityForResult(intentMapaRastreo, BaseActivity.REQUEST_SOLICITUD);

                }

                @Override
                public void agregarFavoritoSuccess(int idFavorito, String msg) {
                    activity.ocultarProgressDialog();
                    activity.showToast(msg);
                    // Only success saves the favorite locally with the server's id and turns the
                    // form switch off, so the next request does not save it again.
                    itemFavorito.setIdItem(idFavorito);
                    itemFavorito.save();
                    activity.getFormView().setEstado_favorito(false);

                    if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                        activity.getSolicitudServicio().setConfPunteroZoom((int) activity.getGoogleMap().getCameraPosition().zoom);
                    } else {

                        activity.getSolicitudServicio().setConfPunteroZoom(activity.getMapView().getZoomLevel());

                    }
                    intentMapaRastreo.putExtra("nuevaSolicitud", true);
                    intentMapaRastreo.putExtra("solicitarcarrera", activity.getSolicitudServicio());
                    activity.startActivityForResult(intentMapaRastreo, BaseActivity.REQUEST_SOLICITUD);
                }
            });
        } else {
            // Without a favorite to save, zoom is recorded and the map screen is launched at once,
            // with the same extras as the callback paths.
            if (preferencia.getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                activity.getSolicitudServicio().setConfPunteroZoom((int) activity.getGoogleMap().getCameraPosition().zoom);
            } else {

                activity.getSolicitudServicio().setConfPunteroZoom(activity.getMapView().getZoomLevel());
            }
            intentMapaRastreo.putExtra("nuevaSolicitud", true);
            intentMapaRastreo.putExtra("solicitarcarrera", activity.getSolicitudServicio());
            activity.startActivityForResult(intentMapaRastreo, BaseActivity.REQUEST_SOLICITUD);
        }

    }
}
