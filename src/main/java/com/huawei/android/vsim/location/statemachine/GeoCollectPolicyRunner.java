/*
 * Contract for a named collection policy with a cycle length and start, cancel and time-up hooks.
 */
package com.huawei.android.vsim.location.statemachine;

public interface GeoCollectPolicyRunner {
    public String getName();

    public long getCollectCycle();

    public void start();

    public void cancel();

    public void timeUp();
}
