/*
 * Serves as the base class for server responses. decode parses the JSON, stores the code and
 * description, and on a successful response that carries "hver" compares that hash version with
 * the one carried by the current thread. That comparison sets dataUpdated, and the new version is
 * then saved in HVerCache and in the interface data-version service under requestMethod.
 * setRequestMethod must therefore be called before decode, or the version is recorded under a null
 * key. Subclasses also get a SHA-256/Base64 integrity check and a helper that flattens a
 * JSON-style list string.
 */
package com.huawei.android.vsim.interfaces.message;

import android.util.Base64;

import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VSim相关协议的统一响应的父类
 *
 */
public class VSimResponse implements VSimMessage {
    /**
     * 日志TAG
     */
    protected static final String TAG = "VSimResponse";

    /**
     * Starts at -1, so isSuccess stays false until decode reads a real code.
     */
    private int mCode = -1;
    // 返回的哈希版本与当前携带的不同时为true
    private boolean dataUpdated = true;
    private String mDesc;
    /**
     * Key under which decode records the returned hash version; it is null until setRequestMethod
     * is called.
     */
    private String requestMethod;

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public boolean isDataUpdated() {
        return dataUpdated;
    }

    /**
     * 指明返回码，应该为0表示成功
     *
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 设置返回码
     *
     */
    public void setCode(int code) {
        this.mCode = code;
    }

    /**
     * 获取状态描述信息
     *
     */
    public String getDesc() {
        return mDesc;
    }

    /**
     * 设置状态描述信息
     *
     */
    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    /**
     * 获取本类对象的JSON形式字符串
     *
     */
    @Override
    public String encode() throws VSimException {
        throw new VSimException("Not implemented");
    }

    /**
     * 根据服务器返回的JSON格式字符串构建相应对象
     *
     */
    @Override
    public JSONObject decode(String json) throws VSimException {
        // A null body is rejected before parsing instead of surfacing as a JSONException.
        if (null == json) {
            throw new VSimException("data is null when create res");
        }

        try {
            JSONObject response = new JSONObject(json);

            // getInt throws if "code" is missing or not numeric, and the catch below rethrows that
            // as VSimException, while "desc" is optional and becomes "" when absent.
            setCode(response.getInt("code"));
            setDesc(response.optString("desc"));

            // Only successful responses update version tracking; failed ones leave the cache
            // untouched.
            if ((getCode() == 0) && (response.has("hver"))) {
                String currHver = response.getString("hver");
                String carriedHver = HVerCache.getThreadHashVersion();
                Logger.d(TAG, "requestMethod: " + requestMethod + " ,currHer: " + currHver + " ,carriedHver:"
                    + carriedHver);
                // For example, current "b" with carried "a" gives true, current "a" with carried
                // "a" gives false, and an empty current value gives false whatever was carried.
                dataUpdated = !StringUtils.isEmpty(currHver) && !currHver.equals(carriedHver);
                if (dataUpdated) {
                    Logger.d(TAG, "dataUpdated");
                }
                // The version is stored even when it did not change, so both the cache and the
                // service always hold the latest value for this method.
                HVerCache.setHashVersion(requestMethod, currHver);
                Hive.INST.route(IInterfaceDataVerService.class).update(requestMethod, currHver);
            }

            Logger.d(TAG, "Server Response code: " + getCode());
            return response;
        }
        catch (JSONException e) {
            throw new VSimException("catch JSONException when create res:" + e.getMessage());
        }
    }

    /**
     * 校验hash值
     *
     * @param hash 接口返回的hash值，用来校验数据的完整性和一致性
     * @param data 需要校验的数据
     * @return true:校验成功; false:校验失败
     */
    boolean isHashVerifySuccess(String hash, String data) {
        // Empty input fails without hashing, so a response lacking a hash never verifies.
        if (StringUtils.isEmpty(hash) || StringUtils.isEmpty(data)) {
            Logger.d(TAG, "verify data fail. Hash or data is null.");
            return false;
        }

        // 数据的SHA256十六进制结果转字节后再做Base64编码，与接口返回的hash比对
        byte[] hashByte = HexUtil.hexStr2ByteArray(SHA.sha256Encrypt(data));
        String hashString = Base64.encodeToString(hashByte, Base64.NO_WRAP);
        if (hash.equals(hashString)) {
            return true;
        }
        else {
            Logger.d(TAG, "verify data fail.");
            return false;
        }
    }

    /**
     * @param arrayList 带括号的json 数组
     * @return 去除括号、引号和空格
     * @throws VSimException 为空时抛出异常
     */
    protected String formatVSimListToArray(String arrayList) throws VSimException {
        if (StringUtils.isEmpty(arrayList, true)) {
            throw new VSimException("json arrayList of apn、include or exclude is empty");
        }

        // replaceAll strips every double quote, and trim removes only the leading and trailing
        // whitespace left after the brackets are removed.
        return StringUtils.removeBracket(arrayList).replaceAll("\"", "").trim();
    }

    /**
     * 是否请求成功<br>
     *
     */
    public boolean isSuccess() {
        // This is the same success test that decode uses before touching hash versions.
        return getCode() == 0;
    }

}
