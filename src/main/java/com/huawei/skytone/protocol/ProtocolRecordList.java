/*
 * Keeps a bounded stack of protocol signing records as a configurable entry named ProtocolRecord.
 * insertLatest is the writer: it ignores empty versions, leaves the stack unchanged when the top
 * record already has the same versions and agreement, and otherwise marks the old top HISTORY. It
 * then pushes a new LATEST record stamped with the current time and drops the oldest entry once
 * more than 20 are held.
 */
package com.huawei.skytone.protocol;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 协议签署记录栈
 */
@Configurable(name = "ProtocolRecord")
@Keep
public class ProtocolRecordList extends AbstractConfigurable {

    private static final String TAG = "ProtocolRecordList";

    private static final int MAX_RECORD_SIZE = 20;
    /**
     * The top is the newest record and index 0 the oldest. It can be null until the first insert,
     * and the getter hands out this same stack object.
     */
    private Stack<ProtocolRecord> mProtocolStack;

    public void setMProtocolStack(Stack<ProtocolRecord> mProtocolStack) {
        this.mProtocolStack = mProtocolStack;
    }

    public Stack<ProtocolRecord> getMProtocolStack() {
        return mProtocolStack;
    }

    /**
     * 插入最新协议记录
     *
     * @param protocolVersion 被签署的协议版本
     * @param priavcyVersion  用户签署的隐私版本
     * @param agreed          是否同意
     * @param branchId        协议分支id
     */
    public void insertLatest(String protocolVersion, String priavcyVersion, boolean agreed, int branchId) {
        // Either version being empty or null means nothing is recorded and the stack stays as it
        // was.
        if (StringUtils.isEmpty(protocolVersion) || StringUtils.isEmpty(priavcyVersion)) {
            return;
        }

        Logger.d(TAG, "insertLatest protocolVersion：" + protocolVersion + " priavcyVersion: " + priavcyVersion + "  branchId " + branchId);
        if (mProtocolStack == null) {
            mProtocolStack = new Stack<>();
        }

        // The top is popped only to inspect it; every branch below pushes it back before anything
        // new goes on, so the old record keeps its place.
        ProtocolRecord latest = null;
        try {
            // 防止出现栈空的情况导致崩溃
            latest = mProtocolStack.pop();
        } catch (EmptyStackException e) {
            Logger.d(TAG, "lastNode is empty");
        }
        if (latest != null) {
            // branchId is not compared and the sign time is not refreshed, so signing the same
            // versions with the same choice under another branch keeps the old record as it is.
            if (protocolVersion.equals(latest.getProtocolVersion())
                    && priavcyVersion.equals(latest.getPriavcyVersion()) && agreed == latest.isAgreed()) {
                mProtocolStack.push(latest);
                return;
            } else {
                // A change in agreement alone, for example agreed to declined on the same
                // versions, also leads here and creates a new record.
                latest.setType(ProtocolRecord.HISTORY);
                mProtocolStack.push(latest);
            }
        }
        ProtocolRecord node = ProtocolRecord.ProtocolRecordBuilder.aProtocolRecord()
                .withType(ProtocolRecord.LATEST)
                .withAgreed(agreed)
                .withPriavcyVersion(priavcyVersion)
                .withProtocolVersion(protocolVersion)
                .withSignTime(System.currentTimeMillis())
                .withBranchId(branchId)
                .build();
        mProtocolStack.push(node);
        // Example: with 20 records held, a new insert makes 21 and the bottom record,
        // firstElement, is removed. A stack that was set larger from outside shrinks by only one
        // per insert.
        if (mProtocolStack.size() > MAX_RECORD_SIZE) {
            mProtocolStack.remove(mProtocolStack.firstElement());
        }
    }
}
