/*
 * Callback for the card picker: supplies the picker state and receives a chosen CardDao, two card
 * lists for multiple selection, or a chosen BuddyDao.
 */
package com.i2c.mcpcc.cardpicker.callback;

import com.i2c.mcpcc.cardpicker.state.CardPickerState;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;

import java.util.List;

public interface CardPickerCallback {
    CardPickerState getCardPickerDao();
    void onCardSelected(CardDao cardDao);
    void onMultipleCardsSelected(List<CardDao> selectedCards, List<CardDao> disposableCards);
    void onFnFCardSelected(BuddyDao cardDao);
}
