package com.huawei.skytone.notify;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * 通知服务接口
 *
 *
 */
interface INotifyServer {

    /**
     * 显示通知
     *
     * @param notify
     * @param args
     * @return
     */
    boolean show(Notify notify, Storable args);

    /**
     * 隐藏通知
     *
     * @param type
     * @return
     */
    boolean cancel(int type);

    /**
     * 隐藏所有通知
     *
     * @return
     */
    boolean cancelAll();

}
