package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.util.List;

/** Class is used to hold list of Shipping Fee */
public class ShippingMethodsListResponse extends BaseModel {

  /**
   * The same list as passed in, not a copy; null until set.
   */
  private List<FetchPostageFeeDao> responsePayload;

  /**
   * Gets the value of <tt>responsePayload</tt>
   *
   * @return The value of <tt>responsePayload</tt>
   */
  public List<FetchPostageFeeDao> getResponsePayload() {
    return responsePayload;
  }

  /**
   * Sets the value of <tt>responsePayload</tt>
   *
   * @param responsePayload The value to be be assigned to the parameter
   */
  public void setResponsePayload(final List<FetchPostageFeeDao> responsePayload) {
    this.responsePayload = responsePayload;
  }
}
