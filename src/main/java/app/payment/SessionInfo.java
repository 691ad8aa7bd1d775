/*
 * Serializable pair of a card list and a RedirectInfo, the same two values CacheStore keeps. Both
 * start null, and the card list is stored as given.
 */
package app.payment;

import java.io.Serializable;
import java.util.List;

public class SessionInfo implements Serializable {

    private List<CardInfo2> cards;

    private RedirectInfo redirectInfo;

    public List<CardInfo2> getCards() {
        return cards;
    }

    public void setRedirectInfo(RedirectInfo redirectInfo) {
        this.redirectInfo = redirectInfo;
    }

    public void setCards(List<CardInfo2> cards) {
        this.cards = cards;
    }

    public RedirectInfo getRedirectInfo() {
        return redirectInfo;
    }
}
