/*
 * Gives each switch-on outcome its int code, 0, 1 or -1, read through getType.
 */
package com.huawei.android.vsim.behaviour.utils;

public class LogConstant {
    public enum SwitchType {
        SWITCH_ON(0),
        SWITCH_ON_SUCCESS(1),
        SWITCH_ON_FAIL(-1);
        
        private int type;
        
        SwitchType(int type) {
            this.type = type;
        }
        
        public int getType() {
            return this.type;
        }
    }
}
