// Stand-in for the HMF tasks library (com.huawei.hmf.tasks): listener told when a Task completes, either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
