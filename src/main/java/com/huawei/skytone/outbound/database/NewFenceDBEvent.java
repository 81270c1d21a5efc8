/*
 * Carries the path of a newly obtained fence database file and its hver.
 * FenceDataProvider.onNewDatabase switches to that file only when both are non-empty and the file
 * exists.
 */
package com.huawei.skytone.outbound.database;

import com.huawei.hive.schema.HiveEvent;

/**
 * Switch database event
 */
public class NewFenceDBEvent extends HiveEvent {
    private String path;
    private String hver;

    public void setHver(String hver) {
        this.hver = hver;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getHver() {
        return hver;
    }

    public NewFenceDBEvent() {}

    public NewFenceDBEvent(String path, String hver) {
        this.path = path;
        this.hver = hver;
    }
}
