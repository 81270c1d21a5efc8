/*
 * Decides by random sampling whether one collection event should be kept. Each constant reads its
 * own range and target from either the IntelligentConfig cache or OutboundCollectConfig. roll
 * draws a number below the range and succeeds only if it equals the target. Processors receive a
 * pair of these constants through their constructors, as PortProcessor and TrainProcessor show.
 */
package com.huawei.android.vsim.logic.outboundcollector.schema;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;

import java.security.SecureRandom;
import java.util.Locale;

public enum Dice {
    /**
     * 用于判断高铁票收集，检测期间本次数据是否收集
     */
    TRAIN_TICKET_DICE {
        @Override
        int getRange() {
            return IntelligentConfig.getCache().getLocRatioTrainTktOversea();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocRandomTrainTktOversea();
        }
    },

    /**
     * 用于判断飞机票收集，检测期间本次数据是否收集
     */
    AIR_TICKET_DICE {
        @Override
        int getRange() {
            return IntelligentConfig.getCache().getLocRatioAirTktOversea();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocRandomAirTktOversea();
        }
    },

    /**
     * 用于判断机场出境用户，检测期间本次数据是否收集
     */
    AIRPORT_OUTBOUND_DICE {
        @Override
        int getRange() {
            return IntelligentConfig.getCache().getLocRatioAirportOversea();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocRandomAirportOversea();
        }
    },

    /**
     * 用于判断机场出境用户，检测期间本次数据是否收集
     */
    AIRPORT_NOT_OUTBOUND_DICE {
        @Override
        int getRange() {
            return IntelligentConfig.getCache().getLocRatioAirportNxtDay();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocRandomAirportNxtDay();
        }
    },

    /**
     * 用于判断是否是疑似出境运营商进行了入港数据收集
     */
    PORT_OUTBOUND_DICE {
        @Override
        int getRange() {
            // The airport, port and ticket dice read the IntelligentConfig cache, while the two
            // train dice below read OutboundCollectConfig through ConfigurableFactory.
            return IntelligentConfig.getCache().getLocationSamplingRatioOnOversea();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocationSamplingRandomCodeOnOversea();
        }
    },

    /**
     * 用于判断是否为入港一天后运营商进行了不入港数据收集
     */
    PORT_NOT_OUTBOUND_DICE {
        @Override
        int getRange() {
            return IntelligentConfig.getCache().getLocationSamplingRatioOnNextDay();
        }

        @Override
        int getTarget() {
            return IntelligentConfig.getCache().getLocationSamplingRandomCodeOnNextday();
        }
    },

    /**
     * 用于判断是否是疑似出境运营商进行了高铁出入镜数据拍照收集
     */
    TRAIN_OUTBOUND_DICE {
        @Override
        int getRange() {
            return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class).getLocRatioTrainOversea();
        }

        @Override
        int getTarget() {
            return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                    .getLocRandomTrainOversea();
        }
    },

    /**
     * 用于判断是否为出境一天后接入用户签约运营，高铁拍照不出境数据收集概率
     */
    TRAIN_NOT_OUTBOUND_DICE {
        @Override
        int getRange() {
            return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                    .getLocRatioTrainNxtDay();
        }

        @Override
        int getTarget() {
            return ConfigurableFactory.getInst().getConfigurable(OutboundCollectConfig.class)
                    .getLocRandomCodeTrainNxtDay();
        }
    };

    /**
     * A single static generator is shared by every constant, so no roll creates its own
     * SecureRandom.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Exclusive upper bound for the draw; it must be positive, because SecureRandom.nextInt throws
     * IllegalArgumentException for a bound of zero or less.
     */
    abstract int getRange();

    /**
     * The draw must equal this value; a target below 0 or at or above the range can never match,
     * so roll then never succeeds.
     */
    abstract int getTarget();

    /**
     * 掷骰子，根据规划进行掷骰子并判断是否继续收集
     *
     * @return boolean是否继续收集
     */
    public boolean roll() {
        // The range and the target are read from config separately on each roll, so a config
        // change between the two reads is seen by whichever read comes after it.
        int value = SECURE_RANDOM.nextInt(getRange());
        int target = getTarget();
        String message = String.format(Locale.ENGLISH, "roll dice result is %d, expect value is %d.", value, target);
        LogX.i(name(), message);

        // The chance of success is 1 in range: with range 100 and target 7, about one roll in a
        // hundred returns true, and with range 1 and target 0 every roll does.
        return value == target;
    }
}
