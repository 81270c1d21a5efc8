package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.bean.MultiLanguageBean;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * Client multi-language handler: keeps the delivered language texts and hands a parsable bean to
 * LanguageUtils.
 */
public class ClientMultiLanguageHandler implements ParametersHandler {
    @Override
    public void handle(GetParametersRsp rsp) {
        VSimSpManager.getInstance().setClientMultiLanguage(rsp.getAppClientMulti());
        if (!StringUtils.isEmpty(rsp.getAppClientMulti())) {
            MultiLanguageBean multiLanguageBean = GsonWrapper.parseObject(rsp.getAppClientMulti(),
                MultiLanguageBean.class);
            LanguageUtils.handleMultiLanguageBean(multiLanguageBean);
        }
    }
}
