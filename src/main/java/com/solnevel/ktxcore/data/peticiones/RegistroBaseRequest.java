/*
 * Registers a new client on the server and checks whether a contact or identity value is already
 * taken. registrarCliente picks one of three registration endpoints by which identity document the
 * user carries. It adds device metadata and the configured application id, then maps the reply's
 * error and estado fields onto RegistroListener. verificarDatos sends one value with a
 * TIPO_VERIFICACION code and hands the parsed reply to its own listener. Both methods enqueue
 * asynchronously and return before any callback runs.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiRegistro;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.Metadata;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistroBaseRequest extends BaseRequest {
	/**
	 * Codes for the tipo argument of verificarDatos, naming which kind of value the server should
	 * check.
	 */
	public static final int TIPO_VERIFICACION_CELULAR = 1;
	public static final int TIPO_VERIFICACION_CORREO = 2;
	public static final int TIPO_VERIFICACION_CEDULA = 3;
	public static final int TIPO_VERIFICACION_PASAPORTE = 4;

	public RegistroBaseRequest(Context context) {
		super(new UrlManager(context).load().getUrlServer());
	}

	public void registrarCliente(DatosCliente.Usuario usuario, String auth, Metadata metadata, final RegistroListener registroListener){
		Call<DatosCliente> call = null;
		ApiRegistro.IRegistroCliente registroCliente = retrofit.create(ApiRegistro.IRegistroCliente.class);
		// A blank cedula and a blank pasaporte, after trimming, select the plain registration.
		// When both are filled the cedula branch wins, because it is tested first. Example: cedula
		// " " with pasaporte "A123" goes to registrarClientePasaporte. getCedula and getPasaporte
		// must return non-null strings, or trim throws.
		if(usuario.getCedula().trim().equals("") && usuario.getPasaporte().trim().equals("")){
			call = registroCliente.registrarCliente(
					usuario.getNombres(),
					usuario.getApellidos(),
					usuario.getCorreo(),
					usuario.getCelular(),
					usuario.getImage(),
					usuario.getIdFacebook(), auth,
					metadata.getVersionApp(),
					1,
					metadata.getVersionSO(),
					metadata.getMarcaDispositivo(),
					metadata.getModeloDispositivo(),
					metadata.getNivelBateria(),
					metadata.getProveedorRed(),
					metadata.getConeccionActiva(),
					metadata.getNombreTipoRed(),
					metadata.getIsGps(),
					KtaxiSdk.getConfiguration().getIdAplicativo(),
					usuario.getCodigoPais(),
					usuario.getCelularValidado(),
					usuario.getCorreoValidado()
			);
		}else if(!usuario.getCedula().trim().equals("")){
			call = registroCliente.registrarClienteCedula(
					usuario.getNombres(),
					usuario.getApellidos(),
					usuario.getCorreo(),
					usuario.getCelular(),
					usuario.getCedula(),
					usuario.getImage(),
					usuario.getIdFacebook(), auth,
					metadata.getVersionApp(),
					1,
					metadata.getVersionSO(),
					metadata.getMarcaDispositivo(),
					metadata.getModeloDispositivo(),
					metadata.getNivelBateria(),
					metadata.getProveedorRed(),
					metadata.getConeccionActiva(),
					metadata.getNombreTipoRed(),
					metadata.getIsGps(),
					KtaxiSdk.getConfiguration().getIdAplicativo(),
					usuario.getCodigoPais(),
					usuario.getCelularValidado(),
					usuario.getCorreoValidado()
			);
		}else if(!usuario.getPasaporte().trim().equals("")){
			call = registroCliente.registrarClientePasaporte(
					usuario.getNombres(),
					usuario.getApellidos(),
					usuario.getCorreo(),
					usuario.getCelular(),
					usuario.getPasaporte(),
					usuario.getImage(),
					usuario.getIdFacebook(), auth,
					metadata.getVersionApp(),
					1,
					metadata.getVersionSO(),
					metadata.getMarcaDispositivo(),
					metadata.getModeloDispositivo(),
					metadata.getNivelBateria(),
					metadata.getProveedorRed(),
					metadata.getConeccionActiva(),
					metadata.getNombreTipoRed(),
					metadata.getIsGps(),
					KtaxiSdk.getConfiguration().getIdAplicativo(),
					usuario.getCodigoPais(),
					usuario.getCelularValidado(),
					usuario.getCorreoValidado()
			);
		}

		if(call != null) {
			call.enqueue(new Callback<DatosCliente>() {
				@Override
				public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
					DatosCliente datosCliente = response.body();
					if(datosCliente != null) {
						// A nonzero error field overrides estado and is reported as an exception,
						// not as a server message.
						if (datosCliente.getError() != 0) {
							registroListener.onException();
							return;
						}
						// Estado 4 is the only accepted registration. register is true when the
						// message contains "vinculada con facebook", and the listener gets
						// onResponse before onMessage.
						if (datosCliente.getEstado() == 4) {
							boolean register = datosCliente.getMensaje() != null && datosCliente.getMensaje().contains("vinculada con facebook");
							registroListener.onResponse(datosCliente, register);
							registroListener.onMessage(datosCliente.getMensaje());
							return;
						} else if (datosCliente.getEstado() > -200) {
							registroListener.onError(datosCliente.getMensaje());
							return;
						}
					}
					// Reached for an empty body and for an estado at or below -200.
					registroListener.onException();
				}

				@Override
				public void onFailure(Call<DatosCliente> call, Throwable t) {
					t.printStackTrace();
					registroListener.onException();
				}
			});
		}
	}

	/**
	 * Checks one value, with tipo expected to be one of the TIPO_VERIFICACION constants. The reply
	 * is passed on whatever its status, so the listener must read the result itself.
	 */
	public void verificarDatos(int tipo, String codigo, final OnResponseVerificarDatos onResponseVerificarDatos){
		retrofit.create(ApiRegistro.IRegistroCliente.class)
				.verificarDatos(tipo, codigo, KtaxiSdk.getConfiguration().getIdAplicativo())
				.enqueue(new Callback<ResponseApiCorto>() {
					@Override
					public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
						ResponseApiCorto responseApi = response.body();
						if (responseApi != null && onResponseVerificarDatos != null) {
							onResponseVerificarDatos.setResponse(responseApi);
						} else {
							onResponseVerificarDatos.onException();
						}
					}

					@Override
					public void onFailure(Call<ResponseApiCorto> call, Throwable t) {
						if (onResponseVerificarDatos != null) {
							onResponseVerificarDatos.onException();
						}
					}
				});
	}

	public interface OnResponseVerificarDatos {
		void setResponse(ResponseApiCorto respuesta);

		void onException();
	}

	public interface RegistroListener {
		void onResponse(DatosCliente datosCliente, boolean register);

		void onError(String mensaje);

		void onException();

		void onMessage(String mensaje);
	}
}
