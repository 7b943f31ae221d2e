package com.solnevel.ktxcore.sdk.socket;

import android.content.Context;

import com.solnevel.ktxcore.sdk.urls.UrlManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SocketConfig {

    public SocketConfig() {
    }

    /**
     * Every call builds a new socket with its own TLS context.
     */
    public Socket getSocket(Context context) throws URISyntaxException {
        SslConfig sslConfig = new SslConfig();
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
        // This sets the process-wide default, so it also affects sockets created elsewhere through
        // IO.
        IO.setDefaultSSLContext(mSSLContext);

        IO.Options opts = new IO.Options();
        opts.sslContext = mSSLContext;
        opts.secure = true;
        // forceNew gives this socket its own manager. WebSocket only, with no polling fallback,
        // and automatic reconnection is enabled.
        opts.forceNew = true;
        opts.transports = new String[]{"websocket"};

        UrlManager urlManager = new UrlManager(context);
        Socket socket = IO.socket(urlManager.load().getUrlServer(), opts);
        socket.io().reconnection(true);
        return socket;
    }
}
