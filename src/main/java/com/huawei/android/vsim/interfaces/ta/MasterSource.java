/*
 * Keeps the master cards used to pick a virtual SIM: one em card and a list of sm cards, guarded
 * by mCardlock, plus the currently selected VSimInfo and its FPLMN, guarded by mCurrentMasterlock.
 * Callers load cards with setEmCard, addSmCard or addAllSmCard. selectMasterRandom then turns one
 * card into the current VSimInfo, which getCurrentMaster, getCurrentFplmn and getOtherGroupInclude
 * read back. getMasterMark and its sibling methods serialize the stored cards to JSON, keyed by
 * the bid codes 16 and 17. Every method that takes both locks takes the current-master lock first.
 */
package com.huawei.android.vsim.interfaces.ta;

import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.SimDataCommon;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * master card manager class
 */
public final class MasterSource implements OperateMasterInterface {
    private static final String TAG = "MasterSource";

    /**
     * Written only under mCurrentMasterlock; getCurrentMaster reads it without the lock and relies
     * on the volatile field for visibility.
     */
    private volatile VSimInfo mCurrentMaster = null;
    /**
     * FPLMN of the card last selected, copied from its SimDataCommon; reset to null only by
     * clearAllData.
     */
    private volatile String mCurrentFplmn = null;
    private final ReadWriteLock mCurrentMasterlock = new ReentrantReadWriteLock(false);

    /**
     * A null em card means there is no exclusive master; hasMaster and hasExclusiveMaster test
     * only for non-null.
     */
    private volatile MasterCard mEmCard = null;
    /**
     * Null and empty both mean there are no sm cards; the list is created lazily by addSmCard or
     * addAllSmCard and discarded by clearSmCard or clearAllData.
     */
    private volatile List<MasterCard> mSmCardList = null;
    private final ReadWriteLock mCardlock = new ReentrantReadWriteLock(false);

    /**
     * set current vsim card
     *
     * @param currentVMaster current vsim card
     */
    public void setCurrentMaster(VSimInfo currentVMaster) {
        try {
            mCurrentMasterlock.writeLock().lock();
            mCurrentMaster = currentVMaster;
        } finally {
            mCurrentMasterlock.writeLock().unlock();
        }
    }

    /**
     * add em master card
     *
     * @param emCard exclusive master card
     */
    public void setEmCard(MasterCard emCard) {
        try {
            mCardlock.writeLock().lock();
            mEmCard = emCard;
        } finally {
            mCardlock.writeLock().unlock();
        }
    }

    /**
     * clear sm master card list
     */
    public void clearSmCard() {
        try {
            mCardlock.writeLock().lock();
            mSmCardList = null;
        } finally {
            mCardlock.writeLock().unlock();
        }
    }

    /**
     * add sm master card
     *
     * @param smCard shared sim card
     */
    public void addSmCard(MasterCard smCard) {
        // Null cards are dropped before locking, so this path never adds a null entry.
        if (smCard == null) {
            return;
        }
        try {
            mCardlock.writeLock().lock();

            if (mSmCardList == null) {
                mSmCardList = new ArrayList<>();
            }

            mSmCardList.add(smCard);
        } finally {
            mCardlock.writeLock().unlock();
        }
    }

    /**
     * update all of sm master card
     *
     * @param smCardList sm master card list
     */
    public void addAllSmCard(List<MasterCardFull> smCardList) {
        try {
            mCardlock.writeLock().lock();
            // Null or empty input returns early and leaves the stored list untouched; for example,
            // three stored cards and an empty argument still leave three cards.
            if (smCardList == null || smCardList.isEmpty()) {
                LogX.d(TAG, "addAllSmCard smCardList is null");
                return;
            }

            // The list is reused and refilled in place, so the call replaces the previous contents
            // rather than appending to them.
            if (mSmCardList != null) {
                mSmCardList.clear();
            }

            if (mSmCardList == null) {
                mSmCardList = new ArrayList<>();
            }

            mSmCardList.addAll(smCardList);
        } finally {
            mCardlock.writeLock().unlock();
        }
    }

