/*
 * Holds one friends-and-family search result: card reference, first and last name, mailing
 * address, three flags kept as strings, an int profile image and raw image bytes. Values are set
 * through the setters and read back through the getters, which return them unchanged except for
 * the image bytes and the derived full name.
 */
package com.i2c.mcpcc.friendsandfamily;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.Arrays;

public class SearchFnFDao extends BaseModel {

    private String cardReferenceNo;
    private String firstName;
    private String lastName;
    private String fullMailingAddress;
    private String isAddressPublic;
    private String isPicturePublic;
    private String isAlreadyAddedAsBuddy;
    private int profileImage;
    private byte[] byteImage;

    public String getCardReferenceNo() {
        return cardReferenceNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullMailingAddress() {
        return fullMailingAddress;
    }

    public String getIsAddressPublic() {
        return isAddressPublic;
    }

    public String getIsPicturePublic() {
        return isPicturePublic;
    }

    public String getIsAlreadyAddedAsBuddy() {
        return isAlreadyAddedAsBuddy;
    }

    public byte[] getByteImage() {
        // Hands back a fresh copy, so a caller changing the returned array does not change the
        // stored image.
        return byteImage == null ? null : Arrays.copyOf(byteImage, byteImage.length);
    }

    public int getProfileImage() {
        return profileImage;
    }

    /**
     * Joins the non-empty name parts with one space after the first name, so "Ann" and "Lee" give
     * "Ann Lee", "Ann" with a null last name gives "Ann " with a trailing space, and both null or
     * empty give "".
     */
    public String getFullName() {
        return (BaseMethods.isNullOrEmptyString(firstName) ? "" : firstName + " ") + (BaseMethods.isNullOrEmptyString(lastName) ? "" : lastName);
    }

    public void setCardReferenceNo(String cardReferenceNo) {
        this.cardReferenceNo = cardReferenceNo;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFullMailingAddress(String fullMailingAddress) {
        this.fullMailingAddress = fullMailingAddress;
    }

    public void setIsAddressPublic(String isAddressPublic) {
        this.isAddressPublic = isAddressPublic;
    }

    public void setIsPicturePublic(String isPicturePublic) {
        this.isPicturePublic = isPicturePublic;
    }

    public void setIsAlreadyAddedAsBuddy(String isAlreadyAddedAsBuddy) {
        this.isAlreadyAddedAsBuddy = isAlreadyAddedAsBuddy;
    }

    public void setByteImage(byte[] byteImage) {
        // Stores a copy of the given array, so later changes to the caller's array do not reach
        // this object; null stays null.
        this.byteImage = byteImage == null ? null : Arrays.copyOf(byteImage, byteImage.length);
    }

    public void setProfileImage(int profileImage) {
        this.profileImage = profileImage;
    }
}
