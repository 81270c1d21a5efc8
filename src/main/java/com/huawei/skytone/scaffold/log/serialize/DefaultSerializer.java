/*
 * Converts log model objects carrying LogModel/LogNote annotations into pipe-delimited strings,
 * rebuilds them from such strings, and renders them as readable "note:[value]" text or as a
 * key-description line. Every path takes its fields from
 * LogNoteUtils.getSortedLogFieldsRecursively, drops fields newer than the model version, and
 * stores values in a LinkedHashMap keyed by the declaring class simple name plus "_" plus the
 * LogNote order, so joined output follows the sorted order. Nested LogModel fields are flattened
 * inline by serializeInner recursion, and deserializeRecursively reads one shared token queue in
 * the same field order. Encoding runs only after all plain values are collected, and decoding only
 * after all tokens are read, because encode arguments refer to other fields by order.
 */
package com.huawei.skytone.scaffold.log.serialize;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.encode.Encodable;
import com.huawei.skytone.scaffold.log.encode.EncodeFactory;
import com.huawei.skytone.scaffold.log.model.ScaffoldException;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.log.util.FormatUtils;
import com.huawei.skytone.scaffold.log.util.LogNoteUtils;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.ReflectUtils;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

/**
 * 提供通用的序列化和反序列化方法<br>
 *
 */
public final class DefaultSerializer implements Serializable {
    
    /**
     * 日志各字段之间的分隔符
     *
     */
    public static final String LOG_SEPARATOR = "|";
    
