/*
 * Holds the from and to card references for a card-to-card action, an HTML error message and an
 * allowed flag, all as plain strings.
 */
package com.i2c.mobile.base.model;

public class CardInfo {

    private String fromCardReference, htmlErrorMsg, toCardRefference;
    /**
     * Kept as a String, not a boolean, so the caller decides which text values count as allowed.
     */
    private String isC2CAlwd;

    public String getFromCardReference() {
        return fromCardReference;
    }

    public String getHtmlErrorMsg() {
        return htmlErrorMsg;
    }

    public String getIsC2CAlwd() {
        return isC2CAlwd;
    }

    public String getToCardRefference() {
        return toCardRefference;
    }

    public void setFromCardReference(String fromCardReference) {
        this.fromCardReference = fromCardReference;
    }

    /**
     * The message is stored as given; any HTML in it is neither escaped nor parsed here.
     */
    public void setHtmlErrorMsg(String htmlErrorMsg) {
        this.htmlErrorMsg = htmlErrorMsg;
    }

    public void setIsC2CAlwd(String isC2CAlwd) {
        this.isC2CAlwd = isC2CAlwd;
    }

    public void setToCardRefference(String toCardRefference) {
        this.toCardRefference = toCardRefference;
    }
}
