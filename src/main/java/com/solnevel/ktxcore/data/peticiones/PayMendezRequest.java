/*
 * Wraps three credit-card calls for a client (add, list, delete) as asynchronous Retrofit
 * requests, each reporting back through its own listener interface. Every method builds the card
 * service interface from the inherited retrofit instance, passes the caller's arguments through
 * unchanged, adds the value of getIdAplicativo() from the SDK configuration, and enqueues the
 * call. A response that carries a body reaches onSuccess as is, whatever its content. A missing
 * body or a failed call reaches onException, which carries no message.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiPayMentez;
import com.solnevel.ktxcore.data.models.ResponseAgregarTarjeta;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetas;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayMendezRequest extends BaseRequest {

    /**
     * The base URL comes from UrlManager when the object is built and is handed to BaseRequest.
     */
    public PayMendezRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }


    /**
     * The firma and tiempo values arrive ready-made from the caller; nothing is signed here. The
     * listener must not be null, because both callback paths call it without a check.
     */
    public void agregarTarjeta(final int idCliente, String hash, final String firma, final String tiempo, final AgregarTarjetaListerner agregarTarjetaListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).agregarTarjeta(idCliente, hash, firma, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseAgregarTarjeta>() {
            @Override
            public void onResponse(Call<ResponseAgregarTarjeta> call, Response<ResponseAgregarTarjeta> response) {
                // Retrofit leaves body() null for a non-2xx status or an empty body, so such
                // replies end in onException rather than onSuccess.
                ResponseAgregarTarjeta result = response.body();
                if (result != null) {
                    agregarTarjetaListerner.onSuccess(result);
                } else {
                    agregarTarjetaListerner.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseAgregarTarjeta> call, Throwable t) {
                agregarTarjetaListerner.onException();
            }
        });
    }

    /**
     * Follows the same flow as agregarTarjeta, except that onFailure prints the stack trace before
     * calling onException. The listener must not be null.
     */
    public void listarTarjetas(int idCliente, String hash, final String firma, final String tiempo, final ListarTarjetasListerner listarTarjetasListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).listarTarjetas(idCliente, hash, firma, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseListarTarjetas>() {
                    @Override
                    public void onResponse(Call<ResponseListarTarjetas> call, Response<ResponseListarTarjetas> response) {
                        ResponseListarTarjetas result = response.body();
                        if (result != null) {
                            listarTarjetasListerner.onSuccess(result);
                        } else {
                            listarTarjetasListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseListarTarjetas> call, Throwable t) {
                        t.printStackTrace();
                        listarTarjetasListerner.onException();
                    }
                });
    }

    /**
     * Also sends celular and cardReference along with the credentials. Any non-null Respuesta body
     * counts as success, with no check of its fields.
     */
    public void eliminarTarjeta(int idCliente, String celular, final String hash, final String firma, final String tiempo, String cardReference, final EliminarTarjetaListerner eliminarTarjetaListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).eliminarTarjeta(idCliente, celular, hash, firma, tiempo, cardReference, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<Respuesta>() {
                    @Override
                    public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                        Respuesta result = response.body();
                        if (result != null) {
                            eliminarTarjetaListerner.onSuccess(result);
                        } else {
                            eliminarTarjetaListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta> call, Throwable t) {
                        t.printStackTrace();
                        eliminarTarjetaListerner.onException();
                    }
                });
    }

    /**
     * onSuccess receives the parsed body. onException covers both a null body and a failed call.
     */
    public interface EliminarTarjetaListerner {
        void onSuccess(Respuesta result);

        void onException();
    }

    public interface ListarTarjetasListerner {
        void onSuccess(ResponseListarTarjetas result);

        void onException();
    }

    public interface AgregarTarjetaListerner {
        void onSuccess(ResponseAgregarTarjeta response);

        void onException();
    }

}
