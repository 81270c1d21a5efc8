package com.huawei.hwpolicyservice.utils;

import android.util.SparseArray;

/**
 * Util for policy flow control according to different numbers of policy execution.
 */
public class PolicyFlowControl {
    /** limit count */
    private final int mCountLimit;

    /** counts info of each policy */
    private final SparseArray<PolicyCountsInfo> mCountsInfoMap;
    private static final String TAG = "SkytonePolicyService, PolicyFlowControl";

    public PolicyFlowControl(int countLimit) {
        mCountLimit = countLimit;

        mCountsInfoMap = new SparseArray<>();
    }

    private PolicyCountsInfo getCountsInfo(int policyIndex) {
        // Counters are created lazily, so each policy index starts from zero on first use and
        // after clear().
        PolicyCountsInfo countsInfo = mCountsInfoMap.get(policyIndex);

        if (countsInfo == null) {
            countsInfo = new PolicyCountsInfo();
            mCountsInfoMap.put(policyIndex, countsInfo);
        }

        return countsInfo;
    }

    /**
     * add policy count for speed limit and check whether reach the limit.
     *
     * @param policyIndex the policy index
     *
     * @return true if policy count exceeds limit.
     */
    public synchronized boolean isLimited(int policyIndex) {
        PolicyCountsInfo countsInfo = getCountsInfo(policyIndex);
        // The count is raised before comparing, so calls up to mCountLimit pass; with a limit of 3
        // the fourth call returns true. Counts only grow until clear().
        int count = countsInfo.increase();

        return (count > mCountLimit);
    }

    /**
     * clear statistic data for speed limit.
     */
    public synchronized void clear() {
        mCountsInfoMap.clear();
    }
}
