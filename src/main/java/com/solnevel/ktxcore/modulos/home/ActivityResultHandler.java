/*
 * Handles the results that screens started from MainActivity send back, and applies them to that
 * activity's request object (SolicitudServicio), form view, map and text views. onActivityResult
 * is a chain of separate if blocks, not else-if, so every block whose request code (and usually
 * result code) matches will run. The history and favorite branches save the chosen position, then
 * post a one-second delayed task that centers the map, fills the address fields and asks the
 * presenter for services and companies. The dynamic-link branch shares the link and urlConn fields
 * with a worker thread, and then calls back into the activity with the favorite request code so
 * the favorite branch finishes the work.
 */
package com.solnevel.ktxcore.modulos.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.Distancia;
import com.solnevel.ktxcore.data.models.Empresa;
import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.Position;
import com.solnevel.ktxcore.data.models.ResponseCalcularValor;
import com.solnevel.ktxcore.data.models.SolicitudServicio;
import com.solnevel.ktxcore.modulos.administrador.ConfiguracionActivity;
import com.solnevel.ktxcore.modulos.base.BaseActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.FormularioValidarCorreoActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PerfilActivity;
import com.solnevel.ktxcore.modulos.cuenta.perfil.PinClienteActivity;
import com.solnevel.ktxcore.modulos.cuenta.registro.InicioActivity;
import com.solnevel.ktxcore.modulos.destino.MapaDestino;
import com.solnevel.ktxcore.modulos.empresas.EmpresasActivity;
import com.solnevel.ktxcore.modulos.favoritos.FavoritosActivity;
import com.solnevel.ktxcore.modulos.formas_pago.FormaPagoActivity;
import com.solnevel.ktxcore.modulos.historial.HistorialActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilMapMainActivity;
import com.solnevel.ktxcore.modulos.home.util.UtilRequestMainActivity;
import com.solnevel.ktxcore.modulos.servicios.ServiciosAdicionalesActicity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.FormularioEntregaEncomiendaActivity;
import com.solnevel.ktxcore.modulos.servicios.solicitud_encomienda.MapaSeleccionDestino;
import com.solnevel.ktxcore.sdk.Preferencia;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.CustomMarker;
import com.solnevel.ktxcore.util.GoogleMapUtil;
import com.solnevel.ktxcore.util.Gps;
import com.solnevel.ktxcore.util.UtilNavigationView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * Esta clase contiene los metodos para controlar el resultado
 * de una actividad, específicamente se dedica a la clase
 * MainActivity para el desempeño de funciones complejas
 */
public class ActivityResultHandler {

    /**
     * Before the worker thread starts, this holds the "url" extra. The thread then overwrites it
     * step by step with the extracted and decoded piece. It is a field so that the anonymous
     * Runnable can reassign it.
     */
    String link = "";
    /**
     * This holds the connection opened by the worker thread, so that its finally block can reach
     * it and disconnect it.
     */
    URLConnection urlConn = null;

