/*
 * Turns a parsed hotel SMS into HotelEvents. process first pre-checks the entry (present, check-in
 * not in the past, and for new bookings at least one phone number outside mainland China), then
 * state 1 yields one new event flagged 1 and state 2 yields clones flagged 3 of stored events that
 * match exactly. Failed checks and any other state return null.
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.outbound.predication.PredicationManager;
import com.huawei.android.vsim.outbound.preprocess.event.HotelEvent;
import com.huawei.android.vsim.outbound.preprocess.processor.Processor;
import com.huawei.android.vsim.outbound.sms.event.HotelSmsEvent;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.support.xiaoyuan.item.HotelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 酒店消息处理器
 *
 */
public class HotelProcessor extends Processor<HotelSmsEvent> {
    /**
     * Matches numbers that start with "+" or with a bracketed prefix such as "(44)".
     */
    private static final Pattern INTERNATIONAL_PHONE_PATTERN = Pattern.compile("^\\+|^\\(.+\\)");

    /**
     * Marks mainland numbers: a "+86" prefix, or a bracket group that starts with "(86".
     */
    private static final Pattern CHINA_PHONE_PATTERN = Pattern.compile("^\\+86|^\\(86.*\\)");

    @Override
    public List<HotelEvent> process(HotelSmsEvent cache) {
        List<HotelEvent> events = null;
        // cache must be non-null, because isPreCheckPassed calls getHotelEntry on it directly.
        if (!isPreCheckPassed(cache)) {
            LogX.d("HotelProcessor", "pre check not pass.");
        } else {
            HotelItem.HotelEntry hotelItem = cache.getHotelEntry();
            LogX.i("HotelProcessor", "hotel state:" + hotelItem.getStatus());
            switch (hotelItem.getStatus()) {
                case 1:
                    events = createNewEvents(hotelItem);
                    break;
                case 2:
                    events = cancelEvents(hotelItem);
                    break;
                default:
                    break;
            }
        }
        return events;
    }

    private boolean isPreCheckPassed(HotelSmsEvent cache) {
        if (null == cache.getHotelEntry()) {
            return false;
        }
        // 入住时间早于当前时间则丢弃
        if (cache.getHotelEntry().getCheckInTime() < System.currentTimeMillis()) {
            // A check-in time earlier than now is discarded; one equal to now passes.
            LogX.i("HotelProcessor", String.format("invalid checkInTime(%s),discard.",
                cache.getHotelEntry().getCheckInTime()));
            return false;
        } else if (cache.getHotelEntry().getStatus() == 1
            // 手机号列表中存在非中国大陆的手机号
            && !hasNationalTelephone(cache.getHotelEntry().getPassengers())) {
            // Only new bookings need a foreign phone; cancellations skip this test so they can
            // still reach their stored event.
            LogX.i("HotelProcessor", "not international hotel msg, discard.");
            return false;
        }
        return true;
    }

    /**
     * 判断手机号是否包含有境外手机号
     */
    private boolean hasNationalTelephone(ArrayList<String> telephones) {
        // Examples: ["+1 2125550100", "13800000000"] gives true; ["+8613800000000"] gives false;
        // numbers with neither "+" nor a bracket, such as "0044...", never count.
        if (!ArrayUtils.isEmpty(telephones)) {
            for (String telephone : telephones) {
                LogX.d("HotelProcessor", "loop telephone:" + telephone);
                // 如果以"+"开头 或者以 "("开头
                if (INTERNATIONAL_PHONE_PATTERN.matcher(telephone).find()) {
                    // 如果是+86或者（86开头，则为中国大陆地区手机号
                    if (!CHINA_PHONE_PATTERN.matcher(telephone).find()) {
                        LogX.i("HotelProcessor", "find national telephone in hotel message.");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据酒店消息构造酒店事件
     */
    private HotelEvent buildEvent(HotelItem.HotelEntry hotelItem) {
        HotelEvent hotelEvent = new HotelEvent();
        hotelEvent.setTimestamp(System.currentTimeMillis());
        // The id and the arrival time both come from the check-in time; departTime has no setter
        // and stays 0.
        hotelEvent.setId(hotelItem.getCheckInTime());
        hotelEvent.setName(hotelItem.getName());
        hotelEvent.setTelNumber(hotelItem.getPassengers());
        hotelEvent.setArriveTime(hotelItem.getCheckInTime());
        hotelEvent.setFromMcc("460");
        hotelEvent.setToMcc("###"); // 目的地默认为"###"
        // The place field is always empty here, so exact matching compares "" with the stored
        // event's value.
        hotelEvent.setCountry("");
        // Recorded for both new bookings and the probe used to find cancellations.
        OverseaSceneRecorder.recordEvent(EventType.HOTEL,
            hotelItem.getStatus(), hotelEvent.getId(), "", hotelEvent.getArriveTime());
        return hotelEvent;
    }

    private List<HotelEvent> createNewEvents(HotelItem.HotelEntry hotelItem) {
        List<HotelEvent> hotelEvents = new ArrayList<>();
        // 创建一个新日程
        HotelEvent hotelEvent = buildEvent(hotelItem);
        hotelEvent.setChangeType(1);
        hotelEvents.add(hotelEvent);
        return hotelEvents;
    }

    private List<HotelEvent> cancelEvents(HotelItem.HotelEntry hotelItem) {
        List<HotelEvent> hotelEvents = new ArrayList<>();
        HotelEvent cancelHotel = buildEvent(hotelItem);
        // The probe is compared with isExactMatch, so phones, place, arrival and departure times
        // must all agree.
        List hotelTempList = PredicationManager.getInstance().findMatchedEvents(cancelHotel);
        if (ArrayUtils.isEmpty(hotelTempList)) {
            LogX.w("HotelProcessor", "[CANCEL] event was discarded for there is no matched [CREATE] event.");
            return hotelEvents;
        }

        for (HotelEvent originEvent : (List<HotelEvent>) hotelTempList) {
            // Each stored match is cloned and flagged 3; unlike the air ticket cancellation, no
            // origin id is set on the clone.
            HotelEvent cancelHotelEvent = (HotelEvent) originEvent.clone();
            cancelHotelEvent.setChangeType(3);
            hotelEvents.add(cancelHotelEvent);
        }
        return hotelEvents;
    }
}
