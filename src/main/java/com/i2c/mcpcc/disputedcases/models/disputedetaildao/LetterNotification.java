/*
 * Holds one letter record with a file id, channel, date and type, all as Strings. The fields are
 * private and there are no setters or constructor, so values arrive only through reflection such
 * as Gson parsing. Unlike its sibling classes, it does not extend BaseModel.
 */
package com.i2c.mcpcc.disputedcases.models.disputedetaildao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Letter notifications
 */

public class LetterNotification {

    @SerializedName("binaryFileId")
    @Expose
    private String binaryFileId;
    @SerializedName("letterChannel")
    @Expose
    private String letterChannel;
    @SerializedName("letterDate")
    @Expose
    private String letterDate;
    @SerializedName("letterType")
    @Expose
    private String letterType;

    public String getBinaryFileId() {
        return binaryFileId;
    }

    public String getLetterChannel() {
        return letterChannel;
    }

    public String getLetterDate() {
        return letterDate;
    }

    public String getLetterType() {
        return letterType;
    }
}
