/*
 * Shows one disputed transaction read-only and lets the user edit or cancel the dispute. When the
 * activity is created, the fragment reads the transaction and the selected card from the module
 * container's shared objects. It fills the labels, image, card view and attachment rows, and hides
 * the edit and cancel buttons according to the transaction's flags. Edit looks up the edit module
 * by task id, loads it with a copy of the transaction and widget values, and pushes it on top.
 * Cancel runs a confirmation dialog, then a network request, then a success dialog that jumps back
 * to the transaction history module.
 */
package com.i2c.mcpcc.disputeprocess.fragments.ViewDispute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.dispute.DisputeApi;
import com.i2c.mcpcc.disputeprocess.model.CardHolderBinaryDocuments;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.squareup.picasso.Callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewDispute extends MCPBaseFragment {
    private LabelWidget disputeDetails;
    private TransactionHistory transHistory;
    private CardDao selectedCard;
    private ButtonWidget editBtn;
    private ButtonWidget cancelBtn;
    /**
     * Documents taken from the transaction; populateAttachments turns each non-null entry into one
     * row.
     */
    private List<CardHolderBinaryDocuments> binaryDocList;
    private LinearLayout llAttachment;
    /**
     * Both dialogs are kept in fields so their click callbacks, created separately, can dismiss
     * them.
     */
    private GenericInfoDialog cancelConfirmDialog;
    private GenericInfoDialog cancelSuccessDialog;
    /**
     * Properties for the attachment row layout, loaded on the first row and reused for every later
     * row.
     */
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already set while the base class's creation
        // runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_view_dispute, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If no transaction is stored under this key, setViewDisputeUI only binds the widgets and
        // leaves them unfilled. The progress dialog is hidden in either case.
        transHistory = (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionHistoryObject");
        setViewDisputeUI();
        hideProgressDialog();
    }

    /**
     * Subclasses can override this to use another id; by default it returns the simple class name,
     * "ViewDispute".
     */
    protected String getVCID() {
        return ViewDispute.class.getSimpleName();
    }

    private void setViewDisputeUI() {
        // Runs first because every later step uses the label, attachment layout and button fields
        // it assigns.
        initWidgetViews();
        if (transHistory != null) {
            // Must be set before populateAttachments below, which reads it.
            binaryDocList = transHistory.getCardHolderBinaryDocumentsList();
            setTransactionImage(transHistory);
            ((ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeContainerWdgt))
                    .getWidgetView()).setCornerImageVisibility(true);
            // The click listeners are attached only when a transaction exists, so both actions can
            // rely on transHistory being non-null.
            editBtn.setOnClickListener(editDisputeClickListener);
            cancelBtn.setOnClickListener(cancelDisputeClickListener);
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
            CardVCUtil.renderCardFromDao(selectedCard, (ViewGroup) contentView.findViewById(R.id.cardPicker),
                    R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
            setButtonVisibility();
            if (!BaseMethods.isNullOrEmptyString(transHistory.getChRemarks())) {
                contentView.findViewById(R.id.disputeDetailLblWgt).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.VISIBLE);
                // The remark is stored as widget shared data before applyProperties is called on
                // the label, so the label is set up after the value exists.
                baseModuleCallBack.addWidgetSharedData("disputeReqBean.disputeChRemark", transHistory.getChRemarks());
                disputeDetails.applyProperties();
            } else {
                contentView.findViewById(R.id.disputeDetailLblWgt).setVisibility(View.GONE);
                contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.GONE);
            }
            populateAttachments();
            // With no merchant name, its label is removed and the transaction name label gets a
            // top margin of "0,26,0,0" to take its place.
            if (BaseMethods.isNullOrEmptyString(transHistory.getMerchantName())) {
                contentView.findViewById(R.id.transMerchantNameLblWgt).setVisibility(View.GONE);
                BaseWidgetView baseWidgetView = contentView.findViewById(R.id.transactionNameLblWgt);
                baseWidgetView.getWidgetView().applyMargins("0,26,0,0");
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) llAttachment.getLayoutParams();
            // The top margin of 20 is scaled through widthAdjustment for the activity rather than
            // used as raw pixels.
            params.setMargins(0, BaseMethods.widthAdjustment("20", activity), 0, 0);
        }
    }

    private void initWidgetViews() {
        disputeDetails = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeDetailTxtWgt)).getWidgetView();
        llAttachment = contentView.findViewById(R.id.ViewDisputeAttachmentLayout);
        editBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeBtn)).getWidgetView();
        cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.cancelDisputeBtn)).getWidgetView();
    }

    /**
     * Rows are added in list order. The size is divided by 1024 and given a "KB" suffix; with an
     * integer size, 1536 bytes gives "1KB" and anything under 1024 gives "0KB".
     */
    private void populateAttachments() {
        if (binaryDocList != null) {
            for (CardHolderBinaryDocuments item : binaryDocList) {
                if (item != null) {
                    addAttachmentView(item.getFileName(), item.getFileSize() / 1024 + "KB");
                }
            }
        }
    }

    /**
     * Inflates one row with no parent, applies the cached widget properties to it, fills the name
     * and size labels, then appends it to the attachment layout.
     */
    private void addAttachmentView(String fileName, String size) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentViewWithSize");
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.fragment_attachment_view_with_size, null);
        BaseMethods.assignWidgetProperties((ViewGroup) view, attachmentVCWidgetsProperties, this);
        LabelWidget nameLabel = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.attachmentNameWgt)).getWidgetView();
        LabelWidget fileSizeLblWgt = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.attachmentSizeLblWgt))
                .getWidgetView();
        // A null file name is shown as an empty label.
        nameLabel.setText(fileName == null ? "" : fileName);
        fileSizeLblWgt.setText(size);
        llAttachment.addView(view);
    }

    /**
     * Buttons are only ever hidden here, never shown, so an allowed action keeps whatever
     * visibility the layout gives it.
     */
    private void setButtonVisibility() {
        if (!transHistory.getDisputeEditAllowed()) {
            contentView.findViewById(R.id.editDisputeBtn).setVisibility(View.GONE);
        }
        if (!transHistory.getDisputeCanceAllowed()) {
            contentView.findViewById(R.id.cancelDisputeBtn).setVisibility(View.GONE);
        }
    }

    private void setTransactionImage(TransactionHistory transactionHistory) {
        ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView) contentView.findViewById(
                R.id.transactionCartImageWgt)).getWidgetView();
        // Falls back to the generic transaction icon when the icon object, its key or its file
        // name is missing.
        if (transactionHistory.getIconURLObj() == null || transactionHistory.getIconURLObj()
                .getUniqueUrlMakeKey() == null || transactionHistory.getIconURLObj().getFileName() == null) {
            imageWidget.getImageView().setImageResource(R.drawable.ic_othertransactions);
        } else {
            // Otherwise the file name and key are combined into a CDN URL and loaded with Picasso.
            // The generic icon is passed as the placeholder and set again if loading fails.
            String fullPath = Methods.buildCdnUrl(transactionHistory.getIconURLObj().getFileName(),
                    transactionHistory.getIconURLObj().getUniqueUrlMakeKey());
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(getContext(), fullPath, imageWidget.getImageView(),
                    R.drawable.ic_othertransactions, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            imageWidget.getImageView().setImageResource(R.drawable.ic_othertransactions);
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog and resolves the edit module from task id "m_EditDispute". The
     * progress dialog is hidden here only when no fragment is found; otherwise the new fragment is
     * pushed on top.
     */
    private final View.OnClickListener editDisputeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showProgressDialog();
            DashboardMenuItem item = new DashboardMenuItem();
            item.setTaskId("m_EditDispute");
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), item);
            // The date is formatted once; a null result is passed on as an empty string.
            String date = Methods.formatDateLong(transHistory.getTransDate(), getContext());
            // Shared data is passed only when the resolved fragment is a ModuleContainer. Any
            // other fragment is still pushed, but without the card or transaction.
            if (fragment instanceof ModuleContainer) {
                ((ModuleContainer) fragment).addSharedDataObj("SelectedCard", selectedCard);
                GsonBuilder gsonBuilder = new GsonBuilder();
                // With this date pattern set, Date fields survive the JSON round trip used for the
                // copy below.
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss.S");
                Gson gson = gsonBuilder.create();
                // pass a copy made through JSON so the edit screen does not change this transaction
                ((ModuleContainer) fragment).addSharedDataObj("transactionHistoryObject",
                        gson.fromJson(gson.toJson(transHistory),
                                TransactionHistory.class));
                ((ModuleContainer) fragment).addWidgetSharedData("min_value", "0.0");
                // max_value is the absolute amount and min_value is "0.0"; for example, an amount
                // of "-25.50" gives a max_value of "25.5". When the amount is empty, max_value is
                // not set.
                if (!BaseMethods.isNullOrEmptyString(transHistory.getAmount()))
                    ((ModuleContainer) fragment).addWidgetSharedData("max_value", Double.toString(Math
                            .abs(Double.parseDouble(transHistory.getAmount()))));
                ((ModuleContainer) fragment).addWidgetSharedData("merchantName", transHistory
                        .getMerchantName());
                ((ModuleContainer) fragment).addWidgetSharedData("transactionDate", date == null ? "" : date);
                ((ModuleContainer) fragment).addWidgetSharedData("transactionAmount",
                        transHistory.getAmount());
                ((ModuleContainer) fragment).addWidgetSharedData("currency_symbol",
                        transHistory.getCurrencySymbol());
                ((ModuleContainer) fragment).addWidgetSharedData("currency_code",
                        transHistory.getCurrencyCode());
                ((ModuleContainer) fragment).addWidgetSharedData("transactionName", transHistory
                        .getTransDesc());
                ((ModuleContainer) fragment).addWidgetSharedData("disputeReason", transHistory
                        .getDispCatCodeDesc());
                ((ModuleContainer) fragment).addWidgetSharedData("disputeReqBean.disputeAmount",
                        transHistory.getDisputeAmount());
                ((ModuleContainer) fragment).addWidgetSharedData("disputeReqBean.disputeChRemark",
                        transHistory.getChRemarks());
            }
            if (fragment != null) {
                addFragmentOnTop(fragment);
            } else {
                hideProgressDialog();
            }
        }
    };

    /**
     * Each tap creates a new confirmation dialog and replaces the field. The callback is attached
     * after the dialog is shown.
     */
    private final View.OnClickListener cancelDisputeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancelConfirmDialog = new GenericInfoDialog(activity,
                    "CancelDisputeConfirmationDialog", ViewDispute.this);
            ((BaseActivity) activity).showBlurredDialog(cancelConfirmDialog);
            cancelConfirmDialog.setClickCallBack(cancelConfirmationDialogClick);
        }
    };

    private final DialogCallback cancelConfirmationDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(@Nullable String buttonEnum, @Nullable String buttonAction) {
            // A null button value is ignored. Button "5" starts the cancellation, "6" only
            // dismisses the dialog, and any other value does nothing.
            if (buttonEnum == null) return;
            if ("5".equals(buttonEnum)) {
                cancelDispute();
            } else if ("6".equals(buttonEnum)) {
                if (cancelConfirmDialog != null) {
                    cancelConfirmDialog.dismiss();
                }
            }
        }

        @Override
        public void onTextChange(@Nullable String finalDescription) {
        }
    };

    /**
     * Shows progress, closes the confirmation dialog, and sends the card reference number and
     * transaction id to the cancel endpoint.
     */
    private void cancelDispute() {
        showProgressDialog();
        if (cancelConfirmDialog != null) {
            cancelConfirmDialog.dismiss();
        }
        // selectedCard comes from shared data in setViewDisputeUI and is dereferenced here without
        // a check.
        Map<String, String> params = new ConcurrentHashMap<String, String>();
        params.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        params.put("disputeReqBean.transId", transHistory.getTransId());
        DisputeApi serviceApi = AppManager.getServiceManager().getService(DisputeApi.class);
        // On error, the base callback's handling runs first and then the progress dialog is
        // hidden. On success, progress is hidden and the success dialog is shown with its own
        // callback.
        serviceApi.cancelDispute(params).enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {
            @Override
            protected void onError(@Nullable ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ResponseCodes> responseData) {
                hideProgressDialog();
                cancelSuccessDialog = new GenericInfoDialog(activity,
                        "CancelDisputeDialog", ViewDispute.this);
                ((BaseActivity) activity).showBlurredDialog(cancelSuccessDialog);
                cancelSuccessDialog.setClickCallBack(cancelSuccessDialogClick);
            }
        });
    }

    private final DialogCallback cancelSuccessDialogClick = new DialogCallback() {
        @Override
        public void onButtonClick(@Nullable String buttonEnum, @Nullable String buttonAction) {
            // Only button "5" is handled: it closes the dialog and returns to the "m_TransHistory"
            // module already on the back stack.
            if (buttonEnum == null) return;
            if ("5".equals(buttonEnum)) {
                if (cancelSuccessDialog != null) {
                    cancelSuccessDialog.dismiss();
                }
                jumpToBackStackModule("m_TransHistory");
            }
        }

        @Override
        public void onTextChange(@Nullable String finalDescription) {
        }
    };

    /**
     * When the fragment becomes visible, the parent navigation is updated using the class's simple
     * name directly, not getVCID, so subclasses still report "ViewDispute".
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, ViewDispute.class.getSimpleName());
        }
    }


}
