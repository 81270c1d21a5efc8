/*
 * Shared stateless task listener that routes completion of a push turn-on task to
 * HmsPushSdkServiceImpl.onTurnOnPushComplete, whether the task succeeded or failed.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.skytone.hms.push.sdk.HmsPushSdkServiceImpl;

public class PushSdkCompleteListener implements OnCompleteListener {
    public static final PushSdkCompleteListener INSTANCE = new PushSdkCompleteListener();

    @Override
    public void onComplete(Task task) {
        HmsPushSdkServiceImpl.onTurnOnPushComplete(task);
    }
}
