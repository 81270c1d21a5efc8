/*
 * Abstract base for sub-log models whose version and type are copied from the @LogModel annotation
 * of the concrete subclass as each instance is built, ranked first and second by @LogNote and left
 * untranslated.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
public abstract class BaseSubLog extends AbstractLog {

    @LogNote(order = 1, value = "子日志模块版本", translateType = TranslateType.NONE)
    private String modelVersion = getClass().getAnnotation(LogModel.class).version();

    @LogNote(order = 2, value = "子日志模块类型", translateType = TranslateType.NONE)
    private String modelType = getClass().getAnnotation(LogModel.class).type();

    @Override
    public String getModelVersion() {
        return modelVersion;
    }

    @Override
    public String getModelType() {
        return modelType;
    }

}
