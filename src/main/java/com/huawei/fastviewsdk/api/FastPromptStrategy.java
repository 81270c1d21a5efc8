package com.huawei.fastviewsdk.api;

/**
 * Gives the layout resource shown for each prompt state of a card.
 */
public interface FastPromptStrategy {
    int onNoInternet();

    int onNeedDownload();

    int onNeedUpgrade();

    int onLoading();

    int onLoadingError();

    int onRenderError();

    int onError();
}
