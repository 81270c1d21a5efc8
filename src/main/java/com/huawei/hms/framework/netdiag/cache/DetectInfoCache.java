/*
 * Keeps a bounded queue of detection results, created with capacity 16, and a detection state that
 * other code sets and reads; the manager reads the newest result for its reports and quality
 * decisions.
 */
package com.huawei.hms.framework.netdiag.cache;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.AllDetectMetrics;

import java.util.ArrayList;
import java.util.List;

public class DetectInfoCache {
    private static final String TAG = "DetectInfoCache";
    private DetectState netDiagState;
    private LimitQueue<AllDetectImpl> diagInfoList;

    public DetectInfoCache() {
        netDiagState = DetectState.DEFAULT;
        diagInfoList = new LimitQueue<>(16);
    }

    public enum DetectState {
        DEFAULT, DOING, FINISH, ;
    }

    public void addDiagInfo(AllDetectImpl allDetectImpl) {
        Logger.v(TAG, "addDiagInfo");
        diagInfoList.add(allDetectImpl);
    }

    /**
     * Returns records started at or after timeStamp, in queue order; each match is fetched again
     * through indexOf, so it is the first element equal to it.
     */
    public List<AllDetectImpl> searchDiagInfo(long timeStamp) {
        List<AllDetectImpl> allDetectImplList = new ArrayList<>();
        if (diagInfoList == null) {
            return allDetectImplList;
        }
        for (AllDetectMetrics allDetectMetrics : diagInfoList) {
            if (allDetectMetrics.getStartTimeStamp() >= timeStamp) {
                int index = diagInfoList.indexOf(allDetectMetrics);
                Logger.v(TAG, "index:" + index + "size:" + diagInfoList.size());
                allDetectImplList.add(diagInfoList.get(index));
            }
        }
        return allDetectImplList;
    }

    /**
     * Returns a fresh empty AllDetectImpl instead of null when nothing is queued, so callers can
     * call getAllDetect on the result directly.
     */
    public AllDetectImpl getPeekLastInfo() {
        if (diagInfoList.peekLast() == null) {
            return new AllDetectImpl();
        }
        return diagInfoList.getLast();
    }

    public DetectState getNetDiagState() {
        return netDiagState;
    }

    public void setNetDiagState(DetectState netDiagState) {
        this.netDiagState = netDiagState;
    }

    public void cleanDetectInfoList() {
        diagInfoList.clear();
    }
}
