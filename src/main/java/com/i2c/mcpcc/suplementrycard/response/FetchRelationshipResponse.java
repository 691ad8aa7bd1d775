package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/** Class is used to hold all details related Relationship */
public class FetchRelationshipResponse extends BaseModel implements Serializable {

  private static final long serialVersionUID = -3515190379679337615L;
  /**
   * The only state here; getRelationships and getResponsePayload both return this same list.
   */
  private List<KeyValueBean> responsePayload;

  /**
   * Gets the value of <tt>relationshipNameList</tt>
   *
   * @return The value of <tt>relationshipNameList</tt>
   */
  public String[] getRelationshipNameList() {
    // A null or empty list gives an empty array, never null, so callers can take length without a
    // check.
    if (getRelationships() != null && !getRelationships().isEmpty()) {
      String[] list = new String[responsePayload.size()];

      for (int i = 0; i < responsePayload.size(); i++) {
        // Copies each entry's value in list order, so index i in the array matches index i in the
        // list. A null value stays null in the array.
        list[i] = responsePayload.get(i).getValue();
      }

      return list;
    } else {
      return new String[0];
    }
  }

  /**
   * Gets the value of <tt>relationships</tt>
   *
   * @return The value of <tt>relationships</tt>
   */
  public List<KeyValueBean> getRelationships() {
    return responsePayload;
  }

  /**
   * Gets the value of <tt>responsePayload</tt>
   *
   * @return The value of <tt>responsePayload</tt>
   */
  public List<KeyValueBean> getResponsePayload() {
    return responsePayload;
  }

  /**
   * Sets the value of <tt>responsePayload</tt>
   *
   * @param responsePayload The value to be assigned to the parameter
   */
  public void setResponsePayload(final List<KeyValueBean> responsePayload) {
    this.responsePayload = responsePayload;
  }
}
