// Stand-in for the Amap navigation SDK's traffic restriction info of a route (com.amap.api.navi.model.AMapRestrictionInfo). Plain data holder.
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    private int titleType;
    private String restrictionTitle;
    private String restrictionDesc;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getRestrictionTitle() {
        return restrictionTitle;
    }

    public void setRestrictionTitle(String restrictionTitle) {
        this.restrictionTitle = restrictionTitle;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }

    public void setRestrictionDesc(String restrictionDesc) {
        this.restrictionDesc = restrictionDesc;
    }
}
