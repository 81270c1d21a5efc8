/*
 * Extends a master card with a list of Sim entries, which addSim creates lazily and cleanSimList
 * drops back to null. equals and hashCode combine the inherited comparison with this list.
 */
package com.huawei.android.vsim.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主卡全集
 *
 */
@Keep
public class MasterCardFull extends MasterCard{
    private List<Sim> mSimList = null;

    public void setMSimList(List<Sim> mSimList) {
        this.mSimList = mSimList;
    }

    public List<Sim> getMSimList() {
        return mSimList;
    }

    /**
     * 添加sim卡，列表为空时先创建列表
     *
     * @param sim new sim
     */
    public void addSim(Sim sim) {
        // The list is created even for a null sim, so after addSim(null) it is empty but not null.
        if (mSimList == null) {
            mSimList = new ArrayList<>();
        }
        if (sim != null) {
            mSimList.add(sim);
        }
    }

    /**
     * 清除sim列表
     *
     */
    public void cleanSimList() {
        mSimList = null;
    }

    /**
     * 获取sim列表
     *
     * @return sim 列表
     */
    public ArrayList<Sim> getSimList() {
        // Returns the same list, cast rather than copied; the cast holds only when the list is
        // null or an ArrayList.
        return (ArrayList<Sim>) mSimList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            MasterCardFull full = (MasterCardFull) o;
            return Objects.equals(mSimList, full.mSimList);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mSimList);
    }
}
