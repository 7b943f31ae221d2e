package com.solnevel.ktxcore.sdk.socket;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

/**
 * TLS context for the socket, with the platform's default certificate validation.
 */
public class SslConfig {

    /**
     * Returns null when TLS is unavailable or init fails, because both exceptions are only
     * printed. Passing null key and trust managers makes the context use the platform's default
     * ones.
     */
    public SSLContext getSSLContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
