package com.i2c.mcpcc.suplementrycard.response;

import android.graphics.Bitmap;

import com.i2c.mcpcc.base.BaseModel;

/** Class is used to hold aFetch Card Design Response Payload . */
public class FetchCardDesignResponse extends BaseModel {

  /**
   * Holds an Android Bitmap, unlike CardDesignDAO, which holds raw image bytes.
   */
  private Bitmap cardDesignImage;

  /**
   * Gets the value of <tt>cardDesignImage</tt>
   *
   * @return The value of <tt>cardDesignImage</tt>
   */
  public Bitmap getCardDesignImage() {
    return cardDesignImage;
  }

  /**
   * Sets the value of <tt>cardDesignImage</tt>
   *
   * @param cardDesignImage The value to be assigned to the parameter
   */
  public void setCardDesignImage(final Bitmap cardDesignImage) {
    this.cardDesignImage = cardDesignImage;
  }
}
