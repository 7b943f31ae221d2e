/*
 * Declares the Retrofit calls for moving a client to another application. They log in by imei,
 * submit a preregistro for a destination application with celular and correo, and check that
 * preregistro.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseTransicion;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiTransicion {
    public interface ITransicion {
        @FormUrlEncoded
        @POST("transicion/login-preregistro")
        Call<DatosCliente> loginPreregistro(@Field("imei") String imei,
                                            @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("transicion/preregistrar")
        Call<ResponseTransicion> realizarPreregistro(@Field("idCliente") int idCliente,
                                                     @Field("idAplicativoDestino") int idAplicativoDestino,
                                                     @Field("imei") String imei,
                                                     @Field("celular") String celular,
                                                     @Field("correo") String correo);

        @FormUrlEncoded
        @POST("transicion/verificar-preregistro")
        Call<ResponseTransicion> verificarPreregistro(@Field("idCliente") int idCliente,
                                                      @Field("idAplicativoDestino") int idAplicativoDestino);
    }
}
