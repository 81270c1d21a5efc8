/*
 * Keeps one process-wide ExtTrafficInfo behind a lazily created singleton. refresh replaces it
 * from server JSON and local counters, and getInfo hands out clones, so callers never share the
 * stored object.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版流量查询扩展信息类
 *
 */
public class ExtTrafficInfoDataSource implements Serializable {
    private static final String TAG = "ExtTrafficInfoDataSource";
    private static final long serialVersionUID = -3704788206709376512L;
    private static volatile ExtTrafficInfoDataSource sInstance;
    private ExtTrafficInfo mInfo;

    private ExtTrafficInfoDataSource() {
    }

    public static ExtTrafficInfoDataSource getInstance() {
        // Double-checked locking; the volatile field makes the new instance fully visible to
        // threads that skip the lock.
        if (sInstance == null) {
            synchronized (ExtTrafficInfoDataSource.class) {
                if (sInstance == null) {
                    sInstance = new ExtTrafficInfoDataSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据服务端数据和本地用量刷新流量扩展信息
     *
     * @param jsonObject      {@code JSONObject}
     * @param localUsed       {@code long}
     * @param localNormalUsed {@code long}
     * @param extendTraffic   {@code long}
     */
    public synchronized void refresh(JSONObject jsonObject, long localUsed, long localNormalUsed, long extendTraffic) {
        try {
            // A null object and a missing required key both end in a fresh instance whose server
            // fields are -1, so mInfo is never null after refresh.
            mInfo = ExtTrafficInfo.decode(jsonObject);
        } catch (JSONException e) {
            mInfo = new ExtTrafficInfo();
        }
        if (mInfo == null) {
            mInfo = new ExtTrafficInfo();
        }

        // The local counters are applied last, so they are set whichever branch built mInfo.
        mInfo.setLocalUsed(localUsed);
        mInfo.setLocalNormalUsed(localNormalUsed);
        mInfo.setExtendTraffic(extendTraffic);
    }

    /**
     * 获取流量扩展信息的副本
     *
     * @return ExtTrafficInfo
     */
    public synchronized ExtTrafficInfo getInfo() {
        ExtTrafficInfo info = null;
        try {
            // mInfo stays null until the first refresh, so refresh must run before this call.
            info = ClassCastUtils.cast(mInfo.clone(), ExtTrafficInfo.class);
        } catch (CloneNotSupportedException e) {
            Logger.e(TAG, "ExtTrafficInfoDataSource getInfo CloneNotSupportedException");
        }
        return info;
    }
}
