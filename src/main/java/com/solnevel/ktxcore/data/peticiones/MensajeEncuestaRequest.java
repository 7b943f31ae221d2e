/*
 * Sends a client's answer to one question of a survey message, either to the stored server URL or
 * to an explicit URL given to the second constructor. The reply is reduced to two callbacks that
 * carry no data. The listener may be null, in which case the outcome is not reported.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiMensajes;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MensajeEncuestaRequest extends BaseRequest {
    public MensajeEncuestaRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());

    }

    public interface ResponderMensajeListener {
        void onResponse();

        void onError();
    }

    /**
     * Uses urlEncuesta directly as the base URL, bypassing the stored settings loaded by
     * UrlManager.
     */
    public MensajeEncuestaRequest(String urlEncuesta) {
        super(urlEncuesta);

    }


    /**
     * The answer is sent as the given string together with the question number, the message id and
     * the configured application id.
     */
    public void responder(int idCliente, int idMensaje, int pregunta, String respuesta, final ResponderMensajeListener responderMensajeListener) {
        retrofit.create(ApiMensajes.INotificacion.class).responerMensaje(idCliente, idMensaje, pregunta, respuesta, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto responseApiCompleto = response.body();
                if (responseApiCompleto != null) {
                    // Only en equal to 1 leads to onResponse; a non-null body with any other en
                    // calls neither callback, and only a null body or a transport failure reaches
                    // onError.
                    if (responseApiCompleto.getEn() == 1) {
                        if (responderMensajeListener != null) {
                            responderMensajeListener.onResponse();
                        }
                    }
                } else {
                    if(responderMensajeListener != null) {
                        responderMensajeListener.onError();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                t.printStackTrace();
                if(responderMensajeListener != null){
                    responderMensajeListener.onError();
                }
            }
        });
    }
}
