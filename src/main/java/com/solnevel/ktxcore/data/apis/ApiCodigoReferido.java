/*
 * Declares the referral-code endpoints as a Retrofit interface. There are three calls: check a
 * code, register a client against a code id, and list codes by type for a client. Each one is a
 * form-encoded POST that also sends the application id.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseListarCodigosReferido;
import com.solnevel.ktxcore.data.models.Respuesta;
import com.solnevel.ktxcore.data.models.RespuestaConsultarCodigoReferido;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCodigoReferido {
    public interface ICodigoReferido {
        @FormUrlEncoded
        @POST("referidos/consultar-codigo")
        Call<RespuestaConsultarCodigoReferido> consultar(@Field("codigo") String codigo,
                                                         @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("referidos/registrar")
        Call<Respuesta> registrar(@Field("idCliente") int idCliente,
                                  @Field("idCodigo") int idCodigo,
                                  @Field("idAplicativo") int idAplicativo);

        /**
         * The three ints are sent as form fields in the order declared; they share one type, so
         * swapped arguments still compile.
         */
        @FormUrlEncoded
        @POST("referidos/listar-codigos")
        Call<ResponseListarCodigosReferido> listarCodigos(@Field("tipo") int tipo,
                                                          @Field("idCliente") int idCliente,
                                                          @Field("idAplicativo") int idAplicativo);
    }
}
