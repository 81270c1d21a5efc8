package com.huawei.skytone.location;

/**
 * Geo-location request encapsulation class
 */
public class FusedLocationRequest {

    /**
     * High accuracy positioning.
     */
    @Deprecated
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Balance the accuracy and power consumption.
     */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 101;

    /**
     * Low power consumption positioning.
     */
    public static final int PRIORITY_LOW_POWER = 102;

    /**
     * Passive positioning without extra power consumption.
     */
    public static final int PRIORITY_NO_POWER = 103;

    /**
     * Location priority.
     */
    private int priority;

    /**
     * Indicates the location update interval.
     */
    private long interval;

    /**
     * Maximum wait time.
     */
    private long maxWaitTime;

    /**
     * Setting the Location Request Interval
     *
     * @param interval Set Request Interval
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Setting the maximum wait time
     *
     * @param maxWaitTime Set waiting time
     */
    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    /**
     * Set the Location Request Priority
     */
    public void setPriority(int priority) {
        // Any int is accepted; the PRIORITY_ constants 100 to 103 are not enforced.
        this.priority = priority;
    }

    /**
     * Get the Location Request Priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Get the Location Request Interval
     */
    public long getInterval() {
        return interval;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    @Override
    public String toString() {
        // maxWaitTime is left out of the text, so two requests that print the same may still
        // differ.
        return "FusedLocationRequest{" +
            "priority=" + priority +
            ", interval=" + interval +
            '}';
    }
}
