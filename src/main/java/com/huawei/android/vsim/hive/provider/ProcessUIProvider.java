/*
 * An empty subclass of HiveProvider with no overrides or fields.
 */
package com.huawei.android.vsim.hive.provider;

import com.huawei.hive.core.linklayer.HiveProvider;

public class ProcessUIProvider extends HiveProvider {}
