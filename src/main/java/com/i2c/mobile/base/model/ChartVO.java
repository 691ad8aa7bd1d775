/*
 * Holds one chart's data under a key and title: category slices, merchant entries and a list of
 * DayWiseChartVO breakdowns. Each list is stored and returned by reference, with no copying.
 */
package com.i2c.mobile.base.model;

import java.util.List;

public class ChartVO {

    String key;
    String title;
    List<ChartDetailVO> listCategoryInfo;
    List<MerchantInfo> listMerchantInfo;
    /**
     * Each DayWiseChartVO carries its own category and merchant lists, so a chart can hold per-day
     * breakdowns beside its totals.
     */
    List<DayWiseChartVO> listDayWise;

    public ChartVO() {

    }

    public String getKey() {
        return key;
    }

    public List<ChartDetailVO> getListCategoryInfo() {
        return listCategoryInfo;
    }

    public List<DayWiseChartVO> getListDayWise() {
        return listDayWise;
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
        // Stores the caller's list itself, so later changes to that list appear in this chart.
        this.listCategoryInfo = listCategoryInfo;
    }

    public void setListDayWise(List<DayWiseChartVO> listDayWise) {
        this.listDayWise = listDayWise;
    }

    public void setListMerchantInfo(List<MerchantInfo> listMerchantInfo) {
        this.listMerchantInfo = listMerchantInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
