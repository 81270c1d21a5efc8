/*
 * Shared stateless task listener that routes completion of a push turn-off task to
 * HmsPushSdkServiceImpl.onTurnOffPushComplete, whether the task succeeded or failed.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.skytone.hms.push.sdk.HmsPushSdkServiceImpl;

public class PushSdkCompleteHandler implements OnCompleteListener {
    public static final PushSdkCompleteHandler INSTANCE = new PushSdkCompleteHandler();

    @Override
    public void onComplete(Task task) {
        HmsPushSdkServiceImpl.onTurnOffPushComplete(task);
    }
}
