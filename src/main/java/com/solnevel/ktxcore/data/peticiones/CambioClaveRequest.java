/*
 * Changes a client's password on the server at UrlManager's stored URL and reports to the
 * CambioClaveListener passed to the constructor. The request runs asynchronously through Retrofit.
 * A parsed ResponseApi goes to responseCambioClave, and a null body or a transport failure goes to
 * onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CambioClaveRequest extends BaseRequest {
    /**
     * Receives every outcome of cambiarClave on this instance; it is set once, in the constructor.
     */
    private CambioClaveListener mView;

    public CambioClaveRequest(Context context, CambioClaveListener cambioClaveListener) {
        super(new UrlManager(context).load().getUrlServer());
        mView = cambioClaveListener;
    }

    /**
     * clave is the plain new password; it is sent as its MD5, as login and registration send it.
     * Any parsed body goes to responseCambioClave, which reads its estado.
     */
    public void cambiarClave(int idCliente, String clave) {
        retrofit.create(ApiCliente.IClaveCliente.class)
                .cambiarClave(idCliente, MetodosValidacion.MD5(clave))
                .enqueue(new Callback<ResponseApi>() {
                    @Override
                    public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                        // Retrofit yields a null body for a non-2xx status or an empty response,
                        // so a server error without a parseable body is reported the same way as a
                        // network failure.
                        ResponseApi responseApi = response.body();
                        if (responseApi != null) {
                            mView.responseCambioClave(responseApi);
                        } else {
                            mView.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApi> call, Throwable t) {
                        mView.onException();
                    }
                });
    }

    public interface CambioClaveListener {
        void responseCambioClave(ResponseApi responseApi);

        void error(String mensaje);

        void onException();
    }
}
