/*
 * Holds the return leg of a trip as plain data, with the same kinds of fields as the outbound leg
 * under a return prefix: times, airport codes, country and city IDs, flight numbers and several
 * lists of Area values. Each setter stores its argument into one private field and each getter
 * returns it unchanged, with no validation or defaulting, so unset fields stay null. The only
 * constructor is package-private, so code outside this package cannot create instances with new.
 * Instances are Serializable, and @Keep keeps the names through shrinking.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 返程行程信息
 */
@Keep
public class ReturnJourney implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -3789141050263271123L;

    /**
     * 返程起飞时间
     */
    private String returnDepartureTime;

    /**
     * 经停航班的起飞时间
     */
    private String returnLastDepartureTime;

    /**
     * 返程出发机场所属国家的地区id
     */
    private String returnDepartureCountryID;

    /**
     * 返程出发机场所属城市的id
     */
    private String returnDepartureCityID;

    /**
     * 返程经停机场所属国家的地区id
     */
    private String returnDepartureLastCountryID;

    /**
     * 返程经停机场所属城市的id
     */
    private String returnDepartureLastCityID;

    /**
     * 返程联程航班号
     */
    private String returnFlightNumber;

    /**
     * 返程经停航班号
     */
    private String returnLastFlightNumber;

    /**
     * 可执行的跳转三方下单服务商名称列表
     */
    private List<Area> returnAirline;

    /**
     * 起飞机场名称
     */
    private List<Area> returnAirportName;

    /**
     * 起飞机场三字码
     */
    private String returnDepartAirport;

    /**
     * 联程航班的第二段航程的起飞机场三字码
     */
    private String returnFirstArrivalAirport;

    /**
     * 到达机场名称
     */
    private List<Area> returnArrivalAirportName;

    /**
     * 到达机场三字码
     */
    private String returnArrivalAirport;

    /**
     * 目的地
     */
    private List<Area> returnDestination;

    /**
     * 到达机场所在国家id
     */
    private String returnArrivalCountryID;

    /**
     * 到达机场所在城市id
     */
    private String returnArrivalCityID;

    /**
     * 到达时刻
     */
    private String returnArrivaltime;

    /**
     * 返程途经机场
     */
    private List<Area> returnDeparture;

    /**
     * Keeps the caller's list reference rather than a copy; this applies to every List setter
     * here, so mutating the passed list later changes this journey, and null is stored as given.
     */
    public void setReturnAirline(List<Area> returnAirline) {
        this.returnAirline = returnAirline;
    }

    public void setReturnAirportName(List<Area> returnAirportName) {
        this.returnAirportName = returnAirportName;
    }

    public void setReturnArrivalAirport(String returnArrivalAirport) {
        this.returnArrivalAirport = returnArrivalAirport;
    }

    public void setReturnArrivalAirportName(List<Area> returnArrivalAirportName) {
        this.returnArrivalAirportName = returnArrivalAirportName;
    }

    public void setReturnArrivalCityID(String returnArrivalCityID) {
        this.returnArrivalCityID = returnArrivalCityID;
    }

    public void setReturnArrivalCountryID(String returnArrivalCountryID) {
        this.returnArrivalCountryID = returnArrivalCountryID;
    }

    /**
     * The arrival time is stored as the raw string given; nothing checks its format or that it
     * falls after returnDepartureTime.
     */
    public void setReturnArrivaltime(String returnArrivaltime) {
        this.returnArrivaltime = returnArrivaltime;
    }

    public void setReturnDepartAirport(String returnDepartAirport) {
        this.returnDepartAirport = returnDepartAirport;
    }

    public void setReturnDeparture(List<Area> returnDeparture) {
        this.returnDeparture = returnDeparture;
    }

    public void setReturnDepartureCityID(String returnDepartureCityID) {
        this.returnDepartureCityID = returnDepartureCityID;
    }

    public void setReturnDepartureCountryID(String returnDepartureCountryID) {
        this.returnDepartureCountryID = returnDepartureCountryID;
    }

    /**
     * The Last-prefixed IDs are independent of the plain departure IDs set above, and neither
     * setter touches the other field.
     */
    public void setReturnDepartureLastCityID(String returnDepartureLastCityID) {
        this.returnDepartureLastCityID = returnDepartureLastCityID;
    }

    public void setReturnDepartureLastCountryID(String returnDepartureLastCountryID) {
        this.returnDepartureLastCountryID = returnDepartureLastCountryID;
    }

    public void setReturnDepartureTime(String returnDepartureTime) {
        this.returnDepartureTime = returnDepartureTime;
    }

    public void setReturnDestination(List<Area> returnDestination) {
        this.returnDestination = returnDestination;
    }

    public void setReturnFirstArrivalAirport(String returnFirstArrivalAirport) {
        this.returnFirstArrivalAirport = returnFirstArrivalAirport;
    }

    public void setReturnFlightNumber(String returnFlightNumber) {
        this.returnFlightNumber = returnFlightNumber;
    }

    public void setReturnLastDepartureTime(String returnLastDepartureTime) {
        this.returnLastDepartureTime = returnLastDepartureTime;
    }

    public void setReturnLastFlightNumber(String returnLastFlightNumber) {
        this.returnLastFlightNumber = returnLastFlightNumber;
    }

    /**
     * Only classes in this package can call this constructor directly, and it leaves every field
     * null until setters run. Java deserialization of a Serializable class skips this constructor,
     * so restored objects get their values only from the stream.
     */
    ReturnJourney() {}

    /**
     * Returns the stored list itself, or null when setReturnDeparture was never called; callers
     * iterating it should check for null, and edits through the returned list change this object.
     */
    public List<Area> getReturnDeparture() {
        return returnDeparture;
    }

    public String getReturnDepartureTime() {
        return returnDepartureTime;
    }

    public String getReturnLastDepartureTime() {
        return returnLastDepartureTime;
    }

    public String getReturnDepartAirport() {
        return returnDepartAirport;
    }

    public String getReturnFirstArrivalAirport() {
        return returnFirstArrivalAirport;
    }

    public String getReturnDepartureCountryID() {
        return returnDepartureCountryID;
    }

    public String getReturnDepartureCityID() {
        return returnDepartureCityID;
    }

    public String getReturnDepartureLastCountryID() {
        return returnDepartureLastCountryID;
    }

    public String getReturnDepartureLastCityID() {
        return returnDepartureLastCityID;
    }

    public List<Area> getReturnAirline() {
        return returnAirline;
    }

    public List<Area> getReturnAirportName() {
        return returnAirportName;
    }

    /**
     * returnFlightNumber and returnLastFlightNumber are stored separately, so reading one says
     * nothing about whether the other is set.
     */
    public String getReturnFlightNumber() {
        return returnFlightNumber;
    }

    public String getReturnLastFlightNumber() {
        return returnLastFlightNumber;
    }

    public List<Area> getReturnArrivalAirportName() {
        return returnArrivalAirportName;
    }

    public String getReturnArrivalAirport() {
        return returnArrivalAirport;
    }

    public List<Area> getReturnDestination() {
        return returnDestination;
    }

    public String getReturnArrivalCountryID() {
        return returnArrivalCountryID;
    }

    public String getReturnArrivalCityID() {
        return returnArrivalCityID;
    }

    /**
     * Returns whatever string was last set, unchanged, or null if none was; it is not parsed or
     * normalised here.
     */
    public String getReturnArrivaltime() {
        return returnArrivaltime;
    }
}
