// Stand-in for the HMF tasks library (com.huawei.hmf.tasks): listener told the result of a successful Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
