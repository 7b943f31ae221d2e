/*
 * Verifies a Clipp login against a fixed base URL, not the one stored by UrlManager. It sends
 * name, phone, email, password and device metadata. The flow mirrors
 * SesionBaseRequest.verificarSesionClipp, but success is decided by getEn() and not by
 * getEstado(). The class declares its own listener interface with the same four methods, so
 * listeners written for SesionBaseRequest do not fit here.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiSesion;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.util.Metadata;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SesionClippBaseRequest extends BaseRequest {

    public SesionClippBaseRequest(Context context) {
        // The context is not used; the base URL is a constant.
        super("http://test-server.example:8081/");
    }

    public void verificarSesionClipp(String nombres, String celular, String correo, String clave,
                                     Metadata metadata, final IniciarSesionListener iniciarSesionListener) {
        ApiSesion.IVerificarLoginClipp iApiVerificarSesion = retrofit.create(ApiSesion.IVerificarLoginClipp.class);
        iApiVerificarSesion.verificarLogin(nombres, celular, correo, clave, metadata.getVersionApp(),
                1, metadata.getVersionSO(), metadata.getNivelBateria(), metadata.getProveedorRed(),
                metadata.getConeccionActiva(), metadata.getNombreTipoRed(), metadata.getIsGps(),
                KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<DatosCliente>() {
            @Override
            public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                final DatosCliente datosCliente = response.body();

                if (datosCliente != null) {
                    // En 1 or 2 means success. Otherwise estado decides: zero or more calls error
                    // with the message, negative calls onException. For example, en 0 with estado
                    // 0 gives error.
                    if (datosCliente.getEn() == 1 || datosCliente.getEn() == 2) {
                        iniciarSesionListener.response(datosCliente);
                    } else if (datosCliente.getEstado() >= 0) {
                        iniciarSesionListener.error(datosCliente.getMensaje());
                    } else
                        iniciarSesionListener.onException();
                } else {
                    iniciarSesionListener.onException();
                }
            }

            @Override
            public void onFailure(Call<DatosCliente> call, Throwable t) {
                t.printStackTrace();
                // Only the exact SocketTimeoutException class gets the connection message; every
                // other throwable goes to onException.
                if (t.getClass().equals(SocketTimeoutException.class))
                    iniciarSesionListener.error("Por favor verifique su conexión a internet y vuelva a intentar.");
                else iniciarSesionListener.onException();
            }
        });
    }


    /**
     * No method in this class calls onNoClient.
     */
    public interface IniciarSesionListener {
        void response(DatosCliente datosCliente);

        void onException();

        void onNoClient();

        void error(String mensaje);
    }


}
