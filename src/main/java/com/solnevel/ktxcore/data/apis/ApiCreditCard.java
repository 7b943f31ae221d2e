/*
 * Declares four form POSTs under tarjetas/. solicitarToken returns a ResponseGenerarToken,
 * registrarCard and listarCard each send a token string, and eliminarTarjeta sends card fields
 * with no token. solicitarToken and listarCard also carry imei and the hash, firma and tiempo
 * trio; registrarCard and eliminarTarjeta do not. All values go as url-encoded form fields in the
 * request body.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseGenerarToken;
import com.solnevel.ktxcore.data.models.ResponseListarTarjetaCredito;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCreditCard {
    public interface ICard {
        /**
         * Identifies the client by idCliente plus contact details (correo, celular, nombres,
         * apellidos) and the device imei. hash, firma and tiempo are strings built by the caller
         * and sent unchanged.
         */
        @FormUrlEncoded
        @POST("tarjetas/solicitar-token")
        Call<ResponseGenerarToken> solicitarToken(@Field("idCliente") int idCliente,
                                                  @Field("imei") String imei,
                                                  @Field("correo") String correo,
                                                  @Field("celular") String celular,
                                                  @Field("nombres") String nombres,
                                                  @Field("apellidos") String apellidos,
                                                  @Field("hash") String hash,
                                                  @Field("firma") String firma,
                                                  @Field("tiempo") String tiempo,
                                                  @Field("idAplicativo") int idAplicativo);

        /**
         * Card number, mes, anio and cvv are all Strings, so leading zeros such as month "03"
         * survive. tipoTarjeta is an int, and token is the last field.
         */
        @FormUrlEncoded
        @POST("tarjetas/registrar")
        Call<ResponseApiCorto> registrarCard(@Field("idCliente") int idCliente,
                                             @Field("numeroTarjeta") String numeroTarjeta,
                                             @Field("mes") String mes,
                                             @Field("anio") String anio,
                                             @Field("cvv") String cvv,
                                             @Field("tipoTarjeta") int tipoTarjeta,
                                             @Field("nombre") String nombre,
                                             @Field("cedula") String cedula,
                                             @Field("correo") String correo,
                                             @Field("telefono") String telefono,
                                             @Field("direccion") String direccion,
                                             @Field("ciudad") String ciudad,
                                             @Field("usuario") String usuario,
                                             @Field("idAplicativo") int idAplicativo,
                                             @Field("token") String token);

        /**
         * Needs both the token and the hash, firma, tiempo trio; the reply is parsed into
         * ResponseListarTarjetaCredito.
         */
        @FormUrlEncoded
        @POST("tarjetas/listar")
        Call<ResponseListarTarjetaCredito> listarCard(@Field("idCliente") int idCliente,
                                                      @Field("imei") String imei,
                                                      @Field("token") String token,
                                                      @Field("hash") String hash,
                                                      @Field("firma") String firma,
                                                      @Field("tiempo") String tiempo,
                                                      @Field("idAplicativo") int idAplicativo);

        /**
         * Identifies the card to delete by resending its number, mes, anio, cvv, cedula, nombre
         * and usuario, rather than by an id or the token.
         */
        @FormUrlEncoded
        @POST("tarjetas/eliminar")
        Call<ResponseApiCorto> eliminarTarjeta(@Field("idCliente") int idCliente,
                                               @Field("numeroTarjeta") String numeroTarjeta,
                                               @Field("mes") String mes,
                                               @Field("anio") String anio,
                                               @Field("cvv") String cvv,
                                               @Field("cedula") String cedula,
                                               @Field("nombre") String nombre,
                                               @Field("usuario") String usuario,
                                               @Field("idAplicativo") int idAplicativo);
    }
}
