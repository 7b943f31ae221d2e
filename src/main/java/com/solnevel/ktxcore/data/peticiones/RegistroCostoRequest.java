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
 * Sends the closing data of a request: times, distance, extra charge, rating, comment and billing
 * details.
 */
public class RegistroCostoRequest extends BaseRequest {

    public RegistroCostoRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public void registrarCosto(int idSolicitud, int ultimoIdRecorrido, int calificar, double tiempoCliente, double tiempoEspera,
                               double distance, int selectedExtraCharge, String finalDirection, String detalleEntrega, String comentario,
                               int calificacion, String nombreFactura, String cedula, String celular, String correo, String numTarjeta, final RegistroCostoListerner listerner) {
        // The argument order must match registrarCosto exactly. Many neighbouring parameters share
        // a type, so a swap still compiles. The application id goes last.
        retrofit.create(ApiSolicitud.IRegistrarCosto.class)
                .registrarCosto(idSolicitud, ultimoIdRecorrido, calificar, tiempoCliente, tiempoEspera, distance, selectedExtraCharge,
                        finalDirection, detalleEntrega, comentario, calificacion,
                        nombreFactura, cedula, celular, correo, numTarjeta, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<Respuesta>() {
                    @Override
                    public void onResponse(Call<Respuesta> call, Response<Respuesta> response) {
                        Respuesta respuesta = response.body();
                        // Any parsed body counts as success, and its fields are not checked here.
                        // A null body from a non-2xx status or an empty reply gives onException.
                        if (respuesta != null) {
                            listerner.onSuccess(respuesta);
                        } else {
                            listerner.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<Respuesta> call, Throwable t) {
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
