/*
 * Adds nothing to BaseInterface; ApInterface selects it for API levels 19 and 20.
 */
package com.huawei.hicloud.framework.system.impl;

public class KitKatInterface extends BaseInterface {

    private final static String TAG = "KitKatInterface";

}
