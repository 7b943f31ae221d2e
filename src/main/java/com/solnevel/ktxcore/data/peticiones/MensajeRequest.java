/*
 * Asks the server about a notification for a client and a message id, and passes any non-null body
 * to the listener held in the verificarMensajeListener field. A transport failure goes to that
 * listener's onException. The listener is shared by every call made on one instance.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiMensajes;
import com.solnevel.ktxcore.data.models.DatosNotificacion;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MensajeRequest extends BaseRequest {
    /**
     * Read by both callbacks of verificarMensajes and assigned only in the constructor that takes
     * a listener.
     */
    VerificarMensajeListener verificarMensajeListener;
    public interface VerificarMensajeListener {
        void nuevoMensaje(DatosNotificacion datosNotificacion);

        void error(String error);

        void onException();
    }

    /**
     * Takes the base URL from the stored server settings loaded through UrlManager.
     */
    public MensajeRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    public MensajeRequest(final VerificarMensajeListener verificarMensajeListener) {
        this.verificarMensajeListener = verificarMensajeListener;
    }

    public void verificarMensajes(int idCliente, int idMensaje) {
        retrofit.create(ApiMensajes.INotificacion.class).verificarMensaje(idCliente, idMensaje).enqueue(new Callback<DatosNotificacion>() {
            @Override
            public void onResponse(Call<DatosNotificacion> call, Response<DatosNotificacion> response) {
                DatosNotificacion responseApiCompleto = response.body();
                // Only a non-null body is passed on, through nuevoMensaje, as the parsed
                // DatosNotificacion.
                if (responseApiCompleto != null) {
                    verificarMensajeListener.nuevoMensaje(responseApiCompleto);
                }
            }

            @Override
            public void onFailure(Call<DatosNotificacion> call, Throwable t) {
                verificarMensajeListener.onException();
            }
        });
    }
}
