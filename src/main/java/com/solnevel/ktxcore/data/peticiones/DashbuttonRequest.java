/*
 * Sends one call that links a dashbutton to a favourite place, using the general server URL from
 * UrlManager and the application id from the SDK configuration. The reply follows the same en/m
 * convention as the other request classes. Every listener call is guarded by a null check, so no
 * path dereferences a missing listener.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;

import com.solnevel.ktxcore.data.apis.ApiDashbutton;
import com.solnevel.ktxcore.data.models.ResponseApiCorto;
import com.solnevel.ktxcore.sdk.KtaxiSdk;
import com.solnevel.ktxcore.sdk.urls.UrlManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashbuttonRequest extends BaseRequest {

    public DashbuttonRequest(Context context) {
        super(new UrlManager(context).load().getUrlServer());
    }

    /**
     * Links the dashbutton identified by serial to a favourite place. The listener may be null: the
     * request is still sent and the outcome is simply dropped.
     */
    public void vincularConFavorito(int idUsuario, String imei, String hash, String firma, String tiempo,
                                    String serial, int idFavorito, String nombre,
                                    final OnResponseDashbutton onResponseDashbutton) {

        // The application id is the second argument, right after idUsuario, whereas the card
        // requests append it last.
        retrofit.create(ApiDashbutton.IDashButton.class).vincularConFavorito(idUsuario,
                KtaxiSdk.getConfiguration().getIdAplicativo(), imei, hash, firma,
                tiempo, serial, idFavorito, nombre).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto res = response.body();
                // Trace with a non-null body and a null listener: this test fails, the else-if
                // below also fails, and nothing is called.
                if (res != null && onResponseDashbutton != null) {
                    if (res.getEn() == 1) {
                        onResponseDashbutton.setResponse(res);
                    } else {
                        onResponseDashbutton.showRequestError(res.getM());
                    }
                } else if (onResponseDashbutton != null) {
                    onResponseDashbutton.onException();
                }

            }

            @Override
            public void onFailure(Call<ResponseApiCorto> call, Throwable t) {

                if (onResponseDashbutton != null) {
                    onResponseDashbutton.onException();
                }

            }
        });
    }

    public interface OnResponseDashbutton {
        void setResponse(ResponseApiCorto response);

        void showRequestError(String mensaje);

        void onException();
    }
}
