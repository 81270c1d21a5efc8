/*
 * Result for an installed-package query, holding a map from a string key to a set of strings plus
 * an integer return code. The value constructor marks success. The status constructor keeps the
 * given status with an empty HashMap and code 0, so that path never yields a null record.
 */
package com.huawei.hsf.pm.api;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class QueryInstalledResult extends Result {
    private Map<String, Set<String>> installRecord;
    private int returnCode;

    public QueryInstalledResult(int returnCodeTemp, Map<String, Set<String>> validPkgInfo) {
        super(Status.SUCCESS);
        this.returnCode = returnCodeTemp;
        this.installRecord = validPkgInfo;
    }

    public Map<String, Set<String>> getInstallRecord() {
        return this.installRecord;
    }

    public QueryInstalledResult(Status status) {
        super(status);
        this.returnCode = 0;
        this.installRecord = new HashMap<>();
    }

    public int getmReturnCode() {
        return this.returnCode;
    }
}
