/*
 * Groups the Retrofit contracts for client account calls: password recovery and change, profile
 * editing and image upload, PIN editing and e-mail validation. Each nested interface is created
 * separately by Retrofit and shares only the base URL with the others, except uploadImage, whose
 * @Url overrides it. Form calls send their @Field keys as the request body. uploadImage instead
 * serializes an UploadImage object as the body.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.UploadImage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiCliente {
    public interface IClaveCliente {
        /**
         * Recovery is keyed by correo and idAplicativo alone, with no idCliente.
         */
        @FormUrlEncoded
        @POST("cliente/recuperar-clave")
        Call<ResponseApi> recuperarClaveCliente(@Field("correo") String correo,
                                                @Field("idAplicativo") int idAplicativo);

        /**
         * clave goes as its MD5, the form login and registration send.
         */
        @FormUrlEncoded
        @POST("cliente/cambiar-clave")
        Call<ResponseApi> cambiarClave(@Field("idCliente") int idCliente,
                                       @Field("clave") String clave);
    }

    public interface IEditarPerfil {
        /**
         * Every profile field is a parameter, so an edit sends the whole profile rather than just
         * the changed parts. With Retrofit, a null String field is dropped from the form instead
         * of being sent empty. The validation states go as ints.
         */
        @FormUrlEncoded
        @POST("cliente/editar-perfil")
        Call<ResponseApi> editarPerfilCedula(@Field("idCliente") int idCliente,
                                             @Field("nombres") String nombres,
                                             @Field("apellidos") String apellidos,
                                             @Field("correo") String correo,
                                             @Field("celular") String celular,
                                             @Field("image") String image,
                                             @Field("cedula") String cedula,
                                             @Field("idFacebook") String idFacebook,
                                             @Field("codigoPais") String codigoPais,
                                             @Field("celularValidado") int celularValidado,
                                             @Field("correoValidado") int correoValidado,
                                             @Field("idAplicativo") int idAplicativo);

        /**
         * url is the full upload address (image server base plus the profile upload path); the
         * image goes as a JSON body.
         */
        @POST
        Call<ResponseApi> uploadImage(@Url String url, @Body UploadImage uploadImage);
    }

    public interface IPinCliente {
        /**
         * Returns the short ResponseApiCorto shape, as all calls in IValidacionCliente do, unlike
         * the ResponseApi used by the password and profile calls.
         */
        @FormUrlEncoded
        @POST("cliente/editar-pin")
        Call<ResponseApiCorto> editarPinCliente(@Field("idCliente") int idCliente,
                                                @Field("pin") String pin);
    }

    /**
     * Three form POSTs on the client's e-mail: comprobarValidacionMail sends only idCliente,
     * editarMail adds the new correo, and enviarMailValidacion adds idAplicativo instead.
     */
    public interface IValidacionCliente {
        @FormUrlEncoded
        @POST("cliente/comprobar-correo")
        Call<ResponseApiCorto> comprobarValidacionMail(@Field("idCliente") int idCliente);

        @FormUrlEncoded
        @POST("cliente/editar-correo")
        Call<ResponseApiCorto> editarMail(@Field("idCliente") int idCliente,
                                          @Field("correo") String correo);

        @FormUrlEncoded
        @POST("cliente/enviar-validacion-correo")
        Call<ResponseApiCorto> enviarMailValidacion(@Field("idCliente") int idCliente,
                                                    @Field("idAplicativo") int idAplicativo);
    }
}
