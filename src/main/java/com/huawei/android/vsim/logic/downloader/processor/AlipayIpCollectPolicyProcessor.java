/*
 * Applies a downloaded Alipay IP collect policy file as a transactional step. process and
 * rollback(event, extInfo) first store the download result and its config info in fields. process
 * then submits this object to the TransactionManager. commit, rollback, interrupt and store all
 * work from those fields, so the fields must be set first. commit parses the file's JSON into the
 * policy cache and clears the download task, while rollback clears the hash version and the task
 * instead. store and restore turn the two fields into a JSON string with keys result and extInfo,
 * and back again.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.AlipayIpCollectCache;
import com.huawei.android.vsim.cache.AlipayIpCollectCacheData;
import com.huawei.android.vsim.interfaces.model.AlipayIpCollectPolicyInfo;
import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * alipay ip collect policy下载结果处理器
 */
public class AlipayIpCollectPolicyProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = 5470483422376517198L;

    private static final String TAG = "AlipayIpCollectPolicyProcessor";

    private DownloadResultEvent result;

    private ConfigExtInfo info;

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        // Returns whatever the transaction manager's submit reports for this processor.
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        return rollback();
    }

    @Override
    public Boolean commit() {
        // Does nothing unless the download succeeded, has a file and has config info; a failed
        // download still returns true.
        if (result != null && result.isSucc() && result.getFilePath() != null && info != null) {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());
            LogX.d(TAG, "get AlipayIpCollectPolicy begin. content: " + content);
            // An exception while parsing the content propagates out of commit before the download
            // task for the URL is cleared.
            AlipayIpCollectCache.getInstance().updateCache(
                    new AlipayIpCollectCacheData(GsonWrapper.parseObjectThrowsExp(content, AlipayIpCollectPolicyInfo.class)));
            LogX.i(TAG, "get AlipayIpCollectPolicy data success");
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // The hash version is cleared before the task; null info skips the first step and null
        // result skips the second, and true is returned either way.
        resetHVer();
        if (null != result) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    private void resetHVer() {
        LogX.i(TAG, "resetHVer");
        if (null == info) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey());
    }

    @Override
    public void interrupt() {
        EventBus.getDefault().post(result);
    }

    @Override
    public String store() {
        return GsonWrapper.batchJoin(JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "restore data is empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            // If extInfo is missing or malformed, result may already be replaced while info keeps
            // its old value; an empty string changes neither.
            result = GsonWrapper.parseObject(obj.getString("result"), DownloadResultEvent.class);
            info = GsonWrapper.parseObject(obj.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring AlipayIpCollectPolicyProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
