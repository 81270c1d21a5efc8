/*
 * A distinct kept subtype that inherits everything from DialogMultiTrafficTraGroupItem unchanged.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

@Keep
public class DialogNormalUsedGroupItem extends DialogMultiTrafficTraGroupItem {

}
