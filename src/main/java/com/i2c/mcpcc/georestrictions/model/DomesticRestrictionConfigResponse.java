/*
 * Holds the payload of a domestic restriction config response: state choice lists, string flags
 * that control optional features, and a nested GeoRestriction with the restriction details. It
 * only stores values. The setters keep the caller's list and object references, so later changes
 * to those lists can be seen through the getters.
 */
package com.i2c.mcpcc.georestrictions.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class DomesticRestrictionConfigResponse extends BaseModel {

    /**
     * Both state lists hold KeyValuePair items. Either may be null if the payload does not set it.
     */
    private List<KeyValuePair> selectedStates;
    /**
     * The show* fields are plain strings, not booleans. Elsewhere in this code such flags count as
     * on only when they equal "Y".
     */
    private String showAlertRecipients;
    private String showCopyRestrictions;
    private String showCopytoSupp;
    private List<KeyValuePair> statesList;
    /**
     * Stays null until a GeoRestriction is set, so callers must check for null before reading its
     * details.
     */
    private GeoRestriction geoRestriction = null;

    public GeoRestriction getGeoRestriction() {
        return geoRestriction;
    }

    public List<KeyValuePair> getSelectedStates() {
        return selectedStates;
    }

    public String getShowAlertRecipients() {
        return showAlertRecipients;
    }

    public String getShowCopyRestrictions() {
        return showCopyRestrictions;
    }

    public String getShowCopytoSupp() {
        return showCopytoSupp;
    }

    public List<KeyValuePair> getStatesList() {
        return statesList;
    }

    public void setGeoRestriction(GeoRestriction geoRestriction) {
        this.geoRestriction = geoRestriction;
    }

    public void setSelectedStates(List<KeyValuePair> selectedStates) {
        this.selectedStates = selectedStates;
    }

    public void setShowAlertRecipients(String showAlertRecipients) {
        this.showAlertRecipients = showAlertRecipients;
    }

    public void setShowCopyRestrictions(String showCopyRestrictions) {
        this.showCopyRestrictions = showCopyRestrictions;
    }

    public void setShowCopytoSupp(String showCopytoSupp) {
        this.showCopytoSupp = showCopytoSupp;
    }

    public void setStatesList(List<KeyValuePair> statesList) {
        this.statesList = statesList;
    }
}
