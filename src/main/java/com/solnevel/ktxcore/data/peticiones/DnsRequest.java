/*
 * Fetches the app's server configuration, keyed by application id, registered user, letra and app
 * version, from the general server URL. On success the body is passed to the listener unchanged.
 * On a transport failure, the shared static Constantes.urlServer is first reset to the development
 * or production address, chosen by the developer-mode flag in the saved session configuration.
 * onException is then called, and later code that reads that field uses the chosen address.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiDns;
import com.solnevel.ktxcore.data.models.ResponseDns;
import com.solnevel.ktxcore.sdk.Constantes;
import com.solnevel.ktxcore.sdk.urls.UrlManager;
import com.solnevel.ktxcore.sdk.util.SesionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DnsRequest extends BaseRequest {

    /**
     * Kept only for the failure path, which needs it to read the saved session.
     */
    private Context context;

    public DnsRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
        this.context = context;
    }

    public void obtenerConfiguracion(int idAplicativo, int idUsuarioReg, int letra, String versionApp, final DnsListenr dnsListenr) {

        ApiDns.IDns iDns = retrofit.create(ApiDns.IDns.class);
        Call<ResponseDns> call = iDns.obtenerConfiguracionDns(idAplicativo, idUsuarioReg, letra, versionApp);

        call.enqueue(new Callback<ResponseDns>() {
            @Override
            public void onResponse(final Call<ResponseDns> call, final Response<ResponseDns> response) {

                final ResponseDns responseDns = response.body();

                // A null body (non-successful status) does not trigger the URL fallback; only
                // onFailure rewrites the server URL.
                if (responseDns != null) {
                    dnsListenr.onResponse(responseDns);

                } else {
                    dnsListenr.onException();
                }
            }

            @Override
            public void onFailure(final Call<ResponseDns> call, final Throwable throwable) {

                // With a null context the fallback is skipped and Constantes.urlServer keeps its
                // previous value. onException still fires.
                if (context != null) {
                    SesionManager sesionManager = new SesionManager(context);

                    if (sesionManager.getConfiguracionApp().isModoDesarrollador()) {
                        Constantes.urlServer = Constantes.urlServerDesarrollo;
                    } else {
                        Constantes.urlServer = Constantes.urlServerProduccion;
                    }
                }

                dnsListenr.onException();
            }
        });
    }

    public interface DnsListenr {

        void onResponse(ResponseDns responseDns);

        void onError(String mensaje);

        void onException();
    }
}
