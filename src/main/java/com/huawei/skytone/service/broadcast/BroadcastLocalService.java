package com.huawei.skytone.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Define methods to listen broadcast.
 *
 */
public interface BroadcastLocalService extends IBaseHiveService {
    /**
     * unregister receiver
     *
     * @param receiver callback for broadcast
     */
    void unregisterReceiver(BroadcastReceiver receiver);

    /**
     * unregister receiver
     *
     * @param receiver callback for broadcast
     */
    void unregisterLocalReceiver(BroadcastReceiver receiver);

    /**
     * register boradcast
     *
     * @param receiver   callback for broadcast
     * @param intent     the intent contains action
     * @param permission permission
     */
    void registerReceiverWithFilter(BroadcastReceiver receiver, IntentFilter intent,
                                    String permission);


    /**
     * register no permission boradcast
     *
     * @param receiver  callback for broadcast
     * @param actionStr 广播 action
     */
    void registerReceiverNoPermission(BroadcastReceiver receiver, String... actionStr);

}
