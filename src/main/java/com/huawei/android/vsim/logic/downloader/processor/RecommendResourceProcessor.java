/*
 * Turns a downloaded recommended-resource file into the content of the recommend resource cache.
 * process stores the download result and its config info in two fields, then submits this
 * processor to the shared TransactionManager and returns that manager's answer. commit, rollback,
 * interrupt and store all read those same fields, so process, rollback(result, info) or restore
 * must set them first. On success the file is parsed as a JSON list that replaces the cache. On
 * rollback the download task and the stored hash version are cleared.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.cache.RecommendResourceCache;
import com.huawei.android.vsim.cache.RecommendResourceCacheData;
import com.huawei.android.vsim.interfaces.model.RecommendResourceInfo;
import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.codec.TypeToken;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：推荐资源下载处理类
 */
public class RecommendResourceProcessor implements TextFileProcessor<Boolean> {
    private static final String TAG = "RecommendResourceProcessor";

    private static final long serialVersionUID = -1768118326166056134L;

    /**
     * Download outcome being handled; it stays null until process, rollback(result, info) or
     * restore sets it.
     */
    private DownloadResultEvent result;

    private ConfigExtInfo info;

    @Override
    public Boolean process(DownloadResultEvent result, ConfigExtInfo info) {
        this.result = result;
        this.info = info;
        // The Boolean returned is whatever the TransactionManager reports for this submission;
        // nothing here computes it.
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent result, ConfigExtInfo info) {
        this.result = result;
        this.info = info;
        return rollback();
    }

    @Override
    public Boolean commit() throws Exception {
        // All four checks must pass. A failed download, a missing file or missing info skips
        // parsing entirely and still returns true, leaving the cache and the download task
        // untouched.
        if (result != null && result.isSucc() && result.getFilePath() != null && info != null) {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());
            LogX.d(TAG, "get recommend resource begin. content: " + content);
            // The anonymous TypeToken subclass keeps the generic List<RecommendResourceInfo> type
            // at runtime, which a plain List.class could not carry.
            Type listType = new TypeToken<List<RecommendResourceInfo>>() {}.getType();
            List<RecommendResourceInfo> recommendResourceInfos = GsonWrapper.parseComplexObject(content, listType);
            RecommendResourceCache.getInstance().updateCache(new RecommendResourceCacheData(recommendResourceInfos));

            LogX.i(TAG, "get recommend resource success");
            // The task is cleared only after the cache update, so an exception while reading or
            // parsing propagates out of commit and leaves the task registered.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }

        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // The two clean-ups run independently; a null result or a null info skips only its own
        // step.
        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        if (info != null) {
            HVerCache.clearHashVersion(info.getHVerKey());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Re-posts the stored download event on the default EventBus so its subscribers receive it
        // again.
        EventBus.getDefault().post(result);
    }

    @Override
    public String store() {
        // Saves both fields as one JSON object under the keys result and extInfo, each value
        // itself a JSON string; restore reads back the same keys.
        return GsonWrapper.batchJoin(
                JSONPair.newPair("result", GsonWrapper.toJSONString(this.result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(this.info))
        );
    }

    @Override
    public void restore(String data) {
        if (TextUtils.isEmpty(data)) {
            LogX.e(TAG, "restore data is empty!");
            return;
        }
        // A JSON error is logged and swallowed. A missing result key throws before either field
        // changes, but a bad extInfo throws after result has already been replaced, leaving the
        // two fields from different sources.
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
            this.info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring RecommendResourceProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }
}
