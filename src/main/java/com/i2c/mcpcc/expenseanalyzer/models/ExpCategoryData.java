/*
 * Bundle of chart-level data for the expense categories: a default view value, the
 * ExpCategoryDetailInfo with per-category figures, a list of ChartVO points, and two
 * ExpChartMaxInfo records for the largest day and month. It only stores these parts; nothing here
 * derives the maxima from the chart list.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.ChartVO;

import java.util.List;

/**
 * <p>
 * Model class holding expenditure category data including categories and info related to the categories
 * </p>
 */
public class ExpCategoryData extends BaseModel {

    private String defaultView;

    /**
     * represents object containing all category related information and mapped with other objects
     */
    private ExpCategoryDetailInfo detailInfo;

    /**
     * The setter keeps the caller's list as given, not a copy.
     */
    private List<ChartVO> listChartVO;

    /**
     * Each holds a category id and a consumed amount, both as text.
     */
    private ExpChartMaxInfo maxDayInfo;

    private ExpChartMaxInfo maxMonthInfo;

    public String getDefaultView() {
        return defaultView;
    }

    public ExpCategoryDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public List<ChartVO> getListChartVO() {
        return listChartVO;
    }

    public ExpChartMaxInfo getMaxDayInfo() {
        return maxDayInfo;
    }

    public ExpChartMaxInfo getMaxMonthInfo() {
        return maxMonthInfo;
    }

    public void setDefaultView(String defaultView) {
        this.defaultView = defaultView;
    }

    public void setDetailInfo(ExpCategoryDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setListChartVO(List<ChartVO> listChartVO) {
        this.listChartVO = listChartVO;
    }

    public void setMaxDayInfo(ExpChartMaxInfo maxDayInfo) {
        this.maxDayInfo = maxDayInfo;
    }

    public void setMaxMonthInfo(ExpChartMaxInfo maxMonthInfo) {
        this.maxMonthInfo = maxMonthInfo;
    }
}
