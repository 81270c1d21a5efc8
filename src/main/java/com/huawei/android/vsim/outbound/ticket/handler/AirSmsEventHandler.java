/*
 * Turns a flight-ticket SMS event into a ticket record and reconciles it with the tickets held by
 * TicketCenter. handleEvent copies the parsed flight entry into a TicketInfo. processTickets then
 * dispatches on its event state, 1 to 4, to a matching routine. Each routine picks stored tickets
 * to drop and, for states 1, 3 and 4, queues the new ticket. The routines share the date,
 * flight-number, departure-place, passenger and time predicates below them. Removals and additions
 * are gathered into lists and applied to TicketCenter only after every entry has been checked.
 */
package com.huawei.android.vsim.outbound.ticket.handler;

import com.huawei.android.vsim.outbound.sms.event.AirTicketSmsEvent;
import com.huawei.android.vsim.outbound.sms.event.SmsEvent;
import com.huawei.android.vsim.outbound.ticket.TicketCenter;
import com.huawei.android.vsim.outbound.ticket.TicketInfo;
import com.huawei.android.vsim.outbound.ticket.TicketType;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.item.FlightItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 航班业务短信事件处理类。
 */
public class AirSmsEventHandler implements ISmsEventHandler {

    /**
     * 处理航班业务短信事件接口。
     *
     * @param event 短信事件
     */
    @Override
    public void handleEvent(SmsEvent event) {
        // Only one entry is built per call, but it goes into a list so the batch path in
        // processTickets can be reused.
        List<TicketInfo> entries = new ArrayList<TicketInfo>();

        if (event != null && event instanceof AirTicketSmsEvent) {
            FlightItem.FlightEntry entry = ((AirTicketSmsEvent) event).getFlightEntry();
            TicketInfo ticket = new TicketInfo();
            ticket.setDepartTime(entry.getBeginTime());
            ticket.setType(TicketType.AIR.getName());
            ticket.setClassNo(entry.getFlightNumber());
            ticket.setTicketState(entry.getEventState());
            // The entry's hash value is what isSamePassenger later compares as the passenger.
            ticket.setPassenger(entry.getHash());
            // The previous flight number and date are kept so that compareBase matching in states
            // 3 and 4 can find tickets stored under the earlier number and date.
            ticket.setOldClassNo(entry.getOldFlightNumber());
            ticket.setOldBeginDate(entry.getOldBeginTime());
            ticket.setBeginPlace(entry.getBeginPlace());
            ticket.setEndPlace(entry.getEndPlace());
            ticket.setBeginDate(entry.getBeginDate());
            entries.add(ticket);
            processTickets(entries);
        }
    }

    /**
     * 处理航班事件并更新航班数据。
     *
     * @param entries 航班信息list
     */
    public void processTickets(List<TicketInfo> entries) {
        ArrayList<TicketInfo> toRemove = new ArrayList<TicketInfo>();
        ArrayList<TicketInfo> toAdd = new ArrayList<TicketInfo>();

        for (TicketInfo entry : entries) {
            int state = entry.getTicketState();
            // The stored tickets are read afresh for each entry. This method changes the store
            // only after the loop, so every entry is compared with the tickets as they were before
            // the call.
            Collection<TicketInfo> flightInfos = TicketCenter.INSTANCE.getTickets().values();
            // States 1, 3 and 4 remove matches and queue the entry for adding, while state 2 only
            // removes. Any other value is logged and ignored, so that entry is never stored.
            switch (state) {
                case 1:
                    matchStateOne(flightInfos, entry, toAdd, toRemove);
                    break;
                case 2:
                    matchStateTwo(flightInfos, entry, toRemove);
                    break;
                case 3:
                    matchStateThree(flightInfos, entry, toRemove, toAdd);
                    break;
                case 4:
                    matchStateFour(flightInfos, entry, toRemove, toAdd);
                    break;
                default:
                    LogX.d("AirSmsEventHandler", "unknown event state :" + state);
                    break;
            }
        }
        // Both changes happen once per batch, with removals first, so a ticket queued for adding
        // in this call is never a removal candidate in the same call.
        TicketCenter.INSTANCE.removeTickets(toRemove);
        TicketCenter.INSTANCE.addTickets(toAdd);
    }

    /**
     * 事件状态1：删除日期、航班号和始发地相同的未出发航班，并添加新航班。
     *
     * @param flightInfos 航班信息集合
     * @param entry       航班信息对象
     * @param toAdd       需要添加的航班list
     * @param toRemove    需要删除的航班信息list
     */
    private void matchStateOne(Collection<TicketInfo> flightInfos, TicketInfo entry,
                               List<TicketInfo> toAdd, List<TicketInfo> toRemove) {
        for (TicketInfo flightInfo : flightInfos) {
            // Only tickets whose departure time is still ahead are replaced, so past trips stay.
            // Passenger is not checked, so any future ticket with the same date, flight and
            // departure place is dropped.
            if (flightInfo.getDepartTime() > System.currentTimeMillis()
                    && isDateAndClassMatch(flightInfo, entry, false) && isSameBeginPlace(flightInfo, entry)) {
                toRemove.add(flightInfo);
            }
        }
        toAdd.add(entry);
    }

    /**
     * 事件状态2：删除日期、航班号、始发地和乘机人匹配的未出发航班。
     *
     * @param flightInfos 航班信息集合
     * @param entry       航班信息对象
     * @param removes     需要删除的航班信息list
     */
    private void matchStateTwo(Collection<TicketInfo> flightInfos, TicketInfo entry, List<TicketInfo> removes) {
        for (TicketInfo flightInfo : flightInfos) {
            // This is like state 1 but also requires the same passenger. The entry itself is not
            // queued, so the matching ticket simply leaves the store.
            if (flightInfo.getDepartTime() > System.currentTimeMillis()
                    && isDateAndClassMatch(flightInfo, entry, false)
                    && isSameBeginPlace(flightInfo, entry)
                    && isSamePassenger(flightInfo, entry)) {
                removes.add(flightInfo);
            }
        }
    }

