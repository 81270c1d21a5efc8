/*
 * Specializes the generic log factory for AppLog models. New logs are built reflectively by the
 * parent and then get their header filled by the subclass hook. Serialization always goes through
 * the shared DefaultSerializer. Deserialization first picks the model by reading the group and
 * type fields out of a pipe-separated line.
 */
package com.huawei.skytone.scaffold.log.factory;

import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.AppLogHeader;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.ScaffoldException;
import com.huawei.skytone.scaffold.log.serialize.DefaultSerializer;
import com.huawei.skytone.scaffold.log.serialize.Serializable;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

public abstract class AbstractAppLogFactory extends AbstractLogFactory<AppLog> {

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends AppLog> T createLog(LogType logType) {
        AppLog appLog = super.createLog(logType);
        // The header object already exists on every AppLog, so the subclass fills it in place
        // before the log is returned.
        setAppLogHeader(appLog.getHeader());
        return (T) appLog;
    }

    protected abstract void setAppLogHeader(AppLogHeader header);

    @Override
    protected LogType getTargetModel(String logData) {
        // The bar is escaped because split takes a regular expression.
        String[] logArray = logData.split("\\|");
        // model group is the 9th field, model type the 11th
        String modelGroup = logArray.length < 9 ? "" : logArray[8];
        // A line with too few fields yields an empty string here instead of an index error; for
        // example, an eight-field line has an empty group, so only a LogType whose group is empty
        // can match it.
        String modelType = logArray.length < 11 ? "" : logArray[10];
        LogType logModelType = null;
        // The first match in declaration order wins, and a LogType with an empty type accepts any
        // type in its group, so it takes every line of that group from later entries.
        for (LogType model : LogType.values()) {
            if (model.getModelGroup().equals(modelGroup)
                    && (StringUtils.isEmpty(model.getModelType()) || model.getModelType().equals(modelType))) {
                logModelType = model;
                break;
            }
        }
        // When nothing matches, a ScaffoldException names the group and type that were read.
        if (logModelType == null) {
            throw new ScaffoldException(String.format(Locale.ENGLISH,
                    "parse log data error for none except log model (%s:%s)", modelGroup, modelType));
        }
        return logModelType;
    }

    @Override
    protected Serializable getSerializer() {
        return DefaultSerializer.getInstance();
    }

}
