/*
 * Entry point that turns drl text into the JSON built by DroolsElement. It returns an empty string
 * when the text is empty, lacks a leading package line, or yields no rule.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

public class DroolsParser {
    private static final String TAG = "SkytonePolicyService, DroolsParser";

    public static final String DROOLS_KEY_NAME_PACKAGE = "package";

    /**
     * translate drools text
     *
     * @param drlText drl text
     * @return drl file string
     */
    public static String translateDroolsText(String drlText) {
        if (TextUtils.isEmpty(drlText)) {
            Logger.w(TAG, "DroolsParser.translateDroolsText: drlText is null or empty");
            return "";
        }

        DroolsElement element = buildElement(drlText);
        if (element == null) {
            Logger.w(TAG, "DroolsParser.translateDroolsText: drlText is invalid");
            return "";
        }

        String translateDroolsText = element.toJsonString();

        Logger.d(TAG, "DroolsParser.translateDroolsText: translateDroolsText = "
            + translateDroolsText);

        return translateDroolsText;
    }

    /**
     * buildElements
     *
     * @param drlText drl text
     * @return drlElement
     */
    private static DroolsElement buildElement(String drlText) {
        Logger.i(TAG, "build elements enter. ");
        // Deletes whitespace-only lines together with their line separator, then trims the whole
        // text, so the first remaining line is the package header.
        drlText = drlText.replaceAll("(?m)^\\s*$" + System.lineSeparator(), "");
        drlText = DroolsElement.removeHeadAndEndBlank(drlText);

        // Text with no separator left is a single line, which cannot hold both a package header
        // and a rule.
        int blankIndex = drlText.indexOf(System.lineSeparator());
        if (-1 == blankIndex) {
            // only containning one line
            Logger.w(TAG, "DroolsParser.buildElement: drlText is invalid!");
            return null;
        }

        String tagString = drlText.substring(0, blankIndex);

        // The header must split on single whitespace into exactly two tokens. "package com.a.b"
        // gives ["package", "com.a.b"], while two spaces between the words give three tokens and
        // are refused.
        String[] tags = tagString.split("\\s");
        if (tags.length != 2 || !tags[0].equals(DROOLS_KEY_NAME_PACKAGE)) {
            Logger.w(TAG, "DroolsParser.buildElement: drlText has no package definition!!");
            return null;
        }

        DroolsElement element = new DroolsElement();

        element.setPackageName(tags[1]);

        // The whole text, header included, is searched for rule blocks; if no rule is built, the
        // element is discarded.
        element.buildRules(drlText);

        if (element.getDroolsRuleNum() == 0) {
            return null;
        }

        return element;
    }
}
