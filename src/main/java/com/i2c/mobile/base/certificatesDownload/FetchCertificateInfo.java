/*
 * Serializable bean carrying three strings, data, encKey and jsonString, each with a plain getter
 * and setter and no checks, so any of them is null until set.
 */
package com.i2c.mobile.base.certificatesDownload;

import java.io.Serializable;

public class FetchCertificateInfo implements Serializable {
    /**
     * A fixed id keeps serialized instances readable across compatible class changes.
     */
    private static final long serialVersionUID = -2944571061158350836L;
    private String data;
    private String encKey;
    private String jsonString;

    public FetchCertificateInfo() {
    }

    public String getData() {
        return data;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

}
