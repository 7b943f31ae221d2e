/*
 * Asks the server to start password recovery for an email address and reports the outcome to the
 * listener given at construction. The constructor fixes the server base URL from UrlManager.
 * recuperarClave then builds the client API and enqueues the call, so the result arrives later
 * through one of the three listener methods.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecuperarClaveBaseRequest extends BaseRequest {
    /**
     * Receives every outcome of recuperarClave. It is set once in the constructor, so one instance
     * reports to a single listener.
     */
    private RecuperarClaveListener mView;

    public RecuperarClaveBaseRequest(Context context, RecuperarClaveListener recuperarClaveListener) {
        super(new UrlManager(context).load().getUrlServer());
        mView = recuperarClaveListener;
    }

    public void recuperarClave(String correo){
        retrofit.create(ApiCliente.IClaveCliente.class)
                .recuperarClaveCliente(correo, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        ResponseApi responseApi = response.body();
                        if (responseApi != null) {
                            // Only estado 1 counts as success. For example, estado 0 sends the
                            // server's mensaje to showRequestError instead.
                            if (responseApi.getEstado() == 1) {
                                mView.envioRecuperarClaveSuccess(responseApi.getMensaje());
                            } else {
                                mView.showRequestError(responseApi.getMensaje());
                            }
                        } else {
                            // A missing body, which Retrofit gives for a non-2xx or empty reply,
                            // is reported the same way as a network failure.
                            mView.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        mView.onException();
                    }
                });
    }

    public interface RecuperarClaveListener {
        void envioRecuperarClaveSuccess(String mensaje);

        void showRequestError(String mensaje);

        void onException();
    }
}
