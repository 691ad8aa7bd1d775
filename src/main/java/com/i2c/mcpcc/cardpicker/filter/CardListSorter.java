/*
 * Copies the given cards into a new list and sorts only that copy, so the caller's list keeps its
 * order. The comparator puts a default card ahead of a non-default one and otherwise compares the
 * numbers priorityOf gives. priorityOf turns a missing or non-numeric priority into
 * Integer.MAX_VALUE, so such cards tie with each other and fall behind every numbered card.
 */
package com.i2c.mcpcc.cardpicker.filter;

import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the cards a card picker lists: the default card first, then by the card's priority
 * (lowest number first); cards without a priority come after those with one and keep the order
 * they had.
 */
public final class CardListSorter {

    private CardListSorter() {
    }

    /**
     * @param cardsList the cards to order, may be null
     * @return a new sorted list, empty if the list is null
     */
    public static List<CardDao> sort(List<CardDao> cardsList) {
        List<CardDao> sorted = new ArrayList<>();
        if (cardsList == null) {
            return sorted;
        }
        // A null input has already returned an empty list, so from here the copy always holds
        // every given card, duplicates included.
        sorted.addAll(cardsList);
        // Collections.sort is stable, so cards that compare equal stay in their given order.
        Collections.sort(sorted, new Comparator<CardDao>() {
            @Override
            public int compare(CardDao first, CardDao second) {
                if (first.isDefaultCard() != second.isDefaultCard()) {
                    return first.isDefaultCard() ? -1 : 1;
                }
                // Integer.compare keeps the MAX_VALUE placeholder from overflowing a subtraction.
                // Example: priorities "2" and " 1" give 2 and 1 after trimming, so the second card
                // sorts first; "x" and a missing priority both give MAX_VALUE and keep their
                // order.
                return Integer.compare(priorityOf(first), priorityOf(second));
            }
        });
        return sorted;
    }

    private static int priorityOf(CardDao cardDao) {
        String priority = cardDao.getPriority();
        if (BaseMethods.isNullOrEmptyString(priority)) {
            return Integer.MAX_VALUE;
        }
        try {
            return Integer.parseInt(priority.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
