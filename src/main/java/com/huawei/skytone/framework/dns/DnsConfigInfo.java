/*
 * Turns a JSON config text into a host, a list of IP strings and an expiry value. The constructor
 * is private, so decode is the only way to get an instance, and DnsServer builds its rotation list
 * from the three getters.
 */
package com.huawei.skytone.framework.dns;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件信息
 *
 */
public class DnsConfigInfo {
    private static final String TAG = "DnsConfigInfo";

    private long expireTime;

    private String host;

    private final ArrayList<String> ipList = new ArrayList<>();

    private DnsConfigInfo() {
       // 防止外部构造
    }

    /**
     * 解析服务配置文件
     * @param src 文件内容
     * @param expireTime 过期时间
     * @return 服务配置文件类，内容为空时返回空
     * @throws JSONException 解析json过程中出现的异常
     */
    public static DnsConfigInfo decode(String src, long expireTime) throws JSONException {
        // An empty or null src yields null rather than an exception; malformed JSON or a missing
        // host or ip key throws JSONException from org.json.
        DnsConfigInfo res;
        if (TextUtils.isEmpty(src)) {
            Logger.e(TAG, "decode failed, src is null");
            res = null;
        } else {
            JSONObject jsonObject = new JSONObject(src);
            res = new DnsConfigInfo();
            res.host = jsonObject.getString("host");
            res.ipList.clear();
            // The ip value is read as a string and parsed a second time as an array, so its text
            // must form a JSON array; the entries keep their order.
            JSONArray ipArray = new JSONArray(jsonObject.getString("ip"));
            int len = ipArray.length();
            for (int i = 0; i < len; i++) {
                res.ipList.add(ipArray.getString(i));
            }
            // expireTime is stored untouched; DnsServer later compares it with
            // System.currentTimeMillis.
            res.expireTime = expireTime;
        }
        return res;
    }

    public String getHost() {
        return host;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ArrayList<String> getIpList() {
        return ipList;
    }
}
