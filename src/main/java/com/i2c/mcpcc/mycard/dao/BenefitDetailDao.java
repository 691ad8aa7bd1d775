/*
 * Holds one benefit record: a name, an agency and an enrollment value, all stored as strings, plus
 * a nested DdaFundsInfoDao with deposit figures. The class is Serializable, and BenefitDetails
 * receives a list of these objects from the benefit service response and passes it to its adapter.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

public class BenefitDetailDao extends BaseModel implements Serializable {

  private static final long serialVersionUID = -6523513316844701085L;

  private String benefitName;
  private String agency;
  private String enrolledOn;
  /**
   * May be null, since nothing here creates it; it is only set through setDdaFundsInfo.
   */
  private DdaFundsInfoDao ddaFundsInfo;

  public String getAgency() {
    return agency;
  }

  public String getBenefitName() {
    return benefitName;
  }

  public DdaFundsInfoDao getDdaFundsInfo() {
    return ddaFundsInfo;
  }

  public String getEnrolledOn() {
    return enrolledOn;
  }

  public void setAgency(String agency) {
    this.agency = agency;
  }

  public void setBenefitName(String benefitName) {
    this.benefitName = benefitName;
  }

  public void setDdaFundsInfo(DdaFundsInfoDao ddaFundsInfo) {
    this.ddaFundsInfo = ddaFundsInfo;
  }

  public void setEnrolledOn(String enrolledOn) {
    this.enrolledOn = enrolledOn;
  }
}
