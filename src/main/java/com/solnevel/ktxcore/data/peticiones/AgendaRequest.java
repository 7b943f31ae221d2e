/*
 * Sends two agenda calls to the server: obtenerAgenda loads a ResponseAgenda, and
 * marcarLecturaAgenda sends a read mark with device and location data. Each call ends in one
 * listener method: onSuccess when en is 1, onMessage with m otherwise, and onException when the
 * body is missing or the call fails.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiAgenda;
import com.solnevel.ktxcore.data.models.ResponseAgenda;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaRequest extends BaseRequest {

    /**
     * Reads the server URL once here and hands it to BaseRequest, so a URL changed later only
     * reaches AgendaRequest objects built after that.
     */
    public AgendaRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * idSa is the agenda service the user picked (RequestServiceHandler passes servicio.getIdSa()).
     */
    public void obtenerAgenda(int idSa, int idCliente, double latitud, double longitud, double latitudMapa, double longitudMapa,
                              int usandoGps, final AgendaListerner agendaListerner) {
        // Arguments go positionally to ApiAgenda.IAgenda with the configured idAplicativo appended
        // last; enqueue returns at once, and the result arrives in the callback.
        retrofit.create(ApiAgenda.IAgenda.class).obtenerAgenda(idSa, idCliente, latitud, longitud, latitudMapa, longitudMapa,
                usandoGps, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseAgenda>() {
            @Override
            public void onResponse(Call<ResponseAgenda> call, Response<ResponseAgenda> response) {
                // Retrofit gives a null body for non-2xx responses or an empty body, so HTTP
                // errors reach the listener as onException, like network failures.
                ResponseAgenda agenda = response.body();
                if (agenda != null) {
                    // Only en equal to 1 counts as success; 0, 2 or any other value goes to
                    // onMessage with m, which may be null.
                    if (agenda.getEn() == 1) {
                        agendaListerner.onSuccess(agenda);
                    } else {
                        agendaListerner.onMessage(agenda.getM());
                    }
                } else {
                    agendaListerner.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseAgenda> call, Throwable t) {
                // The Throwable is dropped, so the listener cannot tell a timeout from a parse
                // error.
                agendaListerner.onException();
            }
        });
    }

    public void marcarLecturaAgenda(int idCliente, int idAgendaContacto, int idAgenda, double latitudMapa, double longitudMapa,
                                    double latitud, double longitud, String versionApp, String versionSo, String marca, String modelo,
                                    String operadora, int nivelBateria, int tipoRed, int usandoGps, int tipoConexion, String imei,
                                    int tipo, final MarcarLecturaAgendaListerner marcarLecturaAgendaListerner) {
        // Here latitudMapa and longitudMapa come before latitud and longitud, the reverse of
        // obtenerAgenda, and the ints nivelBateria, tipoRed, usandoGps and tipoConexion share a
        // type, so a swap compiles silently.
        retrofit.create(ApiAgenda.IAgenda.class).marcarLecturaAgenda(idCliente, idAgendaContacto, idAgenda, latitudMapa, longitudMapa,
                latitud, longitud, versionApp, versionSo, marca, modelo, operadora, nivelBateria, tipoRed, usandoGps, tipoConexion, imei,
                tipo, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto result = response.body();
                if (result != null) {
                    if (result.getEn() == 1) {
                        marcarLecturaAgendaListerner.onSuccess(result);
                    } else {
                        marcarLecturaAgendaListerner.onMessage(result.getM());
                    }
                } else {
                    marcarLecturaAgendaListerner.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                marcarLecturaAgendaListerner.onException();
            }
        });
    }

    /**
     * Listeners are called with no null check, so a null listener throws inside the callback.
     */
    public interface AgendaListerner {
        void onSuccess(ResponseAgenda agenda);

        void onException();

        void onMessage(String mensaje);
    }

    public interface MarcarLecturaAgendaListerner {
        void onSuccess(ResponseApiCorto responseApiCorto);

        void onException();

        void onMessage(String mensaje);
    }
}
