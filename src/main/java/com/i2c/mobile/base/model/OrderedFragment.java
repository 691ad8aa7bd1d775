/*
 * Holds the display and navigation state for one Fragment: its title, tab width, image flag,
 * selection flag, exclusion flag, a three-value state and a callback reference. Fields are only
 * stored and returned, and no method derives one from another. In particular, isSelected and
 * VCState change only through their own setters, so the class never keeps them in step. A caller
 * that changes one must update the other if both are read.
 */
package com.i2c.mobile.base.model;

import androidx.fragment.app.Fragment;

import com.i2c.mobile.base.listener.BaseModuleContainerCallback;

public class OrderedFragment {

    /**
     * Kept as text rather than a boolean; this class never parses or checks its value.
     */
    private String hideInNavigation;
    private String parentVCName;
    private String vcId;
    private boolean isImage;
    private String titleMsg;
    /**
     * Stays 0 until setTabWidth is called, because a float field defaults to zero.
     */
    private float tabWidth;
    /**
     * Starts false, so a new instance reads as not selected even before any setter runs.
     */
    private boolean isSelected = false;
    private boolean shouldExclude;
    private String vcType;
    private Fragment fragment;
    /**
     * Starts as Unselected, so getVCState returns null only if null is passed to setVCState.
     */
    private States VCState = States.Unselected;
    private BaseModuleContainerCallback baseModuleCallBack;

    /**
     * The three states a fragment can be in; Unselected is the default given to VCState above.
     */
    public enum States{
        Completed,
        Highlighted,
        Unselected
    }

    public BaseModuleContainerCallback getBaseModuleCallBack() {
        return baseModuleCallBack;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getHideInNavigation() {
        return hideInNavigation;
    }

    public String getParentVCName() {
        return parentVCName;
    }

    public float getTabWidth() {
        return tabWidth;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public States getVCState() {
        return VCState;
    }

    public String getVcId() {
        return vcId;
    }

    public String getVcType() {
        return vcType;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isShouldExclude() {
        return shouldExclude;
    }

    public void setBaseModuleCallBack(BaseModuleContainerCallback baseModuleCallBack) {
        this.baseModuleCallBack = baseModuleCallBack;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setHideInNavigation(String hideInNavigation) {
        this.hideInNavigation = hideInNavigation;
    }

    /**
     * Writes the isImage field that isImage() reads back.
     */
    public void setImage(boolean image) {
        isImage = image;
    }

    public void setParentVCName(String parentVCName) {
        this.parentVCName = parentVCName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShouldExclude(boolean shouldExclude) {
        this.shouldExclude = shouldExclude;
    }

    public void setTabWidth(float tabWidth) {
        this.tabWidth = tabWidth;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public void setVCState(States VCState) {
        this.VCState = VCState;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }
}
