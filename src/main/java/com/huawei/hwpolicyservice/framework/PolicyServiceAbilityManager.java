/*
 * Keeps the database's policy-service ability table and its policy rule table in line with what
 * the code itself defines. init waits for the shared database, reads the stored abilities and
 * diffs them against the map built by PolicyServiceAbilitySet, producing insert, remove and update
 * lists. When any list is non-empty, it first replaces every stored PolicyManage row with the
 * built-in rule set and verifies the result, then writes the three ability lists. All database
 * work goes through the one DataServiceProxy obtained in init and passed to each helper; apart
 * from its eagerly created singleton, the class keeps no state.
 */
package com.huawei.hwpolicyservice.framework;

import android.content.Context;

import com.huawei.hwpolicyservice.utils.DataBaseManager;
import com.huawei.hwpolicyservice.utils.DataBaseManagerFactory;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.HwPolicyServiceAbility;
import com.huawei.nb.model.policy.PolicyManage;
import com.huawei.nb.query.Query;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * PolicyServiceAbilityManager， manage policy ability such as event, condition or action.
 */
public class PolicyServiceAbilityManager {
    private static final String TAG = "SkytonePolicyService, PolicyServiceAbilityManager";

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking; the
     * instance has no fields, so sharing it across threads changes nothing.
     */
    private static PolicyServiceAbilityManager instance = new PolicyServiceAbilityManager();

    /**
     * getInstance
     *
     * @return PolicyServiceAbilityManager
     */
    public static PolicyServiceAbilityManager getInstance() {
        return instance;
    }

