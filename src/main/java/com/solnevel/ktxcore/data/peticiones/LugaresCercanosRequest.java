/*
 * Fetches places near a client for a city and a search criterion, keeping the result listener
 * given at construction so that every call on one instance reports to the same object. Here the
 * application id is a parameter supplied by the caller, not read from the SDK configuration. Each
 * callback checks the stored listener for null, so with a null listener results and failures are
 * dropped without any callback.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiDestino;
import com.solnevel.ktxcore.data.models.ResponseLugaresCercanos;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LugaresCercanosRequest extends BaseRequest {

    public interface OnResponseLugaresCercanos {
        void setResponseApi(ResponseLugaresCercanos responseApi);

        void showRequestError(String error);

        void onException();
    }

    /**
     * Set once in the constructor and read by both callbacks of obtenerLugaresCercanos.
     */
    private OnResponseLugaresCercanos onResponseLugaresCercanos;

    public LugaresCercanosRequest(Context context, final OnResponseLugaresCercanos mView) {
        super(new UrlManager(context).load().getUrlServer());
        this.onResponseLugaresCercanos = mView;
    }

    /**
     * The criterion and the signature values are strings, forwarded as given without parsing or
     * validation.
     */
    public void obtenerLugaresCercanos(int idCliente, int idAplicativo, int idCiudad, String criterio, String imei, String hash, String firma, String tiempo) {
        retrofit.create(ApiDestino.LugaresCercanos.class).lugaresCercanos(idCliente, idAplicativo, idCiudad, criterio, imei, hash, firma, tiempo).enqueue(new Callback<ResponseLugaresCercanos>() {
            @Override
            public void onResponse(Call<ResponseLugaresCercanos> call, Response<ResponseLugaresCercanos> response) {
                ResponseLugaresCercanos responseApiCompleto = response.body();
                // A non-null body with no listener falls through to the else-if, which also finds
                // no listener, so nothing is called.
                if (responseApiCompleto != null && onResponseLugaresCercanos != null) {
                    onResponseLugaresCercanos.setResponseApi(responseApiCompleto);
                } else if (onResponseLugaresCercanos != null) {
                    onResponseLugaresCercanos.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseLugaresCercanos> call, Throwable t) {
                if (onResponseLugaresCercanos != null) {
                    onResponseLugaresCercanos.onException();
                }
            }
        });
    }
}
