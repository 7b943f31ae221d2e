/*
 * Fetches help content from the server URL that UrlManager loads: the category list of an app, the
 * answer to a help item for a client, and the client's rating of that answer. Each call is queued
 * asynchronously and reports to the AyudaListener it receives. It uses either the one success
 * callback that matches its result type or onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiAyuda;
import com.solnevel.ktxcore.data.models.ModelAnswerConsult;
import com.solnevel.ktxcore.data.models.ModelCalifique;
import com.solnevel.ktxcore.data.models.ModelCategory;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Help categories, their answers and the rating of an answer. All three share one listener type;
 * each call uses only its own success callback, and a parsed body is passed on unchecked.
 */
public class CategoryRequest extends BaseRequest {

    public CategoryRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * The app id comes from the caller here, not from a configuration. An empty JSON array still
     * reaches onLista as an empty list; only a missing body goes to onException.
     */
    public void listCategory(int idAplicativo, final AyudaListener ayudaListener) {
        retrofit.create(ApiAyuda.IAyuda.class).listarCategorias(idAplicativo).enqueue(new Callback<List<ModelCategory>>() {
            @Override
            public void onResponse(Call<List<ModelCategory>> call, Response<List<ModelCategory>> response) {
                List<ModelCategory> categorias = response.body();
                if (categorias != null) {
                    ayudaListener.onLista(categorias);
                } else {
                    ayudaListener.onException();
                }
            }

            @Override
            public void onFailure(Call<List<ModelCategory>> call, Throwable t) {
                ayudaListener.onException();
            }
        });
    }

    /**
     * Sends the same idCliente and idAc pair that califiqueAnswer sends later with its rating.
     */
    public void infoConsult(int idCliente, int idAc, final AyudaListener ayudaListener) {
        retrofit.create(ApiAyuda.IAyuda.class).consultarRespuesta(idCliente, idAc).enqueue(new Callback<ModelAnswerConsult>() {
            @Override
            public void onResponse(Call<ModelAnswerConsult> call, Response<ModelAnswerConsult> response) {
                ModelAnswerConsult respuesta = response.body();
                if (respuesta != null) {
                    ayudaListener.onInfoConsult(respuesta);
                } else {
                    ayudaListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ModelAnswerConsult> call, Throwable t) {
                ayudaListener.onException();
            }
        });
    }

    /**
     * calificacion is passed through unchanged, so any range it must fall in is decided by the
     * server.
     */
    public void califiqueAnswer(int idCliente, int idAc, int calificacion, final AyudaListener ayudaListener) {
        retrofit.create(ApiAyuda.IAyuda.class).calificarRespuesta(idCliente, idAc, calificacion).enqueue(new Callback<ModelCalifique>() {
            @Override
            public void onResponse(Call<ModelCalifique> call, Response<ModelCalifique> response) {
                ModelCalifique califique = response.body();
                if (califique != null) {
                    ayudaListener.onResponse(califique);
                } else {
                    ayudaListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ModelCalifique> call, Throwable t) {
                ayudaListener.onException();
            }
        });
    }

    /**
     * A caller that uses only one of the three calls must still implement every method. Each call
     * invokes only its matching success callback, or onException.
     */
    public interface AyudaListener {
        void onLista(List<ModelCategory> items);

        void onInfoConsult(ModelAnswerConsult infoConsult);

        void onResponse(ModelCalifique response);

        void onError(String mensaje);

        void onException();
    }
}
