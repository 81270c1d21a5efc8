/*
 * Inherits MInterface unchanged; ApInterface selects it for API levels 24 and 25.
 */
package com.huawei.hicloud.framework.system.impl;

public class NInterface extends MInterface {

    private final static String TAG = "NInterface";

}
