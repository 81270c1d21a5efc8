package com.huawei.skytone.support.data.cache.database;

import android.net.Uri;

/**
 * 数据库商品表信息类。
 *
 */
public final class ProductTableData {

    /* 数据库版本号 */
    public static final int DATABASE_VERSION_V1  = 1;
    public static final int DATABASE_VERSION_V2  = 2;
    public static final int DATABASE_VERSION_V3  = 3;
    public static final int DATABASE_VERSION_V4  = 4;
    public static final int DATABASE_VERSION_V5  = 5;
    public static final int DATABASE_VERSION_V6  = 6;
    public static final int DATABASE_VERSION_V7 = 7;
    public static final int DATABASE_VERSION_V8 = 8;
    /**
     * Versions run from 1 to 9 and each constant equals its suffix, so upgrade code can compare
     * them as plain integers, e.g. oldVersion < DATABASE_VERSION_V5.
     */
    public static final int DATABASE_VERSION_V9 = 9;

    /** 数据库名称 */
    public static final String DATABASE_NAME = "product.db";

    /**  Provide的全称     */
    public static final String AUTHORITY = "com.huawei.skytone.product";

    /**  AVAILABLE表的给外访问URL    */
    public static final Uri AVAILABLE_URI = Uri.parse("content://" + AUTHORITY + "/tbl_available_services");

    /**  PACKAGELIST表的给外访问URL   */
    public static final Uri PACKAGELIST_URI = Uri.parse("content://" + AUTHORITY + "/tbl_country_packagelist");

    /**  update_ui_capability表的给外访问URL   */
    public static final Uri UPDATE_UI_CAPABILITY_URI = Uri.parse("content://" + AUTHORITY + "/tbl_upd_ui");

    /**  updateTagProductList表的给外访问URL   */
    public static final Uri TAGPRODUCTLIST_URI = Uri.parse("content://" + AUTHORITY + "/tbl_tag_productlist");

    /**  recommend product表的给外访问URL   */
    public static final Uri RECOMMEND_PRODUCT_POLICY_URI = Uri.parse("content://" + AUTHORITY + "/tbl_recommend_product_policy");

    /**  product discount表的给外访问URL   */
    public static final Uri PRODUCT_DISCOUNT_POLICY_URI = Uri.parse("content://" + AUTHORITY + "/tbl_product_discount_policy");

    /**  promotion text表的给外访问URL   */
    public static final Uri PROMOTION_TEXT_URI = Uri.parse("content://" + AUTHORITY + "/tbl_promotion_text");

    /**  旅程表的给外访问URL   */
    public static final Uri TRAVEL_URI = Uri.parse("content://" + AUTHORITY + "/tbl_travel");

    /**  系统参数表的给外访问URL   */
    public static final Uri SYSTEM_PARAMETER_URI = Uri.parse("content://" + AUTHORITY + "/tbl_system_parameter");


    /**  可用套餐   */
    public interface AvailableSrv{
        /**
         * Every table below names its key column _id, the column name Android cursor adapters
         * expect.
         */
        String TABLE = "available";    //可用套餐表表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_LANG = "lang";  //多语言
        String COLUMNS_TYPE = "type";  //产品类型
        String COLUMNS_SERVICE = "service";  //服务列表
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
    }


    /**  套餐列表   */
    public interface PackageList{
        String TABLE = "packagelist";    //套餐列表表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_LANG = "lang";  //多语言
        /**
         * Unlike AvailableSrv, this table adds an mcc column, so package rows can be held per
         * country code as well as per language.
         */
        String COLUMNS_MCC = "mcc";        //移动国家码
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
        String COLUMNS_PACKAGE = "package";  //套餐
    }

    /**  tag_productList   */
    public interface TagProductList{
        String TABLE = "tagproductlist";    //标签商品列表表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_LANG = "lang";  //多语言
        /**
         * Same layout as PackageList, except that tag_id takes the place of mcc.
         */
        String COLUMNS_TAGID = "tag_id";        //标签ID
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
        String COLUMNS_PACKAGE = "package";  //套餐
    }

    /**  recommend_product   */
    public interface RecommendProductPolicy {
        String TABLE = "recommendproductpolicy";    //推荐商品策略表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
        String COLUMNS_POLICY = "policy";  //策略
        /**
         * RecommendProductPolicy and ProductDiscountPolicy use identical column names; only TABLE
         * tells them apart.
         */
        String COLUMNS_POLICYID = "policy_id";  //策略ID
    }

    /**  product discount   */
    public interface ProductDiscountPolicy {
        String TABLE = "productdiscountpolicy";    //商品折扣策略表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
        String COLUMNS_POLICY = "policy";  //策略
        String COLUMNS_POLICYID = "policy_id";  //策略ID
    }

    /**  promotion text   */
    public interface PromotionText {
        String TABLE = "promotiontext";    //推广文案表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_UPDATE_TIME = "update_time";//UpdateTime
        String COLUMNS_TEXT = "text";  //文案
        String COLUMNS_TEXTID = "text_id";  //文案ID
        /**
         * The type column has no note of its own; it reuses the column name of
         * AvailableSrv.COLUMNS_TYPE.
         */
        String COLUMNS_TYPE = "type";
    }

    /**  travels数据表   */
    public interface Travels {
        String TABLE = "travel";    //表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_USER_ID = "userid";  // 用户id
        String COLUMNS_MCC = "mcc";  //移动国家码
        /**
         * Besides userid and data, this first travel table carries mcc, a default indicator and
         * two channel columns, none of which TravelsV2 has.
         */
        String COLUMNS_INDICATOR = "defaultindicator";
        String COLUMNS_CHANNELID = "channelid";
        String COLUMNS_RECOMMEND_CHANNEL = "defaultRecommendChannel";
        String COLUMNS_DATA = "data"; //数据内容
    }

    /**  travelsV2数据表   */
    public interface TravelsV2 {
        /**
         * A separate table from Travels, keeping only the user id and a data column.
         */
        String TABLE = "travelV2";    //表名
        String COLUMNS_ID = "_id";     //ID
        String COLUMNS_USER_ID = "userid";  // 用户id
        String COLUMNS_DATA = "data"; //数据内容
    }

    // 构造Uri的KEY。
    public static final String KEY_URI = "Uri";
    // 构造ContentValues的KEY。
    public static final String KEY_CONTENTVALUES = "ContentValues";

    // 替换方法。
    public static final String METHOD_REPLACE = "replace";
}
