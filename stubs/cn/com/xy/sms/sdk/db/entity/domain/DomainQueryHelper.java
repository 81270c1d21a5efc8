// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.domain.DomainQueryHelper (vendor SDK, not served;
// the tree holds part of the SDK): the white-listed domains of a public account, comma separated: the common list
// kept by DomainDataManager.
package cn.com.xy.sms.sdk.db.entity.domain;

import android.text.TextUtils;

import cn.com.xy.sms.sdk.db.entity.DomainDataManager;

import java.util.List;

public final class DomainQueryHelper {
    private DomainQueryHelper() {
    }

    public static String queryDomains(String publicId) {
        List<String> domains = DomainDataManager.getInstance().queryCommonDomains(publicId);
        return TextUtils.join(",", domains);
    }
}
