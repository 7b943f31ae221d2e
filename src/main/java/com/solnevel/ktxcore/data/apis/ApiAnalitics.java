/*
 * Declares one Retrofit form POST that reports an app event for a client, city and app to
 * eventos/registrar. The caller supplies fecha and hora as ready-made strings, so their format is
 * set by the caller, not here.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiComponente;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiAnalitics {
    public interface IEventosAplicativo {
        /**
         * Sends both the device coordinates and the map coordinates. Every parameter is required
         * by the Java signature, so a caller without a map position still has to pass some double.
         */
        @FormUrlEncoded
        @POST("eventos/registrar")
        Call<ResponseApiComponente> registrarEventoAplicacion(@Field("idCliente") int idCliente,
                                                              @Field("idCiudad") int idCiudad,
                                                              @Field("idAplicativo") int idAplicativo,
                                                              @Field("idEvento") int idEvento,
                                                              @Field("fecha") String fecha,
                                                              @Field("hora") String hora,
                                                              @Field("latitud") double latitud,
                                                              @Field("longitud") double longitud,
                                                              @Field("latitudMapa") double latitudMapa,
                                                              @Field("longitudMapa") double longitudMapa);
    }
}
