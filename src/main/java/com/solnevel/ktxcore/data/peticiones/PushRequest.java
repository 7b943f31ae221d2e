/*
 * Registers a push token for a client, together with device, network and location details, and
 * reports the server's verdict to a listener. The reply is inspected: getEn() equal to 1 means
 * success, and any other value becomes an error carrying the server message from getM(). A missing
 * body or a failed call maps to onException. A null listener is tolerated on every path.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiPush;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushRequest extends BaseRequest {


    public PushRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * All arguments are forwarded in their declared order, with getIdAplicativo() inserted second,
     * right after idCliente. The key and timestamp strings come ready-made from the caller.
     */
    public void registrarToken(int idCliente, String imei, final String apiKey, String apiSeguridad, String timestamp, String token, double latitud, double longitud,
                               String versionApp, String versionSo, String marca, String modelo, int tipoRed, int usandoGps, int tipoConexion, String operadora,
                               final OnResponseRegistrarPush onResponseRegistrarPush) {

        retrofit.create(ApiPush.IPush.class).registrarToken(idCliente, KtaxiSdk.getConfiguration().getIdAplicativo(), imei, apiKey, apiSeguridad, timestamp, token, latitud, longitud,
                versionApp, versionSo, marca, modelo, tipoRed, usandoGps, tipoConexion, operadora).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto result = response.body();
                if (result != null && onResponseRegistrarPush != null) {
                    // For example, a body with en = 1 goes to setResponse, while en = 0, or any
                    // other number, sends getM() to showRequestError.
                    if (result.getEn() == 1) {
                        onResponseRegistrarPush.setResponse(result);
                    } else {
                        onResponseRegistrarPush.showRequestError(result.getM());
                    }
                } else if (onResponseRegistrarPush != null) {
                    onResponseRegistrarPush.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                if (onResponseRegistrarPush != null) {
                    onResponseRegistrarPush.onException();
                }
            }
        });
    }

    public interface OnResponseRegistrarPush {

        void setResponse(ResponseApiCorto response);

        void showRequestError(String message);

        void onException();

    }
}
