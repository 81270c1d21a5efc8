/*
 * Turns CHR broadcast intents into VSimEventInfo records and passes them to ChrRecorder, under a
 * cap of 100 records per Beijing natural day. The count and the window start time live in
 * VSimSpManager preferences and are shared by every call. reportBehaviorLog asks canReport first,
 * then copies the intent extras with fixed defaults, records them, and increments the stored
 * count. canReport checks privacy consent, opens or resets the day window and compares the count
 * with 100. Because the count is incremented after recording, the cap counts only records that
 * were actually made.
 */
package com.huawei.android.vsim.behaviour.chr;

import android.content.Intent;

import com.huawei.android.vsim.behaviour.record.ChrRecorder;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.ContentCombiner;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.service.privacy.OOBEService;

/**
 * VSIM chr
 */
public final class ChrVSim {
    public static final String CHR_ACTION = "com.huawei.android.chr.action.ACTION_REPORT_CHR";
    private static final String TAG = "ChrVSim";
    private static final String CAUSE_TYPE = "cause_type";
    private static final String RESULT_TYPE = "result_type";
    private static final String PROCESS_TYPE = "process_type";
    private static final String CARD_TYPE = "card_type";
    private static final String PSREG_TIME = "psreg_time";
    private static final String SIM_OPERATOR = "sim_operator";
    private static final String SAVED_COMMRILMODE = "saved_commrilmode";
    private static final String SAVED_MAINSLOT = "saved_mainslot";
    private static final String SIM_MODE = "sim_mode";
    private static final String SLOTS_TABLE = "slots_table";
    private static final String SAVED_NETWORKMODE = "saved_networkmode";
    private static final String CARDPRESENT_INFO = "cardpresent_info";
    private static final String WORK_MODE = "work_mode";

    /**
     * 把上报的数据封装后进行记录
     *
     * @param data 上报的数据
     */
    public static void reportBehaviorLog(Intent data) {
        // A null intent stops here without touching the counter or the window.
        if (data == null) {
            LogX.i(TAG, "data is null ,chr log report end.");
            return;
        }
        // canReport may write the window start time and reset the count as a side effect, even
        // when it then allows the report.
        if (!canReport()) {
            LogX.i(TAG, "chr log report more than 100 in one day, ignore.");
            return;
        }
        VSimEventInfo info = new VSimEventInfo();
        // Missing extras fall back to per-field defaults: 13000 for the cause type, 0 for the
        // result, process and card types, -1 for the remaining ints, and null for the operator
        // string.
        info.setMCauseType(data.getIntExtra(CAUSE_TYPE, 13000));
        info.setMResultType(data.getIntExtra(RESULT_TYPE, 0));
        info.setMProcessType(data.getIntExtra(PROCESS_TYPE, 0));
        info.setMCardType(data.getIntExtra(CARD_TYPE, 0));
        info.setMPsRegTime(data.getIntExtra(PSREG_TIME, -1));
        info.setMSimOperator(data.getStringExtra(SIM_OPERATOR));
        info.setMSavedCommrilMode(data.getIntExtra(SAVED_COMMRILMODE, -1));
        info.setMSavedMainSlot(data.getIntExtra(SAVED_MAINSLOT, -1));
        info.setMSimMode(data.getIntExtra(SIM_MODE, -1));
        info.setMSlotsTable(data.getIntExtra(SLOTS_TABLE, -1));
        info.setMSavedNetworkMode(data.getIntExtra(SAVED_NETWORKMODE, -1));
        info.setMCardPresent(data.getIntExtra(CARDPRESENT_INFO, -1));
        info.setMWorkMode(data.getIntExtra(WORK_MODE, -1));

        // Recording happens before the count is incremented. For example, a stored count of 99 on
        // the same day passes the check, the record is made and the count becomes 100, and the
        // next call is refused.
        ChrRecorder.onRecordChr(info);

        final int logCount = VSimSpManager.getInstance().getChrLogCount();
        VSimSpManager.getInstance().setChrLogCount(logCount + 1);
    }

