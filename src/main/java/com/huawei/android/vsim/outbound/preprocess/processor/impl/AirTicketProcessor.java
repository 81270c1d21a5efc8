/*
 * Turns a parsed flight SMS into AirTicketEvents for outbound prediction. buildEvents validates
 * the entry (departure still in the future unless it is a cancellation, flight number and both
 * places present, departure from a city found in the China city cache) and then dispatches on the
 * entry's state: 1 create, 2 cancel, 3 change, 4 update. Every path starts from buildEvent, which
 * fills a base event with fromMcc "460" and toMcc "###" and logs it through OverseaSceneRecorder.
 * Cancel and update look up earlier events with PredicationManager.findMatchedEvents, change uses
 * findSimilarEvents, and found events are cloned or mined for their destination MCC.
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import android.text.TextUtils;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.ChinaCityCache;
import com.huawei.android.vsim.cache.ChinaCityCacheData;
import com.huawei.android.vsim.interfaces.model.CityInfo;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.outbound.predication.PredicationManager;
import com.huawei.android.vsim.outbound.preprocess.event.AirTicketEvent;
import com.huawei.android.vsim.outbound.preprocess.processor.Processor;
import com.huawei.android.vsim.outbound.sms.event.AirTicketSmsEvent;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.Behavioral;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.support.xiaoyuan.item.FlightItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票消息处理器
 *
 */
public class AirTicketProcessor extends Processor {
    /**
     * The argument is cast without a check, so any other Behavioral type throws
     * ClassCastException.
     */
    @Override
    public List process(Behavioral cache) {
        return buildEvents((AirTicketSmsEvent) cache);
    }

    /**
     * 处理机票消息cache，并生成对应的机票事件
     *
     * @param event 机票消息cache
     * @return 机票事件
     */
    public List<AirTicketEvent> buildEvents(AirTicketSmsEvent event) {
        // Stays null when validation fails or the state is not 1 to 4; the state handlers may also
        // return null (create on a domestic route) or an empty list (no earlier event found).
        List<AirTicketEvent> events = null;
        // 判断机票消息合法性和完整性
        if (isValidFlight(event)) {
            FlightItem.FlightEntry flightEntry = event.getFlightEntry();
            LogX.i("AirTicketProcessor", "flight state:" + flightEntry.getEventState());
            switch (flightEntry.getEventState()) {
                // 创建机票
                case 1:
                    events = createNationalFlightEvents(flightEntry);
                    break;
                // 取消机票
                case 2:
                    events = cancelFlightEvents(flightEntry);
                    break;
                // 变更机票
                case 3:
                    events = changeFlightEvents(flightEntry);
                    break;
                // 更新机票
                case 4:
                    events = updateFlightEvents(flightEntry);
                    break;
                default:
                    break;
            }
        }
        return events;
    }

    private boolean isValidFlight(AirTicketSmsEvent event) {
        if (event == null || null == event.getFlightEntry()) {
            return false;
        }
        FlightItem.FlightEntry flightEntry = event.getFlightEntry();
        // 航班取消短信 认为是已经出行
        if (2 != flightEntry.getEventState()) {
            // 出发时间是否小于当前时间 太早的短信丢弃，否则容易没有被覆盖起来
            long beginTime = flightEntry.getBeginTime();
            // Departures at or before now are dropped; a departure exactly equal to the current
            // millisecond is rejected as well.
            if (beginTime <= System.currentTimeMillis()) {
                String errFormat = "flight depart time is overdue,discard.%s/%s";
                LogX.i("AirTicketProcessor", String.format(errFormat, beginTime, System.currentTimeMillis()));
                return false;
            }
        }
        // 关键字段不能为空
        if (StringUtils.isEmpty(flightEntry.getFlightNumber()) || StringUtils.isEmpty(flightEntry.getBeginPlace())
            || StringUtils.isEmpty(flightEntry.getEndPlace())) {
            LogX.i("AirTicketProcessor", "flightNumber/from/to is required.");
            return false;
        }
        // A departure place outside the China city list is recorded separately as a non-China
        // departure and the SMS is rejected.
        if (!isChinaCity(flightEntry.getBeginPlace())) {
            OverseaSceneRecorder.recordNonChinaDeparture(flightEntry.getFlightNumber(), flightEntry.getBeginTime(),
                flightEntry.getBeginPlace(), flightEntry.getEndPlace());
            LogX.i("AirTicketProcessor", "from place is not a china city.");
            return false;
        }
        return true;
    }

