/*
 * Declares three Retrofit calls: looking up vehicles by placa, checking a placa's seguro within a
 * city, and listing paises for a client.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosTaxi;
import com.solnevel.ktxcore.data.models.ResponsePaises;
import com.solnevel.ktxcore.data.models.ResponseTaxiSeguro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiTaxi {
    public interface ITaxi {
        @FormUrlEncoded
        @POST("taxi/consultar")
        Call<List<DatosTaxi>> consultarTaxi(@Field("placa") String placa);

        @FormUrlEncoded
        @POST("taxi/consultar-seguro")
        Call<ResponseTaxiSeguro> consultarTaxiSeguro(@Field("idCiudad") int idCiudad,
                                                     @Field("placa") String placa,
                                                     @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("taxi/paises")
        Call<ResponsePaises> obtenerPaises(@Field("idCliente") int idCliente,
                                           @Field("idAplicativo") int idAplicativo);
    }
}
