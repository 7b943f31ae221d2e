/*
 * Declares one Retrofit form POST, dns/configuracion, that sends the app id, idUsuarioReg, an int
 * letra and the app version string, and parses the reply into ResponseDns.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseDns;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiDns {
    public interface IDns {
        @FormUrlEncoded
        @POST("dns/configuracion")
        Call<ResponseDns> obtenerConfiguracionDns(@Field("idAplicativo") int idAplicativo,
                                                  @Field("idUsuarioReg") int idUsuarioReg,
                                                  @Field("letra") int letra,
                                                  @Field("versionApp") String versionApp);
    }
}
