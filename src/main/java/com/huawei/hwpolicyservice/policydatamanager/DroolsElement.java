/*
 * Turns the text of a drl file into a rule list and then into JSON. DroolsParser supplies the
 * package name and the whole text. buildRules cuts out each block that runs from "rule" to "end",
 * and accepts the text only when exactly one such block exists. buildOneRule then walks that block
 * line by line with a small state machine to fill a DroolsRule. toJsonString hands each stored
 * rule to DroolsRuleWrap and joins the results. The parse state lives in the static sTagType, so
 * every instance shares it and it carries over between calls.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * drls file element
 */
public class DroolsElement {
    private static final String TAG = "SkytonePolicyService, DroolsElement";

    private static final int DROOLS_TAG_TYPE_RULE = 0;

    public static final String TAG_RULE = "rule";

    private static final int DROOLS_TAG_TYPE_ATTR = 1;

    private static final int DROOLS_TAG_TYPE_WHEN = 2;

    public static final String TAG_WHEN = "when";

    private static final int DROOLS_TAG_TYPE_THEN = 3;

    public static final String TAG_THEN = "then";

    private static final int DROOLS_TAG_TYPE_END = 4;

    public static final String TAG_END = "end";

    private static final int DROOLS_TAG_TYPE_UNKNOWN = 5;

    /**
     * rule string reg
     */
    private static final String RULE_STRING_REX = "\\s*rule\\s(.*?)\\n\\s*end";

    /**
     * Matches a value made of a pair of double quotes with only whitespace between them, e.g. "\"
     * \"".
     */
    private static final String CHECK_NULL_STR = "^\"\\s*\"$";

    /**
     * Section of the block currently being read. A line starting with "rule" resets it, and such a
     * line is always first in a block cut out by RULE_STRING_REX, because each match is trimmed.
     */
    private static int sTagType = DROOLS_TAG_TYPE_UNKNOWN;

    /**
     * limit the rule num to one
     */
    private static final int RULE_MAX_NUM = 1;

    private String mPackageName = "";

    /**
     * Filled only by buildRules, and one call adds at most one rule.
     */
    private final List<DroolsRule> mDroolsRuleList = new ArrayList<>();

    /**
     * drls package name
     *
     * @param packageName packageName
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getDroolsRuleNum() {
        return mDroolsRuleList.size();
    }

    /**
     * drl file change to json string
     *
     * @return drl json string
     */
    public String toJsonString() {
        // Rules whose JSON comes back empty are skipped with a warning. The rest are appended with
        // no separator, so with the single rule buildRules allows, the result is one JSON object,
        // or an empty string if that rule was rejected.
        DroolsRuleWrap wrap = new DroolsRuleWrap();
        StringBuilder builder = new StringBuilder();
        for (DroolsRule rule : mDroolsRuleList) {
            String jsonRule = wrap.toJsonString(rule);
            if (TextUtils.isEmpty(jsonRule)) {
                Logger.w(TAG, "DroolsElement.toJsonString: rule("
                    + rule.getRuleName() + ") is invalid");
                continue;
            }

            builder.append(jsonRule);
        }

        return builder.toString();
    }

    /**
     * drlText  rule字符串
     * 读取drls文件
     * @param drlText drlText
     */
    public void buildRules(String drlText) {
        // DOTALL plus the lazy group lets a match span several lines and stop at the first later
        // line that begins, after whitespace, with "end".
        List<String> rules = filterStringsByRex(RULE_STRING_REX, drlText);
        int ruleNum = rules.size();
        // Finding zero blocks or several both end here with the list left empty, so
        // DroolsParser.buildElement drops the element.
        if (ruleNum != RULE_MAX_NUM) {
            Logger.w(TAG, "DroolsElement.buildRules: " + mPackageName + " rules number is invalid!");
            return;
        }

        for (int index = 0; index < ruleNum; index++) {
            // A block with no closing "end" line yields null and is left out.
            DroolsRule rule = buildOneRule(rules.get(index));
            if (rule == null) {
                continue;
            }

            mDroolsRuleList.add(rule);
        }
    }

