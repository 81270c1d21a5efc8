/*
 * Declares a public interface with no members.
 */
package com.huawei.skytone.widget.emui;

public interface EndIconType {
}
