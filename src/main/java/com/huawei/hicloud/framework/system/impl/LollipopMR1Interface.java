/*
 * Inherits LollipopInterface unchanged; ApInterface selects it for API level 22.
 */
package com.huawei.hicloud.framework.system.impl;

public class LollipopMR1Interface extends LollipopInterface {

    private final static String TAG = "LollipopMR1Interface";

}