    /**
     * Only the payment branch tests data for null. The other branches that read extras use data
     * directly.
     */
    public void onActivityResult(final MainActivity activity, int requestCode, int resultCode, final Intent data) {
        if (requestCode == ServiciosAdicionalesActicity.REQUEST_SELECCIONAR_SERVICIO_CATEORIA && resultCode == Activity.RESULT_OK) {
            // The raw list and the "cantidades" string are stored on the request exactly as they
            // arrive, without conversion.
            final ArrayList servicios = data.getParcelableArrayListExtra("servicios");
            activity.getSolicitudServicio().setServiciosAdicionales(servicios);
            activity.getSolicitudServicio().setCantiadesProductos(data.getStringExtra("cantidades"));
        }
        if (requestCode == MapaDestino.REQUEST_LOCATION_DESTINO && resultCode == Activity.RESULT_OK) {
            // The response goes to the activity even when it is null. The UI and map updates below
            // run only when it is present.
            ResponseCalcularValor response = (ResponseCalcularValor) data.getSerializableExtra("response");
            activity.setResponseApiDestino(response);
            if (response != null) {


                // This one helper instance is also captured by the close-button listener below, so
                // later clears go through the same object.
                final UtilMapMainActivity utilMainActivity = new UtilMapMainActivity();
                // The previous destination drawing and its state are cleared first, so a new route
                // never stacks on an old one.
                utilMainActivity.limpiarDestinoMapa(activity);
                utilMainActivity.limpiarDestino(activity);
                // The cost is formatted with "%.2f" in the default locale. For example, 3.456 with
                // currency USD becomes "3.46 USD", or "3,46 USD" in a locale that uses a decimal
                // comma. Time and distance are each their value and unit joined by a space.
                activity.getFormView().setDestino(String.format("%.2f", response.getCosto().getValor()) + " " +
                        response.getCosto().getMoneda(), response.getTiempoEstimado().getValor() + " " +
                        response.getTiempoEstimado().getUnidad(), response.getDistancia().getValor() + " " +
                        response.getDistancia().getUnidad(), data.getStringExtra("callePrincipal"), data.getStringExtra("calleSecundaria"), data.getStringExtra("barrio"));

                // The center pin is hidden while a destination route is shown.
                activity.getIvPin().setVisibility(View.GONE);

                ((TextView) activity.findViewById(R.id.tvCallePrincipalDestino)).setText(data.getStringExtra("callePrincipal") + ", " + data.getStringExtra("calleSecundaria"));
                ((TextView) activity.findViewById(R.id.tvBarrioCiudadDestino)).setText(data.getStringExtra("barrio"));

                // The close button is shown only once a destination exists. Its listener clears
                // the destination in the form and in the activity state.
                ImageView ibtnCerrarDestino = (ImageView) activity.findViewById(R.id.ibtnCerrarDestino);
                ibtnCerrarDestino.setVisibility(View.VISIBLE);
                ibtnCerrarDestino.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.getFormView().cerrarDestino();
                        utilMainActivity.limpiarDestino(activity);
                    }
                });
                // Marks the destination as active, so the activity knows the route is on screen.
                activity.setDestinoActivo(true);

                // The detail panel repeats the cost, time and distance shown in the form, using
                // the same formatting.
                activity.getLlDetalleDestino().setVisibility(View.VISIBLE);
                TextView txt_costo = (TextView) activity.getLlDetalleDestino().findViewById(R.id.txt_costo);
                TextView txt_tiempo = (TextView) activity.getLlDetalleDestino().findViewById(R.id.txt_tiempo);
                TextView txt_distancia = (TextView) activity.getLlDetalleDestino().findViewById(R.id.txt_distancia);
                txt_costo.setText(String.format("%.2f", response.getCosto().getValor()) + " " + response.getCosto().getMoneda());
                txt_tiempo.setText(response.getTiempoEstimado().getValor() + " " + response.getTiempoEstimado().getUnidad());
                Distancia distancia = response.getDistancia();
                txt_distancia.setText(distancia.getValor() + " " + response.getDistancia().getUnidad());

                GoogleMapUtil googleMapUtil = new GoogleMapUtil();
                // Turns the route string from getlP into the list of points drawn below.
                List<LatLng> latLngs = googleMapUtil.decodePolyLine(response.getlP());

                // At least two points are needed, because the first point becomes the start marker
                // and the last becomes the end marker. With five points, for example, the markers
                // go at index 0 and index 4, and the line passes through all five. A null list or
                // a single point draws nothing.
                if (latLngs != null && latLngs.size() >= 2) {
                    utilMainActivity.marcadorInicial(activity, latLngs.get(0).latitude, latLngs.get(0).longitude);
                    utilMainActivity.marcadorFinal(activity, latLngs.get(latLngs.size() - 1).latitude, latLngs.get(latLngs.size() - 1).longitude);
                    utilMainActivity.trazado(activity, latLngs);
                }

