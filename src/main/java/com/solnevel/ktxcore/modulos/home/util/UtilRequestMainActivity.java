/*
 * Sends the home screen's network requests and applies their results to MainActivity. These cover
 * payment methods, place pages, the agenda list, order eligibility, the unread notification count,
 * a single notification message and phone validation. Each method builds its request object, reads
 * the logged-in user from SesionManager and passes an anonymous listener. When the response
 * arrives, that listener writes into the activity's views, badge or stored data, or shows a toast.
 * verificarAptoPedidos, verificarMensajeNotificacion and verificarNotificacion send nothing when
 * no user is stored.
 */
package com.solnevel.ktxcore.modulos.home.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.accountkit.Account;
import com.solnevel.ktxcore.R;
import com.solnevel.ktxcore.data.models.Agenda;
import com.solnevel.ktxcore.data.models.CondicionesPedidos;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.PuntoDireccion;
import com.solnevel.ktxcore.data.models.ResponseAgenda;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.peticiones.AgendaRequest;
import com.solnevel.ktxcore.data.peticiones.FormaPagoRequest;
import com.solnevel.ktxcore.data.peticiones.MensajeRequest;
import com.solnevel.ktxcore.data.peticiones.MensajesNotificacionRequest;
import com.solnevel.ktxcore.data.peticiones.PedidosRequest;
import com.solnevel.ktxcore.data.peticiones.UsuarioBaseRequest;
import com.solnevel.ktxcore.modulos.agenda.AdaptadorAgenda;
import com.solnevel.ktxcore.modulos.home.MainActivity;
import com.solnevel.ktxcore.modulos.mensajes.DetalleMensajeNotificacionActivity;
import com.solnevel.ktxcore.modulos.servicios.LugarPagerAdapter;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.util.EtiquetaCliente;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.SesionManager;
import com.solnevel.ktxcore.util.Gps;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

public class UtilRequestMainActivity {
    /**
     * Sends the user id and city id; the result goes to the activity's payment-method listener,
     * not back to the caller.
     */
    public void cargarFormasDePago(final MainActivity activity, int idCiudad) {
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        FormaPagoRequest formaPagoRequest = new FormaPagoRequest(activity.getApplicationContext());
        formaPagoRequest.obtenerFormasPago(usuario.getId(), idCiudad, activity.getFormasPagoListener());
    }

