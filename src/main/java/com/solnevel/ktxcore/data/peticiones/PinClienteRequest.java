/*
 * Sends a new PIN code for a client to the server and reports the outcome to a listener passed
 * with each call. A parsed body goes to onResponse as is, whatever it contains. A missing body or
 * a failed call goes to onException. A null listener is allowed, and the result is then discarded.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinClienteRequest extends BaseRequest {

    public PinClienteRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Only idCliente and codigo are sent. No signature and no getIdAplicativo() value is added to
     * this request.
     */
    public void editarPinCliente(final int idCliente, final String codigo, final EditarPinClienteListener editarPinClienteListener) {
        retrofit.create(ApiCliente.IPinCliente.class).editarPinCliente(idCliente, codigo)
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto result = response.body();
                        // The listener is tested on both branches, so with a null listener a reply
                        // of any kind ends silently.
                        if (result != null && editarPinClienteListener != null) {
                            editarPinClienteListener.onResponse(result);
                        } else if (editarPinClienteListener != null) {
                            editarPinClienteListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                        if (editarPinClienteListener != null) {
                            editarPinClienteListener.onException();
                        }
                    }
                });
    }

    public interface EditarPinClienteListener {
        void onResponse(ResponseApiCorto result);

        void onException();

        void onError(String message);
    }
}
