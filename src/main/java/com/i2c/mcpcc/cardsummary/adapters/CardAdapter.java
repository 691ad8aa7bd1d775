/*
 * Pages through a list of cards in a ViewPager. Each page inflates one card view and fills it
 * through CardVCUtil.renderCardWithData, using a key-value map built from that page's CardDao.
 * instantiateItem builds and attaches the page and returns the view itself as the page key.
 * isViewFromObject matches that key by equality, and destroyItem removes it. A null card list
 * gives zero pages.
 */
package com.i2c.mcpcc.cardsummary.adapters;

import android.content.Context;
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

public class CardAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<CardDao> cards;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment baseFragment;

    public CardAdapter(Context context, List<CardDao> list,
                       Map<String, Map<String, String>> appWidgetProperties, BaseFragment fragment) {
        baseFragment = fragment;
        mContext = context;
        cards = list;
        appWidgetsProperties = appWidgetProperties;
    }

    /**
     * Applies widget properties to the whole page first. It then builds the text map that the card
     * template reads by keys such as "card.fullName" and "currency_symbol".
     */
    private void initializeViews(View view, CardDao originalCardDao) {
        BaseMethods.assignWidgetProperties((ViewGroup) view, appWidgetsProperties);
        LinearLayout cardContainer = view.findViewById(R.id.cardContainer);

        // ConcurrentHashMap rejects null keys and values, which is why most entries below turn
        // null or empty data into "".
        Map<String, String> dataModel = new ConcurrentHashMap<>();

        dataModel.put("card.fullName", originalCardDao.getFullName());
        dataModel.put("card.cardHolderName", originalCardDao.getFullName());
        dataModel.put("card.status", (!BaseMethods.isNullOrEmptyString(originalCardDao.getStatusCode())) ? originalCardDao.getStatusCode() : "");
        dataModel.put("card.fullMaskedCardNo", originalCardDao.getFullMaskedCardNo());
        dataModel.put("card.statusAbrv", originalCardDao.getCardStatusAbrv() == null ? "" : originalCardDao.getCardStatusAbrv());
        dataModel.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(originalCardDao.getCardProgrameName()) ? "" : originalCardDao.getCardProgrameName());
        dataModel.put("currency_code", BaseMethods.isNullOrEmptyString(originalCardDao.getCurrencyCode()) ? "" : originalCardDao.getCurrencyCode());
        dataModel.put("currency_symbol", BaseMethods.isNullOrEmptyString(originalCardDao.getCurrencySymbol()) ? "" : originalCardDao.getCurrencySymbol());

        // Cards whose category is "c", in any case, show the outstanding ledger balance from the
        // credit card statement; all other cards use Methods.getBalanceToShow. In both branches
        // the value is computed twice, once for the empty check and once to store.
        if ("c".equalsIgnoreCase(originalCardDao.getCardCategory())) {
            dataModel.put("card.balance", !BaseMethods.isNullOrEmptyString(originalCardDao.getCreditCardStatementVo().getOutStandingLedgerBalance().toString()) ? originalCardDao.getCreditCardStatementVo().getOutStandingLedgerBalance().toString() : "");
        } else {
            dataModel.put("card.balance", !BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(originalCardDao)) ? Methods.getBalanceToShow(originalCardDao) : "");
        }

        CardVCUtil.renderCardWithData(cardContainer, R.layout.vc_widget_card_info_view, dataModel, baseFragment, "CardInfoView");
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The object is the page View that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    /**
     * Returns null for a null or empty list. Otherwise the position must be in range, or List.get
     * throws IndexOutOfBoundsException.
     */
    public CardDao getItem(int position) {
        return (cards == null || cards.isEmpty()) ? null : cards.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,
                                  int position) {
        // There is no null check here. ViewPager asks only for positions below getCount, which is
        // 0 when the list is null.
        CardDao currentItem = cards.get(position);

        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.item_card_view, container, false);

        initializeViews(layout, currentItem);

        // Tags the page with its position as an Integer. Nothing in this adapter reads the tag
        // back.
        layout.setTag(position);

        // PagerAdapter expects instantiateItem to attach its page to the container itself before
        // returning.
        container.addView(layout);

        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,
                                    @NonNull Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }
}
