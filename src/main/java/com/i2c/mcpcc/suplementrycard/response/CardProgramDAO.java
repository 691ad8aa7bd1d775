package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/** class holds Card Program Properties. */
public class CardProgramDAO extends BaseModel implements Serializable {

  private static final long serialVersionUID = -4897380586044823234L;
  /**
   * A primitive, so it reads false until set.
   */
  private boolean showIdentificationStep;
  private String cardProgId;
  private String cardProgName;
  private String cardProgCountryCode;
  /**
   * The three apply flags are strings; this class does not parse or check them.
   */
  private String applySSN;
  private String applyFID;
  private String applyDL;
  /**
   * Stored and returned as the same list, so changes made through the getter show in this object.
   * May be null if never set.
   */
  private List<CardDesignDAO> cardProgDesigns;

  /**
   * Gets the value of <tt>showIdentificationStep</tt>
   *
   * @return The value of <tt>showIdentificationStep</tt>
   */
  public boolean isShowIdentificationStep() {
    return showIdentificationStep;
  }

  /**
   * Sets the value of <tt>showIdentificationStep</tt>
   *
   * @param showIdentificationStep The value to be be assigned to the parameter
   */
  public void setShowIdentificationStep(final boolean showIdentificationStep) {
    this.showIdentificationStep = showIdentificationStep;
  }

  /**
   * Gets the value of <tt>cardProgId</tt>
   *
   * @return The value of <tt>cardProgId</tt>
   */
  public String getCardProgId() {
    return cardProgId;
  }

  /**
   * Sets the value of <tt>cardProgId</tt>
   *
   * @param cardProgId The value to be be assigned to the parameter
   */
  public void setCardProgId(final String cardProgId) {
    this.cardProgId = cardProgId;
  }

  /**
   * Gets the value of <tt>cardProgName</tt>
   *
   * @return The value of <tt>cardProgName</tt>
   */
  public String getCardProgName() {
    return cardProgName;
  }

  /**
   * Sets the value of <tt>cardProgName</tt>
   *
   * @param cardProgName The value to be be assigned to the parameter
   */
  public void setCardProgName(final String cardProgName) {
    this.cardProgName = cardProgName;
  }

  /**
   * Gets the value of <tt>cardProgCountryCode</tt>
   *
   * @return The value of <tt>cardProgCountryCode</tt>
   */
  public String getCardProgCountryCode() {
    return cardProgCountryCode;
  }

  /**
   * Sets the value of <tt>cardProgCountryCode</tt>
   *
   * @param cardProgCountryCode The value to be be assigned to the parameter
   */
  public void setCardProgCountryCode(final String cardProgCountryCode) {
    this.cardProgCountryCode = cardProgCountryCode;
  }

  /**
   * Gets the value of <tt>applySSN</tt>
   *
   * @return The value of <tt>applySSN</tt>
   */
  public String getApplySSN() {
    return applySSN;
  }

  /**
   * Sets the value of <tt>applySSN</tt>
   *
   * @param applySSN The value to be be assigned to the parameter
   */
  public void setApplySSN(final String applySSN) {
    this.applySSN = applySSN;
  }

  /**
   * Gets the value of <tt>applyFID</tt>
   *
   * @return The value of <tt>applyFID</tt>
   */
  public String getApplyFID() {
    return applyFID;
  }

  /**
   * Sets the value of <tt>applyFID</tt>
   *
   * @param applyFID The value to be be assigned to the parameter
   */
  public void setApplyFID(final String applyFID) {
    this.applyFID = applyFID;
  }

  /**
   * Gets the value of <tt>applyDL</tt>
   *
   * @return The value of <tt>applyDL</tt>
   */
  public String getApplyDL() {
    return applyDL;
  }

  /**
   * Sets the value of <tt>applyDL</tt>
   *
   * @param applyDL The value to be be assigned to the parameter
   */
  public void setApplyDL(final String applyDL) {
    this.applyDL = applyDL;
  }

  /**
   * Gets the value of <tt>cardProgDesigns</tt>
   *
   * @return The value of <tt>cardProgDesigns</tt>
   */
  public List<CardDesignDAO> getCardProgDesigns() {
    // Returns the held list itself, not a copy.
    return cardProgDesigns;
  }

  /**
   * Sets the value of <tt>cardProgDesigns</tt>
   *
   * @param cardProgDesigns The value to be be assigned to the parameter
   */
  public void setCardProgDesigns(final List<CardDesignDAO> cardProgDesigns) {
    this.cardProgDesigns = cardProgDesigns;
  }
}
