/*
 * Fills a RecyclerView with one review row per payment request in the given list. The constructor
 * fetches a widget-properties map once for the view config AddCardPmtRevItemView and shares it
 * with every view holder. onCreateViewHolder inflates the row layout, and the holder's constructor
 * looks up its label widgets. onBindViewHolder then writes the request's name, masked card number,
 * date, bank, bank account and amount into those labels. It also adds a top margin to the first
 * row only.
 */
package com.i2c.mcpcc.additionalcardpayment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.additionalcardpayment.request.MakePaymentRequestInfo;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class CardReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String ADD_CRD_PMT_REV_ITEM_VIEW_VC = "AddCardPmtRevItemView";
    /**
     * Kept as a string because BaseMethods.widthAdjustment takes it together with a Context to
     * produce the margin used for the first row.
     */
    private static final String TOP_MARGIN = "20";
    private final Context context;
    private final List<MakePaymentRequestInfo> cardReviewList;
    private final LayoutInflater layoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;

    public CardReviewAdapter(Context context, List<MakePaymentRequestInfo> cardReviewList) {
        this.context = context;
        this.cardReviewList = cardReviewList;
        // Loaded once for the whole adapter, not once per row, and handed to every
        // CardSelectionViewHolder through its super constructor.
        appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(ADD_CRD_PMT_REV_ITEM_VIEW_VC);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of throwing.
        if (cardReviewList != null) {
            return cardReviewList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // The cast holds because onCreateViewHolder only ever creates CardSelectionViewHolder.
            CardSelectionViewHolder cardHolder = (CardSelectionViewHolder) holder;

            if (position == 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardHolder.reviewContainer.getLayoutParams();
                // Only the top margin is replaced; the existing left, right and bottom margins are
                // passed back unchanged.
                layoutParams.setMargins(layoutParams.leftMargin, BaseMethods.widthAdjustment(TOP_MARGIN, context),
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                cardHolder.reviewContainer.setLayoutParams(layoutParams);
            }


            // A null or empty currency code or symbol becomes "", so setAmountText always gets a
            // non-null string.
            String currencyCode = !BaseMethods.isNullOrEmptyString(cardReviewList.get(position).getCurrencyCode()) ? cardReviewList.get(position).getCurrencyCode() : "";
            String currencySymbol = !BaseMethods.isNullOrEmptyString(cardReviewList.get(position).getCurrencySymbol()) ? cardReviewList.get(position).getCurrencySymbol() : "";

            cardHolder.bankAcc.setText(cardReviewList.get(position).getBankAccNo());
            cardHolder.bankName.setText(cardReviewList.get(position).getBankName());
            cardHolder.cardNumber.setText(cardReviewList.get(position).getFullMaskedCardNo());
            // Methods.convertDate reformats the bulk payment date string using the two patterns
            // given, before it is shown.
            cardHolder.date.setText(Methods.convertDate(cardReviewList.get(position).getBulkPaymentDate(), "MM/dd/yyyy", "yyyy-MM-dd"));
            cardHolder.txtName.setText(cardReviewList.get(position).getFullName());
            cardHolder.amount.setAmountText(currencyCode, currencySymbol, cardReviewList.get(position).getAmount());

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent supplies the layout params, and false leaves attaching the view to the
        // RecyclerView itself.
        View view = layoutInflater.inflate(R.layout.item_add_card_review, parent, false);
        return new CardSelectionViewHolder(view);

    }

    /**
     * A non-static inner class, so its constructor can read the adapter's appWidgetsProperties
     * field.
     */
    private class CardSelectionViewHolder extends BaseRecycleViewHolder {
        BaseWidgetView reviewContainer;
        View itemParent;
        LabelWidget txtName;
        LabelWidget cardNumber;
        LabelWidget date;
        LabelWidget bankName;
        LabelWidget bankAcc;
        LabelWidget amount;


        CardSelectionViewHolder(View itemView) {

            // The properties map reaches the base holder before initialize() runs, so it is
            // already set when the widgets are looked up.
            super(itemView, appWidgetsProperties);
            initialize();
        }

        private void initialize() {
            itemParent = itemView;
            // Each label id points to a BaseWidgetView wrapper whose inner widget is cast to
            // LabelWidget. If the layout changes those ids or widget types, these lines fail when
            // the row is created. itemParent and itemView are the same view.
            txtName = (LabelWidget) ((BaseWidgetView) itemParent.findViewById(R.id.lblName)).getWidgetView();
            cardNumber = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblCardNum)).getWidgetView();
            date = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblDate)).getWidgetView();
            bankName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBank)).getWidgetView();
            bankAcc = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBankAccount)).getWidgetView();
            amount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblAmount)).getWidgetView();
            // Kept as the wrapper itself rather than its inner widget, because onBindViewHolder
            // changes this view's layout params.
            reviewContainer = (BaseWidgetView) itemView.findViewById(R.id.reviewContainer);

        }
    }
}
