/*
 * Declares one form-encoded Retrofit POST to publicidad/obtener. It sends the city, application
 * and tipo ids as form fields and reads the reply into a ResponsePublicidad.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponsePublicidad;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiPublicidad {
    public interface IPublicidad {
        @FormUrlEncoded
        @POST("publicidad/obtener")
        Call<ResponsePublicidad> obtenerPublicidad(@Field("idCiudad") int idCiudad,
                                                   @Field("idAplicativo") int idAplicativo,
                                                   @Field("tipo") int tipo);
    }
}
