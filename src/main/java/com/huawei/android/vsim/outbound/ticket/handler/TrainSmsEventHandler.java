/*
 * Turns a train-ticket SMS event into one ticket record per parsed train entry and reconciles them
 * with the tickets held by TicketCenter. processTickets dispatches each record on its event state.
 * States 1 and 2 replace a future ticket for the same seat and departure place. State 3 replaces
 * future tickets with the same order number and passenger, and state 4 only deletes the future
 * ticket for the same seat. Removals and additions are collected for the whole batch and applied
 * at the end, removals first.
 */
package com.huawei.android.vsim.outbound.ticket.handler;

import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.sms.event.TrainSmsEvent;
import com.huawei.android.vsim.outbound.ticket.TicketCenter;
import com.huawei.android.vsim.outbound.ticket.TicketInfo;
import com.huawei.android.vsim.outbound.ticket.TicketType;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.item.TrainItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 火车票业务短信事件处理类。
 */
public class TrainSmsEventHandler implements ISmsEventHandler {
    @Override
    public void handleEvent(SmsEvent event) {
        List<TicketInfo> entries = new ArrayList<TicketInfo>();

        // A null event or one of another type is ignored. A train event with no entries still
        // reaches processTickets, which then removes and adds nothing.
        if (event != null && event instanceof TrainSmsEvent) {
            for (TrainItem.TrainEntry entry : ((TrainSmsEvent) event).getTrainEntries()) {
                TicketInfo ticket = new TicketInfo();
                ticket.setClassNo(entry.getTrainNumber());
                ticket.setDepartTime(entry.getBeginTime());
                ticket.setTicketState(entry.getEventState());
                ticket.setType(TicketType.TRAIN.getName());
                // Order number and seat are filled because train matching keys on them. The old
                // number and old date used by flight matching are left unset.
                ticket.setOrderNo(entry.getTrainOrderNum());
                ticket.setPassenger(entry.getHash());
                ticket.setSeatNo(entry.getSeat());
                ticket.setBeginPlace(entry.getDepart());
                ticket.setBeginDate(entry.getDepartDate());
                entries.add(ticket);
            }
            processTickets(entries);
        }
    }

    /**
     * 处理火车票事件并更新列车数据。
     *
     * @param entries 火车票列表
     */
    public void processTickets(List<TicketInfo> entries) {
        ArrayList<TicketInfo> toRemove = new ArrayList<TicketInfo>();
        ArrayList<TicketInfo> toAdd = new ArrayList<TicketInfo>();

        for (TicketInfo entry : entries) {
            // The store is only changed after the loop, so all entries in the batch are compared
            // with the same pre-existing tickets.
            Collection<TicketInfo> storeTickets = TicketCenter.INSTANCE.getTickets().values();
            int state = entry.getTicketState();
            // Unlisted states are logged and skipped, so their entries are never stored.
            switch (state) {
                case 1:
                case 2:
                    matchStateOneOrTwo(storeTickets, entry, toAdd, toRemove);
                    break;
                case 3:
                    matchStateThree(storeTickets, entry, toRemove, toAdd);
                    break;
                case 4:
                    matchStateFour(storeTickets, entry, toRemove);
                    break;
                default:
                    LogX.d("TrainSmsEventHandler", "don't care event state :" + state);
                    break;
            }
        }
        TicketCenter.INSTANCE.removeTickets(toRemove);
        TicketCenter.INSTANCE.addTickets(toAdd);
    }

    /**
     * 事件状态1或2：删除同一座位、同一出发地的未出发火车票，并添加新火车票。
     *
     * @param storeTickets 已保存火车票集合
     * @param entry        列车信息对象
     * @param toAdds       需要添加的火车票list
     * @param toRemove     需要删除的火车票list
     */
    private void matchStateOneOrTwo(Collection<TicketInfo> storeTickets, TicketInfo entry,
                                    List<TicketInfo> toAdds, List<TicketInfo> toRemove) {
        for (TicketInfo storeTicket : storeTickets) {
            // A seat match means the same departure date, train number and seat. The departure
            // place must also agree, and only tickets not yet departed are replaced.
            if (storeTicket.getDepartTime() > System.currentTimeMillis()
                    && isSameTrainSeat(storeTicket, entry)
                    && StringUtils.isEqual(storeTicket.getBeginPlace(), entry.getBeginPlace())) {
                toRemove.add(storeTicket);
            }
        }
        toAdds.add(entry);
    }

    /**
     * 事件状态3：删除订单号和乘车人相同的未出发火车票，并添加新火车票。
     *
     * @param storeTickets 已保存火车票集合
     * @param entry        列车信息对象
     * @param toRemove     需要删除的火车票list
     * @param toAdds       需要添加的火车票list
     */
    private void matchStateThree(Collection<TicketInfo> storeTickets, TicketInfo entry,
                                 List<TicketInfo> toRemove, List<TicketInfo> toAdds) {
        for (TicketInfo storeTicket : storeTickets) {
            // Seat and train are not compared here, so a stored future ticket in the same order
            // for this passenger is replaced even if its seat or train differs.
            if (storeTicket.getDepartTime() > System.currentTimeMillis()
                    && StringUtils.isEqual(storeTicket.getOrderNo(), entry.getOrderNo())
                    && StringUtils.isEqual(storeTicket.getPassenger(), entry.getPassenger())) {
                toRemove.add(storeTicket);
            }
        }
        toAdds.add(entry);
    }

    /**
     * 事件状态4：删除同一座位的未出发火车票。
     *
     * @param storeTickets 已保存火车票集合
     * @param entry        火车票信息对象
     * @param toRemove     需要删除的火车票list
     */
    private void matchStateFour(Collection<TicketInfo> storeTickets, TicketInfo entry, List<TicketInfo> toRemove) {
        for (TicketInfo storeTicket : storeTickets) {
            // No entry is queued for adding, so a matching future ticket is removed outright.
            // Departure place is not checked.
            if (storeTicket.getDepartTime() > System.currentTimeMillis() && isSameTrainSeat(storeTicket, entry)) {
                LogX.i("TrainSmsEventHandler", "prepare to delete ticket: " + storeTicket.toString());
                toRemove.add(storeTicket);
            }
        }
    }

    /**
     * 判断是否同一趟列车的同一座位。
     *
     * @param storeTicket 已保存列车
     * @param entry       待判断列车
     * @return 是否同一趟列车
     */
    private boolean isSameTrainSeat(TicketInfo storeTicket, TicketInfo entry) {
        return StringUtils.isEqual(storeTicket.getBeginDate(), entry.getBeginDate())
                && StringUtils.isEqual(storeTicket.getClassNo(), entry.getClassNo())
                && StringUtils.isEqual(storeTicket.getSeatNo(), entry.getSeatNo());
    }
}
