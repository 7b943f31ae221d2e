/*
 * Fetches the categories of one service from the server and reports them through a listener passed
 * with each call. The constructor fixes the base URL from UrlManager. obtenerServiciosCategoria
 * enqueues the call asynchronously and sends only the service id, with no application id.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiServicioCategorias;
import com.solnevel.ktxcore.data.models.ResponseServicioCategoria;
import com.solnevel.ktxcore.data.models.ServicioCategoria;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the categories of one service.
 */
public class ServicioCategoriaRequest extends BaseRequest {
	public ServicioCategoriaRequest(Context context) {
		super(new UrlManager(context).load().getUrlServer());
	}

	public void obtenerServiciosCategoria(int idServicio, final ServicioCategoriaListener servicioCategoriaListener){
		retrofit.create(ApiServicioCategorias.IServicioCategoria.class)
				.obtenerServiciosCategoria( idServicio )
				.enqueue(new Callback<ResponseServicioCategoria>() {
					@Override
					public void onResponse(Call<ResponseServicioCategoria> call, Response<ResponseServicioCategoria> response) {
						ResponseServicioCategoria responseApi = response.body();
						if (responseApi != null) {
							// en == 1 hands the lC list to onSuccess unchanged; any other value
							// passes the server's m text to onMessage.
							if (responseApi.getEn() == 1) {
								servicioCategoriaListener.onSuccess(responseApi.getlC());
							} else {
								servicioCategoriaListener.onMessage(responseApi.getM());
							}
						} else {
							// An empty body, which Retrofit gives for a non-2xx reply, and any
							// transport failure both end in onException.
							servicioCategoriaListener.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseServicioCategoria> call, Throwable t) {
						t.printStackTrace();
						servicioCategoriaListener.onException();
					}
				});
	}

	public interface ServicioCategoriaListener {
		void onSuccess(List<ServicioCategoria> servicioCategorias);

		void onMessage(String mensaje);

		void onException();
	}
}
