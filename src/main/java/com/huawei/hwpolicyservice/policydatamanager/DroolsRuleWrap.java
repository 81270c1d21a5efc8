/*
 * Converts one DroolsRule into a JSON object with three parts. The first condition line must be
 * Event(...) and becomes eventData. Each remaining condition must name a known condition object
 * and becomes a SQL SELECT string with a reverse flag under conditionData. The action line must be
 * Action.deliver(...) holding a JSON object, and becomes actionData. If any step fails,
 * toJsonString returns DroolsRule.ILLEGAL_CONTENT instead of partial JSON. The name lists are
 * static and are filled once in the static block.
 */
package com.huawei.hwpolicyservice.policydatamanager;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DroolsRuleWrap {
    private static final String TAG = "SkytonePolicyService, DroolsRuleWrap";

    private static final String KEY_EVENT_DATA = "eventData";

    private static final String KEY_EVENT_TYPE = "type";

    private static final String KEY_CONDITION_DATA = "conditionData";

    private static final String KEY_CONDITION_LIST = "conditions";

    private static final String KEY_SQL = "sql";

    private static final String KEY_REVERSE = "reverse";

    private static final String KEY_ACTION_DATA = "actionData";

    private static final String DROOLS_OPERATOR_NOT = "not";

    private static final String SELECT_SQL = "SELECT 1 FROM ";

    private static final String WHERE_SQL = " WHERE ";

    /**
     * Allowed object names. Each is compared with the text before the first '(' of a line; for
     * conditions, a leading "not" is removed first.
     */
    private static List<String> sEventNameList = new ArrayList<>();

    private static List<String> sConditionNameList = new ArrayList<>();

    private static List<String> sActionNameList = new ArrayList<>();

    /**
     * Greedy, so it captures from the first '(' to the last ')' on the line, keeping any nested
     * brackets.
     */
    private static final String ADJUST_CONTENT_EXCEPT_BRACKETS = "\\((.*)\\)";

    /**
     * Refuses a single quote, '#', "--", block comments, and the listed words as whole words in
     * any case. Conditions must therefore join terms with && and || rather than and/or.
     */
    private static final String CHECK_SQL_INJECTION_REX =
        "(?:#)|(?:')|(?:--)|(/\\*(?:.|[\\n\\r])*?\\*/)|(\\b(select|update|" +
        "and|or|delete|insert|trancate|char|substr|ascii|declare|exec|count|" +
        "master|into|drop|execute)\\b)";

    static {
        sEventNameList.add("Event");

        sConditionNameList.add("GeoFence");
        sConditionNameList.add("Time");
        sConditionNameList.add("Status");
        sConditionNameList.add("Holidays");
        sConditionNameList.add("MyProfile");
        sConditionNameList.add("Scenario");
        sConditionNameList.add("MySpace");
        sConditionNameList.add("Evaluate");

        sActionNameList.add("Action.deliver");
    }

    /**
     * DroolsRule to json string
     *
     * @param rule rule
     * @return String
     */
    public String toJsonString(DroolsRule rule) {
        Logger.i(TAG, "revert drools to json String. ");
        // Validation guarantees at least one condition, so get(0) below has an element to read.
        if (!rule.isValid()) {
            return DroolsRule.ILLEGAL_CONTENT;
        }

        try {
            JSONObject jsonRule = new JSONObject();

            // Copied so that removing the event line leaves the rule's own list unchanged.
            List<String> conditionList = new ArrayList<>(rule.getConditionList());

            JSONObject eventDataJson = processEventData(conditionList.get(0));
            if (eventDataJson == null) {
                return DroolsRule.ILLEGAL_CONTENT;
            }

            jsonRule.put(KEY_EVENT_DATA, eventDataJson);

            // What remains may be empty; that gives an empty conditions array, not a failure.
            conditionList.remove(0);

            JSONObject conditionDataJson = processConditionData(conditionList);
            if (conditionDataJson == null) {
                return DroolsRule.ILLEGAL_CONTENT;
            }

            jsonRule.put(KEY_CONDITION_DATA, conditionDataJson);

            JSONObject actionDataJson = processActionData(rule.getAction());
            if (actionDataJson == null) {
                return DroolsRule.ILLEGAL_CONTENT;
            }

            jsonRule.put(KEY_ACTION_DATA, actionDataJson);

            return jsonRule.toString();
        } catch (JSONException exception) {
            Logger.e(TAG, "DroolsRuleWrap.toJsonString exception message");
            Logger.d(TAG, "Details:" + exception.getMessage());

            return DroolsRule.ILLEGAL_CONTENT;
        }
    }

    private JSONObject processEventData(String event) {
        Logger.i(TAG, "process eventData enter. ");
        // Example: Event(screen == "on") gives the name "Event" and the content screen == "on".
        // That yields type "screen" and status on, stored as {"screen":"on","type":"screen"}
        // because on is not a JSON object.
        String eventName = getRuleObjectName(event);
        if (TextUtils.isEmpty(eventName) || !sEventNameList.contains(eventName)) {
            Logger.w(TAG, "DroolsRuleWrap.processEventData: event is invalid");
            return null;
        }

        String eventContent = filterStringFromBracket(event);

        if (TextUtils.isEmpty(eventContent)) {
            Logger.w(TAG, "DroolsRuleWrap.processEventData: event content is null");
            return null;
        }

        // String.split drops trailing empty parts, so "a ==" yields one part and is refused; "a ==
        // b == c" yields three and is refused too.
        String[] status = eventContent.split("==");

        // 只允许由一对"=="
        if (status.length != 2) {
            Logger.w(TAG, "DroolsRuleWrap.processEventData: event content is invalid");
            return null;
        }

        String eventType = status[0].trim();
        String eventStatus = status[1].replaceAll("\"", "").trim();

        // Catches an empty side, e.g. screen == "", whose status is empty once the quotes are
        // removed.
        if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(eventStatus)) {
            Logger.w(TAG, "DroolsRuleWrap.processEventData: eventType or eventStatus is invalid");
            return null;
        }

        JSONObject eventStatusJson = null;
        try {
            // If the status is not a JSON object, the exception is only logged, and the status is
            // then stored below with the type as its key.
            eventStatusJson = new JSONObject(eventStatus);
        } catch (JSONException exception) {
            Logger.e(TAG, "DroolsRuleWrap.processEventData: parse event status exception");
            Logger.d(TAG, "Details:" + exception.getMessage());
        }

        try {
            if (eventStatusJson == null) {
                eventStatusJson = new JSONObject();
                eventStatusJson.put(eventType, eventStatus);
            }

            // Added last, so it replaces any "type" key that came from the parsed status.
            eventStatusJson.put(KEY_EVENT_TYPE, eventType);

            return eventStatusJson;
        } catch (JSONException exception) {
            Logger.e(TAG, "DroolsRuleWrap.processEventData: parse event type name exception");
            Logger.d(TAG, "Details:" + exception.getMessage());
            return null;
        }
    }

    private JSONObject processConditionData(List<String> conditionList) {
        Logger.i(TAG, "process conditionData enter. ");
        JSONArray jsonArrayCondition = new JSONArray();
        JSONObject conditionAllJson = new JSONObject();

        // The first bad condition rejects the whole rule.
        for (String condition : conditionList) {
            String conditionName = getRuleObjectName(condition);
            if (TextUtils.isEmpty(conditionName)) {
                Logger.w(TAG, "DroolsRuleWrap.processConditionData: condition name is null");
                return null;
            }

            boolean needReverse = false;
            // Example: "not Time(hour > 8)" gives the name "not Time", which splits into "not" and
            // "Time", so the reverse flag is set and the name becomes "Time". "notTime" is a
            // single part, and is refused as an unknown name.
            String[] nameParts = conditionName.split(DroolsRule.REX_NULL_CHAR);
            if (nameParts.length > 1) {
                // a leading "not" reverses the condition
                if (nameParts[0].equals(DROOLS_OPERATOR_NOT)) {
                    needReverse = true;
                    conditionName = conditionName.substring(
                        DROOLS_OPERATOR_NOT.length(), conditionName.length()).trim();
                }
            }

            if (!sConditionNameList.contains(conditionName)) {
                Logger.w(TAG, "DroolsRuleWrap.processConditionData: condition name is invalid");
                return null;
            }

            String conditionContent = filterStringFromBracket(condition);
            if (TextUtils.isEmpty(conditionContent)) {
                Logger.w(TAG, "DroolsRuleWrap.processConditionData: condition content is null");
                return null;
            }

            // The check runs on the raw content, before && and || are rewritten below, so the
            // inserted AND and OR are not refused.
            if (!checkIfConditionValid(conditionContent)) {
                Logger.w(TAG, "DroolsRuleWrap.processConditionData: condition content is invalid");
                return null;
            }

            StringBuilder sqlBuilder = new StringBuilder();

            // Drools equality becomes SQL "=". Operators such as "!=" and ">=" hold no "==" and
            // stay as they are.
            conditionContent = conditionContent.replace("==", "=");

            conditionContent = conditionContent.replace("&&", " AND ");
            conditionContent = conditionContent.replace("||", " OR ");

            // Example: Time(hour >= 8 && hour < 20) becomes "SELECT 1 FROM Time WHERE hour >= 8
            // AND  hour < 20". The doubled spaces come from the padded replacement.
            sqlBuilder.append(SELECT_SQL).append(conditionName)
                .append(WHERE_SQL).append(conditionContent);

            JSONObject jsonCondition;
            try {
                jsonCondition = new JSONObject();
                jsonCondition.put(KEY_SQL, sqlBuilder.toString());

                if (!needReverse) {
                    jsonCondition.put(KEY_REVERSE, false);
                } else {
                    // reversed
                    jsonCondition.put(KEY_REVERSE, true);
                }

                jsonArrayCondition.put(jsonCondition);
            } catch (JSONException exception) {
                Logger.e(TAG, "DroolsRuleWrap.processConditionData: put sql, JSONException");
                Logger.d(TAG, "Details:" + exception.getMessage());
                return null;
            }
        }

        try {
            conditionAllJson.put(KEY_CONDITION_LIST, jsonArrayCondition);
        } catch (JSONException exception) {
            Logger.e(TAG, "DroolsRuleWrap.processConditionData: put conditionList, JSONException");
            Logger.d(TAG, "Details:" + exception.getMessage());
            return null;
        }

        return conditionAllJson;
    }

    /**
     * Returns true only when nothing in the content matches CHECK_SQL_INJECTION_REX. The pattern
     * is compiled on each call.
     */
    private boolean checkIfConditionValid(String sql) {
        Pattern pattern = Pattern.compile(CHECK_SQL_INJECTION_REX, Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(sql);

        // 包含sql注入内容返回false
        return !matcher.find();
    }

    private JSONObject processActionData(String action) {
        Logger.i(TAG, "process actionData. ");
        String ruleObjectName = getRuleObjectName(action);
        if (TextUtils.isEmpty(ruleObjectName) || !sActionNameList.contains(ruleObjectName)) {
            Logger.w(TAG, "DroolsRuleWrap.processActionData: action name is invalid");
            return null;
        }

        String actionContent = filterStringFromBracket(action);

        if (TextUtils.isEmpty(actionContent)) {
            Logger.w(TAG, "DroolsRuleWrap.processActionData: action content is null");
            return null;
        }

        // All double quotes are removed before parsing, so Action.deliver("{...}") is read as the
        // bare object text; a parse failure returns null.
        actionContent = actionContent.replaceAll("\"", "").trim();
        try {
            return new JSONObject(actionContent);
        } catch (JSONException exception) {
            Logger.e(TAG, "DroolsRuleWrap.processActionData: put action, JSONException, message");
            Logger.d(TAG, "Details:" + exception.getMessage());
            return null;
        }
    }

    /**
     * Returns the trimmed text before the first '(', or null when the line is empty or has no '('.
     * For example, "Action.deliver(x)" gives "Action.deliver".
     */
    private String getRuleObjectName(String ruleString) {
        if (TextUtils.isEmpty(ruleString)) {
            return null;
        }

        int allElementNum = ruleString.indexOf('(');
        if (allElementNum < 0) {
            // 没有(
            return null;
        }

        String eventName = ruleString.substring(0, allElementNum).trim();

        return eventName;
    }

    /**
     * Returns the trimmed text between the first '(' and the last ')', or null when there is no
     * such pair. For example, "Time((a > 1) && (b < 2))" gives "(a > 1) && (b < 2)".
     */
    private String filterStringFromBracket(String condition) {
        Pattern pattern = Pattern.compile(ADJUST_CONTENT_EXCEPT_BRACKETS);
        Matcher matcher = pattern.matcher(condition);
        if (matcher.find()) {
            String result = matcher.group(1).trim();
            return result;
        }

        return null;
    }
}
