/*
 * Applies a downloaded ProductDiscountPolicy file to ProductDiscountPolicyCache as one transaction
 * step. process records the download event and config info, then submits this object to the
 * TransactionManager. commit, rollback and interrupt act on those two fields. commit parses the
 * file into a single policy object. rollback clears the hash version and the download task. store
 * and restore persist both fields as a JSON string with keys result and extInfo.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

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
import com.huawei.skytone.support.data.cache.ProductDiscountPolicyCache;
import com.huawei.skytone.support.data.model.ProductDiscountPolicy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * product discount info Processor
 *
 */
public class ProductDiscountPolicyProcessor implements TextFileProcessor<Boolean> {

    private static final long serialVersionUID = -4472017963409509030L;

    private static final String TAG = "ProductDiscountPolicyProcessor";

    /**
     * Set by process, by rollback(event, extInfo) or by restore. commit requires it non-null,
     * though it only reads result's file.
     */
    private ConfigExtInfo info;

    /**
     * Source of the success flag, file path and URL used by commit, rollback and interrupt.
     */
    private DownloadResultEvent result;

    @Override
    public String store() {
        // Each field is serialized on its own and joined under result and extInfo, the keys
        // restore parses.
        return GsonWrapper.batchJoin(
                JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String raw) {
        if (TextUtils.isEmpty(raw)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        // On a JSONException the fields already parsed keep their new values and the rest stay as
        // before.
        try {
            JSONObject jsonObject = new JSONObject(raw);
            result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
            info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        // Returns what submit reports. No parsing happens here.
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
        // An unsuccessful download, a missing file path or missing info ends commit with true, and
        // leaves the download task uncleared.
        if (result == null || !result.isSucc() || result.getFilePath() == null || info == null) {
            return true;
        }

        try {
            // parseObjectThrowsExp is used where the list processors use parseComplexObject. Any
            // exception it raises leaves commit, but the finally block still runs.
            ProductDiscountPolicy policy = GsonWrapper.parseObjectThrowsExp(
                FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath()), ProductDiscountPolicy.class);
            // A null policy leaves the cache as it was, yet the task is still cleared below.
            if (policy != null) {
                ProductDiscountPolicyCache.getInstance().updateData(policy);
                LogX.i(TAG, "get product discount data success.");
            }
        } finally {
            // In a finally block, so the download task for this URL is cleared whether parsing
            // succeeds, yields null or throws.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }

        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "PromotionTextProcessor rollback");
        // The hash version is cleared first. The task is cleared only if result exists, since its
        // URL identifies the task.
        resetHVer();

        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Re-posts the stored download event on the default EventBus.
        EventBus.getDefault().post(result);
    }

    private void resetHVer() {
        LogX.i(TAG, "PromotionTextProcessor resetHVer");
        if (info == null) {
            return;
        }
        // No-op when info is null. Otherwise it drops the hash version stored under info's HVer
        // key.
        HVerCache.clearHashVersion(info.getHVerKey());
    }
}