    /**
     * 内置的上报规则，每天100次
     *
     * @return true：没超过每日上限。false：超过每日上限。
     */
    private static boolean canReport() {
        // Without privacy agreement this returns false and writes nothing, so neither the count
        // nor the window changes.
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            LogX.i(TAG, "OOBE Policy and Privacy disagree");
            return false;
        }
        long lastReportTime = VSimSpManager.getInstance().getChrReportLogTime();
        // A stored time of 0 means no window has started yet: the window starts now and the report
        // is allowed, with the count left as stored.
        if (lastReportTime == 0L) {
            VSimSpManager.getInstance().setChrReportLogTime(System.currentTimeMillis());
            return true;
        }
        // On a different Beijing calendar day the count is reset to 0 and the window moves to now.
        // If writing the count fails, the report is refused and the old window is kept, so the
        // next call tries the reset again.
        if (!DateUtils.isSameBeiJingNaturalDay(System.currentTimeMillis(), lastReportTime)) {
            if (VSimSpManager.getInstance().setChrLogCount(0)) {
                VSimSpManager.getInstance().setChrReportLogTime(System.currentTimeMillis());
                return true;
            }
            return false;
        }
        // Within the same day, reports are allowed while the count is 0 through 99.
        return VSimSpManager.getInstance().getChrLogCount() < 100;
    }

    /**
     * Plain holder for the thirteen values read from a CHR intent; only the operator is a String
     * and may be null.
     */
    public static class VSimEventInfo {
        private int mCauseType;
        private int mResultType;
        private int mProcessType;
        private int mCardType;
        private int mPsRegTime;
        private String mSimOperator;
        private int mSavedCommrilMode;
        private int mSavedMainSlot;
        private int mSimMode;
        private int mSlotsTable;
        private int mSavedNetworkMode;
        private int mCardPresent;
        private int mWorkMode;

        public void setMCardPresent(int cardPresent) {
            this.mCardPresent = cardPresent;
        }

        public void setMCardType(int cardType) {
            this.mCardType = cardType;
        }

        public void setMCauseType(int causeType) {
            this.mCauseType = causeType;
        }

        public void setMProcessType(int processType) {
            this.mProcessType = processType;
        }

        public void setMPsRegTime(int psRegTime) {
            this.mPsRegTime = psRegTime;
        }

        public void setMResultType(int resultType) {
            this.mResultType = resultType;
        }

        public void setMSavedCommrilMode(int savedCommrilMode) {
            this.mSavedCommrilMode = savedCommrilMode;
        }

        public void setMSavedMainSlot(int savedMainSlot) {
            this.mSavedMainSlot = savedMainSlot;
        }

        public void setMSavedNetworkMode(int savedNetworkMode) {
            this.mSavedNetworkMode = savedNetworkMode;
        }

        public void setMSimMode(int simMode) {
            this.mSimMode = simMode;
        }

        public void setMSimOperator(String simOperator) {
            this.mSimOperator = simOperator;
        }

        public void setMSlotsTable(int slotsTable) {
            this.mSlotsTable = slotsTable;
        }

        public void setMWorkMode(int workMode) {
            this.mWorkMode = workMode;
        }

        public int getMCauseType() {
            return mCauseType;
        }

        public int getMResultType() {
            return mResultType;
        }

        public int getMProcessType() {
            return mProcessType;
        }

        public int getMCardType() {
            return mCardType;
        }

        public int getMPsRegTime() {
            return mPsRegTime;
        }

        public String getMSimOperator() {
            return mSimOperator;
        }

        public int getMSavedCommrilMode() {
            return mSavedCommrilMode;
        }

        public int getMSavedMainSlot() {
            return mSavedMainSlot;
        }

        public int getMSimMode() {
            return mSimMode;
        }

        public int getMSlotsTable() {
            return mSlotsTable;
        }

        public int getMSavedNetworkMode() {
            return mSavedNetworkMode;
        }

        public int getMCardPresent() {
            return mCardPresent;
        }

        public int getMWorkMode() {
            return mWorkMode;
        }

        @Override
        public String toString() {
            // Combines all thirteen fields in a fixed order, from cause type to work mode, which
            // differs from the order of the setters.
            return ContentCombiner.combine(mCauseType, mResultType, mProcessType, mCardType, mPsRegTime,
                    mSimOperator, mSavedCommrilMode, mSavedMainSlot, mSimMode, mSlotsTable,
                    mSavedNetworkMode, mCardPresent, mWorkMode);
        }
    }
}
