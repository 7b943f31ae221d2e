/*
 * Fetches the detail of one service for a city. The listener is fixed at construction instead of
 * passed with each call, so every obtenerDetalle call reports to the same listener. Two requests
 * in flight on one instance cannot be told apart by their callbacks alone. The arguments go to the
 * server URL from UrlManager together with the application id from the SDK configuration.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiServicios;
import com.solnevel.ktxcore.data.models.ResponseDetalleServicio;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalleServiciosRequest extends BaseRequest {

    /**
     * This field is package-private and not final. The callbacks read its current value when the
     * reply arrives, not the value it had when the call was made.
     */
    DetalleServicioListerner detalleServicioListerner;

    public DetalleServiciosRequest(Context context, DetalleServicioListerner detalleServicioListerner) {
        super(new UrlManager(context).load().getUrlServer());
        this.detalleServicioListerner = detalleServicioListerner;
    }

    /**
     * The strings are passed exactly as given. The application id is sent first, ahead
     * of idServicio. getEn() == 1 goes to onSuccess, any other value to onMessage with getM(), and
     * a null body or failure to onException.
     */
    public void obtenerDetalle(int idServicio, int idCiudad, String imei, String hash,
                               String firma, String tiempo) {

        ApiServicios.IServiciosSistema iServiciosSistema = retrofit.create(ApiServicios.IServiciosSistema.class);

        Call<ResponseDetalleServicio> call = iServiciosSistema.obtenerDetalleServicio(KtaxiSdk.getConfiguration().getIdAplicativo(),
                idServicio, idCiudad, imei, hash, firma, tiempo);

        call.enqueue(new Callback<ResponseDetalleServicio>() {

            @Override
            public void onResponse(final Call<ResponseDetalleServicio> call, final Response<ResponseDetalleServicio> response) {

                final ResponseDetalleServicio responseDetalleServicio = response.body();

                if (responseDetalleServicio != null) {

                    if (responseDetalleServicio.getEn() == 1) {
                        // The whole response object is passed on, and the caller reads the detail
                        // fields from it.
                        detalleServicioListerner.onSuccess(responseDetalleServicio);
                    } else {
                        detalleServicioListerner.onMessage(responseDetalleServicio.getM());
                    }
                } else {
                    detalleServicioListerner.onException();
                }
            }

            @Override
            public void onFailure(final Call<ResponseDetalleServicio> call, final Throwable throwable) {
                detalleServicioListerner.onException();
            }
        });
    }

    public interface DetalleServicioListerner {

        void onSuccess(ResponseDetalleServicio responseDetalleServicio);

        void onMessage(String mensaje);

        void onException();
    }
}
