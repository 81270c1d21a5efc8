/*
 * SaveAction that writes a long captured at construction into ServicePersistConfig through
 * setFirstServicePersisRandomTime when the configuration is saved.
 */
package app.bridge;

import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.outbound.ServicePersistConfig;

public class ServicePersistIdSaveAction implements SaveAction {
    private final long value;

    public ServicePersistIdSaveAction(long value) {
        this.value = value;
    }

    /**
     * Other IConfigurable types throw ClassCastException; the value is written unchecked.
     */
    @Override
    public void onSaveAction(IConfigurable iConfigurable) {
        ((ServicePersistConfig) iConfigurable).setFirstServicePersisRandomTime(this.value);
    }
}
