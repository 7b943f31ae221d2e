/*
 * Requests a city's advertising components, pages of components of one type for a client, and
 * marks components as read, all on the server URL that UrlManager loads. The first two calls add
 * the app id from KtaxiSdk's configuration; marcarComponenteComoLeido sends none. Each call takes
 * its own listener and reports once, asynchronously. A parsed body goes to response, and a missing
 * body or a transport failure goes to onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiComponentes;
import com.solnevel.ktxcore.data.models.ComponentePublicitario;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.data.models.RespuestaComponente;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Advertising components (events and places) of a city. A parsed body goes to response, which
 * reads its en; a missing body or a transport failure goes to onException.
 */
public class ComponenteRequest extends BaseRequest {

    /**
     * The base URL is fixed when the instance is built, because BaseRequest creates the Retrofit
     * instance in its constructor.
     */
    public ComponenteRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * The listener is supplied per call, so concurrent requests on one instance do not overwrite
     * each other's receiver.
     */
    public void obtenerComponetesPublicitariosCiudad(int idCiudad, final ComponentePublicitarioListener componentePublicitarioListener) {
        retrofit.create(ApiComponentes.IComponentes.class)
                .obtenerComponentesPublicitarios(idCiudad, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ComponentePublicitario>() {
                    @Override
                    public void onResponse(Call<ComponentePublicitario> call, Response<ComponentePublicitario> response) {
                        ComponentePublicitario result = response.body();
                        if (result != null) {
                            componentePublicitarioListener.response(result);
                        } else {
                            componentePublicitarioListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ComponentePublicitario> call, Throwable t) {
                        componentePublicitarioListener.onException();
                    }
                });
    }

    /**
     * desde is how many items the caller already holds and cantidad the size of the next batch.
     */
    public void obtenerComponentes(int idCliente, int idCiudad, int tipo, int desde, int cantidad,
                                   final ObtenerComponentesListener obtenerComponentesListener) {
        // Paging example: a caller holding 20 items that wants 10 more sends desde 20 and cantidad
        // 10. tipo is forwarded unchanged.
        retrofit.create(ApiComponentes.IComponentes.class)
                .obtenerComponentes(idCliente, idCiudad, tipo, desde, cantidad, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<RespuestaComponente>() {
                    @Override
                    public void onResponse(Call<RespuestaComponente> call, Response<RespuestaComponente> response) {
                        RespuestaComponente result = response.body();
                        if (result != null) {
                            obtenerComponentesListener.response(result);
                        } else {
                            obtenerComponentesListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<RespuestaComponente> call, Throwable t) {
                        obtenerComponentesListener.onException();
                    }
                });
    }

    /**
     * componentes is sent as one String exactly as the caller built it. Unlike the other two
     * calls, this one adds no app id.
     */
    public void marcarComponenteComoLeido(int idCliente, int tipo, int idPerfil, String componentes,
                                          final ComponenteListener componenteListener) {
        retrofit.create(ApiComponentes.IComponentes.class)
                .marcarLeido(idCliente, tipo, idPerfil, componentes)
                .enqueue(new Callback<ResponseApiComponente>() {
                    @Override
                    public void onResponse(Call<ResponseApiComponente> call, Response<ResponseApiComponente> response) {
                        // Null covers an empty body and every non-2xx status, which Retrofit
                        // leaves unparsed.
                        ResponseApiComponente result = response.body();
                        if (result != null) {
                            componenteListener.response(result);
                        } else {
                            componenteListener.onException();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseApiComponente> call, Throwable t) {
                        componenteListener.onException();
                    }
                });
    }

    /**
     * The three listeners have the same shape and differ only in the body type passed to response.
     */
    public interface ComponentePublicitarioListener {
        void response(ComponentePublicitario componentePublicitario);

        void error(String mensaje);

        void onException();
    }

    public interface ObtenerComponentesListener {
        void response(RespuestaComponente respuestaComponente);

        void error(String mensaje);

        void onException();
    }

    public interface ComponenteListener {
        void response(ResponseApiComponente componente);

        void error(String mensaje);

        void onException();
    }
}
