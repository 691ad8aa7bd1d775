/*
 * Plain holder for one transaction: task id, reference, card id, amount and its PaymentSetup.
 * OtpSender takes the card id as externalId and the amount as HTML content, and reads the merchant
 * settings and first item from the setup.
 */
package app.payment;

public class TransactionInfo {
    private String taskId;
    private String reference;
    private String cardId;
    private String amount;
    /**
     * OtpController.startOtp and OtpSender read this without a null check, so it must be set
     * before the one-time-code step starts.
     */
    private PaymentSetup paymentSetup;

    public PaymentSetup getPaymentSetup() {
        return paymentSetup;
    }

    public void setPaymentSetup(PaymentSetup paymentSetup) {
        this.paymentSetup = paymentSetup;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
