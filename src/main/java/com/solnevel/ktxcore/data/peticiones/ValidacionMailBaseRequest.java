/*
 * Drives e-mail validation for a client against the server URL saved in UrlManager: it can send
 * the validation mail, check the validation state, and change the stored address. All three
 * methods follow one pattern and share one listener type. Each builds the IValidacionCliente
 * service and enqueues the call. A non-null body goes to onResponse, while an empty body or a
 * transport failure goes to onException. The methods keep no state between calls, so they can be
 * used in any order.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValidacionMailBaseRequest extends BaseRequest {
    /**
     * The base URL is read from UrlManager's stored configuration at construction time.
     */
    public ValidacionMailBaseRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Includes the app id from the SDK configuration, so KtaxiSdk must be configured first.
     * Transport failures and responses without a body reach onException.
     */
    public void enviarValidacionMail(int idCliente, final ValidacionMailListener validacionMailListener) {
        retrofit.create(ApiCliente.IValidacionCliente.class)
                .enviarMailValidacion(idCliente, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        // Retrofit gives a null body for non-2xx responses, which is why HTTP
                        // errors end up in onException rather than onError.
                        ResponseApiCorto responseApiCorto = response.body();
                        if (responseApiCorto != null) {
                            validacionMailListener.onResponse(responseApiCorto);
                        } else {
                            validacionMailListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                        validacionMailListener.onException();
                    }
                });
    }

    /**
     * Only the client id is sent; the validation state is read from the returned ResponseApiCorto.
     * That object reaches onResponse whatever state it reports.
     */
    public void comprobarValidacionMail(int idCliente, final ValidacionMailListener validacionMailListener) {
        retrofit.create(ApiCliente.IValidacionCliente.class)
                .comprobarValidacionMail(idCliente)
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto responseApiCorto = response.body();
                        if (responseApiCorto != null) {
                            validacionMailListener.onResponse(responseApiCorto);
                        } else {
                            validacionMailListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                        validacionMailListener.onException();
                    }
                });
    }

    /**
     * The address is sent exactly as given, with no format check in this method. An HTTP error
     * produces a null body and is reported through onException.
     */
    public void editarMail(int idCliente, String email, final ValidacionMailListener validacionMailListener) {
        retrofit.create(ApiCliente.IValidacionCliente.class)
                .editarMail(idCliente, email)
                .enqueue(new Callback<ResponseApiCorto>() {
                    @Override
                    public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                        ResponseApiCorto responseApiCorto = response.body();
                        if (responseApiCorto != null) {
                            validacionMailListener.onResponse(responseApiCorto);
                        } else {
                            validacionMailListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                        validacionMailListener.onException();
                    }
                });
    }

    public interface ValidacionMailListener {
        void onResponse(ResponseApiCorto responseApiCorto);

        void onError(String mensaje);

        void onException();
    }
}
