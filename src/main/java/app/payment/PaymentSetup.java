/*
 * Merchant settings for a transaction plus its list of items. OtpSender reads the URL, the country
 * code and the first item's name. It also maps the merchant name, through a one-letter code (G, S,
 * O or E), to a PreferredChannel.
 */
package app.payment;

import java.util.List;

public class PaymentSetup {
    private String merchantName;
    private String merchantUrl;
    private String countryCode;
    /**
     * Starts null, but the one-time-code step needs a list with at least one item.
     */
    private List<PaymentItem> items = null;

    public List<PaymentItem> getItems() {
        return items;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setItems(List<PaymentItem> items) {
        this.items = items;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantUrl(String merchantUrl) {
        this.merchantUrl = merchantUrl;
    }

    public String getMerchantUrl() {
        return merchantUrl;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Nested item type carrying only a name.
     */
    public static class PaymentItem {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
