/*
 * Updates privacy-related settings and then re-evaluates the VSim state. Under a class-wide lock,
 * it parses the params into a SetPrivacyInfoReq and runs paramCheck. On a null or code-0 result,
 * it stores the background-running permission through SupportSpManager if one was sent. It then
 * asks UserAgreementPrivacySwitch whether privacy reading is allowed from the UI. If not, it
 * queues a RESET_STATE event; otherwise it syncs language and country and then queues INIT_STATE.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatusUtils;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.switchcenter.UserAgreementPrivacySwitch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: SIM KIT接口setPrivacyInfo的处理 <br>
 * 
 */
public class SetPrivacyInfo extends MethodHandler<SetPrivacyInfoReq>
{
    /**
     * Static, so concurrent setPrivacyInfo calls on any handler instance run one at a time, and
     * their state events are queued in the order the calls take the lock.
     */
    private static final Object LOCK = new Object();

    @Override
    public VSimAppResponse handle(String appId, int sequence, int version, String params)
            throws VSimException
    {
        LogX.d(TAG, "setPrivacyInfo() start");
        // Timing starts before the lock is taken, so the logged duration includes any wait for it.
        long startTime = System.currentTimeMillis();
        synchronized (LOCK)
        {
            VSimAppResponse responseMsg = null;
            try
            {

                SetPrivacyInfoReq requestMsg = new SetPrivacyInfoReq(appId, sequence, version,
                        params);
                //参数校验
                responseMsg = paramCheck(requestMsg);
                // null or a code of 0 is treated as passing; other responses are returned
                // untouched.
                if (responseMsg == null || 0 == responseMsg.getCode())
                {
                    responseMsg = new VSimAppResponse(0, "success");

                    //请求中未携带该参数时为null
                    Boolean allowBackRunning = requestMsg.getAllowBackgroundRunning();
                    LogX.d(TAG, "allowBackRunning: " + allowBackRunning);
                    // Only an explicit value is stored; null leaves the earlier setting as it was.
                    if (allowBackRunning != null)
                    {
                        // 1: 允许后台运行, 2: 不允许后台运行
                        SupportSpManager.getInstance().setAllowBackgroundService(allowBackRunning
                                ? 1
                                : 2);
                    }

                    // 隐私协议状态变化后，需要重新评估隐私协议界面状态以及vsim状态
                    if (!UserAgreementPrivacySwitch.isAllowPrivacyReadFromUI(false, false))
                    {
                        // This branch runs when privacy reading is not allowed. The event is
                        // queued asynchronously, so the reply below is sent without waiting for
                        // the reset.
                        VSimManager.getInstance().handleEventAsync(
                                new Event(Event.TYPE.RESET_STATE, null));
                    }
                    else
                    {
                        // 先同步语言和国家码，再重新初始化状态
                        VSimStatusUtils.handleLangCountryChanged();
                        // handleEventAsync returns before initialisation finishes, so the success
                        // reply does not reflect its outcome.
                        VSimManager.getInstance().handleEventAsync(
                                new Event(Event.TYPE.INIT_STATE, null));
                    }
                    JSONObject finalResponseObj = new JSONObject();
                    // retcode here is the boolean true, not the integer 0 that the other handlers
                    // send.
                    finalResponseObj.put("retcode", true);
                    responseMsg.setValue(finalResponseObj);
                }

                return responseMsg;
            }
            catch (JSONException ex)
            {
                LogX.e(TAG, "catch JSONException when handle setPrivacyInfo: ");
                LogX.d(TAG, "Details: " + ex.getMessage());
                // Replaces the success response with the shared internal-error response; the
                // finally block still logs timing.
                responseMsg = VSimAppResponse.VSIM_INNER_EXP_RES;
                return responseMsg;
            }
            finally
            {
                LogX.d(TAG, "setPrivacyInfo() end");
                LogX.s("VSIM", "setPrivacyInfo", startTime, System.currentTimeMillis(), 0);
            }
        }
    }

    //无特殊校验，参数校验由通用的参数校验逻辑处理
    @Override
    public VSimAppResponse check(SetPrivacyInfoReq abstractReq)
    {
        return null;
    }
}
