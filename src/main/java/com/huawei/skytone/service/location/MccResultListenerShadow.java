/*
 * Gives a do-nothing MccResultListener that ignores every MCC it receives.
 */
package com.huawei.skytone.service.location;

/**
 * {@link MccResultListener}的空实现
 */
public class MccResultListenerShadow implements MccResultListener {
    @Override
    public void onMccResult(String mcc) {

    }
}
