/*
 * Pairs a direct-deposit response object with an on/off flag that starts as false, and declares a
 * task id constant.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

public class RecentDepositEnableSectionDao extends BaseModel {

  public static final String DIRECT_DEPOSIT_TASK = "m_DDStatement";

  /**
   * This field is public, so code can replace it directly as well as through setDDResponse.
   */
  public DirectDepositDao DDResponse;

  public DirectDepositDao getDDResponse() {
    return DDResponse;
  }

  private boolean directDepositOn = false;

  public boolean isDirectDepositOn() {
    return directDepositOn;
  }

  public void setDDResponse(
      DirectDepositDao dDResponse) {
    this.DDResponse = dDResponse;
  }

  public void setDirectDepositOn(boolean directDepositOn) {
    this.directDepositOn = directDepositOn;
  }
}
