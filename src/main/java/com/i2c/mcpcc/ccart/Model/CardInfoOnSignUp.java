/*
 * Holds card details entered during sign-up: the number, the CVC and two expiry fields, all as
 * plain strings. Setters store values unchanged and getters return them, with no validation,
 * masking or formatting.
 */
package com.i2c.mcpcc.ccart.Model;

import com.i2c.mcpcc.base.BaseModel;

public class CardInfoOnSignUp extends BaseModel {
   /**
    * All four fields start null, and empty or malformed values pass through as given.
    */
   private String cardCVC;
   private String cardExpiry;
   private String cardExpiryDate;
   private String cardNo;

   public String getCardCVC() {
      return this.cardCVC;
   }

   public String getCardExpiry() {
      return this.cardExpiry;
   }

   public String getCardExpiryDate() {
      return this.cardExpiryDate;
   }

   public String getCardNo() {
      return this.cardNo;
   }

   public void setCardCVC(String cardCVC) {
      this.cardCVC = cardCVC;
   }

   public void setCardExpiry(String cardExpiry) {
      this.cardExpiry = cardExpiry;
   }

   public void setCardExpiryDate(String cardExpiryDate) {
      this.cardExpiryDate = cardExpiryDate;
   }

   public void setCardNo(String cardNo) {
      this.cardNo = cardNo;
   }
}
