/*
 * Decides whether the current overseas network observation should be added to the last overseas
 * record kept by VSimStatus, and returns true when it adds an entry or a forced record applies.
 * checkOverseasRecord starts a fresh record when no usable record exists for the current MCC.
 * Otherwise it hands off by record type to a checker that drops entries not on the same Beijing
 * natural day and adds an entry only when no matching entry from today remains. The Wi-Fi and
 * mobile checkers also read and update the persisted LastOverseaNetworkState, so a change of
 * connection type or SIM state forces a record whatever today's entries are. Screen-on checks fall
 * through to the mobile check when entries from today already exist.
 */
package com.huawei.android.vsim.core;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.android.vsim.model.OverseasRecords;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.Iterator;

public class OverseasRecordChecker {
    private static final String TAG = "OverseasRecordChecker";

    /**
     * Returns false without touching state when currentMcc is empty. A fresh record is built when
     * there is no last record, its MCC is empty or differs from currentMcc, or its PLMN list is
     * empty. That record replaces the whole stored record, so entries kept for a previous MCC are
     * discarded. This branch does not pass overseasPlmn through PlmnUtils.isLegalPlmn.
     */
    protected static boolean checkOverseasRecord(OverseasRecords.RecordType recordType,
        String overseasPlmn, String currentMcc) {
        LogX.i(TAG, "checkOverseasRecord " + recordType + ", " + currentMcc);
        if (TextUtils.isEmpty(currentMcc)) {
            LogX.d(TAG, "current mcc is empty, do NOT record overseas network info");
            return false;
        }
        boolean isRecorded = false;
        OverseasRecords lastRecordOverseasInfo = VSimStatus.getLastRecordOverseasInfo();
        if (lastRecordOverseasInfo == null || TextUtils.isEmpty(lastRecordOverseasInfo.getMcc()) ||
            !lastRecordOverseasInfo.getMcc().equals(currentMcc) || lastRecordOverseasInfo.getPlmnList().isEmpty()) {
            LogX.i(TAG, "no overseas record in " + currentMcc);
            int recordTypeValue = recordType.getType();
            // A screen-on event seen while on Wi-Fi gets the Wi-Fi flag OR-ed into its type, so
            // the single new entry carries both flags.
            if (OverseasRecords.RecordType.SCREEN_ON.match(recordTypeValue)
                && Hive.INST.route(SysApiService.class).isWifiNetwork()) {
                recordTypeValue |= OverseasRecords.RecordType.WIFI_CONNECTION.getType();
            }
            OverseasRecords.PlmnInfo plmnInfo = new OverseasRecords.PlmnInfo(
                recordTypeValue, overseasPlmn, System.currentTimeMillis());
            OverseasRecords overseasRecords = new OverseasRecords(currentMcc, plmnInfo);
            VSimStatus.setLastRecordOverseasInfo(overseasRecords);
            isRecorded = true;
        } else {
            // With a usable record for this MCC, PLMN_CHANGED shares the mobile checker, which
            // stores the new entry with the incoming type; any other type logs an error and
            // returns false.
            switch (recordType) {
                case MOBILE_CONNECTION:
                case PLMN_CHANGED:
                    isRecorded = checkMobileConnectedOverseasRecord(
                        lastRecordOverseasInfo, overseasPlmn, recordType);
                    break;
                case WIFI_CONNECTION:
                    isRecorded = checkWifiConnectedOverseasRecord(lastRecordOverseasInfo, overseasPlmn);
                    break;
                case SCREEN_ON:
                    isRecorded = checkScreenOnOverseasRecord(lastRecordOverseasInfo, overseasPlmn);
                    break;
                default:
                    isRecorded = false;
                    LogX.e(TAG, "not in record overseas log type");
                    break;
            }
        }
        return isRecorded;
    }