    /**
     * 事件状态3：删除与原日期、原航班号匹配的未出发航班，并添加新航班。
     *
     * @param flightInfos 航班信息集合
     * @param entry       航班信息对象
     * @param toRemove    需要删除的航班信息list
     * @param toAdd       需要添加的航班信息list
     */
    private void matchStateThree(Collection<TicketInfo> flightInfos, TicketInfo entry,
                                 List<TicketInfo> toRemove, List<TicketInfo> toAdd) {
        for (TicketInfo flightInfo : flightInfos) {
            // With compareBase true, the stored ticket's date and flight number are checked
            // against the entry's old date and old flight number, so the ticket recorded under the
            // earlier values is the one removed.
            if (flightInfo.getDepartTime() > System.currentTimeMillis()
                    && isDateAndClassMatch(flightInfo, entry, true)
                    && isSameBeginPlace(flightInfo, entry)
                    && isSamePassenger(flightInfo, entry)) {
                toRemove.add(flightInfo);
            }
        }
        toAdd.add(entry);
    }

    /**
     * 事件状态4：删除始发地和时间匹配的航班，并添加新航班。
     *
     * @param flightInfos 航班信息集合
     * @param entry       航班信息对象
     * @param toRemove    需要删除的航班信息list
     * @param toAdd       需要添加的航班信息list
     */
    private void matchStateFour(Collection<TicketInfo> flightInfos, TicketInfo entry,
                                List<TicketInfo> toRemove, List<TicketInfo> toAdd) {
        for (TicketInfo flightInfo : flightInfos) {
            // Unlike the other states there is no future-departure filter here, since each
            // isTimeMatch mode applies its own time window. Passenger is not compared.
            if (isSameBeginPlace(flightInfo, entry)
                    && (isTimeMatch(flightInfo, entry, true)
                    || isTimeMatch(flightInfo, entry, false))) {
                toRemove.add(flightInfo);
            }
        }
        toAdd.add(entry);
    }

    /**
     * 同一班机判断。
     *
     * @param source      获取的航班信息对象
     * @param target      短信解析的航班信息对象
     * @param compareBase 是否基于原日期和原航班号来做匹配
     * @return true : 同一班机; false: 不是同一班机
     */
    private boolean isTimeMatch(TicketInfo source, TicketInfo target, boolean compareBase) {
        boolean isMatch;
        long currentTime = System.currentTimeMillis();
        long beginTime = source.getDepartTime();
        if (compareBase) {
            // Base mode: the stored ticket must not have departed yet and must match the entry's
            // old date and old flight number.
            isMatch = beginTime >= currentTime && isDateAndClassMatch(source, target, true);
        } else {
            // Other mode: departure may be in the past but at most a year ahead. 365*24*60*60*1000
            // = 31,536,000,000 ms, beyond the int range, hence the long casts. The stored date
            // must equal the entry's old date while the flight number must equal the entry's new
            // one.
            isMatch = beginTime <= currentTime + (long) 365 * 24 * 60 * 60 * (long) 1000 // 出发时间不超过1年
                    && StringUtils.isEqual(source.getBeginDate(), target.getOldBeginDate())
                    && StringUtils.isEqual(source.getClassNo(), target.getClassNo());
        }
        return isMatch;
    }

    /**
     * 日期和航班信息匹配校验。
     *
     * @param source      获取的航班信息对象
     * @param target      短信解析的航班信息对象
     * @param compareBase 是否基于原日期和原航班号来做匹配
     * @return 是否同一班机
     */
    private boolean isDateAndClassMatch(TicketInfo source, TicketInfo target, boolean compareBase) {
        boolean isMatch = true;
        if (compareBase) { // 取原日期和原航班号进行判断
            // Example: an entry has old date D1 and old flight X, and new date D2 and flight Y.
            // With compareBase true a stored ticket (D1, X) matches; with false only (D2, Y) does.
            if (!StringUtils.isEqual(target.getOldBeginDate(), source.getBeginDate())
                    || !StringUtils.isEqual(source.getClassNo(), target.getOldClassNo())) {
                isMatch = false;
            }
        } else {
            if (!StringUtils.isEqual(target.getBeginDate(), source.getBeginDate())
                    || !StringUtils.isEqual(source.getClassNo(), target.getClassNo())) {
                isMatch = false;
            }
        }
        return isMatch;
    }

    /**
     * 同一航班始发地判断。
     *
     * @param source 获取的航班信息对象
     * @param target 短信解析的航班信息对象
     * @return 是否同一航班始发
     */
    private boolean isSameBeginPlace(TicketInfo source, TicketInfo target) {
        boolean isSame = StringUtils.isEqual(source.getBeginPlace(), target.getBeginPlace());
        return isSame;
    }

    /**
     * 同一乘机人信息判断。
     *
     * @param source 获取的航班信息对象
     * @param target 短信解析的航班信息对象
     * @return 是否同一乘机人
     */
    private boolean isSamePassenger(TicketInfo source, TicketInfo target) {
        String passenger = source.getPassenger();
        String passengerTarget = target.getPassenger();
        // A passenger matches when the values are equal, when the entry carries no passenger value
        // (it then acts as a wildcard), or when StringUtils.matches accepts the stored value
        // against the entry's.
        return StringUtils.isEqual(passenger, passengerTarget)
                || StringUtils.isEmpty(passengerTarget)
                || StringUtils.matches(passenger, passengerTarget);
    }
}
