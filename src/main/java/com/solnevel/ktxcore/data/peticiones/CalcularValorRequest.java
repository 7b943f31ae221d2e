/*
 * Sends a fare calculation for a trip between two coordinate pairs to the server URL that
 * UrlManager loads, and hands the result to the one listener given at construction. Retrofit
 * queues the call asynchronously. A parsed body goes to setResponseApi, while an empty body or a
 * transport failure both end in onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiDestino;
import com.solnevel.ktxcore.data.models.ResponseCalcularValor;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalcularValorRequest extends BaseRequest {

    public interface OnResponseCalcularValor {
        void setResponseApi(ResponseCalcularValor responseApi);

        void showRequestError(String error);

        void onException();
    }

    private OnResponseCalcularValor onResponseCalcularValor;

    public CalcularValorRequest(Context context, final OnResponseCalcularValor mView) {
        // The base URL is UrlManager's stored server URL rather than the BaseRequest default, so
        // every call from this class goes to that server.
        super(new UrlManager(context).load().getUrlServer());
        this.onResponseCalcularValor = mView;
    }

    /**
     * Any parsed body goes to setResponseApi, which reads its en itself.
     */
    public void calcularValor(int idCliente, int idAplicativo, int idCiudad, int idServicio, double latitudOrigen, double longitudOrigen,
                              double latitudDestino, double longitudDestino, String imei, String hash, String firma, String tiempo) {
        retrofit.create(ApiDestino.IDestino.class).calcularValor(idCliente, idAplicativo, idCiudad, idServicio, latitudOrigen, longitudOrigen,
                latitudDestino, longitudDestino, imei, hash, firma, tiempo).enqueue(new Callback<ResponseCalcularValor>() {
            @Override
            public void onResponse(Call<ResponseCalcularValor> call, Response<ResponseCalcularValor> response) {
                // Retrofit returns a null body for a non-2xx status or an empty response, so those
                // cases fall to onException and never reach setResponseApi.
                ResponseCalcularValor responseApi = response.body();
                if (responseApi != null) {
                    onResponseCalcularValor.setResponseApi(responseApi);
                } else {
                    onResponseCalcularValor.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseCalcularValor> call, Throwable t) {
                onResponseCalcularValor.onException();
            }
        });
    }
}
