/*
 * Response model that carries a list of PursePreference entries together with several setting
 * values sent alongside them. Every setting is held as a String and nothing here parses or checks
 * it, so callers must interpret each value themselves. Each field has a plain getter and setter
 * with no logic linking them.
 */
package com.i2c.mcpcc.managewallets.response;

import com.i2c.mcpcc.base.NewBaseModel;

import java.util.List;

public class PursePreferenceResponse extends NewBaseModel {
    private String purseChainChangeAllowed;
    /**
     * A size kept as a String, so any numeric use needs parsing by the caller, and a null or
     * non-numeric value must be handled there.
     */
    private String purseChainLimitSize;
    private String purseMultiAuthAllowed;
    /**
     * Null until setPursePreference runs; the setter keeps the caller's list reference rather than
     * a copy.
     */
    private List<PursePreference> pursePreference;
    /**
     * Like the other flags here, this is held as raw text with no default beyond null.
     */
    private String showAvailablePurses;
    private String showCPLevelPreference;

    public String getPurseChainChangeAllowed() {
        return this.purseChainChangeAllowed;
    }

    public String getPurseChainLimitSize() {
        return this.purseChainLimitSize;
    }

    public String getPurseMultiAuthAllowed() {
        return this.purseMultiAuthAllowed;
    }

    public List<PursePreference> getPursePreference() {
        return this.pursePreference;
    }

    public String getShowAvailablePurses() {
        return this.showAvailablePurses;
    }

    public String getShowCPLevelPreference() {
        return this.showCPLevelPreference;
    }

    public void setPurseChainChangeAllowed(String purseChainChangeAllowed) {
        this.purseChainChangeAllowed = purseChainChangeAllowed;
    }

    public void setPurseChainLimitSize(String purseChainLimitSize) {
        this.purseChainLimitSize = purseChainLimitSize;
    }

    public void setPurseMultiAuthAllowed(String purseMultiAuthAllowed) {
        this.purseMultiAuthAllowed = purseMultiAuthAllowed;
    }

    public void setPursePreference(List<PursePreference> pursePreference) {
        this.pursePreference = pursePreference;
    }

    public void setShowAvailablePurses(String showAvailablePurses) {
        this.showAvailablePurses = showAvailablePurses;
    }

    public void setShowCPLevelPreference(String showCPLevelPreference) {
        this.showCPLevelPreference = showCPLevelPreference;
    }
}
