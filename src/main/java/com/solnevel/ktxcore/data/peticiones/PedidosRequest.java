/*
 * Asks the server whether a client meets the conditions to place orders, and pushes the answer to
 * a listener given at construction. That listener is kept in a field and shared by every call to
 * verficarAptoPedidos. When it is null, results are simply dropped.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCompras;
import com.solnevel.ktxcore.data.models.CondicionesPedidos;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PedidosRequest extends BaseRequest {


    /**
     * May be null. Each callback path checks it before use, so no call can throw on it.
     */
    private OnResponseCondiciones onResponseCondiciones;

    public PedidosRequest(Context context, OnResponseCondiciones onResponseCondiciones) {
        super(new UrlManager(context).load().getUrlServer());
        this.onResponseCondiciones = onResponseCondiciones;
    }

    /**
     * Consulta si el cliente cumple las condiciones para realizar pedidos.
     */
    public void verficarAptoPedidos(int idCliente) {
        // The request is enqueued, so this method returns before any listener method runs.
        retrofit.create(ApiCompras.ICompras.class).verficarAptoCompras(idCliente).enqueue(new Callback<CondicionesPedidos>() {
            @Override
            public void onResponse(Call<CondicionesPedidos> call, Response<CondicionesPedidos> response) {
                CondicionesPedidos result = response.body();
                // A parsed body goes to setResponseApi unchanged. A null body, meaning a non-2xx
                // status or empty content, goes to onException, as does a transport failure.
                if (result != null && onResponseCondiciones != null) {
                    onResponseCondiciones.setResponseApi(result);
                } else if (onResponseCondiciones != null) {
                    onResponseCondiciones.onException();
                }
            }

            @Override
            public void onFailure(Call<CondicionesPedidos> call, Throwable t) {
                if (onResponseCondiciones != null) {
                    onResponseCondiciones.onException();
                }
            }

        });
    }


    public interface OnResponseCondiciones {
        void setResponseApi(CondicionesPedidos condicionesPedidos);

        void showRequestError(String message);

        void onException();
    }


}
