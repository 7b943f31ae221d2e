/*
 * Reports one application analytics event, with its date, time, user position and map position, to
 * the general server URL from UrlManager. The body is handed to the listener as it is, without an
 * en check. A null body or a transport failure becomes onException. onError is declared in the
 * listener, but this class never calls it.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiAnalitics;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventosAplicacionRequest extends BaseRequest {

    public EventosAplicacionRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * fecha and hora are forwarded as separate strings with no formatting here, so the caller
     * supplies them in whatever form the server expects.
     */
    public void enviarEventoAplicacion(int idUsuario, final int idCiudad, final int idEvento, String fecha,
                                       String hora, double latitud, double longitud, double latitudMapa, double longitudMapa, final EventosAplicacionListener eventosAplicacionListener) {
        ApiAnalitics.IEventosAplicativo iEventosAplicacion = retrofit.create(ApiAnalitics.IEventosAplicativo.class);
        // The application id goes third, between idCiudad and idEvento. Latitude, longitude,
        // latitudMapa and longitudMapa are all sent as separate doubles in that order.
        Call<ResponseApiComponente> call = iEventosAplicacion.registrarEventoAplicacion(idUsuario, idCiudad, KtaxiSdk.getConfiguration().getIdAplicativo(),
                idEvento, fecha, hora, latitud, longitud, latitudMapa, longitudMapa);
        call.enqueue(new Callback<ResponseApiComponente>() {
            @Override
            public void onResponse(Call<ResponseApiComponente> call, Response<ResponseApiComponente> response) {

                ResponseApiComponente responseApiComponente = response.body();

                if (responseApiComponente != null) {
                    // Any non-null body counts as delivered. The caller must inspect
                    // ResponseApiComponente to learn whether the event was accepted.
                    eventosAplicacionListener.onResponse(responseApiComponente);
                } else {
                    eventosAplicacionListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiComponente> call, Throwable throwable) {
                // The Throwable is discarded, so the listener cannot tell a timeout from a
                // conversion error.
                eventosAplicacionListener.onException();
            }
        });
    }

    public interface EventosAplicacionListener {
        void onResponse(ResponseApiComponente respuesta);

        void onError(String s);

        void onException();
    }
}
