package com.huawei.skytone.share.interfaces;

/**
 * 分享相关常量定义.
 */
public interface ShareConstants {

    /**
     * 微信账号id.
     */
    String WEIXIN_ACOUNT = "WEIXIN_APP_ID_PLACEHOLDER";

    /**
     * 微信事务前缀.
     */
    String WEIXIN_TRANSACTION_PREFIX = "webpage";

    /**
     * 微信包名.
     */
    String WEIXIN_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 信息包名.
     */
    String MMS_PACKAGE_NAME = "com.android.mms";

    /**
     * 微链包名.
     */
    String WELINK_PACKAGE_NAME = "com.huawei.works";

    /**
     * 微博包名.
     */
    String WEIBO_PACKAGE_NAME = "com.sina.weibo";

    /**
     * 微信回调广播action.
     */
    String ACTION_WEIXIN_CALLBACK = "com.financial360.nicaifu.share.action.WEIXIN_CALLBACK";

    /**
     * 微信回调广播extra键值.
     */
    String EXTRA_WEIXIN_RESULT = "weixin_result";

    /**
     * 服务环境类型，0线上环境  1测试环境2开发环境.
     */
    int SERVER_TYPE_ONLINE = 0;

    /**
     * 测试环境标识.
     */
    int SERVER_TYPE_TEST = 1;

    /**
     * 开发环境标识.
     */
    int SERVER_TYPE_DEV = 2;
}
