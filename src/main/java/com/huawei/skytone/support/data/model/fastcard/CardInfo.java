/*
 * Describes one card: an ID, version strings, a minimum delta version, a URL, a height, a content
 * string and a showing flag, each with a setter and getter. equals and hashCode compare all eight
 * fields with a canEqual check, and toString renders the object as JSON through GsonWrapper.
 */
package com.huawei.skytone.support.data.model.fastcard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.io.Serializable;

/**
 * 卡片信息
 *
 */
@Keep
public class CardInfo implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -1273235369004998542L;

    /**
     * Each SerializedName repeats its field name, so the JSON keys stay fixed even if a field is
     * later renamed.
     */
    @SerializedName("cardID")
    private int cardID;

    @SerializedName("version")
    private String version;

    @SerializedName("hashver")
    private String hashver;

    @SerializedName("minDeltaVer")
    private int minDeltaVer;

    @SerializedName("cardUrl")
    private String cardUrl;

    @SerializedName("height")
    private int height;

    @SerializedName("cardInfo")
    private String cardInfo;

    /**
     * This flag is part of equals and hashCode, so calling setShowing on an instance held in a
     * HashSet or used as a HashMap key changes its hash and the collection can no longer find it.
     */
    @SerializedName("isShowing")
    private boolean isShowing;

    public void setCardID(int cardID) {
        this.cardID = cardID;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setHashver(String hashver) {
        this.hashver = hashver;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMinDeltaVer(int minDeltaVer) {
        this.minDeltaVer = minDeltaVer;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Subclasses can override this to refuse equality with a plain CardInfo; equals asks the other
     * object through this method, keeping a.equals(b) and b.equals(a) in agreement.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CardInfo;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CardInfo)) {
            return false;
        }
        final com.huawei.skytone.support.data.model.fastcard.CardInfo other = (com.huawei.skytone.support.data.model.fastcard.CardInfo) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getCardID() != other.getCardID()) {
            return false;
        }
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) {
            return false;
        }
        final Object this$hashver = this.getHashver();
        final Object other$hashver = other.getHashver();
        if (this$hashver == null ? other$hashver != null : !this$hashver.equals(other$hashver)) {
            return false;
        }
        if (this.getMinDeltaVer() != other.getMinDeltaVer()) {
            return false;
        }
        final Object this$cardUrl = this.getCardUrl();
        final Object other$cardUrl = other.getCardUrl();
        if (this$cardUrl == null ? other$cardUrl != null : !this$cardUrl.equals(other$cardUrl)) {
            return false;
        }
        if (this.getHeight() != other.getHeight()) {
            return false;
        }
        final Object this$cardInfo = this.getCardInfo();
        final Object other$cardInfo = other.getCardInfo();
        if (this$cardInfo == null ? other$cardInfo != null : !this$cardInfo.equals(other$cardInfo)) {
            return false;
        }
        // The flag is compared last, so two cards identical except for showing are unequal.
        return this.isShowing() == other.isShowing();
    }

    @Override
    public int hashCode() {
        // Starts at 1 and for each field multiplies by 59 then adds that field's hash, using 43
        // for null and 79 or 97 for the boolean. For cardID 5 and a null version, the first steps
        // give 1*59+5=64, then 64*59+43=3819. Overflow wraps silently, and equal objects still get
        // equal hashes.
        int result = 1;
        result = result * 59 + this.getCardID();
        final Object $version = this.getVersion();
        result = result * 59 + ($version == null ? 43 : $version.hashCode());
        final Object $hashver = this.getHashver();
        result = result * 59 + ($hashver == null ? 43 : $hashver.hashCode());
        result = result * 59 + this.getMinDeltaVer();
        final Object $cardUrl = this.getCardUrl();
        result = result * 59 + ($cardUrl == null ? 43 : $cardUrl.hashCode());
        result = result * 59 + this.getHeight();
        final Object $cardInfo = this.getCardInfo();
        result = result * 59 + ($cardInfo == null ? 43 : $cardInfo.hashCode());
        result = result * 59 + (this.isShowing() ? 79 : 97);
        return result;
    }

    public int getCardID() {
        return cardID;
    }

    public String getVersion() {
        return version;
    }

    public String getHashver() {
        return hashver;
    }

    public int getMinDeltaVer() {
        return minDeltaVer;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public String toString() {
        // Delegates to GsonWrapper, so the text follows the SerializedName keys and changes
        // whenever any field does.
        return GsonWrapper.toJSONString(this);
    }
}
