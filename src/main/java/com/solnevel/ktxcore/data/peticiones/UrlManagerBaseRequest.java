/*
 * Checks whether the server can be reached and asks for a mirror (espejo) server, both through
 * Retrofit calls on the inherited retrofit instance, and reports results through the two nested
 * listener interfaces. ping first looks for an active network through the Context and sends the
 * request only if one exists; a body whose getEC() is non-null counts as success and hands back
 * the stored url. verificarEspejo does no network check and passes any non-null body straight to
 * its listener. Both calls are enqueued, so the listener methods run later, after the method has
 * returned.
 */
package com.solnevel.ktxcore.data.peticiones;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnevel.ktxcore.data.apis.ApiUrl;
import com.solnevel.ktxcore.data.models.PingResponse;
import com.solnevel.ktxcore.data.models.ResponseRespaldoPing;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlManagerBaseRequest extends BaseRequest {
    /**
     * Sent as the first argument of verificarEspejo; nothing in this class changes it.
     */
    private int TIPO_USUARIO = 2;
    /**
     * Handed back through statusOk on success; only the Context-and-url constructor assigns it.
     */
    private String url;
    private Context context;

    /**
     * Passes no URL to the superclass, so the base address comes from BaseRequest's no-argument
     * constructor.
     */
    public UrlManagerBaseRequest(Context context) {
        this.context = context;
    }

    public UrlManagerBaseRequest(Context context, String url) {
        super(url);
        this.url = url;
        this.context = context;
    }

    public UrlManagerBaseRequest(String url) {
        super(url);
    }

    /**
     * There are three outcomes: statusNoConnect when Android reports no active network,
     * statusOk(url) when the body has a non-null EC value, and statusFail otherwise. Retrofit
     * gives a null body for non-2xx HTTP codes, so server errors also end in statusFail.
     */
    public void ping(final UrlListener urlListener) {
        if (checkRed()) {
            retrofit.create(ApiUrl.IValidarConexion.class)
                    .ping()
                    .enqueue(new Callback<PingResponse>() {
                        @Override
                        public void onResponse(Call<PingResponse> call, Response<PingResponse> response) {
                            PingResponse pingResponse = response.body();
                            if (pingResponse != null) {
                                if (pingResponse.getEC() != null) {
                                    urlListener.statusOk(url);
                                } else {
                                    urlListener.statusFail();
                                }
                            } else {
                                // Report the failure after a short delay
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The 5000 ms wait runs on a new thread so Retrofit's
                                            // callback thread is not held up. As a result,
                                            // statusFail arrives about five seconds later and from
                                            // that background thread.
                                            Thread.sleep(5000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // An interrupt only cuts the wait short; the failure is
                                        // still reported.
                                        urlListener.statusFail();
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onFailure(Call<PingResponse> call, Throwable throwable) {
                            urlListener.statusFail();
                        }
                    });
        } else {
            urlListener.statusNoConnect();
        }
    }

    /**
     * Sends TIPO_USUARIO, the given app version and a literal 1. Any non-null body goes to
     * onResponse whatever its contents, while HTTP errors (null body) and transport failures go to
     * onError.
     */
    public void verificarEspejo(String versionApp, final EspejoListener espejoListener) {
        retrofit.create(ApiUrl.IValidarConexion.class)
                .verificarEspejo(TIPO_USUARIO, versionApp, 1)
                .enqueue(new Callback<ResponseRespaldoPing>() {
                    @Override
                    public void onResponse(Call<ResponseRespaldoPing> call, Response<ResponseRespaldoPing> response) {
                        ResponseRespaldoPing responseRespaldoPing = response.body();
                        if (responseRespaldoPing != null) {
                            espejoListener.onResponse(responseRespaldoPing);
                        } else {
                            espejoListener.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseRespaldoPing> call, Throwable throwable) {
                        throwable.printStackTrace();
                        espejoListener.onError();
                    }
                });
    }

    /**
     * Returns true whenever Android reports an active network, without testing that the server
     * answers. It reads context, so it needs an instance built with one of the Context
     * constructors.
     */
    private boolean checkRed() {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        return info != null;
    }

    public interface EspejoListener {
        void onResponse(ResponseRespaldoPing responseRespaldoPing);

        void onError();
    }

    public interface UrlListener {
        void statusOk(String url);

        void statusFail();

        void statusNoConnect();
    }
}
