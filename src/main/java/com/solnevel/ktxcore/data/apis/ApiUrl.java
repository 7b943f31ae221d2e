/*
 * Declares the connection checks: a bodyless GET to ping, and a form POST to url/verificar-espejo.
 * The POST sends tipoUsuario, versionApp and idPlataformaKtaxi and reads a ResponseRespaldoPing.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.PingResponse;
import com.solnevel.ktxcore.data.models.ResponseRespaldoPing;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class ApiUrl {
    public interface IValidarConexion {
        @GET("ping")
        Call<PingResponse> ping();

        @FormUrlEncoded
        @POST("url/verificar-espejo")
        Call<ResponseRespaldoPing> verificarEspejo(@Field("tipoUsuario") int tipoUsuario,
                                                   @Field("versionApp") String versionApp,
                                                   @Field("idPlataformaKtaxi") int idPlataformaKtaxi);
    }
}
