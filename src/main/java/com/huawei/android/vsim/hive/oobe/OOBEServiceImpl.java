/*
 * Exposes the OOBE privacy service through Hive by passing each query straight to OOBEUtil:
 * agreeOOBEPrivacy to agreeOOBEPolicy and agreePrivacy to agreePolicy.
 */
package com.huawei.android.vsim.hive.oobe;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.service.privacy.OOBEService;

@HiveService(authority = "com.huawei.skytone.main", from = OOBEService.class, name = "OOBEService")
public class OOBEServiceImpl implements OOBEService {
    @Override
    public boolean agreeOOBEPrivacy() {
        return OOBEUtil.agreeOOBEPolicy();
    }

    @Override
    public boolean agreePrivacy() {
        return OOBEUtil.agreePolicy();
    }
}
