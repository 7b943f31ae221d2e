/*
 * Declares one Retrofit POST that fetches the categories of a service. It sends only idServicio as
 * a form field and reads a ResponseServicioCategoria.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseServicioCategoria;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiServicioCategorias {
    public interface IServicioCategoria {
        @FormUrlEncoded
        @POST("servicios/categorias")
        Call<ResponseServicioCategoria> obtenerServiciosCategoria(@Field("idServicio") int idServicio);
    }
}
