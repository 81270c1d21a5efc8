/*
 * Describes a policy that runs once, right away. It stays valid and executable until onExecuted
 * sets its flag. It reports the current time as its execute, start and expire times and returns no
 * extra bundle. It is never overdue and accepts any update or match.
 */
package com.huawei.android.vsim.outbound.execution.policy;

import com.huawei.skytone.framework.extend.bundle.SafeBundle;

import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class ImmediateExecutePolicy extends ExecutePolicy {
    /**
     * whether the policy has been executed.
     */
    private volatile AtomicBoolean hasExecuted = new AtomicBoolean(false);

    ImmediateExecutePolicy() {
        super(ExecutePolicy.ExecutePolicyType.IMMEDIATE);
    }

    @Override
    public String store() {
        return super.store();
    }

    @Override
    public void restore(String stored) {
        super.restore(stored);
    }

    @Override
    public boolean isValid() {
        return !hasExecuted.get();
    }

    @Override
    public boolean isExecutable() {
        return !hasExecuted.get();
    }

    @Override
    public long getExecuteTime() {
        return System.currentTimeMillis();
    }

    @Override
    public Long getStartTime() {
        return System.currentTimeMillis();
    }

    @Override
    public Long getExpireTime() {
        return System.currentTimeMillis();
    }

    /**
     * Does nothing; the executed flag alone limits this policy to a single run.
     */
    @Override
    public void setMaxExecuteTime(long maxExecuteTimes) {
    }

    @Override
    public void onExecuted(Object arg) {
        hasExecuted.set(true);
    }

    /**
     * build policy with default value.
     * @return {@link ImmediateExecutePolicy}
     */
    public static ImmediateExecutePolicy build() {
        return new ImmediateExecutePolicy();
    }

    @Override
    public SafeBundle getExecuteExtBundle() {
        return null;
    }

    @Override
    public boolean isOverdue() {
        return false;
    }

    @Override
    public boolean update(ExecutePolicy policy) {
        return true;
    }

    @Override
    public boolean match(ExecutePolicy policy) {
        return true;
    }
}
