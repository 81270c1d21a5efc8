/*
 * Supplies the built-in prompt layouts, one Android layout resource id per SDK state. No-internet,
 * need-download, need-upgrade and loading each get their own layout. Loading errors, render errors
 * and general errors all share one error layout.
 */
package com.huawei.fastviewsdk.config;

import com.huawei.fastviewsdk.R;
import com.huawei.fastviewsdk.api.FastPromptStrategy;

public class DefaultFastPromptStrategy implements FastPromptStrategy {
    @Override
    public int onNoInternet() {
        return R.layout.fast_view_sdk_layout_prompt_no_internet;
    }

    @Override
    public int onNeedDownload() {
        return R.layout.fast_view_sdk_layout_prompt_need_download;
    }

    @Override
    public int onNeedUpgrade() {
        return R.layout.fast_view_sdk_layout_prompt_need_upgrade;
    }

    @Override
    public int onLoading() {
        return R.layout.fast_view_sdk_layout_prompt_loading;
    }

    @Override
    public int onLoadingError() {
        return R.layout.fast_view_sdk_layout_prompt_error;
    }

    @Override
    public int onRenderError() {
        return R.layout.fast_view_sdk_layout_prompt_error;
    }

    @Override
    public int onError() {
        return R.layout.fast_view_sdk_layout_prompt_error;
    }
}
