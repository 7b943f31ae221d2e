/*
 * Declares the Retrofit contracts for destination lookups: nearby places matched by a text
 * criterio, the value for a trip between an origin and a destination, and the coordinates for an
 * address string. All three are form POSTs that carry idCliente, idAplicativo, idCiudad, imei and
 * the hash, firma, tiempo trio. The code that builds these shared values can serve all three
 * calls.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseCalcularValor;
import com.solnevel.ktxcore.data.models.ResponseCoordenadasLugar;
import com.solnevel.ktxcore.data.models.ResponseLugaresCercanos;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiDestino {
    public interface LugaresCercanos {
        /**
         * criterio is sent exactly as given; no matching happens on this side.
         */
        @FormUrlEncoded
        @POST("destino/lugares-cercanos")
        Call<ResponseLugaresCercanos> lugaresCercanos(@Field("idCliente") int idCliente,
                                                      @Field("idAplicativo") int idAplicativo,
                                                      @Field("idCiudad") int idCiudad,
                                                      @Field("criterio") String criterio,
                                                      @Field("imei") String imei,
                                                      @Field("hash") String hash,
                                                      @Field("firma") String firma,
                                                      @Field("tiempo") String tiempo);
    }

    public interface IDestino {
        /**
         * Origin and destination go as four separate doubles, latitude before longitude in each
         * pair. Swapping a pair sends the wrong point, e.g. passing (-78.5, -0.2) where (-0.2,
         * -78.5) was meant.
         */
        @FormUrlEncoded
        @POST("destino/calcular-valor")
        Call<ResponseCalcularValor> calcularValor(@Field("idCliente") int idCliente,
                                                  @Field("idAplicativo") int idAplicativo,
                                                  @Field("idCiudad") int idCiudad,
                                                  @Field("idServicio") int idServicio,
                                                  @Field("latitudOrigen") double latitudOrigen,
                                                  @Field("longitudOrigen") double longitudOrigen,
                                                  @Field("latitudDestino") double latitudDestino,
                                                  @Field("longitudDestino") double longitudDestino,
                                                  @Field("imei") String imei,
                                                  @Field("hash") String hash,
                                                  @Field("firma") String firma,
                                                  @Field("tiempo") String tiempo);

        /**
         * The field order here differs from calcularValor (idCiudad before idAplicativo). This
         * does not matter on the wire, because the keys name each value.
         */
        @FormUrlEncoded
        @POST("destino/coordenadas-lugar")
        Call<ResponseCoordenadasLugar> obtenerCoordenadasLugar(@Field("idCliente") int idCliente,
                                                               @Field("idCiudad") int idCiudad,
                                                               @Field("idAplicativo") int idAplicativo,
                                                               @Field("direccion") String direccion,
                                                               @Field("imei") String imei,
                                                               @Field("hash") String hash,
                                                               @Field("firma") String firma,
                                                               @Field("tiempo") String tiempo);
    }
}
