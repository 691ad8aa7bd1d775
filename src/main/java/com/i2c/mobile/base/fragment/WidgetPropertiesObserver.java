package com.i2c.mobile.base.fragment;

import java.util.Map;

/**
 * observer interface created to call on properties updated
 */
public interface WidgetPropertiesObserver {
  /**
   * call on update in properties of widget calls
   *
   * @param updatedProperties updated properties only
   */
  void setAppWidgetsProperties(Map<String, Map<String, String>> updatedProperties);
  
  /**
   * call on update in properties of widget calls
   *
   * @param updatedProperties updated properties only
   * @param baseFragment      reference to call
   */
  void setAppWidgetsProperties(Map<String, Map<String, String>> updatedProperties, BaseFragment baseFragment);
  
  /**
   * Passes a list indexing value to the observer; its format is set by the caller.
   */
  void setListIndexing(String indexing);
  
}
