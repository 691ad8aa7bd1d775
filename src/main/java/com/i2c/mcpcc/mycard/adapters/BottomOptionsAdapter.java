/*
 * Renders card menu buttons as selector-button rows in a RecyclerView and routes each tap to the
 * hosting fragment. On bind it sets the widget id, may override shared widget properties for one
 * card type, centres the last button when the count is odd, and installs a click listener. The
 * listener chooses its action by the concrete type of parentFragment (MyCards, CardSummary or
 * ChildCardDetail). It disables the tapped view for 200 ms so repeated taps are absorbed.
 * updateDataSet swaps in a new list and rebinds every row.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cards.enums.CardFeature;
import com.i2c.mcpcc.cardsummary.fragments.CardSummary;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.mycard.dao.CardMenuButton;
import com.i2c.mcpcc.mycard.fragments.ChildCardDetail;
import com.i2c.mcpcc.mycard.fragments.MyCards;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Map;

public class BottomOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * Not final because updateDataSet replaces it.
     */
    private List<CardMenuButton> buttonProperties;
    private final Context mContext;
    private final CardDao currentCard;
    private final MCPBaseFragment parentFragment;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final ModuleContainer2 moduleContainerCallback;

    public BottomOptionsAdapter(Context context, List<CardMenuButton> buttonProperties, MCPBaseFragment parentFragment, Map<String, Map<String, String>> appWidgetsProperties, CardDao currentCard, ModuleContainer2 moduleContainerCallback) {
        mContext = context;
        this.buttonProperties = buttonProperties;
        this.parentFragment = parentFragment;
        this.currentCard = currentCard;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.appWidgetsProperties = appWidgetsProperties;
        this.moduleContainerCallback = moduleContainerCallback;
    }

    @Override
    public int getItemCount() {
        return buttonProperties.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 only for the last position when the count is odd, and 1 otherwise, since both
        // results of the even-count ternary are 1. Example: 5 buttons give types 1,1,1,1,0 and 4
        // buttons give 1,1,1,1. onCreateViewHolder ignores viewType, so both types inflate the
        // same layout.
        if (buttonProperties.size() % 2 == 0) {
            int lastIndex = buttonProperties.size() - 1;
            return position == lastIndex ? 1 : 1;
        } else {
            return position == buttonProperties.size() - 1 ? 0 : 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BottomOptionsViewHolder bottomOptionsViewHolder = (BottomOptionsViewHolder) holder;
        bottomOptionsViewHolder.selectorButtonWidget.setWidgetIdentifier(buttonProperties.get(position).getWidgetId());
        // Override the button message and image for buttons of this card type.
        if (CardFeature.idFromCode("c").equalsIgnoreCase(buttonProperties.get(position).getParentCardType())) {
            // This writes into the shared appWidgetsProperties map, so the values stay for later
            // rows and for anything else holding the same map. The entry for that key must already
            // exist, otherwise get returns null and put throws.
            appWidgetsProperties.get(CardFeature.idFromCode("c")).put(PropertyId.BTN_MSG_ID.getPropertyId(), buttonProperties.get(position).getMenuName());
            appWidgetsProperties.get(CardFeature.idFromCode("c")).put(PropertyId.IMG_NAME.getPropertyId(), buttonProperties.get(position).getImgId());
        }
        // Applied after the override so a matching button picks up its own menu name and image.
        bottomOptionsViewHolder.selectorButtonWidget.setAppWidgetsProperties(appWidgetsProperties);
        // With an odd count the last button sits alone in its row, so its content is centred; for
        // example, with 3 buttons, position 2 is centred.
        if (buttonProperties.size() % 2 != 0 && (position == buttonProperties.size() - 1) && ((SelectorButtonWidget) bottomOptionsViewHolder.selectorButtonWidget.getWidgetView()) != null) {
            ((SelectorButtonWidget) bottomOptionsViewHolder.selectorButtonWidget.getWidgetView()).setItemsCenterAlign();
        }

        // The listener captures the bind-time position, so a tap reads whichever button is at that
        // index in the current list.
        if (((SelectorButtonWidget) bottomOptionsViewHolder.selectorButtonWidget.getWidgetView()) != null) {
            ((SelectorButtonWidget) bottomOptionsViewHolder.selectorButtonWidget.getWidgetView()).setHeight("150");
            ((SelectorButtonWidget) bottomOptionsViewHolder.selectorButtonWidget.getWidgetView()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled first so a quick second tap is ignored until the view is re-enabled
                    // 200 ms later.
                    view.setEnabled(false);
                    if (parentFragment instanceof MyCards) {
                        // A button with a task id goes straight to onCreditMenuClick; a button
                        // without one opens the card picker.
                        if (buttonProperties.get(position) != null && !BaseMethods.isNullOrEmptyString(buttonProperties.get(position).getTaskId())) {
                            ((MyCards) parentFragment).onCreditMenuClick(buttonProperties.get(position).getTaskId());
                        } else {
                            String showCardAsPurse = Methods.readAppProperty(mContext, "show_card_as_purse");
                            // For a primary card, when the show_card_as_purse app property
                            // contains m_StatementV2, the card is shared with the module container
                            // under showPrimaryCardAsPurse before the picker opens.
                            if (currentCard.isPrimary() && !BaseMethods.isNullOrEmptyString(showCardAsPurse) && showCardAsPurse.contains("m_StatementV2")) {
                                moduleContainerCallback.addSharedDataObj("showPrimaryCardAsPurse", currentCard);
                            }
                            parentFragment.openCardPicker(currentCard, null, "showAllSupCardsAndAttachPurses", buttonProperties.get(position).getCardType());
                        }
                    } else if (parentFragment instanceof CardSummary) {
                        // Transaction history and benefit detail are filled in place by
                        // CardSummary; any other tag opens the card picker.
                        if ("m_TransHistory".equals(buttonProperties.get(position).getMenuUniqueTag()) || "m_BenefitDetail".equals(buttonProperties.get(position).getMenuUniqueTag())) {
                            ((CardSummary) parentFragment).populateData(buttonProperties.get(position).getMenuUniqueTag());
                        } else {
                            parentFragment.openCardPicker(currentCard, null, "showAllSupCardsAndAttachPurses", buttonProperties.get(position).getCardType());
                        }
                    } else if (parentFragment instanceof ChildCardDetail) {
                        // Child card details open the picker in the showAttachWalletsOnly mode.
                        parentFragment.openCardPicker(currentCard, null, "showAttachWalletsOnly", buttonProperties.get(position).getCardType());
                    }

                    // new Handler() binds to the current thread's looper; click callbacks run on
                    // the main thread, so the view is re-enabled there too.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 200);
                }
            });
        }

        holder.itemView.setTag("BottomListItem:");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.card_button_item, parent, false);
        return new BottomOptionsViewHolder(itemView);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * against the new list.
     */
    public void updateDataSet(List<CardMenuButton> buttonProperties) {
        this.buttonProperties = buttonProperties;
        notifyDataSetChanged();
    }

    private class BottomOptionsViewHolder extends BaseRecycleViewHolder {

        BaseWidgetView selectorButtonWidget;
        LinearLayout container;

        BottomOptionsViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            // Kept as the BaseWidgetView wrapper; the inner SelectorButtonWidget is fetched at
            // bind time and may be null, which onBindViewHolder checks before use.
            selectorButtonWidget = itemView.findViewById(R.id.selectorButton);
            container = itemView.findViewById(R.id.container);
        }
    }
}
