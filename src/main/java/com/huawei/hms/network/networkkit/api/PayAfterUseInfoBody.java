package com.huawei.hms.network.networkkit.api;

/**
 * Information body of a pay-after-use push message, handed to the push service together with the
 * notify rules ({@link PushNotifyRules}); the service reads none of it yet.
 */
public class PayAfterUseInfoBody {
}
