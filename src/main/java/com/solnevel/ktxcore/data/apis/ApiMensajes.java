/*
 * Declares the Retrofit contract for a client's messages: list them in slices, count them, check
 * one, mark it read and answer it. Listing and counting both send idCiudad, tipo and idAplicativo
 * alongside idCliente. verificarMensaje sends only idCliente and idMensaje.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiMensajes {
    public interface INotificacion {
        /**
         * Unlike the other calls here, it replies with the generic ResponseApi rather than a
         * message model.
         */
        @FormUrlEncoded
        @POST("mensajes/marcar-leido")
        Call<ResponseApi> marcarLeido(@Field("idCliente") int idCliente,
                                      @Field("idMensaje") int idMensaje,
                                      @Field("idAplicativo") int idAplicativo);

        /**
         * desde and cantidad are passed through untouched. The reply is a bare JSON array of
         * DatosNotificacion.
         */
        @FormUrlEncoded
        @POST("mensajes/listar")
        Call<List<DatosNotificacion>> obtenerMensajesCliente(@Field("idCliente") int idCliente,
                                                             @Field("desde") int desde,
                                                             @Field("cantidad") int cantidad,
                                                             @Field("idAplicativo") int idAplicativo,
                                                             @Field("idCiudad") int idCiudad,
                                                             @Field("tipo") int tipo);

        /**
         * The count arrives as a single DatosNotificacion, the same model used for list entries,
         * so it is read from a field of that object.
         */
        @FormUrlEncoded
        @POST("mensajes/contar")
        Call<DatosNotificacion> obtenerNumeroNotificaciones(@Field("idCliente") int idCliente,
                                                            @Field("idCiudad") int idCiudad,
                                                            @Field("tipo") int tipo,
                                                            @Field("idAplicativo") int idAplicativo);

        /**
         * pregunta is an int and respuesta the answer text; Retrofit leaves a null respuesta out
         * of the form.
         */
        @FormUrlEncoded
        @POST("mensajes/responder")
        Call<ResponseApiCorto> responerMensaje(@Field("idCliente") int idCliente,
                                               @Field("idMensaje") int idMensaje,
                                               @Field("pregunta") int pregunta,
                                               @Field("respuesta") String respuesta,
                                               @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("mensajes/verificar")
        Call<DatosNotificacion> verificarMensaje(@Field("idCliente") int idCliente,
                                                 @Field("idMensaje") int idMensaje);
    }
}
