/*
 * Holds the outbound leg of a trip as plain data: departure and arrival times, airport codes,
 * country and city IDs, flight numbers for connecting and stopover variants, and several lists of
 * Area values. Every member is either a setter that stores its argument into one private field or
 * a getter that returns that field unchanged. No validation, parsing or defaulting happens here,
 * so unset String and List fields stay null. Instances are Serializable, and @Keep keeps the class
 * and its member names through code shrinking so name-based mapping still finds them.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 去程行程信息
 */
@Keep
public class GoJourney implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 3074240322242457688L;

    /**
     * 起飞时间
     */
    private String departureTime;

    /**
     * 经停航班的起飞时间
     */
    private String lastDepartureTime;

    /**
     * 可执行的跳转三方下单服务商名称列表
     */
    private List<Area> airline;

    /**
     * 起飞机场名称
     */
    private List<Area> departureAirportName;

    /**
     * 起飞机场三字码
     */
    private String departAirport;

    /**
     * 联程航班的第二段航程的起飞机场三字码
     */
    private String firstArrivalAirport;

    /**
     * 出发机场所属国家的地区id
     */
    private String departureCountryID;

    /**
     * 出发机场所属城市的地区id
     */
    private String departureCityID;

    /**
     * 经停机场所属国家的地区id
     */
    private String lastDepartureCountryID;

    /**
     * 经停机场所属城市的地区id
     */
    private String lastDepartureCityID;

    /**
     * 联程类航班号
     */
    private String flightNumber;

    /**
     * 经停类航班号
     */
    private String lastFlightNumber;

    /**
     * 到达机场名称
     */
    private List<Area> arrivalAirportName;

    /**
     * 到达机场三字码
     */
    private String arrivalAirport;

    /**
     * 目的地
     */
    private List<Area> destination;

    /**
     * 到达机场所在国家id
     */
    private String arrivalCountryID;

    /**
     * 到达机场所在城市id
     */
    private String arrivalCityID;

    /**
     * 到达时刻
     */
    private String arrivalTime;

    /**
     * 途经机场
     */
    private List<Area> takeoff;

    /**
     * Stores the given list reference itself rather than a copy, so later changes the caller makes
     * to that list show through this object; the same holds for every List setter below, and null
     * is accepted as is.
     */
    public void setAirline(List<Area> airline) {
        this.airline = airline;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setArrivalAirportName(List<Area> arrivalAirportName) {
        this.arrivalAirportName = arrivalAirportName;
    }

    public void setArrivalCityID(String arrivalCityID) {
        this.arrivalCityID = arrivalCityID;
    }

    public void setArrivalCountryID(String arrivalCountryID) {
        this.arrivalCountryID = arrivalCountryID;
    }

    /**
     * Times are kept as the raw strings passed in and no format is checked, so any comparison or
     * display has to parse them elsewhere.
     */
    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDepartAirport(String departAirport) {
        this.departAirport = departAirport;
    }

    public void setDepartureAirportName(List<Area> departureAirportName) {
        this.departureAirportName = departureAirportName;
    }

    public void setDepartureCityID(String departureCityID) {
        this.departureCityID = departureCityID;
    }

    public void setDepartureCountryID(String departureCountryID) {
        this.departureCountryID = departureCountryID;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDestination(List<Area> destination) {
        this.destination = destination;
    }

    /**
     * Set independently of departAirport, so nothing here keeps the two airport codes of a
     * connecting trip consistent with each other.
     */
    public void setFirstArrivalAirport(String firstArrivalAirport) {
        this.firstArrivalAirport = firstArrivalAirport;
    }

    /**
     * flightNumber and lastFlightNumber are separate fields with no link between them; setting one
     * leaves the other untouched, so a caller fills only the field that applies to its flight
     * kind.
     */
    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setLastDepartureCityID(String lastDepartureCityID) {
        this.lastDepartureCityID = lastDepartureCityID;
    }

    public void setLastDepartureCountryID(String lastDepartureCountryID) {
        this.lastDepartureCountryID = lastDepartureCountryID;
    }

    public void setLastDepartureTime(String lastDepartureTime) {
        this.lastDepartureTime = lastDepartureTime;
    }

    public void setLastFlightNumber(String lastFlightNumber) {
        this.lastFlightNumber = lastFlightNumber;
    }

    public void setTakeoff(List<Area> takeoff) {
        this.takeoff = takeoff;
    }

    /**
     * Returns the stored list reference, or null if setTakeoff was never called, so callers should
     * null-check before iterating; changes made through the returned list alter this object.
     */
    public List<Area> getTakeoff() {
        return takeoff;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getLastDepartureTime() {
        return lastDepartureTime;
    }

    public List<Area> getAirline() {
        return airline;
    }

    public List<Area> getDepartureAirportName() {
        return departureAirportName;
    }

    public String getDepartAirport() {
        return departAirport;
    }

    public String getFirstArrivalAirport() {
        return firstArrivalAirport;
    }

    public String getDepartureCountryID() {
        return departureCountryID;
    }

    public String getDepartureCityID() {
        return departureCityID;
    }

    public String getLastDepartureCountryID() {
        return lastDepartureCountryID;
    }

    public String getLastDepartureCityID() {
        return lastDepartureCityID;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getLastFlightNumber() {
        return lastFlightNumber;
    }

    public List<Area> getArrivalAirportName() {
        return arrivalAirportName;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public List<Area> getDestination() {
        return destination;
    }

    public String getArrivalCountryID() {
        return arrivalCountryID;
    }

    public String getArrivalCityID() {
        return arrivalCityID;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }
}
