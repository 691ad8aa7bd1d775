/*
 * Holds the fields of a reveal-PIN result: encPin, pin, pinAudio and pinDispTimeSecconds, each
 * read and written through its own getter and setter. pinAudio is copied both on the way in and on
 * the way out, so callers never share the stored array with this object.
 */
package com.i2c.mcpcc.revealpin.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

@JsonIgnoreProperties
public class RevealPinResponse extends BaseModel {

    private String encPin;
    private String pin;
    private byte[] pinAudio;
    private String pinDispTimeSecconds;

    public RevealPinResponse() {
    }

    public String getEncPin() {
        return encPin;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Returns a fresh copy on each call, so changes made to the returned bytes do not reach the
     * stored array; null stays null.
     */
    public byte[] getPinAudio() {
        return pinAudio == null ? null : Arrays.copyOf(pinAudio, pinAudio.length);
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

    /**
     * Stores a copy of the caller's array; null stays null.
     */
    public void setPinAudio(byte[] pinAudio) {
        this.pinAudio = pinAudio == null ? null : Arrays.copyOf(pinAudio, pinAudio.length);
    }

    public void setPinDispTimeSecconds(String pinDispTimeSecconds) {
        this.pinDispTimeSecconds = pinDispTimeSecconds;
    }
}
