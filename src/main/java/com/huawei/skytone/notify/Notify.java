package com.huawei.skytone.notify;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * 通知基类
 *
 * @param <T> onCreate 返回的通知数据结构类型
 * @param <V> newData  返回的用于构造通知的数据类型
 * @param <U> onCreate 的入参类型
 *
 */
public abstract class Notify<T, U, V extends Storable> {

    /**
     * 通知类型
     */
    public interface Type {
        /**
         * 类型：未知
         */
        int UNKNOWN = 0;

        /**
         * 类型：通知栏
         */
        int NOTIFICATION = 1;

        /**
         * 类型：弹窗
         */
        int DIALOG = 2;
    }

    /**
     * 通知类型
     */
    private final int type;

    /**
     * 通知Id
     */
    private final int id;

    /**
     * 是否展现了
     */
    private volatile boolean isShown;

    /**
     * 构造
     *
     * @param id 通知ID
     * @param type 通知类型
     */
    protected Notify(int id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * 返回数据结构类型
     *
     * @return 获取数据结构类型
     */
    public abstract Class<T> getNotifyClass();

    /**
     * 获取通知类型
     *
     * @return 通知类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取通知Id
     *
     * @return 通知Id
     */
    public int getId() {
        return id;
    }

    /**
     * 通知是否已经显示
     *
     * @return 通知是否已经显示
     */
    public boolean isShown() {
        return isShown;
    }

    /**
     * 设置标记-是否已显示
     *
     * @param isShown true表示已显示，false表示未显示
     */
    protected void setShown(boolean isShown) {
        this.isShown = isShown;
    }

    /**
     * 隐藏通知
     */
    public abstract void dismiss();

    /**
     * 显示通知
     *
     * @param data 通知数据
     */
    public abstract void show(V data);

    /**
     * 回调方法，创建一个新的数据类型
     *
     * @param storeString 可以直接根据该字符串构造
     * @return 新创建的数据对象
     */
    protected abstract V newData(String storeString);

    /**
     * 回调方法，创建一个通知
     *
     * @param context 上下文环境
     * @param data  数据
     * @return 创建的通知
     */
    protected abstract T onCreate(U context, V data);

    /**
     * 回调方法，通知销毁
     *
     * @param data 数据
     */
    protected abstract void onDestroy(V data);

    /**
     * 回调方法，通知点击后的处理
     *
     * @param actionType 动作类型
     * @param data 数据
     */
    protected abstract void onAction(int actionType, V data);

}
