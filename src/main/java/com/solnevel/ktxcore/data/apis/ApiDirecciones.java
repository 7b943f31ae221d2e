package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.DatosDireccion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reverse geocoding on the geocoder server (Constantes.urlServerDireccion), not on the app's server.
 */
public class ApiDirecciones {
    public interface IDireccionesOsm {
        @GET("direccion")
        Call<DatosDireccion> obtenerDireccion(@Query("latitud") double latitud,
                                              @Query("longitud") double longitud,
                                              @Query("key") String key);
    }
}
