/*
 * Keeps one in-memory map of travel tickets, keyed by each ticket's string form, and mirrors it to
 * an encoded JSON string in a shared-preference store. register loads the stored tickets, drops
 * expired ones and subscribes to the event bus. Train and air SMS events then go to their handler,
 * after which the map is saved and a TicketChangeEvent is posted. One read-write lock guards the
 * map: copying and saving take the read lock, while loading, expiry and edits take the write lock.
 * addTickets and removeTickets only change memory, so saveTickets must follow to persist them.
 */
package com.huawei.android.vsim.outbound.ticket;

import com.alibaba.fastjson.JSONException;
import com.huawei.android.vsim.outbound.sms.event.AirTicketSmsEvent;
import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.event.TrainSmsEvent;
import com.huawei.android.vsim.outbound.ticket.handler.AirSmsEventHandler;
import com.huawei.android.vsim.outbound.ticket.handler.ISmsEventHandler;
import com.huawei.android.vsim.outbound.ticket.handler.TrainSmsEventHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 保存、管理、分发票务信息
 */
public class TicketCenter extends BaseSpManager {
    private static final String TAG = "TicketCenter";

    /**
     * Sole instance; the constructor is private, so every caller shares this one map.
     */
    public static final TicketCenter INSTANCE = new TicketCenter();

    private static final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Lookups use event.getClass(), so only these exact classes match, not their subclasses; an
     * event class missing here is ignored by onSmsEvent.
     */
    private static final Map<Class<? extends SmsEvent>, ISmsEventHandler> handlers;

    private final HashMap<String, TicketInfo> tickets = new HashMap<String, TicketInfo>();

    private TicketCenter() {
        super("tickets_info", true);
    }

    static {
        handlers = new HashMap<Class<? extends SmsEvent>, ISmsEventHandler>() {
            {
                put(AirTicketSmsEvent.class, new AirSmsEventHandler());
                put(TrainSmsEvent.class, new TrainSmsEventHandler());
            }
        };
    }

