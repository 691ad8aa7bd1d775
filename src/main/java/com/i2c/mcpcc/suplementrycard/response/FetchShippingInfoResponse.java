package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/** Class is used to hold aFetch Shipping Info Response Payload . */
public class FetchShippingInfoResponse extends BaseModel {

  /**
   * Every flag here is a string, not a boolean, so each is null until set and is passed on as
   * received.
   */
  private String inputMiddleName;
  private String inputGender;
  private String showAddressLine1;
  private String showAddressLine2;
  private String showAddressLine3;
  private String showAddressLine4;
  private String showAddressLine5;
  /**
   * This class keeps the select, show, skip and ship flags separately and does not compare them
   * with each other.
   */
  private String selectRelationship;
  private String allowEditSBSPAddress;
  private String showShippingAddressScreen;
  private String useEmailAsUserId;
  private String selectShippingMethod;
  private String skipCardProgramScreen;
  private String skipLinkTypeScreen;
  /**
   * Stored as received; this class does not act on it when reading the address fields.
   */
  private String shipToPrimaryOnly;

  /**
   * Gets the value of <tt>allowEditSBSPAddress</tt>
   *
   * @return The value of <tt>allowEditSBSPAddress</tt>
   */
  public String getAllowEditSBSPAddress() {
    return allowEditSBSPAddress;
  }

  /**
   * Gets the value of <tt>inputGender</tt>
   *
   * @return The value of <tt>inputGender</tt>
   */
  public String getInputGender() {
    return inputGender;
  }

  /**
   * Gets the value of <tt>inputMiddleName</tt>
   *
   * @return The value of <tt>inputMiddleName</tt>
   */
  public String getInputMiddleName() {
    return inputMiddleName;
  }

  /**
   * Gets the value of <tt>selectRelationship</tt>
   *
   * @return The value of <tt>selectRelationship</tt>
   */
  public String getSelectRelationship() {
    return selectRelationship;
  }

  /**
   * Gets the value of <tt>selectShippingMethod</tt>
   *
   * @return The value of <tt>selectShippingMethod</tt>
   */
  public String getSelectShippingMethod() {
    return selectShippingMethod;
  }

  /**
   * Gets the value of <tt>shipToPrimaryOnly</tt>
   *
   * @return The value of <tt>shipToPrimaryOnly</tt>
   */
  public String getShipToPrimaryOnly() {
    return shipToPrimaryOnly;
  }

  /**
   * Gets the value of <tt>showAddressLine1</tt>
   *
   * @return The value of <tt>showAddressLine1</tt>
   */
  public String getShowAddressLine1() {
    return showAddressLine1;
  }

  /**
   * Gets the value of <tt>showAddressLine2</tt>
   *
   * @return The value of <tt>showAddressLine2</tt>
   */
  public String getShowAddressLine2() {
    return showAddressLine2;
  }

  /**
   * Gets the value of <tt>showAddressLine3</tt>
   *
   * @return The value of <tt>showAddressLine3</tt>
   */
  public String getShowAddressLine3() {
    return showAddressLine3;
  }

  /**
   * Gets the value of <tt>showAddressLine4</tt>
   *
   * @return The value of <tt>showAddressLine4</tt>
   */
  public String getShowAddressLine4() {
    return showAddressLine4;
  }

  /**
   * Gets the value of <tt>showAddressLine5</tt>
   *
   * @return The value of <tt>showAddressLine5</tt>
   */
  public String getShowAddressLine5() {
    return showAddressLine5;
  }

  /**
   * Gets the value of <tt>showShippingAddressScreen</tt>
   *
   * @return The value of <tt>showShippingAddressScreen</tt>
   */
  public String getShowShippingAddressScreen() {
    return showShippingAddressScreen;
  }

  /**
   * Gets the value of <tt>skipCardProgramScreen</tt>
   *
   * @return The value of <tt>skipCardProgramScreen</tt>
   */
  public String getSkipCardProgramScreen() {
    return skipCardProgramScreen;
  }

  /**
   * Gets the value of <tt>skipLinkTypeScreen</tt>
   *
   * @return The value of <tt>skipLinkTypeScreen</tt>
   */
  public String getSkipLinkTypeScreen() {
    return skipLinkTypeScreen;
  }

  /**
   * Gets the value of <tt>useEmailAsUserId</tt>
   *
   * @return The value of <tt>useEmailAsUserId</tt>
   */
  public String getUseEmailAsUserId() {
    return useEmailAsUserId;
  }

