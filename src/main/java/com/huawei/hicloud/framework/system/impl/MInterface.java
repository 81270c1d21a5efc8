/*
 * Inherits LollipopInterface unchanged; ApInterface selects it for API level 23.
 */
package com.huawei.hicloud.framework.system.impl;

public class MInterface extends LollipopInterface {

    private final static String TAG = "MInterface";

}
