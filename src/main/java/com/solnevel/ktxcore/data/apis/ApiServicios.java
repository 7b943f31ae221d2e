/*
 * Declares three Retrofit calls about services: the detail of one service, the empresas for a
 * service around a map point, and the services active at a location. Only the detail call carries
 * imei, hash, firma and tiempo. The other two identify the request by coordinates and ids alone.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseDetalleServicio;
import com.solnevel.ktxcore.data.models.RespuestaEmpresas;
import com.solnevel.ktxcore.data.models.RespuestaServicios;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiServicios {
    public interface IServiciosSistema {
        @FormUrlEncoded
        @POST("servicios/detalle")
        Call<ResponseDetalleServicio> obtenerDetalleServicio(@Field("idAplicativo") int idAplicativo,
                                                             @Field("idServicio") int idServicio,
                                                             @Field("idCiudad") int idCiudad,
                                                             @Field("imei") String imei,
                                                             @Field("hash") String hash,
                                                             @Field("firma") String firma,
                                                             @Field("tiempo") String tiempo);

        @FormUrlEncoded
        @POST("servicios/empresas")
        Call<RespuestaEmpresas> obtenerEmpresas(@Field("latitud") double latitud,
                                                @Field("longitud") double longitud,
                                                @Field("zoom") int zoom,
                                                @Field("idCliente") int idCliente,
                                                @Field("idServicio") int idServicio,
                                                @Field("idCiudad") int idCiudad,
                                                @Field("rol") int rol,
                                                @Field("room") int room);

        @FormUrlEncoded
        @POST("servicios/activos")
        Call<RespuestaServicios> obtenerServiciosActivos(@Field("latitud") double latitud,
                                                         @Field("longitud") double longitud,
                                                         @Field("idCliente") int idCliente,
                                                         @Field("idAplicativo") int idAplicativo);
    }
}
