/*
 * A prediction event of type GEO_FENCE for an airport or port fence, chosen by subType, with a
 * city code, mcc, target mcc and fence id. Its clone runs Event.clone for the shared fields,
 * including the id, and then copies the fields declared here.
 */
package com.huawei.skytone.service.predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>地理围栏事件</p>
 *
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class GeoFenceEvent extends Event {

    private static final long serialVersionUID = -4597779057241233271L;

    private static final String TAG = "GeoFenceEvent";

    /**
     * Defaults to GeoFenceType.AIR_PORT (1). Set it to PORT (2) for a port fence.
     */
    private int subType = GeoFenceType.AIR_PORT;

    private String cityCode;

    private String mcc;

    private String toMcc;

    private String fenceId;


    /**
     * Fixes the type to EventType.GEO_FENCE, so the object can be told apart from other events by
     * the base type field.
     */
    public GeoFenceEvent() {
        super(EventType.GEO_FENCE);
    }

    /**
     * 地理围栏类型
     */
    public interface GeoFenceType {

        /**
         * 机场
         */
        int AIR_PORT = 1;

        /**
         * 码头
         */
        int PORT = 2;
    }

    @Override
    public Object clone() {
        try {
            GeoFenceEvent cloneObj = (GeoFenceEvent) super.clone();
            cloneObj.fenceId = this.fenceId;
            cloneObj.subType = this.subType;
            cloneObj.cityCode = this.cityCode;
            cloneObj.mcc = this.mcc;
            cloneObj.toMcc = this.toMcc;
            return cloneObj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
