package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hwid.config.UrlConfig;
import com.huawei.hwid.core.util.StringUtil;

/**
 * 网络请求版本管理接口
 */
public abstract class VersionManager {
    /**
     * These package-private fields default to empty strings rather than null, so subclasses in
     * this package can read them before they are assigned.
     */
    String serverUrl = "";

    String serviceName = "";

    String clientId = "";

    String appVersion = "";

    String packageName = "";

    String channel = "";

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public abstract String getVersionTag();

    /**
     * 获取服务器地址
     *
     * @param context
     *            上下文
     *            <p>
     * @return 服务器地址
     */
    public abstract String getServerHost(Context context);

    /**
     * 获取服务器资源路径
     *
     * @param context
     *            上下文
     *            <p>
     * @param flag
     *            标识
     *            <p>
     * @return 服务器路径
     */
    public abstract String getRequestPath(Context context, int flag);

    /**
     * 获取URL 模板
     *
     * @param context
     *            上下文
     *            <p>
     * @param flag
     *            标识
     *            <p>
     * @return 服务器路径
     */
    public abstract String getUrlTemplate(Context context, int flag);

    /**
     * 根据URL模板生成URL，模板中的{0}替换为1到999之间的标识，否则替换为空串
     *
     * @param context
     *            上下文
     *            <p>
     * @param flag
     *            标识
     *            <p>
     * @return 服务器路径
     */
    public String getFormattedUrl(Context context, int flag) {
        // The template comes from UrlConfig, not from this class's abstract getUrlTemplate, so
        // overriding getUrlTemplate does not change the result here.
        String urlTemplate = UrlConfig.getInstance().getUrlTemplate(context, flag);
        // Every "{0}" is replaced with the flag only when it lies in 1..999; outside that range it
        // becomes empty. For example, flag 42 gives ".../42/...", while 0 or 1000 gives ".../...".
        return StringUtil.replaceByPattern(urlTemplate,
                new String[] { "\\{0\\}", flag < 1 || flag > 999 ? "" : String.valueOf(flag) });
    }

    /**
     * 返回服务描述
     *
     * @param context
     *            上下文
     *            <p>
     * @param flag
     *            标识
     *            <p>
     * @return 服务描述
     */
    public abstract String getDescription(Context context, int flag);

    /**
     * restclient构造器
     *
     * @param context
     *            上下文
     *            <p>
     * @param urlTemplate
     *            路径
     *            <p>
     * @param connectTimeOut
     *            连接超时时间
     *            <p>
     * @param socketTimeOut
     *            socket超时时间
     *            <p>
     * @return 服务RestClient
     */
    public abstract RestClient createRestClient(Context context, String urlTemplate, int connectTimeOut, int socketTimeOut);
}
