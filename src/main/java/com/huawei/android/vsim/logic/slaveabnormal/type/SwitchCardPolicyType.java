/*
 * Integer codes for area classes, card-switch targets and policy actions, grouped in one
 * interface. Area and switch-card values reuse 0 to 4, so each value must be read in its own
 * context.
 */
package com.huawei.android.vsim.logic.slaveabnormal.type;

public interface SwitchCardPolicyType {
    /**
     * Returned by getAreaType when its inputs are missing or invalid.
     */
    int AERA_DEFAULT = 0;

    int AERA_A = 1;

    int AERA_B = 2;

    int AERA_C = 3;

    int AERA_D = 4;

    int SWITCH_CARD_NON = 0;

    int SWITCH_CARD_SLAVE = 1;

    int SWITCH_CARD_MASTER = 2;

    int NO_POLICY = 2001;

    int HANDLE_NOTHING = 2002;

    int DEL_SLAVE_ENABLE_MASTER_FOR_AREA = 2003;

    int DEL_SLAVE_ENABLE_MASTER_FOR_TIME = 2004;

    int DEL_SLAVE_ENABLE_MASTER_FOR_BASE = 2005;

    int ENABLE_MASTER_FOR_AREA = 2006;

    int ENABLE_MASTER_FOR_TIME = 2007;

    int ENABLE_MASTER_FOR_BASE = 2008;

    int ENABLE_SLAVE_FOR_AREA = 2009;

    int ENABLE_SLAVE_FOR_TIME = 2010;

    int ENABLE_SLAVE_FOR_BASE = 2011;

    int HADNLE_FOR_INCLUDE = 2012;

    int HADNLE_FOR_CHANGE_COUNTRY = 2013;
}
