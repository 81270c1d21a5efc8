package com.huawei.hive.core.config;

import androidx.annotation.NonNull;

/**
 * The type Hive config.
 *
 */
public class HiveConfig {
    /**
     * The constant Default.
     */
    public static final HiveConfig DEFAULT = new HiveConfig();

    /**
     * Defaults match the Builder's defaults, so a HiveConfig from new HiveConfig() equals one
     * built with no setters called.
     */
    private boolean debug = false;
    private boolean enableRemoteService = true;

    /**
     * Is debug boolean.
     *
     * @return the boolean
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Is enable remote service boolean.
     *
     * @return the boolean
     */
    public boolean isEnableRemoteService() {
        return enableRemoteService;
    }

    /**
     * Update void.
     *
     * @param config the config
     */
    public void update(@NonNull HiveConfig config) {
        // Copies field by field into this instance, so anyone holding a reference such as DEFAULT
        // sees the new values without swapping the object.
        debug = config.debug;
        enableRemoteService = config.enableRemoteService;
    }

    /**
     * The type Builder.
     *
     */
    public static class Builder {
        /**
         * Keep these defaults in step with HiveConfig's own field defaults.
         */
        private boolean debug = false;
        private boolean enableRemoteService = true;


        /**
         * Sets debug.
         *
         * @param debug the debug
         * @return this builder
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Sets enable remote service.
         *
         * @param enableRemoteService the enable remote service
         * @return this builder
         */
        public Builder setEnableRemoteService(boolean enableRemoteService) {
            this.enableRemoteService = enableRemoteService;
            return this;
        }


        /**
         * Build hive config.
         *
         * @return the hive config
         */
        public HiveConfig build() {
            // Each build returns a new instance; later setter calls on the builder do not affect
            // configs already built.
            HiveConfig config = new HiveConfig();

            config.debug = debug;
            config.enableRemoteService = enableRemoteService;

            return config;
        }

    }
}
