/*
 * Builds QualityIndex entries from quality infos and collected maps, stores them in the
 * NetworkQualityUtils cache, and uploads that cache to the server in batches of 100. The singleton
 * fixes isOversea once in its constructor. When it is true, saving does nothing and reporting
 * reports success without sending. The flow calls saveQualityInfos and then reportQualityInfos
 * from its executor task, so both share the cache in that order.
 */
package com.huawei.android.vsim.logic.networkquality;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.networkquality.eventbus.QualityDataEvent;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本类主要负责数据上报时的处理逻辑
 * <p >1. 将信息指标保存到缓存中</p>
 * <p >2. 将公共参数数据组装进上报数据中</p>
 * <p >3. 将数据上报到服务器中</p>
 */
public class NetworkQualityProcessor {

    private static final String TAG = "NetworkQualityProcessor";

    private static final NetworkQualityProcessor INST = new NetworkQualityProcessor();

    /**
     * Read once from RegionService at construction. A later region change is not seen by this
     * instance.
     */
    private final boolean isOversea;

    public static NetworkQualityProcessor getInstance() {
        return INST;
    }

    private NetworkQualityProcessor() {
        isOversea = !(Hive.INST.route(RegionService.class).isRegionChina());
    }

    /**
     * 存储质差信息
     *
     * @param infos 质差信息
     */
    protected void saveQualityInfos(List<QualityDataEvent.QualityInfo> infos) {
        if (isOversea) {
            return;
        }

        // Uses the VSim plmn if there is one. Otherwise it takes the first plmn from the hard SIM
        // set, in iteration order, that passes PlmnUtils.isLegalPlmn.
        String plmn = Hive.INST.route(VSimUtilService.class).getVSimPlmn(true);
        if (StringUtils.isEmpty(plmn)) {
            Set<String> hardSimVSimSet = Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(false);
            if (!hardSimVSimSet.isEmpty()) {
                Iterator<String> iterator = hardSimVSimSet.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    String vSimPlmn = iterator.next();
                    if (!PlmnUtils.isLegalPlmn(vSimPlmn)) {
                        LogX.d(TAG, "plmn is illegal.");
                        continue;
                    }
                    plmn = vSimPlmn;
                    break;
                }
            } else {
                LogX.e(TAG, "saveQualityInfos, all plmn is null.");
                return;
            }
        }
        LogX.d(TAG, "saveQualityInfos, plmn is ." + plmn);

        // An mcc is required. Without one, no infos are saved.
        String mcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
        if (StringUtils.isEmpty(mcc)) {
            LogX.e(TAG, "saveQualityInfos, mcc is null.");
            return;
        }

        boolean hasNetwork = false;
        ArrayList<QualityIndex> qualityIndexList = new ArrayList<>();
        // Null infos are skipped. Entries for which packageQualityIndex returns null are dropped.
        for (QualityDataEvent.QualityInfo info : infos) {
            if (info == null) {
                continue;
            }

            int qualityId = info.getQualityId();
            String value = info.getValue();

            // ids 3, 4 and 5 are skipped on wifi
            if (((qualityId != 3)
                && (qualityId != 4)
                && (qualityId != 5))
                || !Hive.INST.route(SysApiService.class).isWifiNetwork()) {
                QualityIndex qualityIndex = NetworkQualityUtils.packageQualityIndex(plmn,
                        mcc, qualityId, value);
                if (qualityIndex != null) {
                    qualityIndexList.add(qualityIndex);
                }
            }

            // hasNetwork is set when any info carries id 2, even when that entry was skipped or
            // dropped above.
            if (qualityId == 2) {
                hasNetwork = true;
            }
        }
        LogX.d(TAG, "hasNetwork: " + hasNetwork);

        // Adds an id 2 entry built from the current network info when the infos supplied none.
        if (!hasNetwork) {
            QualityIndex qIndex = NetworkQualityUtils.packageQualityIndex(plmn, mcc,
                    2, NetworkQualityUtils.getNetworkInfo());
            if (qIndex != null) {
                qualityIndexList.add(qIndex);
            }
        }

        long rate = NetworkQualityUtils.getRate();
        LogX.d(TAG, "rate: " + rate);
        // An id 6 entry is added only for a positive rate and only off Wi-Fi. Its value joins the
        // slave act and the rate with a comma.
        if ((rate > 0) && !Hive.INST.route(SysApiService.class).isWifiNetwork()) {
            QualityIndex qualityInfo = NetworkQualityUtils.packageQualityIndex(plmn, mcc,
                    6,
                    NetworkQualityUtils.getSlaveAct() + "," + rate);
            if (qualityInfo != null) {
                qualityIndexList.add(qualityInfo);
            }
        }

        NetworkQualityUtils.saveCache(qualityIndexList, true);
    }

    /**
     * 信息收集时保存质差数据到缓存
     * @param qualityIndexMap map
     */
    void saveQualityInfosForCollect(Map<Integer, QualityIndex> qualityIndexMap) {
        LogX.d(TAG, "saveQualityInfosForCollect begin");
        if (qualityIndexMap == null) {
            LogX.d(TAG, "qualityIndexMap is null");
            return;
        }

        NetworkQualityUtils.saveCache(new ArrayList<>(qualityIndexMap.values()), true);
    }

    /**
     * 上报质差信息
     */
    protected boolean reportQualityInfos() {
        // Returning true here and for an empty cache makes the caller record a report time even
        // though nothing was sent.
        if (isOversea) {
            return true;
        }

        ArrayList<QualityIndex> indexs = new ArrayList<QualityIndex>(
                NetworkQualityUtils.getCache());
        if (ArrayUtils.isEmpty(indexs)) {
            LogX.i(TAG, "indexs is empty, return success.");
            return true;
        }

        VSimResponse response;
        boolean reportSuc = false;
        ArrayList<QualityIndex> reportFails = new ArrayList<QualityIndex>();
        // Splits the snapshot into lists of up to 100. For example, 250 entries give 100, 100 and
        // 50.
        List<List<QualityIndex>> reportLists = ArrayUtils.splitList(indexs,
                100);
        LogX.d(TAG, "reportLists size: " + reportLists.size());
        for (List<QualityIndex> lists : reportLists) {
            response = ServerInterface.getInstance().reportNetworkQualityReq(lists);
            // A null response or a non-zero code counts as failure, and that batch is kept for
            // re-saving.
            if ((response == null) || (response.getCode() != 0)) {
                LogX.d(TAG, "rsp fail.");
                reportFails.addAll(lists);
            } else {
                LogX.d(TAG, "rsp success.");
                reportSuc = true;
            }
        }
        LogX.i(TAG, "reportFails size: " + reportFails.size());
        // Failed batches are written back with saveCache. The cache is cleared only when every
        // batch succeeded.
        if (reportFails.size() > 0) {
            NetworkQualityUtils.saveCache(reportFails, false);
        } else {
            NetworkQualityUtils.clearCache();
        }
        // True if at least one batch succeeded. For example, with 3 batches and one failing it
        // returns true and re-saves the 50 or 100 failed entries.
        return reportSuc;
    }
}
