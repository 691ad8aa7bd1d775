/*
 * Shows the account holder's additional cards, given as CardDao objects, as expandable rows with
 * credit figures, a status badge and last-payment details. Each bind writes that card's credit,
 * cash-advance and status values into widget shared data, fills the fixed labels, and rebuilds the
 * detail container from the ManageAdditionalCardView view-config properties with the same
 * callback. Expansion state is kept on each CardDao, not in the views. A tap calls
 * handleExpandCollapse, which clears the flag on every card, flips it on the tapped one and
 * rebinds the whole list, so at most one row is open. getItemViewType returns the position, which
 * gives every row its own view type.
 */
package com.i2c.mcpcc.memberList.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardStatusConfigs;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ManageAdditionalCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MCPBaseFragment parentFragment;
    private final Map<String,Map<String,String>> appWidgetsProperties;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final List<CardDao> additionalCardsList;
    private final ModuleContainer2 moduleContainerCallback;
    private final BaseFragment fragment;

    public ManageAdditionalCardsAdapter(Map<String, Map<String, String>> appWidgetsProperties,
                                        MCPBaseFragment parentFragment,
                                        BaseModuleContainerCallback baseModuleCallBack,
                                        List<CardDao> additionalCardsList,
                                        BaseFragment fragment,
                                        ModuleContainer2 moduleContainerCallback) {
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.baseModuleCallBack = baseModuleCallBack;
        this.additionalCardsList = additionalCardsList;
        this.moduleContainerCallback = moduleContainerCallback;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never called for it.
        if(additionalCardsList != null && !additionalCardsList.isEmpty()) {
            return additionalCardsList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReviewScreenViewHolder reviewScreenViewHolder = (ReviewScreenViewHolder) holder;

        if (additionalCardsList != null) {
            CardDao additionalCard = additionalCardsList.get(position);

            // The credit figures are turned into strings with toString. The card's statement
            // object and each amount read from it must be non-null, or the bind throws
            // NullPointerException.
            baseModuleCallBack.addWidgetSharedData("creditLine",
                    additionalCard.getCreditCardStatementVo().getCreditLimit().toString());

            // Available credit defaults to the available credit limit. It is replaced by the
            // available actual limit only when the user flag is "Y" in any letter case and that
            // limit is non-null. For example, flag "y", available 300 and actual 500 gives "500".
            String avlCredit= additionalCard.getCreditCardStatementVo().getAvailableCreditLimit().toString();

            // Show the actual credit limit as available balance when configured
            if (((SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance())!=null) &&
                ("Y".equalsIgnoreCase(SessionCacheManager.getInstance().getUser().getShowCreditLimitAsAvailableBalance())) &&
                (additionalCard.getCreditCardStatementVo().getAvailableActualCreditLimit() != null)) {
                avlCredit = additionalCard.getCreditCardStatementVo().getAvailableActualCreditLimit().toString();
            }
            baseModuleCallBack.addWidgetSharedData("availableCredit", avlCredit);

            // These shared-data keys are literal strings, so the exact spelling is what links each
            // value to the widgets that look it up.
            baseModuleCallBack.addWidgetSharedData("cashAdbvance",
                    additionalCard.getCreditCardStatementVo().getCashAdvanceLimit().toString());
            baseModuleCallBack.addWidgetSharedData("availableCashAdvance",
                    additionalCard.getCreditCardStatementVo().getAvailableCashAdvanceLimit().toString());

            // The status colours and abbreviation are written only when a status config exists.
            // The status widget is redrawn either way, and is shown only when a status config exists
            // (the redraw still hides it when its properties say so).
            CardStatusConfigs cardStatusConfigs = Methods.getCardStatusConfig(additionalCard);
            if (cardStatusConfigs != null) {
                // The abbreviation falls back to an empty string, and the badge text colour is
                // always white. The border and background colours come from the matched status
                // config.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS_SOURCE.getValue(),
                        (!BaseMethods.isNullOrEmptyString(additionalCard.getCardStatusAbrv()) ? additionalCard.getCardStatusAbrv() : ""));
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS_TEXT_COLOR.getValue(), "#ffffff");
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS_BORDER_COLOR.getValue(), cardStatusConfigs.getBorderColor());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_STATUS_BG_COLOR.getValue(), cardStatusConfigs.getBgColor());
            }
            // The visibility is set on the BaseWidgetView wrapper itself, not on an unwrapped
            // inner widget, before the wrapper is redrawn.
            reviewScreenViewHolder.tvCardStatus.setVisibility(cardStatusConfigs != null ? View.VISIBLE : View.GONE);
            reviewScreenViewHolder.tvCardStatus.redrawWidget();

            reviewScreenViewHolder.tvName.setText(additionalCard.getFullName());
            reviewScreenViewHolder.tvCardNumber.setText(additionalCard.getFullMaskedCardNo());
            // The currency code is read from the module container's "CurrCode" data on every bind,
            // and the statement balance is passed as its string form.
            reviewScreenViewHolder.tvCurrentBalance
                    .setCurrencyText(
                            moduleContainerCallback.getData("CurrCode"),
                            additionalCard.getCreditCardStatementVo().getStatementBalance().toString());

            // With a last-payment date, the date is formatted into the label. Without one,
            // "$PaymentDate$" is set to a single space so the placeholder resolves to a blank. The
            // last payment amount is shown in both cases.
            if (!BaseMethods.isNullOrEmptyString(additionalCard.getCreditCardStatementVo()
                    .getLastPaymentReceiveDate())) {
                setLastTransactionDateFormat(reviewScreenViewHolder.tvLastPaymentDate,
                        additionalCard.getCreditCardStatementVo()
                                .getLastPaymentReceiveDate());
                reviewScreenViewHolder.tvLastPaymentAmount.setCurrencyText(
                        moduleContainerCallback.getData("CurrCode"),
                        additionalCard.getCreditCardStatementVo().getLastPaymentReceivedAmount().toString());
            } else {
                // This placeholder value goes through the parent fragment's callback rather than
                // the adapter's baseModuleCallBack, matching setLastTransactionDateFormat.
                parentFragment.baseModuleCallBack.addWidgetSharedData("$PaymentDate$", " ");
                reviewScreenViewHolder.tvLastPaymentDate.replacePlaceHolder(true);
                reviewScreenViewHolder.tvLastPaymentAmount.setCurrencyText(
                        moduleContainerCallback.getData("CurrCode"),
                        additionalCard.getCreditCardStatementVo().getLastPaymentReceivedAmount().toString());
            }

            // The detail widgets are rebuilt only when ManageAdditionalCardView has configuration.
            // The container is cleared first so a rebind does not append a duplicate set of
            // widgets.
            Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ManageAdditionalCardView");
            if (vcProperties != null && !vcProperties.isEmpty()) {
                vcProperties = Methods.getSortedDynamicData(vcProperties);
                reviewScreenViewHolder.screenDetailContainer.removeAllViews();
                Methods.populateDynamicWidgets(parentFragment, reviewScreenViewHolder.screenDetailContainer, vcProperties, baseModuleCallBack, true, 1);
            }

            // The listener is replaced on every bind and captures this row's CardDao, so a tap
            // always toggles the card currently bound to the row.
            reviewScreenViewHolder.itemView.setOnClickListener(view -> {
                handleExpandCollapse(additionalCard);
            });
            // The layout is driven from the card's flag on every bind, so after
            // notifyDataSetChanged each row's open or closed state matches its CardDao.
            if (additionalCard.isExpanded()) {
                reviewScreenViewHolder.llExpandableLayout.expand(true);
            } else {
                reviewScreenViewHolder.llExpandableLayout.collapse(true);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_manage_additional_cards,parent, false);
        return new ReviewScreenViewHolder(itemView);
    }

    /**
     * Holds the widgets of one row, unwrapped from their BaseWidgetView containers, except the
     * status badge, which is kept as the wrapper so it can be hidden and redrawn. Unlike the
     * review adapter's holder, it also passes the fragment to the base holder.
     */
    public class ReviewScreenViewHolder extends BaseRecycleViewHolder {
        LabelWidget tvName;
        LabelWidget tvCardNumber;
        LabelWidget tvLastPaymentDate;
        LabelWidget tvLastPaymentAmount;
        LabelWidget tvCurrentBalance;
        BaseWidgetView tvCardStatus;
        LinearLayout screenDetailContainer;
        ExpandableLayout llExpandableLayout;
        ContainerWidget reviewItem;
        boolean isSelected = false;

        public ReviewScreenViewHolder(View itemView) {
            super(itemView, appWidgetsProperties, fragment);
            tvName= (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvName)).getWidgetView();
            tvCardNumber=(LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCardLabelNumber)).getWidgetView();
            tvLastPaymentDate=(LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastPaymentDate)).getWidgetView();
            tvLastPaymentAmount=(LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvLastPaymentAmount)).getWidgetView();
            tvCurrentBalance=(LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvBalanceAmount)).getWidgetView();
            tvCardStatus=(BaseWidgetView) itemView.findViewById(R.id.tvCardStatus);
            screenDetailContainer = itemView.findViewById(R.id.screenDetailContainer);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            reviewItem = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.bwvTopView)).getWidgetView();
        }
    }

    /**
     * The label is changed only when both the from-format and to-format properties are configured
     * on it. Then the date is converted between the two formats, stored as "$PaymentDate$", and
     * the placeholder is replaced. Otherwise the label is left as it was.
     */
    private void setLastTransactionDateFormat(LabelWidget labelWidget, String lastPaymentDate) {
        if (labelWidget.isPropertyConfigured(PropertyId.DATE_FROM_FORMAT.getPropertyId())
                && labelWidget.isPropertyConfigured(PropertyId.DATE_TO_FORMAT.getPropertyId())) {
            String fromFormat = labelWidget.getPropertyValue(PropertyId.DATE_FROM_FORMAT.getPropertyId());
            String toFormat = labelWidget.getPropertyValue(PropertyId.DATE_TO_FORMAT.getPropertyId());
            parentFragment.baseModuleCallBack.addWidgetSharedData("$PaymentDate$",
                    Methods.convertDate(lastPaymentDate, fromFormat, toFormat));
            labelWidget.replacePlaceHolder(true);
        }
    }

    /**
     * Because each position has its own view type, RecyclerView reuses a holder only for the same
     * position and creates a separate holder for every row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Collapses all cards and toggles the clicked one
    private void handleExpandCollapse(CardDao cardDao) {
        // The old state is read before the loop resets every flag. Tapping an open card leaves all
        // cards closed. Tapping a closed card closes any other open card and opens this one.
        boolean isExpanded = cardDao.isExpanded();
        for (CardDao card : additionalCardsList) {
            card.setExpanded(false);
        }
        cardDao.setExpanded(!isExpanded);
        // A full rebind is needed because several rows may change at once: the row that closes and
        // the row that opens.
        notifyDataSetChanged();
    }

}
