/*
 * Wraps the server's balance endpoints for a client: reading the balance, redeeming a code,
 * listing and buying balance packages, and reading or cancelling pending ones. Each method builds
 * ApiSaldo.ISaldo from the inherited retrofit instance, enqueues one asynchronous call and routes
 * the result to a listener interface declared for that call. Only consultarSaldo inspects the
 * reply's status. The other methods hand any parsed body to setResponse and leave the status for
 * the listener to read. A missing body or a transport failure ends in onException.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiSaldo;
import com.solnevel.ktxcore.data.models.Client;
import com.solnevel.ktxcore.data.models.ResponseListarPaquetePendiente;
import com.solnevel.ktxcore.data.models.ResponseRequest;
import com.solnevel.ktxcore.data.models.ResponseSaldo;
import com.solnevel.ktxcore.data.models.ResponseSaldoPendiente;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaldoRequest extends BaseRequest {

	public SaldoRequest(Context context) {
		super(new UrlManager(context).load().getUrlServer());
	}

	/**
	 * Sends the configured application id with the client and city ids. en == 1 goes to
	 * setResponse, and any other value sends the server's m text to showRequestError. Example: en
	 * 0 with m set shows that message instead of a balance.
	 */
	public void consultarSaldo(int idCliente, int idCiudad, final OnResponseConsultaSaldo onResponseConsultaSaldo){
		retrofit.create(ApiSaldo.ISaldo.class)
				.consultar(KtaxiSdk.getConfiguration().getIdAplicativo(), idCliente, idCiudad)
				.enqueue(new Callback<ResponseSaldo>() {
					@Override
					public void onResponse(Call<ResponseSaldo> call, Response<ResponseSaldo> response) {
						ResponseSaldo responseApi = response.body();
						// The success path needs both a body and a listener. An empty body, such
						// as Retrofit yields for a non-2xx reply, goes to onException.
						if (responseApi != null && onResponseConsultaSaldo != null) {
							if (responseApi.getEn() == 1) {
								onResponseConsultaSaldo.setResponse(responseApi);
							} else {
								onResponseConsultaSaldo.showRequestError( responseApi.getM() );
							}
						} else {
							onResponseConsultaSaldo.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseSaldo> call, Throwable t) {
						t.printStackTrace();
						if (onResponseConsultaSaldo != null) {
							onResponseConsultaSaldo.onException();
						}
					}
				});
	}

	/**
	 * Redeems a code for the client under the configured application id. The ResponseRequest is
	 * passed on without checking its status, so a rejected code still reaches setResponse.
	 */
	public void canjearCodigo(int idCliente, String codigo, final OnResponseCanjear onResponseCanjear){
		retrofit.create(ApiSaldo.ISaldo.class)
				.canjear(KtaxiSdk.getConfiguration().getIdAplicativo(), idCliente, codigo)
				.enqueue(new Callback<ResponseRequest>() {
					@Override
					public void onResponse(Call<ResponseRequest> call, Response<ResponseRequest> response) {
						ResponseRequest responseApi = response.body();
						if (responseApi != null && onResponseCanjear != null) {
							onResponseCanjear.setResponse(responseApi);
						} else {
							onResponseCanjear.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseRequest> call, Throwable t) {
						if (onResponseCanjear != null) {
							onResponseCanjear.onException();
						}
					}
				});
	}

	/**
	 * The pending-package calls send idAplicativo and idCiudad together with the
	 * client.
	 */
	public void consultarSaldoPendiente(int idCliente, int idAplicativo, int idCiudad, final OnResponseConsultarSaldoPendiente onResponseConsultarSaldoPendiente){
		retrofit.create(ApiSaldo.ISaldo.class)
				.consultarSaldoPendiente( idCliente, idAplicativo, idCiudad)
				.enqueue(new Callback<ResponseSaldoPendiente>() {
					@Override
					public void onResponse(Call<ResponseSaldoPendiente> call, Response<ResponseSaldoPendiente> response) {
						ResponseSaldoPendiente responseApi = response.body();
						if (responseApi != null && onResponseConsultarSaldoPendiente != null) {
							onResponseConsultarSaldoPendiente.setResponse(responseApi);
						} else {
							onResponseConsultarSaldoPendiente.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseSaldoPendiente> call, Throwable t) {
						if (onResponseConsultarSaldoPendiente != null) {
							onResponseConsultarSaldoPendiente.onException();
						}
					}
				});
	}

	/**
	 * Lists the packages on offer at a position. The parameter order differs from the API call,
	 * which takes idCliente and idApp before lat and lon. The list arrives typed as Client.
	 */
	public void listarPaqueteSaldo(double lat, double lon, int idCliente, int idApp, final OnResponseListarPaquete onResponseListarPaquete){
		retrofit.create(ApiSaldo.ISaldo.class)
				.consultarListaPaquete( idCliente, idApp, lat, lon)
				.enqueue(new Callback<Client>() {
					@Override
					public void onResponse(Call<Client> call, Response<Client> response) {
						Client responseApi = response.body();
						if (responseApi != null && onResponseListarPaquete != null) {
							onResponseListarPaquete.setResponse(responseApi);
						} else {
							onResponseListarPaquete.onException();
						}
					}

					@Override
					public void onFailure(Call<Client> call, Throwable t) {
						if (onResponseListarPaquete != null) {
							onResponseListarPaquete.onException();
						}
					}
				});
	}

	/**
	 * Lists pending packages using the same three ids as consultarSaldoPendiente; any parsed body
	 * goes to setResponse.
	 */
	public void listarPaquetePendiente(int idCliente, int idAplicativo, int idCiudad, final OnResponseListarPaquetePendiente onResponseListarPaquete){
		retrofit.create(ApiSaldo.ISaldo.class)
				.consultarListaPaquetePendiente( idCliente, idAplicativo, idCiudad)
				.enqueue(new Callback<ResponseListarPaquetePendiente>() {
					@Override
					public void onResponse(Call<ResponseListarPaquetePendiente> call, Response<ResponseListarPaquetePendiente> response) {
						ResponseListarPaquetePendiente responseApi = response.body();
						if (responseApi != null && onResponseListarPaquete != null) {
							onResponseListarPaquete.setResponse(responseApi);
						} else {
							onResponseListarPaquete.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseListarPaquetePendiente> call, Throwable t) {
						if (onResponseListarPaquete != null) {
							onResponseListarPaquete.onException();
						}
					}
				});
	}

	/**
	 * Buys a package. All fourteen values are forwarded in the order shown with no application id
	 * added, and amounts are sent exactly as the caller computed them. The reply reaches
	 * setResponse whatever its status, so the listener must detect a refused purchase.
	 */
	public void comprarPaqueteSaldo(int idCliente, double saldo, int idPaquete, int idPaquetePendiente, double lat, double lon, int tipo,
	                                int idTarjeta, double montoPaquete, double costoPaquete, int tipoPago, String razonSocial,
	                                String correo, String cedula, final OnResponseComprarPaquete onResponseComprarPaquete){
		retrofit.create(ApiSaldo.ISaldo.class)
				.comprarPaqueteSaldo( idCliente, saldo, idPaquete, idPaquetePendiente, lat, lon, tipo,
						idTarjeta, montoPaquete, costoPaquete, tipoPago, razonSocial, correo, cedula)
				.enqueue(new Callback<ResponseRequest>() {
					@Override
					public void onResponse(Call<ResponseRequest> call, Response<ResponseRequest> response) {
						ResponseRequest responseApi = response.body();
						if (responseApi != null && onResponseComprarPaquete != null) {
							onResponseComprarPaquete.setResponse(responseApi);
						} else {
							onResponseComprarPaquete.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseRequest> call, Throwable t) {
						if (onResponseComprarPaquete != null) {
							onResponseComprarPaquete.onException();
						}
					}
				});
	}

	/**
	 * Cancels a package, forwarding the client, package ids, position and billing fields in order,
	 * with no application id. The reply goes to setResponse without its status being checked.
	 */
	public void cancelarPaqueteSaldo(int idCliente, int idPaquete, int idPaquetePendiente, int lat, int lon, String tipoPago, String razonSocial, String correo,
	                                 String cedula, final OnResponseCancelarPaquete onResponseCancelarPaquete){
		retrofit.create(ApiSaldo.ISaldo.class)
				.cancelarPaqueteSaldo( idCliente, idPaquete, idPaquetePendiente, lat, lon, tipoPago, razonSocial, correo, cedula)
				.enqueue(new Callback<ResponseRequest>() {
					@Override
					public void onResponse(Call<ResponseRequest> call, Response<ResponseRequest> response) {
						ResponseRequest responseApi = response.body();
						if (responseApi != null && onResponseCancelarPaquete != null) {
							onResponseCancelarPaquete.setResponse(responseApi);
						} else {
							onResponseCancelarPaquete.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseRequest> call, Throwable t) {
						if (onResponseCancelarPaquete != null) {
							onResponseCancelarPaquete.onException();
						}
					}
				});
	}

	/**
	 * Listener for comprarPaqueteSaldo; this class calls only setResponse and onException on it.
	 */
	public interface OnResponseComprarPaquete {
		void setResponse(ResponseRequest respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for listarPaquetePendiente. setResponse receives any parsed body, and onException
	 * covers empty bodies and failures.
	 */
	public interface OnResponseListarPaquetePendiente {
		void setResponse(ResponseListarPaquetePendiente respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for cancelarPaqueteSaldo, called the same way as the purchase listener.
	 */
	public interface OnResponseCancelarPaquete {
		void setResponse(ResponseRequest respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for listarPaqueteSaldo; the package list arrives inside a Client object.
	 */
	public interface OnResponseListarPaquete {
		void setResponse(Client respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for consultarSaldoPendiente; it receives the pending-balance reply whatever its
	 * status.
	 */
	public interface OnResponseConsultarSaldoPendiente {
		void setResponse(ResponseSaldoPendiente respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for canjearCodigo. The redemption result comes through setResponse whether the code
	 * was accepted or not.
	 */
	public interface OnResponseCanjear {
		void setResponse(ResponseRequest respuesta);

		void showRequestError(String mensaje);

		void onException();
	}

	/**
	 * Listener for consultarSaldo, the one call here that routes replies with en other than 1 to
	 * showRequestError.
	 */
	public interface OnResponseConsultaSaldo {
		void setResponse(ResponseSaldo respuesta);

		void showRequestError(String mensaje);

		void onException();
	}
}
