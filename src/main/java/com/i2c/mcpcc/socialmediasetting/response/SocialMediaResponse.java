/*
 * A response model with one string field and a flag derived from it; the flag is simply whether
 * the field holds a value.
 */
package com.i2c.mcpcc.socialmediasetting.response;

import com.i2c.mcpcc.base.BaseModel;

public class SocialMediaResponse extends BaseModel {
    private String Movocash_fb;

    public String getMovocash_fb() {
        return Movocash_fb;
    }

    /**
     * True for any non-null value, even an empty string, and false only while the field is null.
     */
    public boolean isFacebookAllowed() {
        return Movocash_fb != null;
    }

    public void setMovocash_fb(String movocash_fb) {
        Movocash_fb = movocash_fb;
    }
}
