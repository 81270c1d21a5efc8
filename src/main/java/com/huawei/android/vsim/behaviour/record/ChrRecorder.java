/*
 * Copies the fields of a VSIM CHR event into a ChrTypeTelephony behaviour log and saves it through
 * BehaviorLogFactory, one log per call.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.android.vsim.behaviour.chr.ChrVSim;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.chr.ChrTypeTelephony;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

/**
 *
 * CHR日志记录
 */
public class ChrRecorder extends Recorder {
    private static final String TAG = "OrderPrepareRecorder";

    /**
     * 记录CHR日志
     * @param event VSIM事件chr信息
     */
    public static void onRecordChr(ChrVSim.VSimEventInfo event) {
        // The event must not be null, because every getter below is called on it directly. The
        // cast relies on the factory returning a ChrTypeTelephony for that log type.
        ChrTypeTelephony chrTypeTelephony = (ChrTypeTelephony)BehaviorLogFactory.getInstance().createLog(LogType.ChrTypeTelephony);
        // Thirteen fields are copied one to one with no conversion or defaulting, so the saved log
        // holds exactly what the event holds.
        chrTypeTelephony.setMCauseType(event.getMCauseType());
        chrTypeTelephony.setMResultType(event.getMResultType());
        chrTypeTelephony.setMProcessType(event.getMProcessType());
        chrTypeTelephony.setMCardType(event.getMCardType());
        chrTypeTelephony.setMPsRegTime(event.getMPsRegTime());
        chrTypeTelephony.setMSimOperator(event.getMSimOperator());
        chrTypeTelephony.setMSavedCommrilMode(event.getMSavedCommrilMode());
        chrTypeTelephony.setMSavedMainSlot(event.getMSavedMainSlot());
        chrTypeTelephony.setMSimMode(event.getMSimMode());
        chrTypeTelephony.setMSlotsTable(event.getMSlotsTable());
        chrTypeTelephony.setMSavedNetworkMode(event.getMSavedNetworkMode());
        chrTypeTelephony.setMCardPresent(event.getMCardPresent());
        chrTypeTelephony.setMWorkMode(event.getMWorkMode());

        // The log is saved only after all fields are set.
        BehaviorLogFactory.getInstance().saveLog(chrTypeTelephony);
        LogX.d(TAG, "finish save chr log");
    }
}