    /**
     * Adds a Wi-Fi entry unless one from the same Beijing natural day already exists, deleting
     * stale Wi-Fi entries along the way; entries of other types are left alone. When the persisted
     * last connection type is not Wi-Fi, it returns true at once without adding an entry. A null
     * record returns false before the try block, so nothing is saved in that case.
     */
    private static boolean checkWifiConnectedOverseasRecord(OverseasRecords overseasRecords, String overseasPlmn) {
        LogX.d(TAG, "checkWifiConnectedOverseasRecord");
        boolean isFoundValidRecord = false;
        boolean isDirty = false;
        if (overseasRecords == null) {
            LogX.e(TAG, "checkWifiConnectedOverseasRecord failed");
            return false;
        }
        try {
            LastOverseaNetworkState lastOverseaNetworkState = Hive.INST
                .route(ConfigurableService.class).getConfigurable(LastOverseaNetworkState.class);
            // Returning inside try still runs finally, which records Wi-Fi as the last connection
            // type; isDirty makes the unchanged record be stored again.
            if (lastOverseaNetworkState.isRecordForWifiConnectionWithoutLimit()) {
                isDirty = true;
                return true;
            }
            ArrayList<OverseasRecords.PlmnInfo> plmnInfosList = overseasRecords.getPlmnList();
            Iterator<OverseasRecords.PlmnInfo> plmnInfoIterator = plmnInfosList.iterator();
            while (plmnInfoIterator.hasNext()) {
                OverseasRecords.PlmnInfo plmnInfo = plmnInfoIterator.next();
                if (OverseasRecords.RecordType.WIFI_CONNECTION.match(plmnInfo.getType())) {
                    // Stale entries are removed through the iterator, which avoids
                    // ConcurrentModificationException while the list is being scanned.
                    if (!DateUtils.isSameBeiJingNaturalDay(System.currentTimeMillis(), plmnInfo.getTime())) {
                        LogX.i(TAG, "has wifi connection record but out of a natural day of BeiJing, delete it");
                        plmnInfoIterator.remove();
                        isDirty = true;  // 是否是需要remove的脏数据，需要更新缓存
                    } else {
                        LogX.i(TAG, "has wifi connection record in a natural day of BeiJing, do NOT record a new one");
                        isFoundValidRecord = true;
                    }
                }
            }
            // Several same-day Wi-Fi entries all count as found; a new entry is added only when
            // none of them is from today.
            if (!isFoundValidRecord) {
                LogX.i(TAG, "has no valid wifi connection record, record a new one");
                plmnInfosList.add(new OverseasRecords.PlmnInfo(
                    OverseasRecords.RecordType.WIFI_CONNECTION.getType(), overseasPlmn, System.currentTimeMillis()));
                isDirty = true;
                return true;
            }
            return false;
        } finally {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(LastOverseaNetworkState.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurableItem) {
                        ((LastOverseaNetworkState) configurableItem)
                            .setLastConnectionType(LastOverseaNetworkState.WIFI_CONNECTION);
                    }
                }
            );
            if (isDirty) {
                VSimStatus.setLastRecordOverseasInfo(overseasRecords);
            }
        }
    }

    /**
     * Same flow as the Wi-Fi checker, but keyed on the PLMN: only entries whose PLMN equals
     * overseasPlmn are examined, and entries for other PLMNs stay even if they are from an earlier
     * day. An illegal PLMN or a null record returns false before the try block, so
     * LastOverseaNetworkState is not updated. Example: today's list holds one entry for PLMN A; a
     * call for A returns false, while a call for B appends a B entry and returns true.
     */
    private static boolean checkMobileConnectedOverseasRecord(OverseasRecords overseasRecords,
        String overseasPlmn, OverseasRecords.RecordType recordType) {
        LogX.d(TAG, "checkMobileConnectedOverseasRecord " + recordType);
        boolean isFoundValidRecord = false;
        boolean isDirty = false;
        if (!PlmnUtils.isLegalPlmn(overseasPlmn)) {
            LogX.e(TAG, "illegal plmn for " + recordType + ", do NOT check record");
            return false;
        }
        if (overseasRecords == null) {
            LogX.e(TAG, "checkMobileConnectedOverseasRecord failed " + recordType);
            return false;
        }
        try {
            LastOverseaNetworkState lastOverseaNetworkState = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(LastOverseaNetworkState.class);
            // Forced when the last connection was Wi-Fi or the SIM state changed since the last
            // mobile check; see isRecordForMobileConnectionWithoutLimit.
            if (lastOverseaNetworkState.isRecordForMobileConnectionWithoutLimit()) {
                isDirty = true;
                return true;
            }
            ArrayList<OverseasRecords.PlmnInfo> plmnInfosList = overseasRecords.getPlmnList();
            Iterator<OverseasRecords.PlmnInfo> plmnInfoIterator = plmnInfosList.iterator();
            while (plmnInfoIterator.hasNext()) {
                OverseasRecords.PlmnInfo plmnInfo = plmnInfoIterator.next();
                boolean isCurrentPlmnRecordFound = overseasPlmn.equals(plmnInfo.getPlmn());
                if (isCurrentPlmnRecordFound) {
                    if (!DateUtils.isSameBeiJingNaturalDay(System.currentTimeMillis(), plmnInfo.getTime())) {
                        LogX.i(TAG, "has same plmn record but out of a natural day of BeiJing, delete it");
                        plmnInfoIterator.remove();
                        isDirty = true;  // 是否是需要remove的脏数据，需要更新缓存
                    } else {
                        LogX.i(TAG, "has same plmn record in a natural day of BeiJing, do NOT record a new one");
                        isFoundValidRecord = true;
                    }
                }
            }
            if (!isFoundValidRecord) {
                LogX.i(TAG, "has no same plmn record, record a new one");
                // The entry keeps the caller's type, so entries that fall through from screen-on
                // are stored as SCREEN_ON.
                plmnInfosList.add(new OverseasRecords.PlmnInfo(recordType.getType(), overseasPlmn, System.currentTimeMillis()));
                isDirty = true;
                return true;
            }
            return false;
        } finally {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(LastOverseaNetworkState.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurableItem) {
                        ((LastOverseaNetworkState) configurableItem).setMobileNetworkStatus();
                    }
                }
            );
            if (isDirty) {
                VSimStatus.setLastRecordOverseasInfo(overseasRecords);
            }
        }
    }

    /**
     * Scans every entry whatever its type and drops any that is not from today. If no entry from
     * today remains, it adds a screen-on entry (with the Wi-Fi flag when on Wi-Fi) and returns
     * true without touching LastOverseaNetworkState. Otherwise it delegates to
     * checkMobileConnectedOverseasRecord with type SCREEN_ON, which may add an entry for a new
     * PLMN and saves the mobile network status.
     */
    private static boolean checkScreenOnOverseasRecord(OverseasRecords overseasRecords, String overseasPlmn) {
        LogX.d(TAG, "checkScreenOnOverseasRecord");
        boolean isFoundValidRecord = false;
        boolean isDirty = false;
        if (overseasRecords == null) {
            LogX.e(TAG, "checkScreenOnOverseasRecord failed");
            return false;
        }
        try {
            ArrayList<OverseasRecords.PlmnInfo> plmnInfosList = overseasRecords.getPlmnList();
            Iterator<OverseasRecords.PlmnInfo> plmnInfoIterator = plmnInfosList.iterator();
            while (plmnInfoIterator.hasNext()) {
                OverseasRecords.PlmnInfo plmnInfo = plmnInfoIterator.next();
                if (!DateUtils.isSameBeiJingNaturalDay(System.currentTimeMillis(), plmnInfo.getTime())) {
                    LogX.i(TAG, "has record but out of a natural day of BeiJing, remove it. record type: " +
                        plmnInfo.getType());
                    plmnInfoIterator.remove();
                    isDirty = true;  // 是否是需要remove的脏数据，需要更新缓存
                } else {
                    LogX.i(TAG, "has record in a natural day of BeiJing, do NOT record a new one");
                    isFoundValidRecord = true;
                }
            }
            if (!isFoundValidRecord) {
                LogX.i(TAG, "has no valid screen on record, record a new one");
                int recordType = OverseasRecords.RecordType.SCREEN_ON.getType();
                if (Hive.INST.route(SysApiService.class).isWifiNetwork()) {
                    recordType |= OverseasRecords.RecordType.WIFI_CONNECTION.getType();
                }
                plmnInfosList.add(new OverseasRecords.PlmnInfo(
                    recordType, overseasPlmn, System.currentTimeMillis()));
                isDirty = true;
                return true;
            }
            // The finally block below still stores the record when stale entries were dropped,
            // even if the delegated check returns false.
            return checkMobileConnectedOverseasRecord(overseasRecords,
                overseasPlmn, OverseasRecords.RecordType.SCREEN_ON);
        } finally {
            if (isDirty) {
                VSimStatus.setLastRecordOverseasInfo(overseasRecords);
            }
        }
    }

    /**
     * Persisted state of the last connection that was checked. It is read through
     * ConfigurableService.getConfigurable and changed only inside a SaveAction passed to
     * saveConfigurable. lastConnectionType holds WIFI_CONNECTION or MOBILE_CONNECTION,
     * lastMobileNetworkType holds SOFT_MOBILE_NETWORK or HARD_MOBILE_NETWORK, and the two ICCID
     * fields hold the slot ICCIDs captured on the last hard-card mobile check.
     */
    @Keep
    @Configurable(name = "LastOverseaNetworkState")
    public static class LastOverseaNetworkState extends AbstractConfigurable {
        private static final int WIFI_CONNECTION = 0;
        private static final int MOBILE_CONNECTION = 1;
        private static final int SOFT_MOBILE_NETWORK = 10;
        private static final int HARD_MOBILE_NETWORK = 11;
        /**
         * Slot ids passed to SysUtils.getIccidWithSlotId.
         */
        private static final int SLOT_1 = 0;
        private static final int SLOT_2 = 1;

        /**
         * With these defaults, a first Wi-Fi check is not forced and a first mobile check is
         * forced.
         */
        private int lastConnectionType = WIFI_CONNECTION;
        private int lastMobileNetworkType = SOFT_MOBILE_NETWORK;
        private String lastHardCardIccid1 = "";
        private String lastHardCardIccid2 = "";

        public void setLastConnectionType(int lastConnectionType) {
            this.lastConnectionType = lastConnectionType;
        }

        public void setLastHardCardIccid1(String lastHardCardIccid) {
            this.lastHardCardIccid1 = lastHardCardIccid;
        }

        public void setLastHardCardIccid2(String lastHardCardIccid) {
            this.lastHardCardIccid2 = lastHardCardIccid;
        }

        public void setLastMobileNetworkType(int mobileNetworkType) {
            this.lastMobileNetworkType = mobileNetworkType;
        }

        public int getLastConnectionType() {
            return lastConnectionType;
        }

        public int getLastMobileNetworkType() {
            return lastMobileNetworkType;
        }

        public String getLastHardCardIccid1() {
            return lastHardCardIccid1;
        }

        public String getLastHardCardIccid2() {
            return lastHardCardIccid2;
        }

        /**
         * True when the last saved connection was mobile, which forces a Wi-Fi record after a
         * switch from mobile.
         */
        private boolean isRecordForWifiConnectionWithoutLimit() {
            if (lastConnectionType != WIFI_CONNECTION) {
                LogX.i(TAG, "LastConnectionType is mobile connection, record anyway! ");
                return true;
            }
            return false;
        }

        /**
         * Returns false only when the last check was mobile and either VSim is enabled and the
         * last network was soft, or VSim is disabled, the last network was hard and both slot
         * ICCIDs match the saved ones. Example: saved state is hard with ICCIDs X and Y, VSim is
         * now off and the slots read X and Z, so the third test returns true.
         */
        private boolean isRecordForMobileConnectionWithoutLimit() {
            LogX.i(TAG, "enter isRecordForMobileConnectionWithoutLimit");
            final String currentIccidOfSlot1 = SysUtils.getIccidWithSlotId(SLOT_1);
            final String currentIccidOfSlot2 = SysUtils.getIccidWithSlotId(SLOT_2);

            if (lastConnectionType != MOBILE_CONNECTION) {
                LogX.i(TAG, "LastConnectionType: wifi connection, record anyway!");
                return true;
            }

            if (isVSimEnabled() && lastMobileNetworkType != SOFT_MOBILE_NETWORK) {
                LogX.i(TAG, "LastMobileNetworkType: hard, record anyway!");
                return true;
            }

            if (!isVSimEnabled() && !(lastMobileNetworkType == HARD_MOBILE_NETWORK
                && TextUtils.equals(currentIccidOfSlot1, lastHardCardIccid1)
                && TextUtils.equals(currentIccidOfSlot2, lastHardCardIccid2))) {
                LogX.i(TAG, "LastMobileNetworkType is soft or hard cards are different, record anyway!");
                return true;
            }

            return false;
        }

        /**
         * The ICCIDs are saved only for hard networks; in the soft case the previously saved
         * ICCIDs remain.
         */
        private void setMobileNetworkStatus() {
            final String currentIccidOfSlot1 = SysUtils.getIccidWithSlotId(SLOT_1);
            final String currentIccidOfSlot2 = SysUtils.getIccidWithSlotId(SLOT_2);
            lastConnectionType = MOBILE_CONNECTION;
            if (isVSimEnabled()) {
                LogX.i(TAG, "record soft network status. ");
                lastMobileNetworkType = SOFT_MOBILE_NETWORK;
            } else {
                LogX.i(TAG, "record hard network status. ");
                lastMobileNetworkType = HARD_MOBILE_NETWORK;
                lastHardCardIccid1 = currentIccidOfSlot1;
                lastHardCardIccid2 = currentIccidOfSlot2;
            }
        }

        private boolean isVSimEnabled() {
            return Hive.INST.route(VSimUtilService.class).isVSimEnabled();
        }
    }
}
