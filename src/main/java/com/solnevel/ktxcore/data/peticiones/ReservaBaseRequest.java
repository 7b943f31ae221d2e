/*
 * Books a reservation for a given date and time at a pickup point and reports the server's verdict
 * through a listener passed with each call. The constructor fixes the base URL from UrlManager.
 * reserver sends the configured application id first, then the caller's values unchanged, as an
 * asynchronous call.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiReserva;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservaBaseRequest extends BaseRequest {

	public ReservaBaseRequest(Context context) {
		super(new UrlManager(context).load().getUrlServer());
	}


	/**
	 * cuandoFecha, cuandoHora and tipo are plain strings passed through as given, so their format
	 * is whatever the server expects. Nothing is validated here.
	 */
	public void reserver(int idCliente, double latitude, double longitude, String address, String reference, String destino, String cuandoFecha, String cuandoHora, String tipo, String phone, ReservaListener reservaListener){
		retrofit.create(ApiReserva.IReserva.class)
				.reservar(KtaxiSdk.getConfiguration().getIdAplicativo(), idCliente, latitude, longitude, address, reference, destino,
						cuandoFecha, cuandoHora, tipo, phone)
				.enqueue(new Callback<ResponseApiCorto>() {
					@Override
					public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
						ResponseApiCorto responseApi = response.body();
						if (responseApi != null) {
							// Only en == 1 is success; any other value sends the server's m text
							// to onError.
							if (responseApi.getEn() == 1) {
								reservaListener.onResponse(responseApi);
							} else {
								reservaListener.onError( responseApi.getM() );
							}
						}else{
							// An empty or non-2xx reply is reported to onException.
							reservaListener.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
						t.printStackTrace();
						reservaListener.onException();
					}
				});
	}

	public interface ReservaListener {
		void onResponse(ResponseApiCorto responseApi);

		void onError(String mensaje);

		void onException();
	}
}
