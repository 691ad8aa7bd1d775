/*
 * Mutable holder bundling one expense action on a card transaction: the chosen ExpenseAction, the
 * ExpenseAnalyzerCallback tied to it, the CardDao, a source id and a two-string ValuePair of
 * state. Callers fill it through setters and read it back through getters, with no validation or
 * defaults, so any unset reference reads as null.
 */
package com.i2c.mcpcc.expenseanalyzer.models;

import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.model.CardDao;

/**
 * Holds the data of an expense action performed on a card transaction
 */
public class CardSplitState {

    /**
     * One of the ExpenseAction values, such as Split or FetchImage; null until setAction is
     * called.
     */
    private ExpenseAction action;

    private ExpenseAnalyzerCallback category;

    private int count;

    private CardDao card;

    private String sourceId;

    private ValuePair state;

    public CardDao getCard() {
        return card;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getCount() {
        return count;
    }

    public ExpenseAction getAction() {
        return action;
    }

    public ExpenseAnalyzerCallback getCategory() {
        return category;
    }

    public ValuePair getState() {
        return state;
    }

    public void setCard(CardDao card) {
        this.card = card;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAction(ExpenseAction action) {
        this.action = action;
    }

    public void setCategory(ExpenseAnalyzerCallback category) {
        this.category = category;
    }

    public void setState(ValuePair state) {
        this.state = state;
    }

    /**
     * Static nested, so it can be built without an enclosing CardSplitState; both strings stay
     * null until set.
     */
    public static class ValuePair {

        private String first;

        private String second;

        public String getSecond() {
            return second;
        }

        public String getFirst() {
            return first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public void setFirst(String first) {
            this.first = first;
        }
    }
}
