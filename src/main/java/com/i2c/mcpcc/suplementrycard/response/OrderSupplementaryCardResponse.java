package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 * Holds only the two values returned after a card order.
 */
public class OrderSupplementaryCardResponse extends BaseModel {

  private String referenceId;
  /**
   * Kept as a string, so any leading zeros are kept.
   */
  private String newCardNumber;

  /**
   * Gets the value of <tt>newCardNumber</tt>
   *
   * @return The value of <tt>newCardNumber</tt>
   */
  public String getNewCardNumber() {
    return newCardNumber;
  }

  /**
   * Gets the value of <tt>referenceId</tt>
   *
   * @return The value of <tt>referenceId</tt>
   */
  public String getReferenceId() {
    return referenceId;
  }

  /**
   * Sets the value of <tt>newCardNumber</tt>
   *
   * @param newCardNumber The value to be assigned to the parameter
   */
  public void setNewCardNumber(final String newCardNumber) {
    this.newCardNumber = newCardNumber;
  }

  /**
   * Sets the value of <tt>referenceId</tt>
   *
   * @param referenceId The value to be assigned to the parameter
   */
  public void setReferenceId(final String referenceId) {
    this.referenceId = referenceId;
  }
}
