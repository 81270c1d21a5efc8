/*
 * Supplies built-in JSON text that lists the countries and regions covered, grouped by continent,
 * plus a short list that ties split-out places to a master code, so callers can get a coverage
 * list without any fetched data. The nested Coverage class fills its six string fields once, when
 * the class is first initialized. A region check decides whether those fields take the literal
 * strings as written or strings passed through removeHomeCountry. Its getters then pick a field by
 * device language or by a locale-like tag. MultiCountries holds fixed constants that need no
 * setup, and the two nested classes share only the outer TAG used for logging.
 */
package com.huawei.android.vsim.cache;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.data.model.Coverage.CountryInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts only as a holder: it has no instance state or methods of its own. Its public static nested
 * classes are reached statically, for example CoveragePresetData.Coverage.getPresetCoverages(),
 * and loading this outer class does not initialize either nested class.
 */
public class CoveragePresetData {
  /**
   * Log tag used by Coverage.removeHomeCountry when a preset string fails to parse. MultiCountries
   * has no logging, so this tag appears only for Coverage parse errors.
   */
  private static final String TAG = "CoveragePresetData";

  /**
   * Holds per-language coverage JSON. Every field is set in the static block below, so the region
   * check and the home-code lookup run the first time this class is initialized. That happens on
   * the first call to one of its static methods, and the block never runs again while the class
   * stays loaded. If the home code changes afterwards, the strings keep the values computed at
   * that first moment.
   */
  public static class Coverage {
    /**
     * English continent labels and country names. Both getters return this for any case that does
     * not resolve to Chinese or to a zh_HK tag, so it is the widest fallback of the six fields.
     */
    private static String ONLINE_EN;
    /**
     * In the China-region branch this holds Chinese labels and names. In the other branch it comes
     * from a string with English names and traditional-script icon labels. Returned for a zh_CN
     * tag and whenever LanguageUtils.isCN() is true.
     */
    private static String ONLINE_ZH;
    /**
     * Short list in which the first continent object uses traditional-script names. A second,
     * separate continent object is labelled in English and holds a single country.
     */
    private static String TEST_HK;
    /**
     * Returned by getPresetCoveragesWithCountry for a zh_HK tag. Its script depends on the branch
     * taken in the static block: simplified in the China-region branch, traditional in the other.
     */
    private static String ONLINE_HK;
    /**
     * Small English list of ten countries across three continents. The text is the same in both
     * branches, except that the non-China branch passes it through removeHomeCountry.
     */
    private static String TEST_EN;
    /**
     * Same ten countries in the same order as TEST_EN, with Chinese continent labels and country
     * names. The iconName values are the same in both lists.
     */
    private static String TEST_ZH;

