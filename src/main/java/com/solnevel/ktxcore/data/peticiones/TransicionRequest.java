/*
 * Handles pre-registration of a client for a target application id: checking whether one exists,
 * creating one, and logging in with a device identifier. The two pre-registration calls return
 * ResponseTransicion, and its getEn() code picks the listener method. The login returns
 * DatosCliente and reports through SesionBaseRequest.IniciarSesionListener, so callers can share a
 * login listener with SesionBaseRequest. Null bodies and transport failures go to onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiTransicion;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseTransicion;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransicionRequest extends BaseRequest {


    public TransicionRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Only en 1 calls onResponse; any other code calls onError with getM(). A null body or a
     * failure calls onException.
     */
    public void verificarPreregistro(int idCliente, int idAplicativoDestino, final PreregistroListener preregistroListener) {
        ApiTransicion.ITransicion iTransicion = retrofit.create(ApiTransicion.ITransicion.class);
        iTransicion.verificarPreregistro(idCliente, idAplicativoDestino).enqueue(new Callback<ResponseTransicion>() {
            @Override
            public void onResponse(Call<ResponseTransicion> call, Response<ResponseTransicion> response) {
                ResponseTransicion responseTransicion = response.body();
                if (responseTransicion != null) {
                    if (responseTransicion.getEn() == 1)
                        preregistroListener.onResponse(responseTransicion);
                    else {
                        preregistroListener.onError(responseTransicion.getM());
                    }
                } else {
                    preregistroListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseTransicion> call, Throwable t) {
                preregistroListener.onException();
            }
        });
    }

    /**
     * The imei, phone and email are sent with the client and target application ids, and en
     * selects the callback.
     */
    public void realizarPreregistro(int idCliente, int idAplicativoDestino, String imei, String celular,
                                    String correo, final PreregistroListener preregistroListener) {
        ApiTransicion.ITransicion iTransicion = retrofit.create(ApiTransicion.ITransicion.class);
        iTransicion.realizarPreregistro(idCliente, idAplicativoDestino, imei, celular, correo).enqueue(new Callback<ResponseTransicion>() {
            @Override
            public void onResponse(Call<ResponseTransicion> call, Response<ResponseTransicion> response) {
                ResponseTransicion responseTransicion = response.body();
                if (responseTransicion != null) {
                    // En -1 and 1 both call onResponse, so the caller must read getEn() to tell
                    // them apart. En 0 calls onError. Any other value, such as 2, calls no
                    // listener method, and the caller gets no callback at all.
                    switch (responseTransicion.getEn()) {
                        case -1:
                            preregistroListener.onResponse(responseTransicion);
                            break;
                        case 1:
                            preregistroListener.onResponse(responseTransicion);
                            break;
                        case 0:
                            preregistroListener.onError(responseTransicion.getM());
                            break;
                    }
                } else {
                    preregistroListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseTransicion> call, Throwable t) {
                t.printStackTrace();
                preregistroListener.onException();
            }
        });
    }

    /**
     * Logs in by imei alone. Estado 1 calls response, and every other estado calls error with the
     * server's message, because both remaining branches do the same thing. onException comes only
     * from a null body or a failure, and onNoClient is never called.
     */
    public void loginPreregistro(String imei, final SesionBaseRequest.IniciarSesionListener iniciarSesionListener) {
        ApiTransicion.ITransicion iTransicion = retrofit.create(ApiTransicion.ITransicion.class);
        iTransicion.loginPreregistro(imei, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<DatosCliente>() {
                    @Override
                    public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                        DatosCliente datosCliente = response.body();
                        if (datosCliente != null) {
                            if (datosCliente.getEstado() == 1) {

                                iniciarSesionListener.response(datosCliente);

                            } else if (datosCliente.getEstado() <= 0) {
                                iniciarSesionListener.error(datosCliente.getMensaje());
                            } else {
                                iniciarSesionListener.error(datosCliente.getMensaje());
                            }
                        } else {
                            iniciarSesionListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<DatosCliente> call, Throwable t) {
                        t.printStackTrace();
                        iniciarSesionListener.onException();
                    }
                });
    }

    /**
     * Shared by verificarPreregistro and realizarPreregistro.
     */
    public interface PreregistroListener {
        void onResponse(ResponseTransicion response);

        void onError(String mensaje);

        void onException();
    }

    /**
     * Same three outcomes as PreregistroListener, but the success payload is ResponseApiCorto.
     */
    public interface RealizarPreregistroListener {
        void onResponse(ResponseApiCorto response);

        void onError(String mensaje);

        void onException();
    }


}
