package com.huawei.android.vsim.logic.downloader;

import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadResultEvent;

/**
 * processor interface
 *
 * @param <T> process result type
 */
public interface TextFileProcessor<T> extends TransactionManager.Transaction<T> {
    /**
     * file downloaded result processing
     *
     * @param event download result
     * @param localConfigExtInfo local materials ext info
     * @return process result
     */
    T process(DownloadResultEvent event, ConfigExtInfo localConfigExtInfo);

    /**
     * if file process failed, this method will be called
     *
     * @param event download result
     * @param localConfigExtInfo local materials ext info
     * @return process result
     */
    T rollback(DownloadResultEvent event, ConfigExtInfo localConfigExtInfo);
}
