/*
 * Holds a list of DynamicInfo entries; the getter returns the same list the setter received.
 */
package com.android.baselibrary.bean.dynamic;

import java.util.List;

public class DynamicMultiResult {

    /**
     * Stays null until setDynamicInfos is called.
     */
    private List<DynamicInfo> dynamicInfos;

    public List<DynamicInfo> getDynamicInfos() {
        return dynamicInfos;
    }

    public void setDynamicInfos(List<DynamicInfo> dynamicInfos) {
        this.dynamicInfos = dynamicInfos;
    }
}
