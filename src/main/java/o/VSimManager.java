package o;

import android.content.Context;
import android.os.IBinder;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * Entry of the HSF module and service into the VSim core: start-up goes through StartUpController
 * (with its privacy and delay gates) and the binder is the core's VSimBinder.
 */
public final class VSimManager {
    /**
     * Eager singleton created at class load; the class holds no state, so every caller shares one
     * instance.
     */
    private static final VSimManager INSTANCE = new VSimManager();

    private VSimManager() {
    }

    public static VSimManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param context context of the hosting module
     */
    public void init(Context context) {
        StartUpController.tryInit(context);
    }

    /**
     * @return the core's binder, null before the core is initialised
     */
    public IBinder getServiceBinder() {
        // The core is routed on every call, so the result follows the core's current state;
        // callers must handle null.
        return Hive.INST.route(VSimCoreService.class).getVSimBinder();
    }
}
