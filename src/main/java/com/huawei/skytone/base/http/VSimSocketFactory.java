/*
 * Builds an Apache HTTP SSL socket factory whose sockets come from a TLS SSLContext that trusts
 * the platform's default CA store. Each wrapped connection's host name is checked with a
 * browser-compatible verifier. A single instance is created lazily through Holder; if creation
 * fails, it stays null after the error is logged.
 */
package com.huawei.skytone.base.http;

import com.huawei.skytone.base.log.LogX;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class VSimSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public VSimSocketFactory(KeyStore truststore)
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);
        // The sockets created below use this context rather than the truststore handed to super. A
        // null key manager means no client certificate is offered.
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] {new VSimX509TrustManager()}, null);
    }

    static class Holder {
        /**
         * Holder's static initializer runs on first access, so the keystore load and construction
         * happen once, guarded by the class-initialization lock.
         */
        private static VSimSocketFactory instance = VSimSocketFactory.createInstance();
        private Holder() {
        }
    }

    private static VSimSocketFactory createInstance() {
        VSimSocketFactory instance = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, "^v&s*i%m$".toCharArray());
            instance = new VSimSocketFactory(keyStore);
            instance.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | KeyManagementException
                | UnrecoverableKeyException | IOException e) {
            // Any failure leaves instance null, so the holder's field holds null and users of it
            // must handle that.
            LogX.error("VSimSSLSocketFactory", e.getMessage());
        }

        return instance;
    }

    @Override
    public Socket createSocket(Socket socket, String hostName, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket =
                (SSLSocket) sslContext.getSocketFactory().createSocket(socket, hostName, port, autoClose);
        // verify throws an IOException on a host mismatch, so a socket for the wrong host is never
        // returned.
        getHostnameVerifier().verify(hostName, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // No host is known for an unconnected socket, so no host-name check happens here.
        return sslContext.getSocketFactory().createSocket();
    }

    // Delegates certificate checks to the platform's default trust manager
    static class VSimX509TrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;

        VSimX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // A null KeyStore selects the platform's default CA store. The first manager returned
            // is cast to X509TrustManager, and any other type would throw ClassCastException.
            defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }
}
