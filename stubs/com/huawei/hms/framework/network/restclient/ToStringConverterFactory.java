// Stand-in for the HMS network kit (restclient.ToStringConverterFactory): bodies are passed as text. The stand-in
// RestClient converts String bodies only, so this is a marker.
package com.huawei.hms.framework.network.restclient;

public class ToStringConverterFactory {
}
