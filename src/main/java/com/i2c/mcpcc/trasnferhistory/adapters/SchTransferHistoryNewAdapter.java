/*
 * Binds a list of scheduled and recurring transfer records into expandable RecyclerView rows and
 * routes each row's edit, cancel and show-more taps to the host fragment, a details service or a
 * new screen. For each row, onBindViewHolder fills the summary labels, writes the row's values
 * into shared widget data keys through baseModuleCallBack, and then calls initializeFLVerifyScreen
 * so the row's dynamic fields are built from those keys. The shared keys are not per row, so every
 * bind must write or null all of them before the fields are built. Expansion and show-more state
 * live on the TransferDAO items, not on the holders. changeStateOfItems toggles one item and
 * collapses the rest, then rebinds every row so the flags reach the views.
 */
package com.i2c.mcpcc.trasnferhistory.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TransferDAO;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transfers.service.TransferDetailService;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistory;
import com.i2c.mcpcc.trasnferhistory.fragments.SchTransferHistorySearchVC;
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

/**
 * Adapter class for the scheduled transfer history
 */
public class SchTransferHistoryNewAdapter extends BaseAdapter {

    /**
     * Supplies the currency code and symbol for amounts and the currency suffix in card account
     * descriptions; onBindViewHolder falls back to "USD" and "$" when it is null or its values are
     * blank.
     */
    private final CardDao card;
    private final Context context;
    private final BaseFragment baseFragment;
    /**
     * Recomputed from card at the start of every bind and read later in that same bind by setData
     * and addDataToCache, so its value always belongs to the row being bound.
     */
    private String currencyCode;
    private String currencySymbol;
    /**
     * Captured by expand from txtTransferFunds's configured properties before expand clears them,
     * so collapse can restore them. Until some row has expanded this and maxLines stay null, and
     * collapse then leaves the label alone. The field is shared by all rows, so it holds the
     * values of the row expanded most recently.
     */
    private String ellipsize;
    /**
     * Kept as the configured string and parsed with Integer.parseInt in collapse, so it must hold
     * a whole number whenever ellipsize is also set.
     */
    private String maxLines;
    /**
     * Handed unchanged to every ViewItemHolder so each row's widgets are set up from the same
     * property map.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * The caller's list, kept by reference; the expanded and more-data flags that drive binding
     * are stored on its items, so the list must stay the same one the adapter reads.
     */
    private final List<TransferDAO> transferDAOList;
    /**
     * Starts at -1 and is set by expand to the position of the row that expanded last; collapse
     * does not reset it.
     */
    private int expandedPosition = -1;


