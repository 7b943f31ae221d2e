/*
 * Fetches the fare table for a client and city. It hands the result to the listener given at
 * construction, so one instance reports every request to that same listener. A non-null body goes
 * to respuestaTarifario; a null body or a transport failure goes to onException, and error is
 * never called.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiTarifario;
import com.solnevel.ktxcore.data.models.ResponseTarifario;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TarifarioRequest extends BaseRequest {
    /**
     * The callbacks read this field when they run, not when the request is made. Reassigning it
     * redirects replies that are still pending.
     */
    TarifarioListener tarifarioListener;


    public TarifarioRequest(Context context, TarifarioListener tarifarioListener) {
        super(new UrlManager(context).load().getUrlServer());
        this.tarifarioListener = tarifarioListener;
    }


    /**
     * Each call creates the service interface again and enqueues one asynchronous request. Nothing
     * is returned; the result arrives only through the listener.
     */
    public void tarifario(int idCliente, int idCiudad) {
        ApiTarifario.ITarifarioAplicativo iTarifario = retrofit.create(ApiTarifario.ITarifarioAplicativo.class);
        iTarifario.getTarifario(idCliente, idCiudad).enqueue(new Callback<ResponseTarifario>() {
            @Override
            public void onResponse(Call<ResponseTarifario> call, Response<ResponseTarifario> response) {
                ResponseTarifario tarifario = response.body();
                if (tarifario != null) {
                    tarifarioListener.respuestaTarifario(tarifario);
                } else {
                    tarifarioListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseTarifario> call, Throwable t) {
                tarifarioListener.onException();
            }
        });
    }


    public interface TarifarioListener {
        void respuestaTarifario(ResponseTarifario responseTarifario);

        void onException();

        void error(String mensaje);
    }
}
