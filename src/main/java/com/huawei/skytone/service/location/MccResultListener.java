package com.huawei.skytone.service.location;

/**
 * mcc获取回调接口
 */
public interface MccResultListener {

    /**
    * mcc结果
    * @param mcc 获取到的mcc
    */
    void onMccResult(String mcc);
}
