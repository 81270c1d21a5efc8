/*
 * Contract for queuing policy jobs and for resetting the executor that runs them.
 */
package com.huawei.hwpolicyservice.jobexecutor;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;

/**
 * Policy Job Executor.
 *
 */
public interface PolicyJobExecutor {
    public boolean addJob(PolicyExtraValues values);

    public void reset();
}
