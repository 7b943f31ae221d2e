/*
 * Fetches ResponsePublicidad data for a city and returns it through a listener passed with each
 * call. The request carries the city id, the value of getIdAplicativo() and the fixed value 1. The
 * body goes to onResponse unchanged, and a null body or a failed call goes to onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiPublicidad;
import com.solnevel.ktxcore.data.models.ResponsePublicidad;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicidadBaseRequest extends BaseRequest {


    public PublicidadBaseRequest(Context baseContext) {
        super(new UrlManager(baseContext).load().getUrlServer());
    }


    /**
     * publicidadListener is not null-checked on any path, so callers must pass one. The call is
     * enqueued and the method returns at once.
     */
    public void obtenerPublicidad(int idCiudad, final PublicidadListener publicidadListener) {
        retrofit.create(ApiPublicidad.IPublicidad.class).obtenerPublicidad(
                idCiudad,
                KtaxiSdk.getConfiguration().getIdAplicativo(),
                1)
                .enqueue(new Callback<ResponsePublicidad>() {
                    @Override
                    public void onResponse(Call<ResponsePublicidad> call, Response<ResponsePublicidad> response) {
                        ResponsePublicidad result = response.body();
                        // A non-2xx status leaves body() null, and that case lands in onException
                        // rather than onResponse.
                        if (result != null) {
                            publicidadListener.onResponse(result);
                        } else {
                            publicidadListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePublicidad> call, Throwable t) {
                        publicidadListener.onException();
                    }
                });
    }


    public interface PublicidadListener {
        void onResponse(ResponsePublicidad responsePublicidad);

        void onError(String message);

        void onException();
    }
}
