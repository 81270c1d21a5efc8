/*
 * Do-nothing DownloadCallback. Both methods ignore their arguments, so an instance can be passed
 * wherever a callback object is required but no result handling is wanted.
 */
package com.huawei.skytone.service.download;

import androidx.annotation.NonNull;

/**
 * @Description DownloadCallback的影子类
 * 
 */
public class DownloadCallbackShadow implements DownloadCallback {
    @Override
    public void onSuccess(@NonNull String filepath) {
    }

    @Override
    public void onFail(int errCode) {
    }
}
