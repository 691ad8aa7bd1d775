/*
 * Shows card menu shortcuts in a RecyclerView, one SelectorButtonWidget per CardMenuButton,
 * labelled with the menu name and icon. A tap acts only when the hosting fragment is a
 * CardSummary. The "m_TransHistory" and "m_BenefitDetail" tags go to CardSummary.populateData. Any
 * other tag opens the card picker for the current card; when the app property allows, the card is
 * first shared under "showPrimaryCardAsPurse". The shortcut list, card, fragment and callback are
 * all fixed at construction.
 */
package com.i2c.mcpcc.cardsummary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardsummary.fragments.CardSummary;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mycard.dao.CardMenuButton;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.AppUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class BottomOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<CardMenuButton> menuShortcuts;
    private final LayoutInflater mLayoutInflater;
    private final MCPBaseFragment parentFragment;
    private final CardDao currentCard;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final ModuleContainer2 moduleContainerCallback;

    public BottomOptionsAdapter(Context context, List<CardMenuButton> menuShortcuts,
                                MCPBaseFragment fragment, Map<String, Map<String, String>> appWidgetProperties,
                                CardDao card, ModuleContainer2 moduleContainerCallback) {
        mContext = context;
        currentCard = card;
        this.menuShortcuts = menuShortcuts;
        parentFragment = fragment;
        mLayoutInflater = LayoutInflater.from(context);
        appWidgetsProperties = appWidgetProperties;
        this.moduleContainerCallback = moduleContainerCallback;
    }

    /**
     * With an even count, every item is type 1. With an odd count, only the last item is type 0:
     * for 5 shortcuts, positions 0 to 3 return 1 and position 4 returns 0. onCreateViewHolder
     * ignores viewType and inflates the same layout, so nothing in this adapter reads the type
     * back.
     */
    @Override
    public int getItemViewType(int position) {
        if (menuShortcuts.size() % 2 == 0) {
            return 1;
        } else {
            return (position == menuShortcuts.size() - 1) ? 0 : 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bottom_option, parent, false);

        return new BottomOptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates BottomOptionsViewHolder.
        BottomOptionsViewHolder optionsViewHolder = (BottomOptionsViewHolder) holder;

        // If the widget wrapper yields no selector button, the row is left unbound and has no
        // label, icon or click action.
        if (optionsViewHolder.selectorButton != null) {
            final CardMenuButton shortcut = menuShortcuts.get(position);

            optionsViewHolder.selectorButton.setText(shortcut.getMenuName());
            // The shortcut's image id is turned into a drawable resource through
            // AppUtil.getDrawableId before the drawable is loaded.
            optionsViewHolder.selectorButton.setImageIcon(mContext.getResources().getDrawable(AppUtil
                    .getDrawableId(mContext, shortcut.getImgId())));

            // Each bind sets a fresh listener, which replaces the previous one. A recycled row
            // therefore acts on the shortcut for its current position, captured as final.
            optionsViewHolder.selectorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hosts other than CardSummary get no action at all on tap.
                    if (parentFragment instanceof CardSummary) {
                        if ("m_TransHistory".equals(shortcut.getMenuUniqueTag()) ||
                                "m_BenefitDetail".equals(shortcut.getMenuUniqueTag())) {
                            ((CardSummary) parentFragment).populateData(shortcut.getMenuUniqueTag());
                        }else{
                            // The property is read on every tap, so the current value applies
                            // without rebuilding the adapter. For example, a value of
                            // "m_CardSummary,m_Other" on a primary card shares the card, while the
                            // same value on a non-primary card, or an empty value, does not. The
                            // check is a substring test.
                            String showCardAsPurseConfig = Methods.readAppProperty(mContext, "show_card_as_purse");
                            if (currentCard.isPrimary() && !BaseMethods.isNullOrEmptyString(showCardAsPurseConfig) && showCardAsPurseConfig.contains("m_CardSummary"))
                                moduleContainerCallback.addSharedDataObj("showPrimaryCardAsPurse", currentCard);
                            // The picker opens whether or not the card was shared, always in
                            // "showAllSupCardsAndAttachPurses" mode and with the shortcut's card
                            // type. Any shared card is added before this call.
                            parentFragment.openCardPicker(currentCard, null, "showAllSupCardsAndAttachPurses", shortcut.getCardType());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuShortcuts.size();
    }

    /**
     * Passes the adapter's widget properties to the base holder. It then fixes the row container
     * at full parent width and a height from BaseMethods.heightAdjustment("160", ...), replacing
     * the layout params inflated from XML.
     */
    private class BottomOptionsViewHolder extends BaseRecycleViewHolder {
        SelectorButtonWidget selectorButton;
        LinearLayout container;

        BottomOptionsViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            selectorButton = (SelectorButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.selectorButton)).getWidgetView();
            container = itemView.findViewById(R.id.container);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    BaseMethods.heightAdjustment("160", mContext));
            container.setLayoutParams(params);
        }
    }
}
