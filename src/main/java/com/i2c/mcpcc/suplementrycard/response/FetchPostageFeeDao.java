package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;

/** Class is used to hold all details related Shipping Fee */
public class FetchPostageFeeDao extends BaseModel implements Serializable {

  private static final long serialVersionUID = -8418664080086577510L;
  private String hideField;
  private String key;
  private String value;
  private String id;
  /**
   * Both desc and description are kept; neither is filled from the other.
   */
  private String desc;
  private String description;
  /**
   * Held as one string, not a list; any splitting happens elsewhere.
   */
  private String extrasList;
  private String fileDta;
  /**
   * Nested object; null until set.
   */
  private Extras extras;
  /**
   * Both flags are primitives, so they read false until set.
   */
  private boolean selected;
  private boolean showOtherOption;

  /**
   * Gets the value of <tt>hideField</tt>
   *
   * @return The value of <tt>hideField</tt>
   */
  public String getHideField() {
    return hideField;
  }

  /** Sets the value of <tt>hideField</tt> */
  public void setHideField(final String hideField) {
    this.hideField = hideField;
  }

  /**
   * Gets the value of <tt>key</tt>
   *
   * @return The value of <tt>key</tt>
   */
  public String getKey() {
    return key;
  }

  /**
   * Sets the value of <tt>key</tt>
   *
   * @param key The value to be assigned to the parameter
   */
  public void setKey(final String key) {
    this.key = key;
  }

  /**
   * Gets the value of <tt>value</tt>
   *
   * @return The value of <tt>value</tt>
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the value of <tt>value</tt>
   *
   * @param value The value to be assigned to the parameter
   */
  public void setValue(final String value) {
    this.value = value;
  }

  /**
   * Gets the value of <tt>id</tt>
   *
   * @return The value of <tt>id</tt>
   */
  public String getId() {
    return id;
  }

  /**
   * Sets the value of <tt>id</tt>
   *
   * @param id The value to be assigned to the parameter
   */
  public void setId(final String id) {
    this.id = id;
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
   * Sets the value of <tt>desc</tt>
   *
   * @param desc The value to be assigned to the parameter
   */
  public void setDesc(final String desc) {
    this.desc = desc;
  }

  /**
   * Gets the value of <tt>description</tt>
   *
   * @return The value of <tt>description</tt>
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of <tt>description</tt>
   *
   * @param description The value to be assigned to the parameter
   */
  public void setDescription(final String description) {
    this.description = description;
  }

  /**
   * Gets the value of <tt>extrasList</tt>
   *
   * @return The value of <tt>extrasList</tt>
   */
  public String getExtrasList() {
    return extrasList;
  }

  /**
   * Sets the value of <tt>extrasList</tt>
   *
   * @param extrasList The value to be assigned to the parameter
   */
  public void setExtrasList(final String extrasList) {
    this.extrasList = extrasList;
  }

  /**
   * Gets the value of <tt>fileDta</tt>
   *
   * @return The value of <tt>fileDta</tt>
   */
  public String getFileDta() {
    return fileDta;
  }

  /**
   * Sets the value of <tt>fileDta</tt>
   *
   * @param fileDta The value to be be assigned to the parameter
   */
  public void setFileDta(final String fileDta) {
    this.fileDta = fileDta;
  }

  /**
   * Gets the value of <tt>extras</tt>
   *
   * @return The value of <tt>extras</tt>
   */
  public Extras getExtras() {
    return extras;
  }

  /**
   * Sets the value of <tt>extras</tt>
   *
   * @param extras The value to be assigned to the parameter
   */
  public void setExtras(final Extras extras) {
    this.extras = extras;
  }

  /**
   * Gets the value of <tt>selected</tt>
   *
   * @return The value of <tt>selected</tt>
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Sets the value of <tt>selected</tt>
   *
   * @param selected The value to be assigned to the parameter
   */
  public void setSelected(final boolean selected) {
    this.selected = selected;
  }

  /**
   * Gets the value of <tt>showOtherOption</tt>
   *
   * @return The value of <tt>showOtherOption</tt>
   */
  public boolean isShowOtherOption() {
    return showOtherOption;
  }

  /**
   * Sets the value of <tt>showOtherOption</tt>
   *
   * @param showOtherOption The value to be be assigned to the parameter
   */
  public void setShowOtherOption(final boolean showOtherOption) {
    this.showOtherOption = showOtherOption;
  }
}
