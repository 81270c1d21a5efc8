/*
 * Converts between a custom-scheme link and a set of string fields, in both directions. Decoding
 * goes through the Intent or String constructor into init, which reads the scheme, takes the
 * authority as the channel and most fields from query parameters, and takes the last three path
 * segments as appId, promotionId and activityType, with their brackets stripped. Encoding starts
 * from the schema-and-channel constructor, fills fields through the chained setters and calls
 * encode or encodeToUri. encodeToUri wraps the authority and the three path values in brackets
 * again, so a decoded link can be rebuilt in the same layout.
 */
package com.huawei.skytone.deeplink;

import android.content.Intent;
import android.net.Uri;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeUri;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.List;
import java.util.ListIterator;

/**
 * Skytone DeepLink编码/解码器
 *
 */
public class DeepLink {

    /**
     * Used for the debug log of the whole link in init and for the info logs written on every
     * removeBrackets call.
     */
    private static final String TAG = "DeepLink";

    /**
     * 渠道最大长度
     */
    private static final int MAX_CHANNEL_LENGTH = 3;

    /**
     * 自定义链接渠道扩展最大长度
     */
    private static final int MAX_CHANNEL_EXTRA_LENGTH = 128;

    /**
     * URI 版本
     */
    private String v;

    /**
     * pid，用于渠道区分
     */
    private String pid;

    /**
     * 跳转后打开的url
     */
    private String url;

    /**
     * 页面回退时返回到的页面类型
     */
    private String returnPageType;

    /**
     * 国家码mcc
     */
    private String mcc;

    /**
     * 营销活动标签唯一标识
     */
    private String tagId;

    /**
     * 流量卡订单任务id
     */
    private String woTaskId;

    /**
     * 流量卡渠道
     */
    private String campaignChannel;

    /**
     * 流量卡营销活动id
     */
    private String campaignID;

    /**
     * H5页面标题
     */
    private String h5Title;

    /**
     * skytone_qa_jump
     */
    private String skyToneQaJump;

    /**
     * allowNoSkytone
     */
    private String allowNoSkyTone;

    /**
     * 优惠券的唯一标识
     */
    private String orderId;

    /**
     * 判断是否是优惠券
     */
    private String type;

    /**
     * 退款标识
     */
    private String forRefund;

    /**
     * 优惠券的店铺id
     */
    private String shId;

    /**
     * 国家编码
     */
    private String countryCode;

    /**
     * 自定义链接中渠道扩展信息
     */
    private String channelExtra;

    /**
     * 判断是否为活动入口h5跳转而来
     */
    private String takeCouponNotify;

    /**
     * DeepLink URI 对应 Uri 的 scheme
     */
    private String schema;

    /**
     * DeepLink URI 对应 Uri 的 authority, 用于渠道区分
     */
    private String channel;

    /**
     * DeepLink URI 对应 Uri 的 path参数，判断跳转哪个activity
     */
    private String activityType;

    /**
     * DeepLink URI 对应 Uri 的 path参数，特殊促销活动标识
     */
    private String promotionId;

    /**
     * DeepLink URI 对应 Uri 的 path参数，应用id
     */
    private String appId;

    /**
     * 时间戳
     */
    private String timeStamp;

    /**
     * Each setter stores the value unchanged and returns this, so calls can be chained after new
     * DeepLink(schema, channel). None of the checks in init, such as the channel length limit, run
     * here.
     */
    public DeepLink setActivityType(String activityType) {
        this.activityType = activityType;
        return this;
    }

    public DeepLink setAllowNoSkyTone(String allowNoSkyTone) {
        this.allowNoSkyTone = allowNoSkyTone;
        return this;
    }

    public DeepLink setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public DeepLink setCampaignChannel(String campaignChannel) {
        this.campaignChannel = campaignChannel;
        return this;
    }

    public DeepLink setCampaignID(String campaignID) {
        this.campaignID = campaignID;
        return this;
    }

