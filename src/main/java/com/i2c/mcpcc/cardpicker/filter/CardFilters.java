package com.i2c.mcpcc.cardpicker.filter;

import com.i2c.mcpcc.model.CardDao;

import java.util.ArrayList;
import java.util.List;

/**
 * CardFilters class is used to filter card lists.
 *
 */
public final class CardFilters {

    public static final Companion companion = new Companion();

    /**
     * Holder for the filter methods, reached through the static companion instance.
     */
    public static final class Companion {
		/**
		 * Keeps only the cards that are selectable or have a non-empty supplementary,
		 * purse or shared balance card list.
		 * @param cardsList The card list
		 * @return The usable cards, empty if the list is null or empty
		 */
        public final List<CardDao> filterUsableCards(List<? extends CardDao> cardsList) {
            // A fresh list is always returned, so the caller may change it freely.
            ArrayList<CardDao> arrayList = new ArrayList<>();
            if (cardsList != null && (!cardsList.isEmpty())) {
                for (CardDao cardDao : cardsList) {
                     // A card is kept if it is selectable or has at least one entry in any of its
                     // five sub-lists. A null sub-list counts as empty. A null element in
                     // cardsList would throw here.
                     if (cardDao.isSelectable() || ((cardDao.getSupplementeryCardsList()!=null && !cardDao.getSupplementeryCardsList().isEmpty())
                            ||(cardDao.getAvailablePurseAccountList()!=null && !cardDao.getAvailablePurseAccountList().isEmpty())
                            ||(cardDao.getPurseAccountList()!=null && !cardDao.getPurseAccountList().isEmpty())
                            ||(cardDao.getSharedBalSameProfCardsList()!=null && !cardDao.getSharedBalSameProfCardsList().isEmpty())
                            ||(cardDao.getSharedBalDiffProfCardsList()!=null && !cardDao.getSharedBalDiffProfCardsList().isEmpty())
                            )) {
                         arrayList.add(cardDao);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Private, so the static companion field is the only instance.
         */
        private Companion() {
        }
    }
}
