/*
 * Holds the outcome of a financial transfer as plain strings: whether approval is pending, a
 * status, and two identifiers. Each setter stores its argument unchanged, and each getter returns
 * it with no checks or conversion.
 */
package com.i2c.mcpcc.cardtobankfacelift.response;

import com.i2c.mcpcc.base.BaseModel;

public class DefaultFinantialResponse extends BaseModel {
   /**
    * This is a String rather than a boolean, so callers compare its text. It stays null until
    * setIsApprovalPending is called.
    */
   private String isApprovalPending;
   private String status;
   private String transId;
   private String transferId;

   public String getIsApprovalPending() {
      return this.isApprovalPending;
   }

   public String getStatus() {
      return this.status;
   }

   public String getTransId() {
      return this.transId;
   }

   public String getTransferId() {
      return this.transferId;
   }

   public void setIsApprovalPending(String isApprovalPending) {
      this.isApprovalPending = isApprovalPending;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public void setTransId(String transId) {
      this.transId = transId;
   }

   public void setTransferId(String transferId) {
      this.transferId = transferId;
   }
}
