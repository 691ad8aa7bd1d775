/*
 * Receives PIN data through Jackson: an encrypted value, a plain value and a display time, all as
 * strings.
 */
package com.i2c.mcpcc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RevealPinResponse {

    private String encPin;
    private String pin;
    private String pinDispTimeSecconds;

    /**
     * Jackson uses this no-argument constructor and then fills the fields through the setters.
     */
    public RevealPinResponse() {
    }

    public String getEncPin() {
        return encPin;
    }

    public String getPin() {
        return pin;
    }

    public String getPinDispTimeSecconds() {
        return pinDispTimeSecconds;
    }

    public void setEncPin(String encPin) {
        this.encPin = encPin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinDispTimeSecconds(String pinDispTimeSecconds) {
        this.pinDispTimeSecconds = pinDispTimeSecconds;
    }
}
