/*
 * Holds one media tile content string, with a plain getter and setter and no further logic.
 */
package com.i2c.mcpcc.contactus.response;

import com.i2c.mcpcc.base.BaseModel;

public class HtmlMediaTileContent extends BaseModel {

    private String mediaTileContent;

    public String getMediaTileContent() {
        return mediaTileContent;
    }

    public void setMediaTileContent(String mediaTileContent) {
        this.mediaTileContent = mediaTileContent;
    }
}
