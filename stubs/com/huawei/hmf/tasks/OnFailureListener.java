// Stand-in for the HMF tasks library (com.huawei.hmf.tasks): listener told the exception of a failed Task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
