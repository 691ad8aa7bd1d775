package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**
 *  This class is used to request all details related to card shipping
*/
public class FetchShippingInfoRequest extends BaseModel {

  /**
   * Both fields are plain strings sent as given; nothing here checks them.
   */
  private String cardReferenceNo;
  private String cardProgramId;

  /**
   * Gets the value of <tt>cardProgramId</tt>
   *
   * @return The value of <tt>cardProgramId</tt>
   */
  public String getCardProgramId() {
    return cardProgramId;
  }

  /**
   * Gets the value of <tt>cardReferenceNo</tt>
   *
   * @return The value of <tt>cardReferenceNo</tt>
   */
  public String getCardReferenceNo() {
    return cardReferenceNo;
  }

  /**
   * Sets the value of <tt>cardProgramId</tt>
   *
   * @param cardProgramId The value to be assigned to the parameter
   */
  public void setCardProgramId(final String cardProgramId) {
    this.cardProgramId = cardProgramId;
  }

  /**
   * Sets the value of <tt>cardReferenceNo</tt>
   *
   * @param cardReferenceNo The value to be assigned to the parameter
   */
  public void setCardReferenceNo(final String cardReferenceNo) {
    this.cardReferenceNo = cardReferenceNo;
  }
}
