/*
 * Builds the socket.io client used by ConexionServer: a TLS context with default key and trust
 * managers, an OkHttp client carrying it, and options that force a new websocket-only connection
 * to the URL stored by UrlManager, with reconnection turned on.
 */
package com.solnevel.ktxcore.sdk.socket;

import android.content.Context;

import com.solnevel.ktxcore.sdk.urls.UrlManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class SocketConfig {

    public SocketConfig() {
    }

    public Socket getSocket(Context context) throws URISyntaxException {
        SslConfig sslConfig = new SslConfig();
        // The SslConfig context is kept only if the TLS lookup below throws; otherwise it is
        // replaced.
        SSLContext mSSLContext = sslConfig.getSSLContext();
        try {
            mSSLContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // null trust managers select the platform's default certificate validation
            mSSLContext.init(null, null, new java.security.SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // The context's default trust manager goes with it into the OkHttp client that socket.io
        // 1.0 connects through.
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(mSSLContext.getSocketFactory(), trustManager)
                .build();
        // These set process-wide IO defaults, so sockets created later inherit this client even
        // without these options.
        IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
        IO.setDefaultOkHttpCallFactory(okHttpClient);

        IO.Options opts = new IO.Options();
        opts.webSocketFactory = okHttpClient;
        opts.callFactory = okHttpClient;
        opts.secure = true;
        // forceNew gives each call its own Manager instead of reusing one cached for the same URL.
        opts.forceNew = true;
        // Websocket only, with no HTTP long-polling fallback.
        opts.transports = new String[]{"websocket"};

        UrlManager urlManager = new UrlManager(context);
        // The socket is created unconnected; ConexionServer.connect opens it.
        Socket socket = IO.socket(urlManager.load().getUrlServer(), opts);
        // Lets the Manager retry after a drop, so the connect handler ConexionServer registered
        // fires again on each reconnect.
        socket.io().reconnection(true);
        return socket;
    }
}
