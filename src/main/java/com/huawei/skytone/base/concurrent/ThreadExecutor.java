/*
 * Runs tasks on a bounded pool whose submit methods wrap each Callable or Runnable so exceptions
 * are logged rather than propagated. Submitted tasks pass through ExceptionSafeCallable or
 * ExceptionSafeRunnable before reaching the parent pool, and IgnoreExecutionHandler drops whatever
 * does not fit. Core threads also time out, so an idle pool can shrink to no threads.
 */
package com.huawei.skytone.base.concurrent;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类,对Callable和Runable接口进行安全包装后，放入封装的线程池中执行
 *
 */
public class ThreadExecutor extends ThreadPoolExecutor {

    private static final String TAG = "ThreadExecutor";

    /**
     * Default work queue capacity; threads above the core count start only once the queue is full,
     * and work beyond queue size plus maximum threads goes to the rejection handler.
     */
    private static final int DEFAULT_QUEUE_SIZE = 500;

    private static final int KEEP_ALIVE_TIME = 30;

    public ThreadExecutor(final int nThreads, final int nMaxThreads) {
        this(nThreads, nMaxThreads, DEFAULT_QUEUE_SIZE);
    }

    /**
     * 构造方法，创建线程池
     */
    public ThreadExecutor(final int nThreads, final int nMaxThreads, final int queuesize) {
        super(nThreads, nMaxThreads, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queuesize), new IgnoreExecutionHandler());
        // Applies the 30-second idle timeout to core threads as well, so nothing stays alive while
        // no work is queued.
        allowCoreThreadTimeOut(true);
    }

    /**
     * 对任务执行中抛出的Exception进行处理，记录错误日志
     *
     * @param exception
     */
    private static void doExceptionProcess(final Exception exception) {
        Log.e(TAG, "Exception in thread" + exception.getMessage());
    }

    // region overwrite submit method to prevent thread pool from crash

    /**
     * 继承自ThreadPoolExecutor类的Callable提交任务方法
     *
     * @paramCallable-实现Callable接口（泛型接口），方法有一个<V> V类型的返回值
     * @return - 返回Future接口，可使用Future接口中的实现get()方法获取执行的最终结果或get(long timeout, TimeUnit unit)方法根据设定时限获取结果
     */
    @Override
    public <T> Future<T> submit(final Callable<T> task) {
        // Because of the wrapper a failing task's Future completes with null instead of throwing
        // ExecutionException from get, so callers cannot tell a failure from a genuine null
        // result.
        return super.submit((Callable<T>) new ExceptionSafeCallable(task));
    }
    // endregion

    /**
     * 提交Callable任务，不返回Future
     */
    public <T> void submitWithoutReturn(final Callable<T> task) {
        // The Future is discarded, so neither a logged failure nor a rejection reaches the caller.
        super.submit((Callable<T>) new ExceptionSafeCallable(task));
    }

    /**
     * 继承自ThreadPoolExecutor类的Runable提交任务方法
     *
     * @paramRunnable-实现Runnable接口（无返回结果方法）
     * @return - 返回Future接口，可使用Future接口中的实现get()方法获取null
     */
    @Override
    public Future<?> submit(final Runnable task) {
        // The returned Future's get yields null whether or not the wrapped runnable threw.
        return super.submit((Runnable) new ExceptionSafeRunnable(task));
    }

    /**
     * 简化异常处理代码，简单封装任务类，在任务执行时，捕获异常，并打印异常日志
     */
    static class ExceptionSafeCallable<T> implements Callable<T> {
        private final Callable<T> wrappedCallable;

        /**
         * 构造方法，保存被包装的Callable
         *
         * @param callable 被包装的任务
         */
        private ExceptionSafeCallable(final Callable<T> callable) {
            wrappedCallable = callable;
        }

        /**
         * 执行被包装的任务，出现异常时返回null
         */
        @Override
        public T call() throws Exception {
            try {
                return wrappedCallable.call();
            } catch (Exception exception) {
                // Only Exception is caught; an Error still propagates out of call.
                doExceptionProcess(exception);
                return null;
            }
        }
    }

    /**
     * 简化异常处理代码，简单封装任务类，在任务执行时，捕获异常，并打印异常日志
     */
    static class ExceptionSafeRunnable implements Runnable {
        private final Runnable wrappedRunnable;

        /**
         * 构造方法，将当前类与参数Runnable联系起来
         *
         * @paramrunnable-任务接口
         */
        private ExceptionSafeRunnable(final Runnable runnable) {
            wrappedRunnable = runnable;
        }

        /**
         * 捕获run方法的异常并进行相应处理
         */
        @Override
        public void run() {
            try {
                wrappedRunnable.run();
            } catch (Exception exception) {
                // As in the callable wrapper, Errors are not caught here.
                doExceptionProcess(exception);
            }
        }
    }

    /**
     * Rejected tasks are logged and dropped; the caller gets no exception, and any returned Future
     * is cancelled.
     */
    static class IgnoreExecutionHandler implements RejectedExecutionHandler {
        private IgnoreExecutionHandler() {
        }

        @Override
        public void rejectedExecution(final Runnable task, final ThreadPoolExecutor exe) {
            String str = "ThreadPoolExecutor=" + exe.toString();
            Log.e(TAG, "ERROR!!! task queue full, task discarded. " + str);
            // Tasks from submit arrive as FutureTask, which is a Future, so they are cancelled and
            // any thread waiting in get receives CancellationException instead of blocking
            // forever; plain execute tasks are simply dropped.
            if (task instanceof Future) {
                ((Future<?>) task).cancel(false);
            }
        }
    }
}