    /**
     * 获取单实例对象
     *
     * @return 序列化单实例对象
     */
    public static DefaultSerializer getInstance() {
        // The holder class is initialised on the first call here, and JVM class initialisation
        // creates exactly one instance even under concurrent first calls.
        return SingletonHolder.instance;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String serialize(AbstractLog log) {
        // With isTranslate false, values are raw strings joined by the separator and encoded
        // fields are run through their encoders.
        return serializeInner(log, false);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends AbstractLog> T deserialize(Class<T> clazz, String serialized) {
        // Null or empty input yields null rather than an instance with default fields.
        if (serialized == null || serialized.length() == 0) {
            return null;
        }
        // The separator is escaped because "|" is regex alternation, and the limit of -1 keeps
        // trailing empty tokens, e.g. "a||" splits into three tokens "a", "", "" so empty trailing
        // fields still line up with their fields.
        Queue<String> queue = new ArrayDeque<String>(Arrays.asList(serialized.split("\\" + LOG_SEPARATOR, -1)));
        // The same queue is passed down through nested models, each of which polls exactly the
        // tokens of its own plain fields.
        return deserializeRecursively(clazz, queue);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String translate(AbstractLog log) {
        // With isTranslate true, each field becomes "note:[value]" plus a line separator, the
        // pieces are concatenated without a separator, and no encoding is applied.
        return serializeInner(log, true);
    }
    
    /**
     * 将AbstractLog对象翻译为key描述样式日志
     *
     * @param log 需要翻译的对象
     * @return 序列化字符串
     */
    @Override
    public String translateToKeyDesc(AbstractLog log) {
        StringBuilder sb = new StringBuilder();
        LogModel modelAnno = log.getClass().getAnnotation(LogModel.class);
        if (modelAnno == null) {
            // Only classes carrying LogModel can produce the header, so anything else yields an
            // empty string.
            return "";
        }
        // The result is laid out as
        // actionType|group-type|Base64(subnames)|Base64(descriptions)|Base64(all translated
        // fields).
        sb.append(modelAnno.actionType() + LOG_SEPARATOR);
        sb.append(modelAnno.group() + "-" + modelAnno.type() + LOG_SEPARATOR);
        List<Field> fields = LogNoteUtils.getSortedLogFieldsRecursively(log.getClass());
        if (fields.isEmpty()) {
            // Returning here discards the header already written, so a model without log fields
            // gives an empty string.
            return "";
        }
        
        // 获取对象扩展字段的版本号
        String modelVersion = log.getModelVersion();
        
        // These buffers collect the translated values of fields flagged isKeyActionSubName or
        // isKeyActionSubDes, each followed by a space.
        StringBuilder subNaSb = new StringBuilder();
        final StringBuilder subDesSb = new StringBuilder();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(fields.size());
        for (Field field : fields) {
            // 判断字段是否是这个版本所支持的字段
            if (!isFieldCompatible(field, modelVersion)) {
                continue;
            }
            
            // configExtraInfo translates the flagged field itself, so such a field is read and
            // translated twice, once here and once for the map.
            configExtraInfo(log, subNaSb, subDesSb, field);
            map.put(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    field.getAnnotation(LogNote.class).order()), getSerializedValue(log, field, true));
        }
        
        // 通过base64编码subNaSb里面的值
        Encodable base64Encoder = EncodeFactory.getInstance().getEncoder(EncodeType.BASE64);
        // Base64 output contains neither "|" nor line breaks, so translated text with newlines
        // cannot split the pipe-delimited layout.
        String subName = base64Encoder.encode(subNaSb.toString());
        sb.append(subName + LOG_SEPARATOR);
        String subDes = base64Encoder.encode(subDesSb.toString());
        sb.append(subDes + LOG_SEPARATOR);
        
        String[] keyArray = new String[map.size()];
        map.values().toArray(keyArray);
        // Entries are joined with no separator because each translated entry already ends in a
        // line separator.
        String subValue = StringUtils.join("", keyArray);
        String subKey = base64Encoder.encode(subValue);
        sb.append(subKey);
        return sb.toString();
    }
    
    /**
     * Fields without a LogNote annotation add nothing to either buffer.
     */
    private void configExtraInfo(AbstractLog log, StringBuilder subNaSb, StringBuilder subDesSb, Field field) {
        LogNote ln = field.getAnnotation(LogNote.class);
        if (ln != null) {
            if (ln.isKeyActionSubName()) {
                subNaSb.append(getSerializedValue(log, field, true) + " ");
            }
            if (ln.isKeyActionSubDes()) {
                subDesSb.append(getSerializedValue(log, field, true) + " ");
            }
        }
    }
    
    /**
     * Shared by serialize, translate and nested model handling; a model with no log fields yields
     * an empty string, which the parent then places as a single value.
     */
    private String serializeInner(AbstractLog log, boolean isTranslate) {
        List<Field> fields = LogNoteUtils.getSortedLogFieldsRecursively(log.getClass());
        if (fields.isEmpty()) {
            return "";
        }
        
        // 获取对象扩展字段的版本号
        String modelVersion = log.getModelVersion();
        
        // Within one map a second field with the same declaring class name and order replaces the
        // earlier value but keeps the first position.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(fields.size());
        for (Field field : fields) {
            // 判断字段是否是这个版本所支持的字段
            if (!isFieldCompatible(field, modelVersion)) {
                continue;
            }
            
            map.put(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    field.getAnnotation(LogNote.class).order()), getSerializedValue(log, field, isTranslate));
        }
        
        // 对需要编码的字段进行编码
        if (!isTranslate) {
            // Encoding waits until every value is present because an encoded field may take
            // arguments from fields that come later in the order.
            encodeFields(fields, modelVersion, map);
        }
        
        String[] keyArray = new String[map.size()];
        map.values().toArray(keyArray);
        // A nested model's value is already pipe-joined, so it expands inline into several tokens
        // of the outer string.
        return StringUtils.join(isTranslate ? "" : LOG_SEPARATOR, keyArray);
    }
    
    /**
     * The map is updated in place in field order, so an argument taken from a field encoded
     * earlier in this loop is its encoded value.
     */
    private void encodeFields(List<Field> fields, String modelVersion, LinkedHashMap<String, String> map) {
        for (Field field : fields) {
            // 判断字段是否是这个版本所支持的字段
            if (!isFieldCompatible(field, modelVersion)) {
                continue;
            }
            
            LogNote logNote = field.getAnnotation(LogNote.class);
            EncodeType encodeType = logNote.encodeType();
            if (encodeType == EncodeType.NONE) {
                continue;
            }
            
            // 对于需要编码的字段取出其编码参数
            int[] argOrder = logNote.encodeArgsOrder();
            // Arguments are looked up by the same class-and-order key, e.g. encodeArgsOrder {1, 2}
            // on class X reads "X_1" and "X_2"; an order with no entry gives a null argument.
            String[] args = new String[argOrder.length];
            for (int i = 0; i < argOrder.length; i++) {
                args[i] = map.get(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                        argOrder[i]));
            }
            
            // 编码并更新字段的值
            String key = String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    logNote.order());
            // A field whose value is missing from the map is encoded as an empty string.
            map.put(key, encodeObject(map.get(key), encodeType, args));
        }
    }
    
    /**
     * Versions compare as integers, and text that does not parse counts as 0: field version "3"
     * against model "2" is excluded, "2" against "2" is included, and a non-numeric field version
     * is always included.
     */
    private boolean isFieldCompatible(Field field, String modelVersion) {
        // modelVersion或字段版本为空时视为兼容
        if ((modelVersion == null || modelVersion.length() == 0)
                || field.getAnnotation(LogNote.class).version().length() == 0) {
            return true;
        }
        // 判断字段是否是这个版本所支持的字段
        if (StringUtils.parseInt(field.getAnnotation(LogNote.class).version(), 0) <= StringUtils.parseInt(modelVersion,
                0)) {
            return true;
        }
        
        return false;
    }
    
    /* 递归反序列化日志对象 */
    private <T extends AbstractLog> T deserializeRecursively(Class<T> clazz, Queue<String> queue) {
        // Requires a no-argument constructor; fields not present in the string keep the defaults
        // from that constructor.
        T log = createInstance(clazz);
        List<Field> fields = LogNoteUtils.getSortedLogFieldsRecursively(clazz);
        // 是否对象声明为final（即声明不进行版本管理）
        boolean isFinalModelVersion = clazz.getAnnotation(LogModel.class).isFinal();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(fields.size());
        // While modelVersion is null every field counts as compatible, so the first plain token
        // read is kept and then used as the version for later fields.
        String modelVersion = null;
        for (Field field : fields) {
            // When tokens run out early, a warning is logged and the instance created so far is
            // returned.
            if (queue.isEmpty()) {
                LoggerFactory.getLogger().warn("fields are not coincident, data may be spoiled.");
                return log;
            }
            // 判断字段是否是这个版本所支持的字段(如果是final不做该判断)
            if (!isFinalModelVersion && !isFieldCompatible(field, modelVersion)) {
                continue;
            }
            try {
                LogModel anno = field.getType().getAnnotation(LogModel.class);
                LogNote fieldLogNote = field.getAnnotation(LogNote.class);
                
                // 非LogModel类型的字段
                if (anno == null) {
                    // Each plain field consumes exactly one token, and the raw, still encoded,
                    // string is stored for use after the loop.
                    String tempValue = queue.poll();
                    
                    // 取原始日志格式中的第一个字段作为modelVersion
                    if (modelVersion == null && !isFinalModelVersion) {
                        modelVersion = tempValue;
                    }
                    
                    map.put(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                            fieldLogNote.order()), tempValue);
                } else {
                    ReflectUtils.makeAccessible(field);
                    // The nested model is built immediately from the shared queue, so its tokens
                    // are consumed at this point in the order; asSubclass throws
                    // ClassCastException if the type is not an AbstractLog.
                    field.set(log, deserializeRecursively(field.getType().asSubclass(AbstractLog.class), queue));
                }
            } catch (IllegalAccessException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            }
        }
        
        // 为非LogModel类型属性设值
        setFiledForNotLogMode(log, fields, isFinalModelVersion, modelVersion, map);
        
        return log;
    }
    
    /**
     * Runs after all tokens are read so that decode arguments can refer to fields in any position;
     * LogModel fields were already assigned during reading.
     */
    private <T extends AbstractLog> void setFiledForNotLogMode(T log, List<Field> fields, boolean isFinalModelVersion,
            String modelVersion, LinkedHashMap<String, String> map) {
        for (Field field : fields) {
            // 判断字段是否是这个版本所支持的字段(如果是final不做该判断)
            if (!isFinalModelVersion && !isFieldCompatible(field, modelVersion)) {
                continue;
            }
            // 为非LogModel注解类型的字段赋值
            LogModel anno = field.getType().getAnnotation(LogModel.class);
            // LogModel类型的字段不在此赋值
            if (anno != null) {
                continue;
            }
            
            LogNote fieldLogNote = field.getAnnotation(LogNote.class);
            String value = map.get(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                    fieldLogNote.order()));
            EncodeType encodeType = fieldLogNote.encodeType();
            // Decode arguments come from the map of raw tokens, which this loop never updates.
            if (encodeType != EncodeType.NONE) {
                // 取出需要解码对应字段的参数
                int[] argOrder = fieldLogNote.encodeArgsOrder();
                String[] args = new String[argOrder.length];
                for (int i = 0; i < argOrder.length; i++) {
                    args[i] = map.get(String.format(Locale.ENGLISH, "%s_%s", field.getDeclaringClass().getSimpleName(),
                            argOrder[i]));
                }
                // 解码
                value = decodeString(value, encodeType, args);
            }
            
            try {
                ReflectUtils.makeAccessible(field);
                setFieldValue(log, field, value);
            } catch (IllegalAccessException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            } catch (ClassNotFoundException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            } catch (InstantiationException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            }
        }
    }
    
    /* 设置字段的具体值 */
    private void setFieldValue(Object obj, Field field, String value) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        // An empty token leaves the field at its constructed default, which is how null values
        // written as "" come back.
        if (StringUtils.isEmpty(value)) {
            return;
        }
        
        // Types are checked in order: NameValuePair, enum, primitive, Loggable, then the wrapper
        // fallback, so a type matching several takes the first branch.
        if (NameValuePair.class.isAssignableFrom(field.getType())) {
            field.set(obj, NameValuePair.valueOf((Class) Class.forName(field.getType().getName()), value));
        } else if (field.getType().isEnum()) {
            // Enum.valueOf needs the exact constant name written by toString and throws
            // IllegalArgumentException otherwise.
            field.set(obj, Enum.valueOf((Class) Class.forName(field.getType().getName()), value));
        } else if (field.getType().isPrimitive()) {
            // 针对基本数据类型
            field.set(obj, ReflectUtils.parseValueWithPrimitiveType(value, field.getType()));
        } else if (Loggable.class.isAssignableFrom(field.getType())) {
            // Loggable field types need an accessible no-argument constructor; the instance fills
            // itself from the string through parse.
            Loggable loggable = (Loggable)field.getType().newInstance();
            loggable.parse(value);
            field.set(obj, loggable);
        } else {
            // 针对基本数据类型的包装类
            field.set(obj, ReflectUtils.parseValueWithBasicType(value, field.getType()));
        }
    }
    
    /*
     * 创建指定类型对象的实例
     */
    private <T extends AbstractLog> T createInstance(Class<T> clazz) {
        try {
            // Reflection failures are wrapped in ScaffoldException, so callers see one unchecked
            // type.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        } catch (IllegalAccessException e) {
            throw new ScaffoldException("log model is not a simple java object.", e);
        }
    }
    
    /*
     * 得到指定字段的具体经过序列化后的值
     */
    private String getSerializedValue(AbstractLog log, Field field, boolean isTranslate) {
        // If reading fails, the value stays null and is handled below like an unset field.
        Object originalValue = null;
        try {
            ReflectUtils.makeAccessible(field);
            originalValue = field.get(log);
        } catch (IllegalAccessException e) {
            LoggerFactory.getLogger().warn("DefaultSerializer : IllegalAccessException");
        }
        
        if (NameValuePair.class.isAssignableFrom(field.getType())) {
            if (originalValue == null) {
                return "";
            }
            // The plain form stores the pair's name; translation shows its value through the
            // MAPPING branch of translateObject.
            return isTranslate ? translateObject(originalValue, field) : ((NameValuePair)originalValue).getName();
        }
        
        if (Loggable.class.isAssignableFrom(field.getType())) {
            if (originalValue == null) {
                return "";
            }
            Loggable obj = (Loggable)originalValue;
            // In translate mode the Loggable's own translated text is passed through the field's
            // translate type.
            return isTranslate ? translateObject(obj.translate(), field) : obj.log();
        }
        
        LogModel anno = field.getType().getAnnotation(LogModel.class);
        if (anno != null) {
            return dealLogModelType(field, isTranslate, originalValue);
        }
        
        // A null plain value serializes as "", keeping its slot as an empty token between
        // separators.
        String value = "";
        if (isTranslate) {
            value = translateObject(originalValue, field);
        } else if (originalValue != null) {
            value = originalValue.toString();
        }
        return value;
    }
    
    private String dealLogModelType(Field field, boolean isTranslate, Object originalValue) {
        // A null nested model is replaced by a fresh instance so it still emits all its tokens and
        // the token count stays fixed for deserialize.
        if (originalValue == null) {
            try {
                originalValue = field.getType().newInstance();
            } catch (InstantiationException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            } catch (IllegalAccessException e) {
                throw new ScaffoldException("log model is not a simple java object.", e);
            }
        }
        String subSerializedObject = serializeInner((AbstractLog)originalValue, isTranslate);
        if (isTranslate && !StringUtils.isEmpty(subSerializedObject)) {
            // Drops the final line break and turns the rest into commas, e.g. "a:[1]\nb:[2]\n"
            // becomes "a:[1],b:[2]", which is then wrapped as "note:[a:[1],b:[2]]" plus a line
            // separator.
            subSerializedObject =
                    subSerializedObject.substring(0, subSerializedObject.lastIndexOf("\n")).replaceAll("\n", ",");
        }
        return isTranslate ? String.format(Locale.ENGLISH, "%s:[%s]%n", field.getAnnotation(LogNote.class).value(),
                subSerializedObject) : subSerializedObject;
    }
    
    /*
     * 将Object对象翻译为日志
     */
    private String translateObject(Object originalValue, Field field) {
        // A null value still produces the label with empty brackets.
        if (originalValue == null) {
            return String.format(Locale.ENGLISH, "%s:[%s]%n", field.getAnnotation(LogNote.class).value(),
                    "");
        } else {
            TranslateType translateType = field.getAnnotation(LogNote.class).translateType();
            String value = null;
            
            // NONE returns an empty string, removing the field from the translation altogether,
            // unlike null, which keeps "note:[]".
            switch (translateType) {
                case MAPPING:
                    value = originalValue instanceof NameValuePair ? ((NameValuePair)originalValue).getValue()
                            : originalValue.toString();
                    break;
                case TIMESTAMP:
                    // A new formatter per call avoids sharing SimpleDateFormat, which is not
                    // thread-safe; the value must be epoch milliseconds as text or parseLong
                    // throws NumberFormatException, and the default time zone applies.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    value = sdf.format(new Timestamp(Long.parseLong(originalValue.toString())));
                    break;
                case JSON:
                    value = FormatUtils.formatJson(originalValue.toString());
                    break;
                case NONE:
                    return "";
                default:
                    value = originalValue.toString();
                    break;
            }
            
            return String.format(Locale.ENGLISH, "%s:[%s]%n", field.getAnnotation(LogNote.class).value(), value);
        }
    }
    
    /*
     * 返回相应类型的编码结果
     */
    private String encodeObject(Object obj, EncodeType type, String... args) {
        // A null value encodes to "", and a type the factory has no encoder for throws
        // ScaffoldException.
        if (obj == null) {
            return "";
        }
        
        Encodable encoder = EncodeFactory.getInstance().getEncoder(type);
        if (encoder == null) {
            throw new ScaffoldException("unsupported encode type:" + type);
        } else {
            return encoder.encode(obj.toString(), args);
        }
    }
    
    /*
     * 对编码后的值进行解码
     */
    private String decodeString(String str, EncodeType type, String... args) {
        // A null input decodes to "", which setFieldValue then treats as empty and skips.
        if (str == null) {
            return "";
        }
        
        Encodable encoder = EncodeFactory.getInstance().getEncoder(type);
        if (encoder == null) {
            throw new ScaffoldException("unsupported encode type:" + type);
        } else {
            return encoder.decode(str, args);
        }
    }
    
    /**
     * Holds the single instance so it is created lazily on first use of getInstance.
     */
    static class SingletonHolder {
        private static final DefaultSerializer instance = new DefaultSerializer();
        
        private SingletonHolder() {
        }
    }
}
