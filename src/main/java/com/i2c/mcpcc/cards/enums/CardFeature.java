/*
 * Maps single-letter card feature codes to numeric feature id strings, so callers can turn a code
 * into its id.
 */
package com.i2c.mcpcc.cards.enums;

public enum CardFeature {

    BACKUP("B", "20"),
    SHARED_BALANCE("D", "21"),
    SECONDARY_CARD("S", "22"),
    WALLET("V", "23"),
    CREDIT_MENUS("c", "47");

    private String code, featureId;
    CardFeature(String code, String featureId){
        this.code = code;
        this.featureId = featureId;
    }

    /**
     * Matching ignores case, so "c" and "C" both give "47"; an unknown code gives an empty string,
     * and a null code throws NullPointerException.
     */
    public static String idFromCode(String code){
        for (CardFeature feature : values()){
            if (code.equalsIgnoreCase(feature.getCode())){
                return feature.getFeatureId();
            }
        }
        return "";
    }

    public String getCode() {
        return code;
    }

    public String getFeatureId() {
        return featureId;
    }
}
