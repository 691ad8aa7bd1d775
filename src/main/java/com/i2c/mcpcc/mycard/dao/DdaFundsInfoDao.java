/*
 * Carries the deposit figures that a BenefitDetailDao holds: the last deposit, its date and a
 * total. All three are strings kept exactly as set, so any parsing or formatting of numbers and
 * dates happens outside this class.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

public class DdaFundsInfoDao extends BaseModel {

  private String lastDeposit;
  private String lastDepositDate;
  private String totalDeposit;

  public String getLastDeposit() {
    return lastDeposit;
  }

  public String getLastDepositDate() {
    return lastDepositDate;
  }

  public String getTotalDeposit() {
    return totalDeposit;
  }

  public void setLastDeposit(String lastDeposit) {
    this.lastDeposit = lastDeposit;
  }

  public void setLastDepositDate(String lastDepositDate) {
    this.lastDepositDate = lastDepositDate;
  }

  public void setTotalDeposit(String totalDeposit) {
    this.totalDeposit = totalDeposit;
  }
}
