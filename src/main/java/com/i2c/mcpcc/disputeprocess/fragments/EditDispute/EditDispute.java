/*
 * Lets the user edit an existing dispute on a card transaction. It reads the transaction and card
 * shared by the previous screen and lists the dispute's existing attachments, which can be
 * removed. It also lets the user pick new files within the count and size limits from the prelogin
 * response. Dispute reasons and terms HTML are requested asynchronously; their callbacks fill
 * reasonsList, the selector data set and the terms fields. On submit it places the form values,
 * new file URIs, remaining documents, removed ids and chosen reason into shared data and moves on
 * with goNext.
 */
package com.i2c.mcpcc.disputeprocess.fragments.EditDispute;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.dispute.DisputeApi;
import com.i2c.mcpcc.dispute.file.FilePathUtils;
import com.i2c.mcpcc.disputeprocess.model.CardHolderBinaryDocuments;
import com.i2c.mcpcc.disputeprocess.model.DisputeReason;
import com.i2c.mcpcc.disputeprocess.model.DisputeReasonResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fetchPreLoginResponse.FetchPreLoginResponse;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the DataFetcherCallback given to the terms HTML widget, the card picker and the
 * error dialogs, so onDataFetched and onDataSelectorSelected receive their events.
 */
public class EditDispute extends MCPBaseFragment implements DataFetcherCallback {

