/*
 * Groups the settings for adding cards: switches for bulk generation and country code selection,
 * the name-on-card length, the maximum card count, the selected country code, and whether to show
 * an add-another-card button, plus country/state and suffix lists. Every scalar setting is kept as
 * a String, so the caller must parse any numeric or yes/no meaning.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class CardConfigs extends BaseModel{

    private String alwBulkCardGeneration;
    private String countryCodeSelectionEnabled;
    /**
     * nameOnCardLength and maxCardsAllowed look numeric, but nothing converts them here; a value
     * such as "26" comes back as the same string, and a non-numeric value is stored as given.
     */
    private String nameOnCardLength;
    private String maxCardsAllowed;
    private String selectedCardCountryCode;
    private String showAddAnotherCardButton;
    /**
     * Both lists start empty rather than null, so a config whose setters are never called still
     * returns an empty list that can be iterated.
     */
    List<ListResponse> countryStatesList= new ArrayList<>();
    List<Suffixes> suffixesList = new ArrayList<>();

    public String getAlwBulkCardGeneration() {
        return alwBulkCardGeneration;
    }

    public String getCountryCodeSelectionEnabled() {
        return countryCodeSelectionEnabled;
    }

    public List<ListResponse> getCountryStatesList() {
        return countryStatesList;
    }

    public String getMaxCardsAllowed() {
        return maxCardsAllowed;
    }

    public String getNameOnCardLength() {
        return nameOnCardLength;
    }

    public String getSelectedCardCountryCode() {
        return selectedCardCountryCode;
    }

    public String getShowAddAnotherCardButton() {
        return showAddAnotherCardButton;
    }

    public List<Suffixes> getSuffixesList() {
        return suffixesList;
    }

    public void setAlwBulkCardGeneration(String alwBulkCardGeneration) {
        this.alwBulkCardGeneration = alwBulkCardGeneration;
    }

    public void setCountryCodeSelectionEnabled(String countryCodeSelectionEnabled) {
        this.countryCodeSelectionEnabled = countryCodeSelectionEnabled;
    }

    /**
     * Replaces the list reference without copying; passing null makes getCountryStatesList return
     * null afterwards, and setSuffixesList behaves the same way.
     */
    public void setCountryStatesList(List<ListResponse> countryStatesList) {
        this.countryStatesList = countryStatesList;
    }

    public void setMaxCardsAllowed(String maxCardsAllowed) {
        this.maxCardsAllowed = maxCardsAllowed;
    }

    public void setNameOnCardLength(String nameOnCardLength) {
        this.nameOnCardLength = nameOnCardLength;
    }

    public void setSelectedCardCountryCode(String selectedCardCountryCode) {
        this.selectedCardCountryCode = selectedCardCountryCode;
    }

    public void setShowAddAnotherCardButton(String showAddAnotherCardButton) {
        this.showAddAnotherCardButton = showAddAnotherCardButton;
    }

    public void setSuffixesList(List<Suffixes> suffixesList) {
        this.suffixesList = suffixesList;
    }
}