    /**
     * Pass the bare channel; encodeToUri adds the brackets around the authority itself.
     */
    public DeepLink setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Unlike init, no cut to 128 characters is made here, so encodeToUri writes the full value.
     */
    public DeepLink setChannelExtra(String channelExtra) {
        this.channelExtra = channelExtra;
        return this;
    }

    public DeepLink setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public DeepLink setForRefund(String forRefund) {
        this.forRefund = forRefund;
        return this;
    }

    public DeepLink setH5Title(String h5Title) {
        this.h5Title = h5Title;
        return this;
    }

    public DeepLink setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    public DeepLink setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public DeepLink setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public DeepLink setPromotionId(String promotionId) {
        this.promotionId = promotionId;
        return this;
    }

    public DeepLink setReturnPageType(String returnPageType) {
        this.returnPageType = returnPageType;
        return this;
    }

    public DeepLink setSchema(String schema) {
        this.schema = schema;
        return this;
    }

    public DeepLink setShId(String shId) {
        this.shId = shId;
        return this;
    }

    public DeepLink setSkyToneQaJump(String skyToneQaJump) {
        this.skyToneQaJump = skyToneQaJump;
        return this;
    }

    public DeepLink setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public DeepLink setTakeCouponNotify(String takeCouponNotify) {
        this.takeCouponNotify = takeCouponNotify;
        return this;
    }

    public DeepLink setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public DeepLink setType(String type) {
        this.type = type;
        return this;
    }

    public DeepLink setUrl(String url) {
        this.url = url;
        return this;
    }

    public DeepLink setV(String v) {
        this.v = v;
        return this;
    }

    public DeepLink setWoTaskId(String woTaskId) {
        this.woTaskId = woTaskId;
        return this;
    }

    /**
     * 解析
     *
     * @param intent DeepLink Intent
     * @throws DeepLinkException DeepLinkException
     */
    public DeepLink(Intent intent) throws DeepLinkException {
        // A null Intent fails immediately. An Intent with no data string reaches init, which
        // throws because the link is empty.
        if (intent == null) {
            throw new DeepLinkException("Intent is null");
        }

        init(intent.getDataString());
    }

    /**
     * 解析
     *
     * @param deepLink DeepLink 链接
     * @throws DeepLinkException DeepLinkException
     */
    public DeepLink(String deepLink) throws DeepLinkException {
        // All validation happens in init, and its DeepLinkException propagates to the caller.
        init(deepLink);
    }

    /**
     * 编码
     *
     * @param schema  Schema
     * @param channel Channel
     */
    public DeepLink(String schema, String channel) {
        // Only these two fields are set; every other field stays null until a setter is called.
        this.schema = schema;
        this.channel = channel;
    }

    /**
     * 编码为 DeepLink 链接字符串
     *
     * @return DeepLink链接
     */
    public String encode() {

        // Gives the text form of the Uri built by encodeToUri.
        return encodeToUri().toString();

    }

