/*
 * Collects a dispute for a card transaction and, on submit, hands the entered values on to the
 * next step of a module flow. When the screen is set up it reads the selected card from shared
 * data, loads the attachment limits, starts two asynchronous calls, and fills the card,
 * transaction and terms widgets. The dispute-reasons call stores its list in the cache as a
 * selector dataset. The terms call stores its HTML for the HTML widget and for onDataFetched.
 * Attachments travel from the gallery result through uploadFile, size and count checks, and a row
 * view per file, kept in step with uploadedAttachmentsUri and uploadedFileCount.
 */
package com.i2c.mcpcc.disputeprocess.fragments.LogDispute;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.dispute.DisputeApi;
import com.i2c.mcpcc.dispute.file.FilePathUtils;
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
import com.i2c.mobile.base.listener.IWidgetTouchListener;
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
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements DataFetcherCallback so the fragment can be passed as the callback to the HTML widget
 * in setUI and receive onDataFetched.
 */
public class LogDispute extends MCPBaseFragment implements DataFetcherCallback {

    /**
     * Raw terms HTML from the terms response. It stays null until that call succeeds, and
     * onDataFetched does nothing while it is null.
     */
    private String termsAndConditionHTMLData;
    /**
     * Number of attachments currently accepted. loadSingleFile raises it, removeFile lowers it but
     * never below zero, and it is compared against alwFileCount.
     */
    private int uploadedFileCount;
    /**
     * Limit compared directly with FilePathUtils.getFileSizeKb results. It stays zero when there
     * is no pre-login response.
     */
    private int alwFileSize;
    private SelectorInputWidget selector;
    private LinearLayout llAttachment;
    /**
     * Created on the first pick. Null means no file has been picked yet, and both validateFileSize
     * and removeFile check for null separately from empty.
     */
    private List<Uri> uploadedAttachmentsUri;
    /**
     * Passed unchanged to openGallery as the allowed-types argument, whether the gallery opens
     * directly or after permission is granted.
     */
    private String alwFilesTypes;
    private int alwFileCount;
    private CardDao selectedCard;
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;
    /**
     * Map handed to the HTML widget and searched in onDataFetched. It holds one entry under
     * "a-HTML" once the terms call succeeds.
     */
    private Map<String, Object> termDataArray;
    /**
     * If storage read permission is missing it is requested, and the gallery is then opened from
     * onPermissionsGranted rather than here.
     */
    private final View.OnClickListener uploadAttachmentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestAppPermissions(permissions);
            } else {
                openGallery(alwFilesTypes);
            }
        }
    };

    /**
     * Used as vc_id, which onCreate assigns before calling super.onCreate so the value is already
     * set while the base class initialises.
     */
    protected String getVCID() {
        return LogDispute.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_log_dispute, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here. selectedCard must be read before both fetches, which use its program
        // id and reference number. The limits must be loaded before setUI hides the upload button
        // on a zero count. initWidgetViews must run before setUI, which uses llAttachment.
        super.onActivityCreated(savedInstanceState);
        // Clears help text left by an earlier selection, since onDataSelectorSelected writes it
        // under the same key.
        CacheManager.getInstance().removeWidgetData("disputeExample");
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
        initFileValidation();
        fetchDisputeReasonsList();
        fetchTermsAndConditionsData();
        initWidgetViews();
        setUI();

        BaseWidgetView btnUploadAttachment = contentView.findViewById(R.id.uploadAttachmentBtnWgt);
        btnUploadAttachment.getWidgetView().setOnClickListener(uploadAttachmentBtnClickListener);

        BaseWidgetView btnLogDispute = contentView.findViewById(R.id.disputeSubmitBtnWgt);
        ((ButtonWidget) btnLogDispute.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                openLogDisputeConfirmation();
            }
        });

        BaseWidgetView btnCancelDispute = contentView.findViewById(R.id.disputeCancelBtnWgt);
        ((ButtonWidget) btnCancelDispute.getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                jumpToBackStackModule("m_TransHistory");
            }
        });
        hideProgressDialog();
    }

    /**
     * On both success and error, a list is stored under "disputeReasons", so the selector dataset
     * always gets a value. After a failure it is empty.
     */
    private void fetchDisputeReasonsList() {
        List<KeyValuePair> reasonsList = new ArrayList<>();
        showProgressDialog();
        AppManager.getServiceManager().getService(DisputeApi.class)
                .fetchDisputeReasons(selectedCard.getCardProgramId(), "DisputeReasonsList")
                .enqueue(new RetrofitCallback<ServerResponse<DisputeReasonResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        AppManager.getCacheManager().addSelectorDataSets("disputeReasons", reasonsList);
                        LogDispute.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<DisputeReasonResponse> response) {
                        // A missing payload or list leaves reasonsList empty. Otherwise each
                        // non-null reason becomes a KeyValuePair carrying key, value, description
                        // and help text. onDataSelectorSelected later reads the help text.
                        if (response.getResponsePayload() != null
                                && response.getResponsePayload().getDisputeReasonsList() != null) {
                            for (DisputeReason reason : response.getResponsePayload().getDisputeReasonsList()) {
                                if (reason != null) {
                                    KeyValuePair keyValuePair = new KeyValuePair();
                                    keyValuePair.setKey(reason.getKey());
                                    keyValuePair.setValue(reason.getValue());
                                    keyValuePair.setDescription(reason.getDescription());
                                    keyValuePair.setHelptext(reason.getHelpText());
                                    reasonsList.add(keyValuePair);
                                }
                            }
                        }
                        AppManager.getCacheManager().addSelectorDataSets("disputeReasons", reasonsList);
                        LogDispute.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Requests terms of type "D" for the selected card's reference number. Only a non-null payload
     * is passed on to initDataForHTML.
     */
    private void fetchTermsAndConditionsData() {
        showProgressDialog();
        AppManager.getServiceManager().getService(BankAccountApi.class)
                .fetchTermsAndConditionInfo("D",
                        selectedCard.getCardReferenceNo())
                .enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        LogDispute.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                        if (response != null && response.getResponsePayload() != null) {
                            initDataForHTML(response.getResponsePayload());
                        }
                        LogDispute.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Both fields are set together and only when file data is present, so a response without file
     * data leaves any earlier values unchanged.
     */
    private void initDataForHTML(TermsConditionResponse data) {
        if (data != null && data.getFileData() != null) {
            termsAndConditionHTMLData = data.getFileData();
            termDataArray = new ConcurrentHashMap<>();
            termDataArray.put("a-HTML", data.getFileData());
        }
    }

    /**
     * Without a pre-login response all three limits keep their defaults. With zero size and count,
     * every file with content is rejected and setUI hides the upload button.
     */
    private void initFileValidation() {
        FetchPreLoginResponse preLoginResponse = SessionCacheManager.getInstance().getPreloginInfoResponse();
        if (preLoginResponse != null) {
            alwFileSize = preLoginResponse.getDispAttchmntsize();
            alwFileCount = preLoginResponse.getDispAttchmntCount();
            alwFilesTypes = preLoginResponse.getDispAttchmntTypes();
        }
    }

    private void initWidgetViews() {
        selector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeReasonSelectorWgt)).getWidgetView();
        llAttachment = contentView.findViewById(R.id.uploadAttachmentLayout);
    }

    /**
     * Checks size first, then count, and only then adds the row, records the Uri and increments
     * the counter. For example, with alwFileCount 3 and three files attached, a fourth shows
     * FileCountErrorDialog with $FileCount$ set to "3" and nothing is added.
     */
    private void loadSingleFile(@Nullable Uri uri) {
        if (uploadedAttachmentsUri == null) {
            uploadedAttachmentsUri = new ArrayList<>();
            // The attachment area is shown on the first pick, before validation. validateFileSize
            // hides it again if that file is rejected while nothing else is attached.
            llAttachment.setVisibility(View.VISIBLE);
        }
        if (validateFileSize(uri)) {
            if (uploadedFileCount < alwFileCount) {
                String fileName = FilePathUtils.getDisplayName(getContext(), uri);
                addAttachmentVC(fileName, uri);
                uploadedAttachmentsUri.add(uri);
                uploadedFileCount += 1;
            } else {
                CacheManager.getInstance().addWidgetData("$FileCount$",
                        Integer.toString(alwFileCount));
                GenericInfoDialog dialog = new GenericInfoDialog(activity,
                        "FileCountErrorDialog", this);
                ((BaseActivity) activity).showBlurredDialog(dialog);
            }
        }
    }

    /**
     * Inflates a new row for each file, applies the cached widget properties, shows the file name
     * or an empty string, and appends the row to llAttachment.
     */
    private void addAttachmentVC(String fileName, Uri uri) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentViewWithSize");
        }

        attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentView");
        final ViewGroup attachmentView = (ViewGroup) LayoutInflater
                .from(getContext()).inflate(R.layout.fragment_attachment_vc, null);
        BaseMethods.assignWidgetProperties(attachmentView, attachmentVCWidgetsProperties, this);

        ButtonWidget crossBtn = (ButtonWidget) ((BaseWidgetView) attachmentView.findViewById(R.id.attachmentCrossBtnWgt)).getWidgetView();
        // The cross button carries the file name as its tag, while removal itself goes by the
        // captured Uri.
        crossBtn.setTag(fileName);
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the row and then the Uri keeps the visible rows, the list and the
                // counter in step.
                llAttachment.removeView(attachmentView);
                removeFile(uri);
            }
        });

        LabelWidget labelSize = (LabelWidget) ((BaseWidgetView) attachmentView.findViewById(R.id.attachmentNameWgt)).getWidgetView();
        labelSize.setText(fileName != null ? fileName : "");

        if (llAttachment.getVisibility() == View.GONE) {
            llAttachment.setVisibility(View.VISIBLE);
        }
        llAttachment.addView(attachmentView);
    }

    @Override
    protected void uploadFile(Intent data) {
        // only a single selected file is handled; multiple selections are ignored
        if (data != null && data.getClipData() == null) {
            Uri uri = data.getData();
            loadSingleFile(uri);
        }
    }

    /**
     * Returns false and shows FileSizeErrorDialog when the file is larger than the limit. The
     * limit is shown divided by 1024 and rounded: a limit of 1536 gives round(1.5) = 2 in
     * $FileSize$.
     */
    private boolean validateFileSize(@Nullable Uri uri) {
        long fileSizeInKB = FilePathUtils.getFileSizeKb(FilePathUtils.getPath(activity, uri));
        if (fileSizeInKB > alwFileSize) {
            // The area is hidden when nothing is attached, whether the list was never created or
            // has been emptied.
            if (uploadedAttachmentsUri == null) {
                llAttachment.setVisibility(View.GONE);
            }
            if (uploadedAttachmentsUri != null && uploadedAttachmentsUri.isEmpty()) {
                llAttachment.setVisibility(View.GONE);
            }

            final int convertedKB = Integer.parseInt(Integer.toString(alwFileSize));
            int convertKB = Math.round((float) convertedKB / 1024);
            CacheManager.getInstance().addWidgetData("$FileSize$", Integer.toString(convertKB));
            GenericInfoDialog dialog = new GenericInfoDialog(activity,
                    "FileSizeErrorDialog", this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            return false;
        }
        return true;
    }

    /**
     * Continues the upload request that was paused for the permission prompt.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        openGallery(alwFilesTypes);
    }

    /**
     * Only a selector whose widget id is "8" stores the chosen item's help text under
     * "disputeExample". onActivityCreated clears it again.
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair result, SelectorInputWidget selector) {
        super.onDataSelectorSelected(result, selector);
        if (result != null && selector != null && "8".equalsIgnoreCase(selector.getWidgetId())) {
            CacheManager.getInstance().addWidgetData("disputeExample", result.getHelptext());
        }
    }

    /**
     * Shares the entered values, the terms HTML, the attachment Uris (null if none was ever
     * picked) and the selected reason, then moves to the next step.
     */
    private void openLogDisputeConfirmation() {
        Map<String, String> valuesMap = getParametersValues();
        // An empty map means the parameters were not accepted, so nothing is shared and the flow
        // does not move on.
        if (!valuesMap.isEmpty()) {
            moduleContainerCallback.addSharedDataObj("ParamsValue", valuesMap);
            moduleContainerCallback.addSharedDataObj("htmlData", termsAndConditionHTMLData);
            moduleContainerCallback.addSharedDataObj("AttachmentData", uploadedAttachmentsUri);
            moduleContainerCallback.addSharedDataObj("ReasonObject", selector.getSelectedKeyValue());
            // The dispute amount is also published as widget shared data under the same key that
            // getParametersValues used.
            baseModuleCallBack.addWidgetSharedData("disputeReqBean.disputeAmount", valuesMap.get("disputeReqBean.disputeAmount"));
            moduleContainerCallback.goNext();
        }
    }

    /**
     * Removes only the first Uri equal to the given one, and a null Uri removes nothing. The
     * counter drops only when an entry was actually removed, and the area is hidden once the list
     * is empty.
     */
    private void removeFile(@Nullable Uri uri) {
        if (uploadedAttachmentsUri != null) {
            ListIterator<Uri> it = uploadedAttachmentsUri.listIterator();
            while (it.hasNext()) {
                Uri next = it.next();
                if (uri != null && uri.equals(next)) {
                    it.remove();
                    if (uploadedFileCount > 0) {
                        uploadedFileCount--;
                    }
                    break;
                }
            }
            if (uploadedAttachmentsUri.isEmpty()) {
                llAttachment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each time the fragment becomes visible, the parent navigation is updated with this class's
     * name.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), LogDispute.class.getSimpleName());
        }
    }

    /**
     * Reads the first result's value. If it is a valid URL, it becomes the menu URL. Otherwise,
     * for each key in termDataArray that contains it, the stored HTML is added. For example,
     * "HTML" matches key "a-HTML". The title and file-viewer task are then set and the container
     * is pushed on top.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> result) {
        if (termsAndConditionHTMLData != null) {
            ModuleContainer moduleContainer = (ModuleContainer) BaseMethods
                    .getWebViewActivity(activity, getDashboardMenuItem());

            if (moduleContainer != null) {
                String data = result.get(0).getValue();
                if (Methods.isValidUrl(data)) {
                    getDashboardMenuItem().setMenuUrl(data);
                } else {
                    if (termDataArray != null) {
                        for (Map.Entry<String, Object> entry : termDataArray.entrySet()) {
                            if (entry.getKey().contains(data)) {
                                moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
                            }
                        }
                    }
                }
                moduleContainer.addData("TITLE", "Dispute Agreement");
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleContainer.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleContainer);
            }
        }
    }

    /**
     * All of the view setup below runs only when the shared transaction object is a
     * TransactionHistory.
     */
    private void setUI() {
        if (moduleContainerCallback.getSharedObjData("transactionHistoryObject") instanceof TransactionHistory) {
            TransactionHistory selectedTransactionHistory =
                    (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionHistoryObject");
            setTransactionImage(selectedTransactionHistory);
            CardVCUtil.renderCardFromDao(selectedCard,
                    (ViewGroup) contentView.findViewById(R.id.cardPicker),
                    R.layout.vc_widget_card_picker,
                    this,
                    "CardPickerReadOnlyView");

            HTMLWidget htmlTextWidget = (HTMLWidget) ((BaseWidgetView) contentView
                    .findViewById(R.id.logDisputeHtmlWgt)).getWidgetView();
            // termDataArray may still be null here, because the terms call runs asynchronously.
            htmlTextWidget.initData(termDataArray, this);

            // Without a merchant name, that label is hidden and the other label gets a top margin
            // instead.
            if (BaseMethods.isNullOrEmptyString(selectedTransactionHistory.getMerchantName())) {
                View txtTransactionMerchantName = contentView.findViewById(R.id.transMerchantNameLblWgt);
                txtTransactionMerchantName.setVisibility(View.GONE);

                BaseWidgetView txtTransactionDate = contentView.findViewById(R.id.transactionNameLblWgt);
                txtTransactionDate.getWidgetView().applyMargins("0,26,0,0");
            }

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llAttachment.getLayoutParams();
            marginLayoutParams.setMargins(0,
                    BaseMethods.heightAdjustment("20", activity),
                    0, 0);
            // A zero attachment limit, including the default when no pre-login data exists, hides
            // the upload button entirely.
            if (alwFileCount == 0) {
                View view = contentView.findViewById(R.id.uploadAttachmentBtnWgt);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The icon is loaded only when the icon object, its file name and its key are all present.
     * ic_othertransactions is the placeholder, the fallback on a failed load, and the image used
     * when any part is missing.
     */
    private void setTransactionImage(TransactionHistory selectedTransactionHistory) {
        ImageWidget imgTransactionImage = (ImageWidget) ((BaseWidgetView) contentView
                .findViewById(R.id.transactionCartImageWgt)).getWidgetView();
        if (selectedTransactionHistory.getIconURLObj() != null
                && selectedTransactionHistory.getIconURLObj().getUniqueUrlMakeKey() != null
                && selectedTransactionHistory.getIconURLObj().getFileName() != null) {
            final String url = Methods.buildCdnUrl(selectedTransactionHistory.getIconURLObj().getFileName(), selectedTransactionHistory.getIconURLObj().getUniqueUrlMakeKey());
            MCPAppManager.getMcpManager().getSessionData()
                    .loadWithPicasso(getContext(),
                            url,
                            imgTransactionImage.getImageView(),
                            R.drawable.ic_othertransactions,
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    imgTransactionImage.getImageView().setImageResource(R.drawable.ic_othertransactions);
                                }
                            });
        } else {
            imgTransactionImage.getImageView().setImageResource(R.drawable.ic_othertransactions);
        }
    }
}