    /**
     * An em card counts as valid only with a non-empty IMSI and a model other than -1; this check
     * gates only getMasterMark's em output, not hasMaster.
     */
    private boolean isEmCardVaild() {
        return (mEmCard != null && !StringUtils.isEmpty(mEmCard.getImsi()) && mEmCard.getModel() != -1);
    }

    /**
     * An sm card counts as valid only if it has a non-empty master smid.
     */
    private boolean isSmCardVaild(MasterCard smCard) {
        return (smCard != null && !StringUtils.isEmpty(smCard.getMasterSmid()));
    }

    @Override
    public JSONObject getMasterMark(int bid) {
        try {
            mCardlock.readLock().lock();
            JSONObject masterMark = null;
            try {
                if (bid == 16 && isEmCardVaild()) {
                    masterMark = new JSONObject();
                    JSONObject masterCardinfo = new JSONObject();
                    masterCardinfo.put("model", mEmCard.getModel());
                    if (!StringUtils.isEmpty(mEmCard.getVersion())) {
                        masterCardinfo.put("v", mEmCard.getVersion());
                    }
                    masterCardinfo.put("imsi", mEmCard.getImsi());
                    masterMark.put("emopr", masterCardinfo);
                }

                if (bid == 17 && mSmCardList != null && !mSmCardList.isEmpty()) {
                    masterMark = new JSONObject();

                    JSONArray masterCardinfoList = new JSONArray();
                    for (int i = 0; i < mSmCardList.size(); i++) {
                        MasterCard card = mSmCardList.get(i);

                        if (isSmCardVaild(card)) {
                            JSONObject masterCardinfo = new JSONObject();
                            masterCardinfo.put("model", card.getModel());
                            if (!StringUtils.isEmpty(card.getVersion())) {
                                masterCardinfo.put("v", card.getVersion());
                            }
                            masterCardinfo.put("smid", card.getMasterSmid());
                            masterCardinfoList.put(masterCardinfo);
                        }
                    }
                    masterMark.put("smopr", masterCardinfoList);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "getMasterMark JSONException");
            }
            return masterMark;
        } finally {
            mCardlock.readLock().unlock();
        }
    }

    @Override
    public boolean hasMaster() {
        try {
            mCardlock.readLock().lock();
            if (mEmCard != null) {
                LogX.d(TAG, "hasMaster em");
                return true;
            }

            if (mSmCardList != null && !mSmCardList.isEmpty()) {
                LogX.d(TAG, "hasMaster sm");
                return true;
            }

            LogX.i(TAG, "hasMaster no master card.");
            return false;
        } finally {
            mCardlock.readLock().unlock();
        }
    }

    @Override
    public boolean hasHashMaster() {
        try {
            mCardlock.readLock().lock();
            if (mSmCardList == null || mSmCardList.isEmpty()) {
                return false;
            }
        } finally {
            mCardlock.readLock().unlock();
        }
        return true;
    }

    @Override
    public boolean hasExclusiveMaster() {
        try {
            mCardlock.readLock().lock();
            if (mEmCard != null) {
                LogX.d(TAG, "exist exclusive master.");
                return true;
            }
        } finally {
            mCardlock.readLock().unlock();
        }
        LogX.i(TAG, "not exist exclusive master.");
        return false;
    }

    /**
     * get Current vsim card
     *
     * @return current vsim card
     */
    public VSimInfo getCurrentMaster() {
        return mCurrentMaster;
    }

