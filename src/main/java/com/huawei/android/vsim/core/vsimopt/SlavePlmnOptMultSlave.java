/*
 * Builds two PLMN strings for a slave virtual SIM from a VSimInfo: an equivalent-home list from
 * its include entries and a forbidden list from its exclude entries. Each string is a
 * concatenation of PlmnUtils.plmnToBcd results and is capped by length. The constructor computes
 * the equivalent list first. That step runs getPlmnList and getSimPlmnByPolicy, which also fill
 * the hard-card policy fields returned by the getters. Both lists narrow their entries by MCC: the
 * equivalent list uses local, slot, location and neighbour-country MCCs, and the forbidden list
 * uses the current country and its configured neighbours.
 */
package com.huawei.android.vsim.core.vsimopt;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.MultiCountryNeighbor;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.utils.VSimInfoWrapper;
import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.sim.SimInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SlavePlmnOptMultSlave {
    private static final String TAG = "SlavePlmnOptMultSlave";

    /**
     * Only the path for 20 or fewer exclude entries compares plmnToBcd output against this value,
     * and it drops entries that convert to it.
     */
    private static final String INVALID_PLMN = "FFFFFF";

    private final String ehplmn;

    private final String fplmn;

    /**
     * Assigned as a side effect of getSimPlmnByPolicy while the constructor runs. It stays null
     * when getSlaveEplmn returns before getPlmnList, that is, on null info or an empty include
     * list.
     */
    private LinkedHashSet<SimInfo> usedHardSimInfo;

    /**
     * Filled at the same moment as usedHardSimInfo, so it is also null on the same early returns.
     */
    private List<SimInfo> collectAverageSimInfoList;

    public LinkedHashSet<SimInfo> getUsedHardSimInfo() {
        return usedHardSimInfo;
    }

    public List<SimInfo> getCollectAverageSimInfoList() {
        return collectAverageSimInfoList;
    }

    public String getEhplmn() {
        return ehplmn;
    }

    public String getFplmn() {
        return fplmn;
    }

    /**
     * ehplmn must be computed first, because that call also sets the policy fields. Both helpers
     * return null for null info, so a null info leaves every field null.
     */
    SlavePlmnOptMultSlave(VSimInfo info, String simPlmn, Set<String> usedPlmns) {
        ehplmn = getSlaveEplmn(info, simPlmn, usedPlmns);
        fplmn = getSlaveFplmn(info);
    }

    /**
     * Returns null for null info or an empty exclude string. Otherwise it returns the concatenated
     * BCD form of the chosen exclude entries, and that string can be empty.
     */
    private String getSlaveFplmn(VSimInfo info) {
        if (info == null) {
            return null;
        }

        String excludeFplmn = info.getExclude();
        LogX.d(TAG, "excludeFplmn :" + excludeFplmn);
        if (StringUtils.isEmpty(excludeFplmn)) {
            LogX.e(TAG, "exclude :" + excludeFplmn);
            return null;
        }

        String[] fPlmnArr = excludeFplmn.split(",");
        LogX.d(TAG, "excludeFplmn :" + fPlmnArr.length);
        // split drops trailing empty strings, so an exclude value of "," gives a zero-length array
        // and this method returns null.
        if (ArrayUtils.isEmpty(fPlmnArr)) {
            return null;
        }

        // bcd = 20 * 6 = 120
        StringBuilder sb = new StringBuilder();
        // With at most 20 entries there is no country filtering and no deduplication. Every
        // non-empty entry that does not convert to INVALID_PLMN is appended in input order, so
        // "46000,,46001" yields two BCD entries.
        if (fPlmnArr.length <= 20) {
            for (String fPlmn : fPlmnArr) {
                if (StringUtils.isEmpty(fPlmn)) {
                    continue;
                }
                String exPlmn = PlmnUtils.plmnToBcd(fPlmn);
                if (!exPlmn.equals(INVALID_PLMN)) {
                    LogX.d(TAG, "oriFplmn :" + fPlmn + ",exfplmn is: " + exPlmn);
                    sb.append(exPlmn);
                }

            }
            LogX.d(TAG, "fplmn<20 \uff0cfplmn is\uff1a" + sb.toString());

            return sb.toString();
        }

        // Any list with more than 20 entries is filtered by country. A null current MCC falls back
        // to taking the distinct entries in order up to the cap.
        String currentMcc =
                Hive.INST.route(VSimUtilService.class).getMccVSimFirst();

        LogX.i(TAG, "currentMcc is :" + currentMcc);
        LogX.d(TAG, "origin fplmn is :" + new VSimInfoWrapper(info).getFplmn());

        if (currentMcc == null) {
            return getDefaultfPlmnByExclude(fPlmnArr);
        }
        // The list holds the current MCC first, followed by its configured neighbours. It is empty
        // when the neighbour config is missing or has no entry for this MCC, and that case also
        // falls back to the default path.
        List<String> neighbourCountryList = getCurAndNeiMccList(currentMcc);
        // distinct keeps the first occurrence of each value, so the input order is kept while
        // repeated exclude entries are added only once per country.
        List<String> excludeList = Arrays.asList(fPlmnArr).stream().distinct().collect(Collectors.toList());
        if (!neighbourCountryList.isEmpty()) {
            LogX.i(TAG, "mcclist is not null:");
            // The outer loop runs over countries, so the output is grouped by country: all
            // current-country excludes come first, then the first neighbour's, and so on. The 120
            // limit is tested before each append, not after it.
            for (String mccVaule : neighbourCountryList) {
                if (StringUtils.isEmpty(mccVaule)) {
                    continue;
                }
                for (String excludePlmn : excludeList) {
                    if (sb.length() >= 120) {
                        String result = sb.toString();
                        LogX.d(TAG, "mcc have value 1:" + result);

                        return result;
                    }
                    String excludeMcc =
                            Hive.INST.route(VSimUtilService.class)
                                    .getPlmnMcc(excludePlmn);

                    String exPlmn = PlmnUtils.plmnToBcd(excludePlmn);

                    // excludemcc excludeplmn in mcclist
                    if (mccVaule.equals(excludeMcc)) {
                        LogX.d(TAG, "excludeMcc is :" + excludeMcc);
                        sb.append(exPlmn);
                    }
                }
            }
            LogX.d(TAG, "mcc have value :" + sb.toString());
            return sb.toString();
        }
        return getDefaultfPlmnByExclude(fPlmnArr);
    }

    /**
     * Fallback that converts distinct exclude entries in order and skips null conversions. It
     * stops once the builder holds 120 or more characters before the next append.
     */
    private String getDefaultfPlmnByExclude(String[] fPlmnArr) {
        StringBuilder sb = new StringBuilder();
        if (ArrayUtils.isEmpty(fPlmnArr)) {
            return sb.toString();
        }
        List<String> fExculdeList = Arrays.asList(fPlmnArr).stream().distinct().collect(Collectors.toList());
        for (String excludePlmn : fExculdeList) {
            if (sb.length() >= 120) {
                LogX.d(TAG, "fplmn len over flow return");
                return sb.toString();
            }
            String exPlmn = PlmnUtils.plmnToBcd(excludePlmn);
            if (exPlmn != null) {
                sb.append(exPlmn);
            }

        }
        return sb.toString();
    }

    /**
     * getCurAndNeiMccList
     *
     * @param mcc mcc
     * @return current and neighbour country mcc
     */
    public List getCurAndNeiMccList(String mcc) {
        // The result starts with mcc when the config has an entry for it, followed by that entry's
        // neighbour MCCs without repeats. For example, an entry 460 with neighbours 454, 455, 454
        // gives [460, 454, 455]. A missing or unparsable config, or a config with no match, gives
        // an empty list, and mcc must be non-null.
        List<String> mccList = new ArrayList<>();

        // get neighbour config
        String neighbourJson = VSimSpManager.getInstance().getNeighbourPlmn();
        if (StringUtils.isEmpty(neighbourJson)) {
            LogX.i(TAG, "neighbourplmn is empty");
            return mccList;
        }

        MultiCountryNeighbor[] multiCountryNeighbor =
                GsonWrapper.parseObject(neighbourJson,
                        MultiCountryNeighbor[].class);

        if (multiCountryNeighbor == null) {
            return mccList;
        } else if (multiCountryNeighbor.length == 0) {
            return mccList;
        }

        for (MultiCountryNeighbor mtCou : multiCountryNeighbor) {
            String multiCou = mtCou.getMcc();
            LogX.i(TAG, "Current Country mcc is:" + multiCou);
            // add current mcc
            if (StringUtils.isEmpty(multiCou)) {
                continue;
            }

            // Several config entries with the same MCC are each processed, and the MCC itself is
            // added again each time, because only neighbour MCCs go through the contains check.
            if (!mcc.equals(multiCou)) {
                continue;
            }

            mccList.add(multiCou);
            List<MultiCountryNeighbor.NeighbourInfo> neighbourInfoList =
                    mtCou.getNeighbourInfos();
            // Returns at once when the matching entry has no neighbours, so config entries after
            // it are not scanned.
            if (neighbourInfoList == null || neighbourInfoList.isEmpty()) {
                LogX.i(TAG, "neighbourInfoList is empty");
                return mccList;
            }

            for (MultiCountryNeighbor.NeighbourInfo multiNenInofo : neighbourInfoList) {
                String nenMcc = multiNenInofo.getMcc();
                LogX.i(TAG, "anasysis neighbourCountry mcc:" + nenMcc);

                if (StringUtils.isEmpty(nenMcc)) {
                    continue;
                }

                if (mccList.contains(nenMcc)) {
                    continue;
                }
                mccList.add(nenMcc);
            }

        }

        return mccList;
    }

    /**
     * Builds the equivalent list in stages. First come include entries found among local PLMNs. If
     * none are found, include entries sharing an MCC with them are used instead. Next come include
     * PLMNs named by neighbour config for the slot MCCs, and last the remaining include entries.
     * Each stage stops at about 96 characters.
     */
    private String getSlaveEplmn(VSimInfo info, String simPlmn, Set<String> usedPlmns) {
        LogX.i(TAG, "getSlaveEplmn: SlaveEplmn Begin");

        if (info == null) {
            LogX.w(TAG, "info is empty");
            return null;
        }

        String includeFplmn = info.getInclude();
        if (StringUtils.isEmpty(includeFplmn)) {
            LogX.w(TAG, "include is empty");
            return null;
        }

        // includeFplmnArr keeps the original order for the final fill step. includeSet is
        // unordered and is used only by fuzzy matching.
        String[] includeFplmnArr = includeFplmn.split(",");
        HashSet<String> includeSet = new HashSet<>();
        for (String plmn : includeFplmnArr) {
            if (plmn != null) {
                includeSet.add(plmn);
            }
        }

        // An include string made only of commas splits into nothing, which leaves the set empty
        // and returns null here.
        if (includeSet.isEmpty()) {
            LogX.e(TAG, "includeSet is null");
            return null;
        }

        // slotPlmnList is an out-parameter. getPlmnList fills it with slot and SIM PLMNs, whose
        // MCCs decide the neighbour step further down.
        ArrayList<String> slotPlmnList = new ArrayList<>();
        List<String> plmnList = getPlmnList(simPlmn, usedPlmns, slotPlmnList);

        LogX.i(TAG, "get available local plmnlist size is" + plmnList.size());
        StringBuilder sb = new StringBuilder();
        LogX.i(TAG, "get origin ehplmn");

        // Matching tests each local PLMN against the whole comma-separated include string with
        // contains, not entry by entry. For example, a local "4600" would match inside "46001".
        appendPlmnSetToEPlmn(includeFplmn, plmnList, sb);
        // Fuzzy MCC matching runs only when exact matching appended nothing.
        if (StringUtils.isEmpty(sb.toString())) {
            fuzzPlmnMatch(includeSet, plmnList, sb);
        }
        int len = sb.toString().length();
        LogX.i(TAG, "exact or fuzzy  macth ehplmn length is: " + len);
        // Once 96 characters are reached, the neighbour and fill steps are skipped entirely.
        if (len >= 96) {
            return sb.toString();
        }
        // When no slot or SIM PLMN yields an MCC, the exact or fuzzy result is returned as it is.
        Set<String> slotPlmnToMccSet = getSlotPlmnToMcc(slotPlmnList);

        if (!slotPlmnToMccSet.isEmpty()) {
            LogX.i(TAG,
                    "have mcc value, now enter multyCOuntry compare....");
            String neighbourJson = VSimSpManager.getInstance().getNeighbourPlmn();
            LogX.i(TAG, "get origin neighbourplmn size is:" + neighbourJson.length());
            // getServePlmn appends into sb in place, and its returned string is not used. Its own
            // limit is 120, so sb can pass 96 here.
            getServePlmn(slotPlmnToMccSet, sb, includeFplmn, neighbourJson);
            LogX.i(TAG, "compare country end");

            if (sb.length() < 96) {
                // Tops up from the include entries in their original order. An entry is skipped
                // when its BCD form already occurs anywhere in the string, and the loop returns as
                // soon as 96 characters are reached.
                for (String includePlmn : includeFplmnArr) {
                    if (sb.toString().length() >= 96) {
                        LogX.i(TAG, "optimize over ...:");
                        return sb.toString();
                    } else {
                        String bcd = PlmnUtils.plmnToBcd(includePlmn);
                        if (!sb.toString().contains(bcd)) {
                            LogX.i(TAG, "include plmn is adding");
                            sb.append(bcd);
                        }
                    }
                }
            }
            LogX.i(TAG, "final ehplmn is get,optimize over ... ");
            return sb.toString();
        } else {
            LogX.i(TAG,
                    "soft && hard mcc is empty, ueplmn and ");
            return sb.toString();
        }

    }

    /**
     * Maps each slot PLMN to its MCC through VSimUtilService and drops empty results. The returned
     * set is empty, never null, for a null or empty input.
     */
    private Set<String> getSlotPlmnToMcc(List<String> slotPlmnList) {
        Set<String> mccSet = new HashSet<String>();

        LogX.d(TAG, "getSlotPlmnToMcc :enter in get current soft and hard "
                + "mcc method:");

        if (slotPlmnList == null || slotPlmnList.isEmpty()) {
            LogX.i(TAG, "slotPlmnList is empty");
            return mccSet;
        }
        String mcc;
        for (String splmn : slotPlmnList) {
            mcc = Hive.INST.route(VSimUtilService.class)
                    .getPlmnMcc(splmn);
            LogX.i(TAG, "add mcc value is: " + mcc);
            if (StringUtils.isEmpty(mcc)) {
                continue;
            }
            mccSet.add(mcc);

        }
        LogX.i(TAG, "listPlmn To Mcc is over...");
        return mccSet;
    }

    /**
     * getServePlmn
     *
     * @param mccSet  current soft && hard manager mcc
     * @param sb      equals ehplmn
     * @param include include
     * @param neighbourJson neighbour config
     * @return plmn
     */
    public String getServePlmn(Set<String> mccSet, StringBuilder sb,
            String include, String neighbourJson) {
        // Appends, as a side effect on sb, include PLMNs listed as neighbours of the config
        // countries whose MCC is in mccSet. It returns sb's contents unchanged when the config is
        // empty or unparsable.
        LogX.i(TAG, "getServePlmn: get NeighbourMcc And Plmn");
        if (StringUtils.isEmpty(neighbourJson)) {
            LogX.i(TAG, "neighbourplmn is empty");
            return sb.toString();
        }
        MultiCountryNeighbor[] multiCountryNeighbor =
                GsonWrapper.parseObject(neighbourJson,
                        MultiCountryNeighbor[].class);

        if (multiCountryNeighbor == null) {
            LogX.i(TAG, "multiCountryNeighbor is empty");
            return sb.toString();
        }

        // Holds one element per matching country, and each element is the list of that country's
        // neighbour PLMN lists.
        List<List<List<String>>> crossPlmnList = new ArrayList<>();

        for (MultiCountryNeighbor mtCou : multiCountryNeighbor) {
            String multiCou = mtCou.getMcc();
            List<MultiCountryNeighbor.NeighbourInfo> neighbourInfoList =
                    mtCou.getNeighbourInfos();
            // An entry with no neighbours is skipped, and the scan goes on with the entries after
            // it.
            if (neighbourInfoList == null || neighbourInfoList.size() == 0) {
                continue;
            }

            LogX.i(TAG, "get Neighbour Before Mcc is:" + multiCou);

            // A country with neighbours is collected only when its MCC is among the slot MCCs.
            if (!mccSet.contains(multiCou)) {
                continue;
            }

            List<List<String>> nPlmnList = new ArrayList<>();
            LogX.i(TAG, "get neighbour Before Mcc is" + " in mccList,"
                    + "this mcc is :" + multiCou);

            for (MultiCountryNeighbor.NeighbourInfo plmnInofo : neighbourInfoList) {
                List<String> neighbourPlmnList = plmnInofo.getPlmn();
                if (neighbourPlmnList == null || neighbourPlmnList.isEmpty()) {
                    continue;
                }
                LogX.d(TAG, "add neighbourPlmn... ");
                nPlmnList.add(neighbourPlmnList);
            }

            crossPlmnList.add(nPlmnList);
        }

        LogX.i(TAG,
                "crossInsertList is get...now coming to add them");

        return crossInsetPlmn(crossPlmnList, sb, include);
    }

    /**
     * Interleaves the per-country neighbour lists round by round. With country A holding [a1, a2]
     * and country B holding [b1], the order is a1, b1, a2. Only PLMNs found in include are then
     * appended.
     */
    private String crossInsetPlmn(List<List<List<String>>> crossPlmnList,
            StringBuilder sb, String include) {
        LogX.i(TAG, "crossInsetPlmn : cross Insert");
        if (crossPlmnList == null || crossPlmnList.isEmpty()) {
            return sb.toString();
        }

        // The round count is the larger of the country count and the longest neighbour list.
        // Rounds past a list's end add nothing, and index always equals i.
        int len = crossPlmnList.size();
        List<List<String>> returnPlmnlist = new ArrayList<>();
        for (List<List<String>> list : crossPlmnList) {
            len = Math.max(list.size(), len);
        }
        LogX.i(TAG, "max lenth is :" + len);

        int index = 0;
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < crossPlmnList.size(); j++) {
                List<List<String>> list = crossPlmnList.get(j);
                if (index < list.size()) {
                    List<String> plmnSet = list.get(index);
                    if (plmnSet == null || plmnSet.isEmpty()) {
                        continue;
                    }
                    returnPlmnlist.add(plmnSet);
                }
            }
            index++;
        }

        LogX.i(TAG,
                "crossPlmnList is over ,now coming to calculate value:");
        // Each PLMN is appended only if it occurs in the include string and its BCD form is not
        // already present. The 120 limit is tested before every candidate.
        for (List<String> plmnList : returnPlmnlist) {
            for (String plmn : plmnList) {
                if (sb.length() >= 120) {
                    return sb.toString();
                }
                if (StringUtils.isEmpty(plmn)) {
                    continue;

                }
                String exPlmn = PlmnUtils.plmnToBcd(plmn);
                if (include.contains(plmn) && !sb.toString().contains(exPlmn)) {
                    LogX.i(TAG, " Add plmnToBcd  in sb");
                    sb.append(exPlmn);
                }
            }
        }
        LogX.d(TAG, "calculate is over");
        return sb.toString();
    }

    /**
     * Appends the fuzzy candidates in their shuffled order, skipping empty conversions and
     * stopping once the builder holds 96 characters. Because of the shuffle, which candidates fit
     * under the limit can change from call to call.
     */
    private static void fuzzPlmnMatch(HashSet<String> includeSet,
            List<String> plmnList, StringBuilder sb) {
        LogX.i(TAG, "enter fuzzPlmnMatch step");
        ArrayList<String> fuzzyEHplmn = new ArrayList<>();

        genFuzzyEPlmnListFromMccSet(includeSet, plmnList, fuzzyEHplmn);

        for (String fplmn : fuzzyEHplmn) {
            if (96 <= sb.length()) {
                break;
            }

            String exPlmn = PlmnUtils.plmnToBcd(fplmn);

            if (StringUtils.isEmpty(exPlmn)) {
                continue;
            }

            sb.append(exPlmn);
        }
        LogX.d(TAG, "FuzzPlmnMatch is over:");
    }

    private static void genFuzzyEPlmnListFromMccSet(HashSet<String> includeSet,
            List<String> sortPlmnList, ArrayList<String> fuzzyEHplmn) {

        // Groups include PLMNs by MCC and drops any whose MCC lookup returns null. For example,
        // 46000 and 46001 both end up under the key 460.
        HashMap<String, ArrayList<String>> mccPlmn = new HashMap<>();
        for (String plmn : includeSet) {
            String mcc = Hive.INST.route(VSimUtilService.class)
                    .getPlmnMcc(plmn);
            if (mcc != null) {
                ArrayList<String> plmnList = mccPlmn.get(mcc);
                if (plmnList == null) {
                    plmnList = new ArrayList<>();
                }
                plmnList.add(plmn);
                mccPlmn.put(mcc, plmnList);
            }
        }

        HashSet<String> matched = new HashSet<>();
        Set<String> blurMccSet = getBlurMcc(sortPlmnList);

        // Collects every include PLMN whose MCC is among the local or location MCCs. The final
        // order depends on HashSet iteration and then on the shuffle.
        for (String mcc : blurMccSet) {
            if (matched.contains(mcc)) {
                continue;
            }
            matched.add(mcc);

            ArrayList<String> plmnLs = mccPlmn.get(mcc);
            if (plmnLs == null || plmnLs.size() <= 0) {
                continue;
            }

            fuzzyEHplmn.addAll(plmnLs);
        }

        if (1 < fuzzyEHplmn.size()) {
            Collections.shuffle(fuzzyEHplmn);
        }
    }

    /**
     * Gathers the non-empty MCCs of the given PLMNs, plus the cached location MCC unless it is
     * empty or "unknown". The result is never null, but it can be empty.
     */
    @NonNull
    private static Set<String> getBlurMcc(List<String> sortPlmnList) {
        Set<String> blurMccSet = new HashSet<>();
        for (String plmn : sortPlmnList) {
            String mcc = Hive.INST.route(VSimUtilService.class)
                    .getPlmnMcc(plmn);
            if (StringUtils.isEmpty(mcc)) {
                continue;
            }
            blurMccSet.add(mcc);
        }

        // get mcc from cached location
        String mccWithLocation =
                Hive.INST.routeLocal(LocalLocationService.class)
                        .getMccWithLocationOnlyCache();
        if (!StringUtils.isEmpty(mccWithLocation)
                && !"unknown".equals(mccWithLocation)) {
            blurMccSet.add(mccWithLocation);
        }
        return blurMccSet;
    }

    private static void appendPlmnSetToEPlmn(String include,
            List<String> plmnList, StringBuilder sb) {
        // Follows the order of plmnList, so the policy-sorted SIM PLMNs are tried before the other
        // local ones. A null conversion is skipped.
        for (String plmn : plmnList) {
            if (96 <= sb.length()) {
                break;
            }
            if (plmn != null && include.contains(plmn)) {
                LogX.d(TAG, "include contains local plmn:" + plmn);
                String exPlmn = PlmnUtils.plmnToBcd(plmn);
                if (exPlmn != null) {
                    sb.append(exPlmn);
                }
            }
        }
        LogX.d(TAG, "appendPlmnSetToEPlmn is :" + sb.toString());
    }

    /**
     * Returns the SIM PLMNs first, sorted by hard-card policy, followed by the used, UE and slot
     * PLMNs that are not SIM PLMNs, in HashSet order. As side effects it fills slotList with the
     * slot and SIM PLMNs and sets the policy fields.
     */
    private List<String> getPlmnList(String simPlmn, Set<String> usedPlmns,
            List<String> slotList) {

        HashSet<String> plmnSet = new HashSet<>();

        if (usedPlmns != null) {
            plmnSet.addAll(usedPlmns);
            LogX.i(TAG, "plmnset is not null");
        }

        if (simPlmn != null) {
            LogX.i(TAG, "ueplmn is not null");
            plmnSet.add(simPlmn);
        }

        Set<String> slotPlmnSet =
                Hive.INST.route(VSimInterfaceService.class)
                        .getAllPlmnSet();
        // slotPlmnSet is added to slotList only after its null check below.
        if (slotPlmnSet != null && !slotPlmnSet.isEmpty()) {
            slotList.addAll(slotPlmnSet);
            plmnSet.addAll(slotPlmnSet);
            LogX.i(TAG, "slotPlmnList is not null");
        }

        OptUtil.optimizePlmnSet(plmnSet,
                Hive.INST.route(VSimInterfaceService.class)
                        .getSimPlmnSet());
        Set<String> simPlmnList =
                Hive.INST.route(VSimInterfaceService.class)
                        .getSimPlmnSet();
        // simPlmnList has to feed slotList and removeAll before sortSimPlmn is called, because
        // sortSimPlmn removes the policy-matched entries from the set it is given.
        slotList.addAll(simPlmnList);
        plmnSet.removeAll(simPlmnList);
        List<String> sortPlmnList = new ArrayList<>();
        LinkedHashSet<String> policyPlmns = getSimPlmnByPolicy();
        Logger.d(TAG, "getSimPlmnByPolicy() policyPlmns:" + policyPlmns);
        sortPlmnList.addAll(sortSimPlmn(simPlmnList, policyPlmns));
        Logger.d(TAG, "getSimPlmnByPolicy() sortSimPlmn:" + sortPlmnList);
        // Non-SIM PLMNs come after the SIM ones, so the exact match in appendPlmnSetToEPlmn
        // favours SIM PLMNs when the 96 limit applies.
        sortPlmnList.addAll(plmnSet);
        return sortPlmnList;
    }

    /**
     * Puts the SIM PLMNs that appear in the policy set first, in the set's own iteration order
     * rather than policy order, followed by the rest. For example, a SIM set iterating A, B, C
     * with policy {C, A} gives A, C, B. An empty policy set keeps the SIM set's order, and the
     * given set is modified.
     */
    private static List<String> sortSimPlmn(Set<String> simPlmnSet, LinkedHashSet<String> policyPlmns) {
        List<String> sortPlmnList = new ArrayList<>();
        if (ArrayUtils.isEmpty(simPlmnSet)) {
            return sortPlmnList;
        }

        if (ArrayUtils.isEmpty(policyPlmns)) {
            sortPlmnList.addAll(simPlmnSet);
            return sortPlmnList;
        }

        for (String plmn : simPlmnSet) {
            if (policyPlmns.contains(plmn)) {
                sortPlmnList.add(plmn);
            }
        }
        simPlmnSet.removeAll(sortPlmnList);
        sortPlmnList.addAll(simPlmnSet);
        return sortPlmnList;
    }

    /**
     * Called once per construction, from getPlmnList. Besides returning the PLMNs of the matched
     * policy SIMs, it stores both SIM lists in fields so that callers can read them through the
     * getters afterwards.
     */
    private LinkedHashSet<String> getSimPlmnByPolicy() {
        UseHardCardPolicyMatch.HardCardPolicyInfo hardCardPolicyInfo = UseHardCardPolicyMatch.getHardCardPolicyInfo();
        usedHardSimInfo = hardCardPolicyInfo.getMatchPolicySimInfoList();
        collectAverageSimInfoList = hardCardPolicyInfo.getCollectAverageSimInfoList();
        return UseHardCardPolicyMatch.simInfoToPlmn(usedHardSimInfo);
    }
}
