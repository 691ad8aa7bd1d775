/*
 * Plain holder of one contact's details, filled through setters by whoever builds it. Getters
 * return the stored objects themselves: the phone and email lists handed to a setter are kept, not
 * copied, so later changes by either side show in both. Only the two list setters turn null into
 * an empty list, so the lists are never null, while every other field stays null until set.
 */
package com.i2c.mobile.base.bo;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact picked from the phone book or loaded from a social network profile. The phone and
 * email lists start empty, so callers can read their sizes before anything was set.
 */
public class Contact {

    /**
     * Where the contact came from.
     */
    public enum ContactType {
        /**
         * The only source listed; a contact whose type was never set returns null.
         */
        FACEBOOK
    }

    private String id;
    private String name;
    private String firstName;
    private String lastName;
    private String dateOfBirth;
    /**
     * Single address kept apart from the emails list; setting one never changes the other.
     */
    private String email;
    private String gender;
    private String profilePictureURL;
    /**
     * Held in memory with the contact, next to the URL it may have come from.
     */
    private Bitmap displayImage;
    private ContactType contactType;
    /**
     * Returned as is by getPhoneNumbers, so adding to the returned list changes this contact.
     */
    private List<PhoneBO> phoneNumbers = new ArrayList<>();
    private List<PhoneBO> emails = new ArrayList<>();

    public ContactType getContactType() {
        return contactType;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Bitmap getDisplayImage() {
        return displayImage;
    }

    public String getEmail() {
        return email;
    }

    public List<PhoneBO> getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public List<PhoneBO> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDisplayImage(Bitmap displayImage) {
        this.displayImage = displayImage;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null list is stored as an empty one.
     */
    public void setEmails(List<PhoneBO> emails) {
        this.emails = emails != null ? emails : new ArrayList<>();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null list is stored as an empty one.
     */
    public void setPhoneNumbers(List<PhoneBO> phoneNumbers) {
        this.phoneNumbers = phoneNumbers != null ? phoneNumbers : new ArrayList<>();
    }

    public void setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
    }
}
