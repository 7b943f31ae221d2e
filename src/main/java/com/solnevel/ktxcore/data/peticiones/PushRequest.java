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

    public void registrarToken(int numeroNotificator, String token, final String imei, String marca, String modeloDispositivo, String versionRelease, double latitud, double longitud,
                               String versionAplicativo, String tipoAplicativo, String operadora, String tipoRed, int codeVersion, int releaseProject, int debug, String firmaP,
                               final OnResponseRegistrarPush onResponseRegistrarPush) {

        retrofit.create(ApiPush.IPush.class).registrarToken(numeroNotificator, KtaxiSdk.getConfiguration().getIdAplicativo(), token, imei, marca, modeloDispositivo, versionRelease, latitud, longitud,
                versionAplicativo, tipoAplicativo, operadora, tipoRed, codeVersion, releaseProject, debug, firmaP).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto result = response.body();
                if (result != null && onResponseRegistrarPush != null) {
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
