/*
 * Abstract base for application log models. Each instance gets a fresh header, and its version,
 * group and type are taken from the @LogModel annotation of the concrete subclass while it is
 * constructed. The @LogNote order values rank header, version, group and oversea id.
 */
package com.huawei.skytone.scaffold.log.model;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.common.ModelGroup;

import lombok.EqualsAndHashCode;

/**
 * Equality and hash code use only the fields declared here, not those of AbstractLog.
 */
@EqualsAndHashCode(callSuper=false)
public abstract class AppLog extends AbstractLog {

    /** serialVersionUID */
    private static final long serialVersionUID = 6752994687208147516L;

    @LogNote(order = 1, value = "头域信息")
    private AppLogHeader header = new AppLogHeader();

    @LogNote(order = 2, value = "模块版本", translateType = TranslateType.NONE)
    private String modelVersion = getClass().getAnnotation(LogModel.class).version();

    @LogNote(order = 3, value = "模块分类", translateType = TranslateType.MAPPING)
    private ModelGroup modelGroup;

    @LogNote(order = 4, value = "OverseaId")
    private String overseaId;

    private String modelType;

    /**
     * 新建一个实例AppLog.
     * 
     */
    public AppLog() {
        super();
        // The group name from the annotation is resolved to a ModelGroup once per instance, and
        // getModelGroup reports that group's name.
        this.modelGroup = ModelGroup.valueOf(getClass().getAnnotation(LogModel.class).group());
        this.modelType = getClass().getAnnotation(LogModel.class).type();
    }

    public AppLogHeader getHeader() {
        return header;
    }

    @Override
    public String getModelVersion() {
        return modelVersion;
    }

    public String getOverseaId() {
        return overseaId;
    }

    public void setOverseaId(String overseaId) {
        this.overseaId = overseaId;
    }

    @Override
    public String getModelType() {
        return modelType;
    }

    /**
     * Replaces the type read from the annotation, so getModelType returns whatever was set last.
     */
    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    @Override
    public String getModelGroup() {
        return modelGroup.getName();
    }

}
