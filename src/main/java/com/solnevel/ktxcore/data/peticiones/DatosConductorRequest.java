/*
 * Makes two ride-history calls against the general server URL: fetching driver and vehicle data
 * for a request, and submitting a rating with a comment. Neither method reads an en flag.
 * obtenerDatosTaxi passes any non-null body straight to onResponse, while valorarConductor checks
 * getError() and treats 0 as success. Both listener interfaces declare onError, but neither method
 * here calls it, so every problem surfaces as onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiHistorial;
import com.solnevel.ktxcore.data.models.ResponseDatosConductor;
import com.solnevel.ktxcore.data.models.ResponseValorar;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatosConductorRequest extends BaseRequest {

    public DatosConductorRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public void obtenerDatosTaxi(int idUsuario, int idSolicitud, int idVehiculo, int idEmpresa, final DatosTaxiListener datosTaxiListener) {
        ApiHistorial.IDatosConductor iDatosTaxista = retrofit.create(ApiHistorial.IDatosConductor.class);
        // All four ids are forwarded as given, and any non-null body is delivered whatever its
        // content.
        Call<ResponseDatosConductor> call = iDatosTaxista.obtenerDatosConductor(idUsuario, idSolicitud, idVehiculo, idEmpresa);

        call.enqueue(new Callback<ResponseDatosConductor>() {
            @Override
            public void onResponse(final Call<ResponseDatosConductor> call, final Response<ResponseDatosConductor> response) {

                final ResponseDatosConductor conductor = response.body();

                if (conductor != null) {
                    // No status field is checked, so a body that describes a server-side refusal
                    // still reaches onResponse. The caller must inspect it.
                    datosTaxiListener.onResponse(conductor);
                } else {
                    datosTaxiListener.onException();
                }
            }

            @Override
            public void onFailure(final Call<ResponseDatosConductor> call, final Throwable throwable) {
                datosTaxiListener.onException();
            }
        });
    }

    public void valorarConductor(int idSolicitud, int calificacion, String comentario, final ValorarConductorListener valorarConductorListener) {
        ApiHistorial.IValorarSolicitud iValorarSolicitud = retrofit.create(ApiHistorial.IValorarSolicitud.class);
        Call<ResponseValorar> responseValorarCall = iValorarSolicitud.valorarSolicitud(idSolicitud, calificacion, comentario);

        responseValorarCall.enqueue(new Callback<ResponseValorar>() {
            @Override
            public void onResponse(Call<ResponseValorar> call, Response<ResponseValorar> response) {

                ResponseValorar responseValorar = response.body();

                if (responseValorar != null) {

                    // getError() == 0 means success. Any other value, for example 1, goes to
                    // onException with no message, because the body's text is not read.
                    if (responseValorar.getError() == 0) {
                        valorarConductorListener.onResponse(responseValorar);
                    } else {
                        valorarConductorListener.onException();
                    }
                } else {
                    valorarConductorListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseValorar> call, Throwable throwable) {

                // The failure is logged before onException is called. The listener itself gets no
                // detail about it.
                throwable.printStackTrace();

                valorarConductorListener.onException();
            }
        });
    }

    public interface ValorarConductorListener {
        void onResponse(ResponseValorar responseValorar);

        void onError(String mensaje);

        void onException();
    }

    public interface DatosTaxiListener {
        void onResponse(ResponseDatosConductor responseDatosTaxi);

        void onError(String mensaje);

        void onException();
    }
}
