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

    public PayMendezRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }


    public void agregarTarjeta(final int idCliente, String correo, final String numero, final String codigoCvv, final AgregarTarjetaListerner validarListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).agregarTarjeta(idCliente, correo, numero, codigoCvv, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseAgregarTarjeta>() {
            @Override
            public void onResponse(Call<ResponseAgregarTarjeta> call, Response<ResponseAgregarTarjeta> response) {
                ResponseAgregarTarjeta result = response.body();
                if (result != null) {
                    validarListerner.onSuccess(result);
                } else {
                    validarListerner.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseAgregarTarjeta> call, Throwable t) {
                validarListerner.onException();
            }
        });
    }

    public void listarTarjetas(int idCliente, String correo, final String firma1, final String firma2, final ListarCodigoReferidoListerner listarCodigoReferidoListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).listarTarjetas(idCliente, correo, firma1, firma2, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseListarTarjetas>() {
                    @Override
                    public void onResponse(Call<ResponseListarTarjetas> call, Response<ResponseListarTarjetas> response) {
                        ResponseListarTarjetas result = response.body();
                        if (result != null) {
                            listarCodigoReferidoListerner.onSuccess(result);
                        } else {
                            listarCodigoReferidoListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseListarTarjetas> call, Throwable t) {
                        t.printStackTrace();
                        listarCodigoReferidoListerner.onException();
                    }
                });
    }

    public void eliminarTarjeta(int idCliente, String sessionkey, final String firma1, final String firma2, final String firma3, String firma4, final EliminarTarjetaListerner eliminarTarjetaListerner) {
        retrofit.create(ApiPayMentez.ITarjetaCredito.class).eliminarTarjeta(idCliente, sessionkey, firma1, firma2, firma3, firma4, KtaxiSdk.getConfiguration().getIdAplicativo())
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

    public interface EliminarTarjetaListerner {
        void onSuccess(Respuesta result);

        void onException();
    }

    public interface ListarCodigoReferidoListerner {
        void onSuccess(ResponseListarTarjetas result);

        void onException();
    }

    public interface AgregarTarjetaListerner {
        void onSuccess(ResponseAgregarTarjeta response);

        void onException();
    }

}
