/*
 * Turns a downloaded MccShakingFenceInfoOrigin file into Room rows inside a transaction step.
 * process saves the download event and config info, then submits this processor to the
 * TransactionManager. commit decodes the file and filters entries through isValid. For each entry
 * it passes on, commit writes one fence row and its cell rows through the RoomService routed by
 * Hive. rollback clears the hash version and the download task. store and restore save and reload
 * both fields as JSON.
 */
package com.huawei.android.vsim.logic.downloader.processor;

import android.text.TextUtils;

import com.huawei.android.vsim.logic.downloader.TextFileProcessor;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.outbound.mccshaking.MccShakingFenceInfoOrigin;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.flowable.Acceptor;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.json.JSONPair;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;
import com.huawei.skytone.service.room.MccShakingFenceInfo;
import com.huawei.skytone.service.room.RoomService;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MccShakingDataProcessor implements TextFileProcessor<Boolean> {
    private static final long serialVersionUID = -3908668701029083175L;

    private static final String TAG = "MccShakingDataProcessor";

    /**
     * Filled by process, by rollback(event, extInfo) or by restore. A null value makes commit skip
     * all work and makes resetHVer a no-op.
     */
    private ConfigExtInfo info;

    /**
     * Holds the success flag, the file path read by commit and the URL whose download task is
     * cleared.
     */
    private DownloadResultEvent result;

    @Override
    public Boolean process(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        // Returns the submit outcome. The file is only read later, in commit.
        return TransactionManager.getInstance().submit(this);
    }

    @Override
    public Boolean rollback(DownloadResultEvent event, ConfigExtInfo extInfo) {
        this.result = event;
        this.info = extInfo;
        return rollback();
    }

    @Override
    public Boolean commit() throws Exception {
        // When this check fails, commit returns true without touching the database or the download
        // task.
        if (result != null && result.isSucc() && result.getFilePath() != null && info != null) {
            String content = FileUtils.readFromFilePath(result.getFilePath().getAbsolutePath());

            LogX.d(TAG, "get shakingFenceInfo begin.");

            // Every decoded entry goes through the Acceptor, which lets through only entries whose
            // isValid() is true. The Action then casts each object it receives to
            // MccShakingFenceInfoOrigin.
            CollectionFlow.create(MccShakingFenceInfoOrigin.decode(content))
                .filterF(new Acceptor() {
                    @Override
                    public boolean accept(Object o) {
                        return checkValid((MccShakingFenceInfoOrigin) o);
                    }

                    public boolean checkValid(MccShakingFenceInfoOrigin mccShakingFenceInfoOrigin) {
                        return mccShakingFenceInfoOrigin.isValid();
                    }
                }).call(new Action() {
                @Override
                public void call(Object o) {
                    insert((MccShakingFenceInfoOrigin) o);
                }

                // Writes one entry: a single fence row plus its list of cell rows, both keyed by
                // the entry's mcc.
                public void insert(MccShakingFenceInfoOrigin mccShakingFenceInfoOrigin) {
                    RoomService roomService = Hive.INST.route(RoomService.class);

                    MccShakingFenceInfo shakingFenceInfo = mccShakingFenceInfoOrigin.toMccShakingFenceInfo();
                    // Deleting by mcc before inserting means a repeated download replaces that
                    // mcc's fence row rather than adding a second one.
                    roomService.deleteMccShakingFenceInfoWithMcc(mccShakingFenceInfoOrigin.getMcc());
                    roomService.insertMccShakingFenceInfo(shakingFenceInfo);

                    List shakingCellInfoList = mccShakingFenceInfoOrigin.toMccShakingCellInfoList();
                    // Cell rows are replaced the same way. For example, an entry whose mcc has
                    // three cells leaves exactly those three cell rows and logs "Insert 1 mcc
                    // shaking fenceInfo, 3 mcc shaking cellInfos."
                    roomService.deleteMccShakingCellInfoWithMcc(mccShakingFenceInfoOrigin.getMcc());
                    roomService.insertMccShakingCellInfo(shakingCellInfoList);
                    LogX.i(TAG, "Insert 1 mcc shaking fenceInfo, "
                        + shakingCellInfoList.size() + " mcc shaking cellInfos. ");
                }
            });

            LogX.i(TAG, "get shakingFenceInfo data success");
            // The task is cleared only after every insert returns normally. commit declares throws
            // Exception, so a failure propagates and skips this line.
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public Boolean rollback() {
        LogX.w(TAG, "rollback");
        // resetHVer runs even when result is null. The download task can only be cleared when a
        // result exists to supply the URL.
        resetHVer();

        if (result != null) {
            FileDownloader.getInst().clearTaskForUrl(result.getUrl());
        }
        return true;
    }

    @Override
    public void interrupt() {
        // Hands the stored event back to EventBus subscribers.
        EventBus.getDefault().post(result);
    }

    @Override
    public String store() {
        // Each field is serialized separately and joined under the keys that restore expects.
        return GsonWrapper.batchJoin(
            JSONPair.newPair("result", GsonWrapper.toJSONString(result)),
            JSONPair.newPair("extInfo", GsonWrapper.toJSONString(info)));
    }

    @Override
    public void restore(String raw) {
        if (TextUtils.isEmpty(raw)) {
            LogX.e(TAG, "restore data is empty!");
            return;
        }

        // A JSONException is only logged. If extInfo fails after result parsed, the object keeps
        // the new result with the old info.
        try {
            JSONObject jsonObject = new JSONObject(raw);
            result = GsonWrapper.parseObject(jsonObject.getString("result"), DownloadResultEvent.class);
            info = GsonWrapper.parseObject(jsonObject.getString("extInfo"), ConfigExtInfo.class);
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when restoring MccShakingDataProcessor!");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Clears the stored hash version for info's HVer key, and does nothing when info is null.
     */
    private void resetHVer() {
        LogX.i(TAG, "resetHVer");
        if (info == null) {
            return;
        }
        HVerCache.clearHashVersion(info.getHVerKey());
    }
}
