/*
 * Declares one Retrofit POST that books a reserva. It sends pickup coordinates, direccion,
 * referencia, destino, fecha, hora, tipo and telefono as form fields and reads a ResponseApiCorto.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiReserva {
    public interface IReserva {
        @FormUrlEncoded
        @POST("reservas/reservar")
        Call<ResponseApiCorto> reservar(@Field("idAplicativo") int idAplicativo,
                                        @Field("idCliente") int idCliente,
                                        @Field("latitud") double latitud,
                                        @Field("longitud") double longitud,
                                        @Field("direccion") String direccion,
                                        @Field("referencia") String referencia,
                                        @Field("destino") String destino,
                                        @Field("fecha") String fecha,
                                        @Field("hora") String hora,
                                        @Field("tipo") String tipo,
                                        @Field("telefono") String telefono);
    }
}
