package com.huawei.skytone.scaffold.log.util;

import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.RepeatRule;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Reads the {@link LogNote} fields of log models.
 */
public final class LogNoteUtils {
    /**
     * Assumes both fields carry LogNote, which getSortedLogFields ensures. The sort is stable, so
     * equal orders keep the order getDeclaredFields returned, and that order is not fixed by the
     * platform.
     */
    private static final Comparator<Field> BY_ORDER = new Comparator<Field>() {
        @Override
        public int compare(Field left, Field right) {
            return Integer.compare(left.getAnnotation(LogNote.class).order(),
                right.getAnnotation(LogNote.class).order());
        }
    };

    private LogNoteUtils() {
    }

    /**
     * The fields the class itself declares with a LogNote, by order.
     */
    public static List<Field> getSortedLogFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // A null class gives an empty list, not null.
        if (clazz == null) {
            return fields;
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(LogNote.class) != null) {
                fields.add(field);
            }
        }
        Collections.sort(fields, BY_ORDER);
        return fields;
    }

    /**
     * The LogNote fields of the class and its superclasses: the top superclass's first, each class's by
     * order.
     */
    public static List<Field> getSortedLogFieldsRecursively(Class<?> clazz) {
        List<Class<?>> chain = new ArrayList<>();
        // Adding each class at the front while walking up leaves the top superclass first. Object
        // is skipped because it declares no LogNote fields.
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            chain.add(0, current);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> one : chain) {
            fields.addAll(getSortedLogFields(one));
        }
        return fields;
    }

    /**
     * The repeat rule of a log: the values of the fields marked with a rule type, in LogNote order, after
     * the class's simple name ("Name:v1_v2"), kept for the longest overTime among them. The rule type is
     * that of those fields ({@link RepeatRule#NOTIDECISION_LOG_RULE} when none is marked).
     */
    public static <T extends AbstractLog> RepeatRule getRepeatRule(Class<T> clazz, int actionId, T log) {
        int ruleType = RepeatRule.NOTIDECISION_LOG_RULE;
        long overTimeSeconds = 0L;
        List<String> values = new ArrayList<>();
        for (Field field : getSortedLogFieldsRecursively(clazz)) {
            LogNote note = field.getAnnotation(LogNote.class);
            // A negative ruleType marks a field that is not part of the repeat key.
            if (note.ruleType() < 0) {
                continue;
            }
            // Each marked field overwrites the rule type, so when the marked fields differ, the
            // last one in order decides.
            ruleType = note.ruleType();
            // overTime is in seconds and the longest one wins. For example, fields with 30 and 120
            // give a 120000 ms rule.
            overTimeSeconds = Math.max(overTimeSeconds, note.overTime());
            values.add(valueOf(field, log));
        }
        // For example, a class named FooLog with values 1 and CN gives "FooLog:1_CN". With no
        // marked field, the content is "FooLog:".
        StringBuilder content = new StringBuilder(clazz.getSimpleName()).append(':');
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                content.append('_');
            }
            content.append(values.get(i));
        }
        LoggerFactory.getLogger().debug("getRepeatRule actionId:" + actionId);
        return new RepeatRule(ruleType, TimeUnit.SECONDS.toMillis(overTimeSeconds), content.toString());
    }

    private static String valueOf(Field field, Object log) {
        try {
            ReflectUtils.makeAccessible(field);
            Object value = field.get(log);
            if (value == null) {
                return "";
            }
            // A pair value contributes its name, not its code. A null value contributes an empty
            // part, so the separators still line up.
            return value instanceof NameValuePair ? ((NameValuePair) value).getName() : value.toString();
        } catch (IllegalAccessException e) {
            LoggerFactory.getLogger().warn("LogNoteUtils IllegalAccessException");
            return "";
        }
    }
}
