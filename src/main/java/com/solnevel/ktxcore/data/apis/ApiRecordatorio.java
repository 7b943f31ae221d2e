/*
 * Groups four Retrofit calls that add, edit, delete and list a client's reminders. Add and edit
 * carry the whole reminder: nombre, sonara, the address parts and a coordinate pair. Delete and
 * list only identify the client, and delete also names the reminder. Every call also sends firma
 * strings and a tiempo value next to the application id. The interface only forwards those values,
 * so callers must compute them before invoking. Add answers with a ResponseAgregarAlarma, edit and
 * delete with the short ResponseApiCorto, and list with a ResponseAlarma.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseAgregarAlarma;
import com.solnevel.ktxcore.data.models.ResponseAlarma;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiRecordatorio {
    public interface IRecordatorio {
        /**
         * Unlike the other three calls, creation sends no idClienteAlarma and signs with
         * firmaNombre instead of firmaCliente. Form keys are sent verbatim, so each endpoint needs
         * exactly its own names.
         */
        @FormUrlEncoded
        @POST("recordatorios/agregar")
        Call<ResponseAgregarAlarma> agregarRecordatorio(@Field("idCliente") int idCliente,
                                                        @Field("idCiudad") int idCiudad,
                                                        @Field("nombre") String nombre,
                                                        @Field("sonara") String sonara,
                                                        @Field("referencia") String referencia,
                                                        @Field("barrio") String barrio,
                                                        @Field("callePrincipal") String callePrincipal,
                                                        @Field("calleSecundaria") String calleSecundaria,
                                                        @Field("latitud") double latitud,
                                                        @Field("longitud") double longitud,
                                                        @Field("firmaNombre") String firmaNombre,
                                                        @Field("firmaFavorito") String firmaFavorito,
                                                        @Field("firmaRecordatorio") String firmaRecordatorio,
                                                        @Field("tiempo") String tiempo,
                                                        @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("recordatorios/editar")
        Call<ResponseApiCorto> editarRecordatorio(@Field("idCliente") int idCliente,
                                                  @Field("idCiudad") int idCiudad,
                                                  @Field("idClienteAlarma") int idClienteAlarma,
                                                  @Field("nombre") String nombre,
                                                  @Field("sonara") String sonara,
                                                  @Field("referencia") String referencia,
                                                  @Field("barrio") String barrio,
                                                  @Field("callePrincipal") String callePrincipal,
                                                  @Field("calleSecundaria") String calleSecundaria,
                                                  @Field("latitud") double latitud,
                                                  @Field("longitud") double longitud,
                                                  @Field("firmaCliente") String firmaCliente,
                                                  @Field("firmaFavorito") String firmaFavorito,
                                                  @Field("firmaRecordatorio") String firmaRecordatorio,
                                                  @Field("tiempo") String tiempo,
                                                  @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("recordatorios/eliminar")
        Call<ResponseApiCorto> eliminarRecordatorio(@Field("idCliente") int idCliente,
                                                    @Field("idClienteAlarma") int idClienteAlarma,
                                                    @Field("firmaCliente") String firmaCliente,
                                                    @Field("firmaFavorito") String firmaFavorito,
                                                    @Field("firmaSesion") String firmaSesion,
                                                    @Field("tiempo") String tiempo,
                                                    @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("recordatorios/listar")
        Call<ResponseAlarma> obtenerRecordatorio(@Field("idCliente") int idCliente,
                                                 @Field("firmaCliente") String firmaCliente,
                                                 @Field("firmaFavorito") String firmaFavorito,
                                                 @Field("firmaSesion") String firmaSesion,
                                                 @Field("tiempo") String tiempo,
                                                 @Field("idAplicativo") int idAplicativo);
    }
}
