package com.huawei.skytone.model.vsim;

/**
 * 小区相关信息
 */
public class CellInfo {
    /**
     * 运营商名称
     */
    private String operatorName;

    /**
     * 网络制式
     */
    private int networkMode;

    /**
     * 信号强度
     */
    private int signalLevel;

    /**
     * 保护构造函数
     */
    protected CellInfo() {
    }

    /**
     * 设置运营商名称
     *
     * @param operatorName 运营商名称
     */
    public void setOperatorName(String operatorName) {
        // Unlike the builder, these setters mutate the instance in place, so a CellInfo shared
        // between holders changes for all of them.
        this.operatorName = operatorName;
    }

    /**
     * 设置网络制式
     *
     * @param networkMode 网络制式
     */
    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    /**
     * 设置信号强度
     *
     * @param signalLevel 信号强度
     */
    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    /**
     * 返回运营商名称
     *
     * @return 返回运营商名称
     */
    public String getOperatorName() {
        return operatorName;
    }

    /**
     * 返回网络制式
     *
     * @return 返回网络制式
     */
    public int getNetworkMode() {
        return networkMode;
    }

    /**
     * 返回信号强度
     *
     * @return 返回信号强度
     */
    public int getSignalLevel() {
        return signalLevel;
    }

    /**
     * 创建构造器
     *
     * @return 构造器
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * Builder defaults: null operator name, network mode -1 and signal level 0, which build()
         * copies into an unset CellInfo.
         */
        private String operatorName = null;
        private int networkMode = -1;
        private int signalLevel = 0;

        /**
         * 返回运营商名称
         *
         * @return 返回运营商名称
         */
        public String getOperatorName() {
            return operatorName;
        }

        /**
         * 返回网络制式
         *
         * @return 返回网络制式
         */
        public int getNetworkMode() {
            return networkMode;
        }

        /**
         * 返回信号强度
         *
         * @return 返回信号强度
         */
        public int getSignalLevel() {
            return signalLevel;
        }

        /**
         * 设置运营商名称
         *
         * @param operatorName 运营商名称
         */
        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        /**
         * 设置网络制式
         *
         * @param networkMode 网络制式
         */
        public void setNetworkMode(int networkMode) {
            this.networkMode = networkMode;
        }

        /**
         * 设置信号强度
         *
         * @param signalLevel 信号强度
         */
        public void setSignalLevel(int signalLevel) {
            this.signalLevel = signalLevel;
        }

        /**
         * 构建小区信息
         *
         * @return 返回小区信息
         */
        public CellInfo build() {
            // build() copies the current fields into a fresh instance, so later setter calls on
            // the builder do not alter CellInfo objects already built.
            CellInfo cellInfo = new CellInfo();

            cellInfo.operatorName = this.operatorName;
            cellInfo.networkMode = this.networkMode;
            cellInfo.signalLevel = this.signalLevel;

            return cellInfo;
        }
    }
}
