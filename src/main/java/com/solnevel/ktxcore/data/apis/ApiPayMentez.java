/*
 * Declares the Retrofit contract for cards handled under paymentez/: add, list and remove. Every
 * call sends idCliente, idAplicativo and the hash, firma, tiempo trio, and each reply is parsed
 * into its own model type.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseAgregarTarjeta;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetas;
import com.solnevel.ktxcore.data.models.Respuesta;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiPayMentez {
    public interface ITarjetaCredito {
        /**
         * No card data is sent here, only the client, the app and the trio; the reply is a
         * ResponseAgregarTarjeta.
         */
        @FormUrlEncoded
        @POST("paymentez/agregar-tarjeta")
        Call<ResponseAgregarTarjeta> agregarTarjeta(@Field("idCliente") int idCliente,
                                                    @Field("hash") String hash,
                                                    @Field("firma") String firma,
                                                    @Field("tiempo") String tiempo,
                                                    @Field("idAplicativo") int idAplicativo);

        /**
         * The card is chosen by cardReference, and this call also sends celular. Its reply is the
         * plain Respuesta model.
         */
        @FormUrlEncoded
        @POST("paymentez/eliminar-tarjeta")
        Call<Respuesta> eliminarTarjeta(@Field("idCliente") int idCliente,
                                        @Field("celular") String celular,
                                        @Field("hash") String hash,
                                        @Field("firma") String firma,
                                        @Field("tiempo") String tiempo,
                                        @Field("cardReference") String cardReference,
                                        @Field("idAplicativo") int idAplicativo);

        /**
         * Takes the same fields as agregarTarjeta, so only the path and the reply type decide
         * which action runs.
         */
        @FormUrlEncoded
        @POST("paymentez/listar-tarjetas")
        Call<ResponseListarTarjetas> listarTarjetas(@Field("idCliente") int idCliente,
                                                    @Field("hash") String hash,
                                                    @Field("firma") String firma,
                                                    @Field("tiempo") String tiempo,
                                                    @Field("idAplicativo") int idAplicativo);
    }
}
