/*
 * Maps acquirer keys 0 to 4 to a map-marker drawable name and a hex background color, looked up by
 * key.
 */
package com.i2c.mobile.base.enums;

import com.i2c.mobile.base.model.AcquirerInfo;

public enum AquirerType {
    ACQUIRER_ONE(0, "marker_one", "#3A91CF"),
    ACQUIRER_TWO(1, "marker_two", "#4FC143"),
    ACQUIRER_THIRD(2, "marker_three", "#E41B13"),
    ACQUIRER_FOURTH(3, "marker_four", "#F0CF00"),
    ACQUIRER_FIFTH(4, "marker_five", "#079E72");

    int key;
    String marketImg;
    String bgColor;


    AquirerType(int key, String marketImg, String bgColor) {
        this.key = key;
        this.marketImg = marketImg;
        this.bgColor = bgColor;
    }


    public String getBgColor() {
        return bgColor;
    }

    public int getKey() {
        return key;
    }

    public String getMarketImg() {
        return marketImg;
    }


    /**
     * Scans the entries and builds a new AcquirerInfo on each call. For example, key 2 gives
     * "marker_three" with "#E41B13"; any key outside 0–4 gives null.
     */
    public static AcquirerInfo getAquirerInfo(int key) {

        for (AquirerType aquirerType : AquirerType.values()) {
            if (key == aquirerType.getKey()) {
                return new AcquirerInfo(aquirerType.getMarketImg(), aquirerType.getBgColor());
            }
        }
        return null;

    }


}
