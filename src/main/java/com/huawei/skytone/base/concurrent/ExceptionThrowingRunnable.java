/*
 * Carries a caught exception inside a Runnable whose run rethrows it as an unchecked
 * SkytoneFwkException, so the failure surfaces on whichever thread runs it.
 */
package com.huawei.skytone.base.concurrent;

import com.huawei.skytone.framework.SkytoneFwkException;

final class ExceptionThrowingRunnable implements Runnable {
    final Exception exception;

    /**
     * 构造方法，将该类与实参联系在一起，exception=参数exception
     *
     * @param exception 需要重新抛出的异常
     */
    ExceptionThrowingRunnable(final Exception exception) {
        this.exception = exception;
    }

    /**
     * 以SkytoneFwkException重新抛出异常
     */
    @Override
    public void run() {
        // Only the message text is kept; a null message yields "null".
        String str = "ThreadExecutor Exception:" + exception.getMessage();
        throw new SkytoneFwkException(str);
    }
}
