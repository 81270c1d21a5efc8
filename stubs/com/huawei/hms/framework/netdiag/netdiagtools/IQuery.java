// Stand-in for the HMS network kit's netdiag (netdiagtools.IQuery): one kind of detection (ping, HTTP).
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.content.Context;

import com.huawei.hms.framework.netdiag.info.DetectImpl;

public interface IQuery {
    DetectImpl query(Context context, String target);
}
