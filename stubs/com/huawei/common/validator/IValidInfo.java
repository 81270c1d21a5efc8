// Stand-in for the param validator library's com.huawei.common.validator.IValidInfo (outside SDK, not served):
// marker of request objects whose fields carry @IntParam/@StringParam/@ObjectParam checks.
package com.huawei.common.validator;

public interface IValidInfo {
}
