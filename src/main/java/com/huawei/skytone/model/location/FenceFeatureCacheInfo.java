/*
 * Holds one fence's cached fingerprint version and update time; Lombok generates accessors,
 * equals, hashCode and a no-argument constructor, and @Keep retains the class through shrinking.
 */
package com.huawei.skytone.model.location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import lombok.Data;
import lombok.NoArgsConstructor;

@Keep
@Data
@NoArgsConstructor
public class FenceFeatureCacheInfo {
    String fenceId; // 围栏Id
    String hver; // 指纹库版本号
    long time; // 更新时间

    public FenceFeatureCacheInfo(@NonNull String fenceId, @NonNull String hver, long time) {
        this.fenceId = fenceId;
        this.hver = hver;
        this.time = time;
    }
}