    /**
     * encodeToUri
     *
     * @return 返回Uri对象
     */
    public Uri encodeToUri() {
        Uri.Builder api = new Uri.Builder();

        // Appended before the main builder chain, so when present from_take_coupon_notify comes
        // first in the query string.
        String fromTakeCouponNotify = getTakeCouponNotify();
        // 仅在有值时携带领券通知来源参数
        if (!StringUtils.isEmpty(fromTakeCouponNotify)) {
            api.appendQueryParameter("from_take_coupon_notify", fromTakeCouponNotify);
        }

        // The path order appId, promotionId, activityType is the order init reads backward from
        // the end of the path. Every other query key is appended even when its getter gives an
        // empty string. Tags are written as "tagId" and country as "countrycode", while init also
        // accepts "tagid" and prefers "coutrycode". Uri.Builder percent-encodes each value.
        return api.scheme(getSchema()).authority(addBrackets(getChannel())).
            appendPath(addBrackets(getAppId())).appendPath(addBrackets(getPromotionId())).
            appendPath(addBrackets(getActivityType())).appendQueryParameter("v", getV()).
            appendQueryParameter("pid", getPid()).appendQueryParameter("url", getUrl()).
            appendQueryParameter("returnPageType", getReturnPageType()).appendQueryParameter(
            "mcc", getMcc()).appendQueryParameter("tagId", getTagId()).appendQueryParameter(
            "wotaskid", getWoTaskId()).appendQueryParameter("campaignchannel",
            getCampaignChannel()).appendQueryParameter("campaignID", getCampaignID()).
            appendQueryParameter("title", getH5Title()).
            appendQueryParameter("timeStamp", getTimeStamp()).
            appendQueryParameter("skytone_qa_jump", getSkytoneQaJump()).
            appendQueryParameter("allowNoSkytone", getAllowNoSkytone()).
            appendQueryParameter("orderId", getOrderId()).appendQueryParameter("type", getType()).
            appendQueryParameter("forRefund", getForRefund()).
            appendQueryParameter("shId", getShId()).appendQueryParameter("countrycode", getCountryCode()).
            appendQueryParameter("channelExtra", getChannelExtra()).build();
    }

    /**
     * Schema getter
     *
     * @return Schema
     */
    public final String getSchema() {
        // Every getter returns its field through StringUtils.emptyIfBlank, and encodeToUri reads
        // the fields only through these getters.
        return StringUtils.emptyIfBlank(schema);
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public final String getChannel() {
        return StringUtils.emptyIfBlank(channel);
    }

    /**
     * v版本号getter
     *
     * @return v
     */
    public final String getV() {
        return StringUtils.emptyIfBlank(v);
    }

    /**
     * Pid getter
     *
     * @return Pid
     */
    public final String getPid() {
        return StringUtils.emptyIfBlank(pid);
    }

    /**
     * Url getter
     *
     * @return Url
     */
    public final String getUrl() {
        return StringUtils.emptyIfBlank(url);
    }

    /**
     * ReturnPageType getter
     *
     * @return ReturnPageType
     */
    public final String getReturnPageType() {
        return StringUtils.emptyIfBlank(returnPageType);
    }

    /**
     * Mcc getter
     *
     * @return Mcc
     */
    public final String getMcc() {
        return StringUtils.emptyIfBlank(mcc);
    }

    /**
     * TagId getter
     *
     * @return TagId
     */
    public String getTagId() {
        return StringUtils.emptyIfBlank(tagId);
    }

    /**
     * WoTaskId getter
     *
     * @return WoTaskId
     */
    public final String getWoTaskId() {
        return StringUtils.emptyIfBlank(woTaskId);
    }

    /**
     * CampaignChannel getter
     *
     * @return CampaignChannel
     */
    public final String getCampaignChannel() {
        return StringUtils.emptyIfBlank(campaignChannel);
    }

    /**
     * CampaignID getter
     *
     * @return CampaignID
     */
    public final String getCampaignID() {
        return StringUtils.emptyIfBlank(campaignID);
    }

    /**
     * H5Title getter
     *
     * @return H5Title
     */
    public final String getH5Title() {
        return StringUtils.emptyIfBlank(h5Title);
    }

    /**
     * AppId getter
     *
     * @return AppId
     */
    public final String getAppId() {
        return StringUtils.emptyIfBlank(appId);
    }

    /**
     * PromotionId getter
     *
     * @return PromotionId
     */
    public final String getPromotionId() {
        return StringUtils.emptyIfBlank(promotionId);
    }

    /**
     * ActivityType getter
     *
     * @return activityType
     */
    public final String getActivityType() {
        return StringUtils.emptyIfBlank(activityType);
    }

    /**
     * getTimeStamp
     *
     * @return timeStamp
     */
    public final String getTimeStamp() {
        return StringUtils.emptyIfBlank(timeStamp);
    }

    /**
     * getSkytoneQaJump
     *
     * @return skyToneQaJump
     */
    public final String getSkytoneQaJump() {
        return StringUtils.emptyIfBlank(skyToneQaJump);
    }

    /**
     * getAllowNoSkytone
     *
     * @return allowNoSkyTone
     */
    public final String getAllowNoSkytone() {
        return StringUtils.emptyIfBlank(allowNoSkyTone);
    }

    /**
     * getOrderId
     *
     * @return orderId
     */
    public final String getOrderId() {
        return StringUtils.emptyIfBlank(orderId);
    }

    /**
     * getType
     *
     * @return type
     */
    public final String getType() {
        return StringUtils.emptyIfBlank(type);
    }

    /**
     * getForRefund
     *
     * @return forRefund
     */
    public final String getForRefund() {
        return StringUtils.emptyIfBlank(forRefund);
    }

    /**
     * getShId
     *
     * @return shId
     */
    public final String getShId() {
        return StringUtils.emptyIfBlank(shId);
    }

    /**
     * getCountryCode
     *
     * @return countryCode
     */
    public final String getCountryCode() {
        return StringUtils.emptyIfBlank(countryCode);
    }

    /**
     * getChannelExtra
     *
     * @return ChannelExtra
     */
    public final String getChannelExtra() {
        return StringUtils.emptyIfBlank(channelExtra);
    }

    /**
     * getTakeCouponNotify
     *
     * @return TakeCouponNotify
     */
    public final String getTakeCouponNotify() {
        return StringUtils.emptyIfBlank(takeCouponNotify);
    }

    /**
     * 解析Deeplink Url
     *
     * @param deepLink 链接
     * @throws DeepLinkException 异常
     */
    private void init(String deepLink) throws DeepLinkException {
        // A null or empty link is rejected before any parsing.
        if (StringUtils.isEmpty(deepLink)) {
            throw new DeepLinkException("deepLink is empty");
        }

        // The whole link is written to the log only when debug logging is supported.
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "deepLink:" + deepLink);
        }

