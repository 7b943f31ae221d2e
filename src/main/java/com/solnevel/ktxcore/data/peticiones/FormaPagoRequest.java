/*
 * Calls the payment-method endpoints: listing the methods for a client and city, activating an
 * electronic-money method, and listing vouchers. Each call is enqueued asynchronously against the
 * server URL loaded through UrlManager and reports to the listener interface declared next to it,
 * with transport failures and null bodies reported as onException. Only the activation call
 * inspects a status code in the response; the two list calls pass any non-null body straight
 * through.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiFormasPago;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseComponenteVoucher;
import com.solnevel.ktxcore.data.models.ResposeFormasPago;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormaPagoRequest extends BaseRequest {

    public interface FormasPagoListener {
        void onResponse(ResposeFormasPago pagos);

        void onError(String mensaje);

        void onException();
    }

    public FormaPagoRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Sends the client, the city and the configured application id; a non-null body is handed over
     * unchecked, so any error status inside it must be handled by the listener.
     */
    public void obtenerFormasPago(int idCliente, int idCiudad, final FormasPagoListener formasPagoListener) {
        retrofit.create(ApiFormasPago.IFormasPago.class).obtenerFormasDePago(idCliente, idCiudad, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResposeFormasPago>() {
            @Override
            public void onResponse(Call<ResposeFormasPago> call, Response<ResposeFormasPago> response) {
                ResposeFormasPago pagos = response.body();
                if (pagos != null) {
                    formasPagoListener.onResponse(pagos);
                } else {
                    formasPagoListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResposeFormasPago> call, Throwable t) {
                formasPagoListener.onException();
            }
        });
    }

    public interface ActivarFormaPagoListener {
        void onResponse(ResponseApiCorto response);

        void onError(String mensaje);

        void onException();
    }


    /**
     * Unlike the other two calls in this class, this one does not send the application id.
     */
    public void activarDineroElectronico(int idCliente, int idFormaPago, final ActivarFormaPagoListener activarFormaPagoListener) {
        retrofit.create(ApiFormasPago.IFormasPago.class).activarDineroElectronico(idCliente,  idFormaPago).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto response1 = response.body();
                if (response1 != null) {
                    // The en field decides the callback: 1 and -1 both go to onResponse, so the
                    // listener has to tell them apart from the response itself, and 0 sends the
                    // message m to onError; other values fall to the empty default branch.
                    switch (response1.getEn()) {
                        case 1:
                        case -1: {
                            activarFormaPagoListener.onResponse(response1);
                        }break;
                        case 0: {
                            activarFormaPagoListener.onError(response1.getM());
                        }break;
                        default: break;
                    }
                } else {
                    activarFormaPagoListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                // The stack trace is printed before onException is called, because the listener
                // never receives the Throwable and the log is the only place the cause appears.
                t.printStackTrace();
                activarFormaPagoListener.onException();
            }
        });
    }

    public interface ListarVoucherListener {
        void onResponse(ResponseComponenteVoucher response);

        void onException();
    }

    /**
     * The token, the checksum and the time string are forwarded unchanged, so they must already be
     * in the format the endpoint expects.
     */
    public void listarVoucher(int idCliente, int idCiudad, String token, String checksum, String tiempo, final ListarVoucherListener listarVoucherListener) {
        retrofit.create(ApiFormasPago.IFormasPago.class).listarVoucher(idCliente, idCiudad, token, checksum, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseComponenteVoucher>() {
            @Override
            public void onResponse(Call<ResponseComponenteVoucher> call, Response<ResponseComponenteVoucher> response) {
                ResponseComponenteVoucher response1 = response.body();
                if (response1 != null) {
                    // The voucher response is delivered whole, with no status check, whenever the
                    // body is non-null.
                    listarVoucherListener.onResponse(response1);
                } else {
                    listarVoucherListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseComponenteVoucher> call, Throwable t) {
                t.printStackTrace();
                listarVoucherListener.onException();
            }
        });
    }
}
