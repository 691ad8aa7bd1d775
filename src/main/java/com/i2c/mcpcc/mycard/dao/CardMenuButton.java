/*
 * A plain mutable holder for one card menu entry: a display name, parent and own card types, task,
 * widget and vc identifiers, a unique tag and an image id. Every field is a String that starts as
 * null and changes only through its setter, and no value is checked or derived here.
 */
package com.i2c.mcpcc.mycard.dao;

import com.i2c.mcpcc.base.BaseModel;

public class CardMenuButton extends BaseModel {
  private String menuName;
  private String parentCardType;
  private String cardType;
  private String taskId;
  private String widgetId;
  private String vcId;
  /**
   * Nothing here enforces uniqueness; the tag is stored exactly as given.
   */
  private String menuUniqueTag;
  private String imgId;

  public String getCardType() {
    return cardType;
  }

  public String getImgId() {
    return imgId;
  }

  public String getMenuName() {
    return menuName;
  }

  public String getMenuUniqueTag() {
    return menuUniqueTag;
  }

  public String getParentCardType() {
    return parentCardType;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getVcId() {
    return vcId;
  }

  public String getWidgetId() {
    return widgetId;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setImgId(String imgId) {
    this.imgId = imgId;
  }

  public void setMenuName(String menuName) {
    this.menuName = menuName;
  }

  public void setMenuUniqueTag(String menuUniqueTag) {
    this.menuUniqueTag = menuUniqueTag;
  }

  public void setParentCardType(String parentCardType) {
    this.parentCardType = parentCardType;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setVcId(String vcId) {
    this.vcId = vcId;
  }

  public void setWidgetId(String widgetId) {
    this.widgetId = widgetId;
  }
}
