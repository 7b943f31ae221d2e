/*
 * Runs the session calls: user/password login, Clipp verification with device metadata, Facebook
 * login, Facebook account linking and logout. Each server reply becomes a call on a small listener
 * interface. Login replies are DatosCliente objects; getEstado() == 1 means success, and each
 * method sets its own thresholds for the remaining codes. In most methods a null body (which
 * includes any non-2xx response) and a transport failure go to onException. The password and Clipp
 * logins instead report a socket timeout through error with a connection message, and the Facebook
 * login reports a null body through onNoClient. No state is kept between calls.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiSesion;
import com.solnevel.ktxcore.data.models.DatosCliente;
import com.solnevel.ktxcore.data.models.ResponseApi;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.Metadata;
import com.solnevel.ktxcore.sdk.util.MetodosValidacion;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SesionBaseRequest extends BaseRequest {


    public SesionBaseRequest(Context context) {
        // The server base URL is read from UrlManager once, at construction.
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Branches on estado: 1 calls response; any other value of zero or more calls error with the
     * server's message; a negative value calls onException. For example, estado 2 gives error and
     * estado -1 gives onException.
     */
    public void iniciarSesion(String usuario, String clave, final IniciarSesionListener iniciarSesionListener) {

        ApiSesion.ILoginNormal iLoginNormal = retrofit.create(ApiSesion.ILoginNormal.class);
        iLoginNormal.loginNormal(usuario, clave, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<DatosCliente>() {
            @Override
            public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                final DatosCliente datosCliente = response.body();

                if (datosCliente != null) {
                    if (datosCliente.getEstado() == 1) {
                        iniciarSesionListener.response(datosCliente);
                    } else if (datosCliente.getEstado() >= 0) {
                        iniciarSesionListener.error(datosCliente.getMensaje());
                    } else {
                        iniciarSesionListener.onException();
                    }
                } else {
                    iniciarSesionListener.onException();
                }
            }

            @Override
            public void onFailure(Call<DatosCliente> call, Throwable t) {
                t.printStackTrace();
                // The class is compared exactly, so only a plain SocketTimeoutException gets the
                // connection message. Every other throwable, including subclasses, goes to
                // onException.
                if (t.getClass().equals(SocketTimeoutException.class))
                    iniciarSesionListener.error("Por favor verifique su conexión a internet y vualva a intentar.");
                else iniciarSesionListener.onException();
            }
        });
    }

    /**
     * The literal 1 is sent between versionApp and versionSO alongside the metadata fields. The
     * estado branching and timeout handling are the same as in iniciarSesion.
     */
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
                    if (datosCliente.getEstado() == 1) {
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
                if (t.getClass().equals(SocketTimeoutException.class))
                    iniciarSesionListener.error("Por favor verifique su conexión a internet y vuelva a intentar.");
                else iniciarSesionListener.onException();
            }
        });
    }

    /**
     * If the JSON object is null or lacks "id" or "email", onNoClient is called and no request is
     * sent. Otherwise the request carries a time-based hash and signature.
     */
    public void iniciarSesionFacebook(final JSONObject datosFacebook, final IniciarSesionListener iniciarSesionListener) {
        try {

            if (datosFacebook != null) {
                final String finalIdFacebook = datosFacebook.getString("id");
                // tiempo is the current epoch time in milliseconds, as a decimal string. The same
                // string goes into the hash, the signature and the request, so the receiver can
                // recompute both values.
                String tiempo = "" + Calendar.getInstance().getTime().getTime();
                // Concatenation order matters. For tiempo "T" and Facebook id "I", hashSeguridad =
                // SHA256("T" + MD5("I")) and firma = MD5(hashSeguridad + "T" + idAplicativo).
                String hashSeguridad = MetodosValidacion.SHA256(tiempo + MetodosValidacion.MD5(finalIdFacebook));
                String firma = MetodosValidacion.MD5(hashSeguridad + tiempo + KtaxiSdk.getConfiguration().getIdAplicativo());

                ApiSesion.ILoginFacebook iLoginFacebook = retrofit.create(ApiSesion.ILoginFacebook.class);
                iLoginFacebook.loginFacebook(datosFacebook.getString("email"), finalIdFacebook, hashSeguridad, firma,
                        tiempo, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<DatosCliente>() {
                    @Override
                    public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                        DatosCliente datosCliente = response.body();
                        if (datosCliente != null) {
                            // Estado 1 stores the Facebook id on the returned user before
                            // reporting success. Estado -200 or lower calls onException. Any other
                            // code, such as 0 or -5, and also a null body, calls onNoClient, which
                            // unlike the other methods here does not map a null body to
                            // onException.
                            if (datosCliente.getEstado() == 1) {
                                datosCliente.getUsuario().setIdFacebook(finalIdFacebook);
                                iniciarSesionListener.response(datosCliente);
                            } else if (datosCliente.getEstado() <= -200)
                                iniciarSesionListener.onException();
                            else
                                iniciarSesionListener.onNoClient();
                        } else {
                            iniciarSesionListener.onNoClient();
                        }
                    }

                    @Override
                    public void onFailure(Call<DatosCliente> call, Throwable t) {
                        iniciarSesionListener.onException();
                    }
                });
            } else {
                iniciarSesionListener.onNoClient();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // getString throws JSONException when "id" or "email" is missing; that case is
            // reported as onNoClient.
            iniciarSesionListener.onNoClient();
        }
    }

    /**
     * Wraps the bare id in a JSONObject so the JSON overload can do the request.
     */
    public void vincularCuentaFacebook(int idCliente, String idFacebook, VincularCuentaListener vincularCuentaListener) {
        JSONObject datos = new JSONObject();
        try {
            datos.put("id", idFacebook);
            vincularCuentaFacebook(idCliente, datos, vincularCuentaListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void vincularCuentaFacebook(int idCliente, JSONObject datosFacebook, final VincularCuentaListener vincularCuentaListener) {
        String id = "0";
        try {
            // A missing "id" leaves "0" as the id that is sent; the request still goes out.
            id = datosFacebook.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiSesion.ILoginFacebook iLoginFacebook = retrofit.create(ApiSesion.ILoginFacebook.class);
        iLoginFacebook.vincularCuentaFacebook(idCliente, id,
                KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<DatosCliente>() {
            @Override
            public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                DatosCliente datosCliente = response.body();
                // Only estado 1 counts as success. Every other estado goes to error with the
                // server's message, so onException comes only from a null body or a failure.
                if (datosCliente != null) {
                    if (datosCliente.getEstado() == 1) {
                        vincularCuentaListener.response(datosCliente);
                    } else {
                        vincularCuentaListener.error(datosCliente.getMensaje());
                    }
                } else {
                    vincularCuentaListener.onException();
                }
            }

            @Override
            public void onFailure(Call<DatosCliente> call, Throwable t) {
                vincularCuentaListener.onException();
            }
        });
    }

    /**
     * Any non-null body reaches sesionClosed whatever its estado, so the caller must inspect
     * getEstado() itself. This listener's error method is never called here.
     */
    public void cerrarSesion(int idCliente, final CerrarSesionListener cerrarSesionListener) {
        ApiSesion.ISesion iSesion = retrofit.create(ApiSesion.ISesion.class);
        iSesion.cerrarSesion(idCliente, KtaxiSdk.getConfiguration().getIdAplicativo()).enqueue(new Callback<ResponseApi>() {
            @Override
            public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
                ResponseApi respuestaApi = response.body();
                if (respuestaApi != null) {
                    if (respuestaApi.getEstado() == 1) {
                        cerrarSesionListener.sesionClosed(respuestaApi);
                    } else {
                        cerrarSesionListener.sesionClosed(respuestaApi);
                    }
                } else {
                    cerrarSesionListener.onException();
                }
            }

            @Override
            public void onFailure(Call<ResponseApi> call, Throwable t) {
                cerrarSesionListener.onException();
            }
        });
    }

    /**
     * TransicionRequest.loginPreregistro reuses this interface, so changing its methods affects
     * that class too.
     */
    public interface IniciarSesionListener {
        void response(DatosCliente datosCliente);

        void onException();

        void onNoClient();

        void error(String mensaje);
    }

    public interface VincularCuentaListener {
        void response(DatosCliente datosCliente);

        void onException();

        void error(String mensaje);
    }

    public interface CerrarSesionListener {
        void sesionClosed(ResponseApi respuestaApi);

        void onException();

        void error(String mensaje);
    }

}
