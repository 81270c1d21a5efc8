/*
 * Turns a behaviour log into ContentValues for either table. The legacy form maps each field to
 * its own column. The V2 form joins all fields into one pipe-separated string and encrypts it with
 * a fresh random value through the routed TaInterfaceService, then stores only the ciphertext and
 * that random value. The log type is fixed to 1 for every instance.
 */
package com.huawei.android.vsim.behaviour.model;

import android.content.ContentValues;

import com.huawei.android.vsim.behaviour.data.ContentData;
import com.huawei.android.vsim.behaviour.data.ContentDataV2;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.scaffold.util.StringUtils;
import com.huawei.skytone.service.ta.TaInterfaceService;

public class BehaviourLog extends BaseLog {
    private static final String TAG = "BehaviourLog";

    public BehaviourLog(int module, String uiVer, int isVSimSupported, String coreSrvVer,
                        String timeStamp, String content) {
        // Passes 1 as traceLogType, which lies within the 1 to 3 range that BaseLog declares.
        super(1, module, uiVer, isVSimSupported, coreSrvVer, timeStamp, content);
    }

    /**
     * 将当前BehaviourLog对象生成ContentValues并存入values中
     *
     * @param values Android Content Values
     */
    public void convertToContentValue(ContentValues values) {
        values.put(ContentData.BehaviourTableData.COLUMNS_MODULE, module);
        values.put(ContentData.BehaviourTableData.COLUMNS_CONTENT, content);
        values.put(ContentData.BehaviourTableData.COLUMNS_CORE_SERVICE_VER, coreSrvVer);
        values.put(ContentData.BehaviourTableData.COLUMNS_IS_VSIM_SUPPORTED, isVSimSupported);
        values.put(ContentData.BehaviourTableData.COLUMNS_LOGTYPE, traceLogType);
        // timeStamp is a String, so the INTEGER time column receives text and relies on SQLite
        // type affinity.
        values.put(ContentData.BehaviourTableData.COLUMNS_TIME, timeStamp);
        values.put(ContentData.BehaviourTableData.COLUMNS_UI_VER, uiVer);
    }

    /**
     * 采用密码学算法加密后存入values中，加密失败时不写入
     *
     * @param values Android ContentValues
     */
    public void convertToContentValueV2(ContentValues values) {
        // The field order is type, module, uiVer, supported flag, coreSrvVer, timeStamp, the
        // current millis, then content. Because content comes last, a pipe inside it does not
        // shift the earlier fields.
        String traceLog = StringUtils.join("|",
                String.valueOf(traceLogType),
                String.valueOf(module),
                uiVer,
                String.valueOf(isVSimSupported),
                coreSrvVer,
                timeStamp,
                String.valueOf(System.currentTimeMillis()),
                content);
        // A new random value is made on each call and stored in the rand column beside the
        // ciphertext it was used with.
        String rand = EncryptRand.getEncryptRand();
        String encode = Hive.INST.route(TaInterfaceService.class).getWhiteEncryptStr(traceLog, rand);
        // When encryption yields nothing, values stays unchanged, and inserting it into
        // behaviourV2 would fail on the NOT NULL rand and log columns.
        if (StringUtils.isEmpty(encode)) {
            return;
        }
        LogX.d(TAG, "convert log --" + traceLog);
        // Version 1 records which encryption scheme produced the log column.
        values.put(ContentDataV2.Column.VERSION, 1);
        values.put(ContentDataV2.Column.RAND, rand);
        values.put(ContentDataV2.Column.CONTENT, encode);
    }
}