    /**
     * init db, then sync policy service abilities and policy data.
     *
     * @param context application context
     */
    public void init(Context context) {
        Logger.i(TAG, "PolicyServiceAbilityManage init enter. ");
        // The shared database may not be ready yet; a null manager means not ready, and the loop
        // below retries.
        DataBaseManager dataBaseManager = DataBaseManagerFactory.initiateSharedDb(context);
        // Allows up to 100 retries 5000 ms apart after the first attempt, so init can block its
        // calling thread for about 100 × 5 s = 500 s before giving up.
        int tryCount = 100;
        while (tryCount > 0 && dataBaseManager == null) {
            tryCount--;
            try {
                Thread.sleep(5000L);
            } catch (Exception e) {
                Logger.e(TAG, "Error occurred when thread sleep");
            }
            Logger.e(TAG, "InitiateSharedDb failed while init PolicyServiceAbilityManager, try again.");
            dataBaseManager = DataBaseManagerFactory.initiateSharedDb(context);
        }
        // Still null after every retry: init returns without touching either table.
        if (dataBaseManager == null) {
            Logger.e(TAG, "InitiateSharedDb error while PolicyServiceAbilityManager init. ");
            return;
        }
        // This proxy is the only handle to the database, and every helper below receives it as a
        // parameter.
        DataServiceProxy dataServiceProxy = dataBaseManager.getOdmf();
        if (dataServiceProxy == null) {
            Logger.e(TAG, "Get ODMF error while PolicyServiceAbilityManager init. ");
            return;
        }
        try {
            // Confirms the ability model class can be loaded before any query on it; if it cannot,
            // nothing is synced.
            Class.forName("com.huawei.nb.model.policy.HwPolicyServiceAbility");
        } catch (Exception e) {
            Logger.e(TAG, "Class HwPolicyServiceAbility not found!");
            return;
        }
        // getAbilitySet rebuilds its map on every call, so this is a fresh map keyed by ability
        // name, currently holding two event abilities.
        Map<String, HwPolicyServiceAbility> currentAbilities
            = PolicyServiceAbilitySet.getInstance().getAbilitySet();
        Query query = Query.select(HwPolicyServiceAbility.class);
        if (query == null) {
            Logger.e(TAG, "Query HwPolicyServiceAbility is null!");
            return;
        }
        // A null result is read as a missing table and ends init. An empty list is valid and leads
        // to every current ability being queued for insert.
        List<HwPolicyServiceAbility> allHwPolicyAbilities = dataServiceProxy.executeQuery(query);
        if (allHwPolicyAbilities == null) {
            Logger.e(TAG, "Table HwPolicyServiceAbility does not exist.");
            return;
        }
        List<HwPolicyServiceAbility> abilitiesToUpdate = new ArrayList<>();
        List<HwPolicyServiceAbility> abilitiesToRemove = new ArrayList<>();
        List<HwPolicyServiceAbility> abilitiesToInsert = new ArrayList<>();
        // Fills the three empty lists in place. After this call, each name appears in at most one
        // list, because a name either exists only on one side or is found on both.
        initListToSync(currentAbilities, allHwPolicyAbilities, abilitiesToInsert, abilitiesToRemove,
            abilitiesToUpdate);
        // Update policy data once after HOTA.
        if (!(abilitiesToUpdate.isEmpty() && abilitiesToRemove.isEmpty() && abilitiesToInsert.isEmpty())) {
            // The policy rows are rebuilt only when the ability diff finds a change, so an
            // unchanged run leaves PolicyManage untouched.
            Logger.i(TAG, "    Update policy after HOTA.");
            try {
                Class.forName("com.huawei.nb.model.policy.PolicyManage");
            } catch (Exception e) {
                Logger.e(TAG, "Class PolicyManage not found!");
                return;
            }
            Query q1 = Query.select(PolicyManage.class);
            if (q1 == null) {
                Logger.e(TAG, "Query PolicyManage is null!");
                return;
            }
            List<PolicyManage> oldPolicy = dataServiceProxy.executeQuery(q1);
            if (oldPolicy == null) {
                Logger.e(TAG, "Table PolicyManage does not exist.");
                return;
            }
            // An empty table needs no delete, so the delete call is skipped.
            if (oldPolicy.size() != 0) {
                dataServiceProxy.executeDelete(oldPolicy);
                Logger.i(TAG, "Delete old policy data.");
            }
            List<PolicyManage> newPolicy = new ArrayList<>();
            Logger.i(TAG, "Init policy data.");
            // Builds the fixed set of ten rules. The same newPolicy list, with its one random
            // draw, is used for the first insert and for every rewrite below.
            initPolicy(newPolicy);
            dataServiceProxy.executeInsert(newPolicy);
            Logger.i(TAG, "Insert new policy data.");
            // Rewrite the policy data until the stored data matches, at most 10 times.
            int checkTime = 0;
            // The change check runs first, so a table that already matches ends the loop without a
            // rewrite. Otherwise each pass reads the whole table again, deletes it, reinserts
            // newPolicy and counts one retry, up to 10 passes.
            while (checkPolicyChange(newPolicy, dataServiceProxy) && checkTime < 10) {
                List<PolicyManage> changedList = dataServiceProxy.executeQuery(q1);
                if (changedList == null) {
                    Logger.e(TAG, "Table PolicyManage does not exist, while get changedList.");
                    return;
                }
                dataServiceProxy.executeDelete(changedList);
                dataServiceProxy.executeInsert(newPolicy);
                Logger.i(TAG, "Retry check policy change : " + checkTime);
                checkTime++;
            }
            // Ten rewrites still differ: the whole table is cleared, leaving no policy rows at all
            // rather than a partial or mismatched set.
            if (checkPolicyChange(newPolicy, dataServiceProxy) && checkTime >= 10) {
                List<PolicyManage> changedList = dataServiceProxy.executeQuery(q1);
                if (changedList == null) {
                    Logger.e(TAG, "Table PolicyManage does not exist, while get changedList.");
                    return;
                }
                dataServiceProxy.executeDelete(changedList);
                Logger.i(TAG, "Check PolicyMange false after 10 times, abandon. Clear all.");
            }
            // Runs one more comparison only to log success; a mismatch is logged only by the
            // clear-all branch above.
            if (!checkPolicyChange(newPolicy, dataServiceProxy)) {
                Logger.i(TAG, "Update policy data success after HOTA.");
            }
        }
        // The ability writes come after the policy block. Any early return above skips them, so
        // the same differences are found again on the next init and the policy rebuild runs again.
        insertAbilitiesToDataBase(abilitiesToInsert, dataServiceProxy);
        removeAbilitiesFromDataBase(abilitiesToRemove, dataServiceProxy);
        updateAbilities(abilitiesToUpdate, dataServiceProxy);
    }

