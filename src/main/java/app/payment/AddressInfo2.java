/*
 * Serializable street, city and postal code of a card's address. The fields are package-private,
 * so classes in app.payment can read and write them directly as well as through the accessors.
 */
package app.payment;

import java.io.Serializable;

public class AddressInfo2 implements Serializable {
    String street;
    String city;
    String postalCode;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
