/*
 * Shows the confirmation step of logging a dispute on a transaction and submits it as a multipart
 * request. Each time the fragment becomes visible, setMenuVisibility pulls the container's shared
 * objects (terms HTML, form values, reason, transaction, attachment URIs) and redraws the summary,
 * the attachment rows, the card and the terms widget. The confirm button builds a fresh field map,
 * copies each attachment into the cache dir as a file part, adds the text fields, and posts
 * through DisputeApi. Success moves to the LogDisputeSuccess step. Submitting needs selectedCard,
 * which only setView assigns, so confirm works only after the screen has been shown once.
 */
package com.i2c.mcpcc.disputeprocess.fragments.LogDispute;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.dispute.DisputeApi;
import com.i2c.mcpcc.dispute.file.FilePathUtils;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.enums.FileExtensions;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.log.Logger;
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
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements DataFetcherCallback because setView passes this fragment to the terms HTML widget,
 * which then reports back through onDataFetched.
 */
public class LogDisputeConfirmation extends MCPBaseFragment implements DataFetcherCallback {

    private LabelWidget reasonLbl, amountLbl, disputeDetails;
    private LinearLayout llAttachment;
    private KeyValuePair selectedReason;
    private TransactionHistory transHistory;
    /**
     * Form values from earlier steps, read by their request keys such as
     * disputeReqBean.disputeAmount.
     */
    private Map<String, Object> paramsMap;
    /**
     * File parts for the upload, rebuilt on each submit by generateFileRequestBody.
     */
    private List<MultipartBody.Part> fileList;
    private List<Uri> uploadedAttachmentsUri;
    private Map<String, Object> termDataArray;
    /**
     * Text fields of the multipart request, recreated in logDispute and filled by both request
     * builders.
     */
    private Map<String, RequestBody> reqParamMap;
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;
    /**
     * Stays null until setView runs, yet generatePlainTextRequest reads its card reference number.
     */
    private CardDao selectedCard;
    private String htmlData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_log_dispute_confirmation, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before calling super so the id is already present while the base class runs
        // onCreate.
        vc_id = LogDisputeConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeConfirmationCancelBtnWgt)).getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Cancel returns to the previous step of the module container without sending
                // anything.
                moduleContainerCallback.goPrev();
            }
        });

        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeConfirmBtnWgt)).getWidgetView()).setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                logDispute();
            }
        });
    }

    /**
     * Reads the values earlier steps stored in the container's shared data. It runs on every show,
     * so edits made on earlier screens appear here.
     */
    private void getAllData() {
        htmlData = (String) moduleContainerCallback.getSharedObjData("htmlData");
        paramsMap = (Map<String, Object>) moduleContainerCallback.getSharedObjData("ParamsValue");
        selectedReason = (KeyValuePair) moduleContainerCallback.getSharedObjData("ReasonObject");
        transHistory = (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionHistoryObject");
        uploadedAttachmentsUri = (List<Uri>) moduleContainerCallback.getSharedObjData("AttachmentData");
    }

    /**
     * Turns the form values into text/plain bodies. toString is called on each of the three
     * paramsMap values, so those keys must hold non-null values. selectedCard must already be set
     * by setView.
     */
    private void generatePlainTextRequest() {
        RequestBody reqDisputeAmount = RequestBody.create(paramsMap.get("disputeReqBean.disputeAmount").toString(), MediaType.parse("text/plain"));
        RequestBody reqDisputeChRemark = RequestBody.create(paramsMap.get("disputeReqBean.disputeChRemark").toString(), MediaType.parse("text/plain"));
        RequestBody reqDisputeAmountCode = RequestBody.create(paramsMap.get("disputeReqBean.disputeCategoryCode").toString(), MediaType.parse("text/plain"));
        // The transaction id goes under disputeReqBean.transId, next to the form's own
        // disputeReqBean fields.
        RequestBody transactionCode = RequestBody.create(transHistory.getTransId(), MediaType.parse("text/plain"));
        RequestBody cardReferenceNo = RequestBody.create(selectedCard.getCardReferenceNo(), MediaType.parse("text/plain"));
        reqParamMap.put("disputeReqBean.disputeAmount", reqDisputeAmount);
        reqParamMap.put("disputeReqBean.disputeChRemark", reqDisputeChRemark);
        reqParamMap.put("disputeReqBean.disputeCategoryCode", reqDisputeAmountCode);
        reqParamMap.put("disputeReqBean.transId", transactionCode);
        reqParamMap.put("cardReferenceNo", cardReferenceNo);
    }

    /**
     * For each attachment URI it resolves a path, copies the bytes to a cache file, picks a MIME
     * type and a content type from the extension, and records the part plus its name and type
     * fields under the same index. Example: receipt.pdf then photo.png give cache files
     * 0_receipt.pdf and 1_photo.png, and fields listImageBean[0] and listImageBean[1].
     */
    private void generateFileRequestBody() {
        fileList = new ArrayList<>();
        String ext = null;
        int i = 0;
        if (uploadedAttachmentsUri != null) {
            for (Uri uri : uploadedAttachmentsUri) {
                String filePath = FilePathUtils.getPath(activity, uri);
                if (!BaseMethods.isNullOrEmptyString(filePath))
                    ext = FilePathUtils.getExtension(filePath);
                String fileName = FilePathUtils.getDisplayName(getContext(), uri);
                // The name shown to the user is reused as the upload file name; the cache copy is
                // prefixed with its index, so two attachments with the same display name keep apart.
                File file = new File(activity.getCacheDir(), i + "_" + new File(fileName).getName());
                try {
                    // Resolving the canonical parent rejects a name that would land outside the
                    // cache dir. The IOException goes to the catch below, which logs it and skips
                    // the copy.
                    File parentDir = file.getCanonicalFile().getParentFile();
                    if (parentDir == null || !parentDir.equals(activity.getCacheDir().getCanonicalFile())) {
                        throw new IOException("Invalid attachment name: " + fileName);
                    }
                    file.createNewFile();
                    // Reads the whole source file into memory and writes it to the cache copy.
                    byte[] bytes = FilePathUtils.readFileBytes(filePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bytes);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Logger.e("Exception", e.getMessage());
                }
                // Matched against the enum entries ignoring case. For example, an extension equal
                // to the PNG entry's string gives image/png. Extensions matching no entry leave
                // this empty.
                String mimeType = "";
                if (FileExtensions.JPG.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "image/jpg";
                if (FileExtensions.JPEG.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "image/jpeg";
                if (FileExtensions.DOC.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "application/doc";
                if (FileExtensions.PDF.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "application/pdf";
                if (FileExtensions.PNG.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "image/png";
                if (FileExtensions.CSV.getFileExtensionType().equalsIgnoreCase(ext))
                    mimeType = "text/csv";
                // JPG, JPEG and PNG all collapse to the single content type "image". PDF, DOC and
                // CSV send the enum's own extension string, and anything else sends an empty
                // string.
                String contentType = "";
                if (FileExtensions.JPG.getFileExtensionType().equalsIgnoreCase(ext) || FileExtensions.JPEG.getFileExtensionType().equalsIgnoreCase(ext) || FileExtensions.PNG.getFileExtensionType().equalsIgnoreCase(ext)) {
                    contentType = "image";
                } else if (FileExtensions.PDF.getFileExtensionType().equalsIgnoreCase(ext)) {
                    contentType = FileExtensions.PDF.getFileExtensionType();
                } else if (FileExtensions.DOC.getFileExtensionType().equalsIgnoreCase(ext)) {
                    contentType = FileExtensions.DOC.getFileExtensionType();
                } else if (FileExtensions.CSV.getFileExtensionType().equalsIgnoreCase(ext)) {
                    contentType = FileExtensions.CSV.getFileExtensionType();
                }

                RequestBody requestFile = RequestBody.create(file, MediaType.parse(mimeType));
                // The part name carries index i, the same index used for imageFileName and
                // imageContentType below, so the three entries of one attachment line up.
                MultipartBody.Part body = MultipartBody.Part.createFormData("disputeReqBean.listImageBean[" + i + "].image", new File(fileName).getName(), requestFile);
                // Unlike the part's file name, this field sends the display name as returned,
                // without stripping path segments.
                RequestBody name = RequestBody.create(fileName, MediaType.parse("text/plain"));
                RequestBody type = RequestBody.create(contentType, MediaType.parse("text/plain"));
                fileList.add(body);
                reqParamMap.put("disputeReqBean.listImageBean[" + i + "].imageFileName", name);
                reqParamMap.put("disputeReqBean.listImageBean[" + i + "].imageContentType", type);
                // i only advances once per attachment, so the indices run 0 to n-1 with no gaps.
                i++;
            }
        }
    }

    /**
     * A new map on every submit keeps index fields from an earlier attempt out of the request. The
     * call is asynchronous, and both callbacks close the progress dialog opened here.
     */
    private void logDispute() {
        reqParamMap = new HashMap<>();
        generateFileRequestBody();
        generatePlainTextRequest();
        showProgressDialog();
        AppManager.getServiceManager().getService(DisputeApi.class)
                .logDispute(reqParamMap, fileList)
                .enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {
                    @Override
                    protected void onError(ResponseCodes error) {
                        // Keeps the base callback's error handling, then closes the dialog so the
                        // user can retry.
                        super.onError(error);
                        LogDisputeConfirmation.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<ResponseCodes> data) {
                        LogDisputeConfirmation.this.hideProgressDialog();
                        // Only a successful response moves on to the success step.
                        LogDisputeConfirmation.this.moduleContainerCallback.jumpTo("LogDisputeSuccess");
                    }
                });
    }

    /**
     * Draws the summary from the data getAllData loaded. initWidgetViews must run first because
     * later lines use its labels. initDataForHTML must run before htmlWgt.initData so
     * termDataArray is filled.
     */
    private void setView() {
        initWidgetViews();
        HTMLWidget htmlWgt = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeTermAndConHtmlWgt)).getWidgetView();
        initDataForHTML(htmlData);
        htmlWgt.initData(termDataArray, this);
        ToggleBtnWgt agreeWgt = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.disputeConfToggleWgt)).getWidgetView();
        amountLbl.applyProperties();


        if (transHistory != null) {
            setTransactionImage(transHistory);
        }

        if (selectedReason != null) {
            // Stores the reason's value under disputeReason just before the reason label
            // re-applies its properties.
            baseModuleCallBack.addWidgetSharedData("disputeReason", selectedReason.getValue());
            reasonLbl.applyProperties();
        }

        // The remark label and text are shown only when the remark is a non-empty String. An empty
        // string or a non-String value hides both.
        Object disputeDetail = paramsMap.get("disputeReqBean.disputeChRemark");
        if (disputeDetail instanceof String && !BaseMethods.isNullOrEmptyString((String) disputeDetail)) {
            contentView.findViewById(R.id.disputeDetailLblWgt).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.VISIBLE);
            baseModuleCallBack.addWidgetSharedData("disputeReqBean.disputeChRemark", (String) paramsMap.get("disputeReqBean.disputeChRemark"));
            disputeDetails.applyProperties();
        } else {
            contentView.findViewById(R.id.disputeDetailLblWgt).setVisibility(View.GONE);
            contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.GONE);
        }

        // Rebuilt on every show. populateAttachments clears the layout first, so rows are not
        // duplicated.
        populateAttachments();
        // This is where selectedCard is set, and the request builders depend on it.
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
        CardVCUtil.renderCardFromDao(selectedCard, (((ViewGroup) contentView.findViewById(R.id.cardPicker))), R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
        // The agree toggle is switched on each time the screen is drawn.
        agreeWgt.setState(true);

        // With no merchant name, the merchant label is hidden and the transaction name label gets
        // a top margin of 0,26,0,0 to take its place.
        if (BaseMethods.isNullOrEmptyString(transHistory.getMerchantName())) {
            contentView.findViewById(R.id.transMerchantNameLblWgt).setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.transactionNameLblWgt)).getWidgetView().applyMargins("0,26,0,0");
        }

        // Gives the attachment list a top margin from widthAdjustment("20").
        ViewGroup.MarginLayoutParams alp = (ViewGroup.MarginLayoutParams) llAttachment.getLayoutParams();
        alp.setMargins(0, BaseMethods.widthAdjustment("20", activity), 0, 0);
    }

    /**
     * Loads the transaction icon from a CDN URL only when the icon object, its key and its file
     * name are all non-null. Otherwise the default icon is set. The same default is the
     * placeholder and is set again if the load fails.
     */
    private void setTransactionImage(TransactionHistory transData) {
        ImageWidget unmaskOtherWgt = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.transactionCartImageWgt)).getWidgetView();

        if (transData.getIconURLObj() != null && transData.getIconURLObj().getUniqueUrlMakeKey() != null
                && transData.getIconURLObj().getFileName() != null) {
            String iconUrl = Methods.buildCdnUrl(transData.getIconURLObj().getFileName(), transData.getIconURLObj().getUniqueUrlMakeKey());
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(getContext(), iconUrl, unmaskOtherWgt.getImageView(), R.drawable.ic_othertransactions, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    unmaskOtherWgt.getImageView().setImageResource(R.drawable.ic_othertransactions);
                }
            });
        } else {
            unmaskOtherWgt.getImageView().setImageResource(R.drawable.ic_othertransactions);
        }
    }

    /**
     * Looks up the widgets that setView and the attachment code use later.
     */
    private void initWidgetViews() {
        amountLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.logConfDisputeAmountWgt)).getWidgetView();
        reasonLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeReasonTxtWgt)).getWidgetView();
        disputeDetails = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeDetailTxtWgt)).getWidgetView();
        llAttachment = (LinearLayout) contentView.findViewById(R.id.uploadAttachmentLayout);
    }

    /**
     * Inflates one attachment row, applies the AttachmentViewWithSize view properties to it, fills
     * in the name (a null name shows as an empty string) and the size, and appends the row to
     * llAttachment.
     */
    private void addAttachmentVCWithSize(String attachmentName, String attachmentSize) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentViewWithSize");
        }

        Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentViewWithSize");
        View attachmentVC = LayoutInflater.from(getContext()).inflate(R.layout.fragment_attachment_view_with_size, null);
        BaseMethods.assignWidgetProperties((ViewGroup) attachmentVC, vcProperties, this);

        LabelWidget attachmentNameWgt = (LabelWidget) ((BaseWidgetView) attachmentVC.findViewById(R.id.attachmentNameWgt)).getWidgetView();
        LabelWidget attachmentSizeWgt = (LabelWidget) ((BaseWidgetView) attachmentVC.findViewById(R.id.attachmentSizeLblWgt)).getWidgetView();
        attachmentNameWgt.setText(attachmentName == null ? "" : attachmentName);
        attachmentSizeWgt.setText(attachmentSize);
        llAttachment.addView(attachmentVC);
    }

    /**
     * Wraps the terms HTML under key a-HTML for the HTML widget. A null htmlData leaves
     * termDataArray as it was.
     */
    private void initDataForHTML(String htmlData) {
        if (htmlData != null) {
            termDataArray = new ConcurrentHashMap<>();
            termDataArray.put("a-HTML", htmlData);
        }
    }

    /**
     * Handles a selection in the terms widget and runs only when terms HTML exists and a container
     * is found. If the first value is a valid URL, that URL becomes the menu URL. Otherwise the
     * stored HTML is added when a key contains the value; for example, the value HTML matches key
     * a-HTML. Either way a file viewer titled Dispute Agreement opens on top. The list must hold
     * at least one item.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        if (htmlData != null) {
            ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
            if (moduleContainer != null) {
                String val = data.get(0).getValue();
                if (Methods.isValidUrl(val)) {
                    getDashboardMenuItem().setMenuUrl(val);
                } else if (termDataArray != null) {
                    for (Map.Entry<String, Object> m : termDataArray.entrySet()) {
                        if (m.getKey().contains(val)) {
                            moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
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
     * Clears the list, then adds one row per attachment URI, with the size text being
     * getFileSizeKb's result followed by KB. Nothing is shown when there are no URIs.
     */
    private void populateAttachments() {
        llAttachment.removeAllViews();
        if (uploadedAttachmentsUri != null) {
            llAttachment.setVisibility(View.VISIBLE);
            for (Uri uri : uploadedAttachmentsUri) {
                String name = FilePathUtils.getDisplayName(getContext(), uri);
                addAttachmentVCWithSize(name, FilePathUtils.getFileSizeKb(FilePathUtils.getPath(activity, uri)) + "KB");
            }
        }
    }

    /**
     * Acts as the hook for the screen being shown. Only on becoming visible does it update
     * navigation, reload the shared data and redraw.
     */
    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (!isVisible)
            return;
        moduleContainerCallback.updateParentNavigation(getContext(), LogDisputeConfirmation.class.getSimpleName());
        getAllData();
        setView();
    }
}