    /**
     * check policy file change.
     *
     * @param listCurrent current policy List initialized
     * @return true if file changed
     */
    private boolean checkPolicyChange(List<PolicyManage> listCurrent, DataServiceProxy dataServiceProxy) {
        // Returns true when the stored PolicyManage rows differ from listCurrent. It first
        // compares row counts and then looks up each expected row by policyName and serviceName,
        // comparing policyFile exactly. For example, 9 stored rows against 10 expected returns
        // true at the size check without any per-row query.
        Logger.i(TAG, "checkPolicyChange enter. ");
        if (dataServiceProxy == null) {
            Logger.e(TAG, "Error: DataServiceProxy is null while checkPolicyChange. ");
            // A null proxy counts as changed, which keeps a caller's retry loop going instead of
            // reporting a match.
            return true;
        }
        Query q1 = Query.select(PolicyManage.class);
        if (q1 == null) {
            Logger.e(TAG, "Query PolicyManage.class is null, return false due to exception!");
            // A failed query build counts as unchanged, so the caller stops retrying.
            return false;
        }
        List<PolicyManage> historyList = dataServiceProxy.executeQuery(q1);
        // Two nulls count as equal; exactly one null counts as different.
        if (historyList == null && listCurrent == null) {
            return false;
        }
        if (historyList == null || listCurrent == null) {
            return true;
        }
        // According to the number of rows, preliminary verification data changes.
        if (historyList.size() != listCurrent.size()) {
            return true;
        }
        // Check the file content one by one.
        for (PolicyManage policyManage : listCurrent) {
            String newPolicyName = policyManage.getPolicyName();
            String newPolicyService = policyManage.getServiceName();
            String newPolicyFile = policyManage.getPolicyFile();
            Query query = Query.select(PolicyManage.class).equalTo("policyName", newPolicyName)
                .equalTo("serviceName", newPolicyService);
            if (query == null) {
                Logger.e(TAG, "Query is null, return false due to exception!");
                return false;
            }
            PolicyManage dbPolicy = dataServiceProxy.executeSingleQuery(query);
            // A missing row or any difference in the rule text, even whitespace, marks the data as
            // changed.
            if (dbPolicy == null || !dbPolicy.getPolicyFile().equals(newPolicyFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * init policy to database.
     */
    private void initPolicy(List<PolicyManage> listPolicy) {
        // The single value drawn here is formatted into both ends of the workTime window used by
        // the leaveSight and nearSight rules, so those two rules share one window. For example, a
        // draw of 3 gives "H06M03~H21M03".
        int geoConditionRandomA = SafeRandom.nextInt(10);
        // Each row is {serviceName, policyName, policyFile}. All ten rows use service "scenePack",
        // and the pair of the first two columns is the key checkPolicyChange uses to look a rule
        // up.
        String[][] activityPolicy = {
            {
                "scenePack",
                "dailyAlarm",
                "package com.huawei.hwpolicyservice\n\nrule \"dailyAlarm\"\n when\n  Event(dailyAlarm == \"{'time':'H04M00'}\")\n then\n  Action.deliver(\"{'actions':[{'type':'disableFence','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "feedBackDisableScenepack",
                "package com.huawei.hwpolicyservice\n\nrule \"scenepackDisable\"\n when\n  Event(feedback == \"{'userAction':'disable','position':'scenepack'}\")\n  Evaluate(\"$(abilityLevel)\" == \"1\")\n then\n  Action.deliver(\"{'actions':[{'type':'disableFence','operation':'add','fenceName':'$(eventFeedbackTarget)','a':0, 'b':1, 'c':0, 'd':36600, 'start':0},{'type':'disableFence','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "feedBackEnableScenepack",
                "package com.huawei.hwpolicyservice\n\nrule \"scenepackDisable\"\n when\n  Event(feedback == \"{'userAction':'enable','position':'scenepack'}\")\n  Evaluate(\"$(abilityLevel)\" == \"1\")\n then\n  Action.deliver(\"{'actions':[{'type':'disableFence','operation':'remove','fenceName':'$(eventFeedbackTarget)','a':0, 'b':1, 'c':0, 'd':36600, 'start':0},{'type':'disableFence','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "feedBackRejectHiBoard",
                "package com.huawei.hwpolicyservice\n\nrule \"hiBoardReject\"\n when\n  Event(feedback == \"{'userAction':'reject','position':'hiBoard'}\")\n  Evaluate(\"$(abilityLevel)\" == \"1\")\n then\n  Action.deliver(\"{'actions':[{'type':'disableFence','operation':'add','listName':'customPushedSights','a':0, 'b':1, 'c':0, 'd':36600, 'start':0},{'type':'disableFence','operation':'update'},{'when':'false','type':'disableFence','operation':'add','listName':'customPushedSights','a':0, 'b':1, 'c':0, 'd':90, 'start':0},{'when':'false','type':'disableFence','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "leaveSight",
                "package com.huawei.hwpolicyservice\n\nrule \"leaveSight\"\n when\n  Event(geoFence == \"{'fenceStatus':3,'category':'touristAttraction','workTime':'"
                    + String.format(Locale.ENGLISH, "H06M0%s~H21M0%s", geoConditionRandomA,
                    geoConditionRandomA)
                    + "'}\")\nthen\n  Action.deliver(\"{'actions':[{'type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','flags':['32'],'extras':{'packageId':'10001','scenicName':'$(eventGeofenceName)','scenicId':'$(eventGeofenceId)','action':'CANCEL_SCENARIO'}},{'type':'save','operation':'remove','name':'customPushedSights','value':'$(eventGeofenceName)'},{'type':'disableFence','fenceName':'$(eventGeofenceName)','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "nearSight",
                "package com.huawei.hwpolicyservice\n\nrule \"nearSightRndOff\"\n when\n  Event(geoFence == \"{'fenceStatus':0,'category':'touristAttraction','workTime':'"
                    + String.format(Locale.ENGLISH, "H06M0%s~H21M0%s", geoConditionRandomA,
                    geoConditionRandomA)
                    + "'}\")\nthen\n Action.deliver(\"{'actions':[{'type':'loop','index':1}]}\");\nend"},
            {
                "scenePack",
                "nearSightCaseLoop1",
                "package com.huawei.hwpolicyservice\n\nrule \"nearSightLoop1\"\n when\n  Event(loop == \"{'index':1}\")\n  Evaluate(\"$(abilityLevel)\" == \"1\")\n then\n  Action.deliver(\"{'actions':[{'type':'loop','index':2},{'when':'false','type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','flags':['32'],'extras':{'packageId':'10001','scenicName':'$(eventGeofenceName)','scenicId':'$(eventGeofenceId)','action':'SHOW_SCENARIO'}},{'when':'false','type':'save','operation':'append','name':'customPushedSights','value':'$(eventGeofenceName)'}]}\");\nend"},
            {
                "scenePack",
                "nearSightCaseLoop2",
                "package com.huawei.hwpolicyservice\n\nrule \"nearSightLoop2\"\n when\n  Event(loop == \"{'index':2}\")\n  MySpace((homeConfi >= 0.8 && calculateDistance(home,\"$(eventGeofenceFenceValue)\") <= 30000) || (workConfi >= 0.8 && calculateDistance(work,\"$(eventGeofenceFenceValue)\") <= 30000) || (aoi1Confi >= 0.8 && calculateDistance(aoi1,\"$(eventGeofenceFenceValue)\") <= 30000) || (aoi2Confi >= 0.8 && calculateDistance(aoi2,\"$(eventGeofenceFenceValue)\") <= 30000) || (aoi3Confi >= 0.8 && calculateDistance(aoi3,\"$(eventGeofenceFenceValue)\") <= 30000) || (aoi4Confi >= 0.8 && calculateDistance(aoi4,\"$(eventGeofenceFenceValue)\") <= 30000) || (aoi5Confi >= 0.8 && calculateDistance(aoi5,\"$(eventGeofenceFenceValue)\") <= 30000))\n then \n  Action.deliver(\"{'actions':[{'type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','flags':['32'],'extras':{'packageId':'10001','scenicName':'$(eventGeofenceName)','scenicId':'$(eventGeofenceId)','action':'SHOW_SCENARIO','profileAlert':'annoy'}},{'type':'save','operation':'append','name':'customPushedSights','value':'$(eventGeofenceName)'},{'when':'false','type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','flags':['32'],'extras':{'packageId':'10001','scenicName':'$(eventGeofenceName)','scenicId':'$(eventGeofenceId)','action':'SHOW_SCENARIO'}},{'when':'false','type':'save','operation':'append','name':'customPushedSights','value':'$(eventGeofenceName)'}]}\");\nend"},
            {
                "scenePack",
                "spaceServiceEnter",
                "package com.huawei.hwpolicyservice\n\nrule \"spaceEnter\"\n when\n  Event(spaceServiceState == \"{'state':'enter'}\")\nthen\n  Action.deliver(\"{'actions':[{'type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','flags':['32'],'permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','extras':{'packageId':'10001','action':'CANCEL_SCENARIO'}},{'type':'save','operation':'replace','name':'customPushedSights','value':''},{'type':'disableFence','operation':'update'}]}\");\nend"},
            {
                "scenePack",
                "spaceServiceExit",
                "package com.huawei.hwpolicyservice\n\nrule \"spaceExit\"\n when\n  Event(spaceServiceState == \"{'state':'exit'}\")\nthen\n  Action.deliver(\"{'actions':[{'type':'sendBroadcast','packageName':'com.huawei.scenepack','action':'com.huawei.scenepack.POLICY','flags':['32'],'permission':'com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO','extras':{'packageId':'10001','action':'CANCEL_SCENARIO'}},{'type':'save','operation':'replace','name':'customPushedSights','value':''},{'type':'disableFence','operation':'update'}]}\");\nend"},};
        // Copies each row's three columns into a new PolicyManage in table order, adding to
        // whatever the list already holds.
        for (int i = 0; i < activityPolicy.length; i++) {
            PolicyManage policyManage = new PolicyManage();
            policyManage.setServiceName(activityPolicy[i][0]);
            policyManage.setPolicyName(activityPolicy[i][1]);
            policyManage.setPolicyFile(activityPolicy[i][2]);
            listPolicy.add(policyManage);
        }
        // The count logged is the list's full size, which is 10 when the caller passes an empty
        // list, as init does.
        Logger.i(TAG, "Init to added policy finished, " + listPolicy.size() + " to be added.");
    }

    /**
     * initListToSync, find out which msg should be add to db, remove from db, or update.
     *
     * @param currentList msg in java
     * @param dbList msg in database
     * @param toInsert input list to insert
     * @param toRemove input list to remove
     * @param toUpdate input list to update
     */
    private void initListToSync(Map<String, HwPolicyServiceAbility> currentList, List<HwPolicyServiceAbility> dbList,
        List<HwPolicyServiceAbility> toInsert, List<HwPolicyServiceAbility> toRemove,
        List<HwPolicyServiceAbility> toUpdate) {
        // Splits the code-defined abilities (currentList) and the stored rows (dbList) by name. A
        // stored name missing from the code goes to removal. A name on both sides goes to update
        // only if its fields differ. A code-only name goes to insert.
        Logger.i(TAG, "initListToSync enter. ");
        // Any null input list ends the method with all three output lists unchanged, so init then
        // writes nothing.
        if (dbList == null || toInsert == null || toRemove == null || toUpdate == null) {
            Logger.e(TAG, "Input is null!");
            return;
        }
        // No code-defined abilities means every stored row is removed and nothing is inserted or
        // updated.
        if (currentList == null || currentList.isEmpty()) {
            Logger.i(TAG, "The count of current policy service abilities is empty. ");
            toRemove.addAll(dbList);
            return;
        }
        // Starts as a copy of every current ability. Each name matched in the database is taken
        // out, so only code-only abilities remain at the end.
        Map<String, HwPolicyServiceAbility> removeMap = new HashMap<>();
        removeMap.putAll(currentList);
        // Example: current {feedbackFenceName v1, geoFenceName v2} against stored {geoFenceName
        // v1, oldName}. oldName goes to toRemove, geoFenceName goes to toUpdate because its
        // version code differs, and feedbackFenceName is left in removeMap for insert.
        for (HwPolicyServiceAbility dbAbility : dbList) {
            String abilityName = dbAbility.getName();
            if (!currentList.containsKey(abilityName)) {
                toRemove.add(dbAbility);
            } else {
                HwPolicyServiceAbility newAbility = currentList.get(abilityName);
                if (!checkAbilityIsEqual(newAbility, dbAbility)) {
                    // The code-side object is queued, not the stored row. updateAbilities later
                    // copies its fields onto the stored row it finds by name.
                    toUpdate.add(newAbility);
                }
                removeMap.remove(abilityName);
            }
        }
        // Current abilities not found in the database are left to insert.
        for (Map.Entry<String, HwPolicyServiceAbility> entry : removeMap.entrySet()) {
            toInsert.add(entry.getValue());
        }
    }

    /**
     * checkAbilityIsEqual, check whether two HwPolicyServiceAbilities are the same in database.
     *
     * @param abilityA PolicyService Ability A
     * @param abilityB PolicyService Ability B
     * @return true if the two abilities are the same in the database
     */
    private boolean checkAbilityIsEqual(HwPolicyServiceAbility abilityA, HwPolicyServiceAbility abilityB) {
        // Compares the fields that updateAbilities writes, plus the name. Name, type and version
        // code are compared by calling equals on abilityA's values directly. Version name and
        // reserve treat two nulls as equal and one null as a difference.
        Logger.i(TAG, "checkAbilityIsEqual enter. ");
        if (!abilityA.getName().equals(abilityB.getName())) {
            return false;
        }
        if (!abilityA.getType().equals(abilityB.getType())) {
            return false;
        }
        if (!abilityA.getVersionCode().equals(abilityB.getVersionCode())) {
            return false;
        }
        if (abilityA.getVersionName() == null && abilityB.getVersionName() != null) {
            return false;
        }
        if (abilityB.getVersionName() == null && abilityA.getVersionName() != null) {
            return false;
        }
        if (abilityA.getVersionName() != null && abilityB.getVersionName() != null) {
            if (abilityA.getVersionName().equals(abilityB.getVersionName()) == false) {
                return false;
            }
        }
        // Abilities built by PolicyServiceAbilitySet never set reserve. A stored row with a
        // non-null reserve therefore counts as changed, and the update then writes the code side's
        // reserve onto it.
        if (abilityA.getReserve() == null && abilityB.getReserve() != null) {
            return false;
        }
        if (abilityB.getReserve() == null && abilityA.getReserve() != null) {
            return false;
        }
        if (abilityA.getReserve() != null && abilityB.getReserve() != null) {
            if (abilityA.getReserve().equals(abilityB.getReserve()) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * updateAbilities, update abilities' type, version code, version name and reserve in the database.
     *
     * @param abilitiesToUpdate abilities to be updated
     */
    private void updateAbilities(List<HwPolicyServiceAbility> abilitiesToUpdate, DataServiceProxy dataServiceProxy) {
        // Each queued ability is matched to its stored row by name. Type, version name, version
        // code and reserve are copied onto that row, which is written back one row at a time.
        if (dataServiceProxy == null) {
            Logger.e(TAG, "Error: DataServiceProxy is null while update abilities. ");
            return;
        }
        if (abilitiesToUpdate == null || abilitiesToUpdate.isEmpty()) {
            Logger.i(TAG, "No policy service ability need update.");
            return;
        }
        for (HwPolicyServiceAbility ability : abilitiesToUpdate) {
            String abilityName = ability.getName();
            Query query = Query.select(HwPolicyServiceAbility.class).equalTo("name", abilityName);
            if (query == null) {
                Logger.e(TAG, "Query HwPolicyServiceAbility.class is null!");
                // A failed query build stops the whole loop, so the remaining abilities are not
                // updated in this run.
                return;
            }
            HwPolicyServiceAbility abilityToUpdate
                = (HwPolicyServiceAbility) dataServiceProxy.executeSingleQuery(query);
            // No stored row with this name: it is skipped, and the next ability is still
            // processed.
            if (abilityToUpdate == null) {
                Logger.e(TAG, "Query abilityToUpdate result is null!");
                continue;
            }
            abilityToUpdate.setType(ability.getType());
            abilityToUpdate.setVersionName(ability.getVersionName());
            abilityToUpdate.setVersionCode(ability.getVersionCode());
            abilityToUpdate.setReserve(ability.getReserve());
            dataServiceProxy.executeUpdate(abilityToUpdate);
            Logger.i(TAG, "Update ability name: " + abilityToUpdate.getName() + ", tppe: " + abilityToUpdate.getType()
                + ", version code: " + abilityToUpdate.getVersionCode() + ", version name:"
                + abilityToUpdate.getVersionName());
        }
        // The count is the size of the input list, so it includes any abilities skipped above.
        Logger.i(TAG, "Update success, update " + abilitiesToUpdate.size() + " records in DataBase");
    }

    /**
     * removeAbilitiesFromDataBase, remove policy service abilities from database.
     *
     * @param abilitiesToRemove abilities should be removed
     */
    private void removeAbilitiesFromDataBase(List<HwPolicyServiceAbility> abilitiesToRemove,
        DataServiceProxy dataServiceProxy) {
        // Deletes the given rows in one batch. In init those rows come straight from the ability
        // query result, so the stored entities themselves are passed back for deletion.
        if (dataServiceProxy == null) {
            Logger.e(TAG, "Error: DataServiceProxy is null while remove abilities from DataBase. ");
            return;
        }
        if (abilitiesToRemove == null || abilitiesToRemove.isEmpty()) {
            Logger.i(TAG, "No policy service ability need remove.");
            return;
        }
        dataServiceProxy.executeDelete(abilitiesToRemove);
        Logger.i(TAG, "Remove success, remove " + abilitiesToRemove.size() + " records from DataBase. ");
    }

    /**
     * insertAbilitiesToDataBase, insert abilities to database.
     *
     * @param abilitiesToInsert abilities to be inserted
     */
    private void insertAbilitiesToDataBase(List<HwPolicyServiceAbility> abilitiesToInsert,
        DataServiceProxy dataServiceProxy) {
        // Inserts the given abilities in one batch. In init these are the code-side objects built
        // by PolicyServiceAbilitySet that have no stored row with the same name.
        if (dataServiceProxy == null) {
            Logger.e(TAG, "Error: DataServiceProxy is null while insert abilities to DataBase. ");
            return;
        }
        if (abilitiesToInsert == null || abilitiesToInsert.isEmpty()) {
            Logger.i(TAG, "No policy service ability need insert.");
            return;
        }
        dataServiceProxy.executeInsert(abilitiesToInsert);
        Logger.i(TAG, "Insert abilities to DataBase success, add " + abilitiesToInsert.size() + " abilities in total. ");
    }
}
