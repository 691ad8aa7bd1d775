/*
 * Binds each card to a row showing holder name, masked number, balance and a selection toggle, and
 * records the toggle states in selectedCards. The selection list given by the caller is kept by
 * reference and changed in place, so the caller sees every toggle change. Widget properties for
 * vcId are loaded on the first onCreateViewHolder and shared by every holder after that.
 */
package com.i2c.mcpcc.vcwidget.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSelectorUtilAdapter extends RecyclerView.Adapter<CardSelectorUtilAdapter.CardSelectorViewHolder> {

    private final List<CardDao> cardsList;
    private final String vcId;
    private final Activity activity;
    private final List<CardDao> selectedCards;
    /**
     * Stays null until the first view holder is created, then is reused for every later row.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;


    public CardSelectorUtilAdapter(List<CardDao> cardsList, String vcId, Activity activity, List<CardDao> selectedCards) {
        this.cardsList = cardsList;
        this.vcId = vcId;
        this.activity = activity;
        // A null selection becomes a new empty list, so bind and getSelectedCards never see null.
        if (selectedCards == null) {
            this.selectedCards = new ArrayList<>();
        } else {
            this.selectedCards = selectedCards;
        }
    }

    @Override
    public int getItemCount() {
        // A null card list yields zero rows, so onBindViewHolder is never called for it.
        return cardsList == null ? 0 : cardsList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so later toggles keep changing it.
     */
    public List<CardDao> getSelectedCards() {
        return selectedCards;
    }

    @Override
    public void onBindViewHolder(@NonNull CardSelectorViewHolder holder, int position) {
        if (cardsList != null) {
            CardDao cardDao = cardsList.get(position);
            if (cardDao != null) {
                // Missing currency data falls back to "USD" and "$". For example, a card with an
                // empty code and symbol "€" shows "USD" with "€".
                String currencyCode = BaseMethods.isNullOrEmptyString(cardDao.getCurrencyCode()) ? "USD" : cardDao.getCurrencyCode();
                String currencySymbol = BaseMethods.isNullOrEmptyString(cardDao.getCurrencySymbol()) ? "$" : cardDao.getCurrencySymbol();
                holder.lblCardHolderName.setText(cardDao.getCardHolderName());
                holder.lblCardNumber.setText(cardDao.getFullMaskedCardNo());
                holder.lblAmount.setAmountText(currencyCode, currencySymbol, cardDao.getAvailableBalance());
                // Membership is tested with contains, so it follows CardDao's equals. A card
                // passed in as preselected shows as on.
                holder.tglCardSelection.setState(selectedCards.contains(cardDao));
                // Each bind gives the toggle a new listener that captures the card now in this
                // row.
                holder.tglCardSelection.setStateChangeListener((isChecked) -> {
                    // Turning the toggle on again does not add the card twice. Turning it off
                    // removes one matching entry through List.remove(Object).
                    if (isChecked && !selectedCards.contains(cardDao)) {
                        selectedCards.add(cardDao);
                    } else if (!isChecked) {
                        selectedCards.remove(cardDao);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public CardSelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_cardpicker_utils, parent, false);
        // Properties are fetched once per adapter for vcId, not once per row.
        if (appWidgetsProperties == null) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcId);
        }
        return new CardSelectorViewHolder(rootView, appWidgetsProperties);
    }

    public static class CardSelectorViewHolder extends BaseRecycleViewHolder {

        final View cellLayout;
        final LabelWidget lblCardHolderName;
        final LabelWidget lblCardNumber;
        final LabelWidget lblAmount;
        final ToggleBtnWgt tglCardSelection;

        /**
         * The row layout must hold these four ids, each wrapping the widget type it is cast to, or
         * the constructor fails.
         */
        public CardSelectorViewHolder(View itemView, Map<String, Map<String, String>> appWidgetsProperties) {
            super(itemView, appWidgetsProperties);
            cellLayout = itemView;
            BaseWidgetView baseWidgetView = (BaseWidgetView) cellLayout.findViewById(R.id.lblCardHolderName);
            lblCardHolderName = (LabelWidget) baseWidgetView.getWidgetView();
            baseWidgetView = (BaseWidgetView) cellLayout.findViewById(R.id.lblCardNumber);
            lblCardNumber = (LabelWidget) baseWidgetView.getWidgetView();
            baseWidgetView = (BaseWidgetView) cellLayout.findViewById(R.id.lblAmount);
            lblAmount = (LabelWidget) baseWidgetView.getWidgetView();
            baseWidgetView = (BaseWidgetView) cellLayout.findViewById(R.id.tglCardSelection);
            tglCardSelection = (ToggleBtnWgt) baseWidgetView.getWidgetView();

        }
    }

}