    /**
     * 创建DroolsRule对象
     *
     * @param ruleText drlText
     * @return rule rule
     */
    private DroolsRule buildOneRule(String ruleText) {
        // After the header, lines before "when" are attributes and are dropped. Lines between
        // "when" and "then" become conditions in order. Each line after "then" replaces the last
        // action, so only the final line before "end" is kept. Returns null if the text runs out
        // before an "end" line or reading throws.
        Logger.i(TAG, "buildOneRule enter. ");
        if (TextUtils.isEmpty(ruleText)) {
            Logger.w(TAG, "DroolsElement.buildOneRule: ruleText is null");
            return null;
        }

        DroolsRule rule = new DroolsRule();
        BufferedReader bufferedReader = null;

        try {
            bufferedReader = new BufferedReader(new StringReader(ruleText));

            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Trimming first lets indented keywords such as "    when" pass the exact
                // comparisons below.
                line = removeHeadAndEndBlank(line);

                if (line.startsWith(TAG_RULE)) {
                    sTagType = DROOLS_TAG_TYPE_RULE;
                } else if (line.equals(TAG_WHEN)) {
                    // The "when" and "then" lines only switch the section; they are not stored
                    // themselves.
                    sTagType = DROOLS_TAG_TYPE_WHEN;
                    continue;
                } else if (line.equals(TAG_THEN)) {
                    sTagType = DROOLS_TAG_TYPE_THEN;
                    continue;
                } else if (line.equals(TAG_END)) {
                    sTagType = DROOLS_TAG_TYPE_END;
                }

                switch (sTagType) {
                    case DROOLS_TAG_TYPE_RULE:
                        // Example: "rule \"r1\"" is parsed for the name. The state then moves on,
                        // so later lines up to "when" count as attributes.
                        rule.setRuleName(parseRuleName(line));
                        sTagType = DROOLS_TAG_TYPE_ATTR;
                        break;

                    case DROOLS_TAG_TYPE_ATTR:
                        // rule attributes are ignored
                        break;

                    case DROOLS_TAG_TYPE_WHEN:
                        rule.addCondition(line);
                        break;

                    case DROOLS_TAG_TYPE_THEN:
                        rule.setAction(line);
                        break;

                    case DROOLS_TAG_TYPE_END:
                        // Reaching "end" returns the filled rule at once; nothing after it in the
                        // block is read.
                        return rule;

                    default:
                        Logger.e(TAG, "DroolsElement.buildOneRule: invalid tag");
                        break;
                }
            }
        } catch (IOException ioException) {
            Logger.e(TAG, "DroolsElement.buildOneRule");
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "DroolsElement.buildOneRule: bufferedReader.close()");
            }
        }

        // Reached when no "end" line was seen or reading failed.
        return null;
    }

    /**
     * filterStringsByRex
     */
    private List<String> filterStringsByRex(String rex, String srcStrings) {
        List<String> collectionList = new ArrayList<>();

        // DOTALL lets "." cross line breaks. Each match is trimmed, so a block starts with "rule"
        // and ends with "end".
        Pattern pattern = Pattern.compile(rex, Pattern.DOTALL);

        Matcher matcher = pattern.matcher(srcStrings);

        while (matcher.find()) {
            collectionList.add(matcher.group(0).trim());
        }

        return collectionList;
    }

    /**
     * parseRuleName
     */
    private static String parseRuleName(String ruleName) {
        // Only the first "rule" is removed and quotes are kept: "rule \"r1\"" gives "\"r1\"". By
        // contrast, "rule \"  \"" matches CHECK_NULL_STR and gives an empty name, which
        // DroolsRule.isValid later refuses.
        ruleName = ruleName.replaceFirst(TAG_RULE, "").trim();

        if (Pattern.compile(CHECK_NULL_STR).matcher(ruleName).find()) {
            Logger.w(TAG, "DroolsElement.parseRuleName: rule name is invalid");
            return "";
        }

        Logger.d(TAG, "DroolsElement.parseRuleName: ruleName = " + ruleName);
        return ruleName;
    }

    /**
     * removeBlank
     *
     * @param srcStr srcStr
     * @return dstStr
     */
    public static String removeHeadAndEndBlank(String srcStr) {
        String dstStr = "";

        // Without MULTILINE, ^ and $ anchor only at the ends of the whole string. So this strips
        // whitespace from both ends of the text, e.g. "  when\t" becomes "when", and leaves inner
        // lines of multi-line input untouched.
        Pattern pattern = Pattern.compile("^\\s*|\\s*$");

        Matcher matcher = pattern.matcher(srcStr);

        dstStr = matcher.replaceAll(dstStr);

        return dstStr;
    }
}
