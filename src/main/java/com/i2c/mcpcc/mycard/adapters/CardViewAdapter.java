/*
 * Supplies the ViewPager pages for a list of cards, one page per CardDao. instantiateItem inflates
 * a page and fills it through drawCardView, which maps placeholder keys to the card's values and
 * hands them to CardVCUtil.renderCardWithData. Attached pages are kept in views, keyed by
 * position: instantiateItem records them, destroyItem drops them, and notifyDataSetChanged redraws
 * them in place. Because getItemPosition always returns POSITION_NONE, the pager treats every page
 * as changed after each data change. updateData swaps the list and then runs that redraw.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.app.Activity;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CardViewAdapter extends PagerAdapter {
    private List<CardDao> cards;
    private final Activity activity;
    public static final int SPACE_INTERVAL = 4;
    public static final String VIRTUAL_CARD = "2";
    /**
     * Pages currently attached to the pager, keyed by adapter position, so notifyDataSetChanged
     * can redraw them without inflating again.
     */
    SparseArray<View> views = new SparseArray<View>();
    private final BaseFragment baseFragment;

    public CardViewAdapter( Activity activity, List<CardDao> cards, BaseFragment baseFragment) {
        this.activity = activity;
        this.baseFragment=baseFragment;
        this.cards = cards;
    }

    @Override
    public int getCount() {

        // Counts the list set by the constructor or by updateData.
        return cards.size();
    }

    public CardDao getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range or
        // List.get throws.
        return cards == null || cards.isEmpty() ? null : cards.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root view itself, as returned by instantiateItem.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container below, so it is added only
        // once.
        final ViewGroup viewroot = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.my_card_layout, container, false);
        drawCardView(position, viewroot);
        container.addView(viewroot);
        // A later page built at the same position replaces this entry.
        views.put(position, viewroot);
        return viewroot;

    }




    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < views.size(); i++) {
            int positionKey = views.keyAt(i);
            View curentView= views.get(positionKey);
            // Redraws each kept page with its stored position; pages past the new list end are
            // skipped.
            if (positionKey < cards.size()) {
                drawCardView(positionKey, curentView);
            }
        }
        // The base call runs after the redraw; with POSITION_NONE the pager then treats every page
        // as changed.
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed page is dropped from views so it is not redrawn on the next data change.
        container.removeView((View) object);
        // The identity check keeps a newer page already stored for this position when the old one
        // is destroyed after it.
        if (views.get(position) == object) {
            views.remove(position);
        }
    }

    public void updateData(List<CardDao> cards) {
        // The list is kept by reference, so later changes the caller makes to it appear on the
        // next redraw.
        this.cards = cards;
        notifyDataSetChanged();
    }

    private void drawCardView(int position, View convertView){
        // The position must be valid for the current list, which notifyDataSetChanged checks
        // before calling.
        CardDao card = cards.get(position);
        CardItemHolder cardItemHolder = new CardItemHolder(convertView, position);
        // ConcurrentHashMap rejects null values, so each entry below falls back to "" when the
        // card value is null or empty.
        Map<String,String> valuesMap = new ConcurrentHashMap<>();
        valuesMap.put("card.cardHolderName", BaseMethods.isNullOrEmptyString(card.getFullName())?"":card.getFullName());


        valuesMap.put("card.statusAbrv", BaseMethods.isNullOrEmptyString(card.getCardStatusAbrv())?"":card.getCardStatusAbrv());
        valuesMap.put("card.fullMaskedCardNo", BaseMethods.isNullOrEmptyString(card.getFullMaskedCardNo())?"":card.getFullMaskedCardNo());
        valuesMap.put("card.status", BaseMethods.isNullOrEmptyString(card.getStatusCode())?"":card.getStatusCode());
        valuesMap.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(card.getCardProgrameName())?"":card.getCardProgrameName());
        valuesMap.put("availableBalance", BaseMethods.isNullOrEmptyString(card.getAvailableBalance())?"":card.getAvailableBalance());

        valuesMap.put("currency_code", BaseMethods.isNullOrEmptyString(card.getCurrencyCode())?"":card.getCurrencyCode());
        valuesMap.put("currency_symbol", BaseMethods.isNullOrEmptyString(card.getCurrencySymbol())?"":card.getCurrencySymbol());

        // "c" marks a credit card, whose balance comes from the statement
        if("c".equalsIgnoreCase(card.getCardCategory())){
            // The credit path needs a non-null statement and ledger balance, because toString is
            // called on it.
            valuesMap.put("card.balance", BaseMethods.isNullOrEmptyString(card.getCreditCardStatementVo().getOutStandingLedgerBalance().toString())?"":card.getCreditCardStatementVo().getOutStandingLedgerBalance().toString());
        }else{
            // Other categories use Methods.getBalanceToShow, with "" when it returns nothing.
            valuesMap.put("card.balance", BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(card))?"":Methods.getBalanceToShow(card));
        }
        valuesMap.put("card.maskedCardNo", BaseMethods.isNullOrEmptyString(card.getMaskedCardNo())?"":card.getMaskedCardNo());

        valuesMap.put("cardReferenceNo", BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())?"":card.getCardReferenceNo());

        // Renders into the page's cardVieItem layout using the vc_widget_card_info_view layout and
        // the "CardInfoView" key.
        CardVCUtil.renderCardWithData(cardItemHolder.itemLayout, R.layout.vc_widget_card_info_view, valuesMap, baseFragment, "CardInfoView");
    }

    /**
     * Looks up the cardVieItem container that drawCardView renders into.
     */
    private class CardItemHolder {
        public LinearLayout itemLayout;


        public CardItemHolder(View view , int pos){

            itemLayout = view.findViewById(R.id.cardVieItem);

        }
    }

    @Override public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved or restored; pages are always rebuilt from the current list.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

}