    /**
     * include other group in smcards include,if same group or include is null,ignore.
     *
     * @return include list
     */
    public List<String> getOtherGroupInclude() {
        // Returns null when no current master or no sm list exists; otherwise it returns a
        // possibly empty list. For example, with current group 2 and cards in groups 1, 2 and 3
        // whose includes are "a", "b" and null, the result is ["a"].
        try {
            mCurrentMasterlock.readLock().lock();
            mCardlock.readLock().lock();
            if (mCurrentMaster == null) {
                LogX.e(TAG, "current master is null");
                return null;
            }
            if (mSmCardList == null) {
                LogX.e(TAG, "hash master list is null");
                return null;
            }
            List<String> includeList = new ArrayList<>();
            for (MasterCard smCard : mSmCardList) {
                if (smCard.getGroup() == mCurrentMaster.getGroup()) {
                    LogX.d(TAG, "same group, ignore");
                    continue;
                }

                String include = smCard.getInclude();
                if (include == null) {
                    LogX.d(TAG, "include is null");
                    continue;
                }

                LogX.d(TAG, "include: " + include);
                includeList.add(include);
            }
            return includeList;
        } finally {
            mCardlock.readLock().unlock();
            mCurrentMasterlock.readLock().unlock();
        }
    }

    /**
     * clear all data
     */
    public void clearAllData() {
        // Holding both write locks makes the reset of all four fields appear as one step to
        // readers that take either lock.
        try {
            mCurrentMasterlock.writeLock().lock();
            mCardlock.writeLock().lock();

            mCurrentMaster = null;
            mEmCard = null;
            mSmCardList = null;
            mCurrentFplmn = null;
        } finally {
            mCardlock.writeLock().unlock();
            mCurrentMasterlock.writeLock().unlock();
        }
    }

    /**
     * select one vsim card for use
     *
     * @param plmnSet plmn set to match the cards against
     * @return null if no sim card
     */
    public VSimInfo selectMasterRandom(Set<String> plmnSet) {
        // The em card takes priority over the sm list; the current-master write lock is taken
        // before the card read lock, the same order as in clearAllData.
        try {
            mCurrentMasterlock.writeLock().lock();
            mCardlock.readLock().lock();
            // When an em card exists it is always chosen and plmnSet is ignored.
            if (mEmCard != null) {
                return selectEmCard();
            }

            // A non-null but empty list reaches selectSmCard, which returns null because no cards
            // can match; a null list with no em card falls through to the final null.
            if (mSmCardList != null) {
                return selectSmCard(plmnSet);
            }
        } finally {
            mCardlock.readLock().unlock();
            mCurrentMasterlock.writeLock().unlock();
        }
        LogX.e(TAG, "selectMasterRandom no vsim card");
        return null;
    }

    private VSimInfo selectEmCard() {
        try {
            // Called while the current-master write lock and then the card read lock are held, the
            // same order as in clearAllData; the write lock is reentrant.
            mCurrentMasterlock.writeLock().lock();
            // Em cards hold a single SIM, so the index is always 0.
            mCurrentMaster = convertToVSimInfo(mEmCard, 0);
            setCurrentFplmn(mEmCard);
        } finally {
            mCurrentMasterlock.writeLock().unlock();
        }
        // Read after unlocking, but the outer write lock taken by selectMasterRandom is still
        // held, so no other writer can change the field in between.
        return mCurrentMaster;
    }

    private VSimInfo selectSmCard(Set<String> plmnSet) {
        List<MasterCard> matchedList = getMatchedList(plmnSet);
        if (matchedList.isEmpty()) {
            LogX.e(TAG, "matchedList is null");
            return null;
        }

        // count is the total number of SIMs across the matched cards; the random index addresses
        // one SIM slot in that combined range.
        int count = 0;
        for (MasterCard card : matchedList) {
            count += card.getSize();
        }
        // pick a random sim across all matched cards, weighted by card size
        int index = SafeRandom.nextInt(count);
        LogX.d(TAG, "count: " + count + ", index: " + index);
        for (MasterCard card : matchedList) {
            int size = card.getSize();

            // Walks the cards, subtracting each card's size until the index falls inside one. For
            // sizes 3 and 5, count is 8; index 6 skips the first card (6 - 3 = 3) and selects slot
            // 3 of the second card.
            if (index >= size) {
                index -= size;
            } else {
                try {
                    // The write lock is already held by selectMasterRandom and is reentrant, so
                    // this nested acquire does not block.
                    mCurrentMasterlock.writeLock().lock();
                    mCurrentMaster = convertToVSimInfo(card, index);
                    setCurrentFplmn(card);
                } finally {
                    mCurrentMasterlock.writeLock().unlock();
                }
                break;
            }
        }
        return mCurrentMaster;
    }

