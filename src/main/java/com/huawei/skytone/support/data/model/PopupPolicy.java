/*
 * Holds one popup policy: a type, a numeric nid, a lock-screen flag and a map from display-text
 * keys to PopupDisplay objects. It converts that policy to and from JSON. The static table
 * DISPLAY_KEY_MAP links each nid to the list of text keys that policy may carry. The nested
 * classes supply the nid constants and key strings, and the *Keys classes group those keys into
 * arrays. decode reads a JSON object whose display values are arrays, while store and restore use
 * a flatter form where each display is a string. The instance constructor fills the table, so each
 * lookup happens on a path where a PopupPolicy has already been constructed.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗策略
 */
public class PopupPolicy implements Serializable, Storable {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "PopupPolicy";

    /**
     * Fixes the Java serialization identity of this class. Only instance fields are serialized, so
     * the static DISPLAY_KEY_MAP is not. Java deserialization of this class also does not run the
     * PopupPolicy constructor, so an instance read back that way does not fill the table by
     * itself.
     */
    private static final long serialVersionUID = -3050841070802582282L;

    /**
     * Integer that marks lock-screen notification as on, for comparison with isLockScreenNotify.
     * decode and restore copy that field as given and never check it against this value, so any
     * integer can end up stored.
     */
    public static final int LOCK_SCREEN_NOTIFY_ON = 1;

    /**
     * Shared nid-to-key-list table, created empty with initial capacity 0 and filled only by the
     * constructor below. Its keys are long, so an int nid is widened on lookup: nid 406 looks up
     * 406L. The nid is the whole key and type plays no part, so every nid constant across the
     * nested classes has to stay distinct. Two equal nids would make the later put silently
     * replace the earlier list. The table is static and mutable, and nothing in this class
     * synchronizes access to it.
     */
    public static final LongSparseArray<List<String>> DISPLAY_KEY_MAP = new LongSparseArray<>(0);

