/*
 * Looks up taxis by plate and fetches the list of countries, each through an asynchronous Retrofit
 * call. buscarTaxi reports to the listener stored by the second constructor. buscarTaxiV2 and
 * obtenerPaises take their listener per call and report both null bodies and failures through
 * error with fixed messages. The two constructors set up different things: one passes the stored
 * server URL to BaseRequest, and the other only stores the listener that buscarTaxi uses.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiTaxi;
import com.solnevel.ktxcore.data.models.DatosTaxi;
import com.solnevel.ktxcore.data.models.ResponsePaises;
import com.solnevel.ktxcore.data.models.ResponseTaxiSeguro;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaxiSeguroBaseRequest extends BaseRequest {
    /**
     * Set only by the listener constructor and used only by buscarTaxi.
     */
    TaxiSeguroListener taxiSeguroListener;

    public TaxiSeguroBaseRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public TaxiSeguroBaseRequest(TaxiSeguroListener taxiSeguroListener) {
        this.taxiSeguroListener = taxiSeguroListener;
    }

    /**
     * The body is a list, and an empty list still goes to responseTaxiSeguro. Only a null body or
     * a failure calls onException.
     */
    public void buscarTaxi(String placa) {
        ApiTaxi.ITaxi iTaxiSeguro = retrofit.create(ApiTaxi.ITaxi.class);
        iTaxiSeguro.consultarTaxi(placa).enqueue(new Callback<List<DatosTaxi>>() {
            @Override
            public void onResponse(Call<List<DatosTaxi>> call, Response<List<DatosTaxi>> response) {
                List<DatosTaxi> datosTaxi = response.body();
                if (datosTaxi != null) {
                    taxiSeguroListener.responseTaxiSeguro(datosTaxi);
                } else
                    taxiSeguroListener.onException();
            }

            @Override
            public void onFailure(Call<List<DatosTaxi>> call, Throwable t) {
                taxiSeguroListener.onException();
            }
        });
    }

    /**
     * The taxiSeguroListener parameter shadows the field of the same name, so replies go to the V2
     * listener passed here and not to the stored one.
     */
    public void buscarTaxiV2(int idCiudad, String placa, final TaxiSeguroV2Listener taxiSeguroListener) {
        ApiTaxi.ITaxi iTaxiSeguro = retrofit.create(ApiTaxi.ITaxi.class);
        iTaxiSeguro.consultarTaxiSeguro(idCiudad, placa, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponseTaxiSeguro>() {
                    @Override
                    public void onResponse(Call<ResponseTaxiSeguro> call, Response<ResponseTaxiSeguro> response) {
                        ResponseTaxiSeguro responseTaxiSeguro = response.body();
                        if (responseTaxiSeguro != null) {
                            taxiSeguroListener.responseTaxiSeguro(responseTaxiSeguro);
                        } else {
                            // A null body and a transport failure produce the same message, so the
                            // caller cannot tell them apart.
                            taxiSeguroListener.error("Taxi no encontrado.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseTaxiSeguro> call, Throwable t) {
                        taxiSeguroListener.error("Taxi no encontrado.");
                    }
                });
    }

    /**
     * The two error texts differ: the first means a null body, the second a transport failure.
     */
    public void obtenerPaises(int idCliente, final PaisesListener paisesListener) {
        ApiTaxi.ITaxi iTaxiSeguro = retrofit.create(ApiTaxi.ITaxi.class);
        iTaxiSeguro.obtenerPaises(idCliente, KtaxiSdk.getConfiguration().getIdAplicativo())
                .enqueue(new Callback<ResponsePaises>() {
                    @Override
                    public void onResponse(Call<ResponsePaises> call, Response<ResponsePaises> response) {
                        ResponsePaises responsePaises = response.body();
                        if (responsePaises != null) {
                            paisesListener.responsePaises(responsePaises);
                        } else {
                            paisesListener.error("Problema al obtener los datos.");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePaises> call, Throwable t) {
                        paisesListener.error("Problema al obtener los datos,intente nuevamente");
                    }
                });
    }

    public interface TaxiSeguroListener {
        void responseTaxiSeguro(List<DatosTaxi> responseTaxiSeguro);

        void onException();

        void error(String mensaje);
    }

    public interface TaxiSeguroV2Listener {
        void responseTaxiSeguro(ResponseTaxiSeguro responseTaxiSeguro);

        void error(String mensaje);
    }

    public interface PaisesListener {
        void responsePaises(ResponsePaises responsePaises);

        void error(String mensaje);
    }
}
