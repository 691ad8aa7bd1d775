/*
 * Binds a list of transfer records to expandable RecyclerView rows. Each bind pushes the record's
 * values into CacheManager and the fragment's shared widget data, then expands or collapses the
 * row from the record's own expanded flag, and fills labels, the icon and a repeat button. Tapping
 * a row calls changeStateOfItems, which leaves at most one record expanded and rebinds every row.
 * The repeat button routes by owner ACH type code, either straight to another screen or through a
 * network fetch first. Ellipsize and max-lines values captured in expand are put back in collapse,
 * so collapse restores them only after some row has been expanded.
 */
package com.i2c.mcpcc.trasnferhistory.adapters;

import android.animation.LayoutTransition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transfers.service.TransferDetailService;
import com.i2c.mcpcc.trasnferhistory.fragments.TransferHistory;
import com.i2c.mcpcc.trasnferhistory.fragments.TransferHistorySearchVC;
import com.i2c.mcpcc.trasnferhistory.model.TransferEditDetailsModel;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseAdapter;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.TextEllipsize;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import static com.i2c.mobile.base.util.BaseMethods.isNullOrEmptyString;

public class TransferHistoryNewAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: the adapter flips the expanded flag on these same objects,
     * and the caller's later changes to the list show up on the next notify.
     */
    private final List<TransferDAO> transferDAOList;
    private final BaseFragment baseFragment;
    private final CardDao card;
    /**
     * Starts at -1 and holds the position last passed to expand; collapse leaves it unchanged.
     */
    private int expandedPosition = -1;
    /**
     * Adapter-wide, not per row: expand reads them from txtTransferFunds's configured properties
     * and collapse puts them back, so every row shares the last values captured.
     */
    private String maxLines, ellipsize;
    /**
     * Widget property configuration handed to every view holder's base constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;

    /**
     * Caches each row's widgets once per inflated view. Most ids must point to BaseWidgetView
     * wrappers whose inner view is unwrapped with getWidgetView; otherwise the casts throw
     * ClassCastException.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {
        LabelWidget txtAmount, txtMerchantName, txtTransferFunds, txtTransferType, txtCardNo, txtTransactionDate;
        LinearLayout llTransferDetails;
        LinearLayout llCardDynamicFields;
        LinearLayout lnrCommentSection;
        ButtonWidget btnRepeatTransaction;
        ImageWidget imgTransactionType;
        LabelWidget txtComments, txtReason;
        BaseWidgetView containerWdgt;
        LinearLayout topLinear;
        LinearLayout lytReasonSection;

        private ViewItemHolder(View view) {
            super(view, appWidgetsProperties, baseFragment);
            txtAmount = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtAmount)).getWidgetView();
            txtMerchantName = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtMerchantName)).getWidgetView();
            txtTransferFunds = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtTransferFunds)).getWidgetView();
            txtTransferType = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtTransferType)).getWidgetView();
            txtCardNo = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtCardNo)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtTransactionDate)).getWidgetView();
            llTransferDetails = (LinearLayout) view.findViewById(R.id.llTransferDetails);
            llCardDynamicFields = (LinearLayout) view.findViewById(R.id.llCardDynamicFields);
            lnrCommentSection = (LinearLayout) view.findViewById(R.id.lytCommentSection);
            btnRepeatTransaction = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnRepeatTransaction)).getWidgetView();
            imgTransactionType = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.imgTransactionType)).getWidgetView();
            txtComments = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtComments)).getWidgetView();
            txtReason = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.txtReason)).getWidgetView();
            containerWdgt = (BaseWidgetView) view.findViewById(R.id.containerWdgt);
            topLinear = (LinearLayout) view.findViewById(R.id.topLinear);
            lytReasonSection = (LinearLayout) view.findViewById(R.id.lytReasonSection);
        }
    }

    /**
     * Only stores the references. The list may be null, which getItemCount treats as empty.
     */
    public TransferHistoryNewAdapter(BaseFragment baseFragment, CardDao card, List<TransferDAO> transferDAOList
            , Map<String, Map<String, String>> appWidgetsProperties) {
        this.baseFragment = baseFragment;
        this.card = card;
        this.transferDAOList = transferDAOList;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached (false), as RecyclerView
        // requires.
        View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_transfer_history_new, parent, false);
        return new ViewItemHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is ever asked for.
        return transferDAOList != null ? transferDAOList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final ViewItemHolder viewItemHolder = (ViewItemHolder) holder;
        TransferDAO transferDAO = transferDAOList.get(position);
        // A null entry returns early, so the recycled view keeps whatever it showed for its
        // previous record.
        if (transferDAO==null){
            return;
        }
        // The delegate reads the record at event time using this bound position, so its spoken
        // text follows later expand and collapse changes.
        setAccessibilityData(viewItemHolder,viewItemHolder.topLinear, position);

        // Turns on CHANGING animations so the row's height change on expand or collapse is
        // animated. The container must have a LayoutTransition; otherwise getLayoutTransition
        // returns null and this line throws.
        viewItemHolder.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // The cache and shared-data keys are global, not per row, so after a full rebind they hold
        // the values of the last record bound.
        addDataToCache(transferDAO);
        // The record's stored flag, not the view's state, decides the layout. This is what keeps
        // recycled views correct after changeStateOfItems flips the flags.
        if (transferDAO.isExpanded()) {
            expand(viewItemHolder, transferDAO, position);
        } else {
            collapse(viewItemHolder, transferDAO);
        }
        // Runs for every row, after expand's own call with true for expanded rows.
        baseFragment.initializeFLVerifyScreen(viewItemHolder.llCardDynamicFields, false, 1, false);
        // If the dynamic fields hold a view tagged "14", its label's content description is set to
        // its visible text so screen readers speak that text.
        BaseWidgetView transferTitleView = (BaseWidgetView) viewItemHolder.llCardDynamicFields.findViewWithTag("14");
        if (transferTitleView != null) {
            ((LabelWidget) transferTitleView.getWidgetView()).setAccessibilityData();
            ((LabelWidget) transferTitleView.getWidgetView()).setContentDescription(((LabelWidget) transferTitleView.getWidgetView()).getText());
        }
        setData(viewItemHolder, transferDAO, card);
        addImageIcon(transferDAO.getOwnerACHType(), viewItemHolder.imgTransactionType, viewItemHolder.txtTransferType);
        // When the container has a touch-type property, the row gets a map of its values as a tag
        // and no click listener from this code; otherwise the top area toggles expansion.
        if (viewItemHolder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            Map<String, Object> transactionMap = new ConcurrentHashMap<>();
            final StringBuilder transactionTitle = new StringBuilder();
            StringBuilder transactionDetail = new StringBuilder();
            if ("5".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                transactionDetail.append("").append(BaseMethods.getMessages(baseFragment.activity, "12715"));
            }else {
                transactionTitle.append("").append("Funds Transfer");
            }
            // Type "1" uses the from-account fields; every other type uses the to-account fields.
            // For a non-"5" type "1" record named "Savings", the title becomes "Funds
            // TransferToSavings".
            if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                if (!isNullOrEmptyString(transferDAO.getFromAccountNameForDisplay())) {
                    transactionTitle.append("To").append(transferDAO.getFromAccountNameForDisplay());
                }
                transactionMap.put("transactionTitle", transactionTitle.toString());
                if (transferDAO.getFromAccountNoForDisplay() != null) {
                    transactionMap.put("transactionDetail",  transferDAO.getFromAccountNoForDisplay());
                }
            } else {
                // Outside type "1", the title is stored as an empty string and the detail entry is
                // the to-account number.
                if (!isNullOrEmptyString(transferDAO.getToAccountNameForDisplay())) {
                    transactionDetail.append("To").append(transferDAO.getToAccountNameForDisplay());
                }
                transactionMap.put("transactionTitle", "");
                if (transferDAO.getToAccountNoForDisplay() != null) {
                    transactionMap.put("transactionDetail", transferDAO.getToAccountNoForDisplay());
                }
            }

            // Each optional value is added only when non-null, because ConcurrentHashMap rejects
            // null values with a NullPointerException.
            if (transferDAO.getAmount() != null) {
                transactionMap.put("transAmount", transferDAO.getAmount());
            }
            if (transferDAO.getStatusDesc() != null) {
                transactionMap.put("$transStatus$", transferDAO.getStatusDesc());
            }
            // An empty transfer id falls back to the recurring transaction id.
            String transID = isNullOrEmptyString(transferDAO.getTransferId()) ? transferDAO.getRecurringTransId() : transferDAO.getTransferId();
            if (transID != null) {
                transactionMap.put("transID", transID);
            }
            if (transferDAO.getTransferDate() != null) {
                transactionMap.put("postDate", transferDAO.getTransferDate());
            }
            // Type "5" records carry no type description or fee; for other types an empty fee is
            // shown as "0.00".
            if (!"5".equals(transferDAO.getOwnerACHType())) {
                transactionMap.put("transType", transferDAO.getOwnerACHTypeDescription(baseFragment.activity));
                transactionMap.put("feeDesc", isNullOrEmptyString(transferDAO.getFee()) ? "0.00" : transferDAO.getFee());
            }
            if (transferDAO.getComments() != null) {
                transactionMap.put("comments", transferDAO.getComments());
            }


            viewItemHolder.containerWdgt.getWidgetView().setTag(transactionMap);
        } else {
            // The lambda captures this bind's position. That stays valid because
            // changeStateOfItems rebinds every row through notifyDataSetChanged.
            viewItemHolder.topLinear.setOnClickListener(v -> changeStateOfItems(position));
        }
    }

    /**
     * Installs a delegate that gives the row a click action and spoken state text, both chosen
     * from the record's expanded flag when the event fires.
     */
    public void setAccessibilityData(RecyclerView.ViewHolder holder, View topView, int position) {
        topView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The bounds are checked again at event time because the list may have shrunk
                // since this position was bound.
                if (transferDAOList == null || position < 0 || transferDAOList.size() <= position) {
                    return;
                }
                TransferDAO transferDAO = transferDAOList.get(position);
                boolean isExpanded = transferDAO.isExpanded();
                // Forces the row to be focusable and important for accessibility each time node
                // info is built, so screen readers stop on it.
                host.setFocusable(true);
                host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // The action label differs for expanded and collapsed rows; it reuses ACTION_CLICK
                // so activating it performs the row's normal click.
                String expandActionTxt = isExpanded ? BaseMethods.getMessages(baseFragment.getContext(), "13327") : BaseMethods.getMessages(baseFragment.getContext(), "13326");
                AccessibilityNodeInfo.AccessibilityAction expandAction =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                                expandActionTxt);
                info.addAction(expandAction);
            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                if (transferDAOList == null || position < 0 || transferDAOList.size() <= position) {
                    return;
                }
                TransferDAO transferDAO = transferDAOList.get(position);
                boolean isExpanded = transferDAO.isExpanded();
                // Speaks the state only when the row gains accessibility focus or is hovered, not
                // for every event type.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    String voString = !isExpanded ? BaseMethods.getMessages(baseFragment.getContext(), "13241") : BaseMethods.getMessages(baseFragment.getContext(), "13242");
                    host.announceForAccessibility(voString);
                }
            }
        });
    }

    /**
     * Hides the detail sections and clears the flag. The text limits are restored only if both
     * ellipsize and maxLines were captured; for example, a captured maxLines of "2" limits the
     * label to two lines again. A non-numeric maxLines makes parseInt throw NumberFormatException.
     */
    private void collapse(ViewItemHolder viewItemHolder, TransferDAO transferDAO) {
        viewItemHolder.llTransferDetails.setVisibility(View.GONE);
        viewItemHolder.llCardDynamicFields.setVisibility(View.GONE);
        transferDAO.setExpanded(false);
        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
            viewItemHolder.txtTransferFunds.setEllipsize(TextEllipsize.getEnum(ellipsize));
            viewItemHolder.txtTransferFunds.setMaxLines(Integer.parseInt(maxLines));
        }
    }

    /**
     * Records the position, shows the detail sections, and pushes popup texts before the dynamic
     * fields are set up.
     */
    private void expand(ViewItemHolder viewItemHolder, TransferDAO transferDAO, int position) {
        expandedPosition = position;
        viewItemHolder.llTransferDetails.setVisibility(View.VISIBLE);
        viewItemHolder.llCardDynamicFields.setVisibility(View.VISIBLE);
        addDynamicPopupData(transferDAO);
        baseFragment.initializeFLVerifyScreen(viewItemHolder.llCardDynamicFields, true, 1, false);
        // The configured limits are read before being cleared below, so collapse can restore them.
        // If a property is not configured, the previously captured value stays in place.
        if (viewItemHolder.txtTransferFunds.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsize = viewItemHolder.txtTransferFunds.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }
        if (viewItemHolder.txtTransferFunds.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLines = viewItemHolder.txtTransferFunds.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }
        // No ellipsis and Integer.MAX_VALUE lines let the transfer text show in full while the row
        // is expanded.
        viewItemHolder.txtTransferFunds.setEllipsize(null);
        viewItemHolder.txtTransferFunds.setMaxLines(Integer.MAX_VALUE);
        transferDAO.setExpanded(true);
    }

    /**
     * Fills the row's visible values. The card must be non-null; an empty currency code falls back
     * to "USD".
     */
    private void setData(ViewItemHolder viewItemHolder, final TransferDAO transferDAO, CardDao card) {
        final String currencyCode = BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? "USD" : card.getCurrencyCode();
        String currencySymbol = card.getCurrencySymbol();
        if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            viewItemHolder.txtMerchantName.setText(transferDAO.getFromAccountNameForDisplay(), true);
            viewItemHolder.txtCardNo.setText(transferDAO.getFromAccountNoForDisplay(), true);
        } else {
            viewItemHolder.txtMerchantName.setText(transferDAO.getToAccountNameForDisplay(), true);
            viewItemHolder.txtCardNo.setText(transferDAO.getToAccountNoForDisplay(), true);
        }
        viewItemHolder.txtCardNo.setAccessibilityData();
        // The transfer-funds text is set here only for type "5"; other types keep the text the
        // label already has.
        if ("5".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            viewItemHolder.txtTransferFunds.setText(BaseMethods.getMessages(baseFragment.activity, "12715"));
        }
        if (isNullOrEmptyString(transferDAO.getComments())) {
            viewItemHolder.lnrCommentSection.setVisibility(View.GONE);
        } else {
            viewItemHolder.lnrCommentSection.setVisibility(View.VISIBLE);
        }

        if (isNullOrEmptyString(transferDAO.getChequeDepositRejectReason())) {
            viewItemHolder.lytReasonSection.setVisibility(View.GONE);
        } else {
            viewItemHolder.lytReasonSection.setVisibility(View.VISIBLE);
        }
        viewItemHolder.txtComments.setText(transferDAO.getComments());
        viewItemHolder.txtReason.setText(transferDAO.getChequeDepositRejectReason());

        // The app property "hideTransHistCmntSect" set to "Y" (in any case) hides the comments
        // section even when the record has comments, because this runs after the check above.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("hideTransHistCmntSect"))) {
            if ("Y".equalsIgnoreCase(Methods.getAppProperty("hideTransHistCmntSect"))) {
                viewItemHolder.lnrCommentSection.setVisibility(View.GONE);
            }
        }

        // An empty amount is shown as "0.00" in the card's currency.
        String amount = BaseMethods.isNullOrEmptyString(transferDAO.getAmount()) ? "0.00" : transferDAO.getAmount();
        viewItemHolder.txtAmount.setAmountText(currencyCode, currencySymbol, amount);
        // An empty date hides the date label; otherwise the date is formatted with
        // Methods.formatDateLong.
        String dateToDisplay = BaseMethods.isNullOrEmptyString(transferDAO.getTransferDate()) ? "" : transferDAO.getTransferDate();
        if (isNullOrEmptyString(dateToDisplay)) {
            setViewVisibility(viewItemHolder.txtTransactionDate, View.GONE);
        } else {
            setViewVisibility(viewItemHolder.txtTransactionDate, View.VISIBLE);
            viewItemHolder.txtTransactionDate.setText(Methods.formatDateLong(dateToDisplay, baseFragment.getContext()), true);
        }
        // The repeat button shows only when every nested condition holds: no recurring id, the
        // "shwRepeatTranscBtn" property is "Y", and the type is "2", "1", "Y" or "N". A type "5"
        // record, or any record with a recurring id, keeps the button hidden.
        int visibilityBtn = View.GONE;
        if (isNullOrEmptyString(transferDAO.getRecurringTransId())) {
            if (!isNullOrEmptyString(Methods.getAppProperty("shwRepeatTranscBtn"))) {
                if ("Y".equalsIgnoreCase(Methods.getAppProperty("shwRepeatTranscBtn"))) {
                    if (!isNullOrEmptyString(transferDAO.getOwnerACHType()) && ("2".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "1".equals(transferDAO.getOwnerACHType()) || "Y".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "N".equalsIgnoreCase(transferDAO.getOwnerACHType()))) {
                        visibilityBtn = View.VISIBLE;
                    }
                }
            }
        }

        // The listener is attached even when the button is hidden, so it takes effect if
        // visibility changes later.
        if (viewItemHolder.btnRepeatTransaction != null) {
            viewItemHolder.btnRepeatTransaction.setVisibility(visibilityBtn);
            viewItemHolder.btnRepeatTransaction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseMethods.isNullOrEmptyString(transferDAO.getOwnerACHType()) && "2".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                        // Type "2" opens "m_WithdrawFunds" through the host fragment. Any host
                        // other than TransferHistory is cast to TransferHistorySearchVC, so the
                        // host must be one of the two.
                        if (baseFragment instanceof TransferHistory) {
                            ((TransferHistory) baseFragment).addFragmentWithData("m_WithdrawFunds", transferDAO);
                        } else {
                            ((TransferHistorySearchVC) baseFragment).addFragmentWithData("m_WithdrawFunds", transferDAO);
                        }

                    } else if (!BaseMethods.isNullOrEmptyString(transferDAO.getOwnerACHType()) && "1".equals(transferDAO.getOwnerACHType())) {
                        // Type "1" opens the load-funds screen directly with this record.
                        startEditB2C(transferDAO);

                    } else if ("Y".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "N".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                        // Type "Y" or "N" first fetches the transfer details from the server, then
                        // opens the share-transfer screen.
                        fetchAndEditDetails(transferDAO);
                    }
                }
            });
        }

    }

    private void setViewVisibility(LabelWidget view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Stores exchange data only when both currencies are present and differ (for example USD to
     * EUR). Otherwise it removes the keys and sets ExRate to null, so values from an earlier
     * cross-currency row do not carry over.
     */
    private void addDataToCache(TransferDAO transferDAO) {
        if (transferDAO.getToCurrency() != null && transferDAO.getFromCurrency() != null
                && !transferDAO.getToCurrency().equals(transferDAO.getFromCurrency())) {
            CacheManager.getInstance().addWidgetData("To_Currency", transferDAO.getToCurrency());
            CacheManager.getInstance().addWidgetData("From_Currency", transferDAO.getFromCurrency());
            CacheManager.getInstance().addWidgetData("Exchange_Rate", transferDAO.getExchangeRate());
            CacheManager.getInstance().addWidgetData("To_CurrencySymbol", Methods.getCurrencySymbol(transferDAO.getToCurrency()));
            CacheManager.getInstance().addWidgetData("From_CurrencySymbol", Methods.getCurrencySymbol(transferDAO.getFromCurrency()));
            baseFragment.baseModuleCallBack.addWidgetSharedData("ExRate", transferDAO.getExchangeRate());
        } else {
            baseFragment.baseModuleCallBack.addWidgetSharedData("ExRate", null);
            CacheManager.getInstance().removeWidgetData("To_Currency");
            CacheManager.getInstance().removeWidgetData("From_Currency");
            CacheManager.getInstance().removeWidgetData("Exchange_Rate");
            CacheManager.getInstance().removeWidgetData("To_CurrencySymbol");
            CacheManager.getInstance().removeWidgetData("From_CurrencySymbol");
        }

        // Uses the same id fallback as the tag map: the recurring id is used when the transfer id
        // is empty.
        baseFragment.baseModuleCallBack.addWidgetSharedData("transferidDesc", BaseMethods.isNullOrEmptyString(transferDAO.getTransferId()) ? transferDAO.getRecurringTransId() : transferDAO.getTransferId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", transferDAO.getStatusDesc());

        // Type "5" sets the cheque image ids, with empty values stored as null, and clears the
        // type and fee entries; other types set the type description and a fee that defaults to
        // "0.00".
        if ("5".equals(transferDAO.getOwnerACHType())) {
            baseFragment.baseModuleCallBack.addWidgetSharedData("frontImageFileId", isNullOrEmptyString(transferDAO.getChequeFrontImageBinaryFileId()) ? null : transferDAO.getChequeFrontImageBinaryFileId());
            baseFragment.baseModuleCallBack.addWidgetSharedData("backImageFileId", isNullOrEmptyString(transferDAO.getChequeBackImageBinaryFileId()) ? null : transferDAO.getChequeBackImageBinaryFileId());
            baseFragment.baseModuleCallBack.addWidgetSharedData("transcationTypeDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("feeDesc", null);
        } else {
            baseFragment.baseModuleCallBack.addWidgetSharedData("transcationTypeDesc", transferDAO.getOwnerACHTypeDescription(baseFragment.activity));
            baseFragment.baseModuleCallBack.addWidgetSharedData("feeDesc", isNullOrEmptyString(transferDAO.getFee()) ? "0.00" : transferDAO.getFee());
        }

    }

    /**
     * Toggles the tapped record and collapses every other one, so at most one stays expanded. With
     * record 1 expanded, tapping 2 leaves only 2 expanded; tapping 2 again leaves none.
     */
    private void changeStateOfItems(int position) {
        for (int i = 0; i < transferDAOList.size(); i++) {
            if (i == position) {
                boolean isExpanded = transferDAOList.get(i).isExpanded();
                transferDAOList.get(i).setExpanded(!isExpanded);
            } else {
                transferDAOList.get(i).setExpanded(false);
            }
        }
        // A full rebind is needed because collapsing another row changes that row too, and bind
        // applies expand or collapse from each flag.
        notifyDataSetChanged();
    }

    /**
     * Picks the direction icon and "From"/"To" label from the type code. For codes not listed
     * here, neither the image nor the text is set.
     */
    private void addImageIcon(String transferType, ImageWidget imgTransactionType, LabelWidget txtTransferType) {
        if ("1".equalsIgnoreCase(transferType)) {
            imgTransactionType.setImage(R.drawable.ic_bank_to_card);
            txtTransferType.setText("From");
        } else if ("2".equalsIgnoreCase(transferType) || "5".equalsIgnoreCase(transferType) || "I3".equalsIgnoreCase(transferType)) {
            imgTransactionType.setImage(R.drawable.ic_card_to_bank);
            txtTransferType.setText("To");
        } else if ("Y".equalsIgnoreCase(transferType) || "N".equalsIgnoreCase(transferType)) {
            imgTransactionType.setImage(R.drawable.ic_card_to_card);
            txtTransferType.setText("To");
        }
    }

    /**
     * Returns -1 if no row has been expanded yet.
     */
    public int getExpandedPosition() {
        return expandedPosition;
    }

    /**
     * Writes the TitleText and InfoText cache entries for the recognised type codes; other codes
     * leave the previous entries. The cheque image ids are always pushed, as null when empty.
     */
    private void addDynamicPopupData(TransferDAO transferDAO) {
        if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            CacheManager.getInstance().addWidgetData("TitleText", BaseMethods.getMessages(baseFragment.activity, "11645"));
            CacheManager.getInstance().addWidgetData("InfoText", BaseMethods.getMessages(baseFragment.activity, "10521"));
        } else if ("2".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            CacheManager.getInstance().addWidgetData("TitleText", BaseMethods.getMessages(baseFragment.activity, "11646"));
            CacheManager.getInstance().addWidgetData("InfoText", BaseMethods.getMessages(baseFragment.activity, "10519"));
        } else if ("I3".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            CacheManager.getInstance().addWidgetData("TitleText", BaseMethods.getMessages(baseFragment.activity, "12739"));
            CacheManager.getInstance().addWidgetData("InfoText", BaseMethods.getMessages(baseFragment.activity, "12829"));
        } else if ("Y".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "N".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            CacheManager.getInstance().addWidgetData("TitleText", BaseMethods.getMessages(baseFragment.activity, "11647"));
            CacheManager.getInstance().addWidgetData("InfoText", BaseMethods.getMessages(baseFragment.activity, "10520"));
        } else if ("5".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            CacheManager.getInstance().addWidgetData("TitleText", BaseMethods.getMessages(baseFragment.activity, "12715"));
            CacheManager.getInstance().addWidgetData("InfoText", BaseMethods.getMessages(baseFragment.activity, "12833"));
        }
        baseFragment.baseModuleCallBack.addWidgetSharedData("frontImageFileId", isNullOrEmptyString(transferDAO.getChequeFrontImageBinaryFileId()) ? null : transferDAO.getChequeFrontImageBinaryFileId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("backImageFileId", isNullOrEmptyString(transferDAO.getChequeBackImageBinaryFileId()) ? null : transferDAO.getChequeBackImageBinaryFileId());
    }

    /**
     * start edit transfer C2c
     */
    private void startEditC2C(TransferEditDetailsModel transferEditDetailsModel) {
        // Falls back to a bare menu item carrying only the task id when the secure slider menu has
        // none.
        DashboardMenuItem shareTransferScreen = Methods.getSecureSliderMenuItem("m_ShareTransfer");
        if (shareTransferScreen == null) {
            shareTransferScreen = new DashboardMenuItem();
            shareTransferScreen.setTaskId("m_ShareTransfer");
        }
        // Shared data is attached only if the resolved fragment is a ModuleContainer; the fragment
        // is added on top either way.
        BaseFragment shareTransfer = BaseMethods.getFragmentForTaskId(baseFragment.getContext(), shareTransferScreen);

        if (shareTransfer instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) shareTransfer;
            moduleContainer.addSharedDataObj("shareTransfer", transferEditDetailsModel);
            moduleContainer.addSharedDataObj("partialC2CShareTransfer", true);
        }
        //Add this fragment over what is already opened
        baseFragment.addFragmentOnTop(shareTransfer);
    }

    /**
     * start edit transfer B2c
     */
    private void startEditB2C(TransferDAO transferDAO) {
        // Same lookup and fallback as startEditC2C, using the "m_LoadFunds" task id.
        DashboardMenuItem loadFundsScreen = Methods.getSecureSliderMenuItem("m_LoadFunds");
        if (loadFundsScreen == null) {
            loadFundsScreen = new DashboardMenuItem();
            loadFundsScreen.setTaskId("m_LoadFunds");
        }
        BaseFragment loadFunds = BaseMethods.getFragmentForTaskId(baseFragment.getContext(), loadFundsScreen);

        if (loadFunds instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) loadFunds;
            // Passes the record itself, not fetched details, to the load-funds module.
            moduleContainer.addSharedDataObj("partialB2CShareTransfer", true);
            moduleContainer.addSharedDataObj("loadFunds", transferDAO);
        }
        //Add this fragment over what is already opened
        baseFragment.addFragmentOnTop(loadFunds);
    }

    /**
     * Fetch the details and start edit transfer c2c;
     */
    private void fetchAndEditDetails(TransferDAO transferDAO) {
        TransferDetailService service =
                AppManager.getServiceManager().getService(TransferDetailService.class);

        // Requires at least one of the two ids to be non-null, because ConcurrentHashMap rejects
        // null values.
        Map<String, String> map = new ConcurrentHashMap<>();
        String transferId = isNullOrEmptyString(transferDAO.getTransferId()) ? transferDAO.getRecurringTransId() : transferDAO.getTransferId();
        map.put("transferId", transferId);
        // "isExternalCard" is sent only when it is "Y"; otherwise the key is left out of the
        // request.
        if (!BaseMethods.isNullOrEmptyString(transferDAO.getIsExternalCard()) && "Y".equalsIgnoreCase(transferDAO.getIsExternalCard()))
            map.put("isExternalCard", transferDAO.getIsExternalCard());
        Call<ServerResponse<TransferEditDetailsModel>> serverCall =
                service.viewTransferDetail(map);

        // The progress dialog is shown before the call is enqueued and hidden in both the failure
        // and success callbacks.
        if (baseFragment != null) {
            baseFragment.showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<TransferEditDetailsModel>>(baseFragment.getContext()) {

                @Override
                protected void onFailure(ResponseCodes responseCode) {
                    // The base callback handles the failure response first; this override only
                    // hides the dialog.
                    super.onFailure(responseCode);
                    baseFragment.hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<TransferEditDetailsModel> successResponse) {
                    baseFragment.hideProgressDialog();
                    //Fetch the details and start edit transfer c2c
                    TransferEditDetailsModel transferEditDetailsModel = successResponse.getResponsePayload();
                    // The fetched payload, not the list record, is what the share-transfer screen
                    // receives.
                    startEditC2C(transferEditDetailsModel);
                }
            });
        }
    }
}
