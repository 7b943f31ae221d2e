/*
 * Declares the billing-data endpoints: create, edit and list a client's billing records. Every
 * call sends a fixed "version: 3.1.1" request header. The create and edit calls take the same form
 * fields in the same order, and edit adds the id of the record it changes.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResposeDatosFactura;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ApiFactura {
    public interface IFactura {
        /**
         * Sends the client id plus six strings: alias, names, cedula, address, phone and email.
         * The server's reply comes back as ResponseApiCorto.
         */
        @FormUrlEncoded
        @Headers("version: 3.1.1")
        @POST("factura/crear")
        Call<ResponseApiCorto> crearDatosFactura(@Field("idCliente") int idCliente,
                                                 @Field("alias") String alias,
                                                 @Field("nombres") String nombres,
                                                 @Field("cedula") String cedula,
                                                 @Field("direccion") String direccion,
                                                 @Field("telefono") String telefono,
                                                 @Field("correo") String correo);

        /**
         * Takes the same arguments as crearDatosFactura, followed by idClienteFactura, which picks
         * the record to change. The six strings are positional, so swapping two of them compiles
         * but sends the values under the wrong keys.
         */
        @FormUrlEncoded
        @Headers("version: 3.1.1")
        @POST("factura/editar")
        Call<ResponseApiCorto> editarDatosFactura(@Field("idCliente") int idCliente,
                                                  @Field("alias") String alias,
                                                  @Field("nombres") String nombres,
                                                  @Field("cedula") String cedula,
                                                  @Field("direccion") String direccion,
                                                  @Field("telefono") String telefono,
                                                  @Field("correo") String correo,
                                                  @Field("idClienteFactura") int idClienteFactura);

        /**
         * Needs only the client id, and sends the version header like the other two calls.
         */
        @FormUrlEncoded
        @Headers("version: 3.1.1")
        @POST("factura/listar")
        Call<ResposeDatosFactura> listarDatosFactura(@Field("idCliente") int idCliente);
    }
}
