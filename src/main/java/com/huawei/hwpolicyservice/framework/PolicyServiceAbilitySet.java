package com.huawei.hwpolicyservice.framework;

import com.huawei.nb.model.policy.HwPolicyServiceAbility;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the abilities declared in code, keyed by ability name; PolicyServiceAbilityManager
 * compares this set with the database on init.
 */
public class PolicyServiceAbilitySet {
    private static PolicyServiceAbilitySet instance;
    private static final String TAG = "SkytonePolicyService, PolicyServiceAbilitySet";
    private static final String ABILITY_TYPE_EVENT = "event";
    // Ability name
    private static final String ABILITY_NAME_FEEDBACK = "feedbackFenceName";
    private static final String ABILITY_NAME_ILOCATIONCONTEXT = "geoFenceName";

    static {
        // A load failure is only logged, so the instance is still created; building abilities
        // later would then fail.
        try {
            Class.forName("com.huawei.nb.model.policy.HwPolicyServiceAbility");
        } catch (Exception e) {
            Logger.e(TAG, "Class HwPolicyServiceAbility not found!");
        }
        instance = new PolicyServiceAbilitySet();
    }

    private Map<String, HwPolicyServiceAbility> abilitySet;

    /**
     * getInstance
     *
     * @return PolicyServiceAbilitySet
     */
    public static  PolicyServiceAbilitySet getInstance() {
        return instance;
    }

    /**
     * initSet, set the abilities with names, types, version codes and version names.
     * Generate the map of PolicyServiceAbilities
     */
    private void initSet() {
        Logger.i(TAG, "initSet enter. ");
        abilitySet = new HashMap<>();
        abilitySet.put(ABILITY_NAME_FEEDBACK, setAbility(ABILITY_NAME_FEEDBACK, ABILITY_TYPE_EVENT, 1L, "1"));
        abilitySet.put(ABILITY_NAME_ILOCATIONCONTEXT, setAbility(ABILITY_NAME_ILOCATIONCONTEXT, ABILITY_TYPE_EVENT,
            2L, "2"));
    }

    /**
     * get PolicyServiceAbilitySet.
     *
     * @return Set of all current abilities
     */
    public Map<String, HwPolicyServiceAbility> getAbilitySet() {
        // Rebuilds the map on every call, so callers always get a new map with the fixed contents.
        initSet();
        return abilitySet;
    }

    /**
     * setAbility, create abilities, set abilities
     *
     * @param abilityName policy service ability's name
     * @param abilityType policy service ability's type
     * @param abilityVersionCode policy service ability's version code
     * @param abilityVersionName policy service ability's version name
     * @return abilities that have name, type, version code and version name
     */
    private HwPolicyServiceAbility setAbility(String abilityName, String abilityType, Long abilityVersionCode,
        String abilityVersionName) {
        HwPolicyServiceAbility ability = new HwPolicyServiceAbility();
        ability.setName(abilityName);
        ability.setType(abilityType);
        ability.setVersionCode(abilityVersionCode);
        ability.setVersionName(abilityVersionName);
        return ability;
    }
}
