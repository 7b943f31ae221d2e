/*
 * Declares the Retrofit contract for components. It fetches the component types for a city and
 * app, lists components of one tipo in slices given by desde and cantidad, and reports components
 * as read with marcarLeido. The listing and marking calls both send tipo, so the value the caller
 * chooses links them.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ComponentePublicitario;
import com.solnevel.ktxcore.data.models.ResponseApiComponente;
import com.solnevel.ktxcore.data.models.RespuestaComponente;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiComponentes {
    public interface IComponentes {
        @FormUrlEncoded
        @POST("componentes/tipos")
        Call<ComponentePublicitario> obtenerComponentesPublicitarios(@Field("idCiudad") int idCiudad,
                                                                     @Field("idAplicativo") int idAplicativo);

        /**
         * No paging arithmetic happens here: the caller picks desde and cantidad for each request.
         * It must send the same tipo when it later marks those components read.
         */
        @FormUrlEncoded
        @POST("componentes/listar")
        Call<RespuestaComponente> obtenerComponentes(@Field("idCliente") int idCliente,
                                                     @Field("idCiudad") int idCiudad,
                                                     @Field("tipo") int tipo,
                                                     @Field("desde") int desde,
                                                     @Field("cantidad") int cantidad,
                                                     @Field("idAplicativo") int idAplicativo);

        /**
         * componentes is a JSON array of component ids, e.g. "[5,8]".
         */
        @FormUrlEncoded
        @POST("componentes/marcar-leido")
        Call<ResponseApiComponente> marcarLeido(@Field("idCliente") int idCliente,
                                                @Field("tipo") int tipo,
                                                @Field("idPerfil") int idPerfil,
                                                @Field("componentes") String componentes);
    }
}
