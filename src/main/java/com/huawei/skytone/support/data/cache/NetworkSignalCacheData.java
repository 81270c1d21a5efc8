/*
 * Keeps a short history of signal readings for each SIM slot, in a concurrent map from slot id to
 * a bounded FIFO queue of SimStateData. updateNetworkSignal appends a reading and creates the
 * slot's queue, with capacity 50, on first use. offerEx drops the oldest reading when the queue is
 * full. getNewSignalStrength walks the queue to its tail to read the newest reading. getInstance
 * fetches the object from BeanFactory.
 */
package com.huawei.skytone.support.data.cache;

import android.telephony.SignalStrength;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.model.sim.SimStateData;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络信号的缓存数据类
 */
@Bean(age = 60)
public class NetworkSignalCacheData {
    private static final int CAPACITY_MAX = 50;
    private static final String TAG = "NetworkSignalCacheData";

    /**
     * 网络信号缓存实例获取
     *
     * @return NetworkSignalCacheData
     */
    public static NetworkSignalCacheData getInstance() {
        return BeanFactory.getBean(NetworkSignalCacheData.class);
    }

    private final Map<Integer, Queue<SimStateData>> netWorkSignalInfoMap =
            new ConcurrentHashMap<Integer, Queue<SimStateData>>();

    /**
     * Returns the live map, not a copy, so callers see the per-slot queues and can change them.
     */
    public Map<Integer, Queue<SimStateData>> getNetWorkSignalInfoMap() {
        return netWorkSignalInfoMap;
    }

    /**
     * 更新网络信号
     *
     * @param slotId         slotId
     * @param netSSID        plmn
     * @param signalStrength signalStrength
     */
    public void updateNetworkSignal(int slotId, String netSSID, SignalStrength signalStrength) {
        Logger.d(TAG, "updateNetworkSignal, slotId:" + slotId + ",plmn: " + netSSID
                + ", signalStrength:" + signalStrength);
        SimStateData simStateData; //定义普通的SignalInfo信息
        Queue<SimStateData> netWorkSignalInfoList; //定义队列实例
        // Negative slot ids are dropped before any queue is created, so this method only ever adds
        // keys of zero or more.
        if (slotId < 0) {
            Logger.d(TAG, "slotId is invalid, slotId = " + slotId);
            return;
        }

        netWorkSignalInfoList = netWorkSignalInfoMap.get(slotId);
        // 新建普通的SignalInfo对象
        simStateData = new SimStateData(slotId, netSSID, signalStrength);
        if (netWorkSignalInfoList == null) {
            // 若对象为空，新建一个队列
            Logger.d(TAG, "netWorkSignalInfoList is null");
            netWorkSignalInfoList = new ArrayBlockingQueue<>(CAPACITY_MAX);
            offerEx(netWorkSignalInfoList, simStateData);
            // The new queue goes into the map only after the first reading is added, so it enters
            // the map already holding one reading.
            netWorkSignalInfoMap.put(slotId, netWorkSignalInfoList);
            Logger.d(TAG, "updateNetworkSignal() offer(when new SignalInfo) "
                    + netWorkSignalInfoList.hashCode() + " size:" + netWorkSignalInfoList.size());
            return;
        }
        offerEx(netWorkSignalInfoList, simStateData);
        netWorkSignalInfoMap.put(slotId, netWorkSignalInfoList);
        Logger.d(TAG, "updateNetworkSignal() offer(SignalInfo) "
                + netWorkSignalInfoList.hashCode() + " size:" + netWorkSignalInfoList.size());
    }


    /**
     * Returns the signal strength at the tail of the queue, which is the newest kept entry, or
     * null when the slot has no entries.
     */
    public SignalStrength getNewSignalStrength(int slotId) {
        Queue<SimStateData> signalInfoQueue = netWorkSignalInfoMap.get(slotId);
        if (ArrayUtils.isEmpty(signalInfoQueue)) {
            return null;
        }
        Iterator<SimStateData> iterator = signalInfoQueue.iterator();
        SimStateData latest = null;
        // ArrayBlockingQueue iterates from head to tail, so the last element seen is the most
        // recently added reading still kept.
        while (iterator.hasNext()) {
            latest = iterator.next();
        }
        return latest == null ? null : latest.getSignalStrength();
    }

    /**
     * 往队列里插入对象时，如果队列满了，删除头元素并再次尝试插入
     *
     * @param queue         队列实例
     * @param elem          插入对象的元素
     * @param <T>           泛型
     * @return 操作结果
     */
    private <T> boolean offerEx(Queue<T> queue, T elem) {
        // When the queue already holds 50 readings, the first offer fails, the head (the oldest
        // reading) is removed and the reading is offered again; the callers here ignore the
        // boolean result.
        if (!queue.offer(elem)) {
            Logger.d(TAG, "offerEx top :" + queue.poll());
            return queue.offer(elem);
        }
        return false;
    }
}
