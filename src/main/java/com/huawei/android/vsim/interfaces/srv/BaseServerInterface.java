/*
 * Sends VSim requests to a server over HTTPS with a bounded retry loop, a process-wide cached
 * server rand for request challenges, and recovery steps after a response arrives. The three
 * request overloads all end in the five-argument form. It runs the privacy, argument and region
 * checks, builds the URL from the GRS service and the server key, then makes up to
 * getReqestTimes() attempts. Each attempt waits, stamps the timestamp and challenge (which may
 * fetch a rand through a nested request), encodes the body and posts it. decodeString then either
 * turns the last exception into a synthetic response, or decodes the reply and reacts to its code
 * by stopping the interface, renegotiating keys, refreshing the user token or resending once. The
 * rand cache is static and shared by every instance, while isServing belongs to each instance.
 */
package com.huawei.android.vsim.interfaces.srv;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.GetRandReq;
import com.huawei.android.vsim.interfaces.message.GetRandRsp;
import com.huawei.android.vsim.interfaces.message.KeyAgreementRsp;
import com.huawei.android.vsim.interfaces.message.VSimRequest;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.http.HttpUtil;
import com.huawei.skytone.base.http.executor.HttpExecutor;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SrvUtils;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.exception.net.VSimBadWifiException;
import com.huawei.skytone.model.exception.net.VSimNetworkException;
import com.huawei.skytone.model.exception.net.VSimNoConnectionException;
import com.huawei.skytone.model.exception.version.VSimLowVersionException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.ServerLockedService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;
import com.huawei.skytone.uat.Uat;
import com.huawei.skytone.uat.service.UatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseServerInterface extends ThreadExecutor {
    private static final String TAG = "BaseServerInterface";
    /**
     * Loop decisions carried by ResponseResult: CONTINUE starts the next attempt, BREAK leaves the
     * loop, and SUCCESS lets the attempt go on to encode and post. DEFAULT is the initial value
     * and is also the statistics code logged for unclassified request exceptions.
     */
    private static final int RESULT_CONTINUE = 1;
    private static final int RESULT_BREAK = 2;
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_DEFAULT = -1;

    /**
     * Checked at the start of each attempt, so stopService from another thread, or a 10005 reply,
     * makes every later attempt on this instance return 1002 until startService is called.
     */
    private volatile boolean isServing = true;

    private final String mServerKey;

    /**
     * The rand cache is static, so every instance of every subclass reuses one rand until it
     * expires or code 10013 clears it.
     */
    private static volatile String sRand;
    /**
     * Millisecond timestamp of the GetRandReq that produced sRand. setChallenge sets it just
     * before the post, so the rand's age counts from when the request was sent, not from when the
     * reply arrived.
     */
    private static volatile long sRandTs;
    /**
     * Lifetime in milliseconds, compared with the elapsed time in isRandValid; a value of 0 makes
     * the rand stale at once.
     */
    private static volatile long sRandLive;
    /**
     * RAND_LOCK serialises rand fetches so that concurrent callers reuse one fetched rand;
     * RETRY_LOCK makes the canRetry check and the addRetryRecord call in needRetry atomic.
     */
    private static final Object RAND_LOCK = new Object();
    private static final Object RETRY_LOCK = new Object();
    /**
     * Evaluated once in the constructor, so a later region change does not affect isAllowedReq for
     * this instance.
     */
    private final boolean isOversea;
    /**
     * Captures the value of a uid parameter up to the next '&' or the end of the string; for
     * example "a=1&uid=abc&b=2" yields "abc".
     */
    private static final Pattern UID_PATTERN = Pattern.compile("uid=([^&]*)(&|$)");

    // 构建物理线程，一个接口类只占用一个线程，避免请求交叉
    public BaseServerInterface(String serverkey) {
        super(1, 1);
        mServerKey = serverkey;
        isOversea = !Hive.INST.route(RegionService.class).isRegionChina();
    }

    /**
     * 使用无参构造函数创建一个VSimResponse的实例
     *
     * @param code code
     * @param desc desc
     * @param clazz 响应类型
     * @param <T> 返回指定类型的实例
     * @return 返回指定类型的实例
     */
    private <T extends VSimResponse> T createResponseInstance(int code, String desc, Class<T> clazz) {
        // Reflection needs an accessible no-argument constructor; on failure it logs and returns
        // null, which getExceptionRsp passes on and the caller turns into 1003.
        try {
            VSimResponse response = clazz.newInstance();
            response.setCode(code);
            response.setDesc(desc);
            return (T) response;
        } catch (InstantiationException e) {
            LogX.e(TAG, "InstantiationException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogX.e(TAG, "IllegalAccessException: " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the cached rand while it is valid. Otherwise it fetches one through the
     * five-argument request with renegotiation disabled, passing the original method as nextMethod
     * so that the rand request's URL names the call it serves.
     */
    private String getRand(@NonNull VSimRequest req) throws VSimException {
        if (isRandValid(req.isForceGetRand())) {
            return sRand;
        }

        // -1 means "not reported": getUrlPostfix adds a userSense parameter only for 0 or 1.
        int userSense = -1;
        final String mehtod = req.getMethod();
        GetRandReq getRandReq = new GetRandReq();

        if (req.isNeedUserSense()) {
            LogX.i(TAG, "isNeedUserSense: true method: " + mehtod);
            userSense = 0;
            final boolean vsimServiceBind = VSimStatus.isVSimServiceBind();
            final boolean uiForeground = VSimPackageUtils.isUiForeground();
            if (uiForeground || vsimServiceBind) {
                LogX.d(TAG, "isUiForeground: " + uiForeground + " vSimServiceBind: " + vsimServiceBind);
                userSense = 1;
            }
            LogX.i(TAG, "userSense: " + userSense);
        }

        long begin = System.currentTimeMillis();
        GetRandRsp randRsp = ClassCastUtils.cast(request(getRandReq, GetRandRsp.class, false, mehtod, userSense),
                GetRandRsp.class);

        if (randRsp == null) {
            LogX.w(TAG, "response object is not correct");
            return null;
        }
        LogX.s("SERVER", "getrand", begin, System.currentTimeMillis(), randRsp.getCode());
        int retCode = randRsp.getCode();
        // Every return code, including failures, is handed to the server-locked service together
        // with the short lock time before any mapping happens.
        Hive.INST.route(ServerLockedService.class)
                .handle(retCode, randRsp.getShortLockTime());
        // Each of these codes becomes a typed exception. setChallenge ends the loop for
        // no-connection and low-version, and retries for network and bad-wifi.
        if (retCode == 90006) {
            LogX.w(TAG, "no connection.");
            throw new VSimNoConnectionException("no connection");
        }
        if (retCode == 90000) {
            LogX.w(TAG, "network issue.");
            throw new VSimNetworkException("network issue");
        }
        if (retCode == 90013) {
            LogX.w(TAG, "network issue.");
            throw new VSimBadWifiException("bad wifi");
        }
        if (retCode == 10005) {
            LogX.w(TAG, "low version");
            throw new VSimLowVersionException("low version");
        }
        // Any other non-zero code returns null and leaves the cache untouched; that null rand is
        // then passed to getChallenge.
        if (retCode != 0) {
            LogX.w(TAG, "failed to get response");
            return null;
        }

        sRandTs = getRandReq.getTs();
        String rand = randRsp.getRand();
        if (rand == null) {
            LogX.e(TAG, "rand is null.");
            return null;
        }
        sRand = rand;
        long live = randRsp.getLive();
        // A negative live value makes this call return null.
        if (live < 0L) {
            LogX.e(TAG, "live is illegal.");
            return null;
        }
        sRandLive = live;
        return sRand;
    }

    /**
     * Example: with sRandTs 10000 and sRandLive 30000, a call at 25000 gives an interval of 15000,
     * so the rand is valid; a call at 40000 gives 30000, which is at or beyond the lifetime, so it
     * is refetched. A negative interval, such as after the clock moves back, also forces a
     * refetch.
     */
    private boolean isRandValid(boolean forceGetRand) {
        if (forceGetRand) {
            LogX.i(TAG, "force get rand from server.");
            return false;
        }

        if (sRand == null) {
            LogX.w(TAG, "isRandOverdue rand is null.");
            return false;
        }
        long now = System.currentTimeMillis();
        long interval = now - sRandTs;
        if (interval < 0) {
            LogX.e(TAG, "interval error.");
            return false;
        }
        if (interval >= sRandLive) {
            LogX.w(TAG, "isRandOverdure live time is overdue.");
            return false;
        }
        LogX.i(TAG, "rand is ok.");
        return true;
    }

    /**
     * 发送请求
     *
     * @param req 请求
     * @param clazz 返回类类型类型
     * @param <T> 返回实例
     * @return 返回实例
     */
    @NonNull
    public <T extends VSimResponse> T request(VSimRequest req, Class<T> clazz) {
        // Key renegotiation is allowed by default; internal resends pass false so that a 10009
        // reply cannot trigger another renegotiation in the retried request.
        return request(req, clazz, true);
    }

    /**
     * Both privacy gates must pass, except that missing network consent is tolerated when the
     * proxy executor has an HTTP proxy. A false result becomes a 1001 response.
     */
    private <T extends VSimResponse> boolean isCanRequest(VSimRequest req, Class<T> clazz) {
        if (!PrivacyUtils.isAllowBackgroundService()) {
            LogX.w(TAG, "user not agree protocol, not BackgroundService");
            return false;
        }
        if (!PrivacyUtils.isAllowPrivacy(true)) {
            LogX.w(TAG, "user not agree protocol, not allow acess network.");
            if (!HttpProxyExecutor.getInstance().isHasHttpProxy()) {
                return false;
            }
            LogX.i(TAG, "has sdk httpHandler, can request");
        }
        if (req == null) {
            LogX.w(TAG, "req is null");
            return false;
        }

        if (clazz == null) {
            LogX.w(TAG, "clazz is null");
            return false;
        }
        return true;
    }

    /**
     * Null or empty input becomes "". Otherwise the value is form-encoded as UTF-8, so "a b"
     * becomes "a+b".
     */
    private static String urlParamEncode(String str) {
        if (StringUtils.isEmpty(str)) {
            LogX.d(TAG, "value is empty");
            return "";
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogX.d(TAG, "urlParamEncode exception");
            return "";
        }
    }

    /**
     * Example with userSense -1, no nextMethod and pkgName "p", method "m": the result is
     * "?channel=p&method=m" whatever isUseCarrierUrl is. With userSense 1, isUseCarrierUrl true
     * and nextMethod "n", the result is "?nextMethod=n&userSense=1". postSSL passes true only when
     * privacy consent is given.
     */
    private String getUrlPostfix(String pkgName, String method, String nextMethod, int userSense,
            boolean isUseCarrierUrl) {
        String next = nextMethod;
        if (StringUtils.isEmpty(nextMethod, false)) {
            next = "";
        }
        if (userSense != 1 && userSense != 0) {
            if (!StringUtils.isEmpty(next)) {
                LogX.d(TAG, "nextMethod: " + next);
                if (isUseCarrierUrl) {
                    return "?nextMethod=" + urlParamEncode(next);
                }
                return "?channel=" + urlParamEncode(pkgName) + "&method=" + urlParamEncode(method)
                        + "&nextMethod=" + urlParamEncode(next);
            }
            return "?channel=" + urlParamEncode(pkgName) + "&method=" + urlParamEncode(method);
        }

        LogX.d(TAG, "nextMethod: " + next +" userSense: " + userSense);
        if (isUseCarrierUrl) {
            return "?nextMethod=" + next +"&userSense=" + userSense;
        }
        return "?channel=" + urlParamEncode(pkgName) + "&method=" + urlParamEncode(method)
                + "&nextMethod=" + urlParamEncode(next) + "&userSense=" + urlParamEncode(String.valueOf(userSense));
    }

    /**
     * 发送请求
     *
     * @param req 请求
     * @param clazz 返回类类型类型
     * @param allowKeyRenegotiate 是否允许密钥重新协商
     * @param <T> 返回实例
     * @return 返回实例
     */
    @NonNull
    public <T extends VSimResponse> T request(VSimRequest req, Class<T> clazz, boolean allowKeyRenegotiate) {
        // A null nextMethod and a userSense of -1 leave both of those parameters out of the URL
        // postfix.
        return request(req, clazz, allowKeyRenegotiate, null, -1);
    }

    /**
     * 发送带上传userSense的消息请求
     *
     * @param req 请求
     * @param clazz 返回类类型类型
     * @param <T> 返回实例
     * @param allowKeyRenegotiate 是否允许密钥重新协商
     * @return 返回实例
     */
    @NonNull
    protected <T extends VSimResponse> T request(VSimRequest req, Class<T> clazz, boolean allowKeyRenegotiate,
            String nextMethod, int userSense) {
        if (!isCanRequest(req, clazz)) {
            // Codes 1001 to 1005 are set locally on a new instance; no server round trip takes
            // place.
            return createFailRsp(clazz, 1001);
        }
        if (!PrivacyUtils.isAllowPrivacy(true)) {
            req.setExecuter(HttpProxyExecutor.getInstance());
        }
        // times is the maximum number of attempts. If it is zero or less the loop never runs,
        // response_str and exception both stay null, and the call ends as 1003.
        int times = req.getReqestTimes();
        int interval = req.getRequestInterval();

        LogX.i(TAG, "request " + req.getMethod());
        LogX.d(TAG, req.getMethod() + " request, " + times + " times, " + interval + " interval, isServing="
                + isServing);

        // A non-null result means the region or annotation check blocked the request.
        T response = isAllowedReq(req, clazz);
        if (response != null) {
            return response;
        }

        LogX.d(TAG, "request begin.");
        String url = Hive.INST.route(GrsVSimService.class).getUrl(mServerKey);
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "Get url from grs failed!");
            // A missing base URL returns -1 without any attempt being made.
            return createFailRsp(clazz, -1);
        }
        String reqUrl = url + "/" + req.getMethod();
        String retReq = null;
        String response_str = null;
        VSimException exception = null;

        int count = 0;
        while (count < times) {
            ++count;
            LogX.d(TAG, "do request " + count);

            // This return happens before the try/finally below, so the thread's hash version has
            // to be cleared here.
            if (!isServing) {
                LogX.w(TAG, "service stopped");
                HVerCache.removeThreadHashVersion();
                return createFailRsp(clazz, 1002);
            }

            // Passing count - 1 skips the wait on the first attempt. For example, with times 3 and
            // interval 2000, the attempts start at about 0, 2 s and 4 s, plus the time each
            // request takes.
            waitBeforeRequest(count - 1, interval);

            // The timestamp and challenge are refreshed on every attempt, so a retry carries a new
            // timestamp and possibly a new rand. On success the exception is reset to null.
            ResponseResult responseResult = setChallenge(req);
            exception = responseResult.getException();
            int errorResult = responseResult.getResultCode();
            if (RESULT_CONTINUE == errorResult) {
                continue;
            } else if (RESULT_BREAK == errorResult) {
                break;
            }

            try {
                // Encoding runs after setChallenge so the body uses this attempt's values. A
                // parameter error is recorded and becomes 10001. Other encode errors leave the
                // loop with the exception still null, which ends as 1003.
                retReq = req.encode();
            } catch (VSimParamInvalidException e) {
                exception = e;
                LogX.e(TAG, "inner param invalid exception: " + e.getMessage());
                break;
            } catch (VSimException e) {
                LogX.e(TAG, "request encode exception: " + e.getMessage());
                break;
            }

            long reqTime = System.currentTimeMillis();
            try {
                // A null reply uses up an attempt and retries. If every attempt returns null,
                // exception may be null and the result is 1003.
                response_str = postSSL(req, retReq, reqUrl, nextMethod, userSense);
                LogX.s("SERVER", req.getMethod(), reqTime, System.currentTimeMillis(), 0);
                // no response, try again
                if (response_str == null) {
                    continue;
                }
            } catch (VSimException e) {
                // Network and bad-wifi failures retry, and other failures stop the loop. The
                // exception is stored either way, so the last one decides the synthetic code.
                ResponseResult rspResult = getResponseResult(e, req.getMethod(), reqTime);
                if (RESULT_BREAK == rspResult.getResultCode()) {
                    exception = e;
                    break;
                }
                exception = e;
                continue;
            }

            LogX.i(TAG, String.format(Locale.ROOT, "request(%s) success.", req.getMethod()));
            break;
        }

        T response_obj;
        try {
            // Called for both outcomes: a null response_str means every attempt failed, otherwise
            // the reply is decoded and its code handled.
            response_obj = decodeString(exception, req, allowKeyRenegotiate, clazz, response_str, retReq, reqUrl,
                    url);
            LogX.i(TAG, String.format(Locale.ENGLISH, "request(%s %s) end.", req.getMethod(), code(response_obj)));
            if (response_obj != null) {
                return response_obj;
            }
            return createFailRsp(clazz, 1003);
        } finally {
            // Runs on every path after the loop, including when decodeString returns the result of
            // a nested request.
            HVerCache.removeThreadHashVersion();
        }
    }

    /**
     * Decides from the VSimRequestType annotation. A missing annotation or reqType 0 gives 1005,
     * and reqType 3 is allowed everywhere. reqType 1 is blocked when isOversea is true, reqType 2
     * is blocked when it is false, and any other value passes.
     */
    private <T extends VSimResponse> T isAllowedReq(VSimRequest req, Class<T> clazz) {
        VSimRequestType vSimRequestType = req.getClass().getAnnotation(VSimRequestType.class);
        if (vSimRequestType == null || vSimRequestType.reqType() == 0) {
            return this.createFailRsp(clazz, 1005);
        } else if (vSimRequestType.reqType() != 3) {
            if (isOversea) {
                if (vSimRequestType.reqType() == 1) {
                    return this.createFailRsp(clazz, 1004);
                }
            } else if (vSimRequestType.reqType() == 2) {
                return this.createFailRsp(clazz, 1004);
            }
        }
        return null;
    }

    private <T extends VSimResponse> T createFailRsp(@NonNull Class<T> clazz, int code) {
        VSimResponse rsp;
        try {
            rsp = clazz.newInstance();
        } catch (IllegalAccessException ex) {
            throw new SkytoneFwkException("create fail rsp exception: " + ex.getMessage());
        } catch (InstantiationException ex) {
            throw new SkytoneFwkException("create fail rsp exception: " + ex.getMessage());
        }

        rsp.setCode(code);
        return (T) rsp;
    }

    /**
     * With privacy consent it posts through HttpExecutor using the carrier-style postfix; without
     * it, it posts through the proxy executor using the channel-style postfix.
     */
    private String postSSL(VSimRequest req, String retReq, String url, String nextMethod, int userSense)
            throws VSimException {
        String pkgName = HttpProxyExecutor.getInstance().getPkgName();
        String method = req.getMethod();
        String result;
        if (PrivacyUtils.isAllowPrivacy(true)) {
            result = HttpUtil.postSSL(retReq, url + getUrlPostfix(pkgName, method, nextMethod, userSense, true),
                    req.isGzip(), HttpExecutor.getInstance());
        } else {
            result = HttpUtil.postSSL(retReq, url + getUrlPostfix(pkgName, method, nextMethod, userSense, false),
                    req.isGzip(), HttpProxyExecutor.getInstance());
        }
        return result;
    }

    private <T extends VSimResponse> String code(T responseObj) {
        return (responseObj == null) ? "<null>" : String.valueOf(responseObj.getCode());
    }

    /**
     * An interrupted sleep is logged and the attempt goes ahead without waiting the full interval.
     */
    private void waitBeforeRequest(int count, int interval) {
        if (count <= 0) {
            // first time do not need to wait
            return;
        }

        try {
            Thread.sleep(interval);
        } catch (InterruptedException ex) {
            LogX.w(TAG, "InterruptedException " + ex.getMessage());
        }
    }

    /**
     * The timestamp is set on every request, but the rand and challenge only when isNeedChallenge
     * is true. The specific exception types are caught before the VSimException catch-all, which
     * ends the loop.
     */
    private ResponseResult setChallenge(VSimRequest req) {
        ResponseResult result = new ResponseResult();
        req.setTs(System.currentTimeMillis());
        if (req.isNeedChallenge()) {
            LogX.d(TAG, "need challenge.");
            String rand = null;
            String challenge;
            try {
                // Only the rand fetch is locked; getChallenge runs outside the lock using the
                // returned rand.
                synchronized (RAND_LOCK) {
                    rand = getRand(req);
                }
                challenge = req.getChallenge(isServing, req.getTs(), rand);
            } catch (VSimNoConnectionException e) {
                result.setException(e);
                result.setResultCode(RESULT_BREAK);
                LogX.e(TAG, "get challenge NoConnection exception");
                LogX.d(TAG, "get challenge NoConnection exception: " + e.getMessage());
                return result;
            } catch (VSimLowVersionException e) {
                result.setException(e);
                result.setResultCode(RESULT_BREAK);
                LogX.e(TAG, "get challenge low version exception: " + e.getMessage());
                return result;
            } catch (VSimBadWifiException e) {
                result.setException(e);
                result.setResultCode(RESULT_CONTINUE);
                LogX.e(TAG, "get challenge bad wifi");
                LogX.d(TAG, "get challenge bad wifi: " + e.getMessage());
                return result;
            } catch (VSimNetworkException e) {
                result.setException(e);
                result.setResultCode(RESULT_CONTINUE);
                LogX.e(TAG, "get challenge network exception");
                LogX.d(TAG, "get challenge network exception: " + e.getMessage());
                return result;
            } catch (VSimException e) {
                result.setException(e);
                result.setResultCode(RESULT_BREAK);
                LogX.e(TAG, "get challenge vsim base exception");
                LogX.d(TAG, "get challenge vsim base exception: " + e.getMessage());
                return result;
            }

            // A null challenge ends the loop without an exception, so the call ends as 1003.
            if (challenge == null) {
                LogX.e(TAG, "get challenge failed.");
                result.setResultCode(RESULT_BREAK);
                return result;
            }
            // The rand used to build the challenge is stored on the request next to the challenge.
            req.setChallenge(challenge);
            req.setSerRand(rand);
        }
        result.setResultCode(RESULT_SUCCESS);
        return result;
    }

    /**
     * Maps a post failure to a loop decision and logs a statistics entry whose code matches the
     * synthetic code used by getExceptionRsp. A null exception ends the loop.
     */
    private ResponseResult getResponseResult(VSimException e, String method, long reqTime) {
        ResponseResult result = new ResponseResult();
        if (e == null) {
            result.setResultCode(RESULT_BREAK);
        } else if (e instanceof VSimNoConnectionException) {
            result.setResultCode(RESULT_BREAK);
            result.setException(e);
            LogX.e(TAG, "no network connected exception");
            LogX.d(TAG, "no network connected exception: " + e.getMessage());
            LogX.s("SERVER", method, reqTime, System.currentTimeMillis(), 90006);
        } else if (e instanceof VSimBadWifiException) {
            result.setResultCode(RESULT_CONTINUE);
            result.setException(e);
            LogX.e(TAG, "bad wifi exception");
            LogX.d(TAG, "bad wifi exception: " + e.getMessage());
            LogX.s("SERVER", method, reqTime, System.currentTimeMillis(), 90013);
        } else if (e instanceof VSimNetworkException) {
            result.setResultCode(RESULT_CONTINUE);
            result.setException(e);
            LogX.e(TAG, "request network exception");
            LogX.d(TAG, "request network exception: " + e.getMessage());
            LogX.s("SERVER", method, reqTime, System.currentTimeMillis(), 90000);
        } else {
            result.setResultCode(RESULT_BREAK);
            result.setException(e);
            LogX.e(TAG, "request exception");
            LogX.d(TAG, "request exception: " + e.getMessage());
            LogX.s("SERVER", method, reqTime, System.currentTimeMillis(), RESULT_DEFAULT);
        }

        return result;
    }

    /**
     * Decodes into a new instance of clazz, then checks special codes in order: 10005 stops the
     * interface, 10009 renegotiates (only when allowed), 10024 to 10026 go through token handling,
     * and any other non-zero code may be resent once through needRetry.
     */
    private <T extends VSimResponse> T decodeString(VSimException exception, VSimRequest request,
            boolean allowKeyRenegotiate, Class<T> clazz, String response, String retReq, String url, String baseUrl) {
        if (response == null) {
            LogX.e(TAG, "request failed.");
            return getExceptionRsp(exception, clazz);
        }

        // Called whenever the server returned any body, before decoding.
        SrvUtils.notifyWifiRestore();

        T responseObj = null;

        // If construction fails the result is null, which the caller turns into 1003. If decoding
        // fails, the instance is returned with whatever code decoding left.
        try {
            responseObj = clazz.newInstance();
            responseObj.setRequestMethod(request.getMethod());
            responseObj.decode(response);
        } catch (InstantiationException e) {
            LogX.w(TAG, "InstantiationException: " + e.getMessage());
            return responseObj;
        } catch (IllegalAccessException e) {
            LogX.w(TAG, "IllegalAccessException: " + e.getMessage());
            return responseObj;
        } catch (VSimException e) {
            LogX.w(TAG, "VSimException: " + e.getMessage());
            return responseObj;
        }

        // Stopping makes every later request from this instance return 1002; this reply still goes
        // through the checks below.
        if (responseObj.getCode() == 10005) {
            LogX.e(TAG, "client low version, stop server interface");
            SrvUtils.handleVersionTooLow();

            // stop all request sent by by this interface
            stopService();
        }

        if (allowKeyRenegotiate && responseObj.getCode() == 10009) {
            return handleLessDHCode(request, clazz, responseObj);
        }

        if (10024 == responseObj.getCode()
                || 10025 == responseObj.getCode()
                || 10026 == responseObj.getCode()) {
            return handleSTInvalidCode(request, clazz, retReq, responseObj);
        }

        int code = responseObj.getCode();
        // Only codes that needRetry accepts, 10013 and 10014 here, lead to one resend with
        // renegotiation disabled.
        if (code != 0 && needRetry(code, request.getMethod())) {
            LogX.i(TAG, "retry request " + request.getMethod() + " for " + code);
            responseObj = request(request, clazz, false);
        }

        // code was read before any resend, so the first reply's code is reported, not the resent
        // one's.
        RetryInterfaceManager.clearRetryRate(code);
        return responseObj;
    }

    /**
     * Example: if the encoded request held uid "u1" and the token service returns no new token but
     * uid "u2", the code becomes 90043; with uid "u1" it becomes 90042. A null result from the
     * service is replaced by an empty Uat whose code is -1.
     */
    private <T extends VSimResponse> T handleSTInvalidCode(VSimRequest request, Class<T> clazz,
            String retReq, T responseObj) {
        if (!needRetry(responseObj.getCode(), request.getMethod())) {
            RetryInterfaceManager.clearRetryRate(responseObj.getCode());
            return responseObj;
        }

        LogX.i(TAG, "request error for st invalid");
        // retReq is set whenever a reply was received, so the uid is read from the body actually
        // sent.
        String preUid = getPreUid(retReq);
        Uat uat = Optional.ofNullable(Hive.INST.route(UatService.class).handleInvalid(preUid)).orElseGet(
                new Supplier<Uat>() {
                    public Uat createDefaultUat() {
                        return new Uat().setCode(-1);
                    }

                    @Override
                    public Uat get() {
                        return createDefaultUat();
                    }
                });
        String cachedUid = uat.getUid();
        // 获取到新的uat则重新发送请求
        if (!StringUtils.isEmpty(uat.getUat())) {
            LogX.e(TAG, "Uat updated, try again");
            return request(request, clazz, false);
        } else {
            resetReturnCodeOnSTInvalid(responseObj, preUid, cachedUid);
            return responseObj;
        }
    }

    /**
     * On a successful keyAgreement(5) it clears the modem flag and resends with renegotiation
     * disabled. Otherwise it sets the flag and returns the original 10009 reply.
     */
    private <T extends VSimResponse> T handleLessDHCode(VSimRequest request, Class<T> clazz, T responseObj) {
        LogX.d(TAG, "should re-negotiate content key");
        KeyAgreementRsp reNegotiateRsp =
                ServerInterface.getInstance().keyAgreement(5);
        if (reNegotiateRsp != null && 0 == reNegotiateRsp.getCode()) {
            LogX.d(TAG, "content key re-negotiated, try again");
            VSimSpManager.getInstance().clearModemDhAgreementFlag(5);
            return request(request, clazz, false);
        }
        LogX.e(TAG, "failed to re-negotiate content key");
        VSimSpManager.getInstance().setModemDhAgreementFlag(5);
        return responseObj;
    }

    /**
     * canRetry and the per-code actions run under RETRY_LOCK. 10013 drops the cached rand so the
     * next challenge fetches a new one. 10014 forces keyAgreement(4) and gives up on a non-zero
     * result. 10024 to 10026 need no action here, and any other code is refused. A retry record is
     * added only when a retry will happen.
     */
    private boolean needRetry(int code, String method) {
        synchronized (RETRY_LOCK) {
            LogX.i(TAG, "handleErrorCode " + code);
            if (!RetryInterfaceManager.canRetry(code)) {
                LogX.i(TAG, "can NOT retry " + method + " for " + code);
                return false;
            }
            boolean shouldRetry = true;
            switch (code) {
                case 10013:
                    sRand = null;
                    break;
                case 10014:
                    LogX.d(TAG, "device key re-negotiated, try again");
                    int ret = VSimManager.getInstance().forceKeyAgreement(4);
                    if (ret != 0) {
                        shouldRetry = false;
                    }
                    break;
                case 10024:
                case 10025:
                case 10026:
                    break;
                default:
                    LogX.i(TAG, "not handleErrorCode " + code);
                    shouldRetry = false;
                    break;
            }

            if (shouldRetry) {
                RetryInterfaceManager.addRetryRecord(code);
            }
            return shouldRetry;
        }
    }

    /**
     * Returns null when the body has no uid parameter.
     */
    private String getPreUid(String request) {
        Matcher matcher = UID_PATTERN.matcher(request);
        String preUid = null;
        if (matcher.find()) {
            preUid = matcher.group(1);
            LogX.d(TAG, "pre uid: " + preUid);
        }
        return preUid;
    }

    private void resetReturnCodeOnSTInvalid(VSimResponse responseObj, String preUid, String cachedUid) {
        if (!StringUtils.equals(cachedUid, preUid)) {
            responseObj.setCode(90043);
        } else {
            responseObj.setCode(90042);
        }
    }

    /**
     * NoConnection is checked before Network. A null or unlisted exception type returns null,
     * which the caller turns into 1003.
     */
    private <T extends VSimResponse> T getExceptionRsp(VSimException exception, Class<T> clazz) {
        T rsp;
        if (exception == null) {
            LogX.e(TAG, "exception is null");
            return null;
        }

        if (exception instanceof VSimNoConnectionException) {
            rsp = createResponseInstance(90006, exception.getMessage(), clazz);
        } else if (exception instanceof VSimNetworkException) {
            rsp = createResponseInstance(90000, exception.getMessage(), clazz);
        } else if (exception instanceof VSimBadWifiException) {
            rsp = createResponseInstance(90013, exception.getMessage(), clazz);
        } else if (exception instanceof VSimLowVersionException) {
            rsp = createResponseInstance(10005, exception.getMessage(), clazz);
        } else if (exception instanceof VSimParamInvalidException) {
            rsp = createResponseInstance(10001, exception.getMessage(), clazz);
        } else {
            LogX.e(TAG, "not vsim exception");
            return null;
        }

        return rsp;
    }

    public void startService() {
        isServing = true;
    }

    public void stopService() {
        isServing = false;
    }

    /**
     * Holds one attempt's loop decision and exception. request only branches on CONTINUE and
     * BREAK, so any other code, including DEFAULT, lets the attempt go on.
     */
    static class ResponseResult {
        private int resultCode = RESULT_DEFAULT;
        private VSimException exception = null;

        private ResponseResult() {}

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public VSimException getException() {
            return exception;
        }

        public void setException(VSimException exception) {
            this.exception = exception;
        }
    }
}
