/*
 * A model of six string settings that FetchRestCardParamValueResponse carries as its nested
 * configuration. It has only plain getters and setters, with no defaults or checks.
 */
package com.i2c.mcpcc.spendingcontrols.response;

import com.i2c.mcpcc.base.BaseModel;

public class RestCardListConfigDao extends BaseModel {

    /**
     * Each value is a string rather than a boolean and stays null if the source never set it, so
     * code that reads these must handle null and compare the text itself.
     */
    private String showFriendAndFamilyCards;
    private String showPrimaryCards;
    private String showPurses;
    private String showSharedBalDiffProfCards;
    private String showSharedBalSameProfCards;
    private String showSupplementaryCards;

    /**
     * Getters return the stored value unchanged, with no default applied.
     */
    public String getShowFriendAndFamilyCards() {
        return showFriendAndFamilyCards;
    }

    public String getShowPrimaryCards() {
        return showPrimaryCards;
    }

    public String getShowPurses() {
        return showPurses;
    }

    public String getShowSharedBalDiffProfCards() {
        return showSharedBalDiffProfCards;
    }

    public String getShowSharedBalSameProfCards() {
        return showSharedBalSameProfCards;
    }

    public String getShowSupplementaryCards() {
        return showSupplementaryCards;
    }

    /**
     * Setters accept any string, including null, without validation.
     */
    public void setShowFriendAndFamilyCards(String showFriendAndFamilyCards) {
        this.showFriendAndFamilyCards = showFriendAndFamilyCards;
    }

    public void setShowPrimaryCards(String showPrimaryCards) {
        this.showPrimaryCards = showPrimaryCards;
    }

    public void setShowPurses(String showPurses) {
        this.showPurses = showPurses;
    }

    public void setShowSharedBalDiffProfCards(String showSharedBalDiffProfCards) {
        this.showSharedBalDiffProfCards = showSharedBalDiffProfCards;
    }

    public void setShowSharedBalSameProfCards(String showSharedBalSameProfCards) {
        this.showSharedBalSameProfCards = showSharedBalSameProfCards;
    }

    public void setShowSupplementaryCards(String showSupplementaryCards) {
        this.showSupplementaryCards = showSupplementaryCards;
    }


}
