package com.huawei.hwpolicyservice.actiondeliver;

import com.huawei.hwpolicyservice.utils.PolicyExtraValues;

/**
 * Sub-action main processor
 *
 */
public abstract class ActionDeliver {

    /**
     * Default constructor
     */
    public ActionDeliver() {}

    /**
     * Should this sub-action be visible to user
     *
     * @return true if should
     */
    public boolean isUserVisible() {
        // Subclasses override this to hide an action from the user.
        return true;
    }

    /**
     * Begin current sub-action job
     *
     * @param extra
     *            Extra information for this sub-action, such as the service context
     * @return true if success, otherwise false
     */
    public abstract boolean deliver(PolicyExtraValues extra);

}
