package com.huawei.hwpolicyservice.policydatamanager;

/**
 * Thin entry point so callers in this package do not depend on DroolsParser directly. An empty
 * result marks a failed translation and the row is skipped.
 */
class PolicyTranslator {
    private static final String TAG = "SkytonePolicyService, PolicyTranslator";

    /**
     * Translate Drools policy text to JSON string
     *
     * @param droolsTxt drools policy text
     * @return JSON string
     */
    static String translate(String droolsTxt) {
        return DroolsParser.translateDroolsText(droolsTxt);
    }
}
