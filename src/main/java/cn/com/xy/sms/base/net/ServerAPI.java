/*
 * Static entry points for the business endpoints. Each one builds an empty header and a form of
 * its parameters, then passes a relative path to query. query refuses when network access is not
 * allowed and otherwise hands the call to RequestManager.post. Results arrive only through the
 * callback, including a refusal.
 */
package cn.com.xy.sms.base.net;

import android.text.TextUtils;

import cn.com.xy.sms.base.net.builder.FormBuilder;
import cn.com.xy.sms.base.net.builder.HeaderBuilder;
import cn.com.xy.sms.base.util.Consumer;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.List;
import java.util.Map;

public class ServerAPI {

    /**
     * Sent synchronously on the caller's thread, unlike server results, which arrive on the
     * network scheduler.
     */
    public static final int ERROR_FORBID_NET_ACCESS = -99;
    /**
     * Paths are relative and are appended to the gateway address chosen by Token.
     */
    private static final String URL_ONLINE_CONFIG = "/business/config/pull";
    private static final String URL_PUBINFO = "/business/pubinfo/query";
    private static final String URL_PUBINFO_DATA = "/business/servicerule/pubinfo";
    private static final String URL_RULES = "/business/servicerule/info";
    private static final String URL_RULE_PRIORITIES = "/business/servicerule/ruleprty";
    private static final String URL_SERVICE_PRIORITIES = "/business/servicerule/svcprty";
    private static final String URL_TASK_PULL = "/business/pubinfo/pull";

    public enum PriorityType {
        SERVICE, RULE,
    }

    private static boolean allowNetworkRequest() {
        // Both checks must pass before a request is sent.
        return NetUtil.isEnhance() && NetUtil.checkAccessNetWork(2);
    }

    private static void query(String api, HeaderBuilder header, FormBuilder form, Consumer<HttpResponse> callback) {
        if (!allowNetworkRequest()) {
            callback.accept(new HttpResponse(ERROR_FORBID_NET_ACCESS, "不允许网络请求"));
            return;
        }

        RequestManager.getInstance().post(api, header, form, callback);
    }

    public static void queryOnlineConfigs(long version, Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        // version goes out as a number, while the priority and rule queries send pubTime as a
        // string.
        form.put("version", version);
        query(URL_ONLINE_CONFIG, header, form, callback);
    }

    public static void queryPriorities(PriorityType rule, long version, Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        form.put("pubTime", String.valueOf(version));
        // Only SERVICE selects the service path; RULE, and a null type too, use the rule-priority
        // path.
        query(rule == PriorityType.SERVICE ? URL_SERVICE_PRIORITIES : URL_RULE_PRIORITIES,
                header, form, callback);
    }

    public static void queryPubInfo(String phone, String sign, String areaCode,
            Map<String, String> promotions, Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        form.put("type", 1L);
        form.put("num", phone);
        form.put("sign", sign);
        form.put("areaCode", areaCode);
        // Promotion entries are added to the same form after the fixed fields.
        form.put(promotions);
        query(URL_PUBINFO, header, form, callback);
    }

    /**
     * Uses only the first sign; a null list or an empty first entry sends a null sign.
     */
    public static void queryPubInfo(String phone, List<String> signs, String areaCode,
            Map<String, String> promotions, Consumer<HttpResponse> callback) {
        String sign = null;
        if (signs != null && !TextUtils.isEmpty(signs.get(0))) {
            sign = signs.get(0);
        }

        queryPubInfo(phone, sign, areaCode, promotions, callback);
    }

    public static void queryPubInfoData(String pubExNumber, String sign, String areaCode,
            String md5, Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        // The server names differ from the parameters: pubExNumber is sent as pubnum and areaCode
        // as area.
        form.put("pubnum", pubExNumber);
        form.put("sign", sign);
        form.put("area", areaCode);
        form.put("md5", md5);
        query(URL_PUBINFO_DATA, header, form, callback);
    }

    public static void queryRules(long version, Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        form.put("pubTime", String.valueOf(version));
        query(URL_RULES, header, form, callback);
    }

    public static void queryTaskPull(long pubVersion, long areaVersion, String areaCode,
            Consumer<HttpResponse> callback) {
        HeaderBuilder header = new HeaderBuilder();
        FormBuilder form = new FormBuilder();
        // Both versions are sent as numbers alongside the area code.
        form.put("pubVersion", pubVersion);
        form.put("areaVersion", areaVersion);
        form.put("areaCode", areaCode);

        new StringBuilder("RequestManager ---- beforeRequest--queryTaskPull pubVersion:").append(pubVersion)
                .append(",areaVersion").append(areaVersion).append(",areaCode").append(areaCode);

        query(URL_TASK_PULL, header, form, callback);
    }
}
