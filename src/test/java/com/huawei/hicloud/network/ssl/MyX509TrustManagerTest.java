package com.huawei.hicloud.network.ssl;

import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyX509TrustManagerTest {
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBMTCB2KADAgECAgkAimXJFscl5N0wCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMB\n"
            + "dDAgFw0yNjEyMTYyMzAyNTZaGA8yMTI2MTEyMjIzMDI1NlowDDEKMAgGA1UEAxMB\n"
            + "dDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABAMlpJDwWLve8BTpUcwACNz8eSCr\n"
            + "NUTzpHRr9cGWeUMXCIxnu+fmnmXZWAOPoh0f0i4IEgAgKw5PFn3NJlEtg3KjITAf\n"
            + "MB0GA1UdDgQWBBQ1HzDn9+pE+t2dloorMOQ+oCaWVzAKBggqhkjOPQQDAgNIADBF\n"
            + "AiBWlvh8Sre162dgQSv8nU/dQiPUOpLorSOmosM6UR1vagIhAO9xWH1326D5HUWt\n"
            + "ZP3k18xKrpVYCRRDKoQlJGGNUJvT\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void serverChainThatNoSystemAuthoritySignedIsRejected() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));

        assertThrows(CertificateException.class,
                () -> new MyX509TrustManager().checkServerTrusted(new X509Certificate[] {cert}, "ECDHE_ECDSA"));
    }
}