    /**
     * 每次构造时填充nid到多语言keys的映射表
     */
    public PopupPolicy() {
        // Each construction puts the same 44 entries again. put on an existing key replaces the
        // value, so the table keeps one entry per nid however many policies are built.
        // Arrays.asList wraps each static array as a fixed-size list backed by that array, not as
        // a copy.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.PHONE_FREE_COUPON,
                Arrays.asList(PresetMasterKeys.phoneFreeCouponKeys));
        // MARKETING_COUPON (102) uses altKeys, which has the same five strings as
        // phoneFreeCouponKeys but is a separate array object.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.MARKETING_COUPON,
                Arrays.asList(PresetMasterKeys.altKeys));
        // INACTIVE_TRAIL (103) uses basicKeys, the only preset list that also carries
        // coupon_name_default, six keys in all.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.INACTIVE_TRAIL,
                Arrays.asList(PresetMasterKeys.basicKeys));
        // RECOMMEND (104) uses contentKeys, which adds content_text before buttonText.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.RECOMMEND,
                Arrays.asList(PresetMasterKeys.contentKeys));
        // DEFAULT (105) uses couponKeys: the four title keys plus buttonText, the same strings as
        // the 101 and 102 lists.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.DEFAULT,
                Arrays.asList(PresetMasterKeys.couponKeys));
        // INACTIVE_TRYOUT (106) ends with btnBuyText instead of buttonText. A display under
        // buttonText in its JSON is therefore not read for this nid.
        DISPLAY_KEY_MAP.put(PopupPolicy.PresetMaster.INACTIVE_TRYOUT,
                Arrays.asList(PresetMasterKeys.inactiveTryoutKeys));

        // 用户体验券到达
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.PHONE_MARKETING_ORDER,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        // Seven of the eight experience-coupon nids (201 to 207) share the single execKeys array;
        // only DEFAULT (208) has its own list.
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.PHONE_MARKETING,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.MARKETING_ORDER,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.MARKETING,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.PHONE,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.ORDER,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        // PHONE_ORDER is 203 even though it is declared after MARKETING_ORDER (204). The order of
        // these puts does not matter because each nid is its own key.
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.PHONE_ORDER,
                Arrays.asList(ExperienceCouponArrivalExecKeys.execKeys));
        // DEFAULT (208) uses defaultKeys. In place of execKeys' button and availability keys, it
        // carries the trail-coupon content and buttonText.
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.DEFAULT,
                Arrays.asList(ExperienceCouponArrivalExecKeys.defaultKeys));
        // 通用券到达
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.COMMON_ARRIVAL_EXEC,
                Arrays.asList(ExperienceCouponArrivalExecKeys.commonArrivalKeys));
        // 试用券到达
        DISPLAY_KEY_MAP.put(PopupPolicy.ExperienceCouponArrivalExec.TRYOUT_ARRIVAL_EXEC,
                Arrays.asList(ExperienceCouponArrivalExecKeys.tryOutArrivalKeys));

        // 智能推券
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.MARKETING,
                Arrays.asList(SmartAlertKeys.laterKeys));
        // SmartAlert nids 401 to 407 all map to laterKeys, and 408, 409 and 410 each get their own
        // list below. laterKeys is built from the KEY_TITLE_CONTEN constants, while the other
        // lists use KEY_CIRCLE_CONTENT. Both sets hold the same strings, so the display JSON names
        // match either way.
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.MARKETING_ORDER,
                Arrays.asList(SmartAlertKeys.laterKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.ORDER,
                Arrays.asList(SmartAlertKeys.laterKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.PHONE,
                Arrays.asList(SmartAlertKeys.laterKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.PHONE_MARKETING,
                Arrays.asList(SmartAlertKeys.laterKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.PHONE_MARKETING_ORDER,
                Arrays.asList(SmartAlertKeys.laterKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.PHONE_ORDER,
                Arrays.asList(SmartAlertKeys.laterKeys));
        // RECOMMEND (408) uses recommendKeys, which is the six buy keys plus alert_btn_later,
        // seven in all.
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.RECOMMEND,
                Arrays.asList(SmartAlertKeys.recommendKeys));
        // DEFAULT (409) uses buyKeys: four title keys, content_text and buttonText.
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.DEFAULT,
                Arrays.asList(SmartAlertKeys.buyKeys));
        // TRYOUT (410) uses buttonKeys, which ends with btnBuyText rather than content_text and
        // buttonText.
        DISPLAY_KEY_MAP.put(PopupPolicy.SmartAlert.TRYOUT,
                Arrays.asList(SmartAlertKeys.buttonKeys));

        // 续购使用中
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.MARKETING,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        // RenewalInUse nids 501 to 507 share moreKeys. RECOMMEND (508) and DEFAULT (509) get
        // four-key lists that differ only in their last key.
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.MARKETING_ORDER,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.ORDER,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.PHONE,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.PHONE_MARKETING,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.PHONE_MARKETING_ORDER,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.PHONE_ORDER,
                Arrays.asList(RenewalInUseKeys.moreKeys));
        // 508 ends with alert_renewal_in_use_button_more.
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.RECOMMEND,
                Arrays.asList(RenewalInUseKeys.recommendKeys));
        // 509 ends with content_text.
        DISPLAY_KEY_MAP.put(PopupPolicy.RenewalInUse.DEFAULT,
                Arrays.asList(RenewalInUseKeys.contentKeys));

        // 商品使用中
        DISPLAY_KEY_MAP.put(PopupPolicy.NormalInUse.RECOMMEND_ALERT,
                Arrays.asList(NormalInUseKeys.recommendKeys));
        // NormalInUse has only two nids, 601 and 602. Their lists share three keys and differ in
        // the fourth: the button-more text for 601 and content_text for 602.
        DISPLAY_KEY_MAP.put(PopupPolicy.NormalInUse.DEFAULT_ALERT,
                Arrays.asList(NormalInUseKeys.defaultKeys));

        // 试用使用中
        DISPLAY_KEY_MAP.put(PopupPolicy.TryOutInUse.TRYOUT_RECOMMEND_ALERT,
                Arrays.asList(TryOutInUseKeys.buttonKeys));
        // TryOutInUse 802 reads the same keys as 801, plus content_text.
        DISPLAY_KEY_MAP.put(PopupPolicy.TryOutInUse.TRYOUT_DEFAULT_ALERT,
                Arrays.asList(TryOutInUseKeys.defaultKeys));

        // 试用使用后
        DISPLAY_KEY_MAP.put(PopupPolicy.TryOutAfterUse.TRYOUT_AFTER_RECOMMEND_ALERT,
                Arrays.asList(TryOutAfterUseKeys.buttonKeys));
        // TryOutAfterUse 902 likewise reads 901's three keys plus content_text.
        DISPLAY_KEY_MAP.put(PopupPolicy.TryOutAfterUse.TRYOUT_AFTER_DEFAULT_ALERT,
                Arrays.asList(TryOutAfterUseKeys.defaultKeys));

        // 境外弹窗
        DISPLAY_KEY_MAP.put(OverSeaAlert.TRYOUT_ALERT,
                Arrays.asList(OverSeaAlertKeys.TRYOUT_ALERT_KEYS));
        // OverSea recommend (1002) adds alert_btn_later to the six keys of the default list
        // (1003).
        DISPLAY_KEY_MAP.put(OverSeaAlert.RECOMMEND_ALERT,
                Arrays.asList(OverSeaAlertKeys.RECOMMEND_ALERT_KEYS));
        // The default list is held in an array named DEFAULT_ALERT, the same simple name as
        // OverSeaAlert.DEFAULT_ALERT. Here it is qualified by OverSeaAlertKeys, so the two do not
        // clash.
        DISPLAY_KEY_MAP.put(OverSeaAlert.DEFAULT_ALERT,
                Arrays.asList(OverSeaAlertKeys.DEFAULT_ALERT));
    }
    /**
     * Popup type given to decode or read back by restore. It takes no part in the key lookup and
     * appears only in log messages and the stored JSON.
     */
    private int type;

    /**
     * Policy identifier that selects the key list in DISPLAY_KEY_MAP. For a value with no entry,
     * decode and restore add no displays.
     */
    private int nid;

    /**
     * Raw lock-screen flag copied from JSON; see LOCK_SCREEN_NOTIFY_ON.
     */
    private int isLockScreenNotify;

    /**
     * Display text per key, filled by decodeDisplay or restore. The reference is final but the map
     * is mutable. Nothing in this class clears it, so restoring into an instance that already
     * holds entries keeps keys absent from the new list and overwrites the rest.
     */
    private final HashMap<String, PopupDisplay> displayValueMap = new HashMap<>();

    /**
     * 获取多语言信息
     *
     * @return displayValueMap
     */
    public HashMap<String, PopupDisplay> getDisplayValueMap() {
        // Returns the live map, not a copy. Entries a caller adds or removes change what store
        // writes next.
        return displayValueMap;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing nid after decode does not re-read displays, so displayValueMap still holds the keys
     * chosen by the earlier nid.
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNid() {
        return nid;
    }

    public void setIsLockScreenNotify(int isLockScreenNotify) {
        this.isLockScreenNotify = isLockScreenNotify;
    }

    public int getIsLockScreenNotify() {
        return isLockScreenNotify;
    }

    /**
     * 构造弹窗策略
     *
     * @param type 弹窗类型
     * @param json 策略json
     * @return 实例对象
     * @throws JSONException JSON errors
     */
    public static PopupPolicy decode(int type, JSONObject json) throws JSONException {
        // A null object is an error rather than an empty policy: the method throws instead of
        // returning null.
        if (json != null) {
            // Constructing here also fills DISPLAY_KEY_MAP, which decodeDisplay needs for the nid
            // lookup a few steps later.
            PopupPolicy policy = new PopupPolicy();
            policy.setType(type);
            // getInt throws JSONException when nid is missing or cannot be read as a number, so
            // decode never returns a policy without a nid. A numeric string value is coerced.
            policy.setNid(json.getInt("nid"));
            // isLockScreenNotify is required as well; if it is missing, decode ends with a
            // JSONException before any display is read.
            policy.setIsLockScreenNotify(json.getInt("isLockScreenNotify"));
            // Must run after setNid, because decodeDisplay picks the key list from
            // policy.getNid().
            decodeDisplay(policy, json);
            return policy;
        }
        throw new JSONException("can not find policy obj");
    }

    /**
     * 解析多语言信息到中Map中
     *
     * @param policy policy对象
     * @param json 多语言json
     * @throws JSONException JSON errors
     */
    private static void decodeDisplay(PopupPolicy policy, JSONObject json) throws JSONException {
        // A policy without a display object is still returned by decode, with an empty
        // displayValueMap.
        if (json == null || !json.has("display")) {
            Logger.i(TAG, "json does not have display key, decode display stopped");
            return;
        }
        if (policy == null) {
            Logger.e(TAG, "policy is null, decode display failed");
            return;
        }
        int nid = policy.getNid();
        // The lookup uses nid alone. For example, nid 203 finds execKeys, while a nid absent from
        // the table, such as 300, returns null.
        List<String> keys = DISPLAY_KEY_MAP.get(nid);
        // An unknown nid is logged and decoding stops without throwing, so decode still returns
        // the policy with no displays.
        if (keys == null) {
            Logger.e(TAG,
                    "keymap does NOT contain [" + policy.getType() + ", " + nid + "]," + " decode display failed");
            return;
        }
        // getJSONObject throws if display is present but is not an object, and that exception
        // leaves decode.
        JSONObject displayJson = json.getJSONObject("display");
        // Only keys in the nid's list are read. Other keys under display are ignored, and a listed
        // key that is absent adds no entry.
        for (String key : keys) {
            Logger.d(TAG, "key = " + key);
            // optJSONArray returns null for an absent key or a non-array value, so both cases are
            // skipped rather than thrown.
            JSONArray arr = displayJson.optJSONArray(key);
            if (arr != null && arr.length() > 0) {
                // Only the first element of each array is decoded. For "buttonText":[{a},{b}],
                // only {a} is used, and an empty array adds nothing.
                policy.getDisplayValueMap().put(key, PopupDisplay.decode(arr.optJSONObject(0)));
            }
        }
    }

    /**
     * Store this file to JSONObject in String format.
     *
     * @return JSONObject format
     */
    @Override
    public String store() {
        // Builds the stored form: type, nid, isLockScreenNotify and a display object. Unlike
        // decode's input, each display value here is the string returned by PopupDisplay.store,
        // not an array. This is the shape restore reads back.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("nid", nid);
            jsonObject.put("isLockScreenNotify", isLockScreenNotify);
            JSONObject displays = new JSONObject();
            // Every entry of displayValueMap is written, whether or not its key is in the current
            // nid's list.
            for (Map.Entry<String, PopupDisplay> stringPopupDisplayEntry :
                    displayValueMap.entrySet()) {
                if (stringPopupDisplayEntry == null) {
                    Logger.w(TAG, "stringPopupDisplayEntry is null");
                    continue;
                }
                // Each value goes in as a string, so the nested display JSON sits quoted inside
                // the outer object. restore reads it back with optString.
                displays.put(stringPopupDisplayEntry.getKey(), stringPopupDisplayEntry.getValue().store());
            }

            // The display object is always present in stored text, empty when the map is empty.
            // restore therefore always takes its display branch for this text.
            jsonObject.put("display", displays);
            return jsonObject.toString();
        } catch (JSONException e) {
            // On JSONException the method returns null instead of text. Only the debug log carries
            // the exception message.
            Logger.e(TAG, "Store to JSONObject failed for JSONException. ");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
    }

    /**
     * Restore the String-Type JSONObject to this file.
     */
    @Override
    public void restore(String store) {
        // A null or empty string leaves every field as it was.
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            // Malformed text throws here; the catch below logs it and leaves every field
            // unchanged.
            JSONObject jsonObject = new JSONObject(store);
            // The three ints are assigned one at a time. If a later getInt fails, the earlier ones
            // are already updated: text holding type and nid but no isLockScreenNotify updates
            // type and nid only.
            type = jsonObject.getInt("type");
            nid = jsonObject.getInt("nid");
            isLockScreenNotify = jsonObject.getInt("isLockScreenNotify");
            // Without a display object the ints are restored and displayValueMap is left as it
            // was.
            if (jsonObject.has("display")) {
                // An instance built by a constructor has already filled the table. An instance
                // produced by Java deserialization depends on some other PopupPolicy having been
                // constructed first.
                List<String> keys = DISPLAY_KEY_MAP.get(nid);
                if (keys == null) {
                    Logger.e(TAG,
                            "keymap does NOT contain [" + type + ", " + nid + "]," + " restore display failed");
                    // Returning here keeps the new ints but adds no displays.
                    return;
                }
                // Throws if display is not an object; the catch below logs that case as well.
                JSONObject displays = jsonObject.getJSONObject("display");
                // Unlike decodeDisplay, every listed key gets an entry. For a key missing from the
                // stored display, optString returns an empty string, which is still passed to a
                // new PopupDisplay and put in the map. Stored keys outside the list are dropped.
                for (String key : keys) {
                    PopupDisplay display = new PopupDisplay();
                    display.restore(displays.optString(key));
                    // put replaces any earlier entry for the same key, which includes entries left
                    // from an earlier decode or restore.
                    displayValueMap.put(key, display);
                }
            }
        } catch (JSONException e) {
            // Any JSON failure is logged, not rethrown; callers cannot tell from the result that
            // the restore was partial.
            Logger.e(TAG, "Restore failed! For the JSONException: ");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 预制主卡类弹窗策略
     */
    public static class PresetMaster {

        /**
         * 预制主卡弹窗类型
         * Phone free coupon
         */
        public static final int PHONE_FREE_COUPON = 101;

        /**
         * Marketing coupon
         */
        public static final int MARKETING_COUPON = 102;

        /**
         * Inactive trail
         */
        public static final int INACTIVE_TRAIL = 103;

        /**
         * 推荐商品弹窗
         */
        public static final int RECOMMEND = 104;

        /**
         * 默认场景弹窗
         */
        public static final int DEFAULT = 105;

        /**
         * 主卡试用未激活类弹窗
         */
        public static final int INACTIVE_TRYOUT = 106;

        /**
         * 弹窗中金额keys(4G网络)
         */
        public static final String KEY_CIRCLE_CONTENT_4G = "title_content_4g";

        /**
         * 弹窗中金额keys(非4G网络)
         */
        public static final String KEY_CIRCLE_CONTENT = "title_content_without_4g";

        /**
         * 默认工号 4G keys
         */
        public static final String KEY_CIRCLETEXT_CONTENT_4G_DEFAULT = "title_content_4g_default";
        /**
         * 默认工号 否 keys
         */
        public static final String KEY_CIRCLETEXT_CONTENT_DEFAULT = "title_content_without_4g_default";

        /**
         * 底部确定按钮keys
         */
        public static final String KEY_BTN_TEXT = "buttonText";

        /**
         * 底部内容keys
         */
        public static final String KEY_CONTENT = "content_text";

        /**
         * 购买类按钮文案keys
         */
        public static final String KEY_BTN_BUYTEXT = "btnBuyText";

        /**
         * 默认没有工号优惠券的名称keys
         */
        public static final String KEY_DEFAULT_COUPON_NAME = "coupon_name_default";
    }

    /**
     * 预制主卡弹窗文案keys
     */
    static class PresetMasterKeys {

        /**
         * PHONE_FREE_COUPON
         */
        static String[] phoneFreeCouponKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT, PresetMaster.KEY_BTN_TEXT
        };

        /**
         * MARKETING_COUPON
         */
        static String[] altKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT, PresetMaster.KEY_BTN_TEXT
        };

        /**
         * INACTIVE_TRAIL
         */
        static String[] basicKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT,
                PresetMaster.KEY_DEFAULT_COUPON_NAME, PresetMaster.KEY_BTN_TEXT
        };

        /**
         * RECOMMEND
         */
        static String[] contentKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT, PresetMaster.KEY_CONTENT,
                PresetMaster.KEY_BTN_TEXT
        };

        /**
         * DEFAULT
         */
        static String[] couponKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT, PresetMaster.KEY_BTN_TEXT
        };

        /**
         * INACTIVE_TRYOUT
         */
        static String[] inactiveTryoutKeys = new String[]{
                PresetMaster.KEY_CIRCLE_CONTENT_4G, PresetMaster.KEY_CIRCLE_CONTENT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_4G_DEFAULT,
                PresetMaster.KEY_CIRCLETEXT_CONTENT_DEFAULT, PresetMaster.KEY_BTN_BUYTEXT
        };

        /**
         * Private constructor: the class is only a holder for static key arrays.
         */
        private PresetMasterKeys() {
        }
    }

    /**
     * 体验券到达弹窗策略
     */
    public static class ExperienceCouponArrivalExec {

        /**
         * 弹窗类型
         * Phone marketing order
         */
        public static final int PHONE_MARKETING_ORDER = 201;

        /**
         * Phone marketing
         */
        public static final int PHONE_MARKETING = 202;

        /**
         * Marketing order
         */
        public static final int MARKETING_ORDER = 204;

        /**
         * Phone order
         */
        public static final int PHONE_ORDER = 203;

        /**
         * Phone
         */
        public static final int PHONE = 205;

        /**
         * Marketing
         */
        public static final int MARKETING = 206;

        /**
         * Order
         */
        public static final int ORDER = 207;

        /**
         * 默认
         */
        public static final int DEFAULT = 208;

        /**
         * 试用券到达
         */
        public static final int TRYOUT_ARRIVAL_EXEC = 701;

        /**
         * 通用券到达
         */
        public static final int COMMON_ARRIVAL_EXEC = 301;

        /**
         * successtitle
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_SUB_TITLE = "alert_common_coupon_title";

        /**
         * 默认工号successtitle
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_NETWORK_DEFAULT = "alert_common_coupon_title_default";

        /**
         * successtitle(非4G网络)
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_SUB_TITLE_LOCAL = "alert_common_coupon_title_local";

        /**
         * 默认successtitle(非4G网络)
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_NETWORK_DEFAULT_LOCAL = "alert_common_coupon_title_default_local";

        /**
         * success内容
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_CONTENT = "alert_auto_exec_succ_content";

        /**
         * 默认successcontent
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_CONTENT_DEFAULT = "alert_auto_exec_succ_content_default";

        /**
         * 体验券success title
         */
        public static final String KEY_ALERT_EXPERIENCE_COUPON_TITLE = "alert_experience_coupon_title";

        /**
         * 默认体验券successtitle
         */
        public static final String KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT = "alert_experience_coupon_title_default";

        /**
         * 体验券success title(非4G网络)
         */
        public static final String KEY_ALERT_EXPERIENCE_COUPON_TITLE_LOCAL = "alert_experience_coupon_title_local";

        /**
         * 默认体验券success title (非4G网络)
         */
        public static final String KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT_LOCAL = "alert_experience_coupon_title_default_local";

        /**
         * 体验券success内容
         */
        public static final String KEY_ALERT_AUTO_EXEC_SUCC_TRAIL_COUPON_CONTENT = "alert_auto_exec_succ_trail_coupon_content";

        /**
         * 存量或者可领用提示
         */
        public static final String KEY_ALERT_EXIST_AVAILABLE_TITLE = "alert_exist_available_title";

        /**
         * 体验券successbuttontext
         */
        public static final String KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT = "alert_auto_exec_switch_button_text";

        /**
         * 去购买按钮文案keys
         */
        public static final String KEY_ALERT_AUTO_EXEC_SWITCH_BUY_PRODUCT_TEXT = "alert_auto_exec_switch_buy_product_text";

        /**
         * 去新增按钮文案Keys
         */
        public static final String KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT = "alert_pull_new_enable_button_text";

        /**
         * 试用券success title
         */
        public static final String KEY_ALERT_EXEC_SUCC_TITLE = "alert_try_exec_succ_title";

        /**
         * 查看布按钮文案keys
         */
        public static final String KEY_BTN_VIEWTEXT = "btnViewText";

        /**
         * 购买按钮文案keys
         */
        public static final String KEY_BTN_BUYTEXT = "btnBuyText";

        /**
         * 立即领取按钮文案keys
         */
        public static final String KEY_BUTTONTEXT = "buttonText";
    }

    /**
     * 体验券到达弹窗文案keys
     */
    static class ExperienceCouponArrivalExecKeys {

        /**
         * PHONE_MARKETING_ORDER
         */
        static String[] execKeys = new String[]{
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_CONTENT_DEFAULT,
                ExperienceCouponArrivalExec.KEY_ALERT_EXIST_AVAILABLE_TITLE,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT,
                ExperienceCouponArrivalExec.KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SWITCH_BUY_PRODUCT_TEXT
        };

        /**
         * DEFAULT
         */
        static String[] defaultKeys = new String[]{
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_EXPERIENCE_COUPON_TITLE_DEFAULT_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_TRAIL_COUPON_CONTENT,
                ExperienceCouponArrivalExec.KEY_BUTTONTEXT
        };

        /**
         * COMMON_ARRIVAL_EXEC
         */
        static String[] commonArrivalKeys = new String[]{
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_SUB_TITLE,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_NETWORK_DEFAULT,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_SUB_TITLE_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_NETWORK_DEFAULT_LOCAL,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_CONTENT,
                ExperienceCouponArrivalExec.KEY_ALERT_AUTO_EXEC_SUCC_CONTENT_DEFAULT,
                ExperienceCouponArrivalExec.KEY_BUTTONTEXT
        };

        /**
         * TRYOUT_ARRIVAL_EXEC
         */
        static String[] tryOutArrivalKeys = new String[]{
                ExperienceCouponArrivalExec.KEY_ALERT_EXEC_SUCC_TITLE,
                ExperienceCouponArrivalExec.KEY_BTN_VIEWTEXT,
                ExperienceCouponArrivalExec.KEY_BTN_BUYTEXT
        };

        /**
         * Not instantiable; only its static arrays are used, through DISPLAY_KEY_MAP.
         */
        private ExperienceCouponArrivalExecKeys() {
        }
    }


    /**
     * 智能推券策略
     */
    public static class SmartAlert {

        /**
         * 弹窗类型
         * Phone marketing order
         */
        public static final int PHONE_MARKETING_ORDER = 401;

        /**
         * Phone marketing
         */
        public static final int PHONE_MARKETING = 402;

        /**
         * Marketing order
         */
        public static final int MARKETING_ORDER = 404;

        /**
         * Phone order
         */
        public static final int PHONE_ORDER = 403;

        /**
         * Phone
         */
        public static final int PHONE = 405;

        /**
         * Marketing
         */
        public static final int MARKETING = 406;

        /**
         * Order
         */
        public static final int ORDER = 407;

        /**
         * recommend
         */
        public static final int RECOMMEND = 408;

        /**
         * buy
         */
        public static final int DEFAULT = 409;

        /**
         * try out
         */
        public static final int TRYOUT = 410;

        /**
         * 已有存量套餐可自动续费提示标题
         */
        public static final String KEY_NOTIFY_VSIM_SMART_AVAILABLE_EVENT_TITLE = "notify_vsim_smart_available_event_title";

        /**
         * 弹窗中金额keys
         */
        public static final String KEY_CIRCLE_CONTENT_4G = "title_content_4g";

        /**
         * 弹窗中金额keys
         */
        public static final String KEY_CIRCLE_CONTENT = "title_content_without_4g";

        /**
         * 默认工号4g keys
         */
        public static final String KEY_CIRCLE_CONTENT_4G_DEFAULT = "title_content_4g_default";
        /**
         * 默认工号not 4g keys
         */
        public static final String KEY_CIRCLE_CONTENT_DEFAULT = "title_content_without_4g_default";

        /**
         * 底部确定按钮keys
         */
        public static final String KEY_BTN_TEXT = "buttonText";

        /**
         * 底部内容keys
         */
        public static final String KEY_CONTENT = "content_text";

        /**
         * 购买类按钮文案keys
         */
        public static final String KEY_BTN_BUYTEXT = "btnBuyText";

        /**
         * 稍后领取keys
         */
        public static final String KEY_BTN_LATER = "alert_btn_later";

        /**
         * 去购买按钮文案keys
         */
        public static final String KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT = "alert_auto_exec_switch_button_text";

        /**
         * 去新增按钮文案Keys
         */
        public static final String KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT = "alert_pull_new_enable_button_text";

        /**
         * 去购买按钮文案keys
         */
        public static final String KEY_ALERT_BUY_PRODUCT_TEXT = "alert_buy_product_text";


        /**
         * title 内容keys No 4G
         */
        public static final String KEY_TITLE_CONTEN = "title_content_without_4g";
        /**
         * title 内容keys 4G
         */
        public static final String KEY_TITLE_CONTEN_4G = "title_content_4g";
        /**
         * title 内容keys 默认工号4G
         */
        public static final String KEY_TITLE_CONTEN_4G_DEFAULT = "title_content_4g_default";
        /**
         * title 内容keys 默认工号not 4G
         */
        public static final String KEY_TITLE_CONTEN_DEFAULT = "title_content_without_4g_default";
    }

    /**
     * 智能推券keys
     */
    static class SmartAlertKeys {

        /**
         * 稍后领取弹窗Keys
         */
        static String[] laterKeys = new String[]{
                SmartAlert.KEY_TITLE_CONTEN_4G,
                SmartAlert.KEY_TITLE_CONTEN,
                SmartAlert.KEY_TITLE_CONTEN_4G_DEFAULT,
                SmartAlert.KEY_NOTIFY_VSIM_SMART_AVAILABLE_EVENT_TITLE,
                SmartAlert.KEY_TITLE_CONTEN_DEFAULT,
                SmartAlert.KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT,
                SmartAlert.KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT,
                SmartAlert.KEY_ALERT_BUY_PRODUCT_TEXT,
        };

        /**
         * 推荐商品弹窗Keys
         */
        static String[] recommendKeys = new String[]{
                SmartAlert.KEY_CIRCLE_CONTENT_4G,
                SmartAlert.KEY_CIRCLE_CONTENT,
                SmartAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                SmartAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                SmartAlert.KEY_CONTENT,
                SmartAlert.KEY_BTN_TEXT,
                SmartAlert.KEY_BTN_LATER
        };

        /**
         * 购买类弹窗Keys
         */
        static String[] buyKeys = new String[]{
                SmartAlert.KEY_CIRCLE_CONTENT_4G,
                SmartAlert.KEY_CIRCLE_CONTENT,
                SmartAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                SmartAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                SmartAlert.KEY_CONTENT,
                SmartAlert.KEY_BTN_TEXT
        };

        /**
         * 试用类弹窗Keys
         */
        static String[] buttonKeys = new String[]{
                SmartAlert.KEY_CIRCLE_CONTENT_4G,
                SmartAlert.KEY_CIRCLE_CONTENT,
                SmartAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                SmartAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                SmartAlert.KEY_BTN_BUYTEXT
        };

        /**
         * Not instantiable; it exists to hold the four SmartAlert key arrays.
         */
        private SmartAlertKeys() {
        }
    }

    /**
     * 续租使用中
     */
    public static class RenewalInUse {

        /**
         * RenewalInUse nids run from 501 to 509, and none of them may collide with a nid in
         * another class because they share one table.
         */
        public static final int PHONE_MARKETING_ORDER = 501;

        public static final int PHONE_MARKETING = 502;

        /**
         * 503 and 504 keep the same phone-order and marketing-order pairing as 203/204 and
         * 403/404.
         */
        public static final int PHONE_ORDER = 503;

        public static final int MARKETING_ORDER = 504;

        public static final int PHONE = 505;

        public static final int MARKETING = 506;

        public static final int ORDER = 507;

        /**
         * 508 maps to recommendKeys of RenewalInUseKeys.
         */
        public static final int RECOMMEND = 508;

        /**
         * 509 maps to contentKeys of RenewalInUseKeys.
         */
        public static final int DEFAULT = 509;

        /**
         * 自动激活时间
         */
        public static final String KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_TIME = "alert_renewal_trail_coupon_in_use_title_time";

        /**
         * 自动激活流量
         */
        public static final String KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_FLOW = "alert_renewal_trail_coupon_in_use_title_flow";

        /**
         * 提示文案
         */
        public static final String KEY_ALERT_EXIST_AVAILABLE_TITLE = "alert_exist_available_title";

        /**
         * 去切换文案
         */
        public static final String KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT = "alert_auto_exec_switch_button_text";

        /**
         * 去新增文案
         */
        public static final String KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT = "alert_pull_new_enable_button_text";

        /**
         * 去购买文案
         */
        public static final String KEY_ALERT_BUY_PRODUCT_TEXT = "alert_buy_product_text";

        /**
         * 确定按钮文案
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_BUTTON_MORE = "alert_renewal_in_use_button_more";

        /**
         * 内容文案
         */
        public static final String KEY_CONTENT = "content_text";
    }

    /**
     * 续租使用中文案keys
     */
    static class RenewalInUseKeys {

        /**
         * Six keys for nids 501 to 507. It is the only renewal list with
         * alert_exist_available_title and the switch and pull-new button texts, and it has neither
         * the button-more text nor content_text.
         */
        static String[] moreKeys = new String[]{
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_TIME,
                RenewalInUse.KEY_ALERT_EXIST_AVAILABLE_TITLE,
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_FLOW,
                RenewalInUse.KEY_ALERT_AUTO_EXEC_SWITCH_BUTTON_TEXT,
                RenewalInUse.KEY_ALERT_PULL_NEW_ENABLE_BUTTON_TEXT,
                RenewalInUse.KEY_ALERT_BUY_PRODUCT_TEXT
        };

        /**
         * Four keys for 508: the time and flow titles, the buy text and the button-more text.
         */
        static String[] recommendKeys = new String[]{
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_TIME,
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_FLOW,
                RenewalInUse.KEY_ALERT_BUY_PRODUCT_TEXT,
                RenewalInUse.KEY_ALERT_RENEWAL_IN_USE_BUTTON_MORE
        };

        /**
         * Four keys for 509: the same first three as recommendKeys, then content_text.
         */
        static String[] contentKeys = new String[]{
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_TIME,
                RenewalInUse.KEY_ALERT_RENEWAL_TRAIL_COUPON_IN_USE_TITLE_FLOW,
                RenewalInUse.KEY_ALERT_BUY_PRODUCT_TEXT,
                RenewalInUse.KEY_CONTENT
        };

        /**
         * Not instantiable; holds the renewal key arrays only.
         */
        private RenewalInUseKeys() {
        }
    }

    /**
     * 商品使用中
     */
    public static class NormalInUse {

        /**
         * 601 and 602 are the only NormalInUse nids. They map to the recommend and default arrays
         * of NormalInUseKeys.
         */
        public static final int RECOMMEND_ALERT = 601;

        /**
         * Default alert nid whose list ends with content_text.
         */
        public static final int DEFAULT_ALERT = 602;

        /**
         * 自动激活时间
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_TITLE_TIME = "alert_renewal_in_use_title_time";

        /**
         * 自动激活流量
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_TITLE_FLOW = "alert_renewal_in_use_title_flow";

        /**
         * 去购买加关键字
         */
        public static final String KEY_ALERT_BUY_PRODUCT_TEXT = "alert_buy_product_text";

        /**
         * 确定按钮文案
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_BUTTON_MORE = "alert_renewal_in_use_button_more";

        /**
         * content
         */
        public static final String KEY_CONTENT = "content_text";
    }

    /**
     * 商品使用中文案keyd
     */
    static class NormalInUseKeys {

        /**
         * Keys for 601. The title keys are alert_renewal_in_use_title_time and
         * alert_renewal_in_use_title_flow, without the trail_coupon segment used by RenewalInUse,
         * so displays for the two groups use different JSON names.
         */
        static String[] recommendKeys = new String[]{
                NormalInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE_TIME,
                NormalInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE_FLOW,
                NormalInUse.KEY_ALERT_BUY_PRODUCT_TEXT,
                NormalInUse.KEY_ALERT_RENEWAL_IN_USE_BUTTON_MORE
        };

        /**
         * Keys for 602; same first three as the list above, then content_text.
         */
        static String[] defaultKeys = new String[]{
                NormalInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE_TIME,
                NormalInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE_FLOW,
                NormalInUse.KEY_ALERT_BUY_PRODUCT_TEXT,
                NormalInUse.KEY_CONTENT
        };

        /**
         * Not instantiable; holds the NormalInUse key arrays only.
         */
        private NormalInUseKeys() {
        }
    }

    /**
     * 试用使用中
     */
    public static class TryOutInUse {

        /**
         * TryOutInUse nids 801 and 802 share title, buy and later keys; only 802 also reads
         * content.
         */
        public static final int TRYOUT_RECOMMEND_ALERT = 801;

        /**
         * Default try-out-in-use nid, mapped to defaultKeys of TryOutInUseKeys.
         */
        public static final int TRYOUT_DEFAULT_ALERT = 802;

        /**
         * 标题
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_TITLE = "alert_renewal_in_use_title";

        /**
         * 购买
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_BTN_BUY = "alert_renewal_in_use_btn_buy";

        /**
         * 稍后
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_BTN_LATER = "alert_renewal_in_use_btn_later";

        /**
         * 内容
         */
        public static final String KEY_ALERT_RENEWAL_IN_USE_CONTENT = "content_text";
    }

    /**
     * 试用使用中文案keys
     */
    static class TryOutInUseKeys {

        /**
         * Three keys for 801: title, buy button and later button.
         */
        static String[] buttonKeys = new String[]{
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE,
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_BTN_BUY,
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_BTN_LATER
        };

        /**
         * Four keys for 802. Its content key has the value content_text, the same string as the
         * other classes' content keys, so the display JSON uses one name for all of them.
         */
        static String[] defaultKeys = new String[]{
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_TITLE,
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_CONTENT,
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_BTN_BUY,
                TryOutInUse.KEY_ALERT_RENEWAL_IN_USE_BTN_LATER
        };

        /**
         * Not instantiable; holds the TryOutInUse key arrays only.
         */
        private TryOutInUseKeys() {
        }

    }

    /**
     * 试用使用后
     */
    public static class TryOutAfterUse {

        /**
         * TryOutAfterUse nids 901 and 902 follow the same pattern as 801 and 802, with after_use
         * key names.
         */
        public static final int TRYOUT_AFTER_RECOMMEND_ALERT = 901;

        /**
         * Default after-use nid, mapped to defaultKeys of TryOutAfterUseKeys.
         */
        public static final int TRYOUT_AFTER_DEFAULT_ALERT = 902;

        /**
         * 标题
         */
        public static final String KEY_ALERT_RENEWAL_AFTER_USE_TITLE = "alert_renewal_after_use_title";

        /**
         * 购买
         */
        public static final String KEY_ALERT_RENEWAL_AFTER_USE_BTN_BUY = "alert_renewal_after_use_btn_buy";

        /**
         * 稍后
         */
        public static final String KEY_ALERT_RENEWAL_AFTER_USE_BTN_LATER = "alert_renewal_after_use_btn_later";

        /**
         * 内容
         */
        public static final String KEY_ALERT_RENEWAL_AFTER_USE_CONTENT = "content_text";
    }

    /**
     * 境外提前分流弹窗文案key
     */
    public static class OverSeaAlert {
        /**
         * tryOut Alert
         */
        public static final int TRYOUT_ALERT = 1001;

        /**
         * recommend alert
         */
        public static final int RECOMMEND_ALERT = 1002;

        /**
         * default alert
         */
        public static final int DEFAULT_ALERT = 1003;

        /**
         * 主卡、本地、4G-launguage
         */
        public static final String KEY_CIRCLE_CONTENT_4G = "title_content_4g";

        /**
         * 主卡、本地、非4G-launguage
         */
        public static final String KEY_CIRCLE_CONTENT = "title_content_without_4g";

        /**
         * 主卡、默认、4G-launguage
         */
        public static final String KEY_CIRCLE_CONTENT_4G_DEFAULT = "title_content_4g_default";

        /**
         * 主卡、默认、非4G-launguage
         */
        public static final String KEY_CIRCLE_CONTENT_DEFAULT = "title_content_without_4g_default";

        /**
         * 加购、免费领取按钮文案
         */
        public static final String KEY_BTN_TEXT = "buttonText";

        /**
         * 内容
         */
        public static final String KEY_CONTENT = "content_text";

        /**
         * 购买按钮文案
         */
        public static final String KEY_BTN_BUYTEXT = "btnBuyText";

        /**
         * 稍后再说按钮文案
         */
        public static final String KEY_BTN_LATER = "alert_btn_later";
    }

    /**
     * 多语言key,境外提前分流
     */
    public static class OverSeaAlertKeys {
        /**
         * tryOut keys
         */
        static String[] TRYOUT_ALERT_KEYS = new String[]{
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G,
                OverSeaAlert.KEY_CIRCLE_CONTENT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                OverSeaAlert.KEY_BTN_BUYTEXT
        };
        /**
         * 推荐商品keys
         */
        static String[] RECOMMEND_ALERT_KEYS = new String[]{
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G,
                OverSeaAlert.KEY_CIRCLE_CONTENT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                OverSeaAlert.KEY_CONTENT,
                OverSeaAlert.KEY_BTN_TEXT,
                OverSeaAlert.KEY_BTN_LATER

        };
        /**
         * 默认key
         */
        static String[] DEFAULT_ALERT = new String[]{
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G,
                OverSeaAlert.KEY_CIRCLE_CONTENT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_4G_DEFAULT,
                OverSeaAlert.KEY_CIRCLE_CONTENT_DEFAULT,
                OverSeaAlert.KEY_CONTENT,
                OverSeaAlert.KEY_BTN_TEXT
        };
    }

    /**
     * 试用使用可文案keys
     */
    static class TryOutAfterUseKeys {

        /**
         * Three keys for 901: the after-use title, buy button and later button.
         */
        static String[] buttonKeys = new String[]{
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_TITLE,
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_BTN_BUY,
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_BTN_LATER
        };

        /**
         * Four keys for 902: the 901 keys with content_text in second place.
         */
        static String[] defaultKeys = new String[]{
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_TITLE,
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_CONTENT,
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_BTN_BUY,
                TryOutAfterUse.KEY_ALERT_RENEWAL_AFTER_USE_BTN_LATER
        };

        /**
         * Not instantiable; holds the after-use key arrays only.
         */
        private TryOutAfterUseKeys() {
        }
    }
}
