/*
 * Declares two GETs on tokens/v2 that pass the token as the access_token query parameter.
 * checkToken parses the JSON into ResponseMapboxToken, while checkTokenV2 returns the raw
 * ResponseBody, which the caller must close.
 */
package com.solnevel.ktxcore.data.apis;

import com.solnevel.ktxcore.data.models.ResponseMapboxToken;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Mapbox token check on https://api.mapbox.com/.
 */
public class ApiMapbox {
    public interface IMapbox {
        @GET("tokens/v2")
        Call<ResponseMapboxToken> checkToken(@Query("access_token") String token);

        @GET("tokens/v2")
        Call<ResponseBody> checkTokenV2(@Query("access_token") String token);
    }
}
