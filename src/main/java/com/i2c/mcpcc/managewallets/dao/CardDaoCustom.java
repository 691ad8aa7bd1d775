/*
 * Pairs a card with a screen item id and a nullable order number, so card entries can be sorted.
 * OrderComparator sorts ascending with Integer.compareTo on the boxed order values, so every entry
 * it compares needs a non-null order.
 */
package com.i2c.mcpcc.managewallets.dao;

import com.i2c.mcpcc.base.NewBaseModel;
import com.i2c.mcpcc.model.CardDao;

import java.util.Comparator;

public class CardDaoCustom extends NewBaseModel {

    /**
     * Starts as a new empty CardDao, so getCardDao on a no-arg instance returns non-null.
     */
    private CardDao cardDao = new CardDao();
    private int screenItemId;
    private Integer order;

    public CardDaoCustom() {
    }

    public CardDaoCustom(CardDao cardDao, int screenItemId, Integer order) {
        this.cardDao = cardDao;
        this.screenItemId = screenItemId;
        this.order = order;
    }

    public static class OrderComparator implements Comparator<CardDaoCustom> {

        @Override
        public int compare(CardDaoCustom cardDaoCustom, CardDaoCustom t1) {
            return (cardDaoCustom.getOrder().compareTo(t1.getOrder())) ;
        }
    }

    public Integer getOrder() {
        return this.order;
    }

    public void setCardDao(CardDao cardDao) {
        this.cardDao = cardDao;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public int getScreenItemId() {
        return screenItemId;
    }

    public void setScreenItemId(int screenItemId) {
        this.screenItemId = screenItemId;
    }

    public CardDao getCardDao() {
        return cardDao;
    }



}