                // 2 = mapa de Google
                if (activity.getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE) {
                    // With the Google map, the helper clears the favorite markers. With the other
                    // map, the favorite markers are removed from the osmdroid overlays by hand.
                    utilMainActivity.limpiarFavoritosMapaGoogle(activity);
                } else {
                    // Each CustomMarker is removed from the overlays and the map is redrawn. The
                    // list is then emptied and set to null, so later code sees no favorite
                    // markers.
                    if (activity.getListCustomMarker() != null) {
                        for (CustomMarker myCustomMarker : activity.getListCustomMarker()) {
                            activity.getMapView().getOverlays().remove(myCustomMarker);
                            activity.getMapView().invalidate();
                        }
                        activity.getListCustomMarker().clear();
                        activity.setListCustomMarker(null);
                    }
                }
            }
        }
        // This branch runs for request 1088 whatever the result code is.
        if (requestCode == 1088) {

            // The nested ternary checks whichever map view belongs to the configured map source.
            // If that view is GONE the result is "map", otherwise it is "app". For example, a
            // Google source with a hidden Google map gives "map".
            String abrir = new SesionManager(activity.getApplicationContext()).getPreferencia().getFuenteMapa() == Preferencia.MAPA_GOOGLE
                    ? activity.getMapViewGoogle().getVisibility() == View.GONE ? "map" : "app" :
                    activity.getMapView().getVisibility() == View.GONE ? "map" : "app";
            // Only when the map view is hidden is the activity recreated, which rebuilds the map.
            // A visible map is left as it is.
            if (abrir.equals("map")) {
                activity.recreate();
            }
        }
        // Recreates the activity when the admin configuration screen returns OK.
        if (requestCode == ConfiguracionActivity.REQUEST_ADMIN && resultCode == Activity.RESULT_OK) {
            activity.recreate();
        }
        // This branch needs both the specific request code and the specific result code. It
        // dereferences empresa without a check.
        if (requestCode == EmpresasActivity.REQUEST_SELECCIONAR_EMPRESA && resultCode == EmpresasActivity.RESULT_SELECCIONAR_EMPRESA) {
            Empresa empresa = (Empresa) data.getSerializableExtra("empresa");
            // The company id and getN are stored on the request, and getN is also shown in the
            // form.
            activity.getSolicitudServicio().setIdEmpresa(empresa.getId());
            activity.getSolicitudServicio().setNombreEmpresa(empresa.getN());
            activity.formView.setEmpresa(empresa.getN());
        }
        // The payment branch accepts only FormaPagoActivity's own result code, not RESULT_OK.
        if (requestCode == FormaPagoActivity.REQUEST_SELECCIONAR_FORMA_PAGO && resultCode == FormaPagoActivity.RESULT_SELECCIONAR_FORMA_PAGO) {
            // Nothing is applied unless both the returned intent and the current request exist.
            if (data != null && activity.getSolicitudServicio() != null) {
                // A missing extra falls back to a default: saldo 0, tipoPago 0, idPago 1,
                // idCredito -1 and idCaracteristica 0. A missing string extra is stored as null.
                activity.getSolicitudServicio().setSaldo(data.getDoubleExtra("saldo", 0));
                activity.getSolicitudServicio().setTipoPago(data.getIntExtra("tipoPago", 0));
                activity.getSolicitudServicio().setIdPago(data.getIntExtra("idPago", 1));
                activity.getSolicitudServicio().setIdCredito(data.getIntExtra("idCredito", -1));
                activity.getSolicitudServicio().setIdCaracteristicaFormaPago(data.getIntExtra("idCaracteristica", 0));
                activity.getSolicitudServicio().setNombreFormaPago(data.getStringExtra("nombreFormaPago"));
                activity.getSolicitudServicio().setCardReference(data.getStringExtra("cardReference"));
                activity.getSolicitudServicio().setCon(data.getStringExtra("con"));
                activity.getSolicitudServicio().setNotaVoucher(data.getStringExtra("nota"));
                activity.getSolicitudServicio().setOrigenVoucher(data.getStringExtra("origen"));
                activity.getSolicitudServicio().setDestinoVoucher(data.getStringExtra("destino"));
                activity.getSolicitudServicio().setOpcional(data.getStringExtra("opcional"));

                // isNota falls back to 0 when the extra is absent.
                activity.getSolicitudServicio().setIsNota(data.getIntExtra("isNota", 0));

                // The form shows the same payment name that was just stored on the request.
                activity.getFormView().setFormaPago(data.getStringExtra("nombreFormaPago"));
            }
        }
        if (requestCode == HistorialActivity.REQUEST_HISTORIAL && resultCode == Activity.RESULT_OK) {
            activity.setShowFromHistorialOFavorito(true);
            // The selected history item arrives as a Parcelable under "solicitud" and is kept on
            // the activity.
            final ItemHistorialSolicitud itemHistorialSolicitud = (ItemHistorialSolicitud) data.getParcelableExtra("solicitud");
            activity.setItemHistorialSolicitud(itemHistorialSolicitud);
            // This point is used both for the saved position and, inside the delayed task, for
            // centering the map and querying services.
            final IGeoPoint latLng = new GeoPoint(itemHistorialSolicitud.getLatitud(), itemHistorialSolicitud.getLongitud());

            // Persistir la posicion seleccionada
            new SesionManager(activity.getApplicationContext()).saveLastPostion(new Position(latLng.getLatitude(), latLng.getLongitude()));

            //Para darle tiempo al mapa solo para que se cargue, caso contrario el marcador se pone por defecto en el centro.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A Handler created with no arguments posts to the looper of the calling
                    // thread. This task therefore runs on that same thread, 1000 ms later.
                    activity.centrarMapa(latLng);
                    activity.ocultarTeclado();
                    //Para verificar si ya se encuentran cargados los servicios

                    if (activity.getListaServiciosDisponibles() != null) {
                        // If services are loaded, the form loses focus, the app bar collapses and
                        // the scroll view moves to the bottom. If the list is null or empty, the
                        // user gets a "loading services" toast instead.
                        if (activity.getListaServiciosDisponibles().size() > 0) {
                            activity.getFormView().removeFocus();
                            activity.getAppbar().setExpanded(false);
                            activity.getNestedScrollview().fullScroll(View.FOCUS_DOWN);
                        } else {
                            activity.showToast(activity.getString(R.string.msg_cargando_servicios));
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.msg_cargando_servicios));
                    }

                    // The address is copied to three places: the activity fields, the form and the
                    // header text views.
                    activity.setBarrio(itemHistorialSolicitud.getBarrioCliente());
                    activity.setCallePrincipal(itemHistorialSolicitud.getCallePrincipal());
                    activity.setCalleSecundaria(itemHistorialSolicitud.getCalleSecundaria());

                    activity.getFormView().setBarrio(itemHistorialSolicitud.getBarrioCliente());
                    activity.getFormView().setCallePrincipal(itemHistorialSolicitud.getCallePrincipal());
                    activity.getFormView().setCalleSecundaria(itemHistorialSolicitud.getCalleSecundaria());
                    activity.getFormView().setReferencia(itemHistorialSolicitud.getReferenciaCliente());

                    // The streets are joined with " y ", and the neighborhood gets a final period.
                    // For example, "Av. A" and "B" become "Av. A y B", and "Centro" becomes
                    // "Centro.".
                    activity.getTvCallePrincipal().setText(itemHistorialSolicitud.getCallePrincipal() + " y " + itemHistorialSolicitud.getCalleSecundaria());
                    activity.getTvBarrioCiudad().setText(itemHistorialSolicitud.getBarrioCliente() + ".");

                    // The coordinates, origin marker, history id and city are written only when a
                    // request object exists.
                    if (activity.getSolicitudServicio() != null) {
                        activity.getSolicitudServicio().setLatitud(itemHistorialSolicitud.getLatitud());
                        activity.getSolicitudServicio().setLongitud(itemHistorialSolicitud.getLongitud());
                        // 3 = solicitud desde el historial
                        activity.getSolicitudServicio().setRealizadoDesde(3);
                        activity.getSolicitudServicio().setIdHistorial(itemHistorialSolicitud.getIdSolicitud());
                        // A city id of 0 means the item has none, so the activity's city is used.
                        // For example, an item city of 0 with an activity city of 5 stores 5.
                        activity.getSolicitudServicio().setIdCiudad(itemHistorialSolicitud.getIdCiudad() == 0 ? activity.getIdCiudad() : itemHistorialSolicitud.getIdCiudad());
                    }

                    // Declared here because both the services call and the companies call below
                    // need the user.
                    SesionManager sesionManager = new SesionManager(activity.getApplicationContext());

                    //Obtener ultima posicion gps
                    Location location = new Gps().getLastLocation(activity.getApplicationContext());
                    // Sends the chosen point, the device's last GPS location and the user id. The
                    // answer comes back through the activity's services listener.
                    activity.getServiciosPresenter().obtenerServiciosActivos(latLng.getLatitude(), latLng.getLongitude(), location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), activity.getServiciosListener());

                    // Companies are requested only when an earlier services response and a current
                    // service already exist.
                    if (activity.getRespuestaServicios() != null) {
                        // The zoom level is read from the osmdroid map view, whichever map source
                        // is configured.
                        int zoom = activity.getMapView().getZoomLevel();
                        DatosCliente.Usuario user = sesionManager.getUser();
                        //Obtener la informacion de las empresas
                        if (activity.getServicioActual() != null) {
                            // This passes the item's own city id, without the fallback to the
                            // activity city used when filling the request.
                            activity.getServiciosPresenter().obtenerEmpresas(latLng.getLatitude(), latLng.getLongitude(), zoom, user.getId(),
                                    activity.getServicioActual().getIdC(), itemHistorialSolicitud.getIdCiudad()
                                    , activity.getRespuestaServicios().getrC(), activity.getServicioActual().getRoom(),
                                    activity.getEmpresasListener());
                        }
                    }

                }
            }, 1000);
        }
        // The thread is built here but started only on RESULT_OK. On any other result, only the
        // progress dialog is hidden.
        if (requestCode == MainActivity.GET_DYNAMIC_LINK) {
            // The network work runs off the main thread. Every UI change is posted back with
            // runOnUiThread.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Open a URL Connection.
                        urlConn = connectURL(link);

                        // Reading the headers forces the request to be sent, so getURL below
                        // returns the address after any redirects that were followed.
                        urlConn.getHeaderFields();
                        // Takes the third '?'-separated piece of the URL read back from the
                        // connection. For "a?b?c&d" the split gives [a, b, c&d] and keeps "c&d".
                        // With fewer than two '?' this throws, and the catch below hides the dialog
                        // and tells the user.
                        link = urlConn.getURL().toString().split("\\?")[2];
                        // The piece is URL-decoded twice, and after the second decode only the
                        // text before the first "&" is kept. For example,
                        // "%257B%2522a%2522%253A1%257D&x" becomes "%7B%22a%22%3A1%7D&x", then
                        // "{"a":1}&x", then "{"a":1}". Each decode also turns "+" into a space.
                        link = URLDecoder.decode(link, "UTF-8");
                        link = URLDecoder.decode(link, "UTF-8").split("&")[0];
                        // The remaining text is parsed as JSON into an ItemFavorito. Malformed
                        // JSON throws, and the catch below handles it.
                        final ItemFavorito favorito = new Gson().fromJson(link, ItemFavorito.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Codigo que se ejecuta en el ui thread
                                // se llama al intent para que vuelva a ejecutar todo el flujo
                                Intent intentFavorito = activity.getIntent();
                                // The favorite is put under "solicitud", the same key the favorite
                                // branch reads.
                                intentFavorito.putExtra("solicitud", favorito);
                                // Calling back into the activity with REQUEST_FAVORITO and
                                // RESULT_OK runs the favorite branch. That branch also hides the
                                // progress dialog shown before this thread started.
                                activity.onActivityResult(FavoritosActivity.REQUEST_FAVORITO, Activity.RESULT_OK, intentFavorito);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure in opening, splitting, decoding or parsing ends here.
                        e.printStackTrace();
                        // On failure, the dialog is hidden and a generic error toast is shown on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.ocultarProgressDialog();
                                activity.showToast(activity.getString(R.string.msg_excepcion_general));
                            }
                        });
                    } finally {
                        // Only HTTP connections are disconnected. When connectURL failed, urlConn
                        // is null, so the instanceof test is false.
                        if (urlConn instanceof HttpURLConnection) {
                            ((HttpURLConnection) urlConn).disconnect();
                        }
                    }
                }
            });
            // The dialog is shown and link is set before thread.start(), because the thread reads
            // link first.
            if (resultCode == Activity.RESULT_OK) {
                activity.mostrarProgressDiealog(activity.getString(R.string.str_obteniendo_direccion));
                link = data.getStringExtra("url");
                thread.start();
            } else {
                // If the user did not return OK, any progress dialog left open is closed.
                activity.ocultarProgressDialog();
            }
        }
        // This branch is reached both from the favorites screen and from the dynamic-link thread
        // above.
        if (requestCode == FavoritosActivity.REQUEST_FAVORITO && resultCode == Activity.RESULT_OK) {
            activity.mostrarProgressDiealog(activity.getString(R.string.str_obteniendo_direccion));
            // Marks that the location comes from a saved entry. The favorite control in the form
            // is hidden only when the form exists.
            activity.setShowFromHistorialOFavorito(true);
            if (activity.getFormView() != null) {
                activity.getFormView().hideFavorito();
            }
            // The favorite point is saved at once, before the delayed task runs.
            final ItemFavorito itemFavorito = (ItemFavorito) data.getParcelableExtra("solicitud");
            final IGeoPoint latLng = new GeoPoint(itemFavorito.getLatitud(), itemFavorito.getLongitud());

            // Persistir la posicion seleccionada
            new SesionManager(activity.getApplicationContext()).saveLastPostion(new Position(latLng.getLatitude(), latLng.getLongitude()));

            //Para darle tiempo al mapa solo para que se cargue, caso contrario el marcador se pone por defecto en el centro.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The map is centered unless the caller explicitly passes "centerMap" as
                    // false, since a missing extra counts as true.
                    if (data.getBooleanExtra("centerMap", true)) {
                        activity.centrarMapa(latLng);
                    }
                    // The keyboard is hidden whether or not the map was centered.
                    activity.ocultarTeclado();
                    //Para verificar si ya se encuentran cargados los servicios

                    if (activity.getListaServiciosDisponibles() != null) {
                        // Besides collapsing the app bar and scrolling down, this branch also
                        // expands the bottom sheet.
                        if (activity.getListaServiciosDisponibles().size() > 0) {
                            activity.getFormView().removeFocus();
                            activity.getAppbar().setExpanded(false);
                            activity.getNestedScrollview().fullScroll(View.FOCUS_DOWN);
                            // Expandir el bottom sheet
                            activity.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            activity.showToast(activity.getString(R.string.msg_cargando_servicios));
                        }
                    } else {
                        activity.showToast(activity.getString(R.string.msg_cargando_servicios));
                    }

                    activity.setBarrio(itemFavorito.getBarrioCliente());
                    activity.setCallePrincipal(itemFavorito.getCallePrincipal());
                    activity.setCalleSecundaria(itemFavorito.getCalleSecundaria());

                    activity.getFormView().setBarrio(itemFavorito.getBarrioCliente());
                    activity.getFormView().setCallePrincipal(itemFavorito.getCallePrincipal());
                    activity.getFormView().setCalleSecundaria(itemFavorito.getCalleSecundaria());
                    activity.getFormView().setReferencia(itemFavorito.getReferenciaCliente());

                    activity.getTvCallePrincipal().setText(itemFavorito.getCallePrincipal() + " y " + itemFavorito.getCalleSecundaria());
                    activity.getTvBarrioCiudad().setText(itemFavorito.getBarrioCliente() + ".");


                    // As in the history branch, the request is updated only when it exists.
                    if (activity.getSolicitudServicio() != null) {
                        activity.getSolicitudServicio().setLatitud(itemFavorito.getLatitud());
                        activity.getSolicitudServicio().setLongitud(itemFavorito.getLongitud());
                        // The city fallback is the same as in history. For example, an item city
                        // of 0 with an activity city of 7 stores 7.
                        activity.getSolicitudServicio().setIdCiudad(itemFavorito.getIdCiudad() == 0 ? activity.getIdCiudad() : itemFavorito.getIdCiudad());
                        // 2 = solicitud desde un favorito
                        activity.getSolicitudServicio().setRealizadoDesde(2);
                        activity.getSolicitudServicio().setIdFavorito(itemFavorito.getIdItem());
                    }

                    SesionManager sesionManager = new SesionManager(activity.getApplicationContext());

                    //Obtener ultima posicion gps
                    Location location = new Gps().getLastLocation(activity.getApplicationContext());
                    // Services are requested for the favorite point, together with the device's
                    // last GPS location.
                    activity.getServiciosPresenter().obtenerServiciosActivos(latLng.getLatitude(), latLng.getLongitude(), location.getLatitude(), location.getLongitude(), sesionManager.getUser().getId(), activity.getServiciosListener());

                    if (activity.getRespuestaServicios() != null) {
                        int zoom = activity.getMapView().getZoomLevel();
                        DatosCliente.Usuario user = sesionManager.getUser();
                        //Obtener la informacion de las empresas
                        if (activity.getServicioActual() != null) {
                            activity.getServiciosPresenter().obtenerEmpresas(latLng.getLatitude(), latLng.getLongitude(), zoom, user.getId(),
                                    activity.getServicioActual().getIdC(), itemFavorito.getIdCiudad()
                                    , activity.getRespuestaServicios().getrC(), activity.getServicioActual().getRoom(),
                                    activity.getEmpresasListener());
                        }
                    }
                    // Closes the dialog opened when this branch began, only after all the delayed
                    // work is done.
                    activity.ocultarProgressDialog();
                }
            }, 1000);
        }
        // In this branch the result code decides what happens, and any result other than logging
        // out counts as a return from editing.
        if (requestCode == PerfilActivity.EDITAR_CUENTA) {
            // Logging out opens the start screen and closes this activity.
            if (resultCode == PerfilActivity.CERRAR_SESION) {
                activity.startActivity(new Intent(activity, InicioActivity.class));
                activity.finish();
            } else {
                // The navigation header is reloaded using the osmdroid map center as the position.
                IGeoPoint mapCenter = activity.getMapView().getMapCenter();
                new UtilNavigationView().cargarHeaderNavigation(activity.getNavigationView(),
                        activity, mapCenter.getLatitude(), mapCenter.getLongitude(), activity);
            }
        }
        // A PIN is required. Any result other than a successful change shows a message naming the
        // app and closes the activity.
        if (requestCode == PinClienteActivity.REQUEST_CODE_CAMBIAR_PIN && resultCode != PinClienteActivity.RESULT_CODE_CAMBIAR_PIN) {
            activity.showToast(activity.getString(R.string.msg_pin_obligatorio, activity.getString(R.string.app_name)));
            activity.finish();
        }
        // In the same way, leaving email validation without success closes the activity after a
        // toast.
        if (requestCode == FormularioValidarCorreoActivity.REQUEST_VALIDAR_CUENTA && resultCode != FormularioValidarCorreoActivity.RESULT_VALIDAR_CUENTA) {
            activity.showToast(activity.getString(R.string.msg_validacion_cuenta));
            activity.finish();
        }
        // When the user accepts the location-settings prompt, the map centers on GPS.
        if (requestCode == Gps.REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            try {

                // A NullPointerException raised while centering is printed and swallowed, so the
                // activity keeps running.
                activity.centrarUbicacionGps();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        // After a finished request, the form and the scroll position return to their starting
        // state.
        if (requestCode == BaseActivity.REQUEST_SOLICITUD && resultCode == BaseActivity.SOLICITUD_FINALIZADA_OK) {


            activity.getFormView().removeFocus();

            // The form is returned to its default payment method and default company.
            activity.getFormView().resetDefaultFormaPago();
            activity.getFormView().resetDefaultEmpresa();

            activity.getAppbar().setExpanded(true);
            activity.getNestedScrollview().fullScroll(View.FOCUS_UP);

            // The room is read before the request is replaced. Reversing these steps would lose
            // it.
            int room = activity.getSolicitudServicio().getRoom();
            // A fresh SolicitudServicio keeps only the room. For example, room 4 carries over, and
            // every other field takes the new object's defaults.
            activity.setSolicitudServicio(new SolicitudServicio());
            activity.getSolicitudServicio().setRoom(room);
            // Any destination left on the map and in the form is cleared.
            UtilMapMainActivity utilMap = new UtilMapMainActivity();
            utilMap.limpiarDestinoMapa(activity);
            utilMap.limpiarDestino(activity);
            activity.getFormView().cerrarDestino();

        }

        // Handles the chosen destination for a package delivery. It needs MapaSeleccionDestino's
        // own result code.
        if (requestCode == MapaSeleccionDestino.REQUEST_LOCATION_DESTINO && resultCode == MapaSeleccionDestino.RESULT_LOCATION_DESTINO) {
            Position positionDestino = (Position) data.getSerializableExtra("positionDestino");
            // Nothing happens when no position is returned.
            if (positionDestino != null) {
                activity.getSolicitudServicio().setLatitudDestino(positionDestino.getLt());
                activity.getSolicitudServicio().setLongitudDestino(positionDestino.getLg());

                activity.getSolicitudServicio().setCallePrincipalDestino(data.getStringExtra("callePrincipal"));
                activity.getSolicitudServicio().setCalleSecundariaDestino(data.getStringExtra("calleSecundaria"));
                activity.getSolicitudServicio().setBarrioDestino(data.getStringExtra("barrioDestino"));
                activity.getSolicitudServicio().setReferenciaDestino(data.getStringExtra("referenciaDestino"));

                Intent intentEntrega = new Intent(activity, FormularioEntregaEncomiendaActivity.class);
                // The extra key is the literal text "activity.getSolicitudServicio()", so the
                // receiving screen has to read that exact string.
                intentEntrega.putExtra("activity.getSolicitudServicio()", activity.getSolicitudServicio());
                intentEntrega.putExtra("nuevaSolicitud", true);

                //Saber si la solicitud se hizo totalemente
                boolean completo = data.getBooleanExtra("completo", false);
                // "completo" defaults to false. The delivery form opens with request code 1603
                // unless the caller explicitly reports the request as complete.
                if (!completo) {
                    // The result comes back to the 1603 branch below.
                    activity.startActivityForResult(intentEntrega, 1603);
                }
            }
        }
        // Request 1603 is the delivery form launched above.
        if (requestCode == 1603) {
            if (resultCode == Activity.RESULT_OK) {
                // On OK, the destination address fields on the request are overwritten with the
                // values the form returns. Any other result leaves them unchanged.
                activity.getSolicitudServicio().setCallePrincipalDestino(data.getStringExtra("callePrincipal"));
                activity.getSolicitudServicio().setCalleSecundariaDestino(data.getStringExtra("calleSecundaria"));
                activity.getSolicitudServicio().setBarrioDestino(data.getStringExtra("barrioDestino"));
                activity.getSolicitudServicio().setReferenciaDestino(data.getStringExtra("referenciaDestino"));
                activity.ocultarTeclado();
            }
        }
        // Handles the phone-login result.
        if (requestCode == MainActivity.FRAMEWORK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The login result is read from the returned intent.
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            // The code goes on only when the result exists, was not cancelled and carries an
            // access token.
            if (loginResult != null && !loginResult.wasCancelled() && loginResult.getAccessToken() != null) {
                // The account is fetched in the background, and the callback receives it.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account validacion) {
                        // The validated account is passed on to register the phone validation.
                        new UtilRequestMainActivity().registrarValidacionCelular(activity, validacion);
                    }

                    // Errors while fetching the account are ignored, and nothing is shown to the
                    // user.
                    @Override
                    public void onError(AccountKitError error) {

                    }
                });
            }
        }
    }

    // Method to connect to a URL using GET protocol
    URLConnection connectURL(String strURL) {
        // This local variable hides the field of the same name. The method's result is what the
        // caller stores in the field.
        URLConnection urlConn = null;

        // openConnection only creates the connection object. No network traffic happens until
        // headers or content are read.
        try {
            URL url = new URL(strURL);
            urlConn = url.openConnection();
        } catch (MalformedURLException e) { // new URL() failed
            // A malformed URL or a failed open only prints a message. The method then returns
            // null.
            System.out.println("Please input a valid URL");
        } catch (IOException e) {   // openConnection() failed
            System.out.println("Can not connect to the URL");
        }
        // When null is returned, the caller's next call on it throws inside its try block, and the
        // user sees the general error toast.
        return urlConn;
    }
}