        SafeUri deepUri = SafeUri.parse(deepLink);
        schema = deepUri.getScheme();
        // A link with no scheme is rejected.
        if (StringUtils.isEmpty(schema)) {
            throw new DeepLinkException("deepLink schema is empty");
        }

        // Brackets are stripped before the empty test, so "(11)" gives "11", and an authority of
        // only "()" becomes empty and throws.
        channel = removeBrackets(deepUri.getAuthority());
        if (StringUtils.isEmpty(channel)) {
            throw new DeepLinkException("deepLink channel is empty");
        }

        // A channel longer than three characters is blanked instead of rejected: "(1234)" becomes
        // "1234" and then "". After init the channel is therefore either one to three characters
        // or empty.
        if (channel.length() > MAX_CHANNEL_LENGTH) {
            channel = "";
        }

        // Query keys are matched exactly as written, so keys such as campaignID and wotaskid
        // differ in case.
        v = deepUri.getQueryParameter("v");
        pid = deepUri.getQueryParameter("pid");
        url = deepUri.getQueryParameter("url");
        returnPageType = deepUri.getQueryParameter("returnPageType");
        mcc = deepUri.getQueryParameter("mcc");
        tagId = deepUri.getQueryParameter("tagId");
        // "tagId" is used when it has a value; the lowercase "tagid" is read only as a fallback.
        if (StringUtils.isEmpty(tagId)) {
            tagId = deepUri.getQueryParameter("tagid");
        }
        woTaskId = deepUri.getQueryParameter("wotaskid");
        campaignChannel = deepUri.getQueryParameter("campaignchannel");
        campaignID = deepUri.getQueryParameter("campaignID");
        h5Title = deepUri.getQueryParameter("title");
        skyToneQaJump = deepUri.getQueryParameter("skytone_qa_jump");
        allowNoSkyTone = deepUri.getQueryParameter("allowNoSkytone");
        orderId = deepUri.getQueryParameter("orderId");
        type = deepUri.getQueryParameter("type");
        forRefund = deepUri.getQueryParameter("forRefund");
        shId = deepUri.getQueryParameter("shId");
        // "coutrycode" is read first and "countrycode" only when the first is empty. encodeToUri
        // writes only "countrycode".
        String coutrycode = deepUri.getQueryParameter("coutrycode");
        countryCode = coutrycode;
        if (StringUtils.isEmpty(coutrycode)) {
            countryCode = deepUri.getQueryParameter("countrycode");
        }
        channelExtra = deepUri.getQueryParameter("channelExtra");

