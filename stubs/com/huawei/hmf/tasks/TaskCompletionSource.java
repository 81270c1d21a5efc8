// Stand-in for the HMF tasks library (com.huawei.hmf.tasks): the producer side of a Task. The task completes
// with exactly the result or the exception handed in here.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
