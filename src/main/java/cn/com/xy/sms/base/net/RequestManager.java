/*
 * Singleton that holds a gateway token for every outgoing API post, fetching a new token on the
 * network scheduler when needed and passing the result to all waiting callers. post goes through
 * requestTokenIfNeed, and callers that arrive while a fetch is in flight share that one token
 * request; handleResponse stores its result and notifies them. With a valid token, post runs
 * beforeRequest (URL block check, then interceptors in registration order), adds the token header
 * and posts to an address picked by Token. It then runs afterRequest, which resets the token,
 * blocks URLs after gateway errors and calls the interceptors in reverse order. The
 * waiting-callback list and token saves in handleResponse are guarded by the instance monitor.
 */
package cn.com.xy.sms.base.net;

import android.text.TextUtils;

import cn.com.xy.sms.base.net.builder.FormBuilder;
import cn.com.xy.sms.base.net.builder.HeaderBuilder;
import cn.com.xy.sms.base.scheduler.SilenceRunnable;
import cn.com.xy.sms.base.scheduler.Schedulers;
import cn.com.xy.sms.base.util.Consumer;
import cn.com.xy.sms.base.util.PeriodMemoryCache;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.DirectiveManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.net.NewXyHttpRunnable;
import cn.com.xy.sms.sdk.net.util.UrlConfigManager;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestManager implements RequestInterceptor {

    /**
     * Passed to the post callback when beforeRequest throws, for example for a blocked URL or a
     * failing interceptor.
     */
    public static final int ERROR_INTERCEPTED = 9000;
    /**
     * Passed to the post callback when no valid token exists after the fetch; afterRequest also
     * resets the token on this same value, 3012.
     */
    public static final int ERROR_TOKEN_INVALID = 3012;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that thread-safe.
     */
    static class LazyHolder {

        private static final RequestManager INSTANCE = new RequestManager();

        private LazyHolder() {

        }
    }

    /**
     * Callers waiting for a token fetch; a non-empty list means a fetch is already running.
     */
    private List<Consumer<Boolean>> callbacks = new ArrayList<>();
    private List<RequestInterceptor> interceptors = new ArrayList<>();
    /**
     * URLs refused by beforeRequest after a 502 to 504 reply, built with 50 and a default period
     * of 1,800,000 ms (30 minutes).
     */
    private PeriodMemoryCache<String> blockingRequests = new PeriodMemoryCache<>(50, 30 * 60 * 1000);
    Token token = new Token();

    private RequestManager() {
        // Registered first, so it runs first in beforeRequest and last in afterRequest.
        addInterceptor(DirectiveManager.getInstance());
    }

    public static RequestManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    final String getTokenUrl() {
        String customUrl = SysParamEntityManager.getStringParam(Constant.getContext(),
                "CUSTOM_DATAMANAGEMENT_SERVER_URL");
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl + (customUrl.endsWith("/") ? "" : "/") + "token";
        }

        return UrlConfigManager.getUrlConfig("REQ_BASE_HOST_TOKEN_URL_HTTPS") + "token";
    }

    final void handleResponse(HttpResponse response) {
        List<Consumer<Boolean>> callbacks = null;
        // The list is copied and cleared under the lock, so callbacks run outside it and any later
        // caller starts a fresh fetch.
        synchronized (this) {
            token.save(response.getBody());
            callbacks = new ArrayList<>(this.callbacks);
            this.callbacks.clear();
        }

        for (Consumer<Boolean> callback : callbacks) {
            // Every waiter is released, even after a failed fetch, and receives whatever validity
            // the saved body yields.
            callback.accept(token.isValid());
        }
    }

    /**
     * Returns true when this caller must not fetch: either the token is already valid (the
     * callback then runs at once, under the lock) or a fetch is already queued. Only the first
     * caller to find an empty list gets false and must do the fetch itself.
     */
    final synchronized boolean isPendingRequest(Consumer<Boolean> callback) {
        if (token.isValid()) {
            callback.accept(true);
        } else {
            boolean inProgress = !callbacks.isEmpty();
            callbacks.add(callback);
            return inProgress;
        }

        return true;
    }

    private String makeSign(HeaderBuilder header, FormBuilder form) {
        Map<String, String> signParams = new TreeMap<>();
        Map<String, String> headerMap = header.build();
        JSONObject bodyMap = form.build();

        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            signParams.put(entry.getKey(), entry.getValue());
        }

        for (Iterator<String> iterator = bodyMap.keys(); iterator.hasNext();) {
            String key = iterator.next();
            Object value = bodyMap.opt(key);

            if (value instanceof JSONArray || value == null) {
                continue;
            }

            if (!TextUtils.isEmpty(value.toString())) {
                signParams.put(key, value.toString());
            }
        }

        StringBuilder src = new StringBuilder();
        boolean isFirst = true;

        for (Map.Entry<String, String> entry : signParams.entrySet()) {
            if (!isFirst) {
                src.append("&");
            }

            isFirst = false;
            src.append(entry.getKey()).append("=").append(entry.getValue());
        }

        String prvKey = NewXyHttpRunnable.getRsaPrvKey();
        String dp = headerMap.get("dp");
        src.append("&signKey=").append(prvKey.substring(prvKey.length() - 10)).append(dp.substring(dp.length() - 10));
        return StringUtils.getMD5(src.toString());
    }

    private void requestTokenIfNeed(final Consumer<Boolean> callback) {
        // The check and the fetch run on the network scheduler, so the callback never runs on the
        // caller's thread.
        Schedulers.net().execute(new SilenceRunnable() {
            @Override
            public void execute() {
                // Only the first waiter continues to post an empty form to the token URL.
                if (isPendingRequest(callback)) {
                    return;
                }

                HeaderBuilder header = new HeaderBuilder();
                header.put("crypt", "6");

                FormBuilder builder = new FormBuilder();
                new StringBuilder("RequestManager ---- start query token ").append(getTokenUrl()).append(" header: ")
                        .append(header.build());
                HttpResponse response = new HttpRequest(30000, header.build())
                        .post(getTokenUrl(), builder.build());
                new StringBuilder("RequestManager ---- end query token ").append(getTokenUrl()).append("  ")
                        .append(response.getResponse());
                handleResponse(response);
            }
        });
    }

    public void addInterceptor(RequestInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public void afterRequest(String url, HeaderBuilder header, HttpResponse response) {
        // Server codes 3012, 3000 and 3013 replace the token with empty JSON: the token becomes ""
        // and expiredAt becomes now minus 60,000 ms. The token is then invalid, so the next post
        // fetches a new one.
        if (response.getCode() == 3012 || response.getCode() == 3000 || response.getCode() == 3013) {
            token.save(new JSONObject());
        }

        // For 502 to 504, a Retry-After header that parses as a long replaces the 1,800,000 ms
        // default; a header that does not parse keeps the default.
        if (response.getResponseCode() >= 502 && response.getResponseCode() <= 504) {
            String retryAfter = response.getHeader("Retry-After");
            long blockDuration = 30 * 60 * 1000;

            if (!TextUtils.isEmpty(retryAfter)) {
                try {
                    blockDuration = Long.parseLong(retryAfter);
                } catch (Exception e) {
                }
            }

            blockingRequests.put(url, "", blockDuration);
        } else {
            // Any other status lifts a block on the URL.
            blockingRequests.remove(url);
        }

        new StringBuilder("RequestManager ---- afterRequest ").append(url).append(" response: ")
                .append(response.getResponse());

        // Reverse order, so the interceptor added first sees responses last.
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            interceptors.get(i).afterRequest(url, header, response);
        }
    }

    @Override
    @SneakyThrows
    public void beforeRequest(String url, HeaderBuilder header, FormBuilder body) {
        // A blocked URL fails before any interceptor runs.
        if (blockingRequests.has(url)) {
            throw new Exception(url + " has been blocked");
        }

        for (RequestInterceptor interceptor : interceptors) {
            interceptor.beforeRequest(url, header, body);
        }
        new StringBuilder("RequestManager ---- beforeRequest ").append(url).append(" header: ")
                .append(header.build()).append("  body: ").append(body.toString());
    }

    public byte[] getAESKey() {
        return token.getAesKey();
    }

    public byte[] getIV() {
        return token.getIV();
    }

    /**
     * Asynchronous: the callback receives either an error response built here or the server reply,
     * on a network-scheduler thread.
     */
    public void post(final String uri, final HeaderBuilder header, final FormBuilder body, final Consumer<HttpResponse> callback) {
        requestTokenIfNeed(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean valid) {
                if (!valid) {
                    callback.accept(new HttpResponse(ERROR_TOKEN_INVALID, "Token invalid"));
                    return;
                }

                // The address is taken once, so interception, the post, failure marking and
                // afterRequest all use the same base; with no gateway addresses it is "" and only
                // uri is used.
                String address = token.getAddress();
                try {
                    beforeRequest(address + uri, header, body);
                } catch (Exception e) {
                    callback.accept(new HttpResponse(ERROR_INTERCEPTED, e.getMessage()));
                    new StringBuilder("RequestManager ---- afterRequest ").append(uri).append(" exception: ").append(e);
                    return;
                }

                // Added after beforeRequest, so interceptors never see the tk header.
                header.put("tk", token.getToken());
                HttpResponse response = new HttpRequest(30000, header.build()).post(address + uri, body.build());
                // Any 5xx blocks this gateway address for 20 minutes in Token, so later picks
                // avoid it; the per-URL block in afterRequest covers only 502 to 504.
                if (response.getResponseCode() >= 500) {
                    token.markFailedAddress(address);
                }

                afterRequest(address + uri, header, response);
                callback.accept(response);
            }
        });
    }
}
