/*
 * Groups the Retrofit contracts for a client's past requests: driver details for one request,
 * deleting, counting and listing history, and rating a request. Each nested interface is created
 * on its own, but all use form POSTs against the same base URL. valorarSolicitud posts to
 * solicitud/valorar even though it sits in this class.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ItemHistorialSolicitud;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseDatosConductor;
import com.solnevel.ktxcore.data.models.ResponseHistorial;
import com.solnevel.ktxcore.data.models.ResponseValorar;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiHistorial {
    public interface IDatosConductor {
        /**
         * The request is identified by idSolicitud together with idVehiculo and idEmpresa, all of
         * which the caller must already hold.
         */
        @FormUrlEncoded
        @POST("historial/datos-conductor")
        Call<ResponseDatosConductor> obtenerDatosConductor(@Field("idCliente") int idCliente,
                                                           @Field("idSolicitud") int idSolicitud,
                                                           @Field("idVehiculo") int idVehiculo,
                                                           @Field("idEmpresa") int idEmpresa);
    }

    public interface IHistoial {
        /**
         * Only idSolicitud is sent, without idCliente.
         */
        @FormUrlEncoded
        @POST("historial/eliminar")
        Call<ResponseApiCorto> eliminaRegistroHistorial(@Field("idSolicitud") int idSolicitud);

        /**
         * The count is filtered by city, company and an int estado. It comes back as a
         * ResponseHistorial object rather than a number.
         */
        @FormUrlEncoded
        @POST("historial/contar")
        Call<ResponseHistorial> obtenerCuantosHistorial(@Field("idCliente") int idCliente,
                                                        @Field("idCiudad") int idCiudad,
                                                        @Field("idEmpresa") int idEmpresa,
                                                        @Field("estado") int estado);

        /**
         * Sends anio, mes, pagina, desde and limite exactly as given. Nothing here derives one
         * from another, so the caller keeps them consistent. The reply is a bare JSON array.
         */
        @FormUrlEncoded
        @POST("historial/listar")
        Call<List<ItemHistorialSolicitud>> obtenerSolicitudes(@Field("idCliente") int idCliente,
                                                              @Field("anio") int anio,
                                                              @Field("mes") int mes,
                                                              @Field("pagina") int pagina,
                                                              @Field("desde") int desde,
                                                              @Field("limite") int limite,
                                                              @Field("idAplicativo") int idAplicativo);
    }

    public interface IValorarSolicitud {
        /**
         * calificacion is any int and comentario free text; Retrofit leaves a null comentario out
         * of the form.
         */
        @FormUrlEncoded
        @POST("solicitud/valorar")
        Call<ResponseValorar> valorarSolicitud(@Field("idSolicitud") int idSolicitud,
                                               @Field("calificacion") int calificacion,
                                               @Field("comentario") String comentario);
    }
}
