package com.huawei.skytone.scaffold.log.factory;

import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.ScaffoldException;
import com.huawei.skytone.scaffold.log.serialize.Serializable;

/**
 * log factory
 * 
 * @param <T> log base type
 */
public abstract class AbstractLogFactory<T extends AbstractLog> {

    /**
     * create log by given LogType value
     * 
     * @param logType LogType values
     * @return log model
     */
    public <U extends T> U createLog(LogType logType) {
        // A null type fails at once with a clear message rather than a NullPointerException on
        // getModelClass.
        if (logType == null) {
            throw new ScaffoldException("logType can't be NULL.");
        }
        try {
            // Needs an accessible no-arg constructor; an abstract class or a private constructor
            // ends up in the catches below.
            return (U) (logType.getModelClass().newInstance());
        } catch (InstantiationException e) {
            throw new ScaffoldException("log model is not a simple java object.");
        } catch (IllegalAccessException e) {
            throw new ScaffoldException("log model is not a simple java object.");
        }
    }

    /**
     * serialize log model to string
     * 
     * @param log log model
     * @return origin data
     */

    public String serializeLog(AbstractLog log) {
        return getSerializer().serialize(log);
    }

    /**
     * deserialize log
     * 
     * @param originLog origin data
     * @return model
     */
    public T deserializeLog(String originLog) {
        // Picks the model class from the raw text first, so the serializer knows which type to
        // build.
        LogType targetModel = getTargetModel(originLog);
        return (T) getSerializer().deserialize(targetModel.getModelClass(), originLog);
    }

    /**
     * to translate origin data to real data
     * 
     * @param originLog origin log data
     * @return readable log data
     */
    public String translateLog(String originLog) {
        T log = deserializeLog(originLog);
        // Guards against a serializer that returns null; the result is then null, not an
        // exception.
        if (log == null) {
            return null;
        }
        Serializable serializer = getSerializer();
        return serializer == null ? null : serializer.translate(log);
    }

    /**
     * Same flow as translateLog, but renders field descriptions as keys.
     */
    public String translateLogWithKeyDesc(String originLog) {
        T log = deserializeLog(originLog);
        if (log == null) {
            return null;
        }
        Serializable serializer = getSerializer();
        return serializer == null ? null : serializer.translateToKeyDesc(log);
    }

    /**
     * translate log model to readable string
     * 
     * @param log log model
     * @return readable log
     */
    public String translateLog(AbstractLog log) {
        return getSerializer().translate(log);
    }

    protected abstract LogType getTargetModel(String originLog);

    protected abstract Serializable getSerializer();

}
