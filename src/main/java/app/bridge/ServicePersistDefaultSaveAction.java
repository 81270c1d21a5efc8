/*
 * Shared stateless SaveAction that empties the ServicePersistConfig state set when the
 * configuration is saved, and changes nothing else.
 */
package app.bridge;

import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.outbound.ServicePersistConfig;

public class ServicePersistDefaultSaveAction implements SaveAction {
    public static final ServicePersistDefaultSaveAction INSTANCE = new ServicePersistDefaultSaveAction();

    /**
     * Callers must pass a ServicePersistConfig; any other IConfigurable throws ClassCastException.
     */
    @Override
    public void onSaveAction(IConfigurable iConfigurable) {
        ((ServicePersistConfig) iConfigurable).getServicePersistStateSet().clear();
    }
}
