/*
 * Declares the Retrofit contract for payment methods: fetch the methods for a client in a city and
 * app, activate one by idFormaPago, and list vouchers. All three are form POSTs under
 * formas-pago/.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.data.models.ResponseComponenteVoucher;
import com.solnevel.ktxcore.data.models.ResposeFormasPago;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiFormasPago {
    public interface IFormasPago {
        @FormUrlEncoded
        @POST("formas-pago/obtener")
        Call<ResposeFormasPago> obtenerFormasDePago(@Field("idCliente") int idCliente,
                                                    @Field("idCiudad") int idCiudad,
                                                    @Field("idAplicativo") int idAplicativo);

        /**
         * Sends only the client and the chosen idFormaPago; the reply is the short
         * ResponseApiCorto.
         */
        @FormUrlEncoded
        @POST("formas-pago/activar-dinero-electronico")
        Call<ResponseApiCorto> activarDineroElectronico(@Field("idCliente") int idCliente,
                                                        @Field("idFormaPago") int idFormaPago);

        /**
         * Unlike the card calls, this one pairs token with checksum and tiempo instead of hash and
         * firma, so the caller must build those three strings for this call specifically.
         */
        @FormUrlEncoded
        @POST("formas-pago/listar-voucher")
        Call<ResponseComponenteVoucher> listarVoucher(@Field("idCliente") int idCliente,
                                                      @Field("idCiudad") int idCiudad,
                                                      @Field("token") String token,
                                                      @Field("checksum") String checksum,
                                                      @Field("tiempo") String tiempo,
                                                      @Field("idAplicativo") int idAplicativo);
    }
}
