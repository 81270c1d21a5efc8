/*
 * Inherits KitKatInterface unchanged; ApInterface selects it for API level 21.
 */
package com.huawei.hicloud.framework.system.impl;

public class LollipopInterface extends KitKatInterface {

    private final static String TAG = "LollipopInterface";

}
