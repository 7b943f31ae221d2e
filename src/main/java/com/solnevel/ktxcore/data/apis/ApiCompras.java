/*
 * Declares a single Retrofit form POST to compras/verificar-apto that sends only idCliente and
 * parses the reply into CondicionesPedidos.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.CondicionesPedidos;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCompras {
    public interface ICompras {
        @FormUrlEncoded
        @POST("compras/verificar-apto")
        Call<CondicionesPedidos> verficarAptoCompras(@Field("idCliente") int idCliente);
    }
}