    /**
     * Creates the adapter.
     *
     * @param context              the context value
     * @param baseFragment         the base fragment instance
     * @param card                 the card DAO model
     * @param transferDAOList      the Sch Transfer detail associate with the transferID
     * @param appWidgetsProperties the app widget properties
     */
    public SchTransferHistoryNewAdapter(Context context, BaseFragment baseFragment, CardDao card, List<TransferDAO> transferDAOList, Map<String, Map<String, String>> appWidgetsProperties) {
        // Only stores the references; no data is read until the RecyclerView asks for views.
        this.context = context;
        this.baseFragment = baseFragment;
        this.card = card;
        this.transferDAOList = transferDAOList;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    /**
     * Add data to global cache
     *
     * @param transferDAO the transfer dao
     * @param viewHolder  the view holder instance
     */
    private void addDataToCache(TransferDAO transferDAO, @NonNull ViewItemHolder viewHolder) {
        // Global cache keys are overwritten by every bind, so they always hold the currency of the
        // row bound most recently.
        CacheManager.getInstance().addWidgetData("currency_code", currencyCode);
        CacheManager.getInstance().addWidgetData("currency_symbol", currencySymbol);
        // A row with no recurring id gets priority 2 and a recurring row gets priority 1.
        if (BaseMethods.isNullOrEmptyString(transferDAO.getRecurringTransId())) {
            transferDAO.setPriority(2);
        } else {
            transferDAO.setPriority(1);
        }
        // Prefers the recurring id. For example, transferId "T1" with recurring id "R9" gives
        // "R9", and an empty recurring id gives "T1".
        baseFragment.baseModuleCallBack.addWidgetSharedData("transferidDesc", BaseMethods.isNullOrEmptyString(transferDAO.getRecurringTransId()) ? transferDAO.getTransferId() : transferDAO.getRecurringTransId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("statusDesc", transferDAO.getStatusDesc());

        // The else-if below tests the exact opposite, so exactly one branch runs for every row,
        // including one whose type is null.
        if (!"5".equals(transferDAO.getOwnerACHType())) {

            baseFragment.baseModuleCallBack.addWidgetSharedData("transcationTypeDesc", transferDAO.getOwnerACHTypeDescription(baseFragment.activity));
            baseFragment.baseModuleCallBack.addWidgetSharedData("transferAmtDesc", !BaseMethods.isNullOrEmptyString(transferDAO.getAmount()) ? transferDAO.getAmount() : "0.00");
            baseFragment.baseModuleCallBack.addWidgetSharedData("transferFreqDesc", !BaseMethods.isNullOrEmptyString(transferDAO.getFreqDesc()) ? transferDAO.getFreqDesc() : "");

            //ACH data
            setACHView(transferDAO);
        } else if ("5".equals(transferDAO.getOwnerACHType())) {

            //Cheque Deposits
            baseFragment.baseModuleCallBack.addWidgetSharedData("frontImageFileId", !BaseMethods.isNullOrEmptyString(transferDAO.getChequeFrontImageBinaryFileId()) ? transferDAO.getChequeFrontImageBinaryFileId() : null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("backImageFileId", !BaseMethods.isNullOrEmptyString(transferDAO.getChequeBackImageBinaryFileId()) ? transferDAO.getChequeBackImageBinaryFileId() : null);

            baseFragment.baseModuleCallBack.addWidgetSharedData("transcationTypeDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("transferAmtDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("transferFreqDesc", null);

            // Reset data key
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAccountfromDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccounttoDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccountfromDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAcctToDesc", null);
        }
        // Status "I" shows the load-more row and "S" fills the comment and reason sections and
        // hides it. setListeners runs later in the same bind and sets this visibility again from
        // the recurring id, so that later call decides what is finally shown.
        if ("I".equalsIgnoreCase(transferDAO.getStatus())) {
            viewHolder.relLoadMore.setVisibility(View.VISIBLE);
        } else if ("S".equalsIgnoreCase(transferDAO.getStatus())) {
            setCommentsSectionView(viewHolder, transferDAO);
            viewHolder.relLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Adding images relative to type of Transfer.
     *
     * @param transferType type of transfer
     * @param imageView    the image view
     * @param textView     the label view
     */
    private void addImageIcon(String transferType, ImageWidget imageView, LabelWidget textView) {
        //Bank to Card Transfers eg type = 1
        if ("1".equalsIgnoreCase(transferType)) {
            imageView.setImage(R.drawable.ic_bank_to_card);
            textView.setText("From");
        }
        //Card to Bank Transfer or Cheque Deposit i.e.,  type = 2 or 5
        else if ("2".equalsIgnoreCase(transferType) || "5".equalsIgnoreCase(transferType))  {
            imageView.setImage(R.drawable.ic_card_to_bank);
            textView.setText("To");
        }
        // card to Bank transfer
        else if ("I3".equalsIgnoreCase(transferType)) {
            imageView.setImage(R.drawable.ic_card_to_bank);
            textView.setText("To");
        }

        //Card to Card Transfer eg type = Y or N
        else if ("Y".equalsIgnoreCase(transferType) || "N".equalsIgnoreCase(transferType)) {
            imageView.setImage(R.drawable.ic_card_to_card);
            textView.setText("To");
        }
    }

    /**
     * Change the state of items in the list
     *
     * @param position the adapter position
     */
    private void changeStateOfItems(int position) {
        // Flips the tapped item and clears every other item, so this path leaves at most one row
        // expanded. For example, with item 1 expanded, tapping item 2 collapses item 1 and expands
        // item 2, and tapping item 2 again leaves none expanded.
        for (int i = 0; i < transferDAOList.size(); i++) {
            if (i == position) {
                boolean isExpanded = transferDAOList.get(i).isExpanded();
                transferDAOList.get(i).setExpanded(!isExpanded);
                continue;
            }
            transferDAOList.get(i).setExpanded(false);
        }
        // A full rebind is needed because the flags of other rows may have changed;
        // handleExpandButton then applies each row's flag to its views.
        notifyDataSetChanged();
    }

    /**
     * To Collapse the views from the List Item
     *
     * @param transferDAO the transfer dao
     * @param viewHolder  the view holder instance
     */
    private void collapse(TransferDAO transferDAO, ViewItemHolder viewHolder) {
        // Hides the detail and dynamic-field sections and restores the text limits only when
        // expand captured both of them.
        viewHolder.llTransferDetails.setVisibility(View.GONE);
        viewHolder.llCardDynamicFields.setVisibility(View.GONE);
        transferDAO.setExpanded(false);
        if (!BaseMethods.isNullOrEmptyString(ellipsize) && !BaseMethods.isNullOrEmptyString(maxLines)) {
            viewHolder.txtTransferFunds.setEllipsize(TextEllipsize.getEnum(ellipsize));
            viewHolder.txtTransferFunds.setMaxLines(Integer.parseInt(maxLines));
        }
    }

    /**
     * Hide more recurring fields.
     *
     * @param viewHolder  the view holder instance
     * @param transferDAO the transfer dao
     */
    private void collapseMoreRecurringData(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // Nulls every recurring summary key before the dynamic fields are rebuilt, so the
        // collapsed row shows none of them.
        baseFragment.baseModuleCallBack.addWidgetSharedData("totalAmtDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("tranferFailedDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("failedAmtDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("nextTransDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("NumofTransferDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("frstTransDesc", null);
        baseFragment.baseModuleCallBack.addWidgetSharedData("lastTransDesc", null);
        handleCommentSection(viewHolder, transferDAO);
        // Rebuilds the dynamic fields from the shared data as it stands after the keys above were
        // cleared.
        baseFragment.initializeFLVerifyScreen(viewHolder.llCardDynamicFields, true, 1, false);
        // Only recurring transfers get the inactive show-more state, the caption from message
        // 10697, and a load-more row with a top margin of minus 100 pixels.
        if (!BaseMethods.isNullOrEmptyString(transferDAO.getRecurringTransId())) {
            viewHolder.btnShowMoreLess.setButtonState(ButtonWidget.ACTIVE_STATE);
            viewHolder.btnShowMoreLess.setText(BaseMethods.getMessages(baseFragment.activity, "10697"));
            LinearLayout.LayoutParams recurringParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            recurringParams.setMargins(0, -100, 0, 0);
            viewHolder.relLoadMore.setLayoutParams(recurringParams);
        }
        // The app property is checked last so that, when it is "Y", it overrides the visibility
        // that handleCommentSection just chose.
        if(!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("hideTransHistCmntSect")) && "Y".equalsIgnoreCase(Methods.getAppProperty("hideTransHistCmntSect"))){
            viewHolder.lnrCommentSection.setVisibility(View.GONE);
            }
    }

    /**
     * To show the views from the List Item
     *
     * @param transferDAO     the transfer dao
     * @param viewHolder      the view holder instance
     * @param adapterPosition the adapter position
     */
    private void expand(TransferDAO transferDAO, ViewItemHolder viewHolder, int adapterPosition) {
        // Records this position as the last expanded one, shows both sections, and publishes the
        // cheque image ids before rebuilding the dynamic fields from the shared data.
        expandedPosition = adapterPosition;
        transferDAO.setExpanded(true);
        viewHolder.llTransferDetails.setVisibility(View.VISIBLE);
        viewHolder.llCardDynamicFields.setVisibility(View.VISIBLE);
        baseFragment.baseModuleCallBack.addWidgetSharedData("frontImageFileId", BaseMethods.isNullOrEmptyString(transferDAO.getChequeFrontImageBinaryFileId()) ? null : transferDAO.getChequeFrontImageBinaryFileId());
        baseFragment.baseModuleCallBack.addWidgetSharedData("backImageFileId", BaseMethods.isNullOrEmptyString(transferDAO.getChequeBackImageBinaryFileId()) ? null : transferDAO.getChequeBackImageBinaryFileId());

        baseFragment.initializeFLVerifyScreen(viewHolder.llCardDynamicFields, true, 1, false);
        // Saves the configured ellipsize and line limit before they are cleared below; collapse
        // restores them only when both were saved.
        if (viewHolder.txtTransferFunds.isPropertyConfigured(PropertyId.ELLIPSIZE.getPropertyId())) {
            ellipsize = viewHolder.txtTransferFunds.getPropertyValue(PropertyId.ELLIPSIZE.getPropertyId());
        }
        if (viewHolder.txtTransferFunds.isPropertyConfigured(PropertyId.MAX_LINES.getPropertyId())) {
            maxLines = viewHolder.txtTransferFunds.getPropertyValue(PropertyId.MAX_LINES.getPropertyId());
        }
        // With no ellipsize and Integer.MAX_VALUE lines, the expanded row shows the full text of
        // txtTransferFunds.
        viewHolder.txtTransferFunds.setEllipsize(null);
        viewHolder.txtTransferFunds.setMaxLines(Integer.MAX_VALUE);
    }


    /**
     * Show more recurring fields.
     *
     * @param viewHolder  the view holder instance
     * @param transferDAO the transfer dao
     */
    private void expandMoreRecurringData(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // Fills the recurring summary keys, with "0.00" standing in for empty success or failure
        // amounts. The dynamic fields are then rebuilt so these values appear.
        setCommentsSectionView(viewHolder, transferDAO);
        baseFragment.baseModuleCallBack.addWidgetSharedData("totalAmtDesc", BaseMethods.isNullOrEmptyString(transferDAO.getRecSuccessAmount()) ? "0.00" : transferDAO.getRecSuccessAmount());
        baseFragment.baseModuleCallBack.addWidgetSharedData("tranferFailedDesc", transferDAO.getRecFailedCount());
        baseFragment.baseModuleCallBack.addWidgetSharedData("failedAmtDesc", !BaseMethods.isNullOrEmptyString(transferDAO.getRecFailedAmount()) ? transferDAO.getRecFailedAmount() : "0.00");
        baseFragment.baseModuleCallBack.addWidgetSharedData("nextTransDesc", transferDAO.getNextRecuringDate());
        baseFragment.baseModuleCallBack.addWidgetSharedData("NumofTransferDesc", transferDAO.getRecCount());
        baseFragment.baseModuleCallBack.addWidgetSharedData("frstTransDesc", transferDAO.getRecuringStartDate());
        baseFragment.baseModuleCallBack.addWidgetSharedData("lastTransDesc", transferDAO.getRecuringEndDate());
        baseFragment.initializeFLVerifyScreen(viewHolder.llCardDynamicFields, true, 1, false);
        // Only recurring transfers get the selected show-more state and the caption from message
        // 10698.
        if (!BaseMethods.isNullOrEmptyString(transferDAO.getRecurringTransId())) {
            viewHolder.btnShowMoreLess.setButtonState(ButtonWidget.SELECTED_STATE);
            viewHolder.btnShowMoreLess.setText(BaseMethods.getMessages(baseFragment.activity, "10698"));
            // Sizes the load-more row as collapseMoreRecurringData does and only swaps its margins
            // for a small overlap.
            LinearLayout.LayoutParams recurringParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            recurringParams.setMargins(0, -10, 0, 2);
            viewHolder.relLoadMore.setLayoutParams(recurringParams);
        }
    }

    /**
     * To edit the transfer information associated to the clicked Recurring transfer
     *
     * @param transferDAO the transfer dao
     */
    private void fetchAndEditDetails(TransferDAO transferDAO) {
        // Asks the transfer detail service for one transfer and, when the call succeeds, opens the
        // card-to-card edit screen with the returned payload. The progress dialog is shown before
        // the call and hidden on both failure and success.
        TransferDetailService transferDetailService = AppManager.getServiceManager().getService(TransferDetailService.class);
        Map<String, String> requestParams = new ConcurrentHashMap<>();
        // Uses transferId and falls back to the recurring id, which is the opposite preference
        // from the transferidDesc key. ConcurrentHashMap does not accept null values, so the
        // chosen id must not be null.
        requestParams.put("transferId", BaseMethods.isNullOrEmptyString(transferDAO.getTransferId()) ? transferDAO.getRecurringTransId() : transferDAO.getTransferId());
        // The type is sent only when it is neither "Y" nor "N". The only caller here passes Y or N
        // types, so transferType is left out on that path.
        if (!"N".equalsIgnoreCase(transferDAO.getOwnerACHType()) && !"Y".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            requestParams.put("transferType", transferDAO.getOwnerACHType());
        }
        // The external-card flag is sent only when it is "Y"; any other value leaves the key out.
        if (!BaseMethods.isNullOrEmptyString(transferDAO.getIsExternalCard()) && "Y".equalsIgnoreCase(transferDAO.getIsExternalCard())) {
            requestParams.put("isExternalCard", transferDAO.getIsExternalCard());
        }

        Call<ServerResponse<TransferEditDetailsModel>> viewTransferDetails = transferDetailService.viewTransferDetail(requestParams);

        if (baseFragment != null) {
            baseFragment.showProgressDialog();
        }
        viewTransferDetails.enqueue(new RetrofitCallback<ServerResponse<TransferEditDetailsModel>>(context) {
            @Override
            protected void onFailure(ResponseCodes errorModel) {
                super.onFailure(errorModel);
                if (baseFragment != null)
                    baseFragment.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<TransferEditDetailsModel> response) {
                if (baseFragment != null) {
                    baseFragment.hideProgressDialog();
                }
                // Hands the payload straight to startEditC2C, which attaches it to the share
                // transfer screen.
                startEditC2C(response.getResponsePayload());
            }
        });
    }

    /**
     * Handle visibility of the comment section
     * @param viewHolder view holder instance
     * @param transferDAO the data object at clicked position
     */
    private void handleCommentSection(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // Shows the section only when there are comments. The text is set in both cases, so a
        // recycled row's old comment is always replaced.
        if (BaseMethods.isNullOrEmptyString(transferDAO.getComments())) {
            viewHolder.lnrCommentSection.setVisibility(View.GONE);
        } else {
            viewHolder.lnrCommentSection.setVisibility(View.VISIBLE);
        }
        viewHolder.txtComments.setText(transferDAO.getComments());
    }

    /**
     * To handle the expand button views operations
     *
     * @param viewHolder      the view holder instance
     * @param transferDAO     the transfer dao
     * @param adapterPosition the adapter position
     */
    private void handleExpandButton(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO, int adapterPosition) {
        // Visibility is driven only by the item's flag, so a recycled holder always shows the
        // state of the item now bound to it.
        if (transferDAO.isExpanded()) {
            expand(transferDAO, viewHolder, adapterPosition);
        } else {
            collapse(transferDAO, viewHolder);
        }
    }

    /**
     * To handle the load more button views operations
     *
     * @param viewHolder  the view holder instance
     * @param transferDAO the transfer dao
     */
    private void handleLoadMoreButton(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // Drives the recurring summary from the item's more-data flag in the same way, so
        // rebinding restores whichever state the user last chose.
        if (transferDAO.isMoreDataLoaded()) {
            expandMoreRecurringData(viewHolder, transferDAO);
        } else {
            collapseMoreRecurringData(viewHolder, transferDAO);
        }
    }

    /**
     * Set ACH type data into the widget shared data.
     *
     * @param transferDAO the transfer dao object
     */
    private void setACHView(@NonNull TransferDAO transferDAO) {
        // Each branch sets the two account keys that fit the transfer direction and nulls the
        // other two. For example, a card-to-bank row with name "Checking", number "1234" and card
        // currency "USD" gives cardAccountfromDesc "Checking\n1234 USD", and an empty destination
        // name leaves bankAccounttoDesc as just the destination number.
        String fromAccountNoForDisplay = BaseMethods.isNullOrEmptyString(transferDAO.getFromAccountNoForDisplay()) ? "" : transferDAO.getFromAccountNoForDisplay();
        String fromAccountNameForDisplay = BaseMethods.isNullOrEmptyString(transferDAO.getFromAccountNameForDisplay()) ? "" : transferDAO.getFromAccountNameForDisplay();
        //Bank to Card
        if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccountfromDesc", fromAccountNameForDisplay + "\n" + transferDAO.getFromAccountNoForDisplay());
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAcctToDesc", (!BaseMethods.isNullOrEmptyString(transferDAO.getToAccountNameForDisplay()) ? transferDAO.getToAccountNameForDisplay() + "\n" : "") + transferDAO.getToAccountNoForDisplay() + " " + card.getCurrencyCode());
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAccountfromDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccounttoDesc", null);
        }
        //Card to bank
        else if ("2".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "I3".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAccountfromDesc", fromAccountNameForDisplay + "\n" + fromAccountNoForDisplay + " " + card.getCurrencyCode());
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccounttoDesc", (!BaseMethods.isNullOrEmptyString(transferDAO.getToAccountNameForDisplay()) ? transferDAO.getToAccountNameForDisplay() + "\n" : "") + transferDAO.getToAccountNoForDisplay());
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccountfromDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAcctToDesc", null);
        }
        //Card to Card
        else {
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAccountfromDesc", fromAccountNameForDisplay + "\n" + fromAccountNoForDisplay + " " + card.getCurrencyCode());
            baseFragment.baseModuleCallBack.addWidgetSharedData("cardAcctToDesc", (!BaseMethods.isNullOrEmptyString(transferDAO.getToAccountNameForDisplay()) ? transferDAO.getToAccountNameForDisplay() + "\n" : "") + transferDAO.getToAccountNoForDisplay());
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccountfromDesc", null);
            baseFragment.baseModuleCallBack.addWidgetSharedData("bankAccounttoDesc", null);
        }

    }

    /**
     * Set comments section view.
     *
     * @param viewHolder  the view holder instance
     * @param transferDAO the transfer dao
     */
    private void setCommentsSectionView(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // Sets the comment section, then shows the reject reason only when it is non-empty, and
        // finally applies the app-wide hide override to the comment section.
        handleCommentSection(viewHolder, transferDAO);
        if (BaseMethods.isNullOrEmptyString(transferDAO.getChequeDepositRejectReason())) {
            viewHolder.lytReasonSection.setVisibility(View.GONE);
        } else {
            viewHolder.lytReasonSection.setVisibility(View.VISIBLE);
        }
        viewHolder.txtReason.setText(transferDAO.getChequeDepositRejectReason());
        if(!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("hideTransHistCmntSect")) && "Y".equalsIgnoreCase(Methods.getAppProperty("hideTransHistCmntSect"))){
            viewHolder.lnrCommentSection.setVisibility(View.GONE);
            }
    }


    /**
     * To set Data and views of the List Item
     *
     * @param viewHolder  the view holder instance
     * @param transferDAO the transfer dao
     */
    private void setData(@NonNull ViewItemHolder viewHolder, TransferDAO transferDAO) {
        // For bank-to-card rows ("1") the summary shows the source account; for every other type
        // it shows the destination account.
        if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            viewHolder.txtMerchantName.setText(transferDAO.getFromAccountNameForDisplay(), true);
            viewHolder.txtCardNo.setText(transferDAO.getFromAccountNoForDisplay(), true);
            viewHolder.txtCardNo.setAccessibilityData();
        } else {
            viewHolder.txtMerchantName.setText(transferDAO.getToAccountNameForDisplay(), true);
            viewHolder.txtCardNo.setText(transferDAO.getToAccountNoForDisplay(), true);
            viewHolder.txtCardNo.setAccessibilityData();
        }

        // Only cheque deposits overwrite the transfer label, using message 12715.
        if ("5".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            viewHolder.txtTransferFunds.setText(BaseMethods.getMessages(baseFragment.activity, "12715"));
        }
        // A blank amount is shown as "0.00" in the card's currency.
        String amount = BaseMethods.isNullOrEmptyString(transferDAO.getAmount()) ? "0.00" : transferDAO.getAmount();
        viewHolder.txtAmount.setAmountText(currencyCode, currencySymbol, amount);
        // A blank date is passed to the formatter as an empty string.
        String date = BaseMethods.isNullOrEmptyString(transferDAO.getTransferDate()) ? "" : transferDAO.getTransferDate();
        viewHolder.txtTransactionDate.setText(Methods.formatDateLong(date, baseFragment.getContext()), true);

        // Both sections start hidden on each bind; the load-more and status handling that runs
        // later reopens them when there is content.
        viewHolder.lnrCommentSection.setVisibility(View.GONE);
        viewHolder.lytReasonSection.setVisibility(View.GONE);
    }

    /**
     * Set views listeners and click events on the views.
     *
     * @param viewHolder      the view holder instance
     * @param transferDAO     the transfer dao
     * @param adapterPosition the adapter position
     */
    private void setListeners(ViewItemHolder viewHolder, @NonNull final TransferDAO transferDAO, final int adapterPosition) {
        // The tap-to-expand listener is attached only when no touch type is configured; in touch
        // mode onBindViewHolder sets a tag map on the widget instead. The lambdas capture this
        // bind's item and position and are replaced on every rebind.
        if (!viewHolder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            viewHolder.llMainContainer.setOnClickListener(v -> changeStateOfItems(adapterPosition));
        }
        if (BaseMethods.isNullOrEmptyString(transferDAO.getRecurringTransId())) {
            viewHolder.relLoadMore.setVisibility(View.GONE);
        } else {
            viewHolder.relLoadMore.setVisibility(View.VISIBLE);
        }
        viewHolder.btnShowMoreLess.setOnClickListener(v -> {
            // The first tap on a status "I" item whose recurring data is neither loaded nor saved
            // asks the host fragment to fetch it. Every later tap toggles the summary locally and
            // then updates the flag, so a rebind keeps the chosen state.
            if (!transferDAO.isMoreDataLoaded() && "I".equalsIgnoreCase(transferDAO.getStatus()) && !transferDAO.isRecDataSaved()) {
                if (baseFragment instanceof SchTransferHistory)
                    ((SchTransferHistory) baseFragment).fetchRecTransDetails(transferDAO);
                else if (baseFragment instanceof SchTransferHistorySearchVC)
                    ((SchTransferHistorySearchVC) baseFragment).fetchRecTransDetails(transferDAO);
            } else {
                if (transferDAO.isMoreDataLoaded()) {
                    collapseMoreRecurringData(viewHolder, transferDAO);
                    transferDAO.setMoreDataLoaded(false);
                } else {
                    expandMoreRecurringData(viewHolder, transferDAO);
                    transferDAO.setMoreDataLoaded(true);
                }
            }
        });
        // Edit routing depends on the type. "2" opens m_WithdrawFunds through the host fragment,
        // "1" opens the load funds screen, and "Y" or "N" first fetches details from the server. A
        // tap on any other type, such as "I3" or "5", does nothing.
        if (transferDAO.isShowEditButton()) {
            viewHolder.btnEditTransfer.setVisibility(View.VISIBLE);
            viewHolder.btnEditTransfer.adjustTouchTarget();
            viewHolder.btnEditTransfer.setOnClickListener(v -> {
                if (!BaseMethods.isNullOrEmptyString(transferDAO.getOwnerACHType()) && "2".equalsIgnoreCase(transferDAO.getOwnerACHType())) { //Card to Bank
                    if (baseFragment instanceof SchTransferHistory)
                        ((SchTransferHistory) baseFragment).addFragmentWithData("m_WithdrawFunds", transferDAO);
                    else if (baseFragment instanceof SchTransferHistorySearchVC)
                        ((SchTransferHistorySearchVC) baseFragment).addFragmentWithData("m_WithdrawFunds", transferDAO);
                } else if (!BaseMethods.isNullOrEmptyString(transferDAO.getOwnerACHType()) && "1".equals(transferDAO.getOwnerACHType()))//Bank To Card
                    startEditB2C(transferDAO);
                else if ("Y".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "N".equalsIgnoreCase(transferDAO.getOwnerACHType())) { // Card to Card Transfer -- edit
                    fetchAndEditDetails(transferDAO);
                }
            });
        } else {
            viewHolder.btnEditTransfer.setVisibility(View.GONE);
        }
        // Cancelling is left to the host fragment's dialog; the adapter does not change the list
        // itself.
        if (transferDAO.isShowCancelButton()) {
            viewHolder.btnDltTransfer.setVisibility(View.VISIBLE);
            viewHolder.btnDltTransfer.adjustTouchTarget();
            viewHolder.btnDltTransfer.setOnClickListener(v -> {
                        if (baseFragment instanceof SchTransferHistory)
                            ((SchTransferHistory) baseFragment).cancelRecurringTransDialog(transferDAO);
                        else if (baseFragment instanceof SchTransferHistorySearchVC)
                            ((SchTransferHistorySearchVC) baseFragment).cancelRecurringTransDialog(transferDAO);
                    }

            );
        } else {
            viewHolder.btnDltTransfer.setVisibility(View.GONE);
        }
    }

    /**
     * To start the Load funds screen for Bank To Card Transfer Editing
     *
     * @param transferDAO the transfer dao
     */
    private void startEditB2C(TransferDAO transferDAO) {
        // Uses the secure menu item when one exists and otherwise builds a bare item with only the
        // task id. The transfer is attached under "loadFunds" only when the resolved fragment is a
        // ModuleContainer, and then the fragment is pushed on top of the current one.
        DashboardMenuItem menuItem = Methods.getSecureSliderMenuItem("m_LoadFunds");
        if (menuItem == null) {
            menuItem = new DashboardMenuItem();
            menuItem.setTaskId("m_LoadFunds");
        }
        BaseFragment loadFunds = BaseMethods.getFragmentForTaskId(context, menuItem);

        if (loadFunds instanceof ModuleContainer) {
            ((ModuleContainer) loadFunds).addSharedDataObj("loadFunds", transferDAO);
        }
        baseFragment.addFragmentOnTop(loadFunds);
    }

    /**
     * To start the Share Transfer screen for Card To Card Transfer Editing
     *
     * @param transferEditDetailsModel the transfer edit detail model
     */
    private void startEditC2C(TransferEditDetailsModel transferEditDetailsModel) {
        // Same lookup and fallback as startEditB2C, but the server's edit payload is attached
        // under "shareTransfer" instead of the list item.
        DashboardMenuItem menuItem = Methods.getSecureSliderMenuItem("m_ShareTransfer");
        if (menuItem == null) {
            menuItem = new DashboardMenuItem();
            menuItem.setTaskId("m_ShareTransfer");
        }
        BaseFragment shareTransfer = BaseMethods.getFragmentForTaskId(context, menuItem);
        if (shareTransfer instanceof ModuleContainer) {
            ((ModuleContainer) shareTransfer).addSharedDataObj("shareTransfer", transferEditDetailsModel);
        }
        baseFragment.addFragmentOnTop(shareTransfer);
    }

    /**
     * Gets expanded position.
     *
     * @return the expanded position
     */
    public int getExpandedPosition() {
        // Returns -1 if no row has expanded yet; otherwise the position of the row that expanded
        // most recently, even if it has since collapsed.
        return expandedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (transferDAOList == null) {
            return 0;
        }
        return transferDAOList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates ViewItemHolder instances.
        final ViewItemHolder viewHolder = (ViewItemHolder) holder;
        TransferDAO transferDAO = transferDAOList.get(position);
        // A null entry returns early, so the holder keeps whatever it showed for its previous
        // item.
        if (transferDAO == null) {  // null check
            return;
        }
        // Enables CHANGING transitions so the row's size changes during expand and collapse are
        // animated.
        viewHolder.containerWdgt.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        setAccessibilityData(holder, viewHolder.llMainContainer, position);
        //get the currencyCode
        currencyCode = card != null && !BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? card.getCurrencyCode() : "USD";
        currencySymbol = card != null && !BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? card.getCurrencySymbol() : "$";

        // The order matters: labels first, then the shared keys, then the expand and show-more
        // state, and only then initializeFLVerifyScreen, which builds the dynamic fields from the
        // shared data.
        setData(viewHolder, transferDAO);
        addDataToCache(transferDAO, viewHolder);
        // In touch mode the row is not expanded inline; a map of its details is attached as the
        // widget's tag. Null checks guard the puts because ConcurrentHashMap does not accept null
        // values.
        if (viewHolder.containerWdgt.getWidgetView().isPropertyConfigured(PropertyId.TOUCH_TYPE.getPropertyId())) {
            Map<String, String> touchmap = new ConcurrentHashMap<>();
            StringBuilder touchTitle = new StringBuilder();
            StringBuilder touchSubTitle = new StringBuilder();
            if ("5".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                touchTitle.append(BaseMethods.getMessages(baseFragment.activity, "12715"));
            } else {
                touchSubTitle.append("Funds Transfer");
            }
            // For a bank-to-card row the title comes from the subtitle builder, so a source named
            // "Savings" gives "Funds TransferToSavings". Other non-cheque rows use the title
            // builder, which gives "ToSavings" for a destination named "Savings".
            if ("1".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
                if (!BaseMethods.isNullOrEmptyString(transferDAO.getFromAccountNameForDisplay())) {
                    touchSubTitle.append("To");
                    touchSubTitle.append(transferDAO.getFromAccountNameForDisplay());
                }
                touchmap.put("transactionTitle", touchSubTitle.toString());
                if (transferDAO.getFromAccountNoForDisplay() != null) {
                    touchmap.put("transactionDetail", transferDAO.getFromAccountNoForDisplay());
                }
            } else {
                if (!BaseMethods.isNullOrEmptyString(transferDAO.getToAccountNameForDisplay())) {
                    touchTitle.append("To");
                    touchTitle.append(transferDAO.getToAccountNameForDisplay());
                }
                touchmap.put("transactionTitle", touchTitle.toString());
                if (transferDAO.getToAccountNoForDisplay() != null) {
                    touchmap.put("transactionDetail", transferDAO.getToAccountNoForDisplay());
                }
            }
            if (transferDAO.getAmount() != null) {
                touchmap.put("transAmount", transferDAO.getAmount());
            }
            if (transferDAO.getStatusDesc() != null) {
                touchmap.put("$transStatus$", transferDAO.getStatusDesc());
            }

            // The same preference as the request in fetchAndEditDetails: transferId, falling back
            // to the recurring id.
            String transID = BaseMethods.isNullOrEmptyString(transferDAO.getTransferId()) ? transferDAO.getRecurringTransId() : transferDAO.getTransferId();
            if (transID != null) {
                touchmap.put("transID", transID);
            }
            if (transferDAO.getTransferDate() != null) {
                touchmap.put("postDate", transferDAO.getTransferDate());
            }
            // Cheque deposits get neither a type description nor a fee; other rows get a fee of
            // "0.00" when it is blank.
            if (!"5".equals(transferDAO.getOwnerACHType())) {
                touchmap.put("transType", transferDAO.getOwnerACHTypeDescription(baseFragment.activity));
                touchmap.put("feeDesc", BaseMethods.isNullOrEmptyString(transferDAO.getFee()) ? "0.00" : transferDAO.getFee());
            }
            if (transferDAO.getComments() != null) {
                touchmap.put("comments", transferDAO.getComments());
            }

            viewHolder.containerWdgt.getWidgetView().setTag(touchmap);
        } else {
            //handling expand button views operations
            handleExpandButton(viewHolder, transferDAO, position);
        }
        // handling load more button views operations
        handleLoadMoreButton(viewHolder, transferDAO);
        // Built after all shared keys for this row have been written, so the fields reflect this
        // row and not the one bound before it.
        baseFragment.initializeFLVerifyScreen(viewHolder.llCardDynamicFields, true, 1, false);
        // update data key for show verify screen
        if ("2".equalsIgnoreCase(transferDAO.getOwnerACHType()) || "I3".equalsIgnoreCase(transferDAO.getOwnerACHType())) {
            BaseWidgetView fromAccountWdgt = (BaseWidgetView) viewHolder.llCardDynamicFields.findViewWithTag("53");
            BaseWidgetView toAccountWdgt = (BaseWidgetView) viewHolder.llCardDynamicFields.findViewWithTag("55");
            if (fromAccountWdgt != null) {
                LabelWidget lblFromAccount = (LabelWidget) fromAccountWdgt.getWidgetView();
                lblFromAccount.setLabelDescription((BaseMethods.isNullOrEmptyString(transferDAO.getFromAccountNameForDisplay()) ? "" : transferDAO.getFromAccountNameForDisplay() + "\n") + BaseMethods.getSeparatedDigits(transferDAO.getFromAccountNoForDisplay()) + " " + card.getCurrencyCode());
            }
            if (toAccountWdgt != null) {
                LabelWidget lblToAccount = (LabelWidget) toAccountWdgt.getWidgetView();
                lblToAccount.setLabelDescription((!BaseMethods.isNullOrEmptyString(transferDAO.getToAccountNameForDisplay()) ? transferDAO.getToAccountNameForDisplay() + "\n" : "") + BaseMethods.getSeparatedDigits(transferDAO.getToAccountNoForDisplay()));
            }
        }

        // Runs on every bind, including touch mode, so the icon and caption always follow the
        // row's type.
        addImageIcon(transferDAO.getOwnerACHType(), viewHolder.imgTransactionType, viewHolder.txtTransferType);
        // Runs last so its load-more visibility is the final one, replacing any set earlier in
        // addDataToCache.
        setListeners(viewHolder, transferDAO, position);// handling clicks and views
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the fragment's context and without attaching, as RecyclerView attaches the
        // view itself.
        View itemView = LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_sch_transfer_history_new, parent, false);
        return new ViewItemHolder(itemView);
    }


    /**
     * The position is captured when bound, so the delegate reads whatever item is at that index
     * when accessibility asks; both methods bounds-check it.
     */
    public void setAccessibilityData(RecyclerView.ViewHolder holder, View view, int adapterPosition) {
        // Marks the row focusable, labels its click action with message 13327 when the item is
        // expanded and 13326 when it is not, and on focus or hover announces message 13242 or
        // 13241 in the same way.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (transferDAOList == null || adapterPosition < 0 || transferDAOList.size() <= adapterPosition) {
                    return;
                }
                boolean isExpanded = transferDAOList.get(adapterPosition).isExpanded();
                host.setFocusable(true);
                host.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                String actionText;
                if (isExpanded) {
                    actionText = BaseMethods.getMessages(context, "13327");
                } else
                    actionText = BaseMethods.getMessages(context, "13326");
                AccessibilityNodeInfo.AccessibilityAction actionTap =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionText);
                info.addAction(actionTap);

            }

            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                super.sendAccessibilityEvent(host, eventType);
                if (transferDAOList == null || adapterPosition < 0 || transferDAOList.size() <= adapterPosition) {
                    return;
                }
                boolean isExpanded = transferDAOList.get(adapterPosition).isExpanded();
                // Only accessibility focus and hover-enter trigger an announcement; other event
                // types pass through unchanged.
                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    if (!isExpanded) {
                        host.announceForAccessibility(BaseMethods.getMessages(context, "13241"));
                    } else {
                        host.announceForAccessibility(BaseMethods.getMessages(context, "13242"));
                    }
                }
            }
        });
    }

    /**
     * The type View item holder.
     */
    class ViewItemHolder extends BaseRecycleViewHolder {

        /**
         * The Tv transaction amount.
         */
        LabelWidget txtAmount;
        LabelWidget txtMerchantName;
        /**
         * Its ellipsize and line limit are switched by expand and collapse, and cheque deposit
         * rows overwrite its text.
         */
        LabelWidget txtTransferFunds;

        /**
         * The Tv transaction type.
         */
        LabelWidget txtTransferType;

        /**
         * The Tv transaction card no.
         */
        LabelWidget txtCardNo;

        /**
         * The Tv transaction date.
         */
        LabelWidget txtTransactionDate;

        /**
         * The Ll transition details.
         */
        LinearLayout llTransferDetails;

        /**
         * The card dynamic fields container layout
         */
        LinearLayout llCardDynamicFields;
        /**
         * The Comment section parent layout
         */
        LinearLayout lnrCommentSection;
        /**
         * The Main container container.
         */
        LinearLayout llMainContainer;

        /**
         * The Rel LoadMore Button .
         */
        RelativeLayout relLoadMore;

        /**
         * The Img transaction type.
         */
        ImageWidget imgTransactionType;

        /**
         * The comments of the Transfer Data
         */
        LabelWidget txtComments;

        /**
         * The Btn edit sch transfer.
         */
        ButtonWidget btnEditTransfer;

        /**
         * The Btn dlt sch transfer.
         */
        ButtonWidget btnDltTransfer;

        /**
         * The Bt show more recurring info
         */
        ButtonWidget btnShowMoreLess;
        /**
         * The rejection reason
         */
        LabelWidget txtReason;
        /**
         * The widget container
         */
        BaseWidgetView containerWdgt;
        /**
         * The Reason section parent layout
         */
        LinearLayout lytReasonSection;

        /**
         * Instantiates a new View item holder.
         *
         * @param itemView the item view
         */
        private ViewItemHolder(View itemView) {
            // Each widget id must resolve to a BaseWidgetView whose inner widget is of the type it
            // is cast to; the plain layouts are looked up directly.
            super(itemView, appWidgetsProperties, baseFragment);

            txtAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtAmount)).getWidgetView();
            txtMerchantName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtMerchantName)).getWidgetView();
            txtTransferFunds = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransferFunds)).getWidgetView();
            txtTransferType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransferType)).getWidgetView();
            txtCardNo = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtCardNo)).getWidgetView();
            txtTransactionDate = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtTransactionDate)).getWidgetView();
            llTransferDetails = itemView.findViewById(R.id.llTransferDetails);
            llCardDynamicFields = itemView.findViewById(R.id.llCardDynamicFields);
            // The layout id lytCommentSection is held in the field lnrCommentSection.
            lnrCommentSection = itemView.findViewById(R.id.lytCommentSection);
            llMainContainer = itemView.findViewById(R.id.llMainContainer);
            relLoadMore = itemView.findViewById(R.id.relLoadMore);
            imgTransactionType = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgTransactionType)).getWidgetView();
            txtComments = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtComments)).getWidgetView();
            btnEditTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditTransfer)).getWidgetView();
            btnDltTransfer = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDltTransfer)).getWidgetView();
            btnShowMoreLess = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnShowMoreLess)).getWidgetView();
            txtReason = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.txtReason)).getWidgetView();
            // Kept as the wrapper, not its inner widget, because binding needs both its layout
            // transition and its inner view's touch-type property and tag.
            containerWdgt = itemView.findViewById(R.id.containerWdgt);
            lytReasonSection = itemView.findViewById(R.id.lytReasonSection);
        }
    }
}
