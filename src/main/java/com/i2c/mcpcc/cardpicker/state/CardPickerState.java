/*
 * Mutable holder for one card picker's settings and choices: flags for purse, FnF and selection,
 * the selected, default, destination and primary cards, card identifiers, and the selected and
 * available card lists. Callers read and write it through plain getters and setters. No method
 * checks or derives a value, except that getSelectedCards never returns null.
 */
package com.i2c.mcpcc.cardpicker.state;

import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.menu.DashboardMenuItem;

import java.util.ArrayList;
import java.util.List;

public class CardPickerState {
    /**
     * Starts as "showAllCards" until setCardFilterMode replaces it, and any string is accepted.
     */
    private String cardFilterMode = "showAllCards";
    private boolean fnfEnabled;
    private boolean purseEnabled;
    private String cardId;
    /**
     * These three card references are independent and stay null until their setters run.
     */
    private CardDao selectedCard,defaultCard,toCard;
    private String cardNumber;
    /**
     * Selection is allowed by default, while the purse and FnF flags start false.
     */
    private boolean selectionAllowed = true;
    private DashboardMenuItem menuItem = null;
    private String cardRef;
    private CardDao primaryCard;
    /**
     * Both lists start empty, and each setter stores the caller's list itself, so later changes
     * the caller makes to that list show here.
     */
    private List<CardDao> selectedCards = new ArrayList<>();
    private List<CardDao> availableCards = new ArrayList<>();
    /**
     * Multiple selection keeps to the currency of the first card picked; selectedCurrencyCard is
     * that card.
     */
    private boolean sameCurrencyOnly;
    private CardDao selectedCurrencyCard;
    /**
     * Which related-card picker opens: "S" secondary, "D" shared balance, "B" backup, "V" wallets.
     */
    private String cardGridType;
    /**
     * Text of the upper left button while this picker's module shows another screen.
     */
    private String leftBtnMsg;

    public void setPurseEnabled(boolean purseEnabled) {
        this.purseEnabled = purseEnabled;
    }

    public void setFnfEnabled(boolean fnfEnabled) {
        this.fnfEnabled = fnfEnabled;
    }

    public void setSelectionAllowed(boolean selectionAllowed) {
        this.selectionAllowed = selectionAllowed;
    }

    public void ignoreCard(CardDao cardDao) {
    }

    public List<CardDao> getAvailableCards() {
        return availableCards;
    }
    public String getCardId() {
        return cardId;
    }

    public String getLeftBtnMsg() {
        return leftBtnMsg;
    }

    public String getCardFilterMode() {
        return cardFilterMode;
    }
    public CardDao getSelectedCard() {
        return selectedCard;
    }

    public CardDao getDefaultCard() {
        return defaultCard;
    }

    public CardDao getToCard() {
        return toCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public DashboardMenuItem getMenuItem() {
        return menuItem;
    }

    public CardDao getPrimaryCard() {
        return primaryCard;
    }

    public String getCardRef() {
        return cardRef;
    }

    /**
     * Creates and keeps a new empty list when setSelectedCards was given null, so callers can add
     * to the result directly. getAvailableCards has no such guard and returns null after
     * setAvailableCards(null).
     */
    public List<CardDao> getSelectedCards() {
        if(selectedCards==null){
            selectedCards=new ArrayList<>();
        }

        return selectedCards;
    }

    public boolean isPurseEnabled() {
        return purseEnabled;
    }

    public boolean isFnfEnabled() {
        return fnfEnabled;
    }

    public boolean isSelectionAllowed() {
        return selectionAllowed;
    }

    public void setAvailableCards(List<CardDao> availableCards) {
        this.availableCards = availableCards;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardFilterMode(String cardFilterMode) {
        this.cardFilterMode = cardFilterMode;
    }

    public void setSelectedCard(CardDao selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setDefaultCard(CardDao defaultCard) {
        this.defaultCard = defaultCard;
    }

    public void setToCard(CardDao toCard) {
        this.toCard = toCard;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setMenuItem(DashboardMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setPrimaryCard(CardDao primaryCard) {
        this.primaryCard = primaryCard;
    }

    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    /**
     * Accepts null, and the next getSelectedCards call then replaces it with an empty list.
     */
    public void setSelectedCards(List<CardDao> selectedCards) {
        this.selectedCards = selectedCards;
    }

    public boolean isSameCurrencyOnly() {
        return sameCurrencyOnly;
    }

    public void setSelectedCurrencyCard(CardDao selectedCurrencyCard) {
        this.selectedCurrencyCard = selectedCurrencyCard;
    }

    /**
     * Returns the code last passed to setCardGridType, or null if it was never set.
     */
    public String getCardGridType() {
        return cardGridType;
    }

    public void setCardGridType(String cardGridType) {
        this.cardGridType = cardGridType;
    }
}