        // 接收活动h5跳转而来
        takeCouponNotify = deepUri.getQueryParameter("from_take_coupon_notify");

        // 渠道扩展信息超长时截断
        if(!StringUtils.isEmpty(channelExtra) && channelExtra.length() > MAX_CHANNEL_EXTRA_LENGTH){
            // Keeps the first 128 characters, so a 200-character value is cut to 128.
            channelExtra = channelExtra.substring(0, MAX_CHANNEL_EXTRA_LENGTH);
        }
        List<String> paths = deepUri.getPathSegments();
        //解析path部分的参数
        if (ArrayUtils.isEmpty(paths)) {
            // With no path segments, activityType, promotionId and appId stay null in an instance
            // built by a decoding constructor.
            return;
        }

        // The iterator starts after the last segment, so each getParam call steps backward: first
        // activityType, then promotionId, then appId. Any earlier segments are ignored. For
        // example, a path of /(app)/(7)/(5) gives activityType "5", promotionId "7" and appId
        // "app". A path of /(5) alone gives "5", "" and "".
        ListIterator<String> it = paths.listIterator(paths.size());
        activityType = removeBrackets(getParam(it));
        promotionId = removeBrackets(getParam(it));
        appId = removeBrackets(getParam(it));
    }

    /**
     * 获取参数
     *
     * @param it ListIterator
     * @return 参数串
     */
    private String getParam(ListIterator<String> it) {
        // Returns "" once the start of the list is reached, so a short path yields empty values
        // instead of an exception.
        if (it == null || !it.hasPrevious()) {
            return "";
        }
        // previous moves the iterator one segment toward the start, which the next call relies on.
        return it.previous();
    }

    /**
     * 移除 ()
     *
     * @param str 输入字符串
     * @return 输出字符串
     */
    private String removeBrackets(String str) {
        Logger.i(TAG, "removeBrackets: ");
        // An empty input is returned as given.
        if (StringUtils.isEmpty(str)) {
            Logger.i(TAG, "removeBrackets: str is empty");
            return str;
        }

        // s becomes the first kept index and f the end index (exclusive) of the kept part.
        int s = 0;
        int f = str.length();

        for (; s < str.length(); ++s) {
            // The scan stops at the first character whose code is above '('. It strips '(' and
            // also any lower character, such as a space, '!', '#', '&' or an apostrophe.
            if (str.charAt(s) > '(') {
                break;
            }
        }

        for (; f > s; --f) {
            // The scan from the end stops at the first character above ')'. It strips ')', '(' and
            // lower characters, and f > s keeps it from crossing s.
            if (str.charAt(f - 1) > ')') {
                break;
            }
        }

        // "(12)" gives s=1 and f=3, so the result is "12". "((x))" gives "x", and "()" gives "".
        // When nothing is stripped, the same string instance is returned.
        return (s > 0 || f < str.length()) ? str.substring(s, f) : str;
    }

    /**
     * 添加 ()
     *
     * @param str 输入字符串
     * @return 输出字符串
     */
    private String addBrackets(String str) {
        // An empty value stays "" with no brackets. Otherwise "11" becomes "(11)", which
        // removeBrackets turns back into "11".
        return StringUtils.isEmpty(str) ? "" : ("(" + str + ")");
    }
}
