/*
 * Asks the server for the active services around a map position and for the companies shown in a
 * map view, and reports each result to a listener passed in by the caller. Both methods build the
 * service interface from the inherited retrofit instance and enqueue an asynchronous call. A
 * non-null body goes to onResponse; a null body or a transport failure goes to onException. The
 * instance remembers the last coordinates and time it sent, so obtenerServiciosActivos can drop
 * near-duplicate calls made on the same object.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiServicios;
import com.solnevel.ktxcore.data.models.RespuestaEmpresas;
import com.solnevel.ktxcore.data.models.RespuestaServicios;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.text.DecimalFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiciosBaseRequest extends BaseRequest {

    /**
     * The base URL is whatever UrlManager has stored for this context when the object is built;
     * later changes to the stored URL do not reach this instance.
     */
    public ServiciosBaseRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * These fields are written only when a request is actually sent. The next call compares
     * against them.
     */
    private double lastLatitud;
    private double lastLongitud;
    private java.util.Date lastDateRequest;


    /**
     * Returns silently, with no listener call, for a (0, 0) position or for a repeat of the last
     * position within one second.
     */
    public void obtenerServiciosActivos(double latitud, double longitud, double latitudGps, double longitudGps,
                                        int idCliente, final ServiciosListener serviciosListener) {
        // Both coordinates exactly zero count as having no position. The request is skipped and
        // the listener never hears about it.
        if (latitud == 0.0 && longitud == 0.0) return;
        java.util.Date date = new java.util.Date();
        // Skip a repeated request for the same position within one second
        if (lastDateRequest != null && (date.getTime() - lastDateRequest.getTime()) < 1000) {
            // Positions are compared after formatting to at most five decimals. For example,
            // -0.180653 and -0.1806531 both become "-0.18065", so a second call 900 ms after the
            // first is dropped.
            if (new DecimalFormat("#.#####").format(lastLatitud).equals(new DecimalFormat("#.#####").format(latitud)) &&
                    new DecimalFormat("#.#####").format(lastLongitud).equals(new DecimalFormat("#.#####").format(longitud))) {
                return;
            }
        }
        // These are stored before the call is enqueued. A request that later fails still
        // suppresses an identical one within the next second.
        lastLatitud = latitud;
        lastLongitud = longitud;
        lastDateRequest = date;

        ApiServicios.IServiciosSistema iServiciosSistema = retrofit.create(ApiServicios.IServiciosSistema.class);
        iServiciosSistema.obtenerServiciosActivos(latitud, longitud, idCliente, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<RespuestaServicios>() {
                    @Override
                    public void onResponse(Call<RespuestaServicios> call, Response<RespuestaServicios> response) {
                        // Retrofit gives a null body for non-2xx HTTP responses, so server-side
                        // errors reach the caller as onException and not as onError.
                        RespuestaServicios respuestaServicios = response.body();

                        if (respuestaServicios != null) {
                            serviciosListener.onResponse(respuestaServicios);
                        } else {
                            serviciosListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaServicios> call, Throwable t) {
                        serviciosListener.onException();
                    }
                });
    }

    /**
     * Every filter is forwarded unchanged. Unlike obtenerServiciosActivos, there is no
     * zero-position check and no duplicate throttling.
     */
    public void obtenerEmpresas(double latitud, double longitud, int zoom, int idCliente, int idServicio, int idCiudad,
                                int rol, int room, final EmpresasListener empresasListener) {
        ApiServicios.IServiciosSistema iServiciosSistema = retrofit.create(ApiServicios.IServiciosSistema.class);
        iServiciosSistema.obtenerEmpresas(latitud, longitud, zoom, idCliente, idServicio, idCiudad, rol, room)
                .enqueue(new Callback<RespuestaEmpresas>() {
                    @Override
                    public void onResponse(Call<RespuestaEmpresas> call, Response<RespuestaEmpresas> response) {
                        RespuestaEmpresas respuestaEmpresas = response.body();

                        if (respuestaEmpresas != null) {
                            empresasListener.onResponse(respuestaEmpresas);
                        } else {
                            empresasListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaEmpresas> call, Throwable t) {
                        empresasListener.onException();
                    }
                });
    }

    public interface ServiciosListener {
        void onResponse(RespuestaServicios respuesta);

        void onException();

        void onError(String mensaje);
    }

    public interface EmpresasListener {
        void onResponse(RespuestaEmpresas respuesta);

        void onException();

        void onError(String mensaje);
    }

}