    /**
     * 判断是否是国内航线，是的话，直接抛弃；如果不是，判断终点机场是否是境外机场，是，构造机票事件
     */
    private List<AirTicketEvent> createNationalFlightEvents(FlightItem.FlightEntry flightEntry) {
        List<AirTicketEvent> airTicketEvents = null;
        // isChinaCity treats "###" as a China city, and getChinaCityCode returns "###" when the
        // city cache cannot be loaded, so in that case every destination is discarded here.
        if (isChinaCity(flightEntry.getEndPlace())) {
            LogX.i("AirTicketProcessor", "not national flight, discard.");
            return airTicketEvents;
        }
        // A second domestic check uses the MCC resolved from the flight number, destination and
        // destination address; an MCC of "460" is discarded.
        String toMcc = OutboundUtils.getMccByFlight(flightEntry.getFlightNumber(), flightEntry.getEndPlace(),
            flightEntry.getEndPlaceAddress());
        if ("460".equals(toMcc)) {
            LogX.i("AirTicketProcessor", "not national flight (judged by mcc), discard.");
            return airTicketEvents;
        }
        airTicketEvents = new ArrayList<>();
        AirTicketEvent airTicketEvent = buildEvent(flightEntry);
        airTicketEvent.setChangeType(1);
        // An empty resolved MCC leaves the "###" default set by buildEvent.
        if (!StringUtils.isEmpty(toMcc)) {
            airTicketEvent.setToMcc(toMcc);
        }
        airTicketEvents.add(airTicketEvent);
        return airTicketEvents;
    }

    /**
     * 取消机票事件的处理流程<br/> 如果按航班号，日期找到对应时段的 创建 信息，则认为匹配，添加该从 取消 事件
     *
     * @return 如果有匹配的创建机票事件，则返回机票变更消息，否则返回空
     */
    private List<AirTicketEvent> cancelFlightEvents(FlightItem.FlightEntry flightEntry) {
        List<AirTicketEvent> airTicketEvents = new ArrayList<>();
        // 创建一个只有航班/时间信息的事件 以供匹配
        AirTicketEvent airTicketEvent = buildEvent(flightEntry);
        // The probe event holds only flight and time data; every stored event it matches is
        // treated as the booking being cancelled.
        List airTicketTempList = PredicationManager.getInstance().findMatchedEvents(airTicketEvent);
        if (ArrayUtils.isEmpty(airTicketTempList)) {
            LogX.w("AirTicketProcessor", "[CANCEL] event was discarded for there is no matched [CREATE] event.");
            return airTicketEvents;
        }
        // 按航班号和日期找到，直接标记成 取消 行为
        for (AirTicketEvent originEvent : (List<AirTicketEvent>) airTicketTempList) {
            // Each match is cloned, so the stored event is not modified; the clone is flagged 3
            // and points back to the probe's id, which is the departure time.
            AirTicketEvent cancelEvent = (AirTicketEvent) originEvent.clone();
            cancelEvent.setChangeType(3);
            cancelEvent.setOriginId(airTicketEvent.getId());
            airTicketEvents.add(cancelEvent);
        }
        return airTicketEvents;
    }

    /**
     * 机票更新事件的处理流程<br/> 找到匹配的机票事件时，补充其到达国家代码等信息
     */
    private List<AirTicketEvent> updateFlightEvents(FlightItem.FlightEntry flightEntry) {
        List<AirTicketEvent> airTicketEvents = new ArrayList<>();
        AirTicketEvent airTicketEvent = buildEvent(flightEntry);
        // With no match, the update yields an empty list rather than a new event.
        List airTicketTempList = PredicationManager.getInstance().findMatchedEvents(airTicketEvent);
        if (ArrayUtils.isEmpty(airTicketTempList)) {
            return airTicketEvents;
        }

        for (AirTicketEvent originEvent : (List<AirTicketEvent>) airTicketTempList) {
            // The probe itself becomes the update result and takes the MCC and country of the
            // first match whose toMcc is not the "###" default; if all matches have the default,
            // the probe keeps "###".
            if (!"###".equals(originEvent.getToMcc())) {
                LogX.i("AirTicketProcessor", "[UPDATE] air ticket event extends original to mcc");
                airTicketEvent.setToMcc(originEvent.getToMcc());
                airTicketEvent.setCountry(originEvent.getCountry());
                break;
            }
        }
        airTicketEvent.setChangeType(2);
        airTicketEvents.add(airTicketEvent);
        return airTicketEvents;
    }