    private ButtonWidget editSubmitBtn;
    private TransactionHistory transHistory;
    private SelectorInputWidget selector;
    private CardDao selectedCard;
    /**
     * Documents already attached to the dispute; entries are removed from this list when the user
     * deletes them.
     */
    private List<CardHolderBinaryDocuments> binaryDocList;
    /**
     * New files picked on this screen; created lazily on the first pick and null until then.
     */
    private List<Uri> uploadedAttachmentsUri;
    private LinearLayout llAttachment;
    /**
     * Limits from the prelogin response. alwFileSize is compared against sizes in KB, so it is in
     * KB; an alwFileCount of 0 hides the upload button.
     */
    private int alwFileSize, alwFileCount;
    /**
     * Counts existing documents plus newly picked files, so both count toward alwFileCount.
     */
    private int uploadedFileCount;
    private ButtonWidget cancelBtn;
    private String termsAndConditionHTMLData;
    private Map<String, Object> termDataArray;
    private String alwFilesTypes;
    private List<KeyValuePair> reasonsList;
    /**
     * Comma-separated ids of existing documents the user removed, null until the first removal;
     * for example, removing 12 then 7 gives "12,7".
     */
    private String binaryFileldRemoveString;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place when the base class's onCreate
        // runs.
        vc_id = EditDispute.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    private final View.OnClickListener editSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openEditDisputeConfirmation();
        }
    };
    private final View.OnClickListener cancelEditDisputeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns to the view-dispute module on the back stack rather than just popping this
            // screen.
            jumpToBackStackModule("m_ViewDispute");
        }
    };
    /**
     * Widget properties for one attachment row, loaded on first use and then reused for every row.
     */
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;
    private final View.OnClickListener uploadAttachmentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without read access the permission is requested first; the gallery then opens from
            // onPermissionsGranted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestAppPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            } else {
                openGallery(alwFilesTypes);
            }
        }
    };

    @Override
    protected void uploadFile(Intent data) {
        // Only single-file picks are handled; a result that carries clip data, as a multi-select
        // does, is ignored.
        if (data != null && data.getClipData() == null) {
            loadSingleFile(data.getData());
        }
    }

    private void getDataFromPreviousScreen() {
        // The previous screen must have shared both objects; transHistory's document list seeds
        // binaryDocList and the starting file count.
        transHistory = (TransactionHistory)
                moduleContainerCallback.getSharedObjData("transactionHistoryObject");
        binaryDocList = transHistory.getCardHolderBinaryDocumentsList();
        uploadedFileCount = binaryDocList.size();
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
    }

    private void setTransactionImage(TransactionHistory transactionHistory) {
        ImageWidget transactionImageWgt = ((ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.transactionCartImageWgt)).getWidgetView());
        // A CDN URL is built only when the icon object, its key and its file name are all present;
        // otherwise, or when loading fails, the generic transaction icon is shown.
        if (transactionHistory.getIconURLObj() != null
                && transactionHistory.getIconURLObj().getUniqueUrlMakeKey() != null
                && transactionHistory.getIconURLObj().getFileName() != null) {
            String imageURL = Methods.buildCdnUrl(transactionHistory.getIconURLObj().getFileName(), transactionHistory.getIconURLObj().getUniqueUrlMakeKey());
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(getContext(), imageURL, transactionImageWgt.getImageView(), R.drawable.ic_othertransactions, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    transactionImageWgt.getImageView().setImageResource(R.drawable.ic_othertransactions);
                }
            });
        } else {
            transactionImageWgt.getImageView().setImageResource(R.drawable.ic_othertransactions);
        }
    }

    /**
     * Must run after onCreateView has set contentView, since every lookup goes through it.
     */
    private void initWidgetViews() {
        llAttachment = contentView.findViewById(R.id.uploadAttachmentLayout);
        selector = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeReasonSelectorWgt)).getWidgetView());
        editSubmitBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeSubmitBtnWgt)).getWidgetView());
        cancelBtn = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeCancelBtnWgt)).getWidgetView());
    }

    private void setUI() {
        if (transHistory != null) {
            // The dispute toggle is forced on because this screen edits a dispute that already
            // exists.
            final ToggleBtnWgt toggleBtnWgt = ((ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeToggleWgt)).getWidgetView());
            toggleBtnWgt.setState(true);
            setTransactionImage(transHistory);
            // The selected card is drawn read-only; the user cannot change cards while editing.
            CardVCUtil.renderCardFromDao(selectedCard, (ViewGroup) contentView.findViewById(R.id.cardPicker), R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
            ((HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeHtmlWgt)).getWidgetView()).initData(termDataArray, this);

            populateAttachments();
            // With no merchant name, its label is hidden and the transaction name moves up to a 26
            // top margin to fill the gap.
            if (BaseMethods.isNullOrEmptyString(transHistory.getMerchantName())) {
                contentView.findViewById(R.id.transMerchantNameWgt).setVisibility(View.GONE);
                ((BaseWidgetView) contentView.findViewById(R.id.transactionNameWgt)).getWidgetView().applyMargins("0,26,0,0");
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llAttachment.getLayoutParams();
            lp.setMargins(0, BaseMethods.heightAdjustment("20", activity), 0, 0);

            // Relies on initFileValidation having run first, which onActivityCreated ensures.
            if (alwFileCount == 0) {
                contentView.findViewById(R.id.uploadAttachmentBtnWgt).setVisibility(View.GONE);
            }
        }
    }
    private void setClickListener() {
        editSubmitBtn.setOnClickListener(editSubmitClickListener);
        cancelBtn.setOnClickListener(cancelEditDisputeClickListener);
        ((BaseWidgetView) contentView.findViewById(R.id.uploadAttachmentBtnWgt)).getWidgetView().setOnClickListener(uploadAttachmentBtnClickListener);
    }

    private void openEditDisputeConfirmation() {
        // getParametersValues comes from the base fragment; an empty map keeps the user on this
        // screen.
        Map<String, String> paramsValue = getParametersValues();
        // An empty result from getParametersValues stops navigation, so nothing is shared and the
        // screen stays.
        if (!paramsValue.isEmpty()) {
            moduleContainerCallback.addSharedDataObj("htmlData", termsAndConditionHTMLData);
            moduleContainerCallback.addSharedDataObj("ParamsValue", paramsValue);
            moduleContainerCallback.addSharedDataObj("AttachmentData", uploadedAttachmentsUri);
            moduleContainerCallback.addSharedDataObj("ReasonObject", selector.getSelectedKeyValue());
            moduleContainerCallback.addSharedDataObj("RemoveList", binaryFileldRemoveString);
            moduleContainerCallback.addSharedDataObj("binaryDocList", binaryDocList);
            // The amount is also stored as widget shared data under its bean key, in addition to
            // inside ParamsValue.
            baseModuleCallBack.addWidgetSharedData("disputeReqBean.disputeAmount", paramsValue.get("disputeReqBean.disputeAmount"));

            // Overwrites the ReasonObject stored just above: if nothing is picked in the selector,
            // the reason matching the transaction's current category code is sent instead, which
            // may be an empty KeyValuePair.
            if (selector.getSelectedKeyValue() != null) {
                moduleContainerCallback.addSharedDataObj("ReasonObject", selector.getSelectedKeyValue());
            } else {
                KeyValuePair selectedReasonObject = getSelectedReasonObject(transHistory.getDispCatCode());
                moduleContainerCallback.addSharedDataObj("ReasonObject", selectedReasonObject);
            }

            // The next module reads the shared keys set above, so they must all be stored before
            // this call.
            moduleContainerCallback.goNext();
        }
    }

    /**
     * Populating the dispute  attachments in attachment layout
     */
    private void populateAttachments() {
        // Each existing document gets a removable row keyed by its binary file id.
        if (binaryDocList != null) {
            for (CardHolderBinaryDocuments binaryDocument : binaryDocList) {
                String fileName = binaryDocument.getFileName();
                int binaryFileId = binaryDocument.getBinaryfileId();
                addAttachmentVCForBinaryFile(fileName, binaryFileId);
            }
        }
    }

    /**
     * Adds a picked file as an attachment if the size and count limits allow it
     */
    private void loadSingleFile(Uri fileUri) {
        // The layout is shown before validation; validateFileSize may hide it again if the file is
        // rejected and nothing else is attached.
        llAttachment.setVisibility(View.VISIBLE);
        if (uploadedAttachmentsUri == null) {
            uploadedAttachmentsUri = new ArrayList<>();
        }
        if (validateFileSize(fileUri)) {
            // Example: with a limit of 3 and 2 existing documents, one pick raises the count to 3
            // and the next one shows the file-count dialog with "3" as the limit.
            if (uploadedFileCount < alwFileCount) {
                addAttachmentVCForUriFile(FilePathUtils.getDisplayName(getContext(), fileUri), fileUri);
                uploadedAttachmentsUri.add(fileUri);
                uploadedFileCount++;
            } else {
                CacheManager.getInstance().addWidgetData("$FileCount$", Integer.toString(alwFileCount));
                GenericInfoDialog dialog = new GenericInfoDialog(activity, "FileCountErrorDialog", this);
                ((BaseActivity) activity).showBlurredDialog(dialog);
            }
        }
    }

    /**
     * Validation of limited file size to upload
     *
     * @param fileUri of selected file
     */
    private boolean validateFileSize(Uri fileUri) {
        // The size is read in KB from the file path behind the URI.
        float fileSize = FilePathUtils.getFileSizeKb(FilePathUtils.getPath(activity, fileUri));
        if (fileSize > alwFileSize) {
            // The layout is hidden only when both lists exist and are empty; if either is still
            // null, it stays visible.
            if (uploadedAttachmentsUri != null && uploadedAttachmentsUri.isEmpty()) {
                if (binaryDocList != null && binaryDocList.isEmpty()) {
                    llAttachment.setVisibility(View.GONE);
                }
            }
            //file size is not valid if first condition is true
            int totalSize = Math.round(Integer.parseInt(Integer.toString(alwFileSize)) / 1024f);
            CacheManager.getInstance().addWidgetData("$FileSize$", Integer.toString(totalSize));
            GenericInfoDialog dialog = new GenericInfoDialog(activity, "FileSizeErrorDialog", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            return false;
        }
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        openGallery(alwFilesTypes);
    }

    private int showAttachmentLayout() {
        // VISIBLE if either list has at least one entry, otherwise GONE; used after every removal.
        boolean checkAttach = (!(binaryDocList == null || binaryDocList.isEmpty())
                || (!(uploadedAttachmentsUri == null || uploadedAttachmentsUri.isEmpty())));
        return checkAttach ? View.VISIBLE : View.GONE;
    }

    /**
     * The reasons are requested for the selected card's program; the result fills the
     * "disputeReasons" selector data set.
     */
    private void fetchDisputeReasonsList() {
        showProgressDialog();
        AppManager.getServiceManager()
                .getService(DisputeApi.class)
                .fetchDisputeReasons(selectedCard.getCardProgramId(), "DisputeReasonsList")
                .enqueue(new RetrofitCallback<ServerResponse<DisputeReasonResponse>>(activity) {
                    @Override
                    protected void onSuccess(ServerResponse<DisputeReasonResponse> dataObject) {
                        // A fresh list replaces any earlier one; null entries in the payload are
                        // skipped.
                        reasonsList = new ArrayList<>();
                        if (dataObject.getResponsePayload() != null && dataObject.getResponsePayload().getDisputeReasonsList() != null) {
                            for (DisputeReason prop : dataObject.getResponsePayload().getDisputeReasonsList()) {
                                if (prop != null) {
                                    KeyValuePair pair = new KeyValuePair();
                                    pair.setKey(prop.getKey());
                                    pair.setValue(prop.getValue());
                                    pair.setDescription(prop.getDescription());
                                    pair.setHelptext(prop.getHelpText());
                                    reasonsList.add(pair);
                                }
                            }
                            // The selector data set is registered only when the payload carries a
                            // reasons list; otherwise reasonsList stays empty but is still used
                            // for the lookup below.
                            AppManager.getCacheManager().addSelectorDataSets("disputeReasons", reasonsList);
                        }
                        // Shows the help text of the dispute's current category as the example, or
                        // clears any stale example when the reason or its help text is missing.
                        KeyValuePair keyPair = getSelectedReasonObject(transHistory.getDispCatCode());
                        if(keyPair != null && keyPair.getHelptext()!= null){
                            CacheManager.getInstance().addWidgetData("disputeExample", keyPair.getHelptext());
                        } else {
                            CacheManager.getInstance().removeWidgetData("disputeExample");
                        }
                        hideProgressDialog();
                    }

                    @Override
                    protected void onError(ResponseCodes codes) {
                        super.onError(codes);
                        // On failure the selector gets whatever reasonsList holds, which is null
                        // unless an earlier call filled it.
                        AppManager.getCacheManager().addSelectorDataSets("disputeReasons", reasonsList);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Looks up a reason by key, ignoring case. When no key matches, it returns an empty
     * KeyValuePair rather than null. It does the same when reasonsList has not been loaded
     * yet.
     */
    private KeyValuePair getSelectedReasonObject(String selectedReasonKey) {
        KeyValuePair dispReasonObject = new KeyValuePair();
        for (KeyValuePair prop : reasonsList != null ? reasonsList : new ArrayList<KeyValuePair>()) {
            if (prop.getKey().equalsIgnoreCase(selectedReasonKey)) {
                dispReasonObject = prop;
                break;
            }
        }
        return dispReasonObject;
    }

    private void getTermsAndConditionsData() {
        showProgressDialog();
        // The "D" type is passed together with the card reference number; a successful payload is
        // stored by initDataForHTML.
        AppManager.getServiceManager()
                .getService(BankAccountApi.class)
                .fetchTermsAndConditionInfo("D", selectedCard.getCardReferenceNo())
                .enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {

                    @Override
                    protected void onSuccess(ServerResponse<TermsConditionResponse> dataObject) {
                        if (dataObject != null && dataObject.getResponsePayload() != null) {
                            initDataForHTML(dataObject.getResponsePayload());
                        }
                        hideProgressDialog();
                    }

                    @Override
                    protected void onError(ResponseCodes codes) {
                        super.onError(codes);
                        hideProgressDialog();
                    }
                });
    }

    private void initDataForHTML(TermsConditionResponse responsePayload) {
        // Both fields stay unset if the response has no file data, and onDataFetched then does
        // nothing.
        if (responsePayload != null && responsePayload.getFileData() != null) {
            termsAndConditionHTMLData = responsePayload.getFileData();
            termDataArray = new HashMap<>();
            // The key "a-HTML" is the one onDataFetched matches and reads back.
            termDataArray.put("a-HTML", termsAndConditionHTMLData);
        }
    }

    private void initFileValidation() {
        // The limits come from the cached prelogin response, so one must be present before this
        // screen opens.
        FetchPreLoginResponse prelogin = SessionCacheManager.getInstance().getPreloginInfoResponse();
        alwFileSize = prelogin.getDispAttchmntsize();
        alwFileCount = prelogin.getDispAttchmntCount();
        alwFilesTypes = prelogin.getDispAttchmntTypes();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only when the fragment becomes visible does the parent navigation switch to this
        // screen's title.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), EditDispute.class.getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: limits and shared data are read before the views are set up, setUI needs
        // transHistory, selectedCard and alwFileCount, and the two requests only queue work whose
        // callbacks run later.
        super.onActivityCreated(savedInstanceState);
        initFileValidation();
        getDataFromPreviousScreen();
        initWidgetViews();
        fetchDisputeReasonsList();
        getTermsAndConditionsData();
        setUI();
        setClickListener();
        hideProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_dispute, container, false);
        return contentView;
    }

    private void addAttachmentVCForBinaryFile(String name, int binaryfileId) {
        if (attachmentVCWidgetsProperties == null) {
            // Loaded on the first row and kept in the field, so later rows skip the lookup.
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentView");
        }
        // Each attachment gets its own inflated row, added to llAttachment; its close button
        // removes both the row and the document.
        final View container = LayoutInflater.from(getContext()).inflate(R.layout.fragment_attachment_vc, null);

        BaseMethods.assignWidgetProperties((ViewGroup) container, attachmentVCWidgetsProperties, this);
        ButtonWidget buttonWidget = (ButtonWidget) ((BaseWidgetView) container.findViewById(R.id.attachmentCrossBtnWgt)).getWidgetView();
        buttonWidget.setTag(name);

        buttonWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the layout first, then the document is removed from the list and
                // its id is recorded for the server.
                llAttachment.removeView(container);
                removeBinaryFile(binaryfileId);
            }
        });
        ((LabelWidget) ((BaseWidgetView) container.findViewById(R.id.attachmentNameWgt)).getWidgetView()).setText(name != null ? name : "");
        if (llAttachment.getVisibility() == View.GONE) {
            llAttachment.setVisibility(View.VISIBLE);
        }
        llAttachment.addView(container);
    }

    private void removeBinaryFile(int binaryfileId) {
        // This is the same list object as binaryDocList, so the removal below changes the field
        // directly.
        List<CardHolderBinaryDocuments> newBinaryDocList = this.binaryDocList;
        for (CardHolderBinaryDocuments binaryFileDoc : newBinaryDocList) {
            if (binaryfileId == binaryFileDoc.getBinaryfileId()) {
                if (binaryFileldRemoveString == null) {
                    binaryFileldRemoveString = String.valueOf(binaryfileId);
                } else {
                    binaryFileldRemoveString = binaryFileldRemoveString.concat(",").concat(String.valueOf(binaryfileId));
                }
                // The loop stops right after the removal, so the iteration never continues over
                // the changed list.
                newBinaryDocList.remove(binaryFileDoc);
                // Frees a slot so another file can be picked within alwFileCount.
                uploadedFileCount--;
                break;
            }
        }
        binaryDocList = newBinaryDocList;
        llAttachment.setVisibility(showAttachmentLayout());
    }

    private void addAttachmentVCForUriFile(String name, final Uri uri) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentView");
        }
        // Same row layout as for existing documents, but its close button removes the picked URI
        // instead of recording a binary id.
        final View container = LayoutInflater.from(getContext()).inflate(R.layout.fragment_attachment_vc, null);

        BaseMethods.assignWidgetProperties((ViewGroup) container, attachmentVCWidgetsProperties, this);
        ButtonWidget buttonWidget = (ButtonWidget) ((BaseWidgetView) container.findViewById(R.id.attachmentCrossBtnWgt)).getWidgetView();
        buttonWidget.setTag(name);

        buttonWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAttachment.removeView(container);
                removeFile(uri);
            }
        });
        ((LabelWidget) ((BaseWidgetView) container.findViewById(R.id.attachmentNameWgt)).getWidgetView()).setText(name != null ? name : "");
        if (llAttachment.getVisibility() == View.GONE) {
            llAttachment.setVisibility(View.VISIBLE);
        }
        llAttachment.addView(container);
    }

    private void removeFile(Uri uri) {
        List<Uri> newUploadedAttachmentsUri = this.uploadedAttachmentsUri;
        // Matches by URI equality and removes only the first match; the count drops by one to free
        // a slot.
        for (Uri fileUri : newUploadedAttachmentsUri) {
            if (uri.equals(fileUri)) {
                newUploadedAttachmentsUri.remove(uri);
                uploadedFileCount--;
                break;
            }
        }
        uploadedAttachmentsUri = newUploadedAttachmentsUri;
        llAttachment.setVisibility(showAttachmentLayout());
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // Nothing happens until the terms HTML has been loaded by getTermsAndConditionsData.
        if (this.termsAndConditionHTMLData != null) {
            ModuleContainer moduleInstance = (ModuleContainer) BaseMethods.
                    getWebViewActivity(activity, getDashboardMenuItem());
            if (moduleInstance != null) {
                // Only the first fetched item is used; its value is either a URL or a name matched
                // against termDataArray keys.
                String fileName = data.get(0).getValue();
                // A valid URL is opened by setting it as the menu URL; otherwise the stored HTML
                // is passed when a key such as "a-HTML" contains the name.
                if (Methods.isValidUrl(fileName)) {
                    getDashboardMenuItem().setMenuUrl(fileName);
                } else if (termDataArray != null) {
                    for (Map.Entry m : termDataArray.entrySet()) {
                        if (((String) m.getKey()).contains(fileName)) {
                            moduleInstance.addData("HTML", (String) termDataArray.get("a-HTML"));
                        }
                    }
                }
                moduleInstance.addData("TITLE", "Dispute Agreement");
                // The viewer module is opened on top of this screen with the fixed "Dispute
                // Agreement" title.
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleInstance.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleInstance);
            }
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair item, SelectorInputWidget widget) {
        super.onDataSelectorSelected(item, widget);
        if (item != null && widget != null) {
            // Only the selector whose widget id is "8" updates the example; it stores the picked
            // reason's help text under the same "disputeExample" key that fetchDisputeReasonsList
            // fills.
            if ("8".equalsIgnoreCase(widget.getWidgetId())) {
                CacheManager.getInstance().addWidgetData("disputeExample", item.getHelptext());
            }
        }
    }
}
