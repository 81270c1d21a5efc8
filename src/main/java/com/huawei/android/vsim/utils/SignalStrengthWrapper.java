package com.huawei.android.vsim.utils;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import java.util.List;

/**
 * Reads one SignalStrength sample of a card as the network-quality code needs it: the radio mode
 * (0 unknown, 1 GSM, 2 CDMA, 3 WCDMA, 4 TD-SCDMA, 5 LTE, 6 NR), the signal value (dBm / RSRP /
 * SS-RSRP, called rssi here), the noise value (Ec/Io, Ec/No / RSSNR / SS-SINR, called rssnr here)
 * and the signal level.
 */
public class SignalStrengthWrapper {
    private static final int MODE_UNKNOWN = 0;

    private static final int MODE_GSM = 1;

    private static final int MODE_CDMA = 2;

    private static final int MODE_WCDMA = 3;

    private static final int MODE_TDSCDMA = 4;

    private static final int MODE_LTE = 5;

    private static final int MODE_NR = 6;

    private final int subId;

    private int mode = MODE_UNKNOWN;

    /**
     * Stays CellInfo.UNAVAILABLE when no radio reports a signal. isValid then returns false.
     */
    private int rssi = CellInfo.UNAVAILABLE;

    private int rssnr = CellInfo.UNAVAILABLE;

    /**
     * Stays 0 when the strength passed in is null.
     */
    private int signalLevel;

    public SignalStrengthWrapper(int subId, SignalStrength strength) {
        this.subId = subId;
        if (strength == null) {
            return;
        }
        // The overall level is the only result below Q. At Q and above, a matched radio replaces
        // it with that cell's own level.
        signalLevel = strength.getLevel();
        // getCellSignalStrengths exists only from API 29 (Q), so older versions end with mode
        // unknown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // The order of the read calls below is the priority. Each call returns at once once an
        // earlier one has set a mode.
        List<CellSignalStrength> cells = strength.getCellSignalStrengths();
        // The newest radio that reports a value decides the mode.
        read(cells, CellSignalStrengthNr.class);
        read(cells, CellSignalStrengthLte.class);
        read(cells, CellSignalStrengthTdscdma.class);
        read(cells, CellSignalStrengthWcdma.class);
        read(cells, CellSignalStrengthCdma.class);
        read(cells, CellSignalStrengthGsm.class);
    }

    private void read(List<CellSignalStrength> cells, Class<? extends CellSignalStrength> type) {
        // A null list leaves mode unknown, and the level from the SignalStrength is kept.
        if (mode != MODE_UNKNOWN || cells == null) {
            return;
        }
        for (CellSignalStrength cell : cells) {
            if (!type.isInstance(cell)) {
                continue;
            }
            // type.isInstance has already narrowed the cell to one class, so the final else is
            // only reached for the GSM pass. TD-SCDMA and GSM have no noise value here and store
            // 0.
            if (cell instanceof CellSignalStrengthNr) {
                set(MODE_NR, ((CellSignalStrengthNr) cell).getSsRsrp(), ((CellSignalStrengthNr) cell).getSsSinr());
            } else if (cell instanceof CellSignalStrengthLte) {
                set(MODE_LTE, ((CellSignalStrengthLte) cell).getRsrp(), ((CellSignalStrengthLte) cell).getRssnr());
            } else if (cell instanceof CellSignalStrengthTdscdma) {
                set(MODE_TDSCDMA, ((CellSignalStrengthTdscdma) cell).getRscp(), 0);
            } else if (cell instanceof CellSignalStrengthWcdma) {
                // getEcNo exists only from API 30 (R). Below that, WCDMA noise is stored as 0.
                int ecNo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? ((CellSignalStrengthWcdma) cell).getEcNo() : 0;
                set(MODE_WCDMA, cell.getDbm(), ecNo);
            } else if (cell instanceof CellSignalStrengthCdma) {
                set(MODE_CDMA, ((CellSignalStrengthCdma) cell).getCdmaDbm(),
                        ((CellSignalStrengthCdma) cell).getCdmaEcio());
            } else {
                set(MODE_GSM, cell.getDbm(), 0);
            }
            // A cell whose signal is UNAVAILABLE leaves the mode unknown, so the next cell of the
            // same type is tried. For example, with two LTE entries where the first has RSRP
            // unavailable, the second one is used.
            if (mode != MODE_UNKNOWN) {
                signalLevel = cell.getLevel();
                return;
            }
        }
    }

    private void set(int cellMode, int signal, int noise) {
        // Only the signal value is checked. A noise of UNAVAILABLE is still stored, so rssnr can
        // be UNAVAILABLE while isValid is true.
        if (signal == CellInfo.UNAVAILABLE) {
            return;
        }
        mode = cellMode;
        rssi = signal;
        rssnr = noise;
    }

    /**
     * @return true when a radio mode with a signal value was read
     */
    public boolean isValid() {
        return mode != MODE_UNKNOWN && rssi != CellInfo.UNAVAILABLE;
    }

    public int getSubId() {
        return subId;
    }

    public int getMode() {
        return mode;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    @Override
    public String toString() {
        return "SignalStrengthWrapper{subId=" + subId + ", mode=" + mode + ", rssi=" + rssi + ", rssnr=" + rssnr
                + ", signalLevel=" + signalLevel + '}';
    }
}