    /**
     * 改机事件
     */
    private List<AirTicketEvent> changeFlightEvents(FlightItem.FlightEntry flightEntry) {
        List<AirTicketEvent> airTicketEvents = new ArrayList<>();
        AirTicketEvent airTicketEvent = buildEvent(flightEntry);
        // Uses the looser similarity lookup, since a changed ticket may no longer match the old
        // flight data exactly.
        List airTicketTempList = PredicationManager.getInstance().findSimilarEvents(airTicketEvent);
        if (!ArrayUtils.isEmpty(airTicketTempList)) {
            // 此时找到了 则是认为可以对上的改机，则依据依据航班号和时间 标记成改机和创建行为
            for (AirTicketEvent originEvent : (List<AirTicketEvent>) airTicketTempList) {
                // 标记为 改机
                AirTicketEvent cancelEvent = (AirTicketEvent) originEvent.clone();
                // Each similar event gets a clone flagged 3 (same flag as a cancellation) that
                // points to the probe's id.
                cancelEvent.setChangeType(3);
                cancelEvent.setOriginId(airTicketEvent.getId());
                // There is no break here, so when several matches carry a real MCC, the last one
                // in the list decides the new event's destination.
                if (!"###".equals(originEvent.getToMcc())) {
                    LogX.i("AirTicketProcessor", "[CHANGE] air ticket event extends original to mcc");
                    airTicketEvent.setToMcc(originEvent.getToMcc());
                    airTicketEvent.setCountry(originEvent.getCountry());
                }
                airTicketEvents.add(cancelEvent);
            }
            // 标记为 创建
            airTicketEvent.setChangeType(1);
            // The new booking is appended after all of the cancellation clones.
            airTicketEvents.add(airTicketEvent);
        } else {
            // 找不到匹配的改机则走创建流程
            LogX.i("AirTicketProcessor", "[CHANGE] event has no matched [CREATE] event, process as [CREATE] event.");
            // The create path calls buildEvent again, so this SMS is recorded twice by
            // OverseaSceneRecorder.
            airTicketEvents = createNationalFlightEvents(flightEntry);
        }
        return airTicketEvents;
    }

    /**
     * 构建一个新事件或构建一个仅有航班信息的临时事件用于匹配
     */
    private AirTicketEvent buildEvent(FlightItem.FlightEntry flightEntry) {
        AirTicketEvent airTicketEvent = new AirTicketEvent();
        airTicketEvent.setFlightNumber(flightEntry.getFlightNumber());
        airTicketEvent.setDepartTime(flightEntry.getBeginTime());
        airTicketEvent.setArriveTime(flightEntry.getEndTime());
        airTicketEvent.setTimestamp(System.currentTimeMillis());
        // The id is the departure time, so two events with the same departure time share an id.
        airTicketEvent.setId(airTicketEvent.getDepartTime());
        airTicketEvent.setFrom(flightEntry.getBeginPlace());
        airTicketEvent.setTo(flightEntry.getEndPlace());
        airTicketEvent.setFromAirport(flightEntry.getBeginTerminal());
        airTicketEvent.setToAirport(flightEntry.getEndPlaceAddress());
        airTicketEvent.setFromMcc("460");
        airTicketEvent.setToMcc("###"); // 目的地默认为"###"
        airTicketEvent.setLogo(flightEntry.getFlightLogo());

        String fenceId = "";
        // Only creations (state 1) get country set to the departure city code and a fence lookup;
        // for other states country stays unset unless copied from a match.
        if (flightEntry.getEventState() == 1) {
            String fromCityCode = getChinaCityCode(airTicketEvent.getFrom());
            airTicketEvent.setCountry(fromCityCode);
            // "###" means the departure name was empty, the cache was missing, or the matched city
            // had no code, so no fence id is looked up.
            if (!"###".equals(fromCityCode)) {
                fenceId = findFenceId(fromCityCode);
            }
        }
        // Runs for every built event, including the probes that cancel, update and change only use
        // for lookups.
        OverseaSceneRecorder.recordEvent(EventType.FLIGHT, flightEntry.getEventState(),
            airTicketEvent.getId(), fenceId, airTicketEvent.getDepartTime());
        return airTicketEvent;
    }

    private String findFenceId(String fromCityCode) {
        // Returns the first fence id listed for the city code (queried with 1), or "" when there
        // is none.
        List<Integer> matchFenceIds = FenceCache.getInstance().getFenceIds(fromCityCode, 1);
        if (!ArrayUtils.isEmpty(matchFenceIds)) {
            return matchFenceIds.get(0).toString();
        }
        return "";
    }

    private boolean isChinaCity(String cityName) {
        // True for both a real city code and "###"; false only for the "" returned when no city
        // matches.
        return !TextUtils.isEmpty(getChinaCityCode(cityName));
    }

    /**
     * 获取中国地级市城市
     */
    private String getChinaCityCode(String cityName) {
        // 地名为空直接返回 "###"
        if (TextUtils.isEmpty(cityName)) {
            // Three results are possible: "###" for a blank name, a missing cache, or a matched
            // city without a code; the city's code for the first matching entry; "" when nothing
            // matches.
            return "###";
        }

        // 加载缓存
        ChinaCityCacheData cityData = (ChinaCityCacheData) ChinaCityCache.getInstance().getCacheData();
        // Falls back to loading the cache data when nothing is held yet.
        if (cityData == null) {
            cityData = (ChinaCityCacheData) ChinaCityCache.getInstance().loadCacheData();
        }
        // 判断城市列表是否存在
        if (cityData == null) {
            LogX.i("AirTicketProcessor", "china city cache is empty.");
            return "###";
        }

        // 返回第一个匹配的城市
        for (CityInfo item : cityData.getCityList()) {
            if (item.matches(cityName)) {
                LogX.d("AirTicketProcessor", String.format("matched, (%s) is a china city.", item.getName()));
                // The list order decides the winner when several entries match the same name.
                return TextUtils.isEmpty(item.getCityCode()) ? "###" : item.getCityCode();
            }
        }
        return "";
    }
}
