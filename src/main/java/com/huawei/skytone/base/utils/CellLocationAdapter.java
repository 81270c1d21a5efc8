/*
 * Wraps a CellLocation for one subscription and reads cell ID and area code from it. GSM values
 * are read directly. CDMA values come from either the classic getters or reflective getCid and
 * getLac calls, depending on OS level and VoLTE. Any other type yields -1.
 */
package com.huawei.skytone.base.utils;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.ap.ApProxyService;

/**
 * 小区位置信息适配类
 *
 */
public class CellLocationAdapter {
    private int subId;
    private CellLocation cellLocation;

    public CellLocationAdapter(int subId, CellLocation cellLocation) {
        this.subId = subId;
        this.cellLocation = cellLocation;
    }

    /**
     * 基站ID
     * @return CID
     */
    public int getCellid() {
        // A null cellLocation fails both instanceof tests and returns -1, like any location that
        // is neither GSM nor CDMA.
        if (cellLocation instanceof GsmCellLocation) {
            return ((GsmCellLocation) cellLocation).getCid();
        } else if (cellLocation instanceof CdmaCellLocation) {
            Integer cid;
            CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
            // Before Q and without VoLTE, the base station ID stands in as the cell ID; otherwise
            // getCid is looked up by reflection, and a null result becomes 0.
            if (!SysUtils.isQOrLater() && !Hive.INST.route(ApProxyService.class).isVolteAvailable(subId)) {
                cid = cdma.getBaseStationId();
            } else {
                cid = (Integer) Reflect.invoke(cdma, Reflect.getMethod(CdmaCellLocation.class, "getCid"));
                if (cid == null) {
                    cid = 0;
                }
            }
            return cid;
        } else {
            return -1;
        }
    }

    /**
     * 区域编码
     * @return LAC
     */
    public int getLac() {
        if (cellLocation instanceof GsmCellLocation) {
            return ((GsmCellLocation) cellLocation).getLac();
        } else if (cellLocation instanceof CdmaCellLocation) {
            Integer lac;
            CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
            // Mirrors getCellid: the network ID is used as the LAC in the same case, and a null
            // reflective result becomes 0.
            if (!SysUtils.isQOrLater() && !Hive.INST.route(ApProxyService.class).isVolteAvailable(subId)) {
                lac = cdma.getNetworkId();
            } else {
                lac = (Integer) Reflect.invoke(cdma, Reflect.getMethod(CdmaCellLocation.class, "getLac"));
                if (lac == null) {
                    lac = 0;
                }
            }
            return lac;
        } else {
            return -1;
        }
    }
}
