/*
 * An empty marker interface that declares no methods or constants.
 */
package com.huawei.android.vsim.outbound.preprocess.processor;

public interface Behavioral {

}
