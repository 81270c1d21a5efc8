/*
 * A key feature of type BIG_DATA carrying one probability value. Note that FeatureType.BIG_DATA is
 * 5 here, while the matching EventType.BIG_DATA used on events is 4.
 */
package com.huawei.skytone.service.predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>大数据概率特征</p>
 *
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BigDataFeature extends Feature {

    private static final long serialVersionUID = 2584486831570906105L;

    private float probability;

    @Override
    public int getFeatureType() {
        return FeatureType.BIG_DATA;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }
}
