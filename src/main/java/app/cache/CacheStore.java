/*
 * Process-wide holder for the saved card list and the redirect URLs, reached through
 * getInstance(). initEntries fills the card list once, clear() empties it, and the redirect info
 * is replaced as a whole through its setter.
 */
package app.cache;

import app.payment.CardInfo2;
import app.payment.RedirectInfo;

import java.util.ArrayList;
import java.util.List;

public class CacheStore {

    private static CacheStore instance;
    /**
     * getEntries returns this live list rather than a copy, so changes made by callers alter the
     * stored cards.
     */
    private List<CardInfo2> entries = new ArrayList<>();
    /**
     * Starts as an empty RedirectInfo rather than null, and clear() leaves it untouched.
     */
    private RedirectInfo redirectInfo = new RedirectInfo();

    public static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }

        return instance;
    }

    public void clear() {
        entries.clear();
    }

    public void setRedirectInfo(RedirectInfo redirectInfo) {
        this.redirectInfo = redirectInfo;
    }

    public void initEntries(List<CardInfo2> list) {
        // Only an empty list is filled. For example, initEntries([a]) after initEntries([b, c])
        // leaves [b, c] in place until clear() runs.
        if (entries.size() == 0) {
            entries.addAll(list);
        }
    }

    public List<CardInfo2> getEntries() {
        return entries;
    }

    public RedirectInfo getRedirectInfo() {
        return redirectInfo;
    }
}