  /**
   * Sets the value of <tt>allowEditSBSPAddress</tt>
   *
   * @param allowEditSBSPAddress The value to be assigned to the parameter *
   */
  public void setAllowEditSBSPAddress(final String allowEditSBSPAddress) {
    this.allowEditSBSPAddress = allowEditSBSPAddress;
  }

  /**
   * Sets the value of <tt>inputGender</tt>
   *
   * @param inputGender The value to be assigned to the parameter *
   */
  public void setInputGender(final String inputGender) {
    this.inputGender = inputGender;
  }

  /**
   * Sets the value of <tt>inputMiddleName</tt>
   *
   * @param inputMiddleName The value to be assigned to the parameter *
   */
  public void setInputMiddleName(final String inputMiddleName) {
    this.inputMiddleName = inputMiddleName;
  }

  /**
   * Sets the value of <tt>selectRelationship</tt>
   *
   * @param selectRelationship The value to be assigned to the parameter *
   */
  public void setSelectRelationship(final String selectRelationship) {
    this.selectRelationship = selectRelationship;
  }

  /**
   * Sets the value of <tt>selectShippingMethod</tt>
   *
   * @param selectShippingMethod The value to be assigned to the parameter *
   */
  public void setSelectShippingMethod(final String selectShippingMethod) {
    this.selectShippingMethod = selectShippingMethod;
  }

  /**
   * Sets the value of <tt>shipToPrimaryOnly</tt>
   *
   * @param shipToPrimaryOnly The value to be assigned to the paramete *
   */
  public void setShipToPrimaryOnly(final String shipToPrimaryOnly) {
    this.shipToPrimaryOnly = shipToPrimaryOnly;
  }

  /**
   * Sets the value of <tt>showAddressLine1</tt>
   *
   * @param showAddressLine1 The value to be assigned to the parameter *
   */
  public void setShowAddressLine1(final String showAddressLine1) {
    this.showAddressLine1 = showAddressLine1;
  }

  /**
   * Sets the value of <tt>showAddressLine2</tt>
   *
   * @param showAddressLine2 The value to be assigned to the parameter *
   */
  public void setShowAddressLine2(final String showAddressLine2) {
    this.showAddressLine2 = showAddressLine2;
  }

  /**
   * Sets the value of <tt>showAddressLine3</tt>
   *
   * @param showAddressLine3 The value to be assigned to the parameter *
   */
  public void setShowAddressLine3(final String showAddressLine3) {
    this.showAddressLine3 = showAddressLine3;
  }

  /**
   * Sets the value of <tt>showAddressLine4</tt>
   *
   * @param showAddressLine4 The value to be assigned to the parameter *
   */
  public void setShowAddressLine4(final String showAddressLine4) {
    this.showAddressLine4 = showAddressLine4;
  }

  /**
   * Sets the value of <tt>showAddressLine5</tt>
   *
   * @param showAddressLine5 The value to be assigned to the parameter *
   */
  public void setShowAddressLine5(final String showAddressLine5) {
    this.showAddressLine5 = showAddressLine5;
  }

  /**
   * Sets the value of <tt>showShippingAddressScreen</tt>
   *
   * @param showShippingAddressScreen The value to be assigned to the parameter *
   */
  public void setShowShippingAddressScreen(final String showShippingAddressScreen) {
    this.showShippingAddressScreen = showShippingAddressScreen;
  }

  /**
   * Sets the value of <tt>skipCardProgramScreen</tt>
   *
   * @param skipCardProgramScreen The value to be assigned to the parameter *
   */
  public void setSkipCardProgramScreen(final String skipCardProgramScreen) {
    this.skipCardProgramScreen = skipCardProgramScreen;
  }

  /**
   * Sets the value of <tt>skipLinkTypeScreen</tt>
   *
   * @param skipLinkTypeScreen The value to be assigned to the parameter *
   */
  public void setSkipLinkTypeScreen(final String skipLinkTypeScreen) {
    this.skipLinkTypeScreen = skipLinkTypeScreen;
  }

  /**
   * Sets the value of <tt>useEmailAsUserId</tt>
   *
   * @param useEmailAsUserId The value to be assigned to the parameter *
   */
  public void setUseEmailAsUserId(final String useEmailAsUserId) {
    this.useEmailAsUserId = useEmailAsUserId;
  }
}
