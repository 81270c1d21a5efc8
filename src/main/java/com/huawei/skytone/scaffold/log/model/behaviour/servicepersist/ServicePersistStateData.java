/*
 * Holds one four-part state sample (net info, roaming flag, ROM version, timestamp) and turns it
 * into, and back from, the bracketed text that Arrays.toString produces. log writes the sample,
 * parse reads such text back into this same instance, and parseData wraps parse so calls can be
 * chained. translate renders a labelled Chinese line. Lombok supplies the builder, the all-args
 * constructor and the chained setters.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicepersist;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.util.StringUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.experimental.Accessors;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * 功能描述: 数据格式：[硬卡信息,是否漫游,romVer,时间戳]
 */
@Builder
@Data
@AllArgsConstructor
@Accessors(chain = true)
public class ServicePersistStateData implements Loggable {
    /**
     * 数据长度
     */
    private static final int SERVICE_PERSIST_STATE_DATA_LENGTH = 4;

    private static final long serialVersionUID = -550102921282047883L;

    /**
     * 硬卡信息
     */
    private String netInfo;
    /**
     * 是否漫游
     */
    private int isDataRoaming;
    /**
     * romVer
     */
    private int romVer;
    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 功能描述: 从日志串中解析内容并返回自身
     *
     * @param netInfoData 日志串
     * @return ServicePersistStateData
     */
    public ServicePersistStateData parseData(String netInfoData) {
        // Fields change only when parse accepts the input, so bad input returns this object with
        // its old values.
        parse(netInfoData);
        return this;
    }

    /**
     * 功能描述: 转换为日志串形式
     *
     * @return java.lang.String
     */
    @Override
    public String log() {
        // Arrays.toString puts the parts in brackets with a comma and a space between them. For
        // example, netInfo "x", roaming 1, romVer 10 and timeStamp 5 give "[x, 1, 10, 5]", and
        // parse expects exactly this shape.
        return Arrays.toString(new String[]{this.netInfo, String.valueOf(this.isDataRoaming),
                String.valueOf(this.romVer), String.valueOf(this.timeStamp)});
    }

    /**
     * 功能描述: 从日志串中恢复ServicePersistStateData的内容
     *
     * @param log 日志串
     */
    @Override
    public void parse(String log) {
        // Empty input leaves every field unchanged.
        if (StringUtils.isEmpty(log)) {
            return;
        }
        // Removes the first and last characters (the brackets) and splits on commas. Each part
        // after the first keeps the leading space that Arrays.toString added.
        String[] msg = log.substring(1, log.length() - 1).split(",");
        // A netInfo that contains a comma yields more than four parts. In that case, as with any
        // wrong count, the method returns without changing anything.
        if (msg.length != SERVICE_PERSIST_STATE_DATA_LENGTH) {
            return;
        }
        this.netInfo = msg[0];
        // substring(1) removes the leading space, so " 1" parses as 1. Text that is not a number
        // throws NumberFormatException, and the fields set before that point keep their new
        // values.
        this.isDataRoaming = Integer.parseInt(msg[1].substring(1));
        this.romVer = Integer.parseInt(msg[2].substring(1));
        this.timeStamp = Long.parseLong(msg[3].substring(1));
    }

    /**
     * 功能描述: 转换为中文解释
     *
     * @return java.lang.String
     */
    @Override
    public String translate() {
        MessageFormat messageFormat = new MessageFormat("硬卡信息:{0}, " +
                "漫游开关:{1}, " +
                "ROM版本号:{2}, " +
                "获取网络信息及漫游开关状态的时间点:{3}");
        // MessageFormat formats numeric arguments with locale grouping, so a timestamp such as
        // 1234567 is printed with separators, not as raw digits.
        return messageFormat.format(new Object[]{this.netInfo, this.isDataRoaming, this.romVer, this.timeStamp});
    }

    /**
     * 功能描述: 判断漫游开关状态与硬卡信息是否与给定数据一致
     *
     * @param other 比较的数据
     * @return boolean
     */
    public boolean isNetInfoChanged(ServicePersistStateData other) {
        // Returns true when both the roaming flag and netInfo equal those of other, so true means
        // they match. romVer and timeStamp are ignored. A null netInfo on this instance throws
        // NullPointerException.
        return this.isDataRoaming == other.getIsDataRoaming() && this.netInfo.equals(other.getNetInfo());
    }
}
