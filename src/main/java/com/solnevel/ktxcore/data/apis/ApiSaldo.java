/*
 * Gathers the Retrofit calls for a client's saldo. They query the current and pending balance,
 * list packages and pending packages, buy or cancel a package, and redeem a code. Only the buy and
 * cancel calls send tiempo, hash and firma, which the caller has to compute beforehand. The
 * queries send only ids or coordinates. Each reply maps onto its own model type, except that buy,
 * cancel and redeem all share ResponseRequest.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.Client;
import com.solnevel.ktxcore.data.models.ResponseListarPaquetePendiente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.models.ResponseSaldo;
import com.solnevel.ktxcore.data.models.ResponseSaldoPendiente;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiSaldo {
    public interface ISaldo {
        @FormUrlEncoded
        @POST("saldo/cancelar-paquete")
        Call<ResponseRequest> cancelarPaqueteSaldo(@Field("idCliente") int idCliente,
                                                   @Field("idAplicativo") int idAplicativo,
                                                   @Field("idPaquete") int idPaquete,
                                                   @Field("idDeuda") int idDeuda,
                                                   @Field("idCiudad") int idCiudad,
                                                   @Field("motivo") String motivo,
                                                   @Field("tiempo") String tiempo,
                                                   @Field("hash") String hash,
                                                   @Field("firma") String firma);

        @FormUrlEncoded
        @POST("saldo/canjear")
        Call<ResponseRequest> canjear(@Field("idAplicativo") int idAplicativo,
                                      @Field("idCliente") int idCliente,
                                      @Field("codigo") String codigo);

        @FormUrlEncoded
        @POST("saldo/comprar-paquete")
        Call<ResponseRequest> comprarPaqueteSaldo(@Field("idCliente") int idCliente,
                                                  @Field("monto") double monto,
                                                  @Field("idAplicativo") int idAplicativo,
                                                  @Field("idCiudad") int idCiudad,
                                                  @Field("costo") double costo,
                                                  @Field("impuesto") double impuesto,
                                                  @Field("idPaquete") int idPaquete,
                                                  @Field("idPaqueteTipo") int idPaqueteTipo,
                                                  @Field("total") double total,
                                                  @Field("promocion") double promocion,
                                                  @Field("caduca") int caduca,
                                                  @Field("tiempo") String tiempo,
                                                  @Field("hash") String hash,
                                                  @Field("firma") String firma);

        @FormUrlEncoded
        @POST("saldo/consultar")
        Call<ResponseSaldo> consultar(@Field("idAplicativo") int idAplicativo,
                                      @Field("idCliente") int idCliente,
                                      @Field("idCiudad") int idCiudad);

        @FormUrlEncoded
        @POST("saldo/listar-paquetes")
        Call<Client> consultarListaPaquete(@Field("idCliente") int idCliente,
                                           @Field("idAplicativo") int idAplicativo,
                                           @Field("latitud") double latitud,
                                           @Field("longitud") double longitud);

        @FormUrlEncoded
        @POST("saldo/listar-paquetes-pendientes")
        Call<ResponseListarPaquetePendiente> consultarListaPaquetePendiente(@Field("idCliente") int idCliente,
                                                                            @Field("idAplicativo") int idAplicativo,
                                                                            @Field("idCiudad") int idCiudad);

        @FormUrlEncoded
        @POST("saldo/consultar-pendiente")
        Call<ResponseSaldoPendiente> consultarSaldoPendiente(@Field("idCliente") int idCliente,
                                                             @Field("idAplicativo") int idAplicativo,
                                                             @Field("idCiudad") int idCiudad);
    }
}
