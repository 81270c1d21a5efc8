/*
 * Carries one package event whose action holds INSTALLED or UNINSTALLED; Lombok generates its
 * accessors.
 */
package com.huawei.fastviewsdk.model;

import lombok.Data;

/**
 * 软件包安装和卸载事件。
 */
@Data
public class FastPackageEvent {
    public static final int INSTALLED = 1;
    public static final int UNINSTALLED = 2;

    // 软件包安装或卸载动作：1表示安装、2表示卸载。
    private int action;
}
