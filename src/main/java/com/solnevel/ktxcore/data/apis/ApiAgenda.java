/*
 * Declares the Retrofit contract for two agenda calls: fetching the agenda for a client and
 * marking an agenda entry as read. Retrofit's create turns the nested interface into a working
 * client. Each method returns a Call that does nothing until it is executed or enqueued. A Call
 * runs only once, so a retry needs clone(). Both requests are form-encoded POSTs, and the field
 * names in the annotations are the keys the server reads.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseAgenda;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Holds no state; it only groups the interface, so callers refer to ApiAgenda.IAgenda.
 */
public class ApiAgenda {
    public interface IAgenda {
        /**
         * Posts to agenda/listar relative to the Retrofit base URL, which must end in a slash,
         * e.g. a base ending in /v1/ gives .../v1/agenda/listar. The device position (latitud,
         * longitud) and the map position (latitudMapa, longitudMapa) go as separate pairs.
         * usandoGps travels as an int, so callers pass a number rather than a boolean.
         */
        @FormUrlEncoded
        @POST("agenda/listar")
        Call<ResponseAgenda> obtenerAgenda(@Field("idSa") int idSa,
                                           @Field("idCliente") int idCliente,
                                           @Field("latitud") double latitud,
                                           @Field("longitud") double longitud,
                                           @Field("latitudMapa") double latitudMapa,
                                           @Field("longitudMapa") double longitudMapa,
                                           @Field("usandoGps") int usandoGps,
                                           @Field("idAplicativo") int idAplicativo);

        /**
         * Besides the entry ids it sends device details: versions, marca, modelo, operadora,
         * battery level, network and connection types, and imei. Only the annotation keys reach
         * the server, so renaming a Java parameter is harmless, but editing an annotation string
         * changes the request.
         */
        @FormUrlEncoded
        @POST("agenda/marcar-lectura")
        Call<ResponseApiCorto> marcarLecturaAgenda(@Field("idCliente") int idCliente,
                                                   @Field("idAgendaContacto") int idAgendaContacto,
                                                   @Field("idAgenda") int idAgenda,
                                                   @Field("latitudMapa") double latitudMapa,
                                                   @Field("longitudMapa") double longitudMapa,
                                                   @Field("latitud") double latitud,
                                                   @Field("longitud") double longitud,
                                                   @Field("versionApp") String versionApp,
                                                   @Field("versionSo") String versionSo,
                                                   @Field("marca") String marca,
                                                   @Field("modelo") String modelo,
                                                   @Field("operadora") String operadora,
                                                   @Field("nivelBateria") int nivelBateria,
                                                   @Field("tipoRed") int tipoRed,
                                                   @Field("usandoGps") int usandoGps,
                                                   @Field("tipoConexion") int tipoConexion,
                                                   @Field("imei") String imei,
                                                   @Field("tipo") int tipo,
                                                   @Field("idAplicativo") int idAplicativo);
    }
}
