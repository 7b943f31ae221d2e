/*
 * Queries a client's request history: a paged list for one month, a count of requests for a
 * client, city, company and estado, and deletion of a single record. Each method enqueues a
 * Retrofit call against the server URL loaded through UrlManager and reports through its own
 * listener interface. A transport failure or a null body becomes onException, while the listener's
 * success or error callbacks carry the parsed data or the server's message.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiHistorial;
import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseHistorial;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistorialClienteRequest extends BaseRequest {

    /**
     * Takes the base URL from the stored server settings loaded through UrlManager.
     */
    public HistorialClienteRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public interface HistorialListener {
        void historialDescargados(List<ItemHistorialSolicitud> itemHistorialSolicituds);

        void showRequestError(String error);

        void onException();
    }

    /**
     * pagina, desde and limite page through the history and anio and mes pick the month. All five
     * are passed to the server unchecked.
     */
    public void consularHistorialCliente(int idCliente, int anio, int mes, int pagina, int desde, int limite, final HistorialListener historialListener) {

        // The configured application id is appended after the paging values, so the endpoint
        // receives seven arguments in this order.
        retrofit.create(ApiHistorial.IHistoial.class).obtenerSolicitudes(idCliente, anio, mes, pagina, desde, limite , KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<List<ItemHistorialSolicitud>>() {
            @Override
            public void onResponse(Call<List<ItemHistorialSolicitud>> call, Response<List<ItemHistorialSolicitud>> response) {
                List<ItemHistorialSolicitud> responseApiCompleto = response.body();
                // An empty list still goes to historialDescargados; only a null body is treated as
                // onException.
                if (responseApiCompleto != null) {
                    historialListener.historialDescargados(responseApiCompleto);
                } else {
                    historialListener.onException();
                }
            }

            @Override
            public void onFailure(Call<List<ItemHistorialSolicitud>> call, Throwable t) {
                t.printStackTrace();
                historialListener.onException();
            }
        });
    }



    public interface OnResponseNumeroHistorial {
        void numeroSolicitudesRealizadas(int nCarreras);
        void showRequestError(String error);
        void onException();
    }

    /**
     * idCiudad, idEmpresa and estado are forwarded unchanged and without the application id; the
     * count is taken from the registros field of the response.
     */
    public void obtenerNumeroSolicitudes(int idCliente, int idCiudad, int idEmpresa, int estado, final OnResponseNumeroHistorial onResponseNumeroHistorial) {
        retrofit.create(ApiHistorial.IHistoial.class).obtenerCuantosHistorial(idCliente, idCiudad, idEmpresa, estado).enqueue(new Callback<ResponseHistorial>() {
            @Override
            public void onResponse(Call<ResponseHistorial> call, Response<ResponseHistorial> response) {
                ResponseHistorial responseCarreras = response.body();
                if(responseCarreras!=null){
                    onResponseNumeroHistorial.numeroSolicitudesRealizadas(responseCarreras.getRegistros());
                } else if(onResponseNumeroHistorial!=null){
                    onResponseNumeroHistorial.onException();
                }

            }

            @Override
            public void onFailure(Call<ResponseHistorial> call, Throwable t) {
                if(onResponseNumeroHistorial!=null){
                    onResponseNumeroHistorial.onException();
                }

            }
        });
    }

    public interface EliminarHistorialListener {
        void onResponse(ResponseApiCorto responseApiCorto);
        void onError(String mensaje);
        void onException();
    }

    /**
     * Deletes one history record by idRegistro; the outcome is decided by the en field of the
     * short response.
     */
    public void eliminarRegistro(int idRegistro,final EliminarHistorialListener eliminarHistorialListener){
        retrofit.create(ApiHistorial.IHistoial.class).eliminaRegistroHistorial(idRegistro).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto responseApiCompleto = response.body();
                if(responseApiCompleto!=null){
                    // en values 1 and 2 both count as success and pass the whole response on;
                    // every other value, including 0 or a negative, sends the message m to
                    // onError.
                    switch (responseApiCompleto.getEn()){
                        case 1:
                        case 2:{
                            eliminarHistorialListener.onResponse(responseApiCompleto);
                        } break;
                        default:{
                            eliminarHistorialListener.onError(responseApiCompleto.getM());
                        }
                    }

                }else {
                    eliminarHistorialListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
                eliminarHistorialListener.onException();
            }
        });
    }

}
