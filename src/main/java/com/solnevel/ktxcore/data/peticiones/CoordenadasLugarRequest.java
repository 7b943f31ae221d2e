/*
 * Asks the server at UrlManager's stored URL for the coordinates of a place given as text, and
 * hands the result to the listener given at construction. The call runs asynchronously. A parsed
 * body goes to setResponseApi, while a null body or a transport failure both go to onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiDestino;
import com.solnevel.ktxcore.data.models.ResponseCoordenadasLugar;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoordenadasLugarRequest extends BaseRequest {

    public interface OnResponseCoordenadasLugar {
        void setResponseApi(ResponseCoordenadasLugar responseApi);

        void showRequestError(String error);

        void onException();
    }

    /**
     * Held for the life of the instance, so every obtenerCoordenadasLugar call on it reports to
     * the same listener.
     */
    private OnResponseCoordenadasLugar onResponseCoordenadasLugar;

    public CoordenadasLugarRequest(Context context, final OnResponseCoordenadasLugar mView) {
        super(new UrlManager(context).load().getUrlServer());
        this.onResponseCoordenadasLugar = mView;
    }

    /**
     * Geocodes the street text in direccion. Any parsed body goes to setResponseApi.
     */
    public void obtenerCoordenadasLugar(int idCliente, int idCiudad, int idAplicativo, String direccion, String imei, String hash,
                                        String firma, String tiempo) {
        retrofit.create(ApiDestino.IDestino.class).obtenerCoordenadasLugar(idCliente, idCiudad, idAplicativo, direccion, imei, hash,
                firma, tiempo).enqueue(new Callback<ResponseCoordenadasLugar>() {
            @Override
            public void onResponse(Call<ResponseCoordenadasLugar> call, Response<ResponseCoordenadasLugar> response) {
                // Retrofit gives a null body for a non-2xx status, so a server error reaches
                // onException and cannot be told apart from a network failure.
                ResponseCoordenadasLugar responseApi = response.body();
                if (responseApi != null) {
                    onResponseCoordenadasLugar.setResponseApi(responseApi);
                } else {
                    onResponseCoordenadasLugar.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseCoordenadasLugar> call, Throwable t) {
                onResponseCoordenadasLugar.onException();
            }
        });
    }
}
