/*
 * Tracks whether something counts as alive: refresh sets a deadline 10 seconds past the current
 * wall-clock time, stop clears it, and isActive checks the deadline or a permanent flag.
 */
package com.huawei.hive.core;

/**
 * The boolean for checking alive.
 */
public class TimerBoolean {

    private static final long INTERVAL = 10_000L;

    /**
     * Starts at 0, so a new timer reads inactive until refresh is called, unless alwaysAlive is
     * set.
     */
    private long expireTime = 0;

    private boolean alwaysAlive = false;

    public TimerBoolean() {
    }

    /**
     * With alwaysAlive true, isActive stays true whatever the deadline until stop() clears the
     * flag.
     */
    public TimerBoolean(boolean alwaysAlive) {
        this.alwaysAlive = alwaysAlive;
    }

    /**
     * Refresh timer.
     */
    public void refresh() {
        expireTime = System.currentTimeMillis() + INTERVAL;
    }

    /**
     * Stop timer.
     */
    public void stop() {
        alwaysAlive = false;
        expireTime = 0;
    }

    /**
     * Is active.
     *
     * @return is active
     */
    public boolean isActive() {
        // The deadline is inclusive: refreshed at 1000 ms, a timer is active through 11000 ms and
        // inactive from 11001 ms.
        return alwaysAlive || System.currentTimeMillis() <= expireTime;
    }

}
