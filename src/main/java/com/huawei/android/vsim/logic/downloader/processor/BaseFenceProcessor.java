/*
 * Shared base for fence file processors that run as transactions: once charging allows, doProcess
 * submits the processor to TransactionManager, and subclasses supply commit. rollback clears the
 * downloader task for the result URL and resets the stored hash version for tagged fence data.
 * interrupt reposts the download result on EventBus, and store and restore convert result and info
 * to and from JSON. isDataValid is the common precondition that subclasses check before reading
 * the downloaded file.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.download.ConfigExtension;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载实现抽象类
 */
public abstract class BaseFenceProcessor extends AbstractChargingOnlyProcessor<Void> {
    private static final String TAG = "BaseFenceProcessor";

    @Override
    public Void doProcess(DownloadResultEvent result, ConfigExtInfo info) {
        // Submitting this instance hands the processor to TransactionManager; commit later reads
        // the fields that process set.
        TransactionManager.getInstance().submit(this);// 加入事务
        return null;
    }

    @Override
    public Void rollback(final DownloadResultEvent result, final ConfigExtInfo info) {
        // The fields are replaced so that the no-argument rollback acts on the given download
        // rather than the one from process.
        this.result = result;
        this.info = info;
        return rollback();
    }

    @Override
    public Void rollback() {
        LogX.w(TAG, "Start rollback.");
        if (this.result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }

        // Only a dataExt with a non-empty tag triggers the reset; data without a tag keeps its
        // hash version.
        if (this.info != null && this.info.getDataExt() != null && !StringUtils.isEmpty(this.info.getDataExt().getTag())) {
            // 仅针对围栏数据，当其失败后重置其hVerKey的hVer为空，导致下次刷新的时候重新下载
            LogX.i(TAG, "Reset HVer.");
            HVerCache.clearHashVersion(info.getHVerKey());
        }
        return null;
    }

    @Override
    public void interrupt() {
        // Posts the stored result, which is null unless process, rollback with arguments or
        // restore has set it.
        EventBus.getDefault().post(result);
    }

    /**
     * 序列化下载结果和配置信息。
     *
     * @return 序列化后的字符串。
     */
    @Override
    public String store() {
        // Produces one JSON object with the keys "result" and "extInfo", each holding the JSON
        // string of its field; restore reads the same keys.
        String storRes = JSONUtils.batchJoin(
            JSONPair.newPair("result", JSONUtils.toJSONString(result)),
            JSONPair.newPair("extInfo", JSONUtils.toJSONString(info)));
        return storRes;
    }

    /**
     * 反序列化，恢复下载结果和配置信息。
     *
     * @param data 需要反序列化的数据。
     */
    @Override
    public void restore(String data) {
        // On empty input the fields keep their current values.
        if (TextUtils.isEmpty(data)) {
            LogX.e(TAG, "Restore failed! Input parameter 'data' is empty.");
            return;
        }

        try {
            JSONObject jsObject = new JSONObject(data);
            // The presence of "extInfo" selects the format; otherwise everything is read from the
            // object stored under "result".
            if (jsObject.has("extInfo"))
            {
                this.result = JSONUtils.parseObject(jsObject.getString("result"), DownloadResultEvent.class);
                this.info = JSONUtils.parseObject(jsObject.getString("extInfo"), ConfigExtInfo.class);
            }
            else
            {
                String temp = jsObject.getString("result");
                JSONObject jsResult = new JSONObject(temp);
                // Missing keys fall back to -1, empty strings and false, so a partial object still
                // yields an info.
                int dataType = jsResult.optInt("dataType", -1);
                String hVer = jsResult.optString("hver");
                String resourceExt = jsResult.optString("resourceExt");
                String configInfo = jsResult.optString("dataExt");
                ConfigExtension dataExt = null;
                // A ConfigExtension is built only when dataExt is present, and it carries just the
                // fence id, or -1 if that is absent.
                if (!TextUtils.isEmpty(configInfo))
                {
                    JSONObject jsDataExt = new JSONObject(configInfo);
                    int id = jsDataExt.optInt("fenceID", -1);
                    dataExt = new ConfigExtension();
                    dataExt.setFenceId(id);
                }
                boolean isConsumed = jsResult.optBoolean("isConsumed");
                String filePath = jsResult.optString("filePath", "");
                this.info = new ConfigExtInfo(dataType, hVer, dataExt, resourceExt);
                // Both rebuilt results carry the serialized info as their last argument.
                String strInfo = JSONUtils.toJSONString(info);
                // isConsumed true gives a success result with the file at filePath; false gives a
                // failure result without a file.
                if (isConsumed)
                {
                    File file = new File(filePath);
                    this.result = DownloadResultEvent.succ(file, null, null, strInfo);
                }
                else
                {
                    this.result = DownloadResultEvent.fail(null, null, strInfo);
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! A JSONException occurred when restoring FenceData!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 验证下载的围栏数据是否正确
     * @return true - 数据有效， false - 数据无效
     */
    protected boolean isDataValid() {
        // The checks run in order and stop at the first failure: info present, result successful,
        // file path set, file exists. A successful result whose file has since been deleted still
        // returns false.
        if (info == null) {
            LogX.e(TAG, "Invalid fence data. Info is null.");
            return false;
        }

        if (!result.isSucc()) {
            LogX.e(TAG, "Invalid fence data. Result is not success.");
            return false;
        }

        if (result.getFilePath() == null) {
            LogX.e(TAG, "Invalid fence data. File path is null.");
            return false;
        }

        if (!result.getFilePath().exists()) {
            LogX.e(TAG, "Invalid fence data. File path doesn't exist.");
            return false;
        }

        return true;
    }
}
