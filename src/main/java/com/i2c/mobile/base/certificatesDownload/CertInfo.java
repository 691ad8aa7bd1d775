/*
 * Serializable holder for one certificate's details: serial number, validity and expiry strings,
 * description and id, passphrase in plain and encoded form, raw key bytes and an updated flag.
 * Every field is read and written through plain accessors, except the key bytes, which are copied
 * both on the way in and on the way out.
 */
package com.i2c.mobile.base.certificatesDownload;

import java.io.Serializable;
import java.util.Arrays;

public class CertInfo implements Serializable {
    /**
     * A fixed serial version id lets instances serialized earlier still be read after compatible
     * field edits; changing it makes old streams fail to deserialize.
     */
    private static final long serialVersionUID = -6421621994703023272L;
    private String certificateSrNo;

    private boolean isCertificateUpdated;

    private String expiryDate;

    private byte[] keyData;

    private String passPhrase;

    private String passPhraseEnc;

    private String sslCertificateDesc;

    private String sslCertificateId;

    private String validFrom;

    private String validTo;

    public String getCertificateSrNo() {
        return certificateSrNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public byte[] getKeyData() {
        // Returns a fresh copy, or null when no key was set, so edits to the returned array leave
        // the stored bytes unchanged.
        return keyData == null?null:Arrays.copyOf(keyData, keyData.length);
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public String getPassPhraseEnc() {
        return passPhraseEnc;
    }

    public String getSslCertificateDesc() {
        return sslCertificateDesc;
    }

    public String getSslCertificateId() {
        return sslCertificateId;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public boolean isCertificateUpdated() {
        return isCertificateUpdated;
    }

    public void setCertificateSrNo(String certificateSrNo) {
        this.certificateSrNo = certificateSrNo;
    }

    public void setCertificateUpdated(boolean certificateUpdated) {
        isCertificateUpdated = certificateUpdated;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setKeyData(byte[] keyData) {
        // Stores a copy of the argument, so later edits to the caller's array do not reach this
        // object; the argument must not be null because its length is read.
        this.keyData = Arrays.copyOf(keyData, keyData.length);
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    public void setPassPhraseEnc(String passPhraseEnc) {
        this.passPhraseEnc = passPhraseEnc;
    }

    public void setSslCertificateDesc(String sslCertificateDesc) {
        this.sslCertificateDesc = sslCertificateDesc;
    }

    public void setSslCertificateId(String sslCertificateId) {
        this.sslCertificateId = sslCertificateId;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }
}
