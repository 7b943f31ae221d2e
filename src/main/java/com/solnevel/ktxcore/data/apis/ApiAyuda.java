/*
 * Declares the Retrofit contract for the help section: list the categories for an app, then fetch
 * an answer and rate it, both addressed by idAc for a client.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ModelAnswerConsult;
import com.solnevel.ktxcore.data.models.ModelCalifique;
import com.solnevel.ktxcore.data.models.ModelCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiAyuda {
    public interface IAyuda {
        /**
         * The response body is a bare JSON list, parsed straight into List<ModelCategory>.
         */
        @FormUrlEncoded
        @POST("ayuda/categorias")
        Call<List<ModelCategory>> listarCategorias(@Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("ayuda/consultar")
        Call<ModelAnswerConsult> consultarRespuesta(@Field("idCliente") int idCliente,
                                                    @Field("idAc") int idAc);

        /**
         * calificacion is passed through as any int; nothing on this side enforces a range.
         */
        @FormUrlEncoded
        @POST("ayuda/calificar")
        Call<ModelCalifique> calificarRespuesta(@Field("idCliente") int idCliente,
                                                @Field("idAc") int idAc,
                                                @Field("calificacion") int calificacion);
    }
}
