// Stand-in for the param validator library's com.huawei.common.validator.ParamValidator (outside SDK, not served).
// Checks every field (own and inherited) of an IValidInfo against its @IntParam/@StringParam/@ObjectParam annotation;
// field values that are IValidInfo themselves are checked in turn.
package com.huawei.common.validator;

import com.huawei.common.validator.annotations.IntParam;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.common.validator.exceptions.ParamEmptyException;
import com.huawei.common.validator.exceptions.ParamException;
import com.huawei.common.validator.exceptions.ParamFormatException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.regex.Pattern;

public final class ParamValidator {
    private static final ParamValidator INSTANCE = new ParamValidator();

    private ParamValidator() {
    }

    public static ParamValidator getInstance() {
        return INSTANCE;
    }

    public void validate(IValidInfo info) throws ParamException {
        if (info == null) {
            throw new ParamEmptyException("object to validate is null");
        }
        for (Class<?> cls = info.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                validateField(info, field);
            }
        }
    }

    private void validateField(Object owner, Field field) throws ParamException {
        IntParam intParam = field.getAnnotation(IntParam.class);
        StringParam stringParam = field.getAnnotation(StringParam.class);
        ObjectParam objectParam = field.getAnnotation(ObjectParam.class);
        if (intParam == null && stringParam == null && objectParam == null) {
            return;
        }
        Object value = read(owner, field);
        String name = owner.getClass().getSimpleName() + "." + field.getName();
        if (intParam != null) {
            checkInt(name, value, intParam);
        }
        if (stringParam != null) {
            checkString(name, value, stringParam);
        }
        if (objectParam != null && value == null && !objectParam.canNull()) {
            throw new ParamEmptyException(name + " is null");
        }
        if (value instanceof IValidInfo && value != owner) {
            validate((IValidInfo) value);
        }
    }

    private static void checkInt(String name, Object value, IntParam param) throws ParamException {
        if (value == null) {
            if (!param.canNull()) {
                throw new ParamEmptyException(name + " is null");
            }
            return;
        }
        if (!(value instanceof Number)) {
            throw new ParamFormatException(name + " is not a number");
        }
        long number = ((Number) value).longValue();
        if (number < param.min() || number > param.max()) {
            throw new ParamFormatException(name + " = " + number + " is out of [" + param.min() + ", "
                + param.max() + "]");
        }
    }

    private static void checkString(String name, Object value, StringParam param) throws ParamException {
        if (value == null) {
            if (!param.canNull()) {
                throw new ParamEmptyException(name + " is null");
            }
            return;
        }
        String text = value.toString();
        if (text.isEmpty()) {
            if (!param.canEmpty()) {
                throw new ParamEmptyException(name + " is empty");
            }
            return;
        }
        String regex = param.regex();
        if (!regex.isEmpty() && !Pattern.matches(regex, text)) {
            throw new ParamFormatException(name + " does not match " + regex);
        }
    }

    private static Object read(Object owner, Field field) throws ParamException {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException | RuntimeException e) {
            throw new ParamException("cannot read " + field.getName() + ": " + e.getMessage());
        }
    }
}
