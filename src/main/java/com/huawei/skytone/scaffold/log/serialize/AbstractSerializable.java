/*
 * Reflection helpers shared by serializers that turn log model objects (subtypes of q0) into
 * per-field strings and back, driven by each field's LogNote annotation. Field values live in a
 * map keyed "<declaring class simple name>_<order>", so an encode argument can point at another
 * field by its order number, and both encoding and decoding look their parameters up through that
 * key. When serializing, getSerializedValue produces each field's text and encodeFields then
 * rewrites those entries in place. When reading back, setFiledForNotLogMode decodes each entry and
 * converts it through setFieldValue. isFieldCompatible filters fields by model version in both
 * directions, and subclasses handle nested LogModel-typed fields through dealLogModelType.
 */
package com.huawei.skytone.scaffold.log.serialize;

import com.huawei.hms.network.networkkit.api.QM0;
import com.huawei.hms.network.networkkit.api.Qk0;
import com.huawei.hms.network.networkkit.api.R61;
import com.huawei.hms.network.networkkit.api.q0;
import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.encode.Encodable;
import com.huawei.skytone.scaffold.log.encode.EncodeFactory;
import com.huawei.skytone.scaffold.log.model.ScaffoldException;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.log.util.FormatUtils;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class AbstractSerializable<T extends q0, U> implements Serializable<T, U> {

    /**
     * Hook for fields whose declared type carries LogModel; getSerializedValue passes the raw
     * field value, which may be null.
     */
    abstract String dealLogModelType(Field field, boolean isTranslate, Object fieldValue);

    /**
     * Decode字符串.
     *
     * @param in 要decode的字符串
     * @return decode后的字符串
     */
    private String decodeString(String in, EncodeType encodeEnum, String... params) {
        // A null input decodes to an empty string instead of reaching the encoder, and an encode
        // type with no registered encoder fails with ScaffoldException.
        if (in == null) {
            return "";
        }
        Encodable encoder = EncodeFactory.getInstance().getEncoder(encodeEnum);
        if (encoder == null) {
            throw new ScaffoldException("unsupported encode type:" + encodeEnum);
        }
        return encoder.decode(in, params);

    }

    private String translateObject(Object value, Field field) {
        // The null check comes before the translate type, so a null value always yields a
        // "label:[]" line, even for NONE.
        if (value == null) {
            return String.format(Locale.ENGLISH, "%s:[%s]%n", field.getAnnotation(LogNote.class).value(), "");
        }
        String val = "";
        TranslateType type = field.getAnnotation(LogNote.class).translateType();
        switch (type) {
            // NONE drops the field from translated output entirely, with no label line.
            case NONE:
                return "";
            case MAPPING:
                // MAPPING shows a NameValuePair's value, while the untranslated path in
                // getSerializedValue writes its name.
                if (value instanceof NameValuePair) {
                    val = ((NameValuePair) value).getValue();
                } else {
                    val = value.toString();
                }
                break;
            case JSON:
                val = FormatUtils.formatJson(value.toString());
                break;
            case TIMESTAMP:
                // TIMESTAMP expects the value's text to be epoch milliseconds; any other text
                // makes Long.parseLong throw NumberFormatException.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                val = format.format(new Timestamp(Long.parseLong(value.toString())));
                break;
            default:
                val = value.toString();
        }
        // With note label "Time" and val "x", the result is "Time:[x]" followed by the platform
        // line separator.
        return String.format(Locale.ENGLISH, "%s:[%s]%n", field.getAnnotation(LogNote.class).value(), val);
    }

    /**
     * The model class needs an accessible no-argument constructor; both reflective failures are
     * wrapped in ScaffoldException.
     */
    protected <T extends q0> T createInstance(Class<T> clazz) {
        T model;
        try {
            model = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        } catch (IllegalAccessException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        }
        return model;
    }

    /**
     * Works on a map already filled by getSerializedValue, and only on version-compatible fields
     * that have an encode type.
     */
    protected void encodeFields(List<Field> fields, String version, LinkedHashMap<String, String> fieldMap) {
        for (Field field : fields) {
            if (!isFieldCompatible(field, version)) {
                continue;
            }
            LogNote logNote = field.getAnnotation(LogNote.class);
            EncodeType encodeEnum = logNote.encodeType();
            if (encodeEnum == EncodeType.NONE) {
                continue;
            }
            int[] encodeArgsOrder = logNote.encodeArgsOrder();
            String[] params = new String[encodeArgsOrder.length];
            // Parameters are other fields' current map entries; for example encodeArgsOrder {3} on
            // class Foo reads "Foo_3". A field earlier in the list that was already encoded is
            // passed in its encoded form, and a missing key passes null.
            for (int i = 0; i < encodeArgsOrder.length; i++) {
                params[i] = fieldMap.get(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass()
                        .getSimpleName(), encodeArgsOrder[i]));
            }
            String indexInfo = String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    logNote.order());
            // Overwrites the field's own entry in place; a null entry becomes an empty string
            // through encodeObject.
            fieldMap.put(indexInfo, encodeObject(fieldMap.get(indexInfo), encodeEnum, params));
        }
    }

    protected String encodeObject(Object val, EncodeType encodeEnum, String... params) {
        if (val == null) {
            return "";
        }
        Encodable encoder = EncodeFactory.getInstance().getEncoder(encodeEnum);
        if (encoder == null) {
            throw new ScaffoldException("unsupported encode type:" + encodeEnum);
        }
        return encoder.encode(val.toString(), params);
    }

    /**
     * Reads the field reflectively; an access failure is logged and treated as a null value rather
     * than thrown.
     */
    protected String getSerializedValue(q0 model, Field field, boolean translate) {
        Object value;
        String out = "";
        try {
            QM0.k(field);
            value = field.get(model);
        } catch (IllegalAccessException ex) {
            value = null;
            Qk0.a().d("DefaultSerializer : IllegalAccessException");
        }
        // Branch order matters: NameValuePair, then Loggable, then LogModel-annotated types, then
        // plain values. For the first two, a null value gives an empty string before any
        // translation.
        if (NameValuePair.class.isAssignableFrom(field.getType())) {
            if (value == null) {
                return out;
            }
            if (translate) {
                out = translateObject(value, field);
            } else {
                out = ((NameValuePair) value).getName();
            }
        } else if (Loggable.class.isAssignableFrom(field.getType())) {
            if (value == null) {
                return out;
            }
            Loggable loggable = (Loggable) value;
            if (translate) {
                out = translateObject(loggable.translate(), field);
            } else {
                out = loggable.log();
            }
        } else if (field.getType().getAnnotation(LogModel.class) != null) {
            // Unlike the other branches, a null value is still handed to the subclass here.
            out = dealLogModelType(field, translate, value);
        } else if (translate) {
            out = translateObject(value, field);
        } else {
            // Plain untranslated values use toString, and null gives an empty string.
            if (value != null) {
                out = value.toString();
            }
        }
        return out;
    }

    protected boolean isFieldCompatible(Field field, String version) {
        // With no requested version every field is accepted, and a field with an empty version is
        // always accepted.
        if (version == null || version.length() == 0) {
            return true;
        }
        // 字段忽略版本号为空时，默认添加
        if (field.getAnnotation(LogNote.class).version().length() == 0) {
            return true;
        }
        String f = field.getAnnotation(LogNote.class).version();
        // Otherwise the field is kept only when R61.d of its version is not greater than R61.d of
        // the requested version, with 0 given as the second argument in both calls.
        return R61.d(f, 0) <= R61.d(version, 0);
    }

    protected void setFieldValue(Object out, Field field, String value)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // When R61.a(value) holds, the method returns early and the field keeps its current value.
        if (R61.a(value)) {
            return;
        }
        if (NameValuePair.class.isAssignableFrom(field.getType())) {
            field.set(out, NameValuePair.valueOf(Class.forName(field.getType().getName()), value));
        } else if (field.getType().isEnum()) {
            // The text must exactly match an enum constant's name, or Enum.valueOf throws
            // IllegalArgumentException.
            field.set(out, Enum.valueOf((Class) Class.forName(field.getType().getName()), value));
        } else if (field.getType().isPrimitive()) {
            field.set(out, QM0.n(value, field.getType()));
        } else if (Loggable.class.isAssignableFrom(field.getType())) {
            // Loggable types need a no-argument constructor; the new instance fills itself from
            // the text through parse.
            Loggable loggable = (Loggable) field.getType().newInstance();
            loggable.parse(value);
            field.set(out, loggable);
        } else {
            // 非内置的java对象
            field.set(out, QM0.m(value, field.getType()));
        }
    }

    /**
     * Reverses encodeFields: unless force is set, incompatible fields are skipped, and fields
     * whose type is LogModel-annotated are not set here at all.
     */
    protected <T extends q0> void setFiledForNotLogMode(T model, List<Field> fields, boolean force, String version,
                                                        LinkedHashMap<String, String> fieldMap) {
        for (Field field : fields) {
            if (!force && !isFieldCompatible(field, version)) {
                continue;
            }
            if (field.getType().getAnnotation(LogModel.class) == null) {
                LogNote logNote = field.getAnnotation(LogNote.class);
                String value = fieldMap.get(
                        String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                                logNote.order()));
    
                EncodeType encodeEnum = logNote.encodeType();
                if (encodeEnum != EncodeType.NONE) {
                    int[] encodeArgsOrder = logNote.encodeArgsOrder();
                    String[] params = new String[encodeArgsOrder.length];
                    for (int i = 0; i < encodeArgsOrder.length; i++) {
                        // Decode parameters come from the map as given, so they are the stored
                        // (still encoded) texts of the referenced fields.
                        params[i] = fieldMap.get(String.format(Locale.ENGLISH, "%s_%s",
                                field.getDeclaringClass().getSimpleName(), encodeArgsOrder[i]));
                    }
                    value = decodeString(value, encodeEnum, params);
                }
                // Any reflective failure while setting aborts the whole model with
                // ScaffoldException instead of skipping the field.
                try {
                    QM0.k(field);
                    setFieldValue(model, field, value);
                } catch (IllegalAccessException ex) {
                    throw new ScaffoldException("log model is not a simple java object.", ex);
                } catch (ClassNotFoundException ex) {
                    throw new ScaffoldException("log model is not a simple java object.", ex);
                } catch (InstantiationException ex) {
                    throw new ScaffoldException("log model is not a simple java object.", ex);
                }
            }
        }
    }
}
