/*
 * Holds the entry for one supplementary card: name on card, address, email, a swiped flag, a
 * position and an optional string map.
 */
package com.i2c.mcpcc.cardenrollment.model;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Map;

public class SupplementaryCardView extends BaseModel {
    private String nameOnCard;
    private String address;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean swiped;
    private String email;
    /**
     * Starts at -1, so an instance not yet given a position differs from one at index 0.
     */
    private int position = -1;
    /**
     * Null until setMap is called, so callers of getMap must handle null.
     */
    private Map<String, String> map = null;

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSwiped() {
        return swiped;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }
}
