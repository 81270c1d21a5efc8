/*
 * Holds an ordered rotation of endpoints for one service: the configured host first, then each
 * listed IP, with a shared cursor that names the endpoint in use. Callers read getHost, pass a
 * failed request's URL to switchToNext to advance, and call switchToFirst to reset. matches tells
 * whether a host belongs to this rotation. The cursor is an AtomicInteger, so concurrent failures
 * do not skip endpoints.
 */
package com.huawei.skytone.framework.dns;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 服务配置文件和服务IP列表信息
 *
 */
public class DnsServer {
    private static final String TAG = "DnsServer";
    private final List<String> hostList = new ArrayList<>();

    // host 到其在 hostList 中下标的映射，用于快速匹配
    private final Map<String, Integer> map = new HashMap<>();

    private final AtomicInteger index;

    private final long expireTime;

    DnsServer(DnsConfigInfo dnsConfigInfo) {
        this.index = new AtomicInteger(0);
        addNextHost(dnsConfigInfo.getHost());
        for (String ip : dnsConfigInfo.getIpList()) {
            addNextHost(ip);
        }
        this.expireTime = dnsConfigInfo.getExpireTime();
    }

    /**
     * The map stores each host's position in hostList. A duplicate name gets two list entries, but
     * the map keeps only its last position.
     */
    private void addNextHost(String host) {
        int size = hostList.size();
        hostList.add(host);
        map.put(host, size);
    }

    /**
     * 判断指定 host 是否属于当前服务
     *
     * @param newServer 待匹配的 host
     * @return true: 属于
     */
    public boolean matches(String newServer) {
        if (StringUtils.isEmpty(newServer)) {
            Logger.e(TAG, "The host to be matched is blank");
            return false;
        }
        return map.containsKey(newServer);
    }

    /**
     * 尝试切换 Host，如果已经切换过，不再次切换。
     */
    public void switchToNext(String url) {
        Logger.i(TAG, "switchToNext start: current index=" + index.get());
        try {
            // 仅当 url 的 host 与当前 host 相同时才切换，避免重复切换
            URL url1 = new URL(url);
            int current = index.get();
            if (!TextUtils.isEmpty(url1.getHost()) && url1.getHost().equals(hostList.get(current))) {
                Logger.i(TAG, "start switch to next");
                // compareAndSet from the value read above means two threads failing on the same
                // endpoint advance only once. The modulo wraps, so with three entries, index 2
                // goes back to 0.
                index.compareAndSet(current, (current + 1) % hostList.size());
            } else {
                Logger.i(TAG, "has switched to next, do nothing");
            }
            Logger.i(TAG, "switchToNext end: new index=" + index);
        } catch (MalformedURLException e) {
            Logger.e(TAG, "MalformedURLException");
            Logger.d(TAG, "MalformedURLException: " + e.getMessage());
        }
    }

    /**
     * 切换到 host 列表的第一个
     */
    public void switchToFirst() {
        Logger.d(TAG, "switchToFirst: current index=" + index);
        index.set(0);
    }

    /**
     * 获取当前指向的 host
     *
     * @return 返回当前服务执行的host
     */
    public String getHost() {
        return hostList.get(index.get());
    }

    /**
     * 判断是否超时
     *
     * @return 返回配置文件是否超时结果
     */
    public boolean isExpired() {
        // The config counts as expired once the current time reaches expireTime, including the
        // exact millisecond.
        return System.currentTimeMillis() >= expireTime;
    }
}