    private void setCurrentFplmn(MasterCard selectedMasterCard) {
        // When the card has no SimDataCommon, mCurrentFplmn keeps its previous value.
        SimDataCommon simCommon = selectedMasterCard.getSimCommon();
        if (simCommon == null) {
            LogX.e(TAG, "master vsim error");
            return;
        }
        mCurrentFplmn = simCommon.getmEfFplmn();
    }

    public String getCurrentFplmn() {
        return mCurrentFplmn;
    }

    /**
     * Assumes the caller holds the card lock and that mSmCardList is non-null, as
     * selectMasterRandom ensures.
     */
    private List<MasterCard> getMatchedList(Set<String> plmnSet) {
        List<MasterCard> matchList = new ArrayList<>();

        Set<String> plmn = getAllPlmnSet(plmnSet);

        // get match card
        for (MasterCard card : mSmCardList) {
            // PlmnUtils decides whether any known PLMN matches the card's include value.
            boolean match = PlmnUtils.isPlmnSetMatchInclude(plmn, card.getInclude());
            if (match) {
                LogX.i(TAG, "matched include, group: " + card.getGroup());
                matchList.add(card);
            }
        }

        // if not match card, random get
        if (matchList.isEmpty()) {
            LogX.w(TAG, "no matched master, add all of it");
            matchList.addAll(mSmCardList);
        }
        return matchList;
    }

    private Set<String> getAllPlmnSet(Set<String> plmnSet) {
        // Merges the caller's PLMNs into the set returned by the service; a null plmnSet returns
        // the service set unchanged.
        Set<String> plmn = Hive.INST.route(VSimInterfaceService.class).getAllPlmnSet();
        if (plmnSet == null) {
            LogX.d(TAG, "plmnSet is null");
            return plmn;
        }
        try {
            // The entries are added to the returned set itself. If that set rejects the addition,
            // the exception is logged and the set is returned without the caller's entries.
            plmn.addAll(plmnSet);
        } catch (UnsupportedOperationException uoe) {
            LogX.w(TAG, "UnsupportedOperationException: " + uoe.getMessage());
        } catch (ClassCastException cce) {
            LogX.w(TAG, "ClassCastException: " + cce.getMessage());
        } catch (IllegalArgumentException iae) {
            LogX.w(TAG, "IllegalArgumentException: " + iae.getMessage());
        } catch (IllegalStateException ise) {
            LogX.w(TAG, "IllegalStateException: " + ise.getMessage());
        }
        return plmn;
    }

    /**
     * Em and sm cards both produce type 1; index is the SIM slot within the card, and the em card
     * always uses 0.
     */
    private VSimInfo convertToVSimInfo(MasterCard card, int index) {
        VSimInfo vSimInfo = new VSimInfo();

        vSimInfo.setAcq(card.getAcq());
        vSimInfo.setExclude(card.getExclude());
        vSimInfo.setImsi(card.getImsi());
        vSimInfo.setVSimInfoSmid(card.getMasterSmid());
        vSimInfo.setInclude(card.getInclude());
        vSimInfo.setModel(card.getModel());

        vSimInfo.setType(1);
        vSimInfo.setGroup(card.getGroup());
        vSimInfo.setSimdataMutable(card.getCommon());
        vSimInfo.setIndex(index);
        return vSimInfo;
    }

