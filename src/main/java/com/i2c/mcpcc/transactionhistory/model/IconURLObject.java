/*
 * Groups three independent Strings, fileName, transGrpIconKeyLstUpdAt and uniqueUrlMakeKey, held
 * by TransactionHistory as its iconURLObj; each starts null, is stored as given and is never
 * combined or checked here.
 */
package com.i2c.mcpcc.transactionhistory.model;

import com.i2c.mcpcc.base.BaseModel;

public class IconURLObject extends BaseModel {

    private String fileName;
    private String transGrpIconKeyLstUpdAt;
    private String uniqueUrlMakeKey;

    public String getFileName() {
        return fileName;
    }

    public String getTransGrpIconKeyLstUpdAt() {
        return transGrpIconKeyLstUpdAt;
    }

    public String getUniqueUrlMakeKey() {
        return uniqueUrlMakeKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTransGrpIconKeyLstUpdAt(String transGrpIconKeyLstUpdAt) {
        this.transGrpIconKeyLstUpdAt = transGrpIconKeyLstUpdAt;
    }

    public void setUniqueUrlMakeKey(String uniqueUrlMakeKey) {
        this.uniqueUrlMakeKey = uniqueUrlMakeKey;
    }
}
