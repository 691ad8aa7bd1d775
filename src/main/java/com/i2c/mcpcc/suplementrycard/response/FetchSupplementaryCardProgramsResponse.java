package com.i2c.mcpcc.suplementrycard.response;

import com.i2c.mcpcc.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/** Class is used to hold a Fetch Supplementary Cards Program. */
public class FetchSupplementaryCardProgramsResponse extends BaseModel implements Serializable {

  private static final long serialVersionUID = 2982889030639263110L;

  private List<CardProgramDAO> responsePayload;

  /**
   * Gets the value of <tt>cardProgramNameList</tt>
   *
   * @return The value of <tt>cardProgramNameList</tt>
   */
  public String[] getCardProgramNameList() {

    // Reads through getCardProgramsList, which returns responsePayload.
    List<CardProgramDAO> cardProgramslist = getCardProgramsList();
    // A null or empty list gives an empty array, never null.
    if (cardProgramslist != null && !cardProgramslist.isEmpty()) {
      String[] nameList = new String[cardProgramslist.size()];
      // The loop bound uses responsePayload, which is the same list as cardProgramslist, so the
      // array size and bound match.
      for (int i = 0; i < responsePayload.size(); i++) {
        // A program with no name leaves null at that index; the order follows the list.
        nameList[i] = cardProgramslist.get(i).getCardProgName();
      }
      return nameList;
    } else {
      return new String[0];
    }
  }

  /**
   * Gets the value of <tt>cardProgramsList</tt>
   *
   * @return The value of <tt>cardProgramsList</tt>
   */
  public List<CardProgramDAO> getCardProgramsList() {
    return responsePayload;
  }

  /**
   * Gets the value of <tt>responsePayload</tt>
   *
   * @return The value of <tt>responsePayload</tt>
   */
  public List<CardProgramDAO> getResponsePayload() {
    return responsePayload;
  }

  /**
   * Sets the value of <tt>responsePayload</tt>
   *
   * @param responsePayload The value to be be assigned to the parameter
   */
  public void setResponsePayload(final List<CardProgramDAO> responsePayload) {
    this.responsePayload = responsePayload;
  }
}
