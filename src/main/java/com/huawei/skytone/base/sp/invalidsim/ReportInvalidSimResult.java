/*
 * A mutable holder for the outcome of an invalid-SIM report, with one result for the master side
 * and one for the slave side, each read and set independently.
 */
package com.huawei.skytone.base.sp.invalidsim;

import com.huawei.skytone.model.constant.VSimConstant;

/**
 * Record master and slave report result.
 */
public final class ReportInvalidSimResult {
    /**
     * Master report result
     */
    private VSimConstant.ReportInvaildMasterResult masterResult;

    /**
     * Slave report result
     */
    private VSimConstant.SlaveIndicator slaveResult;

    /**
     * A fresh result starts as master REPORT_SUCCESS and slave NO_MISSION, so callers only need to
     * set the side that differs.
     */
    public ReportInvalidSimResult() {
        this.masterResult = VSimConstant.ReportInvaildMasterResult.REPORT_SUCCESS;
        this.slaveResult = VSimConstant.SlaveIndicator.NO_MISSION;
    }

    public VSimConstant.ReportInvaildMasterResult getMasterResult() {
        return masterResult;
    }

    public void setMasterResult(VSimConstant.ReportInvaildMasterResult result) {
        masterResult = result;
    }

    public VSimConstant.SlaveIndicator getSlaveResult() {
        return slaveResult;
    }

    public void setSlaveResult(VSimConstant.SlaveIndicator result) {
        slaveResult = result;
    }
}
