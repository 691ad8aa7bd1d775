/*
 * Holds three string values for a card number, a CVV and an expiry date. Each is stored and
 * returned unchanged through a plain setter and getter, with no checking or conversion.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

public class FetchCardDataDao extends BaseModel {

  private String encCardNo;

  private String encCvv;

  private String encExpiryDate;

  public String getEncCardNo() {
    return encCardNo;
  }

  public String getEncCvv() {
    return encCvv;
  }

  public String getEncExpiryDate() {
    return encExpiryDate;
  }

  public void setEncCardNo(String encCardNo) {
    this.encCardNo = encCardNo;
  }

  public void setEncCvv(String encCvv) {
    this.encCvv = encCvv;
  }

  public void setEncExpiryDate(String encExpiryDate) {
    this.encExpiryDate = encExpiryDate;
  }
}
