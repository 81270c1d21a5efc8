/*
 * Empty option type, so these API options carry no settings.
 */
package com.huawei.hms.iap;

import com.huawei.hms.api.Api;

public class IapApiOptions implements Api.ApiOptions.Optional {
}
