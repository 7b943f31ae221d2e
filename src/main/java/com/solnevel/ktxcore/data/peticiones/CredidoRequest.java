/*
 * Wraps two asynchronous voucher credit calls against the general server URL that UrlManager
 * loads. Each method builds an ICredito proxy from the inherited retrofit instance and enqueues
 * the call, so it returns before any callback runs. The reply goes to one of three listener
 * callbacks: onSuccess when getEn() is 1, onMessage with getM() for any other value, and
 * onException when there is no body or the transport fails.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiVoucher;
import com.solnevel.ktxcore.data.models.Credito;
import com.solnevel.ktxcore.data.models.ResponseLugaresVoucher;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CredidoRequest extends BaseRequest {

    public CredidoRequest(Context context) {
        // The base URL is read from the stored configuration through a new UrlManager.
        // getUrlServer is the general server, unlike the secure URL used by the card requests.
        super(new UrlManager(context).load().getUrlServer());
    }

    public void verificarCreditoCliente(int idCliente, String codigo, final CredidoListener creditoListener) {

        ApiVoucher.ICredito iCreditoCliente = retrofit.create(ApiVoucher.ICredito.class);
        Call<Credito> call = iCreditoCliente.verificarCredito(idCliente, codigo);
        call.enqueue(new Callback<Credito>() {
            @Override
            public void onResponse(final Call<Credito> call, final Response<Credito> response) {

                // Retrofit returns a null body when the HTTP status is not successful, so a server
                // error status goes to onException rather than onMessage.
                final Credito credito = response.body();

                if (credito != null) {

                    // getEn() is the server's status flag. Only 1 counts as success, so a reply
                    // with en = 0 or en = -1 both go to onMessage with the server's text.
                    if (credito.getEn() == 1) {
                        creditoListener.onSuccess(credito);
                    } else {
                        creditoListener.onMessage(credito.getM());
                    }
                } else {
                    creditoListener.onException();
                }
            }

            @Override
            public void onFailure(final Call<Credito> call, final Throwable throwable) {

                // Network errors and conversion errors both end here. The Throwable is discarded,
                // so the listener cannot tell them apart.
                creditoListener.onException();
            }
        });
    }

    /**
     * Same routing as verificarCreditoCliente, with the lookup keyed by idCompania and the search
     * criterio instead of a client and a code.
     */
    public void obtenerLugaresVoucher(int idCompania, String criterio, final LugaresVoucherListener lugaresVoucherListener) {

        ApiVoucher.ICredito iCreditoCliente = retrofit.create(ApiVoucher.ICredito.class);

        Call<ResponseLugaresVoucher> call = iCreditoCliente.obtenerLugares(idCompania, criterio);

        call.enqueue(new Callback<ResponseLugaresVoucher>() {

            @Override
            public void onResponse(final Call<ResponseLugaresVoucher> call, final Response<ResponseLugaresVoucher> response) {

                final ResponseLugaresVoucher voucher = response.body();

                if (voucher != null) {

                    if (voucher.getEn() == 1) {
                        lugaresVoucherListener.onSuccess(voucher);
                    } else {
                        lugaresVoucherListener.onMessage(voucher.getM());
                    }
                } else {
                    lugaresVoucherListener.onException();
                }
            }

            @Override
            public void onFailure(final Call<ResponseLugaresVoucher> call, final Throwable throwable) {
                lugaresVoucherListener.onException();
            }
        });
    }

    public interface LugaresVoucherListener {
        void onMessage(String mensaje);

        void onSuccess(ResponseLugaresVoucher lugares);

        void onException();
    }

    public interface CredidoListener {
        void onMessage(String mensaje);

        void onSuccess(Credito credito);

        void onException();
    }
}
