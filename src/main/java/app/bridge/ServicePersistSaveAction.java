/*
 * SaveAction that replaces the saved ServicePersistConfig state set with a captured set, and
 * records the log of a captured state snapshot as the last state.
 */
package app.bridge;

import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.outbound.ServicePersistConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.servicepersist.ServicePersistStateData;

import java.util.Set;

public class ServicePersistSaveAction implements SaveAction {
    private final Set set;
    private final ServicePersistStateData data;

    public ServicePersistSaveAction(Set set, ServicePersistStateData servicePersistStateData) {
        this.set = set;
        this.data = servicePersistStateData;
    }

    @Override
    public void onSaveAction(IConfigurable iConfigurable) {
        ServicePersistConfig savedConfig = (ServicePersistConfig) iConfigurable;
        // Clearing before addAll makes the saved set equal to the captured one rather than a
        // union; for example, saved {A,B} and captured {B,C} leave {B,C}.
        savedConfig.getServicePersistStateSet().clear();
        savedConfig.getServicePersistStateSet().addAll(this.set);
        savedConfig.setLastServicePersistState(this.data.log());
    }
}
