/*
 * Splits session handling into four Retrofit interfaces: Facebook login and linking, usuario/clave
 * login, logout, and a verification login that also reports device and network state. Every login
 * and the Facebook link answer with DatosCliente, while logout answers with ResponseApi. Each
 * interface becomes its own service object through Retrofit.create, so a caller needing both login
 * and logout must create two.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiSesion {
    public interface ILoginFacebook {
        @FormUrlEncoded
        @POST("sesion/login-facebook")
        Call<DatosCliente> loginFacebook(@Field("correo") String correo,
                                         @Field("idFacebook") String idFacebook,
                                         @Field("hash") String hash,
                                         @Field("firma") String firma,
                                         @Field("tiempo") String tiempo,
                                         @Field("idAplicativo") int idAplicativo);

        @FormUrlEncoded
        @POST("sesion/vincular-facebook")
        Call<DatosCliente> vincularCuentaFacebook(@Field("idCliente") int idCliente,
                                                  @Field("idFacebook") String idFacebook,
                                                  @Field("idAplicativo") int idAplicativo);
    }

    public interface ILoginNormal {
        @FormUrlEncoded
        @POST("sesion/login")
        Call<DatosCliente> loginNormal(@Field("usuario") String usuario,
                                       @Field("clave") String clave,
                                       @Field("idAplicativo") int idAplicativo);
    }

    public interface ISesion {
        @FormUrlEncoded
        @POST("sesion/cerrar")
        Call<ResponseApi> cerrarSesion(@Field("idCliente") int idCliente,
                                       @Field("idAplicativo") int idAplicativo);
    }

    public interface IVerificarLoginClipp {
        @FormUrlEncoded
        @POST("sesion/verificar-clipp")
        Call<DatosCliente> verificarLogin(@Field("nombres") String nombres,
                                          @Field("celular") String celular,
                                          @Field("correo") String correo,
                                          @Field("clave") String clave,
                                          @Field("versionApp") String versionApp,
                                          @Field("idPlataformaKtaxi") int idPlataformaKtaxi,
                                          @Field("versionSo") String versionSo,
                                          @Field("nivelBateria") int nivelBateria,
                                          @Field("operadora") String operadora,
                                          @Field("tipoConexion") int tipoConexion,
                                          @Field("tipoRed") String tipoRed,
                                          @Field("usandoGps") int usandoGps,
                                          @Field("idAplicativo") int idAplicativo);
    }
}