    public void register() {
        // Loading must come before subscribing: the subscription is sticky, so EventBus can
        // deliver the last SmsEvent during register, and loadTickets clears the map, which would
        // wipe anything that event had just added.
        loadTickets();
        removeExpired();
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void onSmsEvent(SmsEvent event) {
        // Unknown event classes return before expiry cleanup, so they cause no save and no
        // TicketChangeEvent.
        if (!handlers.keySet().contains(event.getClass())) {
            LogX.info(TAG, "do not care event");
            return;
        }

        // Expired tickets are dropped first so the save in dispatchEvent does not write them back.
        removeExpired();
        dispatchEvent(event);
    }

    /**
     * 获取全部有效票务信息
     *
     * @return Map<String, TicketInfo>
     */
    public Map<String, TicketInfo> getTickets() {
        HashMap<String, TicketInfo> catchTickets = new HashMap<String, TicketInfo>();
        removeExpired();
        // Returns a copy, so callers cannot change the shared map. The copy is made after
        // removeExpired has released the lock, and is taken under the read lock.
        try {
            lock.readLock().lock();
            catchTickets.putAll(tickets);
        } finally {
            lock.readLock().unlock();
        }
        return catchTickets;
    }

    /**
     * 获取所有特定类型的有效票务信息
     *
     * @param ticketType 票务类型
     * @return List<TicketInfo>
     */
    public List<TicketInfo> getTicketsByType(TicketType ticketType) {
        // A null ticketType matches nothing and gives an empty list, never null. Unlike
        // getTickets, this does not remove expired entries; it only skips them through valid().
        List<TicketInfo> typedTickets = null;
        try {
            lock.readLock().lock();
            typedTickets = new ArrayList<TicketInfo>();
            for (TicketInfo ticket : tickets.values()) {
                // 过滤有效票据
                if (ticketType != null && ticket.valid() && StringUtils.equals(ticket.getType(), ticketType.getName())) {
                    typedTickets.add(ticket);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return typedTickets;
    }

    /**
     * 票务短信事件分发
     *
     * @param event 票务短信事件
     */
    private void dispatchEvent(SmsEvent event) {
        // Never null here, because onSmsEvent calls this only for classes present in handlers.
        ISmsEventHandler handler = handlers.get(event.getClass());
        handler.handleEvent(event);
        // Saving after the handler runs means any change it made to the map reaches the preference
        // before listeners are told.
        saveTickets();
        EventBus.getDefault().post(new TicketChangeEvent());
    }

    /**
     * 删除过期票务
     */
    private void removeExpired() {

        try {
            lock.writeLock().lock();
            // 删除过期票务
            Iterator<Map.Entry<String, TicketInfo>> entries = tickets.entrySet().iterator();
            while (entries.hasNext()) {
                TicketInfo ticket = entries.next().getValue();
                // valid() reads the current time, so an entry kept now can be removed by a later
                // call.
                if (!ticket.valid()) {
                    LogX.info(TAG, "ticket expire, remove. ticket: " + ticket.toString());
                    entries.remove();
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 将指定乘车订单从缓存中移除，不会立即提交到preference
     *
     * @param ticketInfosToDelete 要删除的乘车订单
     */
    public void removeTickets(List<TicketInfo> ticketInfosToDelete) {
        // An empty list returns before logging and locking; a null list would throw here.
        if (ticketInfosToDelete.isEmpty()) {
            return;
        }
        LogX.info(TAG, "delete tickets: " + Arrays.toString(ticketInfosToDelete.toArray()));
        try {
            lock.writeLock().lock();
            // Removal matches on the toString key, so the given objects need not be the stored
            // instances, only equal in every field.
            for (TicketInfo ticketInfoToDelete : ticketInfosToDelete) {
                // key一样即认为是一个订单
                tickets.remove(ticketInfoToDelete.toString());
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 将新增乘车订单加入缓存，不会立即提交到preference
     *
     * @param ticketInfosToAdd 新增乘车订单
     */
    public void addTickets(List<TicketInfo> ticketInfosToAdd) {
        if (ticketInfosToAdd.isEmpty()) {
            return;
        }
        LogX.info(TAG, "add tickets: " + Arrays.toString(ticketInfosToAdd.toArray()));
        try {
            lock.writeLock().lock();
            // An existing key is overwritten, so adding a ticket identical in all fields replaces
            // the entry instead of duplicating it.
            for (TicketInfo ticketInfoToAdd : ticketInfosToAdd) {
                // key一样即认为是一个订单
                tickets.put(ticketInfoToAdd.toString(), ticketInfoToAdd);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 提交缓存中的乘车订单信息到preference
     */
    public void saveTickets() {
        try {
            lock.readLock().lock();
            // Only the values are written, as a JSON array that is then encoded; loadTickets
            // rebuilds the keys from toString. The read lock is enough because the map is only
            // read.
            putString("tickets_info",
                    SecureUtils.internalEncode(JSONUtils.toJson(tickets.values().toArray(new TicketInfo[tickets.size()]))));
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 从preference拉取票务信息
     */
    public void loadTickets() {
        try {
            lock.writeLock().lock();
            // Clearing first means the map ends up empty when nothing is stored, when decoding
            // gives an empty string, or when parsing throws JSONException, instead of keeping
            // older entries.
            tickets.clear();
            String stored = getString("tickets_info", "");
            stored = SecureUtils.internalDecode(stored);
            if (StringUtils.isEmpty(stored)) {
                LogX.warn(TAG, "ticket info is empty, return.");
                return;
            }
            List<TicketInfo> list = JSONUtils.parseArray(stored, TicketInfo.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (TicketInfo ticket : list) {
                // Duplicate entries in the stored array collapse into one key. Expired tickets are
                // kept here; register removes them right afterwards.
                tickets.put(ticket.toString(), ticket);
            }
        } catch (JSONException e) {
            LogX.warn(TAG, "restore failed.");
        } finally {
            lock.writeLock().unlock();
        }
    }

}
