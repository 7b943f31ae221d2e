/*
 * Runs the card-payment operations (token request, card registration, listing and deletion)
 * against the secure URL from UrlManager instead of the general server URL. Each method creates an
 * ICard proxy from the inherited retrofit instance and adds the application id from the SDK
 * configuration to its arguments. It then enqueues the call and reports through a two-method
 * listener: onResponse when getEn() is 1, and error with the server's getM() otherwise. A null
 * body or a failed call also goes to error, with a fixed Spanish apology. Server refusals and
 * failures therefore share error(String), and callers can tell them apart only by the text.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiCreditCard;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseGenerarToken;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetaCredito;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardRequest extends BaseRequest {

    public CreditCardRequest(Context context) {
        // getUrlSeguro selects the secure endpoint, and every card method in this class goes
        // there.
        super(new UrlManager(context).load().getUrlSeguro());
    }

    public void solicitarToken(int idUsuario, String imei, String correo, String celular, String nombres, String apellidos,
                               String hash, String firma, String tiempo, final CreditCardListener creditCardListener) {
        ApiCreditCard.ICard iCims = retrofit.create(ApiCreditCard.ICard.class);
        // The application id is appended after tiempo as the last argument. hash, firma and tiempo
        // are forwarded as given and are not computed here.
        Call<ResponseGenerarToken> call = iCims.solicitarToken(idUsuario, imei, correo, celular, nombres, apellidos, hash, firma, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo());

        call.enqueue(new Callback<ResponseGenerarToken>() {
            @Override
            public void onResponse(Call<ResponseGenerarToken> call, Response<ResponseGenerarToken> response) {
                ResponseGenerarToken token = response.body();

                if (token != null) {
                    if (token.getEn() == 1) {
                        creditCardListener.onResponse(token);
                    } else {
                        creditCardListener.error(token.getM());
                    }
                } else {
                    // A null body means a non-successful status or a reply that could not be read.
                    // It is reported with the same fixed text as a network failure.
                    creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde.");
                }
            }

            @Override
            public void onFailure(Call<ResponseGenerarToken> call, Throwable throwable) {
                // Within this class, only this failure path logs the stack trace; the other three
                // card methods drop the Throwable.
                throwable.printStackTrace();
                creditCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde.");
            }
        });
    }

    public void registrarCard(int idUsuario, String numeroTarjeta, String mes, String anio, String cvv, int tipoTarjeta,
                              String nombre, String cedula, String correo, String telefono, String direccion, String ciudad,
                              String usuario, String token, final CreditCardRegisterListener creditCardRegisterListener) {
        ApiCreditCard.ICard iCims = retrofit.create(ApiCreditCard.ICard.class);
        // The application id is inserted between usuario and token, so token stays the final
        // argument of the API method.
        Call<ResponseApiCorto> call = iCims.registrarCard(idUsuario, numeroTarjeta, mes, anio, cvv, tipoTarjeta,
                nombre, cedula, correo, telefono, direccion, ciudad, usuario, KtaxiSdk.getConfiguration().getIdAplicativo(), token);

        call.enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {

                ResponseApiCorto corto = response.body();

                if (corto != null) {
                    // Example: a reply with en = 1 reaches onResponse with the whole
                    // ResponseApiCorto, while en = 0 passes only its getM() text to error.
                    if (corto.getEn() == 1) {
                        creditCardRegisterListener.onResponse(corto);
                    } else {
                        creditCardRegisterListener.error(corto.getM());
                    }
                } else {
                    creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                creditCardRegisterListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
            }
        });
    }

    public void listarCard(int idUsuario, String imei,
                           String token, String hash, String firma,
                           String tiempo, final ListCardListener listCardListener) {
        ApiCreditCard.ICard iCims = retrofit.create(ApiCreditCard.ICard.class);
        // The application id is appended last, after tiempo. No card data is sent, only the
        // device, the session token and the request signature.
        Call<ResponseListarTarjetaCredito> call = iCims.listarCard(idUsuario, imei,
                token, hash, firma, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo());

        call.enqueue(new Callback<ResponseListarTarjetaCredito>() {
            @Override
            public void onResponse(Call<ResponseListarTarjetaCredito> call, Response<ResponseListarTarjetaCredito> response) {

                ResponseListarTarjetaCredito credito = response.body();

                if (credito != null) {
                    if (credito.getEn() == 1) {
                        listCardListener.onResponse(credito);
                    } else {
                        listCardListener.error(credito.getM());
                    }
                } else {
                    listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseListarTarjetaCredito> call, Throwable throwable) {
                // This failure text ends in two dots and the null-body text has none, so the
                // message alone shows which path ran. In registrarCard both texts are identical.
                listCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
            }
        });
    }

    public void eliminarTarjeta(int idUsuario, String numeroTarjeta, String mes, String anio, String cvv, String cedula,
                                String nombre, String usuario, final EliminarCardListener eliminarCardListener) {
        ApiCreditCard.ICard iCims = retrofit.create(ApiCreditCard.ICard.class);
        // Deletion resends the card details (number, expiry, cvv) plus cedula, nombre and usuario,
        // followed by the application id. No token or request signature is passed.
        Call<ResponseApiCorto> call = iCims.eliminarTarjeta(idUsuario, numeroTarjeta, mes, anio, cvv, cedula,
                nombre, usuario, KtaxiSdk.getConfiguration().getIdAplicativo());

        call.enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {

                ResponseApiCorto corto = response.body();

                if (corto != null) {
                    if (corto.getEn() == 1) {
                        eliminarCardListener.onResponse(corto);
                    } else {
                        eliminarCardListener.error(corto.getM());
                    }
                } else {
                    eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde");
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable throwable) {
                eliminarCardListener.error("Lo sentimos ha ocurrido un problema, intenta mas tarde..");
            }
        });
    }

    /**
     * Listener for registrarCard. eliminarTarjeta has its own interface with the same shape, so an
     * implementation of one is not accepted where the other is expected.
     */
    public interface CreditCardRegisterListener {
        void onResponse(ResponseApiCorto corto);

        void error(String mensaje);
    }

    /**
     * Listener for solicitarToken. error receives either the server's getM() text or the fixed
     * apology.
     */
    public interface CreditCardListener {
        void onResponse(ResponseGenerarToken token);

        void error(String mensaje);
    }


    public interface ListCardListener {
        void onResponse(ResponseListarTarjetaCredito listarTarjetaCredito);

        void error(String mensaje);
    }

    public interface EliminarCardListener {
        void onResponse(ResponseApiCorto corto);

        void error(String mensaje);
    }
}
