/*
 * Declares one Retrofit POST that fetches the tarifario for a city. It sends the client and city
 * ids and reads the reply into a ResponseTarifario.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseTarifario;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiTarifario {
    public interface ITarifarioAplicativo {
        @FormUrlEncoded
        @POST("tarifario/obtener")
        Call<ResponseTarifario> getTarifario(@Field("idCliente") int idCliente,
                                             @Field("idCiudad") int idCiudad);
    }
}
