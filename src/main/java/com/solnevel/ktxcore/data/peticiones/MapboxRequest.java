/*
 * Checks a Mapbox access token against the public Mapbox API, whose base URL is fixed here instead
 * of coming from the stored server settings. Both checks report a single boolean and lean toward a
 * valid result: a network failure reports true, and the first variant also reports true when the
 * body is empty.
 */
package com.solnevel.ktxcore.data.peticiones;

import com.solnevel.ktxcore.data.apis.ApiMapbox;
import com.solnevel.ktxcore.data.models.ResponseMapboxToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapboxRequest extends BaseRequest {
    public MapboxRequest() {
        super("https://api.mapbox.com/");
    }

    public interface MBTokenListener {
        void status(boolean status);
    }

    /**
     * Uses the parsed body of the token check; only an explicit false from isTokenValid can report
     * the token as invalid.
     */
    public void verificarToken(String token, final MBTokenListener mbTokenListener) {
        retrofit.create(ApiMapbox.IMapbox.class).checkToken(token).enqueue(new Callback<ResponseMapboxToken>() {
            @Override
            public void onResponse(Call<ResponseMapboxToken> call, Response<ResponseMapboxToken> response) {
                ResponseMapboxToken r = response.body();
                if (r != null) {
                    mbTokenListener.status(r.isTokenValid());
                    return;
                }
                // A null body, for example from a non-2xx status, is treated as a valid token, not
                // as a rejection.
                mbTokenListener.status(true);
            }

            @Override
            public void onFailure(Call<ResponseMapboxToken> call, Throwable t) {
                mbTokenListener.status(true);
            }
        });
    }

    /**
     * Judges the token by HTTP status alone: exactly 200 reports true, so a 401 or a 404 reports
     * false, while an unreachable network still reports true.
     */
    public void verificarTokenV2(String token, final MBTokenListener mbTokenListener) {
        retrofit.create(ApiMapbox.IMapbox.class).checkTokenV2(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mbTokenListener.status(response.code() == 200);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mbTokenListener.status(true);
            }
        });
    }

}
