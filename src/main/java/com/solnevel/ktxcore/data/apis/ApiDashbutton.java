/*
 * Declares one Retrofit form POST, dashbutton/vincular, that sends a device serial together with
 * the favorite idFavorito, a nombre and the client and app ids.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiDashbutton {
    public interface IDashButton {
        /**
         * Carries the imei and the hash, firma, tiempo trio like the other tarjetas and destino
         * calls. serial and nombre are Strings, so Retrofit leaves a null one out of the form.
         */
        @FormUrlEncoded
        @POST("dashbutton/vincular")
        Call<ResponseApiCorto> vincularConFavorito(@Field("idCliente") int idCliente,
                                                   @Field("idAplicativo") int idAplicativo,
                                                   @Field("imei") String imei,
                                                   @Field("hash") String hash,
                                                   @Field("firma") String firma,
                                                   @Field("tiempo") String tiempo,
                                                   @Field("serial") String serial,
                                                   @Field("idFavorito") int idFavorito,
                                                   @Field("nombre") String nombre);
    }
}
