package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Oversea behavior data
 *
 */
@Keep
public class OverseaBehavior {
    /**
     * Holds a numeric jump target; what each value means is decided by the code that reads this
     * object.
     */
    @SerializedName("jumpto")
    private int jumpto;
    /**
     * The field names differ from the serialized names only where noted; these annotated keys are
     * what the JSON must use.
     */
    @SerializedName("act")
    private int act;
    @SerializedName("param")
    private String param;
    @SerializedName("defaultUrl")
    private String defaultUrl;
    @SerializedName("prompt")
    private String prompt;

    /**
     * Get action
     *
     * @return int
     */
    public int getAct() {
        return act;
    }

    /**
     * Get default url
     *
     * @return String
     */
    public String getDefaultUrl() {
        return defaultUrl;
    }

    /**
     * Get the jump target
     *
     * @return int
     */
    public int getJumpto() {
        return jumpto;
    }

    /**
     * Get param
     *
     * @return String
     */
    public String getParam() {
        return param;
    }

    /**
     * Get prompt
     *
     * @return String
     */
    public String getPrompt() {
        return prompt;
    }


    /**
     * Set action
     *
     * @param act int
     */
    public void setAct(int act) {
        this.act = act;
    }

    /**
     * Set default url
     *
     * @param defaultUrl String
     */
    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    /**
     * Set the jump target
     *
     * @param jumpto int
     */
    public void setJumpto(int jumpto) {
        this.jumpto = jumpto;
    }

    /**
     * Set param
     *
     * @param param String
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Set prompt
     *
     * @param prompt String
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
