/*
 * Records a detail log of software versions and saves it as an important log. It covers the stored
 * and current VSIM service versions, the UI, TA and ROM versions, and the versions of six
 * installed apps looked up by package name, plus a free-text remark.
 */
package com.huawei.android.vsim.behaviour.record;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.scaffold.log.model.AppLogHeader;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.DetailLog;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

/**
 * 详细日志记录.
 *
 */
public class DetailRecorder extends Recorder {
    private static final String TAG = "DetailRecorder";

    /**
     * 记录当前VSIM、TA、ROM及相关应用的版本信息
     */
    public static void versionStatus(String uiVersion, String currVSimVersion, String content) {
        LogX.i(TAG, "versionStatus");

        DetailLog detailLog = (DetailLog) BehaviorLogFactory.getInstance().createLog(LogType.DetailLog);
        // The old version is read from VSimSpManager storage, while the current one is passed in
        // by the caller; both go into the same log. The TA version int is stored as a string.
        detailLog.setOldVSimVer(VSimSpManager.getInstance().getServiceVersion())
                .setCurrVSimVer(currVSimVersion)
                .setUiVer(uiVersion)
                .setTaVer(String.valueOf(Hive.INST.route(TaVersionService.class).getCurrTaVersion()))
                .setRomVer(SysUtils.getRomVersion())
                .setWechatVer(PackageUtils.getPackageVersion("com.tencent.mm"))
                .setAlipayVer(PackageUtils.getPackageVersion("com.eg.android.AlipayGphone"))
                .setHwpayVer(PackageUtils.getPackageVersion("com.huawei.android.hwpay"))
                .setHmsVer(PackageUtils.getPackageVersion("com.huawei.hwid"))
                .setHfmVer(PackageUtils.getPackageVersion("com.huawei.hidisk"))
                .setBrowserVer(PackageUtils.getPackageVersion("com.android.browser"))
                .setRemark(content);

        // The header type must be set before saveLog, so that the saved entry carries
        // IMPORTANT_LOG instead of whatever type createLog gave it.
        detailLog.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);
        BehaviorLogFactory.getInstance().saveLog(detailLog);
        // The remark is also written in full to the debug log.
        LogX.d(TAG, "versionStatus content: " + content);
    }
}
