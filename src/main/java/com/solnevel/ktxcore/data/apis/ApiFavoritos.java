/*
 * Declares the Retrofit contract for a client's saved places: add, edit, delete, list in slices,
 * count and reorder. agregarFavorito and editarFavorito share the same address fields, and edit
 * differs only by a leading idFavorito, so a change to the field set belongs in both. Delete and
 * reorder address a favorite by idFavorito alone, without idCliente.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ItemFavorito;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseApiFavoritos;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiFavoritos {
    public interface IFavoritos {
        /**
         * Position and address parts travel as separate fields: latitud, longitud, callePrincipal,
         * calleSecundaria, barrio and referencia. Retrofit omits a null String among them from the
         * form rather than sending it empty.
         */
        @FormUrlEncoded
        @POST("favoritos/agregar")
        Call<ResponseApiFavoritos> agregarFavorito(@Field("idCliente") int idCliente,
                                                   @Field("idCiudad") int idCiudad,
                                                   @Field("idEmpresa") int idEmpresa,
                                                   @Field("alias") String alias,
                                                   @Field("latitud") double latitud,
                                                   @Field("longitud") double longitud,
                                                   @Field("callePrincipal") String callePrincipal,
                                                   @Field("calleSecundaria") String calleSecundaria,
                                                   @Field("barrio") String barrio,
                                                   @Field("referencia") String referencia,
                                                   @Field("idAplicativo") int idAplicativo);

        /**
         * Sends the whole favorite again, not just the changed fields.
         */
        @FormUrlEncoded
        @POST("favoritos/editar")
        Call<ResponseApiFavoritos> editarFavorito(@Field("idFavorito") int idFavorito,
                                                  @Field("idCliente") int idCliente,
                                                  @Field("idCiudad") int idCiudad,
                                                  @Field("idEmpresa") int idEmpresa,
                                                  @Field("alias") String alias,
                                                  @Field("latitud") double latitud,
                                                  @Field("longitud") double longitud,
                                                  @Field("callePrincipal") String callePrincipal,
                                                  @Field("calleSecundaria") String calleSecundaria,
                                                  @Field("barrio") String barrio,
                                                  @Field("referencia") String referencia,
                                                  @Field("idAplicativo") int idAplicativo);

        /**
         * Only idFavorito is sent, so the id alone selects what is removed.
         */
        @FormUrlEncoded
        @POST("favoritos/eliminar")
        Call<ResponseApiFavoritos> eliminarFavorito(@Field("idFavorito") int idFavorito);

        /**
         * The reply is a bare JSON array parsed into List<ItemFavorito>. desde and cantidad go as
         * given, with no paging arithmetic here.
         */
        @FormUrlEncoded
        @POST("favoritos/listar")
        Call<List<ItemFavorito>> obtenerFavoritos(@Field("idCliente") int idCliente,
                                                  @Field("desde") int desde,
                                                  @Field("cantidad") int cantidad,
                                                  @Field("idAplicativo") int idAplicativo);

        /**
         * The count comes back as an ItemFavorito object, not a number, so the caller reads it
         * from a field of that model.
         */
        @FormUrlEncoded
        @POST("favoritos/contar")
        Call<ItemFavorito> obtenerNumeroFavotitos(@Field("idCliente") int idCliente);

        /**
         * Takes one favorite and one posicion per call, so reordering several favorites needs one
         * call each.
         */
        @FormUrlEncoded
        @POST("favoritos/ordenar")
        Call<ResponseApiCorto> ordenarFavorito(@Field("idFavorito") int idFavorito,
                                               @Field("posicion") int posicion);
    }
}
