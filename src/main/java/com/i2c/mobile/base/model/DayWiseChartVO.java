/*
 * Holds one day's chart data: a key, a title, and lists of category slices and merchant entries.
 * It has the same shape as ChartVO but no nested day list, and its lists are stored and returned
 * by reference.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public class DayWiseChartVO {

    String key;
    String title;
    List<ChartDetailVO> listCategoryInfo;
    List<MerchantInfo> listMerchantInfo;

    public DayWiseChartVO() {

    }

    public String getKey() {
        return key;
    }

    public List<ChartDetailVO> getListCategoryInfo() {
        return listCategoryInfo;
    }

    public List<MerchantInfo> getListMerchantInfo() {
        return listMerchantInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListCategoryInfo(List<ChartDetailVO> listCategoryInfo) {
        // Stores the given list itself, with no copy, so changes made to it later are visible
        // through the getter.
        this.listCategoryInfo = listCategoryInfo;
    }

    public void setListMerchantInfo(List<MerchantInfo> listMerchantInfo) {
        this.listMerchantInfo = listMerchantInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
