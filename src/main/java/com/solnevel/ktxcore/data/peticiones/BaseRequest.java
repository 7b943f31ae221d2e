package com.solnevel.ktxcore.data.peticiones;

import com.solnevel.ktxcore.sdk.Constantes;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every request: a Retrofit instance on the given base URL. Some response models extend
 * this class, so retrofit is transient to keep it out of their JSON.
 */
public class BaseRequest {

    private static final OkHttpClient okHttpClient = new OkHttpClient();

    protected transient Retrofit retrofit;

    public BaseRequest() {
        this(Constantes.urlServerNotificaciones);
    }

    public BaseRequest(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
