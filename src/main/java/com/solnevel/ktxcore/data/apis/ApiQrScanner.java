/*
 * Declares one GET call that fetches payment methods for a client, a city and an application.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResposeFormasPago;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiQrScanner {

    /**
     * The Java parameter idAplicativoSF goes out under the query key "idAplicativo".
     */
    public interface IFormasPago {
        /**
         * Being a GET, the three values travel in the URL query string, not in a form body.
         */
        @GET("formas-pago/obtener")
        Call<ResposeFormasPago> obtenerFormasDePago(@Query("idCliente") int idCliente,
                                                    @Query("idCiudad") int idCiudad,
                                                    @Query("idAplicativo") int idAplicativoSF);
    }
}
