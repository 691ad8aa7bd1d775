/*
 * Maps the two card kinds to a symbol, a code and a program id, and turns a symbol into its code
 * by scanning the constants.
 */
package com.i2c.mcpcc.cardenrollment.model;

public enum CardType2 {
    Prepaid("P","P","10975"),
    Credit("C","C","12469");
    
    private final String symbol;
    private final String code;
    private final String programId;

    CardType2(String symbol, String code, String programId) {
        this.symbol = symbol;
        this.code = code;
        this.programId = programId;
    }

    /**
     * Compares case-insensitively, so "c" yields "C". Returns null when no constant matches. The
     * symbol must be non-null, because it is the receiver of equalsIgnoreCase.
     */
    public static String codeForSymbol(String symbol) {
        for (CardType2 cardType : CardType2.values()) {
            if (symbol.equalsIgnoreCase(cardType.getSymbol())) {
                return cardType.getCode();
            }
        }
        return null;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCode() {
        return code;
    }

    public String getProgramId() {
        return programId;
    }
}
