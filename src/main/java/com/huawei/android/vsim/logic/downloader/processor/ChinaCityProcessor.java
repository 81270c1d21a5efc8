/*
 * Turns a downloaded China city file into the city cache as a transactional step. process and
 * rollback(event, extInfo) record the download result and config info in fields before submitting
 * this object to the TransactionManager or rolling back. commit, rollback, interrupt and store
 * read those fields. commit decodes the file with CityInfo.decodeList into the ChinaCityCache and
 * clears the download task, while rollback clears the hash version and the task. store writes a
 * JSON string with result and extInfo keys, and restore reads that form or converts an older form
 * that only has result.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.chinacity.ChinaCityCacheData;
import com.huawei.skytone.chinacity.CityInfo;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.ConfigExtension;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.support.data.cache.ChinaCityCache;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国城市下载结果处理器
 *
 */
public class ChinaCityProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -3011390815723782599L;

    private static final String TAG = "ChinaCityProcessor";

    private DownloadResultEvent result;

    private ConfigExtInfo info;

    @Override
    public String store() {
        return GsonWrapper.batchJoin(JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
                JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeString);
            // 当从存储中恢复数据,extInfo不为空,说明是更新版本的数据,直接按标准的序列化形式反序列化返回即可
            if (obj.has("extInfo")) {
                result = GsonWrapper.parseObject(obj.getString("result"), DownloadResultEvent.class);
                info = GsonWrapper.parseObject(obj.getString("extInfo"), ConfigExtInfo.class);
            } else {
                // 当从存储中恢复数据,extInfo为空,说明是历史版本的数据,需要转换成现在的格式
                String resultString = obj.getString("result");
                JSONObject tmpObj = new JSONObject(resultString);
                // Missing fields take defaults: dataType becomes -1, hver, resourceExt and dataExt
                // become the empty string, and fenceID inside dataExt becomes -1; with no dataExt
                // the extension stays null.
                int dataType = tmpObj.optInt("dataType", -1);
                String hver = tmpObj.optString("hver");
                String resourceExt = tmpObj.optString("resourceExt");
                String dataExt = tmpObj.optString("dataExt");
                ConfigExtension configExtension = null;
                if (!TextUtils.isEmpty(dataExt)) {
                    JSONObject extObj = new JSONObject(dataExt);
                    configExtension = new ConfigExtension();
                    int fenceId = extObj.optInt("fenceID", -1);
                    configExtension.setFenceId(fenceId);
                }
                boolean isConsumed = tmpObj.optBoolean("isConsumed");
                String filePath = tmpObj.optString("filePath", "");
                info = new ConfigExtInfo(dataType, hver, configExtension, resourceExt);
                // Example: a result string with dataType 3, hver h1, a dataExt holding fenceID 7,
                // isConsumed true and filePath /d/c yields info (3, h1, fenceId 7, empty
                // resourceExt) and a success event for file /d/c; with isConsumed false or absent,
                // a fail event is built instead, so commit skips it.
                result = isConsumed ? DownloadResultEvent.succ(new File(filePath), null, null, GsonWrapper.toJSONString(info))
                        : DownloadResultEvent.fail(null, null, GsonWrapper.toJSONString(info));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring ChinaCityProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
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
        // Only a successful download with a file and config info is applied; otherwise true is
        // returned with no change.
        if (result != null && result.isSucc() && null != result.getFilePath() && info != null) {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());
            try {
                ChinaCityCache.getInstance().updateCache(
                        new ChinaCityCacheData(CityInfo.decodeList(content)));
            } catch (VSimException e) {
                // A decode failure is rethrown unchecked with the decoder's message, so the cache
                // and the download task are left as they were.
                throw new ProcessorRuntimeException("decode chinaCity data error:" + e.getMessage());
            }
            LogX.i(TAG, "get china city data success, update hver cache.");
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "ChinaCityProcessor rollback");
        // The hash version is cleared first, then the download task for the URL; each step is
        // skipped when its field is null.
        resetHVer();
        if (null != result) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Posts the held result event, which may be one rebuilt by restore, to the default
        // EventBus.
        EventBus.getDefault().post(result);
    }

    private void resetHVer() {
        LogX.i(TAG, "ChinaCityProcessor resetHVer");
        if (null == info) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey());
    }

}
