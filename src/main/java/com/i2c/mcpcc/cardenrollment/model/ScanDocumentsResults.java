/*
 * Holds the fields extracted from a scanned identity document: a classification score, a document
 * number, names, gender, nationality, issuing state and three dates. It is a plain mutable bean
 * whose setters store values unchanged.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Date;

public class ScanDocumentsResults extends BaseModel {
    /**
     * Fixed stream version id that Java serialization uses to match stored instances with this
     * class. Changing it stops instances written earlier from being read back.
     */
    private static final long serialVersionUID = 7567473758355449149L;
    /**
     * A primitive double, so it reads 0.0 until set rather than null. A caller cannot tell an
     * unset score from a real zero.
     */
    private double classificationScore;
    private String documentNumber;
    private String givenNames;
    /**
     * Dates are mutable java.util.Date objects, stored and returned by reference, so changing a
     * returned date alters this bean.
     */
    private Date dateofBirth;
    private String gender;
    private String nationality;
    private String surname;
    /**
     * Expiry of the scanned document, kept apart from qidPassportExpiryDate below. Each has its
     * own number field, and neither is filled from the other.
     */
    private Date dateOfExpiry;
    private String qidPassportNumber;
    private Date qidPassportExpiryDate;
    private String issuingState;

    public ScanDocumentsResults() {
    }

    public double getClassificationScore() {
        return classificationScore;
    }

    public Date getDateOfExpiry() {
        return dateOfExpiry;
    }

    public Date getDateofBirth() {
        return dateofBirth;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getGivenNames() {
        return givenNames;
    }

    public String getIssuingState() {
        return issuingState;
    }

    public String getNationality() {
        return nationality;
    }

    public Date getQidPassportExpiryDate() {
        return qidPassportExpiryDate;
    }

    public String getQidPassportNumber() {
        return qidPassportNumber;
    }

    public String getSurname() {
        return surname;
    }

    public void setClassificationScore(double classificationScore) {
        this.classificationScore = classificationScore;
    }

    public void setDateOfExpiry(Date dateOfExpiry) {
        this.dateOfExpiry = dateOfExpiry;
    }

    public void setDateofBirth(Date dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGivenNames(String givenNames) {
        this.givenNames = givenNames;
    }

    public void setIssuingState(String issuingState) {
        this.issuingState = issuingState;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setQidPassportExpiryDate(Date qidPassportExpiryDate) {
        this.qidPassportExpiryDate = qidPassportExpiryDate;
    }

    public void setQidPassportNumber(String qidPassportNumber) {
        this.qidPassportNumber = qidPassportNumber;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
