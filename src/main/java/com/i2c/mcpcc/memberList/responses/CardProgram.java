/*
 * Describes one card program: its id, name, logo string, image bytes, age bounds, and switches for
 * the suffix field and for ssn or cpf use. The image is the only field copied on the way in and
 * out; the others are stored and returned as given.
 */
package com.i2c.mcpcc.memberList.responses;

import com.i2c.mcpcc.base.BaseModel;

import java.util.Arrays;

public class CardProgram extends BaseModel{
    private String cardProgramId;

    public String getCardProgramId() {
        return cardProgramId;
    }

    /**
     * Returns a new array on each call, so a caller that changes byte 0 of a 3-byte result leaves
     * the stored image untouched; null stays null.
     */
    public byte[] getCardProgramImage() {
        return cardProgramImage == null ? null : Arrays.copyOf(cardProgramImage, cardProgramImage.length);
    }

    public String getCardProgramLogo() {
        return cardProgramLogo;
    }

    public String getCardProgramName() {
        return cardProgramName;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getShowSuffixField() {
        return showSuffixField;
    }

    public String getUseSsnOrCpf() {
        return useSsnOrCpf;
    }

    public void setCardProgramId(String cardProgramId) {
        this.cardProgramId = cardProgramId;
    }

    /**
     * Copies the input so that later changes to the caller's array do not reach the stored image.
     */
    public void setCardProgramImage(byte[] cardProgramImage) {
        this.cardProgramImage = cardProgramImage == null ? null : Arrays.copyOf(cardProgramImage, cardProgramImage.length);
    }

    public void setCardProgramLogo(String cardProgramLogo) {
        this.cardProgramLogo = cardProgramLogo;
    }

    public void setCardProgramName(String cardProgramName) {
        this.cardProgramName = cardProgramName;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public void setShowSuffixField(String showSuffixField) {
        this.showSuffixField = showSuffixField;
    }

    public void setUseSsnOrCpf(String useSsnOrCpf) {
        this.useSsnOrCpf = useSsnOrCpf;
    }

    private byte []cardProgramImage;
    private String cardProgramLogo;
    private String cardProgramName;
    /**
     * minAge and maxAge are plain strings, so any comparison between them or against an age needs
     * parsing by the caller.
     */
    private String maxAge;
    private String minAge;
    private String showSuffixField;
    private String useSsnOrCpf;

}
