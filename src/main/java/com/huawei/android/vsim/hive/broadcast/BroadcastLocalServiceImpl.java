/*
 * A local Hive service that registers and unregisters broadcast receivers by passing each call
 * unchanged to BroadcastUtils. Of its four methods, two register receivers: one by bare actions
 * with no permission, one with a caller-built filter and a permission. The other two unregister
 * system and local receivers.
 */
package com.huawei.android.vsim.hive.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.utils.BroadcastUtils;
import com.huawei.skytone.service.broadcast.BroadcastLocalService;

/**
 * <p>
 * 广播服务
 */
@HiveService(from = BroadcastLocalService.class, name = "BroadcastLocalService", type = HiveService.Type.LOCAL)
public class BroadcastLocalServiceImpl implements BroadcastLocalService {
    /**
     * 注册不带权限的广播监听
     *
     * @param receiver 广播接收器
     * @param actions Action集合
     */
    @Override
    public void registerReceiverNoPermission(BroadcastReceiver receiver, String... actions) {
        // Varargs actions reach BroadcastUtils as an array; when a caller names no action, that
        // array is empty.
        BroadcastUtils.registerReceiverNoPermission(receiver, actions);
    }

    /**
     * 注册带权限的广播监听
     *
     * @param receiver 广播接收器
     * @param filter 广播过滤器
     * @param permission 权限
     */
    @Override
    public void registerReceiverWithFilter(BroadcastReceiver receiver, IntentFilter filter, String permission) {
        // The filter and permission are passed through as given; this class does no checking of
        // its own.
        BroadcastUtils.registerReceiverWithFilter(receiver, filter, permission);
    }

    /**
     * 解除注册广播
     *
     * @param receiver 广播接收器
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastUtils.unregisterReceiver(receiver);
    }

    /**
     * 解除注册本地广播
     *
     * @param receiver 广播接收器
     */
    @Override
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // Local receivers have their own unregister path, separate from unregisterReceiver above.
        BroadcastUtils.unregisterLocalReceiver(receiver);
    }

}
