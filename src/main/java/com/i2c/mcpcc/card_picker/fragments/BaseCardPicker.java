/*
 * Card picker screens are built on this shared base: it inflates one layout, finds the card list,
 * empty view and apply button, lets a subclass arrange cardsModelList, then shows that list
 * through the inner adapter, whose row binding and view types come from subclass methods.
 * Selection state lives in the card picker contract's DAO reached through moduleContainerCallback;
 * handleCardSelection adds or removes cards there, and setRoundButtonSelectionState,
 * setApplyButtonState and onSubmitClick read it back. The filter methods prune the nested card
 * tree in place, by the selected card's type and link type, before it is shown. In
 * onActivityCreated, initialize runs before arrangeCardsList, and arrangeCardsList runs before
 * setAdapter.
 */
package com.i2c.mcpcc.card_picker.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class for the card picker screens, holding the logic they share.
 */
public abstract class BaseCardPicker extends MCPBaseFragment {
    /**
     * View type constants for subclasses to return from getItemViewTypes; the adapter itself never
     * compares against them.
     */
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_HEADER = 0;
    /**
     * Source list for the adapter: setAdapter copies it, and setRoundButtonSelectionState walks it
     * to change currency availability, so nested flags set there reach the shown rows.
     */
    protected List<CardDao> cardsModelList;
    protected List<CardDao> cardsList;
    protected RecyclerView rvCards;
    protected CardsListAdaptor cardsListAdaptor;
    /**
     * Shown only when cardsModelList is null or empty at setAdapter time; hidden otherwise.
     */
    protected BaseWidgetView nrfWidget;
    protected BaseWidgetView btnApply;

    /**
     * sets click listener on button
     */
    private void clickListener() {
        // btnApply comes from findViewById in initialize, so this null check covers layouts
        // without the button; onActivityCreated calls initialize first.
        if (btnApply != null)
            btnApply.setOnClickListener(v -> onSubmitClick());
    }

