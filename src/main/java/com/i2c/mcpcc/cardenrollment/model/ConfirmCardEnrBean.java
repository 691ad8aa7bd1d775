/*
 * Describes one entry tied to an EnrScreenBean.ConfirmationType: a title, a list of string ids
 * with one id kept for the expanded view, three boolean flags that start false and an optional
 * SupplementaryCardView. Only getVcIds has logic; every other member stores or returns its value
 * unchanged.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCardEnrBean extends BaseModel {
    private EnrScreenBean.ConfirmationType screenType;
    private String title;
    private List<String> vcIds;
    private String expandedViewVCId;
    private boolean expanded = false;
    private boolean titleSection = false;
    private boolean lastCell = false;
    private SupplementaryCardView suppCardObj;

    /**
     * Getters
     * **/
    public EnrScreenBean.ConfirmationType getScreenType() {
        return screenType;
    }

    public SupplementaryCardView getSuppCardObj() {
        return suppCardObj;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getVcIds() {
        // Created lazily so this getter never returns null. When setVcIds was never called, or was
        // called with null, it hands back a new empty ArrayList that is then kept, and items the
        // caller adds to it stay in the bean.
        if (vcIds == null) {
            vcIds = new ArrayList<>();
        }
        return vcIds;
    }

    public String getExpandedViewVCId() {
        return expandedViewVCId;
    }

    public boolean isTitleSection() {
        return titleSection;
    }

    public boolean  isExpanded() {
        return expanded;
    }
    public boolean isLastCell() {
        return lastCell;
    }

    /**
     * Setters
     */
    public void setScreenType(EnrScreenBean.ConfirmationType screenType) {
        this.screenType = screenType;
    }
    public void setSuppCardObj(SupplementaryCardView suppCardObj) {
        this.suppCardObj = suppCardObj;
    }
    public void setTitle(String title) {
        this.title =  title;
    }
    /**
     * Keeps the caller's list itself, not a copy, in the order given, so later changes to that
     * list show up through getVcIds.
     */
    public void setVcIds(List<String> preOrderedVC) {
        this.vcIds = preOrderedVC;
    }
    public void setExpandedViewVCId(String expandedViewVCId) {
        this.expandedViewVCId = expandedViewVCId;
    }
    public void setTitleSection(boolean titleSection) {
        this.titleSection = titleSection;
    }
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    public void setLastCell(boolean lastCell) {
        this.lastCell = lastCell;
    }
}
