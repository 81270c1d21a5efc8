// Stand-in for the secure components library (secure.android.common.ssl.SecureSSLSocketFactory): TLS sockets
// (javax.net.ssl.SSLContext "TLS") checked by the given trust manager, or by SecureX509TrustManager. The host name
// verifiers are the platform's (HttpsURLConnection's default); `ˏ` is the name the obfuscated callers use for the
// strict one.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SecureSSLSocketFactory extends SSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public static final HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER = STRICT_HOSTNAME_VERIFIER;

    public static final HostnameVerifier ˏ = STRICT_HOSTNAME_VERIFIER;

    private static volatile SecureSSLSocketFactory instance;

    private final SSLSocketFactory delegate;

    public SecureSSLSocketFactory(X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustManager}, new SecureRandom());
        this.delegate = context.getSocketFactory();
    }

    public static SecureSSLSocketFactory getInstance(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException,
            KeyManagementException, IllegalAccessException {
        if (instance == null) {
            synchronized (SecureSSLSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSSLSocketFactory(new SecureX509TrustManager(context));
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Every createSocket keeps the TLS context's default protocols and cipher suites; the
     * library's factory narrows both on each socket it makes.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
