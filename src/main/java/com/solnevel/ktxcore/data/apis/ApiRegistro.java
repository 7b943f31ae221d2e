/*
 * Declares the client sign-up endpoints. verificarDatos sends a PUT that checks one value, and the
 * server reads that value according to a type code. The three registrar methods all POST to
 * "registrar-cliente" and return DatosCliente. They send the same profile fields and device
 * details (app version, platform, OS version, brand, model, battery level, carrier, connection and
 * network type, GPS use, country code and two validation flags). They differ only in the identity
 * field: none, "cedula" or "pasaporte". Retrofit omits any field whose value is null, so optional
 * strings such as idFacebook can be passed as null.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public class ApiRegistro {
    public interface IRegistroCliente
    {
        /**
         * PUT with a form body: tipo and the application id are ints, and parametro is the string
         * the server checks.
         */
        @FormUrlEncoded
        @PUT("verificar-datos")
        Call<ResponseApiCorto> verificarDatos(@Field("tipo") int tipo,
                                                @Field("parametro") String parametro,
                                                @Field("idAplicativo") int idAplicativo);

        /**
         * Several Java names differ from the keys sent: imgPerfil goes as "image", idPlataforma as
         * "idPlataformaKtaxi", versionSO as "versionSo", nivelDeBateria as "nivelBateria",
         * usandoGPS as "usandoGps", idAplicativoSF as "idAplicativo" and CodigoPais as
         * "codigoPais". The yes/no flags usandoGps, celularValidado and correoValidado are sent as
         * ints. Most parameters are plain Strings passed by position, so two swapped string
         * arguments compile without any warning.
         */
        @FormUrlEncoded
        @POST("registrar-cliente")
        Call<DatosCliente> registrarCliente(@Field("nombres") String nombres,
                                            @Field("apellidos") String apellidos,
                                            @Field("correo") String correo,
                                            @Field("celular") String celular,
                                            @Field("image") String imgPerfil,
                                            @Field("idFacebook") String idFacebook,
                                            @Field("clave") String clave,
                                            @Field("versionKtaxi") String versionKtaxi,
                                            @Field("idPlataformaKtaxi") int idPlataforma,
                                            @Field("versionSo") String versionSO,
                                            @Field("marca") String marca,
                                            @Field("modelo") String modelo,
                                            @Field("nivelBateria") int nivelDeBateria,
                                            @Field("operadora") String operadora,
                                            @Field("tipoConexion") int tipoConexion,
                                            @Field("tipoRed") String tipoRed,
                                            @Field("usandoGps") int usandoGPS,
                                            @Field("idAplicativo") int idAplicativoSF,
                                            @Field("codigoPais") String CodigoPais,
                                            @Field("celularValidado") int celularValidado,
                                            @Field("correoValidado") int correoValidado);

        /**
         * Same fields as registrarCliente, with cedula added right after celular. A caller moving
         * from registrarCliente to this method has to shift every later argument by one position.
         */
        @FormUrlEncoded
        @POST("registrar-cliente")
        Call<DatosCliente> registrarClienteCedula(@Field("nombres") String nombres,
                                            @Field("apellidos") String apellidos,
                                            @Field("correo") String correo,
                                            @Field("celular") String celular,
                                            @Field("cedula") String cedula,
                                            @Field("image") String imgPerfil,
                                            @Field("idFacebook") String idFacebook,
                                            @Field("clave") String clave,
                                            @Field("versionKtaxi") String versionKtaxi,
                                            @Field("idPlataformaKtaxi") int idPlataforma,
                                            @Field("versionSo") String versionSO,
                                            @Field("marca") String marca,
                                            @Field("modelo") String modelo,
                                            @Field("nivelBateria") int nivelDeBateria,
                                            @Field("operadora") String operadora,
                                            @Field("tipoConexion") int tipoConexion,
                                            @Field("tipoRed") String tipoRed,
                                            @Field("usandoGps") int usandoGPS,
                                            @Field("idAplicativo") int idAplicativoSF,
                                            @Field("codigoPais") String CodigoPais,
                                            @Field("celularValidado") int celularValidado,
                                            @Field("correoValidado") int correoValidado);

        /**
         * Has the same shape as registrarClienteCedula, with "pasaporte" in the fifth slot. The
         * two calls differ only in the key under which that fifth string is sent.
         */
        @FormUrlEncoded
        @POST("registrar-cliente")
        Call<DatosCliente> registrarClientePasaporte(@Field("nombres") String nombres,
                                            @Field("apellidos") String apellidos,
                                            @Field("correo") String correo,
                                            @Field("celular") String celular,
                                            @Field("pasaporte") String pasaporte,
                                            @Field("image") String imgPerfil,
                                            @Field("idFacebook") String idFacebook,
                                            @Field("clave") String clave,
                                            @Field("versionKtaxi") String versionKtaxi,
                                            @Field("idPlataformaKtaxi") int idPlataforma,
                                            @Field("versionSo") String versionSO,
                                            @Field("marca") String marca,
                                            @Field("modelo") String modelo,
                                            @Field("nivelBateria") int nivelDeBateria,
                                            @Field("operadora") String operadora,
                                            @Field("tipoConexion") int tipoConexion,
                                            @Field("tipoRed") String tipoRed,
                                            @Field("usandoGps") int usandoGPS,
                                            @Field("idAplicativo") int idAplicativoSF,
                                            @Field("codigoPais") String CodigoPais,
                                            @Field("celularValidado") int celularValidado,
                                            @Field("correoValidado") int correoValidado);
    }
}
