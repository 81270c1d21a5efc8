/*
 * Short names of the application's separate processes, kept as plain string constants for
 * comparison and lookup.
 */
package com.huawei.skytone.process;

/**
 * SkytoneApplication进程名列表。
 */
public class ProcessName {
    public static final String SERVICE = "service";
    public static final String UI = "ui";
    public static final String PROVIDER = "provider";
    public static final String THIRD = "third";
    public static final String LIBRARY = "library";
}