    public void cargarLugares(final MainActivity activity, final List<PuntoDireccion> puntoDireccions) {
        // The places are stored on the activity first because the page-change listener reads them
        // back from there by position.
        activity.setDireccionsLugar(puntoDireccions);
        ViewPager viewPager = activity.getFormView().getViewPagerLugares();
        LugarPagerAdapter adapter = new LugarPagerAdapter(puntoDireccions, activity.getApplicationContext(), new LugarPagerAdapter.LugarListener() {
            @Override
            public void onClick(PuntoDireccion direccion) {
                GeoPoint geoPoint = new GeoPoint(direccion.getLatitud(), direccion.getLongitud());
                activity.centrarMapa(geoPoint);
                activity.getFormView().setCallePrincipal(direccion.getCallePrincipal());
                activity.getFormView().setCalleSecundaria(direccion.getCalleSecundaria());
                activity.getFormView().setReferencia(direccion.getReferencia());
                activity.getFormView().setBarrio(direccion.getBarrio());
            }

            @Override
            public void onViewImage(PuntoDireccion direccion) {
                // The image URL joins the base URL, the places path and the place's file name,
                // with no separator added between them.
                String imagen = Constantes.urlBaseImagenes + Constantes.urlRutaLugares + direccion.getImagen();
                activity.showImage(imagen);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page does the same as tapping its card; the place is looked up by
                // page index in the stored list, so that list and the adapter's list must stay in
                // the same order.
                PuntoDireccion puntoDireccion = activity.getDireccionsLugar().get(position);
                GeoPoint geoPoint = new GeoPoint(puntoDireccion.getLatitud(), puntoDireccion.getLongitud());
                activity.centrarMapa(geoPoint);
                activity.getFormView().setCallePrincipal(puntoDireccion.getCallePrincipal());
                activity.getFormView().setCalleSecundaria(puntoDireccion.getCalleSecundaria());
                activity.getFormView().setReferencia(puntoDireccion.getReferencia());
                activity.getFormView().setBarrio(puntoDireccion.getBarrio());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Adds 50 px of padding on both sides with no gap between pages; the adapter is attached
        // last, after the listener is in place.
        viewPager.setPadding(50, 0, 50, 0);
        viewPager.setPageMargin(0);
        viewPager.setAdapter(adapter);
    }

    /**
     * idSa is the agenda service's id (RequestServiceHandler passes it); the request sends
     * both the last GPS fix and the map centre.
     */
    public void cargarAgenda(final MainActivity activity, int idSa) {
        // The loading indicator is hidden again in each of the three callbacks.
        activity.getFormView().showCargandoAgenda();
        AgendaRequest agendaRequest = new AgendaRequest(activity.getApplicationContext());
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();

        IGeoPoint center = activity.getMapView().getMapCenter();
        Metadata metadata = new Metadata(activity.getApplicationContext());
        Location location = new Gps(activity.getApplicationContext()).getLastLocation(activity.getApplicationContext());
        // Besides both positions, the request also sends the GPS flag from Metadata.
        agendaRequest.obtenerAgenda(idSa, usuario.getId(), location.getLatitude(), location.getLongitude(), center.getLatitude(), center.getLongitude(), metadata.getIsGps(), new AgendaRequest.AgendaListerner() {
            @Override
            public void onSuccess(ResponseAgenda agenda) {
                activity.getFormView().hideCargandoAgenda();
                final List<Agenda> agendaList = agenda.getlA();
                // A null or empty list leaves the RecyclerView untouched, so any earlier agenda
                // stays on screen.
                if (agendaList != null && agendaList.size() > 0) {
                    RecyclerView recyclerViewAgenda = activity.getFormView().getRecyclerViewAgenda();
                    recyclerViewAgenda.setLayoutManager(new LinearLayoutManager(activity));
                    // The adapter receives the map centre at the time of the response, which can
                    // differ from the centre sent if the map moved in between.
                    recyclerViewAgenda.setAdapter(new AdaptadorAgenda(agendaList, activity.getMapView().getMapCenter(), activity.getApplicationContext()));
                }
            }

            @Override
            public void onException() {
                activity.getFormView().hideCargandoAgenda();
            }

            @Override
            public void onMessage(String mensaje) {
                activity.getFormView().hideCargandoAgenda();
                if (mensaje != null) {
                    activity.mensaje(mensaje);
                }
            }
        });
    }

    /**
     * Asks whether the user may place orders. If getEn() returns 1, the conditions are saved under
     * the key "condiciones"; if it returns 0, the server message is shown when present. Any other
     * value, a null response, an exception or a request error does nothing.
     */
    public void verificarAptoPedidos(final MainActivity activity) {
        PedidosRequest pedidosRequest = new PedidosRequest(activity.getApplicationContext(), new PedidosRequest.OnResponseCondiciones() {
            @Override
            public void setResponseApi(CondicionesPedidos condiciones) {
                if (condiciones != null) {
                    switch (condiciones.getEn()) {
                        case 1:
                            CondicionesPedidos.guardarCondicionesPedidos(condiciones, "condiciones", activity.getApplicationContext());
                            break;
                        case 0:
                            String mensaje = condiciones.getM();
                            if (mensaje != null) {
                                activity.mensaje(mensaje);

                            }
                            break;
                    }
                }
            }

            @Override
            public void onException() {

            }

            @Override
            public void showRequestError(String error) {

            }
        });
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        // No request is sent when no user is stored.
        if (usuario != null) {
            pedidosRequest.verficarAptoPedidos(usuario.getId());
        }
    }

    public void verificarMensajeNotificacion(final MainActivity activity) {
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();
        MensajesNotificacionRequest mensajeNotificacionRequest = new MensajesNotificacionRequest(new MensajesNotificacionRequest.ViewMenu() {
            @Override
            public void notificacionesNuevas(int cantidad) {
                // Only a positive count marks a new message and sets the badge; a count of zero
                // leaves both as they were.
                if (cantidad > 0) {
                    activity.setNuevoMensaje(true);
                    new UtilMainActivity().setBadgeCount(activity, cantidad);
                }
            }

            @Override
            public void onException() {

            }
        });
        if (usuario != null) {
            mensajeNotificacionRequest.obtenerNumeroNotiticaciones(usuario.getId(), activity.getIdCiudad());
        }
    }

    public void verificarNotificacion(final MainActivity activity, int idMensaje) {
        final UtilMainActivity utilMainActivity = new UtilMainActivity();
        // Fetches one message by id. A non-null text other than NONE (in any case) is marked read
        // and opened in the detail screen. An advertising message sets the badge to 1, is saved
        // and has its image loaded into the logo. A banner message is saved.
        MensajeRequest mensajeRequest = new MensajeRequest(new MensajeRequest.VerificarMensajeListener() {
            @Override
            public void nuevoMensaje(final DatosNotificacion mensaje) {
                String msg = mensaje.getMensaje();
                if (msg != null) {
                    if (!msg.equalsIgnoreCase("NONE")) {
                        mensaje.setLeido(1);
                        Intent intent = new Intent(activity, DetalleMensajeNotificacionActivity.class);
                        intent.putExtra("mensaje", mensaje);
                        activity.startActivity(intent);
                    }
                }
                // These checks are independent, so one message can both open the detail screen and
                // be stored as advertising and as a banner.
                if (mensaje.isPublicidad()) {
                    utilMainActivity.setBadgeCount(activity, 1);
                    EtiquetaCliente etiquetaCliente = new EtiquetaCliente(activity.getApplicationContext());
                    etiquetaCliente.guardarNotificacionPublicidad(mensaje);
                    activity.cargarFoto(mensaje.getImgPublicidad(), activity.getIvLogo(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            activity.getIvLogo().setImageBitmap(loadedImage);
                            // The badge is set again once the image has loaded.
                            utilMainActivity.setBadgeCount(activity, 1);
                        }
                    });
                }
                if (mensaje.isBanner()){
                    EtiquetaCliente etiquetaCliente = new EtiquetaCliente(activity.getApplicationContext());
                    etiquetaCliente.guardarBarnerPublicidad(mensaje);
                }
            }

            @Override
            public void error(String error) {

            }

            @Override
            public void onException() {

            }
        });
        SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        DatosCliente.Usuario usuario = sesionManager.getUser();

        if (usuario != null) {
            mensajeRequest.verificarMensajes(usuario.getId(), idMensaje);
        }
    }

    /**
     * Writes the phone number from the validated account onto the stored user, marks the phone as
     * valid and sends the edited user to the server.
     */
    public void registrarValidacionCelular(MainActivity activity, final Account validacion) {
        activity.ocultarTeclado();
        activity.mostrarProgressDiealog(activity.getString(R.string.msg_dialog_espere_por_favor));
        final SesionManager sesionManager = new SesionManager(activity.getApplicationContext());
        String telefono = validacion.getPhoneNumber().getPhoneNumber();
        final DatosCliente.Usuario usuario = sesionManager.getUser();
        // Ecuadorian numbers are stored with a leading zero
        if (usuario.getCodigoPais().equals("EC"))
            if (telefono.length() > 1)
                if (telefono.charAt(0) != '0') {
                    // Numbers of one character or fewer, and numbers already starting with 0, are
                    // kept as they are; a nine-digit number without a leading 0 becomes ten
                    // digits.
                    telefono = "0" + telefono;
                }

        // The user object is changed before the server answers, but it is saved to the session
        // only when the response state is 1.
        usuario.setCelular(telefono);
        usuario.setIsPhoneValido(true);
        UsuarioBaseRequest usuarioBaseRequest = new UsuarioBaseRequest(activity.getApplicationContext());
        usuarioBaseRequest.editarUsuario(usuario, new UsuarioBaseRequest.EditarUsuarioListener() {
            @Override
            public void onResponse(ResponseApi responseApi) {
                // Each callback closes the progress dialog opened above before showing a toast.
                activity.ocultarProgressDialog();
                activity.showToast(responseApi.getMensaje());
                if (responseApi.getEstado() == 1) {
                    sesionManager.saveUser(usuario);
                }
            }

            @Override
            public void onException() {
                activity.ocultarProgressDialog();
                activity.showToast(activity.getString(R.string.msg_excepcion_guardar_perfil));
            }

            @Override
            public void onError(String msg) {
                activity.ocultarProgressDialog();
                activity.showToast(msg);
            }
        });
    }
}
