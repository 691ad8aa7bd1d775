/*
 * Model holding a newTouchIDToken string, exposed through a plain getter and setter.
 */
package com.i2c.mcpcc.TouchId.model;

import com.i2c.mcpcc.base.BaseModel;

public class DefineTouchIDModel extends BaseModel {

    private String newTouchIDToken;

    public String getNewTouchIDToken() {
        return newTouchIDToken;
    }

    public void setNewTouchIDToken(String newTouchIDToken) {
        this.newTouchIDToken = newTouchIDToken;
    }
}
