/*
 * Declares two boolean privacy-consent calls as a service extending IBaseHiveService.
 */
package com.huawei.skytone.service.privacy;

import com.huawei.hive.service.IBaseHiveService;

/**
 * 用户同意OOBE隐私接口
 *
 */
public interface OOBEService extends IBaseHiveService {
    boolean agreePrivacy();

    boolean agreeOOBEPrivacy();
}
