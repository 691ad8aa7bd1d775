package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.Arrays;

/** class holds Card Design Properties. */
public class CardDesignDAO extends BaseModel implements Serializable {

  /**
   * Fixed so serialized instances stay readable after the class changes; change it only when old
   * serialized forms may be dropped.
   */
  private static final long serialVersionUID = -8292378968697235614L;
  /**
   * A primitive, so it reads false until set; unlike the String flags below, it cannot be null.
   */
  private boolean isBackUpCard;
  private String cardDesignId;
  private String cardDesignName;
  private String cardDesignAbrv;
  private String designGroupId;
  /**
   * A text flag, not a boolean; isCustomDesign reads it as "Y" in any letter case.
   */
  private String isCustomized;
  private String externalDesignId;
  /**
   * Held as a private copy, so callers never share this array with the object.
   */
  private byte[] cardDesignImage;
  private String cardDesignImageType;

  /**
   * Constructor for the <tt>CardDesignDAO</tt> object
   */
  public CardDesignDAO() {}

  /**
   * Gets the value of <tt>isBackUpCard</tt>
   *
   * @return The value of <tt>isBackUpCard</tt>
   */
  public boolean getIsBackUpCard() {
    // Returns the same field as isBackUpCard; both getters stay in step because they read one
    // field.
    return isBackUpCard;
  }

  /**
   * Sets the value of <tt>isBackUpCard</tt>
   *
   * @param isBackUpCard   The value to be be assigned to the parameter
   */
  public void setBackUpCard(final boolean isBackUpCard) {
    // This one setter feeds both getIsBackUpCard and isBackUpCard.
    this.isBackUpCard = isBackUpCard;
  }

  /**
   * Gets the value of <tt>cardDesignId</tt>
   *
   * @return The value of <tt>cardDesignId</tt>
   */
  public String getCardDesignId() {
    return cardDesignId;
  }

  /**
   * Sets the value of <tt>cardDesignId</tt>
   *
   * @param cardDesignId  The value to be be assigned to the parameter*
   */
  public void setCardDesignId(final String cardDesignId) {
    this.cardDesignId = cardDesignId;
  }

  /**
   * Gets the value of <tt>cardDesignName</tt>
   *
   * @return The value of <tt>cardDesignName</tt>
   */
  public String getCardDesignName() {
    return cardDesignName;
  }

  /**
   * Sets the value of <tt>cardDesignName</tt>
   *
   * @param cardDesignName  The value to be be assigned to the parameter
   */
  public void setCardDesignName(final String cardDesignName) {
    this.cardDesignName = cardDesignName;
  }

  /**
   * Gets the value of <tt>cardDesignAbrv</tt>
   *
   * @return The value of <tt>cardDesignAbrv</tt>
   */
  public String getCardDesignAbrv() {
    return cardDesignAbrv;
  }

  /**
   * Sets the value of <tt>cardDesignAbrv</tt>
   *
   * @param cardDesignAbrv   The value to be be assigned to the parameter
   */
  public void setCardDesignAbrv(final String cardDesignAbrv) {
    this.cardDesignAbrv = cardDesignAbrv;
  }

  /**
   * Gets the value of <tt>designGroupId</tt>
   *
   * @return The value of <tt>designGroupId</tt>
   */
  public String getDesignGroupId() {
    return designGroupId;
  }

  /**
   * Sets the value of <tt>designGroupId</tt>
   *
   * @param designGroupId   The value to be be assigned to the parameter
   */
  public void setDesignGroupId(final String designGroupId) {
    this.designGroupId = designGroupId;
  }

  /**
   * Gets the value of <tt>isCustomized</tt>
   *
   * @return The value of <tt>isCustomized</tt>
   */
  public String getIsCustomized() {
    return isCustomized;
  }

  /**
   * Sets the value of <tt>isCustomized</tt>
   *
   * @param isCustomized   The value to be be assigned to the parameter
   */
  public void setIsCustomized(final String isCustomized) {
    this.isCustomized = isCustomized;
  }

  /**
   * Gets the value of <tt>externalDesignId</tt>
   *
   * @return The value of <tt>externalDesignId</tt>
   */
  public String getExternalDesignId() {
    return externalDesignId;
  }

  /**
   * Sets the value of <tt>externalDesignId</tt>
   *
   * @param externalDesignId   The value to be be assigned to the parameter
   */
  public void setExternalDesignId(final String externalDesignId) {
    this.externalDesignId = externalDesignId;
  }

  /**
   * Gets the value of <tt>cardDesignImage</tt>
   *
   * @return The value of <tt>cardDesignImage</tt>
   */
  public byte[] getCardDesignImage() {
    // A null image stays null; otherwise the caller gets a fresh copy, so editing the result
    // leaves this object unchanged.
    return cardDesignImage == null ? null : Arrays.copyOf(cardDesignImage, cardDesignImage.length);
  }

  /**
   * Sets the value of <tt>cardDesignImage</tt>
   *
   * @param cardDesignImage    The value to be be assigned to the parameter
   */
  public void setCardDesignImage(final byte[] cardDesignImage) {
    // Copies the array so later changes by the caller do not reach this object. A null argument
    // stores null, matching the getter's null handling.
    this.cardDesignImage =
        cardDesignImage == null ? null : Arrays.copyOf(cardDesignImage, cardDesignImage.length);
  }

  /**
   * Gets the value of <tt>cardDesignImageType</tt>
   *
   * @return The value of <tt>cardDesignImageType</tt>
   */
  public String getCardDesignImageType() {
    return cardDesignImageType;
  }

  /**
   * Sets the value of <tt>cardDesignImageType</tt>
   *
   * @param cardDesignImageType   The value to be be assigned to the parameter
   */
  public void setCardDesignImageType(final String cardDesignImageType) {
    this.cardDesignImageType = cardDesignImageType;
  }

  /**
   * Checks if is custom design.
   *
   * @return true, if is custom design
   */
  public boolean isCustomDesign() {
    // Null, empty or any value other than "Y" or "y" gives false. The constant comes first so a
    // null flag needs no check.
    return "Y".equalsIgnoreCase(isCustomized);
  }

  /**
   * Gets the value of <tt>isBackUpCard</tt>
   *
   * @return The value of <tt>isBackUpCard</tt>
   */
  public boolean isBackUpCard() {
    // Same value as getIsBackUpCard.
    return isBackUpCard;
  }
}
