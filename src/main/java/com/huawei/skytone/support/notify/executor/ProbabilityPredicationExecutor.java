/*
 * Builds and shows an overseas prediction notification from a probability-prediction message. It
 * picks the policy content whose MCC list contains the message's MCC, or else one listing "000",
 * then takes its Chinese or English text according to the device language. That text goes into an
 * OverseaPredicationMessage for NotifyManager.OverseaPredicationNoti, and the show result decides
 * whether a YES or NO notification decision is recorded through NotifyBehaviorRecorder. One
 * eagerly created instance is shared through getInstance.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.NotificationPolicy;
import com.huawei.skytone.support.data.model.NotificationPolicyContent;
import com.huawei.skytone.support.data.model.NotificationPolicyContentWithLang;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.OverseaPredicationMessage;
import com.huawei.skytone.support.notify.message.ProbabilityPredicationMessage;

import java.util.ArrayList;

/**
 * ProbabilityPredication Executor
 *
 */
public final class ProbabilityPredicationExecutor extends AbstractExecutor<ProbabilityPredicationMessage, Boolean>
{
    /**
     * TAG
     */
    private static final String TAG = "ProbabilityPredicationExecutor";

    /**
     * 单例
     */
    private final static ProbabilityPredicationExecutor INSTANCE = new ProbabilityPredicationExecutor();

    /**
     * 获取单例
     * 
     * @return 单例
     */
    public static ProbabilityPredicationExecutor getInstance()
    {
        return INSTANCE;
    }

    /**
     * 构造函数
     */
    private ProbabilityPredicationExecutor()
    {

    }

    @Override
    public Boolean execute(ProbabilityPredicationMessage msg)
    {
        Logger.i(TAG, "execute start.");
        if (msg == null)
        {
            Logger.w(TAG, "execute message null.");
            return false;
        }

        // 找到对应策略并获取对应内容
        NotificationPolicy policy = msg.getPolicy();
        if (policy == null)
        {
            Logger.w(TAG, "execute message policy invalid.");
            return false;
        }
        // Each early return below comes before any notification is built or shown and before any
        // decision log is written.
        NotificationPolicyContent policyContent = null;
        ArrayList<NotificationPolicyContent> contents = policy.getContents();
        if (contents.size() == 0)
        {
            Logger.w(TAG, "execute message content empty.");
            return false;
        }
        // An exact MCC match ends the search at once, while a "000" entry is only remembered as a
        // fallback, and a later "000" entry replaces an earlier one. Example: contents [A{"000"},
        // B{"460"}] with MCC "460" first store A, then match B and break, giving B; with MCC "310"
        // the result stays A.
        for (NotificationPolicyContent content : contents)
        {
            ArrayList<String> mccList = content.getMccList();
            if (mccList.contains(msg.getMcc()))
            {
                policyContent = content;
                break;
            }
            if (mccList.contains("000"))
            {
                policyContent = content;
            }
        }
        if (policyContent == null)
        {
            Logger.w(TAG, "execute message content invalid.");
            return false;
        }
        // Chinese text is the default and English replaces it on non-Chinese devices; if the
        // chosen language is missing there is no fallback to the other one.
        NotificationPolicyContentWithLang content = policyContent.getContentCN();
        if (!LanguageUtils.isCN())
        {
            content = policyContent.getContentEN();
        }
        if (content == null)
        {
            Logger.w(TAG, "execute message content in current language invalid.");
            return false;
        }

        // 封装消息体并调用通知封装方法
        OverseaPredicationMessage noti = new OverseaPredicationMessage(msg.getNotifyId(), msg.getPredicateId(),
                policy.getPolicyId(), policy.getType(), content.getTitle(), content.getSubTitle(), content.getBehavior());
        boolean showFlag = NotifyManager.OverseaPredicationNoti.show(noti);

        // This check runs after show has already been called, so a false result here does not mean
        // nothing was displayed. All three fields being zero is read as an absent bundle, and no
        // decision is logged.
        boolean isBundleNull = msg.getValidEndTime() == 0 && msg.getPredictNotifyTime() == 0 && msg.getOrder() == 0;
        if (isBundleNull)
        {
            Logger.w(TAG, "execute message bundle is null.");
            return false;
        }
        else if (showFlag)
        {
            NotifyBehaviorRecorder.onNotiDecision(msg.getPredicateId(), BooleanResponse.YES,
                    NotiDecisionLog.RestrainedReason.UNKNOWN, msg.getNotifyId(), policy.getType(), msg.getPolicyId(),
                    msg.getValidEndTime(), msg.getPredictNotifyTime(), msg.getOrder());
        }
        else
        {
            // Every false result from show is logged as restrained with reason NOTIFY_SWITCH_OFF.
            NotifyBehaviorRecorder.onNotiDecision(msg.getPredicateId(), BooleanResponse.NO,
                    NotiDecisionLog.RestrainedReason.NOTIFY_SWITCH_OFF, msg.getNotifyId(), policy.getType(),
                    msg.getPolicyId(), msg.getValidEndTime(), msg.getPredictNotifyTime(), msg.getOrder());
        }
        // True means a decision was logged, whether or not the notification was shown.
        return true;

    };
}
