package com.huawei.skytone.scaffold.annotation.log.model;

import java.io.Serializable;

/**
 * Log model defined, any log model must implements this abstract class
 */
public abstract class AbstractLog implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = -2908316216327144736L;

    /**
     * get Log model version,
     * 
     * subClass should set it by @LogModel annotation
     * 
     * @return Log version
     */
    public abstract String getModelVersion();

    /**
     * get model type,
     * 
     * subClass should set it by @LogModel annotation
     * 
     * @return log type
     */
    public abstract String getModelType();

    /**
     * get module type,
     * 
     * subclass should set it by @LogModel annotation
     * 
     * @return module type
     */
    public abstract String getModelGroup();

}
