/*
 * Declares one Retrofit POST that records the cost and passenger count of a solicitud. It also
 * sends the client's position, device details and the hash, firma and tiempo values, and reads a
 * Respuesta.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.Respuesta;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiSolicitud {
    public interface IRegistrarCosto {
        @FormUrlEncoded
        @POST("solicitud/registrar-costo")
        Call<Respuesta> registrarCosto(@Field("idCliente") int idCliente,
                                       @Field("idSolicitud") int idSolicitud,
                                       @Field("pasajeros") int pasajeros,
                                       @Field("costo") double costo,
                                       @Field("latitud") double latitud,
                                       @Field("longitud") double longitud,
                                       @Field("usandoGps") int usandoGps,
                                       @Field("imei") String imei,
                                       @Field("versionSo") String versionSo,
                                       @Field("versionApp") String versionApp,
                                       @Field("idPlataformaKtaxi") int idPlataformaKtaxi,
                                       @Field("marca") String marca,
                                       @Field("modelo") String modelo,
                                       @Field("hash") String hash,
                                       @Field("firma") String firma,
                                       @Field("tiempo") String tiempo,
                                       @Field("idAplicativo") int idAplicativo);
    }
}
