/*
 * Exposes the VSimSpManager preferences through VSimSpReplaceService with read-once semantics:
 * apart from contains, each getter returns the stored value and then deletes the key, so a second
 * call for the same key sees the default.
 */
package com.huawei.android.vsim.hive.vsim;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

/**
 * Provider : com.huawei.android.vsim.hive.vsim.VSimSpReplaceServiceImpl<br>
 * Description : VSimSpReplaceService的本地代理类 <br>
 */
@HiveService(name = "VSimSpReplaceService", from = VSimSpReplaceService.class, authority = "com.huawei.skytone.main")
public class VSimSpReplaceServiceImpl implements VSimSpReplaceService {

    @Override
    public boolean contains(@NonNull String key) {
        return VSimSpManager.getInstance().contains(key);
    }

    @Override
    public String getStringAndClear(@NonNull String key) {
        // The remove sits in finally so the key is deleted after the return value has been read,
        // and is still removed if the read throws.
        try {
            return VSimSpManager.getInstance().getString(key, null);
        } finally {
            VSimSpManager.getInstance().remove(key);
        }
    }

    @Override
    public boolean getBooleanAndClear(@NonNull String key) {
        try {
            return VSimSpManager.getInstance().getBoolean(key, false);
        } finally {
            VSimSpManager.getInstance().remove(key);
        }
    }

    @Override
    public int getIntAndClear(@NonNull String key) {
        try {
            // A missing key yields -1, which a caller cannot tell apart from a stored -1; contains
            // can tell them apart only before any getter runs, since getters clear the key.
            return VSimSpManager.getInstance().getInt(key, -1);
        } finally {
            VSimSpManager.getInstance().remove(key);
        }
    }

    @Override
    public long getLongAndClear(@NonNull String key) {
        try {
            return VSimSpManager.getInstance().getLong(key, -1L);
        } finally {
            VSimSpManager.getInstance().remove(key);
        }
    }
}
