// Stand-in for an obfuscated class of the HMS account kit (com.huawei.hms.hwid.b): the caller info of a sign-in
// Intent (an AbstractCpClientInfo).
package com.huawei.hms.hwid;

import com.huawei.hms.common.internal.bean.AbstractCpClientInfo;

public class b extends AbstractCpClientInfo {
}
