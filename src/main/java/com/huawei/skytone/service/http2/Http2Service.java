/*
 * Contract for HTTP GET and POST calls that each return their result as a String.
 */
package com.huawei.skytone.service.http2;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.restclient.exception.SkytoneServerException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public interface Http2Service extends IBaseHiveService {

  String get(String url) throws IOException, SkytoneServerException;

  /**
   * The connection style is chosen per call through isShortConnection. Callers must handle every
   * checked exception declared here: certificate, key-store, algorithm, key-management, IO, server
   * and IllegalAccessException.
   */
  String post(
      String url, String content, boolean isShortConnection)
      throws CertificateException, SkytoneServerException, NoSuchAlgorithmException, IOException, KeyManagementException, KeyStoreException, IllegalAccessException;
}
