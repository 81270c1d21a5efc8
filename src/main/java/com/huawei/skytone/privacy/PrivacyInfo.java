/*
 * Records whether an account agreed to the privacy statement; the two-argument constructor stores
 * the account uid as a SHA-256 hash. Objects convert to and from JSON through GsonWrapper, and
 * compareUid checks a raw uid against the stored hash, so the raw uid need not be kept.
 */
package com.huawei.skytone.privacy;

import androidx.annotation.Keep;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

/**
 * PrivacyInfo
 */
@Keep
public class PrivacyInfo {
    /**
     * 用户的account uid
     */
    private String accountUid;

    /**
     * 是否同意隐私声明
     */
    private boolean agreed;

    /**
     * Stores the value as given, while the two-argument constructor hashes it; compareUid expects
     * the stored value to be a hash.
     */
    public void setAccountUid(final String accountUid) {
        this.accountUid = accountUid;
    }

    public void setAgreed(final boolean agreed) {
        this.agreed = agreed;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * Leaves accountUid null and agreed false, so compareUid returns false until a uid is set.
     */
    public PrivacyInfo() {
    }

    /**
     * PrivacyInfo
     *
     * @param accountUid accountUid
     * @param agreed agreed
     */
    public PrivacyInfo(final String accountUid, final boolean agreed) {
        // Because the uid is hashed here, serialize and toString only ever see the hash for
        // objects built this way.
        this.accountUid = SHA.sha256Encrypt(accountUid);
        this.agreed = agreed;
    }

    /**
     * 序列化对象到字符串
     *
     * @return json string
     */
    public String serialize() {
        return GsonWrapper.toJSONString(this);
    }

    /**
     * 反序列化
     *
     * @param str json string
     * @return 数据对象
     */
    public static PrivacyInfo deserialize(final String str) {
        return GsonWrapper.parseObject(str, PrivacyInfo.class);
    }

    /**
     * 打印对象
     *
     * @return String
     */
    @Override
    public String toString() {
        // The stored uid is shown only when debug logging is supported; otherwise it is masked as
        // ****.
        return "PrivacyInfo{" + "accountUid='" + (Logger.isSupportDebug() ? accountUid : "****") + '\''
                + ", agreed=" + agreed + '}';
    }

    /**
     * 判断是否是同一个用户
     *
     * @param srcAccountUid 原始的account uid
     * @return true匹配，否则不匹配
     */
    public boolean compareUid(final String srcAccountUid) {
        // With no stored uid, any source uid is reported as a mismatch.
        if (accountUid == null) {
            return false;
        }
        // validateSHA256 takes the raw uid first and the stored hash second.
        return SHA.validateSHA256(srcAccountUid, accountUid);
    }
}
