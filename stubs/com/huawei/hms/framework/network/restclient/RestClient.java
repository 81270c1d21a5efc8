// Stand-in for the HMS network kit (restclient.RestClient): turns an annotated service interface into calls on
// an HttpClient (a java.lang.reflect.Proxy): @GET/@POST method, @Url, @HeaderMap, @Body (text, sent as UTF-8)
// and @ClientConfig parameters; each method returns a Submit whose body is the response text.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.ClientConfig;
import com.huawei.hms.framework.network.restclient.annotate.HeaderMap;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.Url;
import com.huawei.hms.framework.network.restclient.hwhttp.ClientConfiguration;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RestClient {
    private final HttpClient httpClient;

    RestClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return call(method, args);
            });
    }

    private Submit<String> call(Method method, Object[] args) {
        Request.Builder builder = new Request.Builder().method(method.isAnnotationPresent(POST.class) ? "POST" : "GET");
        ClientConfiguration configuration = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    builder.url((String) args[i]);
                } else if (annotation instanceof HeaderMap && args[i] != null) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) args[i]).entrySet()) {
                        builder.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                    }
                } else if (annotation instanceof Body && args[i] != null) {
                    builder.requestBody(RequestBody.create("text/plain; charset=UTF-8",
                            String.valueOf(args[i]).getBytes(StandardCharsets.UTF_8)));
                } else if (annotation instanceof ClientConfig) {
                    configuration = (ClientConfiguration) args[i];
                }
            }
        }
        return new Submit<>(httpClient.newSubmit(builder.build(), configuration));
    }

    public static class Builder {
        private HttpClient httpClient;

        public Builder addConverterFactory(ToStringConverterFactory factory) {
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public RestClient build() {
            return new RestClient(httpClient == null ? new HttpClient.Builder().build() : httpClient);
        }
    }
}
