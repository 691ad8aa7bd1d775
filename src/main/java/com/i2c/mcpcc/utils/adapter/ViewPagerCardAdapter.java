/*
 * Shows one pager page for each card in the list. instantiateItem inflates an item_card_view page,
 * styles it with the shared widget properties, and puts the card's fields into a key-value map.
 * That map goes to CardVCUtil, which draws a read-only card picker inside the page. The page view
 * itself is the object the pager keeps, so isViewFromObject compares it by equality and
 * destroyItem removes it from the container.
 */
package com.i2c.mcpcc.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class ViewPagerCardAdapter extends PagerAdapter {

    private final List<CardDao> cards;
    private final Context mContext;
    private final BaseFragment baseFragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public ViewPagerCardAdapter(Context context, List<CardDao> cards,
                                final Map<String, Map<String, String>> appWidgetsProperties,
                                BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
        this.mContext = context;
        this.cards = cards;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * Applies the widget properties and renders the card picker for the given card.
     */
    private void initializeViews(View view, CardDao card) {

        // The inflated page's widgets are styled before the card picker is rendered into
        // cardContainer.
        BaseMethods.assignWidgetProperties((ViewGroup) view, appWidgetsProperties);

        LinearLayout cardContainer = view.findViewById(R.id.cardContainer);

        // ConcurrentHashMap rejects null values. fullName and fullMaskedCardNo are stored without
        // a fallback, so they must be non-null, while the other fields turn null into an empty
        // string.
        Map<String, String> cpMap = new ConcurrentHashMap<>();
        cpMap.put("card.fullName", card.getFullName());
        cpMap.put("card.cardHolderName", !BaseMethods.isNullOrEmptyString(card.getCardHolderName()) ? card.getCardHolderName() : "");
        cpMap.put("card.status", !BaseMethods.isNullOrEmptyString(card.getStatusCode()) ? card.getStatusCode() : "");
        cpMap.put("card.fullMaskedCardNo", card.getFullMaskedCardNo());
        cpMap.put("card.statusAbrv", card.getCardStatusAbrv() == null ? "" : card.getCardStatusAbrv());
        cpMap.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(card.getCardProgrameName()) ? "" : card.getCardProgrameName());
        // getBalanceToShow is called twice, once for the empty check and once for the stored
        // value.
        cpMap.put("card.balance", BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(card)) ? "" : Methods.getBalanceToShow(card));
        cpMap.put("currency_code", !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "");
        cpMap.put("currency_symbol", !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "");
        CardVCUtil.renderCardWithData(cardContainer, R.layout.vc_widget_card_picker, cpMap, baseFragment, "CardPickerReadOnlyView");

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list is used directly here, so it must be non-null whenever the pager asks for the
        // count.
        return cards.size();
    }

    public CardDao getItem(int position) {
        // This returns null for a null or empty list; otherwise a position outside the list throws
        // IndexOutOfBoundsException.
        return cards != null && !cards.isEmpty() ? cards.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        CardDao card = cards.get(position);
        // attachToRoot is false because the page is added to the container only after it has been
        // filled.
        ViewGroup cardView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_card_view, container, false);
        initializeViews(cardView, card);
        cardView.setTag(position);
        container.addView(cardView);
        // The returned view is the key the pager later passes back to isViewFromObject and
        // destroyItem.
        return cardView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
