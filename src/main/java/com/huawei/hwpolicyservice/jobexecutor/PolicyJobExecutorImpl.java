/*
 * Runs PolicyJob instances on a single-thread pool with a bounded queue, created lazily on the
 * first addJob. reset shuts the pool down, waits for it, drops it and clears the shared
 * flow-control counters, so a later addJob starts a new pool. Both methods are synchronized, so a
 * reset and an addJob never run at the same time.
 */
package com.huawei.hwpolicyservice.jobexecutor;

import com.huawei.hwpolicyservice.policydatamanager.PolicyData;
import com.huawei.hwpolicyservice.utils.PolicyExtraValues;
import com.huawei.hwpolicyservice.utils.PolicyFlowControl;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Policy job executor, execute policy job in thread pool.
 *
 */
public class PolicyJobExecutorImpl implements PolicyJobExecutor {
    private static final String TAG = "SkytonePolicyService, PolicyJobExecutorImpl";

    /**
     * With one worker thread, at most 100 jobs can wait while another job runs; beyond that,
     * execute rejects new jobs.
     */
    private static final int JOB_QUEUE_SIZE = 100;
    /**
     * Passed to PolicyFlowControl as its limit and shared by every job this executor creates.
     */
    private static final int JOB_EXECUTE_MAX_NUM = 60;
    /**
     * Core and maximum size are both 1, so jobs run one at a time in submission order.
     */
    private static final int THREAD_POOL_SIZE_CORE = 1;
    private static final int THREAD_POOL_SIZE_MAX = 1;
    /**
     * The idle timeout applies only to threads above the core size, which never exist here.
     */
    private static final long THREAD_POOL_IDLE_ALIVE_TIME_MS = 2000;
    /**
     * 100000 ms is 100 seconds, the longest time reset blocks for running and queued jobs.
     */
    private static final long TERMINATION_WAIT_TIME_MS = 100000;

    private ThreadPoolExecutor executor = null;
    private PolicyFlowControl flowControl = null;

    public PolicyJobExecutorImpl() {
        flowControl = new PolicyFlowControl(JOB_EXECUTE_MAX_NUM);
    }

    @Override
    public synchronized void reset() {
        Logger.i(TAG, "PolicyJobExecutorImpl reset");
        if (executor != null) {
            executor.shutdown();

            try {
                executor.awaitTermination(TERMINATION_WAIT_TIME_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.e(TAG,
                        "Interrupted, while waiting for PolicyJobExecutorImpl");
            }

            executor = null;
        }
        flowControl.clear();
    }

    @Override
    public synchronized boolean addJob(PolicyExtraValues values) {

        if (executor == null) {
            executor = new ThreadPoolExecutor(THREAD_POOL_SIZE_CORE,
                    THREAD_POOL_SIZE_MAX, THREAD_POOL_IDLE_ALIVE_TIME_MS,
                    TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(JOB_QUEUE_SIZE));
        }

        Logger.i(TAG, "addJob now, value: " + values);
        try {
            executor.execute(new PolicyJob(values, flowControl));
        } catch (Exception e) {

            Object data = values.get("policyData");
            PolicyData policyData = null;

            if (data == null || (!(data instanceof PolicyData))) {
                policyData = null;
            } else {
                policyData = (PolicyData) data;
            }
            String policyName = policyData != null ? policyData.getPolicyName() : null;
            if (policyName != null) {
                Logger.w(TAG, "PolicyJobExecutorImpl.addJob: " + policyName);
            } else {
                Logger.w(TAG, "PolicyJobExecutorImpl.addJob");
            }

            return false;
        }

        return true;
    }

}
