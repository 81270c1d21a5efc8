/*
 * Fills in one ServiceHubInfo entry that places UserPrivacyAgreeReqParamEncoder in the
 * RequestParamEncoder group, with isSingleton false and DefaultHubCreator as the creator class.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.RequestParamEncoder;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.UserPrivacyAgreeReqParamEncoder;

public class UserPrivacyAgreeReqParamEncoderHubInfo extends ServiceHubInfo {
    public UserPrivacyAgreeReqParamEncoderHubInfo() {
        // RequestParamEncoder is the group; the encoder class itself is only the impl.
        this.group = RequestParamEncoder.class;
        this.impl = UserPrivacyAgreeReqParamEncoder.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
