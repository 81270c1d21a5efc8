package com.huawei.fastviewsdk.framework.render;

/**
 * 状态布局模式
 */
public enum LayoutMode {

    /**
     * Level drives LayoutRouter debouncing: switching to a higher level is immediate, equal or
     * lower is delayed. For example, PROMPT_LOADING (2) to PROMPT_ERROR (1) waits 200 ms.
     */
    DEFAULT(0), // 初始状态

    CARD(2), // 正常渲染状态

    PROMPT_NO_INTERNET(1), // 无网络

    PROMPT_NEED_DOWNLOAD(1), // 需要下载

    PROMPT_NEED_UPDATE(1), // 需要更新

    PROMPT_LOADING(2), // 正在加载中

    PROMPT_LOADING_FAILED(1), // 加载失败

    PROMPT_RENDER_FAILED(1), // 渲染失败

    PROMPT_ERROR(1), // 系统错误
    ;

    private int level;

    LayoutMode(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