    @Override
    public JSONObject getMasterMarkWithoutVersion(int bid) {
        JSONObject masterMark = null;
        try {
            mCardlock.readLock().lock();
            try {
                if (bid == 16 && isEmCardVaild()) {
                    masterMark = new JSONObject();
                    JSONObject masterCardinfo = new JSONObject();
                    masterCardinfo.put("imsi", mEmCard.getImsi());
                    masterMark.put("emopr", masterCardinfo);
                }

                if (bid == 17 && mSmCardList != null && !mSmCardList.isEmpty()) {
                    masterMark = new JSONObject();
                    JSONObject masterCardinfo = new JSONObject();
                    MasterCard card = mSmCardList.get(0);

                    if (isSmCardVaild(card)) {
                        masterCardinfo.put("smid", card.getMasterSmid());
                    }

                    masterMark.put("smopr", masterCardinfo);
                }
            } catch (JSONException e) {
                LogX.e(TAG, "getMasterMark JSONException");
            }
        } finally {
            mCardlock.readLock().unlock();
        }
        LogX.e(TAG, "unsupport card type");
        return masterMark;
    }

    @Override
    public JSONArray getAllMasterCardPublicInfo() {
        // collect the public info of every master card into a json array
        JSONArray providersArray = new JSONArray();
        try {
            mCardlock.readLock().lock();
            // The em card comes first, then the sm cards in list order. A card whose fields fail
            // to serialize is logged and left out while the rest continue, and the array is empty
            // when there are no cards.
            if (mEmCard != null) {
                JSONObject smCardItem = new JSONObject();
                try {
                    smCardItem.put("model", mEmCard.getModel());
                    smCardItem.put("acq", mEmCard.getAcq());
                    smCardItem.put("include", mEmCard.getInclude());
                    smCardItem.put("exclude", mEmCard.getExclude());

                    providersArray.put(smCardItem);
                } catch (JSONException e) {
                    LogX.e(TAG, "getAllMasterCardPublicInfo em exception ");
                    LogX.d(TAG, "Details: " + e.getMessage());
                }
            }

            if (mSmCardList != null && !mSmCardList.isEmpty()) {
                for (MasterCard card : mSmCardList) {
                    JSONObject smCardItem = new JSONObject();
                    try {
                        smCardItem.put("model", card.getModel());
                        smCardItem.put("acq", card.getAcq());
                        smCardItem.put("include", card.getInclude());
                        smCardItem.put("exclude", card.getExclude());

                        providersArray.put(smCardItem);
                    } catch (JSONException e) {
                        LogX.e(TAG, "getAllMasterCardPublicInfo sm exception ");
                        LogX.d(TAG, "Details: " + e.getMessage());
                    }
                }
            }
        } finally {
            mCardlock.readLock().unlock();
        }
        return providersArray;
    }

    /**
     * Parameters are updated in place on stored cards; no card is added or removed.
     */
    public void updateMasterParams(MasterCard emCard, List<MasterCard> smCardListin) {
        try {
            mCardlock.writeLock().lock();
            // The em parameters are applied only when an em card is already stored.
            if (mEmCard != null) {
                mEmCard.updateParams(emCard);
            }

            // update params of smcard list
            if (mSmCardList != null && smCardListin != null && !mSmCardList.isEmpty() && !smCardListin.isEmpty()) {
                // if not match model, do nothing
                for (MasterCard masterCard : smCardListin) {
                    for (MasterCard card : mSmCardList) {
                        // Each incoming card updates only the first stored card with the same
                        // model. For example, stored models [1, 2] and incoming [2, 3] update the
                        // model-2 card and ignore model 3.
                        if (masterCard.getModel() == card.getModel()) {
                            card.updateParams(masterCard);
                            break;
                        }
                    }
                }
            }
        } finally {
            mCardlock.writeLock().unlock();
        }
    }
}
