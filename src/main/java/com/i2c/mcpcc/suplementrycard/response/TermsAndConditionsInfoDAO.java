package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

/** Class is used to hold aTerms Conditions Info Response Payload . */
public class TermsAndConditionsInfoDAO extends BaseModel {

  private String showTermsAndConditions;
  private String tncLocCode;
  private String appId;
  private String tncInstId;
  private String tncDesc;
  private String fileName;
  private String fileData;
  /**
   * A string form of the file, kept apart from the byte array below; the two are never synced.
   */
  private String fileBytesData;
  // Mobile bytes file data
  private byte[] fileBytesDataMbl;
  /**
   * A boxed Boolean, so null means not given, as distinct from false.
   */
  private Boolean userOptIn;
  private String responseCode;

  /**
   * Gets the value of <tt>appId</tt>
   *
   * @return The value of <tt>appId</tt>
   */
  public String getAppId() {
    return appId;
  }

  /**
   * Gets the value of <tt>fileBytesData</tt>
   *
   * @return The value of <tt>fileBytesData</tt>
   */
  public String getFileBytesData() {
    return fileBytesData;
  }

  /**
   * Gets the value of <tt>fileBytesDataMbl</tt>
   *
   * @return The value of <tt>fileBytesDataMbl</tt>
   */
  public byte[] getFileBytesDataMbl() {
    // A null array stays null; otherwise the caller gets a copy, so the stored bytes cannot be
    // changed through the result.
    return fileBytesDataMbl == null ? null : Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
  }

  /**
   * Gets the value of <tt>fileData</tt>
   *
   * @return The value of <tt>fileData</tt>
   */
  public String getFileData() {
    return fileData;
  }

  /**
   * Gets the value of <tt>fileName</tt>
   *
   * @return The value of <tt>fileName</tt>
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * Gets the value of <tt>responseCode</tt>
   *
   * @return The value of <tt>responseCode</tt>
   */
  public String getResponseCode() {
    return responseCode;
  }

  /**
   * Gets the value of <tt>showTermsAndConditions</tt>
   *
   * @return The value of <tt>showTermsAndConditions</tt>
   */
  public String getShowTermsAndConditions() {
    return showTermsAndConditions;
  }

  /**
   * Gets the value of <tt>tncDesc</tt>
   *
   * @return The value of <tt>tncDesc</tt>
   */
  public String getTncDesc() {
    return tncDesc;
  }

  /**
   * Gets the value of <tt>tncInstId</tt>
   *
   * @return The value of <tt>tncInstId</tt>
   */
  public String getTncInstId() {
    return tncInstId;
  }

  /**
   * Gets the value of <tt>tncLocCode</tt>
   *
   * @return The value of <tt>tncLocCode</tt>
   */
  public String getTncLocCode() {
    return tncLocCode;
  }

  /**
   * Gets the value of <tt>userOptIn</tt>
   *
   * @return The value of <tt>userOptIn</tt>
   */
  public Boolean getUserOptIn() {
    return userOptIn;
  }

  /**
   * Sets the value of <tt>appId</tt>
   *
   * @param appId The value to be assigned to the parameter *
   */
  public void setAppId(final String appId) {
    this.appId = appId;
  }

  /**
   * Sets the value of <tt>fileBytesData</tt>
   *
   * @param fileBytesData The value to be assigned to the parameter *
   */
  public void setFileBytesData(final String fileBytesData) {
    this.fileBytesData = fileBytesData;
  }

  /**
   * Sets the value of <tt>fileBytesDataMbl</tt>
   *
   * @param fileBytesDataMbl The value to be assigned to the parameter *
   */
  public void setFileBytesDataMbl(final byte[] fileBytesDataMbl) {
    // Stores a copy of the argument. A null argument is stored as null.
    this.fileBytesDataMbl =
        fileBytesDataMbl == null ? null : Arrays.copyOf(fileBytesDataMbl, fileBytesDataMbl.length);
  }

  /**
   * Sets the value of <tt>fileData</tt>
   *
   * @param fileData The value to be assigned to the parameter *
   */
  public void setFileData(final String fileData) {
    this.fileData = fileData;
  }

  /**
   * Sets the value of <tt>fileName</tt>
   *
   * @param fileName The value to be assigned to the parameter *
   */
  public void setFileName(final String fileName) {
    this.fileName = fileName;
  }

  /**
   * Sets the value of <tt>responseCode</tt>
   *
   * @param responseCode The value to be assigned to the parameter *
   */
  public void setResponseCode(final String responseCode) {
    this.responseCode = responseCode;
  }

  /**
   * Sets the value of <tt>showTermsAndConditions</tt>
   *
   * @param showTermsAndConditions The value to be assigned to the parameter *
   */
  public void setShowTermsAndConditions(final String showTermsAndConditions) {
    this.showTermsAndConditions = showTermsAndConditions;
  }

  /**
   * Sets the value of <tt>tncDesc</tt>
   *
   * @param tncDesc The value to be assigned to the parameter *
   */
  public void setTncDesc(final String tncDesc) {
    this.tncDesc = tncDesc;
  }

  /**
   * Sets the value of <tt>tncInstId</tt>
   *
   * @param tncInstId The value to be assigned to the parameter *
   */
  public void setTncInstId(final String tncInstId) {
    this.tncInstId = tncInstId;
  }

  /**
   * Sets the value of <tt>tncLocCode</tt>
   *
   * @param tncLocCode The value to be assigned to the parameter *
   */
  public void setTncLocCode(final String tncLocCode) {
    this.tncLocCode = tncLocCode;
  }

  /**
   * Sets the value of <tt>userOptIn</tt>
   *
   * @param userOptIn The value to be assigned to the parameter *
   */
  public void setUserOptIn(final Boolean userOptIn) {
    this.userOptIn = userOptIn;
  }
}
