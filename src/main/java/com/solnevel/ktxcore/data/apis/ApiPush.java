/*
 * Describes one Retrofit endpoint that registers a device's push token. It sends the token
 * together with client, device, network and location details and answers with a ResponseApiCorto.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiPush {
    public interface IPush {
        @FormUrlEncoded
        @POST("push/registrar-token")
        Call<ResponseApiCorto> registrarToken(@Field("idCliente") int idCliente,
                                              @Field("idAplicativo") int idAplicativo,
                                              @Field("imei") String imei,
                                              @Field("apiKey") String apiKey,
                                              @Field("apiSeguridad") String apiSeguridad,
                                              @Field("timestamp") String timestamp,
                                              @Field("token") String token,
                                              @Field("latitud") double latitud,
                                              @Field("longitud") double longitud,
                                              @Field("versionApp") String versionApp,
                                              @Field("versionSo") String versionSo,
                                              @Field("marca") String marca,
                                              @Field("modelo") String modelo,
                                              @Field("tipoRed") int tipoRed,
                                              @Field("usandoGps") int usandoGps,
                                              @Field("tipoConexion") int tipoConexion,
                                              @Field("operadora") String operadora);
    }
}
