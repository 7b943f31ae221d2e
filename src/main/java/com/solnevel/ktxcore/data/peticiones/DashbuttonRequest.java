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
     * Links the device identified by Uuid to a favourite place. The listener may be null: the
     * request is still sent and the outcome is simply dropped.
     */
    public void vincularConFavorito(int idUsuario, String Uuid, String numeroTelefono, String calle1, String calle2,
                                    String referencia, int idPunto, String nombre,
                                    final OnResponseDashbutton onResponseDashbutton) {

        // The application id goes second, right after idUsuario, which differs from this method's
        // parameter order.
        retrofit.create(ApiDashbutton.IDashButton.class).vincularConFavorito(idUsuario,
                KtaxiSdk.getConfiguration().getIdAplicativo(), Uuid, numeroTelefono, calle1,
                calle2, referencia, idPunto, nombre).enqueue(new Callback<ResponseApiCorto>() {
            @Override
            public void onResponse(Call<ResponseApiCorto> call, Response<ResponseApiCorto> response) {
                ResponseApiCorto res = response.body();
                // When a listener is present, getEn() == 1 goes to setResponse, any other value
                // goes to showRequestError with getM(), and a null body goes to onException.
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

        void showRequestError(String responseTaxistaCercano);

        void onException();
    }
}
