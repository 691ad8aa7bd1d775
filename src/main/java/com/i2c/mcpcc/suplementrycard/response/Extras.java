package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/** This class is used to hold details for Card Shipping details */
public class Extras extends BaseModel {

  /**
   * Kept as text; no number parsing happens here.
   */
  private String fixRate;

  /**
   * Gets the value of <tt>fixRate</tt>
   *
   * @return The value of <tt>fixRate</tt>
   */
  public String getFixRate() {
    return fixRate;
  }

  /**
   * Sets the value of <tt>fixRate</tt>
   *
   * @param fixRate The value to be be assigned to the parameter
   */
  public void setFixRate(final String fixRate) {
    this.fixRate = fixRate;
  }
}
