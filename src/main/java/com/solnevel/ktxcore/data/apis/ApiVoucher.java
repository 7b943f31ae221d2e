/*
 * Declares two credit-related calls. One is a form POST that searches places for a company by a
 * criterion and carries a "version: 1.0.0" header. The other is a GET that verifies credit, with
 * the client id and a code placed in the URL path.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.Credito;
import com.solnevel.ktxcore.data.models.ResponseLugaresVoucher;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiVoucher {
    public interface ICredito {
        @Headers("version: 1.0.0")
        @FormUrlEncoded
        @POST("formas-pago/buscar-edificios")
        Call<ResponseLugaresVoucher> obtenerLugares(@Field("idCompania") int idCompania,
                                                    @Field("criterio") String criterio);


        @GET("cliente-compania/verificar-credito/{idCliente}/{codigo}")
        Call<Credito> verificarCredito(@Path("idCliente") int idCliente, @Path("codigo") String codigo);
    }
}
