/*
 * Carries two string lists loaded under the configuration name ResidentApplyPolicy: package names
 * from the "package" key and device models from "devModel". Both lists start as empty ArrayLists.
 */
package com.huawei.skytone.server.getparameters.residentapplypolicy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.util.ArrayList;
import java.util.List;

@Configurable(name = "ResidentApplyPolicy")
@Keep
public class ResidentApplyPolicy extends SerializableConfigurable {

    private static final long serialVersionUID = 2779079321935841987L;

    @SerializedName("package")
    private List<String> packageList = new ArrayList<>();

    @SerializedName("devModel")
    private List<String> devModel = new ArrayList<>();

    /**
     * Each list is replaced only when the argument's list is non-empty per EmptyUtils, so an empty
     * source keeps the current entries. The contents are copied into this instance's own list
     * rather than sharing the argument's list.
     */
    public void copy(ResidentApplyPolicy resident) {
        if (!EmptyUtils.isEmpty(resident.getPackageList())) {
            this.packageList.clear();
            this.packageList.addAll(resident.getPackageList());
        }

        if (!EmptyUtils.isEmpty(resident.getDevModel())) {
            this.devModel.clear();
            this.devModel.addAll(resident.getDevModel());
        }
    }

    public List<String> getDevModel() {
        return this.devModel;
    }

    public List<String> getPackageList() {
        return this.packageList;
    }

    public void setDevModel(List<String> devModel) {
        this.devModel = devModel;
    }

    public void setPackageList(List<String> packageList) {
        this.packageList = packageList;
    }
}
