package com.huawei.skytone.vsim.init;

/**
 * 初始化项
 */
public enum VSimInitItem {

    /** 还原本地持久化配置 */
    PERSISTENCE_REVERT,

    /** 行为偏好配置 */
    BEHAVIOR,

    /**
     * Identity item; this constant has no doc comment of its own, and its name is used exactly as
     * written.
     */
    HW_ID,

    /** 事务处理器 */
    PROCESSOR,

    /** 事务管理器 */
    TRANSACTION_MANAGER,

    /** 自动任务运行器 */
    AUTO_RUNNER,

    /** 新用户试用 */
    FREE_TRIAL,

    /** 常驻任务 */
    VSIM_RESIDENT,

    /** vsim core核心初始化 */
    VSIM_CORE,

    /** 定位相关 */
    LOCATION,

    /** 预判 */
    PREDICATION,

    /** 事务处理器工厂 */
    PROCESSOR_FACTORY,

    /** 事务队列 */
    EXECUTION_MGR,

    /** 文件下载器 */
    FILE_DOWNLOADER,

    /** 电子栅栏相关 */
    SHAKING_FENCE_DETECTION,

    /** 服务资源更新 */
    DATA_UPDATE,

    /** bean管理器 */
    BEAN_MANAGER,

    /** 常驻服务线程 */
    RESIDENT_SERVICE,

    /** 景区进入 */
    SCENIC_ENTER,

    /** 非常驻进程 */
    NON_RESIDENT,

    /** 实名认证 */
    IDENTITY_AUTH,

    /** 后台统计项 */
    FA,
}
