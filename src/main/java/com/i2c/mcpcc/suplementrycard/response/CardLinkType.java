package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

/**  This class is used to holds details of Card link type details */
public class CardLinkType extends BaseModel {

  private String linkId;
  private String title;
  private String desc;
  /**
   * Kept as text, not a boolean, so the value is passed along as received.
   */
  private String allowEditSBSPAddress;

  /**
   * Gets the value of <tt>allowEditSBSPAddress</tt>
   *
   * @return The value of <tt>allowEditSBSPAddress</tt>
   */
  public String getAllowEditSBSPAddress() {
    return allowEditSBSPAddress;
  }

  /**
   * Gets the value of <tt>desc</tt>
   *
   * @return The value of <tt>desc</tt>
   */
  public String getDesc() {
    return desc;
  }

  /**
   * Gets the value of <tt>linkId</tt>
   *
   * @return The value of <tt>linkId</tt>
   */
  public String getLinkId() {
    return linkId;
  }

  /**
   * Gets the value of <tt>title</tt>
   *
   * @return The value of <tt>title</tt>
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the value of <tt>allowEditSBSPAddress</tt>
   *
   * @param allowEditSBSPAddress The value to be assigned to the parameter *
   */
  public void setAllowEditSBSPAddress(final String allowEditSBSPAddress) {
    this.allowEditSBSPAddress = allowEditSBSPAddress;
  }

  /**
   * Sets the value of <tt>desc</tt>
   *
   * @param desc The value to be assigned to the parameter *
   */
  public void setDesc(final String desc) {
    this.desc = desc;
  }

  /**
   * Sets the value of <tt>linkId</tt>
   *
   * @param linkId The value to be assigned to the parameter *
   */
  public void setLinkId(final String linkId) {
    this.linkId = linkId;
  }

  /**
   * Sets the value of <tt>title</tt>
   *
   * @param title The value to be assigned to the parameter *
   */
  public void setTitle(final String title) {
    this.title = title;
  }
}
