/*
 * Holds one input rule as a regex string with its description and symbol, plus an isValidated
 * flag. The class never runs the regex, so the flag reports only what was last passed to
 * setValidated.
 */
package com.i2c.mobile.base.model;

public class Rules {

    /**
     * Starts false until setValidated is called.
     */
    private boolean isValidated;
    private String regex;
    private String ruleDescription;
    private String ruleSymbol;

    public String getRegex() {
        return regex;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public String getRuleSymbol() {
        return ruleSymbol;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public void setRuleSymbol(String ruleSymbol) {
        this.ruleSymbol = ruleSymbol;
    }

    public void setValidated(boolean validated) {
        isValidated = validated;
    }
}
