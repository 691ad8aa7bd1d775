/*
 * Payload of the geo restriction config call that GeoRestrictions uses to decide which menu tiles
 * to show. The two show flags are strings, and only "Y" makes a tile visible. The country and
 * state lists hold KeyValuePair items and stay null unless set.
 */
package com.i2c.mcpcc.georestrictions.model;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.model.KeyValuePair;

import java.util.List;

public class GeoRestrictionConfigResponse extends BaseModel {


    private List<KeyValuePair> countriesList = null;
    /**
     * The field is spelled showDomesticRestictionMenu while its getter and setter use the name
     * ShowDomesticRestrictionMenu. Code reads and writes it only through those accessors.
     */
    private String showDomesticRestictionMenu;
    private String showTravelPlansMenu;
    private List<KeyValuePair> statesList = null;

    public List<KeyValuePair> getCountriesList() {
        return countriesList;
    }

    /**
     * Returns null when the payload had no value, and GeoRestrictions then leaves the domestic
     * tile as the layout set it.
     */
    public String getShowDomesticRestrictionMenu() {
        return showDomesticRestictionMenu;
    }

    public String getShowTravelPlansMenu() {
        return showTravelPlansMenu;
    }

    public List<KeyValuePair> getStatesList() {
        return statesList;
    }

    public void setCountriesList(List<KeyValuePair> countriesList) {
        this.countriesList = countriesList;
    }

    public void setShowDomesticRestrictionMenu(String showDomesticRestictionMenu) {
        this.showDomesticRestictionMenu = showDomesticRestictionMenu;
    }

    public void setShowTravelPlansMenu(String showTravelPlansMenu) {
        this.showTravelPlansMenu = showTravelPlansMenu;
    }

    public void setStatesList(List<KeyValuePair> statesList) {
        this.statesList = statesList;
    }
}
