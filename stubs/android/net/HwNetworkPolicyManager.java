// Stand-in for EMUI's android.net.HwNetworkPolicyManager (ROM framework API, not in android-all): keeps the
// per-uid network policy that the app sets and reads back; no ROM firewall is behind it.
package android.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HwNetworkPolicyManager {
    private static final HwNetworkPolicyManager INSTANCE = new HwNetworkPolicyManager();

    private final Map<Integer, Integer> uidPolicies = new HashMap<>();

    public static HwNetworkPolicyManager from(Context context) {
        return INSTANCE;
    }

    public synchronized int getHwUidPolicy(int uid) {
        Integer policy = uidPolicies.get(uid);
        return policy == null ? 0 : policy;
    }

    public synchronized void setHwUidPolicy(int uid, int policy) {
        uidPolicies.put(uid, policy);
    }
}