    /**
     * is to get parent of card
     *
     * @param cardObj    card object
     * @param modelCards List of Cards
     * @return the parent card
     */
    private CardDao getParentOfPurse(CardDao cardObj, List<CardDao> modelCards) {
        // A top-level card whose reference matches (case-insensitive) is returned only if its type
        // is "p"; a matching top card of any other type is skipped, and because of the else branch
        // its nested lists are not searched either.
        for (CardDao card : modelCards) {
            if (card.getCardReferenceNo().equalsIgnoreCase(cardObj.getParentCardReferenceNo())) {
                if ("p".equalsIgnoreCase(card.getType())) {
                    return card;
                }
            } else {
                // For non-matching top cards, the supplementary, same-profile shared and
                // different-profile shared lists are searched in that order using case-sensitive
                // equals, and the first match is returned whatever its type.
                if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                        if (cardObj1.getCardReferenceNo().equals(cardObj.getParentCardReferenceNo())) {
                            return cardObj1;
                        }
                    }
                }

                if (card.getSharedBalSameProfCardsList() != null && card.getSharedBalSameProfCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSharedBalSameProfCardsList()) {
                        if (cardObj1.getCardReferenceNo().equals(cardObj.getParentCardReferenceNo())) {
                            return cardObj1;
                        }
                    }
                }
                if (card.getSharedBalDiffProfCardsList() != null && card.getSharedBalDiffProfCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSharedBalDiffProfCardsList()) {
                        if (cardObj1.getCardReferenceNo().equals(cardObj.getParentCardReferenceNo())) {
                            return cardObj1;
                        }
                    }
                }
            }
        }
        // No match anywhere gives null, which filterCardsAccordingToSelectedFromCard treats as
        // "leave the list unchanged".
        return null;
    }

    /**
     * is to get parent of secondary cart
     *
     * @param cardObj    card object
     * @param modelCards List of Cards
     * @return the parent card
     */
    private CardDao getParentOfSecondaryCard(CardDao cardObj, List<CardDao> modelCards) {
        // Only top-level cards are searched, and the reference compare ignores case; nested lists
        // are never entered.
        for (CardDao card : modelCards) {
            if (card.getCardReferenceNo().equalsIgnoreCase(cardObj.getParentCardReferenceNo())) {

                return card;

            }
        }
        return null;
    }

    /**
     * Common initialization for base screen
     *
     * @param view view object of the screen
     */
    private void initialize(View view) {
        // The layout manager must be set before setAdapter attaches the adapter, or RecyclerView
        // lays out nothing.
        rvCards = view.findViewById(R.id.rvCards);
        rvCards.setLayoutManager(new LinearLayoutManager(activity));
        nrfWidget = view.findViewById(R.id.emptyViewContainer);
        btnApply = view.findViewById(R.id.btnApply);
    }

    /**
     * this method remove purse wallet, shared balance and backUp cards list from original list
     *
     * @param cardsList    original list of cards
     * @param selectedCard selected card
     */
    private void removeBackupAndSharedBalanceCardsFromList(List<CardDao> cardsList, CardDao selectedCard) {
        // Type "p" branch: the top card equal to the selected one becomes non-selectable and loses
        // both shared lists but keeps its purse lists; every other top card loses all four nested
        // lists.
        if ("p".equalsIgnoreCase(selectedCard.getType())) {
            for (CardDao card : cardsList) {
                if (selectedCard.getCardReferenceNo().equalsIgnoreCase(card.getCardReferenceNo())) {
                    card.setSelectable(false);
                    card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                } else {
                    card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                    card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    card.setPurseAccountList(new ArrayList<CardDao>());
                }

                // In every branch, each supplementary card of each top card also has both purse
                // lists emptied, so only the branch-specific entries stay visible.
                if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                        cardObj1.setAvailablePurseAccountList(new ArrayList<CardDao>());
                        cardObj1.setPurseAccountList(new ArrayList<CardDao>());
                    }
                }
            }
        } else if ("s".equalsIgnoreCase(selectedCard.getType()) && "D".equalsIgnoreCase(selectedCard.getCardLinkType())) {
            for (CardDao card : cardsList) {
                if (selectedCard.getParentCardReferenceNo().equalsIgnoreCase(card.getCardReferenceNo())) {
                    card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    card.setPurseAccountList(new ArrayList<CardDao>());
                    card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    // Removals are gathered and applied after the loop, because removing from the
                    // list while the for-each iterates it would throw
                    // ConcurrentModificationException.
                    List<CardDao> listToRemove = new ArrayList<CardDao>();
                    if (card.getSharedBalDiffProfCardsList() != null && card.getSharedBalDiffProfCardsList().size() > 0) {
                        for (CardDao card1 : card.getSharedBalDiffProfCardsList()) {
                            // Example: parent has shared entries A, B, C and the selected card is
                            // B; B is marked non-selectable, A and C go to listToRemove, and the
                            // list ends as [B].
                            if (selectedCard.getCardReferenceNo().equalsIgnoreCase(card1.getCardReferenceNo())) {
                                card1.setSelectable(false);
                            } else {
                                listToRemove.add(card1);
                            }
                        }
                        card.getSharedBalDiffProfCardsList().removeAll(listToRemove);
                    }

                } else {
                    card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                    card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    card.setPurseAccountList(new ArrayList<CardDao>());
                }

                if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                        cardObj1.setAvailablePurseAccountList(new ArrayList<CardDao>());
                        cardObj1.setPurseAccountList(new ArrayList<CardDao>());
                    }
                }

            }

        } else if ("s".equalsIgnoreCase(selectedCard.getType()) && "B".equalsIgnoreCase(selectedCard.getCardLinkType())) {

            for (CardDao card : cardsList) {
                // Matching is against the selected card's parent reference, so if no top card is
                // that parent, every top card falls to the else branch and is cleared.
                if (selectedCard.getParentCardReferenceNo().equalsIgnoreCase(card.getCardReferenceNo())) {
                    card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    card.setPurseAccountList(new ArrayList<CardDao>());
                    card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                    List<CardDao> listToRemove = new ArrayList<CardDao>();
                    if (card.getSharedBalSameProfCardsList() != null && card.getSharedBalSameProfCardsList().size() > 0) {
                        for (CardDao card1 : card.getSharedBalSameProfCardsList()) {
                            if (selectedCard.getCardReferenceNo().equalsIgnoreCase(card1.getCardReferenceNo())) {
                                card1.setSelectable(false);
                            } else {
                                listToRemove.add(card1);
                            }
                        }
                        card.getSharedBalSameProfCardsList().removeAll(listToRemove);
                    }

                } else {
                    card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                    card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    card.setPurseAccountList(new ArrayList<CardDao>());
                }

                if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {
                    for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                        cardObj1.setAvailablePurseAccountList(new ArrayList<CardDao>());
                        cardObj1.setPurseAccountList(new ArrayList<CardDao>());
                    }
                }

            }

        }
    }

    /**
     * This Method Remove SharedBalance and BackUp Cards
     * from original list
     *
     * @param cardsList    List if CardDao
     * @param selectedCard CardDao to perform action
     */
    private void removeBackupSharedBalanceAndPursesFromList(List<CardDao> cardsList,
                                                            CardDao selectedCard) {
        // Used for any selected card outside the "v", "p" and "s"+D/B cases; every top card loses
        // all four nested lists, whatever its own type.
        for (CardDao card : cardsList) {

            card.setAvailablePurseAccountList(new ArrayList<CardDao>());
            card.setPurseAccountList(new ArrayList<CardDao>());
            card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
            card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());

            if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {
                for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                    // Only supplementary cards are checked against the selected reference, so a
                    // selected top-level card is not marked non-selectable here.
                    if (cardObj1.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                        cardObj1.setSelectable(false);
                    }
                    cardObj1.setAvailablePurseAccountList(new ArrayList<CardDao>());
                    cardObj1.setPurseAccountList(new ArrayList<CardDao>());

                    // Unlike the top-level loop above, supplementary cards also lose their shared
                    // lists here, not only their purse lists.
                    cardObj1.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                    cardObj1.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                }
            }
        }
    }

    /**
     * adapter for recycler view
     */
    private void setAdapter() {
        // Empty or null data hides both the list and the apply button and shows the empty view
        // instead; an adapter is not created in that case.
        if (cardsModelList == null || cardsModelList.isEmpty()) {
            rvCards.setVisibility(View.GONE);
            btnApply.setVisibility(View.GONE);
            nrfWidget.setVisibility(View.VISIBLE);
        } else {
            // The adapter gets a copy of the list, so later adds or removes on cardsModelList do
            // not change the rows; the CardDao objects themselves are still shared.
            List<CardDao> list = new ArrayList<>(cardsModelList);
            nrfWidget.setVisibility(View.GONE);
            cardsListAdaptor = new CardsListAdaptor(activity, list, appWidgetsProperties);
            rvCards.setAdapter(cardsListAdaptor);
        }
    }

    /**
     * Change status of different currencies cards
     *
     * @param cards        List of cards
     * @param selectedCard selected card
     * @param status       true or false
     */
    protected void changeStatusOfDiffCurrencyCards(List<CardDao> cards, CardDao selectedCard,
                                                   boolean status) {
        // Recurses through the supplementary, both shared and purse lists of every card, but not
        // the available purse list, so entries found only there keep their flag.
        for (int i = 0; i < cards.size(); i++) {
            // Only cards whose currency code differs from the selected one are changed; e.g. with
            // a USD selection and status false, a EUR card becomes not forcefully selectable while
            // USD cards keep their current flag.
            if (!selectedCard.getCurrencyCode().equals(cards.get(i).getCurrencyCode())) {
                cards.get(i).setForcefullySelectable(status);
            }
            if (cards.get(i).getSupplementeryCardsList() != null && !cards.get(i).getSupplementeryCardsList().isEmpty()) {
                changeStatusOfDiffCurrencyCards(cards.get(i).getSupplementeryCardsList(), selectedCard, status);
            }
            if (cards.get(i).getSharedBalDiffProfCardsList() != null && !cards.get(i).getSharedBalDiffProfCardsList().isEmpty()) {
                changeStatusOfDiffCurrencyCards(cards.get(i).getSharedBalDiffProfCardsList(), selectedCard, status);
            }
            if (cards.get(i).getSharedBalSameProfCardsList() != null && !cards.get(i).getSharedBalSameProfCardsList().isEmpty()) {
                changeStatusOfDiffCurrencyCards(cards.get(i).getSharedBalSameProfCardsList(), selectedCard, status);
            }
            if (cards.get(i).getPurseAccountList() != null && !cards.get(i).getPurseAccountList().isEmpty()) {
                changeStatusOfDiffCurrencyCards(cards.get(i).getPurseAccountList(), selectedCard, status);
            }
        }
    }

    /**
     * is to check if the card already exists
     *
     * @param list          list of type card dao
     * @param selectableDao Card Dao
     * @return true or false
     */
    protected boolean containsObjectRefNo(List<CardDao> list, CardDao selectableDao) {
        // A null list gives false; entries with a null reference are skipped, and the compare is
        // case-sensitive.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCardReferenceNo() != null) {
                    if (list.get(i).getCardReferenceNo().equals(selectableDao.getCardReferenceNo())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Remove cards whose PCC code are different as selected from card
     *
     * @param fromCard        from card
     * @param fromCardPCCCode from card code
     * @param cardsModelList  Card Model List
     */
    protected void filterCardsAccordingToCardProgramOfSelectedCard(CardDao fromCard, String fromCardPCCCode, List<CardDao> cardsModelList) {
        // Kept as a protected hook so subclasses call one base method; all the filtering work
        // happens in MCPMethods.removeCardsFromProgram.
        MCPMethods.removeCardsFromProgram(fromCard, fromCardPCCCode, cardsModelList);
    }

    /**
     * Based of from card selection, card list is filtered
     *
     * @param selectedCard   selected card
     * @param cardsModelList list of available cards
     */
    protected void filterCardsAccordingToSelectedFromCard(CardDao selectedCard, List<CardDao> cardsModelList) {
        // Type "v" branch: the list is cut down to the single top-level card that contains the
        // selected card's parent, and the selected card is marked non-selectable inside that
        // parent's purse lists.
        if ("v".equalsIgnoreCase(selectedCard.getType())) {
            CardDao parentCard = getParentOfPurse(selectedCard, cardsModelList);
            List<CardDao> listToRemove = new ArrayList<>();
            List<CardDao> listToRemove1 = new ArrayList<>();

            // With no parent found, the method returns before anything is removed, so the list
            // stays as it was.
            if (parentCard == null) {
                return;
            }
            // When the parent is type "s", its own parent is looked up among top-level cards; if
            // that lookup gives null, no card matches in the loop below and every top card is
            // removed, leaving the list empty.
            if ("s".equalsIgnoreCase(parentCard.getType())) {
                CardDao parentSecondaryCard = getParentOfSecondaryCard(parentCard, cardsModelList);

                for (CardDao card : cardsModelList) {
                    // The kept grandparent becomes non-selectable itself, loses its shared and
                    // purse lists, and keeps only the supplementary entry equal to the parent
                    // card.
                    if (parentSecondaryCard != null && card.getCardReferenceNo().equalsIgnoreCase(parentSecondaryCard.getCardReferenceNo())) {
                        card.setSelectable(false);
                        card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                        card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                        card.setPurseAccountList(new ArrayList<CardDao>());
                        card.setAvailablePurseAccountList(new ArrayList<CardDao>());
                        if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {

                            for (CardDao cardObj1 : card.getSupplementeryCardsList()) {
                                // This compare is case-sensitive, while the grandparent match
                                // above ignores case; a reference differing only in case would be
                                // pruned here.
                                if (cardObj1.getCardReferenceNo().equals(parentCard.getCardReferenceNo())) {
                                    if (cardObj1.getPurseAccountList() != null && cardObj1.getPurseAccountList().size() > 0) {
                                        for (CardDao cardObj2 : cardObj1.getPurseAccountList()) {

                                            if (cardObj2.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                                                cardObj2.setSelectable(false);
                                            }
                                        }
                                    }
                                    if (cardObj1.getAvailablePurseAccountList() != null && cardObj1.getAvailablePurseAccountList().size() > 0) {
                                        for (CardDao cardObj2 : cardObj1.getAvailablePurseAccountList()) {
                                            if (cardObj2.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                                                cardObj2.setSelectable(false);
                                            }
                                        }

                                    }

                                } else {
                                    // listToRemove1 is created once outside the loop, so it can
                                    // hold entries gathered from more than one grandparent match;
                                    // removeAll only drops those present in the current list.
                                    listToRemove1.add(cardObj1);
                                }
                            }

                            card.getSupplementeryCardsList().removeAll(listToRemove1);
                        }

                    } else {
                        listToRemove.add(card);
                    }
                }

            } else {
                // Parent not of type "s": the top card whose reference equals the parent's is
                // kept; every other top card, including any that held the parent in a nested list,
                // is removed.
                for (CardDao card : cardsModelList) {

                    if (card.getCardReferenceNo().equalsIgnoreCase(parentCard.getCardReferenceNo())) {

                        // The kept parent loses both shared lists, and its supplementary cards
                        // lose their purse lists, but its own purse lists stay so the selected
                        // card's siblings can still be picked.
                        card.setSharedBalSameProfCardsList(new ArrayList<CardDao>());
                        card.setSharedBalDiffProfCardsList(new ArrayList<CardDao>());
                        if (card.getSupplementeryCardsList() != null && card.getSupplementeryCardsList().size() > 0) {

                            for (CardDao cardObj1 : card.getSupplementeryCardsList()) {

                                cardObj1.setPurseAccountList(new ArrayList<CardDao>());
                                cardObj1.setAvailablePurseAccountList(new ArrayList<CardDao>());
                            }
                        }
                        if (card.getPurseAccountList() != null && card.getPurseAccountList().size() > 0) {
                            for (CardDao cardObj2 : card.getPurseAccountList()) {
                                if (cardObj2.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                                    cardObj2.setSelectable(false);
                                }
                            }

                        }
                        if (card.getAvailablePurseAccountList() != null && card.getAvailablePurseAccountList().size() > 0) {
                            for (CardDao cardObj2 : card.getAvailablePurseAccountList()) {
                                if (cardObj2.getCardReferenceNo().equalsIgnoreCase(selectedCard.getCardReferenceNo())) {
                                    cardObj2.setSelectable(false);
                                }
                            }
                        }
                    } else {
                        listToRemove.add(card);
                    }
                }
            }

            // Deferred removal, as in the other branches, avoids changing cardsModelList while
            // iterating it.
            cardsModelList.removeAll(listToRemove);

        } else if ("p".equalsIgnoreCase(selectedCard.getType()) || ("s".equalsIgnoreCase(selectedCard.getType()) && ("D".equalsIgnoreCase(selectedCard.getCardLinkType()) || "B".equalsIgnoreCase(selectedCard.getCardLinkType())))) {
            removeBackupAndSharedBalanceCardsFromList(cardsModelList, selectedCard);
        } else {
            removeBackupSharedBalanceAndPursesFromList(cardsModelList, selectedCard);
        }

    }

    /**
     * This method return and set backup cards value
     *
     * @param carObj       CardDao object
     * @param selectedFrom selected Count
     * @return int
     */
    protected int getBackUpCardsCount(CardDao carObj, int selectedFrom) {
        // Adds to the count passed in rather than starting at zero, so callers can chain it with
        // getSharedBalanceCount; e.g. selectedFrom 2 plus three selected entries returns 5.
        if (carObj.getSharedBalDiffProfCardsList() != null) {
            for (int i = 0; i < carObj.getSharedBalDiffProfCardsList().size(); i++) {
                // A card counts if it is selected itself or reports selected children, so a
                // selected child raises its parent's count by one.
                if (carObj.getSharedBalDiffProfCardsList().get(i).isSelected() || carObj.getSharedBalDiffProfCardsList().get(i).isChildsSelected()
                ) {
                    selectedFrom++;
                }
            }
        }
        return selectedFrom;
    }

    /**
     * This Method set and return shared balance cards count
     *
     * @param carObj       CardDao object
     * @param selectedFrom Selected Card Count
     * @return int
     */
    protected int getSharedBalanceCount(CardDao carObj, int selectedFrom) {

        // Same chaining as getBackUpCardsCount, but over the same-profile shared list; a null list
        // returns selectedFrom unchanged.
        if (carObj.getSharedBalSameProfCardsList() != null) {

            for (int i = 0; i < carObj.getSharedBalSameProfCardsList().size(); i++) {
                if (carObj.getSharedBalSameProfCardsList().get(i).isSelected() || carObj.getSharedBalSameProfCardsList().get(i).isChildsSelected()
                ) {
                    selectedFrom++;
                }
            }
        }
        return selectedFrom;
    }

    /**
     * this method counts supplementary cards
     *
     * @param carObj CardDao Object
     * @return The total count
     */
    protected int getSupplementaryCardsCount(CardDao carObj) {
        // Starts from zero, unlike the two shared-list counts, and counts supplementary cards that
        // are selected or have selected children.
        int selectedFrom = 0;
        if (carObj.getSupplementeryCardsList() != null) {
            for (int i = 0; i < carObj.getSupplementeryCardsList().size(); i++) {
                if (carObj.getSupplementeryCardsList().get(i).isSelected() || carObj.getSupplementeryCardsList().get(i).isChildsSelected()) {
                    selectedFrom++;
                }
            }
        }
        return selectedFrom;
    }

    /**
     * this method set and return the wallet cards count
     *
     * @param carObj CardDao Object
     * @return int
     */
    protected int getWalletCardsCount(CardDao carObj) {
        // Counts purse entries that are selected or have selected children; setCountForWallets
        // shows this number as a badge.
        int selectedFrom = 0;
        if (carObj.getPurseAccountList() != null) {
            for (int i = 0; i < carObj.getPurseAccountList().size(); i++) {
                if (carObj.getPurseAccountList().get(i).isSelected() || carObj.getPurseAccountList().get(i).isChildsSelected()) {
                    selectedFrom++;
                }
            }
        }
        return selectedFrom;

    }

    /**
     * Handle click action for selection of card off card listing items
     *
     * @param cardObj        card object
     * @param cardsModelList complete list
     * @param cbMc           callback object
     */
    protected void handleCardSelection(CardDao cardObj, List<CardDao> cardsModelList, ModuleContainer2 cbMc) {
        // The click toggles: a selected card is deselected and removed from the DAO's selected
        // list; otherwise it is selected and added.
        if (cardObj.isSelected()) {
            cardObj.setSelected(false);
            removeSpecificCardObject(cardObj);

            // Only when the removal leaves the selected list empty (isEnableAllCards) are
            // different-currency cards enabled again; while another card stays selected, they stay
            // locked.
            if (cbMc.getCardPickerContract().getCardPickerDao().isSameCurrencyOnly() && isEnableAllCards()) {
                changeStatusOfDiffCurrencyCards(cardsModelList, cardObj, true);

            }
            // An all-cards entry at index 0 is cleared whenever any card is deselected, since not
            // every card is now chosen.
            if (cardsModelList != null && !cardsModelList.isEmpty() && cardsModelList.get(0).isAllCardView()) {
                cardsModelList.get(0).setSelected(false);

            }

        } else {
            cardObj.setSelected(true);
            // The duplicate check goes by reference number, so a second CardDao with the same
            // reference is not added twice.
            if (!containsObjectRefNo(cbMc.getCardPickerContract().getCardPickerDao().getSelectedCards(), cardObj))
                cbMc.getCardPickerContract().getCardPickerDao().getSelectedCards().add(cardObj);
            // In same-currency mode, the chosen card is recorded and every card of another
            // currency is locked, through the nested lists as well.
            if (cbMc.getCardPickerContract().getCardPickerDao().isSameCurrencyOnly()) {
                cbMc.getCardPickerContract().getCardPickerDao().setSelectedCurrencyCard(cardObj);
                changeStatusOfDiffCurrencyCards(cardsModelList, cardObj, false);
            }
        }
    }

    /***
     * check the count list of selected cards is having more than 0 items
     * @return boolean true to active the button other wise false
     */
    protected boolean isApplyChangesAllowed() {
        // A null selected list gives false, the same as an empty one.
        return moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards() != null &&
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().size() > 0;
    }

    /**
     * this method check return that the enable all is valid or not
     *
     * @return boolean true to enable our enable all is disabled
     */
    protected boolean isEnableAllCards() {
        // True only for a non-null, empty selected list; null gives false here as well, so null
        // counts as neither "apply allowed" nor "enable all".
        return moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards() != null &&
                moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().size() == 0;
    }

    /**
     * is to check if only available purses are present
     *
     * @param cardObj card object
     * @return true or false
     */
    protected boolean isOnlyAvailablePursesPresent(CardDao cardObj) {
        // A null card gives false; null nested lists count as size 0, so the result is true only
        // when the available purse list has entries and the other four lists have none.
        return cardObj != null && (cardObj.getSupplementeryCardsList() != null ? cardObj.getSupplementeryCardsList().size() : 0) == 0 &&
                (cardObj.getSharedBalSameProfCardsList() != null ? cardObj.getSharedBalSameProfCardsList().size() : 0) == 0 &&
                (cardObj.getSharedBalDiffProfCardsList() != null ? cardObj.getSharedBalDiffProfCardsList().size() : 0) == 0
                && (cardObj.getPurseAccountList() != null ? cardObj.getPurseAccountList().size() : 0) == 0 &&
                (cardObj.getAvailablePurseAccountList() != null ? cardObj.getAvailablePurseAccountList().size() : 0) > 0;
    }

    /**
     * Jumps to the card picker screen matching the current card grid type
     */
    protected void jumpToVcId() {
        // A grid type outside "S", "D", "B" and "V" matches no case and nothing happens.
        switch (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getCardGridType()) {

            case "S":

                moduleContainerCallback.jumpTo(CardPickerSS.class.getSimpleName());
                break;
            case "D":
                moduleContainerCallback.jumpTo(CardPickerSB.class.getSimpleName());
                break;
            case "B":
                moduleContainerCallback.jumpTo(CardPickerBC.class.getSimpleName());
                break;
            case "V":
                moduleContainerCallback.jumpTo(CardPickerW.class.getSimpleName());
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The steps below depend on contentView from onCreateView and must keep this order: views
        // are found first, then the listener is attached, then the subclass fills cardsModelList,
        // then the adapter reads it.
        super.onActivityCreated(savedInstanceState);

        initialize(contentView);
        clickListener();
        arrangeCardsList();
        setAdapter();

    }

    @Override
    public boolean onBackPressed() {
        // Gives subclasses a chance to refresh their data before the base back handling runs.
        updateAdapterWhereNeeded();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view exists, so the base fragment sees it when the screen is
        // built.
        focusTitle = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also stored in contentView, which onActivityCreated passes to
        // initialize.
        return contentView = inflater.inflate(R.layout.fragment_select_card_new_fl,
                container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // onBackPressed also calls updateAdapterWhereNeeded, so this path runs the hook before and
        // again inside onBackPressed.
        updateAdapterWhereNeeded();
        return onBackPressed();
    }

    /**
     * Post the results back to module container and jumps to the destination specific activity
     */
    protected void onSubmitClick() {
        List<CardDao> objCardDaoList = moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards();
        if (isApplyChangesAllowed()) {
            // Only the first entry is checked: if its reference number is null or empty it is
            // dropped, and the remaining cards are posted with the DAO's available cards.
            if (BaseMethods.isNullOrEmptyString(objCardDaoList.get(0).getCardReferenceNo())) {
                objCardDaoList.remove(0);
            }
            // The selected list object itself is passed on, so the removal above also changes the
            // DAO's stored selection.
            moduleContainerCallback.getCardPickerContract().onMultipleCardsSelected(objCardDaoList, moduleContainerCallback.getCardPickerContract().getCardPickerDao().getAvailableCards());
        }

    }

    /**
     * this method remove the selected card
     *
     * @param objCardDao Card Dao
     */
    protected void removeSpecificCardObject(CardDao objCardDao) {
        // Removes only the first entry whose reference equals this card's (case-sensitive) and
        // returns at once; a card with a null reference removes nothing.
        for (int i = 0; i < moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().size(); i++) {
            if (objCardDao.getCardReferenceNo() != null) {
                if (objCardDao.getCardReferenceNo().equals(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().get(i).getCardReferenceNo())) {
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().remove(i);
                    return;
                }
            }
        }


    }

    /**
     * this is responsible for setting the proper state for apply button
     */
    protected void setApplyButtonState() {
        // btnApply's inner widget is cast to ButtonWidget, so the layout's apply view must wrap a
        // ButtonWidget.
        if (isApplyChangesAllowed()) {
            ((ButtonWidget) btnApply.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
        } else {
            ((ButtonWidget) btnApply.getWidgetView()).setButtonState(ButtonWidget.IN_ACTIVE_STATE);
        }
    }

    /**
     * this method perform actions for wallet selection
     *
     * @param objCardDao    card object
     * @param itemViewHolder item view holder
     */
    protected void setCountForWallets(CardDao objCardDao, CardsListAdaptor.ItemViewHolder itemViewHolder) {
        // The container is shown only when at least one purse entry is selected; a view holder
        // without a wallet badge leaves showContainer false and hides the container.
        boolean showContainer = false;
        if (itemViewHolder.walletCardCount != null) {
            int walletCardCount = getWalletCardsCount(objCardDao);
            if (walletCardCount > 0) {
                showContainer = true;
                itemViewHolder.walletCardCount.setVisibility(View.VISIBLE);
                if (itemViewHolder.walletCardCount.getWidgetView() != null)
                    itemViewHolder.walletCardCount.getWidgetView().setBadgeCount(String.valueOf(walletCardCount));
            } else {
                itemViewHolder.walletCardCount.setVisibility(View.GONE);
            }
        }
        if (itemViewHolder.selectedCardsContainer != null) {
            if (showContainer) {

                ViewGroup.LayoutParams params = itemViewHolder.selectedCardsContainer.getLayoutParams();
                // The container height is reset on each bind because recycled rows may have
                // changed it.
                params.height = BaseMethods.heightAdjustment("35", activity);
                itemViewHolder.selectedCardsContainer.setLayoutParams(params);

                itemViewHolder.selectedCardsContainer.setVisibility(View.VISIBLE);
                // A card that is not itself selected but has selected purses gets a highlighted
                // select button; when the button reports state -1, the inactive highlighted
                // variant is used.
                if (!containsObjectRefNo(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards(), objCardDao)) {
                    if (-1 == itemViewHolder.cardSelect.getCurrentState()) {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.INACTIVE_HIGHLIGHTED_STATE);
                    } else {
                        itemViewHolder.cardSelect.setButtonState(ButtonWidget.HIGHLIGHTED_STATE);
                    }

                }
            } else {
                itemViewHolder.selectedCardsContainer.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Handle card selection/de-selection state and button look
     *
     * @param objCardDao   card dao to handle
     * @param roundButton  roundbutton widget for that view
     */
    protected void setRoundButtonSelectionState(CardDao objCardDao, ButtonWidget roundButton) {
        // The row is enabled only when the card is forcefully selectable, selectable, and not the
        // DAO's to-card; a null to-card or a null card reference passes the last test, and the
        // reference compare ignores case.
        if (objCardDao.isForcefullySelectable() && objCardDao.isSelectable() &&
                (moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard() == null ||
                        objCardDao.getCardReferenceNo() == null ||
                        !objCardDao.getCardReferenceNo().equalsIgnoreCase(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getToCard().getCardReferenceNo()))) {
            // A card shows as selected if its own flag is set or its reference is already in the
            // DAO's selected list, so state survives rows being rebound.
            if (objCardDao.isSelected() ||
                    moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards() != null &&
                            containsObjectRefNo(moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards(), objCardDao)) {

                roundButton.setButtonState(ButtonWidget.SELECTED_STATE);
                // With exactly one card selected in same-currency mode, binding that card locks
                // other currencies across cardsModelList, so the rule holds after the screen is
                // rebuilt.
                if (moduleContainerCallback.getCardPickerContract().getCardPickerDao().isSameCurrencyOnly() && moduleContainerCallback.getCardPickerContract().getCardPickerDao().getSelectedCards().size() == 1) {
                    changeStatusOfDiffCurrencyCards(cardsModelList, objCardDao, false);
                }
            } else {
                roundButton.setButtonState(ButtonWidget.ACTIVE_STATE);
            }
        } else {
            roundButton.setButtonState(ButtonWidget.IN_ACTIVE_STATE);

        }
        // Runs on every bind, so the apply button follows the selection count without a separate
        // refresh.
        setApplyButtonState();
    }

    /**
     * is to update adapter where needed
     */
    protected void updateAdapterWhereNeeded() {
        // The base version only logs a debug line; subclasses that hold derived lists override it
        // to refresh them before leaving.
        BaseMethods.debugLogI("ERROR", "Empty Method");

    }

    /**
     * Arrange list accordingly
     */

    protected abstract void arrangeCardsList();

    /**
     * Bind view holder for recycler view items
     *
     * @param holder          item view holder
     * @param viewTape        item position
     * @param objCardDao card dao
     */
    protected abstract void cardBindViewHolder(CardsListAdaptor.ItemViewHolder holder, int viewTape,
                                               CardDao objCardDao);

    /**
     * return Recycler view items view
     *
     * @param inflater       layout inflater
     * @param parent         parent view group
     * @param recyclerViewId view type of the item
     * @return View of type view
     */
    protected abstract View getItemView(LayoutInflater inflater, ViewGroup parent, int recyclerViewId);

    /**
     * return recycler view item view type
     *
     * @param position position
     * @return integer value of recycler view view type
     */
    protected abstract int getItemViewTypes(int position);

    /**
     * Adapter class for recycler view
     **/
    public class CardsListAdaptor extends RecyclerView.Adapter<CardsListAdaptor.ItemViewHolder> {
        /**
         * Holds the copy made in setAdapter, not cardsModelList itself.
         */
        private final List<CardDao> cardsListDao;
        private final LayoutInflater mInflater;
        private final Map<String, Map<String, String>> appWidgetsProperties;

        public CardsListAdaptor(Context context, List<CardDao> listCards, Map<String, Map<String, String>> appWidgetsProperties) {
            this.cardsListDao = listCards;
            this.appWidgetsProperties = appWidgetsProperties;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Row count comes from the copy, so it changes only when a new adapter is built.
            return cardsListDao.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the subclass, which also inflates the matching row in
            // getItemView.
            return getItemViewTypes(position);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
            CardDao objCardDao = cardsListDao.get(position);

            // The card reference is added as the masked-number label's tag suffix only when the
            // card and its reference are present.
            if (objCardDao != null && !BaseMethods.isNullOrEmptyString(objCardDao.getCardReferenceNo())) {
                if (itemViewHolder != null) {
                    ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).setTagSuffix(objCardDao.getCardReferenceNo());
                }
            }

            // The masked number is cleared first, so a card without one shows no earlier row's.
            if (itemViewHolder != null && itemViewHolder.cardMaskedNoTV != null) {
                itemViewHolder.cardMaskedNoTV.getWidgetView().putPropertyValue(PropertyId.LBL_MSG_ID.getPropertyId(), "");
                ((LabelWidget) itemViewHolder.cardMaskedNoTV.getWidgetView()).setText("");
            }
            // Subclass binding runs last, after the base has reset the label, so it can set the
            // real masked number.
            cardBindViewHolder(itemViewHolder, position, objCardDao);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The subclass must return a row layout containing every id looked up in
            // ItemViewHolder.
            return new ItemViewHolder(getItemView(mInflater, parent, viewType));
        }

        public class ItemViewHolder extends BaseRecycleViewHolder {
            /**
             * Held as the inner ButtonWidget rather than its BaseWidgetView wrapper, so callers
             * can set button states directly.
             */
            public final ButtonWidget cardSelect;
            public final BaseWidgetView cardMaskedNoTV;
            public final BaseWidgetView suppCardCount;
            public final BaseWidgetView walletCardCount;
            public final BaseWidgetView balanceMsgTV;
            public final BaseWidgetView availableBalanceTV;
            public final LinearLayout layoutCardSelect;
            public final LinearLayout layoutChildCardSelect;
            public final BaseWidgetView cardHolderNameTV;
            public final BaseWidgetView cardProgramNameTV;
            public final LinearLayout selectedCardsContainer;
            public final RelativeLayout rlSelectCard;
            public final BaseWidgetView childCard;

            ItemViewHolder(View itemView) {
                // The adapter's widget properties map is passed to the base holder for the widgets
                // in the row.
                super(itemView, CardsListAdaptor.this.appWidgetsProperties);
                // The cardSelect view is cast and unwrapped without a null check, so every row
                // layout needs it.
                cardSelect = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.cardSelect)).getWidgetView();

                suppCardCount = itemView.findViewById(R.id.supp_cards_count);
                walletCardCount = itemView.findViewById(R.id.wallet_cards_count);

                childCard = itemView.findViewById(R.id.childCard);

                cardMaskedNoTV = itemView.findViewById(R.id.cardMaskedNoTV);
                balanceMsgTV = itemView.findViewById(R.id.balanceMsgTV);

                availableBalanceTV = itemView.findViewById(R.id.availableBalanceTV);
                layoutCardSelect = itemView.findViewById(R.id.layoutCardSelect);
                rlSelectCard = itemView.findViewById(R.id.rlSelectCard);
                cardHolderNameTV = itemView.findViewById(R.id.cardHolderNameTV);
                layoutChildCardSelect = itemView.findViewById(R.id.layoutChildCardSelect);

                cardProgramNameTV = itemView.findViewById(R.id.cardProgramNameTV);
                selectedCardsContainer = itemView.findViewById(R.id.selectedCardsContainer);

                // Called without a null check, so every row layout needs layoutCardSelect; its
                // description is the message with id "10462".
                layoutCardSelect.setContentDescription(BaseMethods.getMessages(BaseCardPicker.this.getContext(), "10462"));


            }

        }
    }

}
