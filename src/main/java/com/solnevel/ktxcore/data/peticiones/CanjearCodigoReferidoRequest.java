/*
 * Looks up, redeems and lists referral codes on the server URL that UrlManager loads. Each method
 * creates its Retrofit service, adds the app id from KtaxiSdk's configuration and takes its
 * listener per call rather than storing one, so one instance can serve several calls at once.
 * Results arrive asynchronously, and each call reports once, through either onSuccess or
 * onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCodigoReferido;
import com.solnevel.ktxcore.data.models.ResponseListarCodigosReferido;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.data.models.RespuestaConsultarCodigoReferido;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Referral codes. Every parsed body goes to onSuccess and the caller reads its en; a missing body
 * or a transport failure goes to onException.
 */
public class CanjearCodigoReferidoRequest extends BaseRequest {
    /**
     * User type of this app's users in listarCodigos, the same 2 the mirror check sends.
     */
    private static final int TIPO_USUARIO = 2;

    /**
     * The server URL is read from UrlManager only here, so a URL change made later reaches new
     * instances only.
     */
    public CanjearCodigoReferidoRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Checks codigo for this app. Any parsed body counts as success, so the caller decides from
     * the returned RespuestaConsultarCodigoReferido whether the code is usable.
     */
    public void consultarCodigo(String codigo, final CodigoReferidoConsultaListerner codigoReferidoConsultaListerner) {
        retrofit.create(ApiCodigoReferido.ICodigoReferido.class)
                .consultar(codigo, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<RespuestaConsultarCodigoReferido>() {
                    @Override
                    public void onResponse(Call<RespuestaConsultarCodigoReferido> call, Response<RespuestaConsultarCodigoReferido> response) {
                        // A null body covers both an empty response and any non-2xx status, which
                        // Retrofit does not parse into the success type.
                        RespuestaConsultarCodigoReferido result = response.body();
                        if (result != null) {
                            codigoReferidoConsultaListerner.onSuccess(result);
                        } else {
                            codigoReferidoConsultaListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaConsultarCodigoReferido> call, Throwable t) {
                        codigoReferidoConsultaListerner.onException();
                    }
                });
    }

    /**
     * Redeems the code identified by idCodigo for idCliente. A body in which the server refuses
     * the code still goes to onSuccess, so the caller must inspect the Respuesta.
     */
    public void registrarCodigo(int idCliente, int idCodigo, final CodigoReferidoListerner codigoReferidoListerner) {
        retrofit.create(ApiCodigoReferido.ICodigoReferido.class)
                .registrar(idCliente, idCodigo, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<Respuesta>() {
                    @Override
                    public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                        Respuesta result = response.body();
                        if (result != null) {
                            codigoReferidoListerner.onSuccess(result);
                        } else {
                            codigoReferidoListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta> call, Throwable t) {
                        codigoReferidoListerner.onException();
                    }
                });
    }

    /**
     * Always sends TIPO_USUARIO as the user type, so this method lists codes only for that user
     * type.
     */
    public void listarCodigos(int idCliente, final ListarCodigoReferidoListerner listarCodigoReferidoListerner) {
        retrofit.create(ApiCodigoReferido.ICodigoReferido.class)
                .listarCodigos(TIPO_USUARIO, idCliente, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseListarCodigosReferido>() {
                    @Override
                    public void onResponse(Call<ResponseListarCodigosReferido> call, Response<ResponseListarCodigosReferido> response) {
                        ResponseListarCodigosReferido result = response.body();
                        if (result != null) {
                            listarCodigoReferidoListerner.onSuccess(result);
                        } else {
                            listarCodigoReferidoListerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseListarCodigosReferido> call, Throwable t) {
                        listarCodigoReferidoListerner.onException();
                    }
                });
    }

    /**
     * The three listener interfaces differ only in the body type that onSuccess receives. None has
     * an error-message callback, so server-side errors arrive inside the body.
     */
    public interface CodigoReferidoConsultaListerner {
        void onSuccess(RespuestaConsultarCodigoReferido respuesta);

        void onException();
    }

    public interface CodigoReferidoListerner {
        void onSuccess(Respuesta respuesta);

        void onException();
    }

    public interface ListarCodigoReferidoListerner {
        void onSuccess(ResponseListarCodigosReferido respuesta);

        void onException();
    }
}
