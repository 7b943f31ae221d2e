/*
 * Posts the passenger count and cost for a request to the server and reports back through a
 * listener passed with each call. The constructor fixes the base URL from UrlManager.
 * registrarCosto appends the configured application id to the caller's values and enqueues the
 * call asynchronously.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiSolicitud;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends what the client paid for a request: passengers and cost, with the client's position,
 * device details and the request signature.
 */
public class RegistroCostoRequest extends BaseRequest {

    public RegistroCostoRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Every argument is forwarded unchanged in the order shown, so any reordering must match
     * ApiSolicitud.IRegistrarCosto. hash, firma and tiempo are sent exactly as given; no signing
     * happens here.
     */
    public void registrarCosto(int idCliente, int idSolicitud, int pasajeros, double costo, double latitud,
                               double longitud, int usandoGps, String imei, String versionSo, String versionApp,
                               int idPlataformaKtaxi, String marca, String modelo, String hash, String firma, String tiempo, final RegistroCostoListerner listerner) {
        retrofit.create(ApiSolicitud.IRegistrarCosto.class)
                .registrarCosto(idCliente, idSolicitud, pasajeros, costo, latitud, longitud, usandoGps,
                        imei, versionSo, versionApp, idPlataformaKtaxi,
                        marca, modelo, hash, firma, tiempo, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<Respuesta>() {
                    @Override
                    public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                        Respuesta respuesta = response.body();
                        // Any parsed body counts as success and the Respuesta is not inspected, so
                        // the listener must check its status.
                        if (respuesta != null) {
                            listerner.onSuccess(respuesta);
                        } else {
                            listerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta> call, Throwable t) {
                        // Network or conversion failures print their stack trace before the
                        // listener is told.
                        t.printStackTrace();
                        listerner.onException();
                    }
                });
    }

    public interface RegistroCostoListerner {
        void onSuccess(Respuesta respuesta);

        void onException();
    }
}
