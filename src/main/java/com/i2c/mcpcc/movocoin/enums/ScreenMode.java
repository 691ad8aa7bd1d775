/*
 * Two screen modes, each mapped to a lowercase path string returned by getPath.
 */
package com.i2c.mcpcc.movocoin.enums;

public enum ScreenMode {

    EDIT("edit"), DETAIL("detail");

    String path;

    ScreenMode(String path) {
        this.path = path;
    }

    public String getPath(){
        return path;
    }
}
