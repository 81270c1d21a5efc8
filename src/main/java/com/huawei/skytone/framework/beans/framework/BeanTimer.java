/*
 * Runs one action repeatedly on its own executor with a fixed sleep between runs, controlled by a
 * volatile running flag. start sets the flag and submits one loop task; stop only clears the flag,
 * so the loop ends after its current run and sleep. An interrupt or runtime exception also clears
 * the flag and ends the loop, so a later start submits a new one.
 */
package com.huawei.skytone.framework.beans.framework;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.config.BeanConfig;

/**
 * Bean定时器
 *
 */
class BeanTimer {

    /**
     * Bean定时器执行体，这里是一个线程池，跟应用的线程池隔离
     */
    private final ThreadExecutor executor;

    /**
     * 定时器标识
     */
    private final static String TAG = BeanConfig.TAG + "BeanTimer";

    /**
     * Bean定时器是否正在运行
     */
    private volatile boolean running = false;

    /**
     * Bean定时器间隔
     */
    private final int interval;

    /**
     * Bean定时器执行动作，是一个线程体，由执行体执行
     */
    private final Runnable action;

    /**
     * 构造函数，需要传入两个参数
     * @param interval Bean定时器间隔
     * @param action Bean定时器执行体
     */
    BeanTimer(int interval, Runnable action) {
        this.executor = new ThreadExecutor(1, 1, "BeanTimer");
        this.interval = interval;
        this.action = action;
    }

    /**
     * 判断Bean定时器是否正在运行
     * @return true：正在运行，false：没在运行
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * 开始Bean定时器
     */
    void start() {
        // 如果Bean定时器已经开始运行，直接返回
        if (this.running) {
            // While the flag is set, repeated start calls from the container add no further loop
            // tasks.
            return;
        }

        // 如果Bean定时器的执行动作是null，直接返回
        if (this.action == null) {
            Logger.e(TAG, "Failed to start timer! Field 'action' is null");
            return;
        }

        Logger.d(TAG, "Start timer.");

        // 标记运行状态
        this.running = true;

        // 将Bean定时器的执行动作放置到线程池中
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The action runs at once, then the loop sleeps; the first sweep does not wait for
                // an interval.
                runLoop();
            }
        });
    }

    /**
     * 停止Bean定时器
     */
    void stop() {
        // 如果Bean定时器没有启动，直接返回
        if (!this.running) {
            // Only the flag changes; if start is called again while the old loop is still
            // sleeping, running becomes true, that loop simply continues and nothing new is
            // submitted.
            return;
        }

        Logger.d(TAG, "Stop timer.");

        // 标记停止状态
        this.running = false;
    }

    /**
     * Bean定时器执行体
     * Bean定时器会定时执行指定的动作
     */
    private void runLoop() {
        // interval is in milliseconds; the container passes 5 * 1000 = 5000.
        try {
            // 如果Bean定时器标记为running，一直执行
            while (this.running) {
                // 运行Bean定时器的执行方法
                this.action.run();
                // 休眠Bean定时器的间隔
                Thread.sleep(this.interval);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the loop and clears running, so a later start call
            // can restart it.
            this.running = false;
            Logger.e(TAG, "An error occurred while executing timer. " + e.toString());
        } catch (RuntimeException e) {
            // A runtime exception thrown by the action also ends the loop, so container sweeps
            // pause until the next addInstance or revival calls start.
            this.running = false;
            Logger.e(TAG, "An error occurred while executing timer. " + e.toString());
        }
    }
}