    static {

      // Chooses the data set once per class initialization. When isRegionChina() is true, the six
      // fields get the literal strings exactly as written. Otherwise each string goes through
      // removeHomeCountry so the home country can be filtered out. Nothing here catches an
      // exception from the route lookup or from the service call. Such an exception would
      // therefore surface as a class initialization error on first use, and later uses of the
      // class would fail as well.
      if (Hive.INST.route(RegionService.class).isRegionChina()) {
        // Chinese list with six continents. Each continent object has a label plus a countries
        // array. Each country has a three-digit mobile country code (mcc), a display name, and an
        // iconName in the form Chinese|English; " || " joins two places shown as one entry. Each
        // country also has flag 0, an optional subMcc array of extra codes, and a romanized
        // reading in countryNamePy. Code 460 does not appear in this list.
        ONLINE_ZH =
            "[{\"continent\":\"亚洲\",\"countries\":[{\"mcc\":\"454\",\"name\":\"中国香港\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"455\",\"name\":\"中国澳门\",\"iconName\":\"中国澳门|Macao(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                + "{\"mcc\":\"466\",\"name\":\"中国台湾\",\"iconName\":\"中国台湾|Taiwan(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo tai wan\"},"
                + "{\"mcc\":\"440\",\"name\":\"日本\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"subMcc\":[\"441\"],\"countryNamePy\":\"ri ben\"},"
                + "{\"mcc\":\"450\",\"name\":\"韩国\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"泰国\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"525\",\"name\":\"新加坡\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},"
                + "{\"mcc\":\"502\",\"name\":\"马来西亚\",\"iconName\":\"马来西亚|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},"
                + "{\"mcc\":\"510\",\"name\":\"印度尼西亚\",\"iconName\":\"印度尼西亚|Indonesia\",\"flag\":\"0\",\"countryNamePy\":\"yin du ni xi ya\"},"
                + "{\"mcc\":\"515\",\"name\":\"菲律宾\",\"iconName\":\"菲律宾|Philippines\",\"flag\":\"0\",\"countryNamePy\":\"fei lv bin\"},"
                + "{\"mcc\":\"456\",\"name\":\"柬埔寨\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"},"
                + "{\"mcc\":\"470\",\"name\":\"孟加拉国\",\"iconName\":\"孟加拉国|Bangladesh\",\"flag\":\"0\",\"countryNamePy\":\"meng jia la\"},"
                + "{\"mcc\":\"413\",\"name\":\"斯里兰卡\",\"iconName\":\"斯里兰卡|Sri Lanka\",\"flag\":\"0\",\"countryNamePy\":\"si li lan ka\"},"
                + "{\"mcc\":\"420\",\"name\":\"沙特阿拉伯\",\"iconName\":\"沙特阿拉伯|Saudi Arabia\",\"flag\":\"0\",\"countryNamePy\":\"sha te a la bo\"},"
                + "{\"mcc\":\"424\",\"name\":\"阿联酋\",\"iconName\":\"阿联酋|UAE\",\"flag\":\"0\",\"subMcc\":[\"430\",\"431\"],\"countryNamePy\":\"a lian qiu\"},"
                + "{\"mcc\":\"427\",\"name\":\"卡塔尔\",\"iconName\":\"卡塔尔|Qatar\",\"flag\":\"0\",\"countryNamePy\":\"ka ta er\"},"
                + "{\"mcc\":\"425\",\"name\":\"以色列\",\"iconName\":\"以色列|Israel\",\"flag\":\"0\",\"countryNamePy\":\"yi se lie\"},"
                + "{\"mcc\":\"401\",\"name\":\"哈萨克斯坦\",\"iconName\":\"哈萨克斯坦|Kazakhstan\",\"flag\":\"0\",\"countryNamePy\":\"ha sa ke si tan\"},"
                + "{\"mcc\":\"419\",\"name\":\"科威特\",\"iconName\":\"科威特|Kuwait\",\"flag\":\"0\",\"countryNamePy\":\"ke wei te\"},"
                + "{\"mcc\":\"426\",\"name\":\"巴林\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\",\"countryNamePy\":\"ba lin\"},"
                + "{\"mcc\":\"404\",\"name\":\"印度\",\"iconName\":\"印度|India\",\"flag\":\"0\",\"subMcc\":[\"405\"],\"countryNamePy\":\"yin du\"},"
                + "{\"mcc\":\"400\",\"name\":\"阿塞拜疆\",\"iconName\":\"阿塞拜疆|Azerbaijan\",\"flag\":\"0\",\"countryNamePy\":\"a sai bai jiang\"},"
                + "{\"mcc\":\"452\",\"name\":\"越南\",\"iconName\":\"越南|Vietnam\",\"flag\":\"0\",\"countryNamePy\":\"yue nan\"},"
                + "{\"mcc\":\"410\",\"name\":\"巴基斯坦\",\"iconName\":\"巴基斯坦|Pakistan\",\"flag\":\"0\",\"countryNamePy\":\"ba ji si tan\"}]},"
                + "{\"continent\":\"欧洲\",\"countries\":"
                + "[{\"mcc\":\"234\",\"name\":\"英国/泽西岛\",\"iconName\":\"英国|UK || 泽西岛|Jersey\",\"flag\":\"0\",\"subMcc\":[\"235\"],\"countryNamePy\":\"ying guo ze xi dao\"},"
                + "{\"mcc\":\"208\",\"name\":\"法国/摩纳哥\",\"iconName\":\"法国|France || 摩纳哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo mo na ge\"},"
                + "{\"mcc\":\"262\",\"name\":\"德国\",\"iconName\":\"德国|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},"
                + "{\"mcc\":\"222\",\"name\":\"意大利/梵蒂冈\",\"iconName\":\"意大利|Italy || 梵蒂冈 | Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li fan di gang\"},"
                + "{\"mcc\":\"250\",\"name\":\"俄罗斯\",\"iconName\":\"俄罗斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},"
                + "{\"mcc\":\"228\",\"name\":\"瑞士\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                + "{\"mcc\":\"214\",\"name\":\"西班牙\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                + "{\"mcc\":\"268\",\"name\":\"葡萄牙\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                + "{\"mcc\":\"204\",\"name\":\"荷兰\",\"iconName\":\"荷兰|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                + "{\"mcc\":\"206\",\"name\":\"比利时\",\"iconName\":\"比利时|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                + "{\"mcc\":\"238\",\"name\":\"丹麦\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                + "{\"mcc\":\"272\",\"name\":\"爱尔兰\",\"iconName\":\"爱尔兰|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                + "{\"mcc\":\"240\",\"name\":\"瑞典\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\",\"countryNamePy\":\"rui dian\"},"
                + "{\"mcc\":\"232\",\"name\":\"奥地利\",\"iconName\":\"奥地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                + "{\"mcc\":\"202\",\"name\":\"希腊\",\"iconName\":\"希腊|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                + "{\"mcc\":\"242\",\"name\":\"挪威\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                + "{\"mcc\":\"286\",\"name\":\"土耳其\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\",\"countryNamePy\":\"tu er qi\"},"
                + "{\"mcc\":\"244\",\"name\":\"芬兰\",\"iconName\":\"芬兰|Finland\",\"flag\":\"0\",\"countryNamePy\":\"fen lan\"},"
                + "{\"mcc\":\"260\",\"name\":\"波兰\",\"iconName\":\"波兰|Poland\",\"flag\":\"0\",\"countryNamePy\":\"bo lan\"},"
                + "{\"mcc\":\"295\",\"name\":\"列支敦士登\",\"iconName\":\"列支敦士登|Liechtenstein\",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},"
                + "{\"mcc\":\"284\",\"name\":\"保加利亚\",\"iconName\":\"保加利亚|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                + "{\"mcc\":\"219\",\"name\":\"克罗地亚\",\"iconName\":\"克罗地亚|Croatia\",\"flag\":\"0\",\"countryNamePy\":\"ke luo di ya\"},"
                + "{\"mcc\":\"274\",\"name\":\"冰岛\",\"iconName\":\"冰岛|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                + "{\"mcc\":\"294\",\"name\":\"北马其顿\",\"iconName\":\"北马其顿|North Macedonia\",\"flag\":\"0\",\"countryNamePy\":\"bei ma qi dun\"},"
                + "{\"mcc\":\"220\",\"name\":\"塞尔维亚\",\"iconName\":\"塞尔维亚|Serbia\",\"flag\":\"0\",\"countryNamePy\":\"sai er wei ya\"},"
                + "{\"mcc\":\"293\",\"name\":\"斯洛文尼亚\",\"iconName\":\"斯洛文尼亚|Slovenia\",\"flag\":\"0\",\"countryNamePy\":\"si luo wen ni ya\"},"
                + "{\"mcc\":\"246\",\"name\":\"立陶宛\",\"iconName\":\"立陶宛|Lithuania\",\"flag\":\"0\",\"countryNamePy\":\"li tao wan\"},"
                + "{\"mcc\":\"248\",\"name\":\"爱沙尼亚\",\"iconName\":\"爱沙尼亚|Estonia\",\"flag\":\"0\",\"countryNamePy\":\"ai sha ni ya\"},"
                + "{\"mcc\":\"216\",\"name\":\"匈牙利\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                + "{\"mcc\":\"226\",\"name\":\"罗马尼亚\",\"iconName\":\"罗马尼亚|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                + "{\"mcc\":\"231\",\"name\":\"斯洛伐克\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                + "{\"mcc\":\"270\",\"name\":\"卢森堡\",\"iconName\":\"卢森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                + "{\"mcc\":\"230\",\"name\":\"捷克\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                + "{\"mcc\":\"278\",\"name\":\"马耳他\",\"iconName\":\"马耳他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"},"
                + "{\"mcc\":\"247\",\"name\":\"拉脱维亚\",\"iconName\":\"拉脱维亚|Latvia\",\"flag\":\"0\",\"countryNamePy\":\"la tuo wei ya\"},"
                + "{\"mcc\":\"297\",\"name\":\"黑山\",\"iconName\":\"黑山|Montenegro\",\"flag\":\"0\",\"countryNamePy\":\"hei shan\"}]},"
                + "{\"continent\":\"北美洲\",\"countries\":"
                + "[{\"mcc\":\"310\",\"name\":\"美国\",\"iconName\":\"美国|USA\",\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"},"
                + "{\"mcc\":\"302\",\"name\":\"加拿大\",\"iconName\":\"加拿大|Canada\",\"flag\":\"0\",\"countryNamePy\":\"jia na da\"},"
                + "{\"mcc\":\"334\",\"name\":\"墨西哥\",\"iconName\":\"墨西哥|Mexico\",\"flag\":\"0\",\"countryNamePy\":\"mo xi ge\"},"
                + "{\"mcc\":\"714\",\"name\":\"巴拿马\",\"iconName\":\"巴拿马|Panama\",\"flag\":\"0\",\"countryNamePy\":\"ba na ma\"},"
                + "{\"mcc\":\"338\",\"name\":\"牙买加\",\"iconName\":\"牙买加|Jamaica\",\"flag\":\"0\",\"countryNamePy\":\"ya mai jia\"},"
                + "{\"mcc\":\"712\",\"name\":\"哥斯达黎加\",\"iconName\":\"哥斯达黎加|Costa Rica\",\"flag\":\"0\",\"countryNamePy\":\"ge si da li jia\"},"
                + "{\"mcc\":\"706\",\"name\":\"萨尔瓦多\",\"iconName\":\"萨尔瓦多|El Salvador\",\"flag\":\"0\",\"countryNamePy\":\"sa er wa duo\"}]},"
                + "{\"continent\":\"南美洲\",\"countries\":[{\"mcc\":\"724\",\"name\":\"巴西\",\"iconName\":\"巴西|Brazil\",\"flag\":\"0\",\"countryNamePy\":\"ba xi\"},"
                + "{\"mcc\":\"732\",\"name\":\"哥伦比亚\",\"iconName\":\"哥伦比亚|Colombia\",\"flag\":\"0\",\"countryNamePy\":\"ge lun bi ya\"},"
                + "{\"mcc\":\"730\",\"name\":\"智利\",\"iconName\":\"智利|Chile\",\"flag\":\"0\",\"countryNamePy\":\"zhi li\"},"
                + "{\"mcc\":\"716\",\"name\":\"秘鲁\",\"iconName\":\"秘鲁|Peru\",\"flag\":\"0\",\"countryNamePy\":\"bi lu\"},"
                + "{\"mcc\":\"722\",\"name\":\"阿根廷\",\"iconName\":\"阿根廷|Argentina\",\"flag\":\"0\",\"countryNamePy\":\"a gen ting\"}]},"
                + "{\"continent\":\"大洋洲\",\"countries\":[{\"mcc\":\"505\",\"name\":\"澳大利亚\",\"iconName\":\"澳大利亚|Australia\",\"flag\":\"0\",\"countryNamePy\":\"ao da li ya\"},"
                + "{\"mcc\":\"530\",\"name\":\"新西兰\",\"iconName\":\"新西兰|New Zealand\",\"flag\":\"0\",\"countryNamePy\":\"xin xi lan\"},"
                + "{\"mcc\":\"542\",\"name\":\"斐济\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\",\"countryNamePy\":\"fei ji\"}]},"
                + "{\"continent\":\"非洲\",\"countries\":[{\"mcc\":\"655\",\"name\":\"南非\",\"iconName\":\"南非|South Africa\",\"flag\":\"0\",\"countryNamePy\":\"nan fei\"},"
                + "{\"mcc\":\"602\",\"name\":\"埃及\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"},"
                + "{\"mcc\":\"639\",\"name\":\"肯尼亚\",\"iconName\":\"肯尼亚|Kenya\",\"flag\":\"0\",\"countryNamePy\":\"ken ni ya\"},"
                + "{\"mcc\":\"621\",\"name\":\"尼日利亚\",\"iconName\":\"尼日利亚|Nigeria\",\"flag\":\"0\",\"countryNamePy\":\"ni ri li ya\"},"
                + "{\"mcc\":\"620\",\"name\":\"加纳\",\"iconName\":\"加纳|Ghana\",\"flag\":\"0\",\"countryNamePy\":\"jia na\"}]}]";
        // English counterpart of the Chinese list above, with the same codes in the same order.
        // Only continent labels and display names are translated; iconName keeps the
        // Chinese|English pair. Some display names are longer than the icon label, for example the
        // name The United Arab Emirates against the icon label UAE under code 424.
        ONLINE_EN =
            "[{\"continent\":\"Asia\",\"countries\":[{\"mcc\":\"454\",\"name\":\"Hong Kong(China)\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"455\",\"name\":\"Macao(China)\",\"iconName\":\"中国澳门|Macao(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                + "{\"mcc\":\"466\",\"name\":\"Taiwan(China)\",\"iconName\":\"中国台湾|Taiwan(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo tai wan\"},"
                + "{\"mcc\":\"440\",\"name\":\"Japan\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"subMcc\":[\"441\"],\"countryNamePy\":\"ri ben\"},"
                + "{\"mcc\":\"450\",\"name\":\"Korea\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"Thailand\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"525\",\"name\":\"Singapore\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},"
                + "{\"mcc\":\"502\",\"name\":\"Malaysia\",\"iconName\":\"马来西亚|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},"
                + "{\"mcc\":\"510\",\"name\":\"Indonesia\",\"iconName\":\"印度尼西亚|Indonesia\",\"flag\":\"0\",\"countryNamePy\":\"yin du ni xi ya\"},"
                + "{\"mcc\":\"515\",\"name\":\"Philippines\",\"iconName\":\"菲律宾|Philippines\",\"flag\":\"0\",\"countryNamePy\":\"fei lv bin\"},"
                + "{\"mcc\":\"456\",\"name\":\"Cambodia\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"},"
                + "{\"mcc\":\"470\",\"name\":\"Bangladesh\",\"iconName\":\"孟加拉国|Bangladesh\",\"flag\":\"0\",\"countryNamePy\":\"meng jia la\"},"
                + "{\"mcc\":\"413\",\"name\":\"Sri Lanka\",\"iconName\":\"斯里兰卡|Sri Lanka\",\"flag\":\"0\",\"countryNamePy\":\"si li lan ka\"},"
                + "{\"mcc\":\"420\",\"name\":\"Saudi Arabia\",\"iconName\":\"沙特阿拉伯|Saudi Arabia\",\"flag\":\"0\",\"countryNamePy\":\"sha te a la bo\"},"
                + "{\"mcc\":\"424\",\"name\":\"The United Arab Emirates\",\"iconName\":\"阿联酋|UAE\",\"flag\":\"0\",\"subMcc\":[\"430\",\"431\"],\"countryNamePy\":\"a lian qiu\"},"
                + "{\"mcc\":\"427\",\"name\":\"Qatar\",\"iconName\":\"卡塔尔|Qatar\",\"flag\":\"0\",\"countryNamePy\":\"ka ta er\"},"
                + "{\"mcc\":\"425\",\"name\":\"Israel\",\"iconName\":\"以色列|Israel\",\"flag\":\"0\",\"countryNamePy\":\"yi se lie\"},"
                + "{\"mcc\":\"401\",\"name\":\"Kazakhstan\",\"iconName\":\"哈萨克斯坦|Kazakhstan\",\"flag\":\"0\",\"countryNamePy\":\"ha sa ke si tan\"},"
                + "{\"mcc\":\"419\",\"name\":\"Kuwait\",\"iconName\":\"科威特|Kuwait\",\"flag\":\"0\",\"countryNamePy\":\"ke wei te\"},"
                + "{\"mcc\":\"426\",\"name\":\"Bahrain\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\",\"countryNamePy\":\"ba lin\"},"
                + "{\"mcc\":\"404\",\"name\":\"India\",\"iconName\":\"印度|India\",\"flag\":\"0\",\"subMcc\":[\"405\"],\"countryNamePy\":\"yin du\"},"
                + "{\"mcc\":\"400\",\"name\":\"Azerbaijan\",\"iconName\":\"阿塞拜疆|Azerbaijan\",\"flag\":\"0\",\"countryNamePy\":\"a sai bai jiang\"},"
                + "{\"mcc\":\"452\",\"name\":\"Vietnam\",\"iconName\":\"越南|Vietnam\",\"flag\":\"0\",\"countryNamePy\":\"yue nan\"},"
                + "{\"mcc\":\"410\",\"name\":\"Pakistan\",\"iconName\":\"巴基斯坦|Pakistan\",\"flag\":\"0\",\"countryNamePy\":\"ba ji si tan\"}]},"
                + "{\"continent\":\"Europe\",\"countries\":"
                + "[{\"mcc\":\"234\",\"name\":\"UK/Jersey\",\"iconName\":\"英国|UK || 泽西岛|Jersey\",\"flag\":\"0\",\"subMcc\":[\"235\"],\"countryNamePy\":\"ying guo ze xi dao\"},"
                + "{\"mcc\":\"208\",\"name\":\"France/Monaco\",\"iconName\":\"法国|France || 摩纳哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo mo na ge\"},"
                + "{\"mcc\":\"262\",\"name\":\"Germany\",\"iconName\":\"德国|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},"
                + "{\"mcc\":\"222\",\"name\":\"Italy/Vatican\",\"iconName\":\"意大利|Italy || 梵蒂冈|Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li fan di gang\"},"
                + "{\"mcc\":\"250\",\"name\":\"Russia\",\"iconName\":\"俄罗斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},"
                + "{\"mcc\":\"228\",\"name\":\"Switzerland\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                + "{\"mcc\":\"214\",\"name\":\"Spain\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                + "{\"mcc\":\"268\",\"name\":\"Portugal\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                + "{\"mcc\":\"204\",\"name\":\"Netherlands\",\"iconName\":\"荷兰|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                + "{\"mcc\":\"206\",\"name\":\"Belgium\",\"iconName\":\"比利时|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                + "{\"mcc\":\"238\",\"name\":\"Denmark\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                + "{\"mcc\":\"272\",\"name\":\"Ireland\",\"iconName\":\"爱尔兰|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                + "{\"mcc\":\"240\",\"name\":\"Sweden\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\",\"countryNamePy\":\"rui dian\"},"
                + "{\"mcc\":\"232\",\"name\":\"Austria\",\"iconName\":\"奥地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                + "{\"mcc\":\"202\",\"name\":\"Greece\",\"iconName\":\"希腊|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                + "{\"mcc\":\"242\",\"name\":\"Norway\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                + "{\"mcc\":\"286\",\"name\":\"Turkey\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\",\"countryNamePy\":\"tu er qi\"},"
                + "{\"mcc\":\"244\",\"name\":\"Finland\",\"iconName\":\"芬兰|Finland\",\"flag\":\"0\",\"countryNamePy\":\"fen lan\"},"
                + "{\"mcc\":\"260\",\"name\":\"Poland\",\"iconName\":\"波兰|Poland\",\"flag\":\"0\",\"countryNamePy\":\"bo lan\"},"
                + "{\"mcc\":\"295\",\"name\":\"Liechtenstein\",\"iconName\":\"列支敦士登|Liechtenstein\",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},"
                + "{\"mcc\":\"284\",\"name\":\"Bulgaria\",\"iconName\":\"保加利亚|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                + "{\"mcc\":\"219\",\"name\":\"Croatia\",\"iconName\":\"克罗地亚|Croatia\",\"flag\":\"0\",\"countryNamePy\":\"ke luo di ya\"},"
                + "{\"mcc\":\"274\",\"name\":\"Iceland\",\"iconName\":\"冰岛|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                + "{\"mcc\":\"294\",\"name\":\"North Macedonia\",\"iconName\":\"北马其顿|North Macedonia\",\"flag\":\"0\",\"countryNamePy\":\"bei ma qi dun\"},"
                + "{\"mcc\":\"220\",\"name\":\"Serbia\",\"iconName\":\"塞尔维亚|Serbia\",\"flag\":\"0\",\"countryNamePy\":\"sai er wei ya\"},"
                + "{\"mcc\":\"293\",\"name\":\"Slovenia\",\"iconName\":\"斯洛文尼亚|Slovenia\",\"flag\":\"0\",\"countryNamePy\":\"si luo wen ni ya\"},"
                + "{\"mcc\":\"246\",\"name\":\"Lithuania\",\"iconName\":\"立陶宛|Lithuania\",\"flag\":\"0\",\"countryNamePy\":\"li tao wan\"},"
                + "{\"mcc\":\"248\",\"name\":\"Estonia\",\"iconName\":\"爱沙尼亚|Estonia\",\"flag\":\"0\",\"countryNamePy\":\"ai sha ni ya\"},"
                + "{\"mcc\":\"216\",\"name\":\"Hungary\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                + "{\"mcc\":\"226\",\"name\":\"Romania\",\"iconName\":\"罗马尼亚|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                + "{\"mcc\":\"231\",\"name\":\"Slovakia\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                + "{\"mcc\":\"270\",\"name\":\"Luxembourg\",\"iconName\":\"卢森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                + "{\"mcc\":\"230\",\"name\":\"Czech Republic\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                + "{\"mcc\":\"278\",\"name\":\"Malta\",\"iconName\":\"马耳他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"},"
                + "{\"mcc\":\"247\",\"name\":\"Latvia\",\"iconName\":\"拉脱维亚|Latvia\",\"flag\":\"0\",\"countryNamePy\":\"la tuo wei ya\"},"
                + "{\"mcc\":\"297\",\"name\":\"Montenegro\",\"iconName\":\"黑山|Montenegro\",\"flag\":\"0\",\"countryNamePy\":\"hei shan\"}]},"
                + "{\"continent\":\"North America\",\"countries\":"
                + "[{\"mcc\":\"310\",\"name\":\"USA\",\"iconName\":\"美国|USA\",\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"},"
                + "{\"mcc\":\"302\",\"name\":\"Canada\",\"iconName\":\"加拿大|Canada\",\"flag\":\"0\",\"countryNamePy\":\"jia na da\"},"
                + "{\"mcc\":\"334\",\"name\":\"Mexico\",\"iconName\":\"墨西哥|Mexico\",\"flag\":\"0\",\"countryNamePy\":\"mo xi ge\"},"
                + "{\"mcc\":\"714\",\"name\":\"Panama\",\"iconName\":\"巴拿马|Panama\",\"flag\":\"0\",\"countryNamePy\":\"ba na ma\"},"
                + "{\"mcc\":\"338\",\"name\":\"Jamaica\",\"iconName\":\"牙买加|Jamaica\",\"flag\":\"0\",\"countryNamePy\":\"ya mai jia\"},"
                + "{\"mcc\":\"712\",\"name\":\"Costa Rica\",\"iconName\":\"哥斯达黎加|Costa Rica\",\"flag\":\"0\",\"countryNamePy\":\"ge si da li jia\"},"
                + "{\"mcc\":\"706\",\"name\":\"El Salvador\",\"iconName\":\"萨尔瓦多|El Salvador\",\"flag\":\"0\",\"countryNamePy\":\"sa er wa duo\"}]},"
                + "{\"continent\":\"South America\",\"countries\":[{\"mcc\":\"724\",\"name\":\"Brazil\",\"iconName\":\"巴西|Brazil\",\"flag\":\"0\",\"countryNamePy\":\"ba xi\"},"
                + "{\"mcc\":\"732\",\"name\":\"Colombia\",\"iconName\":\"哥伦比亚|Colombia\",\"flag\":\"0\",\"countryNamePy\":\"ge lun bi ya\"},"
                + "{\"mcc\":\"730\",\"name\":\"Chile\",\"iconName\":\"智利|Chile\",\"flag\":\"0\",\"countryNamePy\":\"zhi li\"},"
                + "{\"mcc\":\"716\",\"name\":\"Peru\",\"iconName\":\"秘鲁|Peru\",\"flag\":\"0\",\"countryNamePy\":\"bi lu\"},"
                + "{\"mcc\":\"722\",\"name\":\"Argentina\",\"iconName\":\"阿根廷|Argentina\",\"flag\":\"0\",\"countryNamePy\":\"a gen ting\"}]},"
                + "{\"continent\":\"Australia\",\"countries\":[{\"mcc\":\"505\",\"name\":\"Australia\",\"iconName\":\"澳大利亚|Australia\",\"flag\":\"0\",\"countryNamePy\":\"ao da li ya\"},"
                + "{\"mcc\":\"530\",\"name\":\"New Zealand\",\"iconName\":\"新西兰|New Zealand\",\"flag\":\"0\",\"countryNamePy\":\"xin xi lan\"},"
                + "{\"mcc\":\"542\",\"name\":\"Fiji\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\",\"countryNamePy\":\"fei ji\"}]},"
                + "{\"continent\":\"Africa\",\"countries\":[{\"mcc\":\"655\",\"name\":\"South Africa\",\"iconName\":\"南非|South Africa\",\"flag\":\"0\",\"countryNamePy\":\"nan fei\"},"
                + "{\"mcc\":\"602\",\"name\":\"Egypt\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"},"
                + "{\"mcc\":\"639\",\"name\":\"Kenya\",\"iconName\":\"肯尼亚|Kenya\",\"flag\":\"0\",\"countryNamePy\":\"ken ni ya\"},"
                + "{\"mcc\":\"621\",\"name\":\"Nigeria\",\"iconName\":\"尼日利亚|Nigeria\",\"flag\":\"0\",\"countryNamePy\":\"ni ri li ya\"},"
                + "{\"mcc\":\"620\",\"name\":\"Ghana\",\"iconName\":\"加纳|Ghana\",\"flag\":\"0\",\"countryNamePy\":\"jia na\"}]}]";
        // Unlike the online lists in this branch, this one includes code 460, which carries three
        // subMcc values. Two entries, 460 and 412, have an empty countryNamePy, so that field is
        // not always non-empty in these presets.
        TEST_EN =
            "[{\"continent\":\"Asia\",\"countries\":"
                + "[{\"mcc\":\"460\",\"name\":\"China\",\"iconName\":\"中国|China\",\"flag\":\"0\",\"subMcc\":[\"588\",\"582\",\"583\"],\"countryNamePy\":\"\"},"
                + "{\"mcc\":\"454\",\"name\":\"Hong Kong(China)\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"450\",\"name\":\"Korea\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"Thailand\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"456\",\"name\":\"Cambodia\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"},"
                + "{\"mcc\":\"426\",\"name\":\"Bahrain\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\",\"countryNamePy\":\"ba lin\"},"
                + "{\"mcc\":\"542\",\"name\":\"Fiji\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\",\"countryNamePy\":\"fei ji\"},"
                + "{\"mcc\":\"412\",\"name\":\"Afghanistan\",\"iconName\":\"阿富汗|Afghanistan\",\"flag\":\"0\",\"countryNamePy\":\"\"}]},"
                + "{\"continent\":\"Europe\",\"countries\":"
                + "[{\"mcc\":\"238\",\"name\":\"Denmark\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"}]},"
                + "{\"continent\":\"Africa\",\"countries\":"
                + "[{\"mcc\":\"602\",\"name\":\"Egypt\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"}]}]";
        // Chinese twin of TEST_EN. It has the same codes in the same order, continent labels 亚洲,
        // 欧洲 and 非洲, and Chinese display names.
        TEST_ZH =
            "[{\"continent\":\"亚洲\",\"countries\":"
                + "[{\"mcc\":\"460\",\"name\":\"中国\",\"iconName\":\"中国|China\",\"flag\":\"0\",\"subMcc\":[\"588\",\"582\",\"583\"],\"countryNamePy\":\"\"},"
                + "{\"mcc\":\"454\",\"name\":\"中国香港\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"450\",\"name\":\"韩国\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"泰国\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"456\",\"name\":\"柬埔寨\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"},"
                + "{\"mcc\":\"426\",\"name\":\"巴林\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\",\"countryNamePy\":\"ba lin\"},"
                + "{\"mcc\":\"542\",\"name\":\"斐济\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\",\"countryNamePy\":\"fei ji\"},"
                + "{\"mcc\":\"412\",\"name\":\"阿富汗\",\"iconName\":\"阿富汗|Afghanistan\",\"flag\":\"0\",\"countryNamePy\":\"\"}]},"
                + "{\"continent\":\"欧洲\",\"countries\":"
                + "[{\"mcc\":\"238\",\"name\":\"丹麦\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"}]},"
                + "{\"continent\":\"非洲\",\"countries\":"
                + "[{\"mcc\":\"602\",\"name\":\"埃及\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"}]}]";
        // Traditional-script display names. The first entry's iconName joins two places with " ||
        // ", and code 460 has no subMcc here, unlike TEST_EN. The last country sits in a second
        // continent object labelled Asia, so this array holds two continent objects for what other
        // lists keep as one.
        TEST_HK =
            "[{\"continent\":\"亞洲\",\"countries\":[{\"mcc\":\"460\",\"name\":\"中國\",\"iconName\":\"中国|China || 哥斯达黎加|Costa Rica\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo\"},"
                + "{\"mcc\":\"454\",\"name\":\"中國香港\",\"iconName\":\"中国香港(tc)|Hong Kong (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"455\",\"name\":\"中國澳門\",\"iconName\":\"中国澳门|Macao (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                + "{\"mcc\":\"440\",\"name\":\"日本（tc）\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"countryNamePy\":\"ri ben\"},"
                + "{\"mcc\":\"450\",\"name\":\"韓國\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"泰國\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"525\",\"name\":\"新加坡\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"}]},"
                + "{\"continent\":\"Asia\",\"countries\":[{\"mcc\":\"414\",\"name\":\"Myanmar\",\"iconName\":\"缅甸|Myanmar\",\"flag\":\"0\",\"countryNamePy\":\"mian dian\"}]}]";
        // Same simplified-script text as ONLINE_ZH in this branch. In the China region, a zh_HK
        // request therefore gets the same content as a zh_CN request.
        ONLINE_HK =
            "[{\"continent\":\"亚洲\",\"countries\":[{\"mcc\":\"454\",\"name\":\"中国香港\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                + "{\"mcc\":\"455\",\"name\":\"中国澳门\",\"iconName\":\"中国澳门|Macao(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                + "{\"mcc\":\"466\",\"name\":\"中国台湾\",\"iconName\":\"中国台湾|Taiwan(China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo tai wan\"},"
                + "{\"mcc\":\"440\",\"name\":\"日本\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"subMcc\":[\"441\"],\"countryNamePy\":\"ri ben\"},"
                + "{\"mcc\":\"450\",\"name\":\"韩国\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                + "{\"mcc\":\"520\",\"name\":\"泰国\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                + "{\"mcc\":\"525\",\"name\":\"新加坡\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},"
                + "{\"mcc\":\"502\",\"name\":\"马来西亚\",\"iconName\":\"马来西亚|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},"
                + "{\"mcc\":\"510\",\"name\":\"印度尼西亚\",\"iconName\":\"印度尼西亚|Indonesia\",\"flag\":\"0\",\"countryNamePy\":\"yin du ni xi ya\"},"
                + "{\"mcc\":\"515\",\"name\":\"菲律宾\",\"iconName\":\"菲律宾|Philippines\",\"flag\":\"0\",\"countryNamePy\":\"fei lv bin\"},"
                + "{\"mcc\":\"456\",\"name\":\"柬埔寨\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"},"
                + "{\"mcc\":\"470\",\"name\":\"孟加拉国\",\"iconName\":\"孟加拉国|Bangladesh\",\"flag\":\"0\",\"countryNamePy\":\"meng jia la\"},"
                + "{\"mcc\":\"413\",\"name\":\"斯里兰卡\",\"iconName\":\"斯里兰卡|Sri Lanka\",\"flag\":\"0\",\"countryNamePy\":\"si li lan ka\"},"
                + "{\"mcc\":\"420\",\"name\":\"沙特阿拉伯\",\"iconName\":\"沙特阿拉伯|Saudi Arabia\",\"flag\":\"0\",\"countryNamePy\":\"sha te a la bo\"},"
                + "{\"mcc\":\"424\",\"name\":\"阿联酋\",\"iconName\":\"阿联酋|UAE\",\"flag\":\"0\",\"subMcc\":[\"430\",\"431\"],\"countryNamePy\":\"a lian qiu\"},"
                + "{\"mcc\":\"427\",\"name\":\"卡塔尔\",\"iconName\":\"卡塔尔|Qatar\",\"flag\":\"0\",\"countryNamePy\":\"ka ta er\"},"
                + "{\"mcc\":\"425\",\"name\":\"以色列\",\"iconName\":\"以色列|Israel\",\"flag\":\"0\",\"countryNamePy\":\"yi se lie\"},"
                + "{\"mcc\":\"401\",\"name\":\"哈萨克斯坦\",\"iconName\":\"哈萨克斯坦|Kazakhstan\",\"flag\":\"0\",\"countryNamePy\":\"ha sa ke si tan\"},"
                + "{\"mcc\":\"419\",\"name\":\"科威特\",\"iconName\":\"科威特|Kuwait\",\"flag\":\"0\",\"countryNamePy\":\"ke wei te\"},"
                + "{\"mcc\":\"426\",\"name\":\"巴林\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\",\"countryNamePy\":\"ba lin\"},"
                + "{\"mcc\":\"404\",\"name\":\"印度\",\"iconName\":\"印度|India\",\"flag\":\"0\",\"subMcc\":[\"405\"],\"countryNamePy\":\"yin du\"},"
                + "{\"mcc\":\"400\",\"name\":\"阿塞拜疆\",\"iconName\":\"阿塞拜疆|Azerbaijan\",\"flag\":\"0\",\"countryNamePy\":\"a sai bai jiang\"},"
                + "{\"mcc\":\"452\",\"name\":\"越南\",\"iconName\":\"越南|Vietnam\",\"flag\":\"0\",\"countryNamePy\":\"yue nan\"},"
                + "{\"mcc\":\"410\",\"name\":\"巴基斯坦\",\"iconName\":\"巴基斯坦|Pakistan\",\"flag\":\"0\",\"countryNamePy\":\"ba ji si tan\"}]},"
                + "{\"continent\":\"欧洲\",\"countries\":"
                + "[{\"mcc\":\"234\",\"name\":\"英国/泽西岛\",\"iconName\":\"英国|UK || 泽西岛|Jersey\",\"flag\":\"0\",\"subMcc\":[\"235\"],\"countryNamePy\":\"ying guo ze xi dao\"},"
                + "{\"mcc\":\"208\",\"name\":\"法国/摩纳哥\",\"iconName\":\"法国|France || 摩纳哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo mo na ge\"},"
                + "{\"mcc\":\"262\",\"name\":\"德国\",\"iconName\":\"德国|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},"
                + "{\"mcc\":\"222\",\"name\":\"意大利/梵蒂冈\",\"iconName\":\"意大利|Italy || 梵蒂冈 | Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li fan di gang\"},"
                + "{\"mcc\":\"250\",\"name\":\"俄罗斯\",\"iconName\":\"俄罗斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},"
                + "{\"mcc\":\"228\",\"name\":\"瑞士\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                + "{\"mcc\":\"214\",\"name\":\"西班牙\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                + "{\"mcc\":\"268\",\"name\":\"葡萄牙\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                + "{\"mcc\":\"204\",\"name\":\"荷兰\",\"iconName\":\"荷兰|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                + "{\"mcc\":\"206\",\"name\":\"比利时\",\"iconName\":\"比利时|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                + "{\"mcc\":\"238\",\"name\":\"丹麦\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                + "{\"mcc\":\"272\",\"name\":\"爱尔兰\",\"iconName\":\"爱尔兰|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                + "{\"mcc\":\"240\",\"name\":\"瑞典\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\",\"countryNamePy\":\"rui dian\"},"
                + "{\"mcc\":\"232\",\"name\":\"奥地利\",\"iconName\":\"奥地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                + "{\"mcc\":\"202\",\"name\":\"希腊\",\"iconName\":\"希腊|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                + "{\"mcc\":\"242\",\"name\":\"挪威\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                + "{\"mcc\":\"286\",\"name\":\"土耳其\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\",\"countryNamePy\":\"tu er qi\"},"
                + "{\"mcc\":\"244\",\"name\":\"芬兰\",\"iconName\":\"芬兰|Finland\",\"flag\":\"0\",\"countryNamePy\":\"fen lan\"},"
                + "{\"mcc\":\"260\",\"name\":\"波兰\",\"iconName\":\"波兰|Poland\",\"flag\":\"0\",\"countryNamePy\":\"bo lan\"},"
                + "{\"mcc\":\"295\",\"name\":\"列支敦士登\",\"iconName\":\"列支敦士登|Liechtenstein\",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},"
                + "{\"mcc\":\"284\",\"name\":\"保加利亚\",\"iconName\":\"保加利亚|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                + "{\"mcc\":\"219\",\"name\":\"克罗地亚\",\"iconName\":\"克罗地亚|Croatia\",\"flag\":\"0\",\"countryNamePy\":\"ke luo di ya\"},"
                + "{\"mcc\":\"274\",\"name\":\"冰岛\",\"iconName\":\"冰岛|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                + "{\"mcc\":\"294\",\"name\":\"北马其顿\",\"iconName\":\"北马其顿|North Macedonia\",\"flag\":\"0\",\"countryNamePy\":\"bei ma qi dun\"},"
                + "{\"mcc\":\"220\",\"name\":\"塞尔维亚\",\"iconName\":\"塞尔维亚|Serbia\",\"flag\":\"0\",\"countryNamePy\":\"sai er wei ya\"},"
                + "{\"mcc\":\"293\",\"name\":\"斯洛文尼亚\",\"iconName\":\"斯洛文尼亚|Slovenia\",\"flag\":\"0\",\"countryNamePy\":\"si luo wen ni ya\"},"
                + "{\"mcc\":\"246\",\"name\":\"立陶宛\",\"iconName\":\"立陶宛|Lithuania\",\"flag\":\"0\",\"countryNamePy\":\"li tao wan\"},"
                + "{\"mcc\":\"248\",\"name\":\"爱沙尼亚\",\"iconName\":\"爱沙尼亚|Estonia\",\"flag\":\"0\",\"countryNamePy\":\"ai sha ni ya\"},"
                + "{\"mcc\":\"216\",\"name\":\"匈牙利\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                + "{\"mcc\":\"226\",\"name\":\"罗马尼亚\",\"iconName\":\"罗马尼亚|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                + "{\"mcc\":\"231\",\"name\":\"斯洛伐克\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                + "{\"mcc\":\"270\",\"name\":\"卢森堡\",\"iconName\":\"卢森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                + "{\"mcc\":\"230\",\"name\":\"捷克\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                + "{\"mcc\":\"278\",\"name\":\"马耳他\",\"iconName\":\"马耳他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"},"
                + "{\"mcc\":\"247\",\"name\":\"拉脱维亚\",\"iconName\":\"拉脱维亚|Latvia\",\"flag\":\"0\",\"countryNamePy\":\"la tuo wei ya\"},"
                + "{\"mcc\":\"297\",\"name\":\"黑山\",\"iconName\":\"黑山|Montenegro\",\"flag\":\"0\",\"countryNamePy\":\"hei shan\"}]},"
                + "{\"continent\":\"北美洲\",\"countries\":"
                + "[{\"mcc\":\"310\",\"name\":\"美国\",\"iconName\":\"美国|USA\",\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"},"
                + "{\"mcc\":\"302\",\"name\":\"加拿大\",\"iconName\":\"加拿大|Canada\",\"flag\":\"0\",\"countryNamePy\":\"jia na da\"},"
                + "{\"mcc\":\"334\",\"name\":\"墨西哥\",\"iconName\":\"墨西哥|Mexico\",\"flag\":\"0\",\"countryNamePy\":\"mo xi ge\"},"
                + "{\"mcc\":\"714\",\"name\":\"巴拿马\",\"iconName\":\"巴拿马|Panama\",\"flag\":\"0\",\"countryNamePy\":\"ba na ma\"},"
                + "{\"mcc\":\"338\",\"name\":\"牙买加\",\"iconName\":\"牙买加|Jamaica\",\"flag\":\"0\",\"countryNamePy\":\"ya mai jia\"},"
                + "{\"mcc\":\"712\",\"name\":\"哥斯达黎加\",\"iconName\":\"哥斯达黎加|Costa Rica\",\"flag\":\"0\",\"countryNamePy\":\"ge si da li jia\"},"
                + "{\"mcc\":\"706\",\"name\":\"萨尔瓦多\",\"iconName\":\"萨尔瓦多|El Salvador\",\"flag\":\"0\",\"countryNamePy\":\"sa er wa duo\"}]},"
                + "{\"continent\":\"南美洲\",\"countries\":[{\"mcc\":\"724\",\"name\":\"巴西\",\"iconName\":\"巴西|Brazil\",\"flag\":\"0\",\"countryNamePy\":\"ba xi\"},"
                + "{\"mcc\":\"732\",\"name\":\"哥伦比亚\",\"iconName\":\"哥伦比亚|Colombia\",\"flag\":\"0\",\"countryNamePy\":\"ge lun bi ya\"},"
                + "{\"mcc\":\"730\",\"name\":\"智利\",\"iconName\":\"智利|Chile\",\"flag\":\"0\",\"countryNamePy\":\"zhi li\"},"
                + "{\"mcc\":\"716\",\"name\":\"秘鲁\",\"iconName\":\"秘鲁|Peru\",\"flag\":\"0\",\"countryNamePy\":\"bi lu\"},"
                + "{\"mcc\":\"722\",\"name\":\"阿根廷\",\"iconName\":\"阿根廷|Argentina\",\"flag\":\"0\",\"countryNamePy\":\"a gen ting\"}]},"
                + "{\"continent\":\"大洋洲\",\"countries\":[{\"mcc\":\"505\",\"name\":\"澳大利亚\",\"iconName\":\"澳大利亚|Australia\",\"flag\":\"0\",\"countryNamePy\":\"ao da li ya\"},"
                + "{\"mcc\":\"530\",\"name\":\"新西兰\",\"iconName\":\"新西兰|New Zealand\",\"flag\":\"0\",\"countryNamePy\":\"xin xi lan\"},"
                + "{\"mcc\":\"542\",\"name\":\"斐济\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\",\"countryNamePy\":\"fei ji\"}]},"
                + "{\"continent\":\"非洲\",\"countries\":[{\"mcc\":\"655\",\"name\":\"南非\",\"iconName\":\"南非|South Africa\",\"flag\":\"0\",\"countryNamePy\":\"nan fei\"},"
                + "{\"mcc\":\"602\",\"name\":\"埃及\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"},"
                + "{\"mcc\":\"639\",\"name\":\"肯尼亚\",\"iconName\":\"肯尼亚|Kenya\",\"flag\":\"0\",\"countryNamePy\":\"ken ni ya\"},"
                + "{\"mcc\":\"621\",\"name\":\"尼日利亚\",\"iconName\":\"尼日利亚|Nigeria\",\"flag\":\"0\",\"countryNamePy\":\"ni ri li ya\"},"
                + "{\"mcc\":\"620\",\"name\":\"加纳\",\"iconName\":\"加纳|Ghana\",\"flag\":\"0\",\"countryNamePy\":\"jia na\"}]}]";
      } else {
        // Read once, before any of the six strings is built, and passed unchanged to every
        // removeHomeCountry call below, so all presets in this branch are filtered against the
        // same value. removeHomeCountry does not check homeMcc itself, so a null or empty value is
        // passed straight to CountryInfo.isEquals. What happens then depends entirely on that
        // method.
        String homeMcc = Hive.INST.route(HomeCountryInfoService.class).getHomeMcc();
        // 需要移除其中出现的本地国家
        ONLINE_ZH =
            removeHomeCountry(
                "[{\"continent\":\"Asia\",\"countries\":[{\"mcc\":\"460\",\"name\":\"China\",\"iconName\":\"中國|China\","
                    + "\"flag\":\"0\",\"countryNamePy\":\"\"},{\"mcc\":\"455\",\"name\":\"Macao (China)\","
                    + "\"iconName\":\"中國澳門|Macao (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                    + "{\"mcc\":\"440\",\"name\":\"Japan\",\"iconName\":\"日本|Japan\",\"flag\":\"0\","
                    + "\"subMcc\":[\"441\"],\"countryNamePy\":\"ri ben\"},{\"mcc\":\"450\",\"name\":\"Korea\",\"iconName\":\"韓國|Korea\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"han guo\"},{\"mcc\":\"520\",\"name\":\"Thailand\",\"iconName\":\"泰國|Thailand\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tai guo\"},{\"mcc\":\"525\",\"name\":\"Singapore\",\"iconName\":\"新加坡|Singapore\""
                    + ",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},{\"mcc\":\"502\",\"name\":\"Malaysia\","
                    + "\"iconName\":\"馬來西亞|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},{\"mcc\":\"456\",\"name\":\"Cambodia\","
                    + "\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"}]},{\"continent\":\"Europe\",\"countries\":[{\"mcc\":\"234\",\"name\":\"UK/Jersey\","
                    + "\"iconName\":\"英國|UK || 澤西島|Jersey\",\"flag\":\"0\",\"countryNamePy\":\"ying guo ze xi dao\"},{\"mcc\":\"208\",\"name\":\"France/Monaco\","
                    + "\"iconName\":\"法國|France || 摩納哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo\"},{\"mcc\":\"262\","
                    + "\"name\":\"Germany\",\"iconName\":\"德國|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},{\"mcc\":\"222\","
                    + "\"name\":\"Italy/Vatican\",\"iconName\":\"義大利|Italy || 梵蒂岡|Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li\"},"
                    + "{\"mcc\":\"250\",\"name\":\"Russia\",\"iconName\":\"俄羅斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},{\"mcc\":\"228\""
                    + ",\"name\":\"Switzerland\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                    + "{\"mcc\":\"214\",\"name\":\"Spain\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                    + "{\"mcc\":\"268\",\"name\":\"Portugal\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                    + "{\"mcc\":\"204\",\"name\":\"Netherlands\",\"iconName\":\"荷蘭|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                    + "{\"mcc\":\"206\",\"name\":\"Belgium\",\"iconName\":\"比利時|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                    + "{\"mcc\":\"238\",\"name\":\"Denmark\",\"iconName\":\"丹麥|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                    + "{\"mcc\":\"272\",\"name\":\"Ireland\",\"iconName\":\"愛爾蘭|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                    + "{\"mcc\":\"240\",\"name\":\"Sweden\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"rui dian\"},{\"mcc\":\"232\",\"name\":\"Austria\",\"iconName\":\"奧地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                    + "{\"mcc\":\"202\",\"name\":\"Greece\",\"iconName\":\"希臘|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                    + "{\"mcc\":\"242\",\"name\":\"Norway\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                    + "{\"mcc\":\"286\",\"name\":\"Turkey\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tu er qi\"},{\"mcc\":\"244\",\"name\":\"Finland\",\"iconName\":\"芬蘭|Finland\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"fen lan\"},{\"mcc\":\"260\",\"name\":\"Poland\",\"iconName\":\"波蘭|Poland\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"bo lan\"},{\"mcc\":\"295\",\"name\":\"Liechtenstein\",\"iconName\":\"列支敦士登|Liechtenstein\""
                    + ",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},{\"mcc\":\"284\",\"name\":\"Bulgaria\","
                    + "\"iconName\":\"保加利亞|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                    + "{\"mcc\":\"274\",\"name\":\"Iceland\",\"iconName\":\"冰島|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                    + "{\"mcc\":\"216\",\"name\":\"Hungary\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                    + "{\"mcc\":\"226\",\"name\":\"Romania\",\"iconName\":\"羅馬尼亞|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                    + "{\"mcc\":\"231\",\"name\":\"Slovakia\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                    + "{\"mcc\":\"270\",\"name\":\"Luxembourg\",\"iconName\":\"盧森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                    + "{\"mcc\":\"230\",\"name\":\"Czech Republic\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                    + "{\"mcc\":\"278\",\"name\":\"Malta\",\"iconName\":\"馬爾他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"}]},"
                    + "{\"continent\":\"North America\",\"countries\":[{\"mcc\":\"310\",\"name\":\"USA\",\"iconName\":\"美國|USA\","
                    + "\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"}]},{\"continent\":\"Australia\""
                    + ",\"countries\":[{\"mcc\":\"505\",\"name\":\"Australia\",\"iconName\":\"澳大利亞|Australia\",\"flag\":\"0\""
                    + ",\"countryNamePy\":\"ao da li ya\"}]}]},\"multiCountries\":{\"en_US\":[{\"mcc\":\"899\",\"name\":\"Jersey\""
                    + ",\"iconName\":\"泽西岛|Jersey\",\"countryNamePy\":\"ze xi dao\",\"mastermcc\":\"234\"},"
                    + "{\"mcc\":\"234\",\"name\":\"UK\",\"iconName\":\"英国|UK\",\"countryNamePy\":\"ying guo\",\"mastermcc\":\"234\"},"
                    + "{\"mcc\":\"898\",\"name\":\"Vatican\",\"iconName\":\"梵蒂冈|Vatican\",\"countryNamePy\":\"fan di gang\",\"mastermcc\":\"222\"},"
                    + "{\"mcc\":\"222\",\"name\":\"Italy\",\"iconName\":\"意大利|Italy\",\"countryNamePy\":\"yi da li\",\"mastermcc\":\"222\"},"
                    + "{\"mcc\":\"897\",\"name\":\"Monaco\",\"iconName\":\"摩纳哥|Monaco\",\"countryNamePy\":\"mo na ge\",\"mastermcc\":\"208\"},"
                    + "{\"mcc\":\"208\",\"name\":\"France\",\"iconName\":\"法国|France\",\"countryNamePy\":\"fa guo\",\"mastermcc\":\"208\"}],"
                    + "\"zh_CN\":[{\"mcc\":\"899\",\"name\":\"泽西岛\",\"iconName\":\"泽西岛|Jersey\",\"countryNamePy\":\"ze xi dao\",\"mastermcc\":\"234\"},"
                    + "{\"mcc\":\"234\",\"name\":\"英国\",\"iconName\":\"英国|UK\",\"countryNamePy\":\"ying guo\",\"mastermcc\":\"234\"},"
                    + "{\"mcc\":\"898\",\"name\":\"梵蒂冈\",\"iconName\":\"梵蒂冈|Vatican\",\"countryNamePy\":\"fan di gang\",\"mastermcc\":\"222\"},"
                    + "{\"mcc\":\"222\",\"name\":\"意大利\",\"iconName\":\"意大利|Italy\",\"countryNamePy\":\"yi da li\",\"mastermcc\":\"222\"},"
                    + "{\"mcc\":\"897\",\"name\":\"摩纳哥\",\"iconName\":\"摩纳哥|Monaco\",\"countryNamePy\":\"mo na ge\",\"mastermcc\":\"208\"},"
                    + "{\"mcc\":\"208\",\"name\":\"法国\",\"iconName\":\"法国|France\",\"countryNamePy\":\"fa guo\",\"mastermcc\":\"208\"}]",
                homeMcc);
        // English display names with traditional-script icon labels. There are eight Asian entries
        // starting with code 460, a European group, USA alone under North America and Australia
        // alone under Australia. The result is stored only after filtering, so the literal text is
        // never returned as is. Note that the UK/Jersey entry here has no subMcc, while the
        // China-branch entry lists 235.
        ONLINE_EN =
            removeHomeCountry(
                "[{\"continent\":\"Asia\",\"countries\":[{\"mcc\":\"460\",\"name\":\"China\","
                    + "\"iconName\":\"中國|China\",\"flag\":\"0\",\"countryNamePy\":\"\"},{\"mcc\":\"455\",\"name\":\"Macao (China)\","
                    + "\"iconName\":\"中國澳門|Macao (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                    + "{\"mcc\":\"440\",\"name\":\"Japan\",\"iconName\":\"日本|Japan\",\"flag\":\"0\","
                    + "\"subMcc\":[\"441\"],\"countryNamePy\":\"ri ben\"},{\"mcc\":\"450\",\"name\":\"Korea\",\"iconName\":\"韓國|Korea\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"han guo\"},{\"mcc\":\"520\",\"name\":\"Thailand\",\"iconName\":\"泰國|Thailand\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tai guo\"},{\"mcc\":\"525\",\"name\":\"Singapore\",\"iconName\":\"新加坡|Singapore\""
                    + ",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},{\"mcc\":\"502\",\"name\":\"Malaysia\","
                    + "\"iconName\":\"馬來西亞|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},{\"mcc\":\"456\",\"name\":\"Cambodia\","
                    + "\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"}]},{\"continent\":\"Europe\",\"countries\":[{\"mcc\":\"234\",\"name\":\"UK/Jersey\","
                    + "\"iconName\":\"英國|UK || 澤西島|Jersey\",\"flag\":\"0\",\"countryNamePy\":\"ying guo ze xi dao\"},{\"mcc\":\"208\",\"name\":\"France/Monaco\","
                    + "\"iconName\":\"法國|France || 摩納哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo\"},{\"mcc\":\"262\","
                    + "\"name\":\"Germany\",\"iconName\":\"德國|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},{\"mcc\":\"222\","
                    + "\"name\":\"Italy/Vatican\",\"iconName\":\"義大利|Italy || 梵蒂岡|Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li\"},"
                    + "{\"mcc\":\"250\",\"name\":\"Russia\",\"iconName\":\"俄羅斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},{\"mcc\":\"228\""
                    + ",\"name\":\"Switzerland\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                    + "{\"mcc\":\"214\",\"name\":\"Spain\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                    + "{\"mcc\":\"268\",\"name\":\"Portugal\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                    + "{\"mcc\":\"204\",\"name\":\"Netherlands\",\"iconName\":\"荷蘭|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                    + "{\"mcc\":\"206\",\"name\":\"Belgium\",\"iconName\":\"比利時|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                    + "{\"mcc\":\"238\",\"name\":\"Denmark\",\"iconName\":\"丹麥|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                    + "{\"mcc\":\"272\",\"name\":\"Ireland\",\"iconName\":\"愛爾蘭|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                    + "{\"mcc\":\"240\",\"name\":\"Sweden\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"rui dian\"},{\"mcc\":\"232\",\"name\":\"Austria\",\"iconName\":\"奧地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                    + "{\"mcc\":\"202\",\"name\":\"Greece\",\"iconName\":\"希臘|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                    + "{\"mcc\":\"242\",\"name\":\"Norway\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                    + "{\"mcc\":\"286\",\"name\":\"Turkey\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tu er qi\"},{\"mcc\":\"244\",\"name\":\"Finland\",\"iconName\":\"芬蘭|Finland\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"fen lan\"},{\"mcc\":\"260\",\"name\":\"Poland\",\"iconName\":\"波蘭|Poland\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"bo lan\"},{\"mcc\":\"295\",\"name\":\"Liechtenstein\",\"iconName\":\"列支敦士登|Liechtenstein\""
                    + ",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},{\"mcc\":\"284\",\"name\":\"Bulgaria\","
                    + "\"iconName\":\"保加利亞|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                    + "{\"mcc\":\"274\",\"name\":\"Iceland\",\"iconName\":\"冰島|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                    + "{\"mcc\":\"216\",\"name\":\"Hungary\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                    + "{\"mcc\":\"226\",\"name\":\"Romania\",\"iconName\":\"羅馬尼亞|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                    + "{\"mcc\":\"231\",\"name\":\"Slovakia\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                    + "{\"mcc\":\"270\",\"name\":\"Luxembourg\",\"iconName\":\"盧森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                    + "{\"mcc\":\"230\",\"name\":\"Czech Republic\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                    + "{\"mcc\":\"278\",\"name\":\"Malta\",\"iconName\":\"馬爾他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"}]},"
                    + "{\"continent\":\"North America\",\"countries\":[{\"mcc\":\"310\",\"name\":\"USA\",\"iconName\":\"美國|USA\","
                    + "\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"}]},{\"continent\":\"Australia\""
                    + ",\"countries\":[{\"mcc\":\"505\",\"name\":\"Australia\",\"iconName\":\"澳大利亞|Australia\",\"flag\":\"0\""
                    + ",\"countryNamePy\":\"ao da li ya\"}]}]",
                homeMcc);
        // Same entries and order as the China-branch TEST_EN, with the string only wrapped
        // differently. Filtering may drop the country that matches homeMcc. The continent object
        // is written back in every case, so the output still has three continent elements.
        TEST_EN =
            removeHomeCountry(
                "[{\"continent\":\"Asia\",\"countries\":"
                    + "[{\"mcc\":\"460\",\"name\":\"China\",\"iconName\":\"中国|China\",\"flag\":\"0\",\"subMcc\":[\"588\",\"582\",\"583\"],"
                    + "\"countryNamePy\":\"\"},"
                    + "{\"mcc\":\"454\",\"name\":\"Hong Kong(China)\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"zhong guo xiang gang\"},"
                    + "{\"mcc\":\"450\",\"name\":\"Korea\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"han guo\"},"
                    + "{\"mcc\":\"520\",\"name\":\"Thailand\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tai guo\"},"
                    + "{\"mcc\":\"456\",\"name\":\"Cambodia\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"jian pu zhai\"},"
                    + "{\"mcc\":\"426\",\"name\":\"Bahrain\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"ba lin\"},"
                    + "{\"mcc\":\"542\",\"name\":\"Fiji\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"fei ji\"},"
                    + "{\"mcc\":\"412\",\"name\":\"Afghanistan\",\"iconName\":\"阿富汗|Afghanistan\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"\"}]},"
                    + "{\"continent\":\"Europe\",\"countries\":"
                    + "[{\"mcc\":\"238\",\"name\":\"Denmark\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"dan mai\"}]},"
                    + "{\"continent\":\"Africa\",\"countries\":"
                    + "[{\"mcc\":\"602\",\"name\":\"Egypt\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"}]}]",
                homeMcc);
        // Same entries and order as the China-branch TEST_ZH, run through the same filter with the
        // same homeMcc. With homeMcc 238, for example, the 欧洲 object is still written out; only
        // its Denmark entry is subject to removal.
        TEST_ZH =
            removeHomeCountry(
                "[{\"continent\":\"亚洲\",\"countries\":"
                    + "[{\"mcc\":\"460\",\"name\":\"中国\",\"iconName\":\"中国|China\",\"flag\":\"0\",\"subMcc\":[\"588\",\"582\",\"583\"],"
                    + "\"countryNamePy\":\"\"},"
                    + "{\"mcc\":\"454\",\"name\":\"中国香港\",\"iconName\":\"中国香港|Hong Kong(China)\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"zhong guo xiang gang\"},"
                    + "{\"mcc\":\"450\",\"name\":\"韩国\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"han guo\"},"
                    + "{\"mcc\":\"520\",\"name\":\"泰国\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"tai guo\"},"
                    + "{\"mcc\":\"456\",\"name\":\"柬埔寨\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"jian pu zhai\"},"
                    + "{\"mcc\":\"426\",\"name\":\"巴林\",\"iconName\":\"巴林|Bahrain\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"ba lin\"},"
                    + "{\"mcc\":\"542\",\"name\":\"斐济\",\"iconName\":\"斐济|Fiji\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"fei ji\"},"
                    + "{\"mcc\":\"412\",\"name\":\"阿富汗\",\"iconName\":\"阿富汗|Afghanistan\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"\"}]},"
                    + "{\"continent\":\"欧洲\",\"countries\":"
                    + "[{\"mcc\":\"238\",\"name\":\"丹麦\",\"iconName\":\"丹麦|Denmark\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"dan mai\"}]},"
                    + "{\"continent\":\"非洲\",\"countries\":"
                    + "[{\"mcc\":\"602\",\"name\":\"埃及\",\"iconName\":\"埃及|Egypt\",\"flag\":\"0\",\"countryNamePy\":\"ai ji\"}]}]",
                homeMcc);
        // Same text as the China-branch TEST_HK, filtered. removeHomeCountry keeps every continent
        // object, including the one-country Asia group at the end, whatever the filter removes
        // from it.
        TEST_HK =
            removeHomeCountry(
                "[{\"continent\":\"亞洲\",\"countries\":[{\"mcc\":\"460\",\"name\":\"中國\",\"iconName\":\"中国|China || 哥斯达黎加|Costa Rica\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo\"},"
                    + "{\"mcc\":\"454\",\"name\":\"中國香港\",\"iconName\":\"中国香港(tc)|Hong Kong (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo xiang gang\"},"
                    + "{\"mcc\":\"455\",\"name\":\"中國澳門\",\"iconName\":\"中国澳门|Macao (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                    + "{\"mcc\":\"440\",\"name\":\"日本（tc）\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"countryNamePy\":\"ri ben\"},"
                    + "{\"mcc\":\"450\",\"name\":\"韓國\",\"iconName\":\"韩国|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                    + "{\"mcc\":\"520\",\"name\":\"泰國\",\"iconName\":\"泰国|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                    + "{\"mcc\":\"525\",\"name\":\"新加坡\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"}]},"
                    + "{\"continent\":\"Asia\",\"countries\":[{\"mcc\":\"414\",\"name\":\"Myanmar\",\"iconName\":\"缅甸|Myanmar\",\"flag\":\"0\",\"countryNamePy\":\"mian dian\"}]}]",
                homeMcc);
        // Traditional-script version of the non-China online list, with continent labels 亞洲, 歐洲,
        // 北美洲 and 大洋洲. getPresetCoveragesWithCountry returns it for zh_HK tags. Like the others in
        // this branch, only the filtered result is stored.
        ONLINE_HK =
            removeHomeCountry(
                "[{\"continent\":\"亞洲\",\"countries\":[{\"mcc\":\"460\",\"name\":\"中國\",\"iconName\":\"中國|China\","
                    + "\"flag\":\"0\",\"countryNamePy\":\"\"},{\"mcc\":\"455\",\"name\":\"中國澳門\","
                    + "\"iconName\":\"中國澳門|Macao (China)\",\"flag\":\"0\",\"countryNamePy\":\"zhong guo ao men\"},"
                    + "{\"mcc\":\"440\",\"name\":\"日本\",\"iconName\":\"日本|Japan\",\"flag\":\"0\",\"subMcc\":[\"441\"],"
                    + "\"countryNamePy\":\"ri ben\"},{\"mcc\":\"450\",\"name\":\"韓國\",\"iconName\":\"韓國|Korea\",\"flag\":\"0\",\"countryNamePy\":\"han guo\"},"
                    + "{\"mcc\":\"520\",\"name\":\"泰國\",\"iconName\":\"泰國|Thailand\",\"flag\":\"0\",\"countryNamePy\":\"tai guo\"},"
                    + "{\"mcc\":\"525\",\"name\":\"新加坡\",\"iconName\":\"新加坡|Singapore\",\"flag\":\"0\",\"countryNamePy\":\"xin jia po\"},"
                    + "{\"mcc\":\"502\",\"name\":\"馬來西亞\",\"iconName\":\"馬來西亞|Malaysia\",\"flag\":\"0\",\"countryNamePy\":\"ma lai xi ya\"},"
                    + "{\"mcc\":\"456\",\"name\":\"柬埔寨\",\"iconName\":\"柬埔寨|Cambodia\",\"flag\":\"0\",\"countryNamePy\":\"jian pu zhai\"}]},"
                    + "{\"continent\":\"歐洲\",\"countries\":"
                    + "[{\"mcc\":\"234\",\"name\":\"英國/澤西島\",\"iconName\":\"英國|UK || 澤西島|Jersey\",\"flag\":\"0\",\"countryNamePy\":\"ying guo ze xi dao\"},"
                    + "{\"mcc\":\"208\",\"name\":\"法國/摩納哥\",\"iconName\":\"法國|France || 摩納哥|Monaco\",\"flag\":\"0\",\"subMcc\":[\"212\"],\"countryNamePy\":\"fa guo\"},"
                    + "{\"mcc\":\"262\",\"name\":\"德國\",\"iconName\":\"德國|Germany\",\"flag\":\"0\",\"countryNamePy\":\"de guo\"},"
                    + "{\"mcc\":\"222\",\"name\":\"義大利/梵蒂岡\",\"iconName\":\"義大利|Italy || 梵蒂岡|Vatican\",\"flag\":\"0\",\"subMcc\":[\"225\"],\"countryNamePy\":\"yi da li\"},"
                    + "{\"mcc\":\"250\",\"name\":\"俄羅斯\",\"iconName\":\"俄羅斯|Russia\",\"flag\":\"0\",\"countryNamePy\":\"e luo si\"},"
                    + "{\"mcc\":\"228\",\"name\":\"瑞士\",\"iconName\":\"瑞士|Switzerland\",\"flag\":\"0\",\"countryNamePy\":\"rui shi\"},"
                    + "{\"mcc\":\"214\",\"name\":\"西班牙\",\"iconName\":\"西班牙|Spain\",\"flag\":\"0\",\"countryNamePy\":\"xi ban ya\"},"
                    + "{\"mcc\":\"268\",\"name\":\"葡萄牙\",\"iconName\":\"葡萄牙|Portual\",\"flag\":\"0\",\"countryNamePy\":\"pu tao ya\"},"
                    + "{\"mcc\":\"204\",\"name\":\"荷蘭\",\"iconName\":\"荷蘭|Netherlands\",\"flag\":\"0\",\"countryNamePy\":\"he lan\"},"
                    + "{\"mcc\":\"206\",\"name\":\"比利時\",\"iconName\":\"比利時|Belgium\",\"flag\":\"0\",\"countryNamePy\":\"bi li shi\"},"
                    + "{\"mcc\":\"238\",\"name\":\"丹麥\",\"iconName\":\"丹麥|Denmark\",\"flag\":\"0\",\"countryNamePy\":\"dan mai\"},"
                    + "{\"mcc\":\"272\",\"name\":\"愛爾蘭\",\"iconName\":\"愛爾蘭|Ireland\",\"flag\":\"0\",\"countryNamePy\":\"ai er lan\"},"
                    + "{\"mcc\":\"240\",\"name\":\"瑞典\",\"iconName\":\"瑞典|Sweden\",\"flag\":\"0\","
                    + "\"countryNamePy\":\"rui dian\"},{\"mcc\":\"232\",\"name\":\"奧地利\",\"iconName\":\"奧地利|Austria\",\"flag\":\"0\",\"countryNamePy\":\"ao di li\"},"
                    + "{\"mcc\":\"202\",\"name\":\"希臘\",\"iconName\":\"希臘|Greece\",\"flag\":\"0\",\"countryNamePy\":\"xi la\"},"
                    + "{\"mcc\":\"242\",\"name\":\"挪威\",\"iconName\":\"挪威|Norway\",\"flag\":\"0\",\"countryNamePy\":\"nuo wei\"},"
                    + "{\"mcc\":\"286\",\"name\":\"土耳其\",\"iconName\":\"土耳其|Turkey\",\"flag\":\"0\",\"countryNamePy\":\"tu er qi\"},"
                    + "{\"mcc\":\"244\",\"name\":\"芬蘭\",\"iconName\":\"芬蘭|Finland\",\"flag\":\"0\",\"countryNamePy\":\"fen lan\"},"
                    + "{\"mcc\":\"260\",\"name\":\"波蘭\",\"iconName\":\"波蘭|Poland\",\"flag\":\"0\",\"countryNamePy\":\"bo lan\"},"
                    + "{\"mcc\":\"295\",\"name\":\"列支敦士登\",\"iconName\":\"列支敦士登|Liechtenstein\",\"flag\":\"0\",\"countryNamePy\":\"lie zhi dun shi deng\"},"
                    + "{\"mcc\":\"284\",\"name\":\"保加利亞\",\"iconName\":\"保加利亞|Bulgaria\",\"flag\":\"0\",\"countryNamePy\":\"bao jia li ya\"},"
                    + "{\"mcc\":\"274\",\"name\":\"冰島\",\"iconName\":\"冰島|Iceland\",\"flag\":\"0\",\"countryNamePy\":\"bing dao\"},"
                    + "{\"mcc\":\"216\",\"name\":\"匈牙利\",\"iconName\":\"匈牙利|Hungary\",\"flag\":\"0\",\"countryNamePy\":\"xiong ya li\"},"
                    + "{\"mcc\":\"226\",\"name\":\"羅馬尼亞\",\"iconName\":\"羅馬尼亞|Romania\",\"flag\":\"0\",\"countryNamePy\":\"luo ma ni ya\"},"
                    + "{\"mcc\":\"231\",\"name\":\"斯洛伐克\",\"iconName\":\"斯洛伐克|Slovakia\",\"flag\":\"0\",\"countryNamePy\":\"si luo fa ke\"},"
                    + "{\"mcc\":\"270\",\"name\":\"盧森堡\",\"iconName\":\"盧森堡|Luxembourg\",\"flag\":\"0\",\"countryNamePy\":\"lu sen bao\"},"
                    + "{\"mcc\":\"230\",\"name\":\"捷克\",\"iconName\":\"捷克|Czech\",\"flag\":\"0\",\"countryNamePy\":\"jie ke\"},"
                    + "{\"mcc\":\"278\",\"name\":\"馬爾他\",\"iconName\":\"馬爾他|Malta\",\"flag\":\"0\",\"countryNamePy\":\"ma er ta\"}]},"
                    + "{\"continent\":\"北美洲\",\"countries\":[{\"mcc\":\"310\",\"name\":\"美國\",\"iconName\":\"美國|USA\""
                    + ",\"flag\":\"0\",\"subMcc\":[\"311\",\"312\",\"313\",\"316\"],\"countryNamePy\":\"mei guo\"}]},{\"continent\":\"大洋洲\",\"countries\":[{\"mcc\":\"505\",\"name\":\"澳大利亞\",\"iconName\":\"澳大利亞|Australia\",\"flag\":\"0\""
                    + ",\"countryNamePy\":\"ao da li ya\"}]}]",
                homeMcc);
      }
    }

    // 处理json字符串
    private static String removeHomeCountry(String data, String homeMcc) {
      // A null input returns the text of an empty JSON array, so a null preset never reaches the
      // parser. An empty string is not treated like null: it goes on to the JSONArray parse, which
      // rejects it, and the catch branch below supplies the result.
      if (data == null) {
        return "[]";
      }
      // Only JSONException is caught. Any other runtime exception thrown while decoding, filtering
      // or encoding propagates to the static initializer that made the call, and from there out of
      // the class initialization.
      try {
        // Parses the whole preset at once. Each element is expected to be one continent object;
        // below, each element is turned back into text and decoded by the model on its own.
        JSONArray array = new JSONArray(data);
        // Reused for every continent. It holds the current continent's country list only while
        // that list is being filtered.
        List<CountryInfo> countryInfo;
        // Collects the decoded continents in input order, so the output array follows the preset's
        // order. Filtered countries are missing, but no continent is dropped.
        List<com.huawei.skytone.support.data.model.Coverage> coverages = new ArrayList<>();

        // One pass per continent. With an empty array the loop body never runs, and the method
        // returns an empty JSON array.
        for (int i = 0; i < array.length(); i++) {
          // Each element is turned into a string so the model's own decode can read it. The fully
          // qualified name is needed because the enclosing nested class is also called Coverage.
          // Inside it, the simple name would mean this class rather than the data model.
          com.huawei.skytone.support.data.model.Coverage coverage =
              com.huawei.skytone.support.data.model.Coverage.decode(array.get(i).toString());
          // The country list as exposed by the decoded model. The removals below act on whatever
          // list object this getter returns.
          countryInfo = coverage.getCountryInfoList();
          // When ArrayUtils.isEmpty reports no countries, there is nothing to filter, so the
          // continent is kept as decoded and the loop moves on.
          if (ArrayUtils.isEmpty(countryInfo)) {
            // Added unchanged, so continents without countries still appear in the output at their
            // original position.
            coverages.add(coverage);
            // Skips the filter loop and the second add below, so this continent is not added
            // twice.
            continue;
          }
          // 需要过滤掉本地国家
          Iterator<CountryInfo> iterator = countryInfo.iterator();
          // An explicit Iterator is used because removing from a standard list inside a for-each
          // loop throws ConcurrentModificationException, while Iterator.remove is the supported
          // way to delete during a walk. Every matching entry is removed, not just the first, so
          // repeated entries for the home code all go.
          while (iterator.hasNext()) {
            // CountryInfo.isEquals with the home code decides each match. With homeMcc 310, for
            // example, every entry for which isEquals("310") returns true is removed, and the
            // remaining entries keep their relative order.
            if (iterator.next().isEquals(homeMcc)) {
              // Removes the element returned by the last next() call. The if ensures remove runs
              // at most once per next(), which Iterator.remove requires.
              iterator.remove();
            }
          }
          // Added after filtering even if every country was removed. The output therefore always
          // has as many continent elements as the input: three in gives three out.
          coverages.add(coverage);
        }
        // A new array is built instead of editing the parsed one. The filtered state exists only
        // in the decoded model objects, not in the array parsed above.
        JSONArray jsonArray = new JSONArray();
        // Iterates in insertion order, so continent order matches the input preset.
        for (com.huawei.skytone.support.data.model.Coverage sCoverage : coverages) {
          // Coverage.encode turns each model back into the value stored in the array. The text the
          // getters later return is what this encoding produces, not a copy of the literal preset.
          jsonArray.put(com.huawei.skytone.support.data.model.Coverage.encode(sCoverage));
        }
        // The filtered JSON text, which becomes the field's value for the life of the class.
        return jsonArray.toString();
      } catch (JSONException e) {
        // The same fixed message is logged whichever preset failed to parse. The exception detail
        // is logged separately on the next line, at debug level.
        Logger.e(TAG, "JSONException occurred while decoding preset test zh coverage");
        // Only the exception message is logged, not the preset text that failed.
        Logger.d(TAG, "Details: " + e.getMessage());
        // On a parse failure, the caller gets what GsonWrapper produces for a plain Object. The
        // unparsed input is discarded, not returned as is, so the field does not hold the literal
        // preset.
        return GsonWrapper.toJSONString(new Object());
      }
    }

    /**
     * Chooses only between ONLINE_ZH and ONLINE_EN, based on the device language. ONLINE_HK is
     * returned only by getPresetCoveragesWithCountry.
     */
    public static String getPresetCoverages() {
      // LanguageUtils.isCN() alone decides; no tag or region is consulted at this point.
      if (LanguageUtils.isCN()) {
        // In the China region this is the Chinese list; elsewhere it is the filtered list with
        // English names and traditional icon labels.
        return ONLINE_ZH;
      }
      // Returned whenever isCN() is false, whichever region branch filled the fields.
      return ONLINE_EN;
    }

    /**
     * Maps a tag to a preset, ignoring case. zh_HK or ZH_hk gives ONLINE_HK, and zh_CN gives
     * ONLINE_ZH. Any other non-empty tag, such as zh_TW or en_US, gives ONLINE_EN.
     */
    public static String getPresetCoveragesWithCountry(String country) {
      // An empty tag falls back to the device-language choice in getPresetCoverages instead of a
      // fixed field. StringUtils.isEmpty decides what counts as empty.
      if (StringUtils.isEmpty(country)) {
        // For an empty tag, the result depends on LanguageUtils.isCN() at call time, while the
        // field contents were fixed when the class was initialized.
        return getPresetCoverages();
      }
      // Calling equalsIgnoreCase on the literal means the method is never called on country
      // itself. The match is exact, so a longer tag such as zh_HK_#Hant does not match and falls
      // through to ONLINE_EN.
      if ("zh_HK".equalsIgnoreCase(country)) {
        // Script depends on the region branch: simplified text in the China region, traditional
        // elsewhere.
        return ONLINE_HK;
      } else if ("zh_CN".equalsIgnoreCase(country)) {
        // Tested only after zh_HK, although the two checks cannot both match the same tag.
        return ONLINE_ZH;
      }
      // Fallback for every remaining non-empty tag.
      return ONLINE_EN;
    }
  }

  /**
   * Fixed lists of places shown on their own even though they share a master code with a larger
   * entry. Unlike Coverage, these are compile-time constant strings, with no region check,
   * home-country filtering or static initialization work.
   */
  public static class MultiCountries {
    /**
     * Six entries in three pairs. In each pair, one entry's mcc equals its mastermcc (UK 234,
     * Italy 222, France 208), and the other has its own code pointing to that master. Jersey
     * points to 234, Vatican to 222 and Monaco to 208. These entries have no flag or subMcc field.
     */
    private static final String ONLINE_EN =
        "[{\"mcc\":\"899\",\"name\":\"Jersey\",\"iconName\":\"泽西岛|Jersey\",\"countryNamePy\":\"ze xi dao\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"234\",\"name\":\"UK\",\"iconName\":\"英国|UK\",\"countryNamePy\":\"ying guo\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"898\",\"name\":\"Vatican\",\"iconName\":\"梵蒂冈|Vatican\",\"countryNamePy\":\"fan di gang\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"222\",\"name\":\"Italy\",\"iconName\":\"意大利|Italy\",\"countryNamePy\":\"yi da li\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"897\",\"name\":\"Monaco\",\"iconName\":\"摩纳哥|Monaco\",\"countryNamePy\":\"mo na ge\",\"mastermcc\":\"208\"},"
            + "{\"mcc\":\"208\",\"name\":\"France\",\"iconName\":\"法国|France\",\"countryNamePy\":\"fa guo\",\"mastermcc\":\"208\"}]";

    /**
     * Returned for zh_HK, yet its text is the same simplified-script content as ONLINE_ZH below,
     * so both tags give identical results.
     */
    private static final String ONLINE_HK =
        "[{\"mcc\":\"899\",\"name\":\"泽西岛\",\"iconName\":\"泽西岛|Jersey\",\"countryNamePy\":\"ze xi dao\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"234\",\"name\":\"英国\",\"iconName\":\"英国|UK\",\"countryNamePy\":\"ying guo\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"898\",\"name\":\"梵蒂冈\",\"iconName\":\"梵蒂冈|Vatican\",\"countryNamePy\":\"fan di gang\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"222\",\"name\":\"意大利\",\"iconName\":\"意大利|Italy\",\"countryNamePy\":\"yi da li\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"897\",\"name\":\"摩纳哥\",\"iconName\":\"摩纳哥|Monaco\",\"countryNamePy\":\"mo na ge\",\"mastermcc\":\"208\"},"
            + "{\"mcc\":\"208\",\"name\":\"法国\",\"iconName\":\"法国|France\",\"countryNamePy\":\"fa guo\",\"mastermcc\":\"208\"}]";

    /**
     * Chinese display names. Also the result of getCountriesCurLangWithLang for an empty lang and
     * for zh_CN.
     */
    private static final String ONLINE_ZH =
        "[{\"mcc\":\"899\",\"name\":\"泽西岛\",\"iconName\":\"泽西岛|Jersey\",\"countryNamePy\":\"ze xi dao\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"234\",\"name\":\"英国\",\"iconName\":\"英国|UK\",\"countryNamePy\":\"ying guo\",\"mastermcc\":\"234\"},"
            + "{\"mcc\":\"898\",\"name\":\"梵蒂冈\",\"iconName\":\"梵蒂冈|Vatican\",\"countryNamePy\":\"fan di gang\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"222\",\"name\":\"意大利\",\"iconName\":\"意大利|Italy\",\"countryNamePy\":\"yi da li\",\"mastermcc\":\"222\"},"
            + "{\"mcc\":\"897\",\"name\":\"摩纳哥\",\"iconName\":\"摩纳哥|Monaco\",\"countryNamePy\":\"mo na ge\",\"mastermcc\":\"208\"},"
            + "{\"mcc\":\"208\",\"name\":\"法国\",\"iconName\":\"法国|France\",\"countryNamePy\":\"fa guo\",\"mastermcc\":\"208\"}]";

    /**
     * Uses the same LanguageUtils.isCN() test as Coverage.getPresetCoverages, choosing between the
     * Chinese and English versions of this list.
     */
    public static String getCountriesCurLang() {
      // Evaluated on every call, so the result follows the current device language.
      if (LanguageUtils.isCN()) {
        // Simplified-script names, the same text the zh_HK branch would return.
        return ONLINE_ZH;
      }
      // English names for every device language that isCN() does not report as Chinese.
      return ONLINE_EN;
    }

    /**
     * 根据 lang 获取不同语言支持的所有国家与地区
     *
     * @param lang 语言 "zh_CN"、"zh_HK"...
     * @return 返回指定语言对应支持的国家与地区列表
     */
    public static String getCountriesCurLangWithLang(String lang) {
      // Unlike Coverage.getPresetCoveragesWithCountry, an empty lang returns ONLINE_ZH directly
      // instead of checking the device language. The two can therefore disagree: on a device where
      // isCN() is false, an empty tag gives English coverage but Chinese multi-country names.
      if (StringUtils.isEmpty(lang)) {
        // Fixed Chinese fallback for an empty tag, whatever the device language.
        return ONLINE_ZH;
      }
      // Case-insensitive exact match, so ZH_HK also selects ONLINE_HK, while a longer tag such as
      // zh_HK_#Hant falls through to English.
      if ("zh_HK".equalsIgnoreCase(lang)) {
        // Same content as the zh_CN case, since the two constants hold identical text.
        return ONLINE_HK;
      } else if ("zh_CN".equalsIgnoreCase(lang)) {
        // Checked after zh_HK, and returns the same text as the empty-tag branch above.
        return ONLINE_ZH;
      }
      // Every other non-empty tag, for example en_US or zh_TW, gets English names.
      return ONLINE_EN;
    }
  }
}
