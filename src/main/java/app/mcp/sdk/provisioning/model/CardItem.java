/*
 * Plain mutable holder filled through setters. cardNumber and lastFour can be set but have no
 * getters here, so only the reference number and the status are read back. Every field starts null
 * until its setter runs.
 */
package app.mcp.sdk.provisioning.model;

/**
 * A card of the provisioning list: its reference number, display number, last four digits and the
 * token status a wallet reports for it.
 */
public class CardItem {

    private String cardRefNo;
    private String cardNumber;
    private String lastFour;
    private String status;

    public String getCardRefNo() {
        return cardRefNo;
    }

    public void setCardRefNo(String cardRefNo) {
        this.cardRefNo = cardRefNo;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
