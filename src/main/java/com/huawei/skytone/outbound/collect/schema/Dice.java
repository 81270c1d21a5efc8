/*
 * Random sampling gates for collection scenarios. Each constant pairs a range and a target, both
 * read from configuration: the first six read IntelligentConfig and the two train ones read
 * OutboundCollectConfig. Callers call roll(), which draws one random number over the range and
 * reports a hit only when it equals the target. Both values are fetched from ConfigurableService
 * on every call, so a configuration change applies to the next roll without any caching here.
 */
package com.huawei.skytone.outbound.collect.schema;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.Locale;

/**
 * Random sampling dice, whose range and target value are read from the configuration.
 *
 */
public enum Dice {
    // 火车票入境的骰子
    TRAIN_TICKET_DICE {
        @Override
        int getTarget() {
            // The target is the single draw value that counts as a hit for train-ticket entry
            // sampling.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRandomTrainTktOversea();
        }

        @Override
        int getRange() {
            // The range sets the draw span, so with a target inside it the hit odds are one in
            // this value.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRatioTrainTktOversea();
        }
    },

    // 机票入境的骰子
    AIR_TICKET_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRandomAirTktOversea();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRatioAirTktOversea();
        }
    },

    // 机场入境的骰子
    AIRPORT_OUTBOUND_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRandomAirportOversea();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRatioAirportOversea();
        }
    },

    // 机场未入境的骰子
    AIRPORT_NOT_OUTBOUND_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRandomAirportNxtDay();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocRatioAirportNxtDay();
        }
    },

    // 港口上入境的骰子
    PORT_OUTBOUND_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocationSamplingRandomCodeOnOversea();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocationSamplingRatioOnOversea();
        }
    },

    // 港口上未入境的骰子
    PORT_NOT_OUTBOUND_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocationSamplingRandomCodeOnNextday();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getLocationSamplingRatioOnNextDay();
        }
    },

    // 高铁列车入境的骰子
    TRAIN_OUTBOUND_DICE {
        // Unlike the constants above, both train dice read OutboundCollectConfig rather than
        // IntelligentConfig.
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                    .getLocRandomTrainOversea();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                    .getLocRatioTrainOversea();
        }
    },

    // 高铁列车未入境的骰子
    TRAIN_NOT_OUTBOUND_DICE {
        @Override
        int getTarget() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                    .getLocRandomCodeTrainNxtDay();
        }

        @Override
        int getRange() {
            return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                    .getLocRatioTrainNxtDay();
        }
    };

    /**
     * 在范围内投掷一个随机数，与目标值相同视为骰子随机命中，
     * 业务可以继续执行，否则放弃。
     *
     * @return 骰子随机命中情况
     */
    public boolean roll() {
        // The range is fetched before the target, and both are fetched anew each roll. For
        // example, with a range of 10 and a target of 3, a draw from SafeRandom.nextInt(10) of 3
        // is a hit and any other value is a miss.
        int val = SafeRandom.nextInt(getRange());
        int target = getTarget();
        // Logging under name() tags each line with the dice constant, so results from different
        // scenarios can be told apart.
        LogX.i(name(),
                String.format(Locale.ENGLISH, "roll dice result is %d, expect value is %d.", val, target));
        // The match must be exact, so a configured target that the draw can never produce means
        // this dice never hits.
        return val == target;
    }

    /**
     * Each constant must supply its range; roll() passes it straight to SafeRandom.nextInt without
     * checking it.
     */
    abstract int getRange();

    /**
     * Each constant must supply its target; roll() compares it to the draw by exact equality only.
     */
    abstract int getTarget();
}
