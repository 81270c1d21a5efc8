package com.huawei.android.vsim.base;

import android.content.Context;

/**
 * 进程初始化接口
 *
 */
public interface ProcessInitialer {

    /**
     * 初始化进程中对象
     * @param context 进程对应的上下文
     * @return 初始化结果，当前进程是否初始化成功
     */
    boolean init(Context context);
}
