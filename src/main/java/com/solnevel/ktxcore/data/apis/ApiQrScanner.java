package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResposeFormasPago;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;

public class ApiQrScanner {

    /**
     * The Java parameter idAplicativoSF goes out under the form key "idAplicativo".
     */
    public interface IFormasPago {
        @FormUrlEncoded
        @GET("formas-pago/obtener")
        Call<ResposeFormasPago> obtenerFormasDePago(@Field("idCliente") int idCliente,
                                                    @Field("idCiudad") int idCiudad,
                                                    @Field("idAplicativo") int idAplicativoSF);
    }
}
