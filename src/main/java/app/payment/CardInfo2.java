/*
 * Serializable card record holding the number, expiry, holder name and a list of addresses.
 * CacheStore keeps a list of these.
 */
package app.payment;

import java.io.Serializable;
import java.util.List;

public class CardInfo2 implements Serializable {
    private String cardNumber;
    private String expiry;
    private String cardHolder;
    /**
     * Starts null rather than empty, so callers must check getAddresses() before iterating it.
     */
    private List<AddressInfo2> addresses = null;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setAddresses(List<AddressInfo2> addresses) {
        this.addresses = addresses;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public List<AddressInfo2> getAddresses() {
        return addresses;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getExpiry() {
        return expiry;
    }

}
