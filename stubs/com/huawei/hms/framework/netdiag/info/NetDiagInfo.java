// Stand-in for the HMS network kit's netdiag (info.NetDiagInfo): the diagnosis handed to the caller.
package com.huawei.hms.framework.netdiag.info;

public interface NetDiagInfo {
}
