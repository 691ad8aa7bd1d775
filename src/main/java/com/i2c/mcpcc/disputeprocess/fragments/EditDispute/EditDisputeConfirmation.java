/*
 * Shows a read-only summary of an edited dispute and, on confirm, sends the edit to the server as
 * a multipart request. The summary covers the reason, the remark, the amount, the card, the
 * merchant icon, the terms HTML and every attachment. Each time the page becomes visible,
 * getAllData re-reads the values that earlier steps put in the module container's shared object
 * store, and setView then redraws from them. editDispute creates a fresh reqParamMap before
 * anything else. It then fills it in order: file parts and their name/type entries first,
 * plain-text dispute fields second. onDataFetched answers the terms widget by opening a
 * file-viewer module on top.
 */
package com.i2c.mcpcc.disputeprocess.fragments.EditDispute;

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
import com.i2c.mcpcc.disputeprocess.model.CardHolderBinaryDocuments;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.enums.FileExtensions;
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
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditDisputeConfirmation extends MCPBaseFragment implements DataFetcherCallback {
    private KeyValuePair selectedReason;
    private TransactionHistory transHistory;
    private List<Uri> uploadedAttachmentsUri;
    private CardDao selectedcard;
    /**
     * Row widget properties for "AttachmentViewWithSize", fetched on the first attachment row and
     * reused for all later rows of this fragment instance.
     */
    private Map<String, Map<String, String>> attachmentVCWidgetsProperties;
    private LinearLayout llAttachment;
    private List<CardHolderBinaryDocuments> binaryDocList;
    private Map<String, String> paramsMap;
    private List<MultipartBody.Part> fileList;
    private Map<String, RequestBody> reqParamMap;
    /**
     * Removal list read from the shared store; it becomes a request field only when non-empty.
     */
    private String binaryFileldRemoveList;
    /**
     * Data handed to the terms HTML widget, holding the HTML under the key "a-HTML"; stays null
     * while no HTML has been supplied.
     */
    private Map<String, Object> termDataArray;
    private String htmlData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the id is already in place during the base-class
        // setup.
        vc_id = EditDisputeConfirmation.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_dispute_confirmation, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Shared data is re-read and the whole view rebuilt on every show, so values changed on
        // earlier steps appear here; populateAttachments clears its layout first so rows are not
        // duplicated.
        if(menuVisible){
            moduleContainerCallback.updateParentNavigation(getContext(), EditDisputeConfirmation.class.getSimpleName());
            getAllData();
            setView();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButtonWidget cancelButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeConfirmationCancelBtnWgt)).getWidgetView();
        cancelButton.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel only steps back one page in the container; nothing is sent.
                moduleContainerCallback.goPrev();
            }
        });

        ButtonWidget confirmBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeConfirmBtnWgt)).getWidgetView();
        confirmBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the edit request; the page advances only from the success
                // callback.
                editDispute();
            }
        });
    }

    private void getAllData() {
        binaryDocList = new ArrayList<>();
        // paramsMap must be non-null: setView and makePlainTextRequest call get on it without a
        // check.
        paramsMap = (Map<String, String>) moduleContainerCallback.getSharedObjData("ParamsValue");
        selectedReason = (KeyValuePair) moduleContainerCallback.getSharedObjData("ReasonObject");
        transHistory = (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionHistoryObject");
        uploadedAttachmentsUri = (List<Uri>) moduleContainerCallback.getSharedObjData("AttachmentData");
        // May be null, in which case populateAttachments lists no server-held documents.
        binaryDocList = (List<CardHolderBinaryDocuments>) moduleContainerCallback.getSharedObjData("binaryDocList");
        htmlData = (String) moduleContainerCallback.getSharedObjData("htmlData");
        binaryFileldRemoveList = (String) moduleContainerCallback.getSharedObjData("RemoveList");

    }

    private void getBaseWidgetViews() {
        llAttachment = (LinearLayout) contentView.findViewById(R.id.uploadAttachmentLayout);
    }

    private void setView() {
        getBaseWidgetViews();
        LabelWidget disputeDetailTxtWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.disputeDetailTxtWgt)).getWidgetView();
        HTMLWidget editDisputeTermAndConHtmlWgt = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeTermAndConHtmlWgt)).getWidgetView();
        // termDataArray must be built before initData reads it; with null htmlData it keeps its
        // earlier value.
        initDataForHTML(htmlData);
        editDisputeTermAndConHtmlWgt.initData(termDataArray, this);

        ToggleBtnWgt toggleBtnWgt = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.disputeConfToggleWgt)).getWidgetView();
        // transHistory must be non-null here and at the merchant-name check below.
        setTransactionImage(transHistory);
        LabelWidget editConfDisputeAmountWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.editConfDisputeAmountWgt)).getWidgetView();
        editConfDisputeAmountWgt.applyProperties();

        if (selectedReason != null) {
            LabelWidget editDisputeReasonTxtWgt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.editDisputeReasonTxtWgt)).getWidgetView();
            // The reason text is stored as widget shared data under "disputeReason" before
            // applyProperties, so the label is refreshed after the value is in place.
            baseModuleCallBack.addWidgetSharedData("disputeReason", selectedReason.getValue());
            editDisputeReasonTxtWgt.applyProperties();
        }

        // The remark label and its text are shown only for a non-empty remark, otherwise both are
        // removed from layout with GONE.
        if (!BaseMethods.isNullOrEmptyString(paramsMap.get("disputeReqBean.disputeChRemark"))) {
            contentView.findViewById(R.id.editDetailLblWgt).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.VISIBLE);
            baseModuleCallBack.addWidgetSharedData("disputeReqBean.disputeChRemark", paramsMap.get("disputeReqBean.disputeChRemark"));
            disputeDetailTxtWgt.applyProperties();
        } else {
            contentView.findViewById(R.id.editDetailLblWgt).setVisibility(View.GONE);
            contentView.findViewById(R.id.disputeDetailTxtWgt).setVisibility(View.GONE);

        }

        toggleBtnWgt.setState(true);
        selectedcard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
        // The selected card from the shared store is drawn with the read-only card picker layout.
        CardVCUtil.renderCardFromDao(selectedcard, contentView.findViewById(R.id.cardPicker), R.layout.vc_widget_card_picker, this, "CardPickerReadOnlyView");
        populateAttachments();
        // Without a merchant name the merchant row is hidden and the transaction name gets a top
        // margin of 26 instead.
        if (BaseMethods.isNullOrEmptyString(transHistory.getMerchantName())) {
            contentView.findViewById(R.id.transMerchantNameWgt).setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.transactionNameWgt)).getWidgetView().applyMargins("0,26,0,0");
        }
        ViewGroup.MarginLayoutParams linearInterestMargin = ((ViewGroup.MarginLayoutParams) llAttachment.getLayoutParams());
        // The design value 20 is scaled by heightAdjustment for the current screen before being
        // used as the attachment list's top margin.
        linearInterestMargin.setMargins(0, BaseMethods.heightAdjustment("20", activity), 0, 0);

    }

    private void populateAttachments() {
        // setView runs on every show, so old rows are removed before the list is rebuilt.
        llAttachment.removeAllViews();
        if (binaryDocList != null) {
            llAttachment.setVisibility(View.VISIBLE);
            for (CardHolderBinaryDocuments attachment : binaryDocList) {
                // Byte size to rounded KB: 1536 bytes gives 1.5, rounded to 2, shown as "2KB"; 500
                // bytes rounds to "0KB".
                int size = Math.round(((float) attachment.getFileSize()) / 1024);
                addAttachmentVCWithSize(attachment.getFileName(), size + "KB");
            }
        }
        // Newly picked files are listed after the server-held documents, with their size taken
        // from the resolved local path.
        if (uploadedAttachmentsUri != null) {
            for (Uri uri : uploadedAttachmentsUri) {
                String filePath = FilePathUtils.getPath(activity, uri);
                long fSize = FilePathUtils.getFileSizeKb(filePath);
                String fileSize = fSize +"KB";
                addAttachmentVCWithSize(FilePathUtils.getDisplayName(getContext(), uri),fileSize);
            }
        }
    }

    private void addAttachmentVCWithSize(String name, String size) {
        if (attachmentVCWidgetsProperties == null) {
            attachmentVCWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AttachmentViewWithSize");
        }
        // Inflated without a parent and attached to llAttachment only after its widgets are
        // configured and filled.
        ViewGroup attachmentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_attachment_view_with_size, null);
        BaseMethods.assignWidgetProperties(attachmentView, attachmentVCWidgetsProperties, this);
        BaseWidgetView nameWgt = attachmentView.findViewById(R.id.attachmentNameWgt);
        LabelWidget attachmentNameWgt = (LabelWidget) nameWgt.getWidgetView();
        BaseWidgetView attachmentSizeLblWgtView = attachmentView.findViewById(R.id.attachmentSizeLblWgt);
        LabelWidget attachmentSizeLblWgt = (LabelWidget) attachmentSizeLblWgtView.getWidgetView();
        // A missing name is shown as an empty label rather than passed on as null.
        name = name == null ? "" : name;
        attachmentNameWgt.setText(name);
        attachmentSizeLblWgt.setText(size);
        llAttachment.addView(attachmentView);
    }

    private void editDispute() {
        // A new map per confirm keeps fields from an earlier attempt out of this request.
        reqParamMap = new HashMap<>();
        showProgressDialog();
        // Files are processed first; both helpers write into reqParamMap, with disjoint keys.
        generateRequestBody();
        makePlainTextRequest();
        DisputeApi disputeApi = AppManager.getServiceManager().getService(DisputeApi.class);
        disputeApi.editDispute(reqParamMap, fileList).enqueue(new RetrofitCallback<ServerResponse<ResponseCodes>>(activity) {
            @Override
            protected void onError(ResponseCodes errorResponse) {
                // On error the progress dialog is hidden after the base callback's own handling
                // and the user stays on this page.
                super.onError(errorResponse);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ResponseCodes> serverResponse) {
                hideProgressDialog();
                // Only a successful response moves the container to the next page.
                moduleContainerCallback.goNext();
            }
        });

    }

    private void makePlainTextRequest() {
        // Every scalar field is sent as a text/plain part; selectedReason, transHistory and
        // selectedcard must be non-null when this runs.
        RequestBody amountReqBody = RequestBody.create(paramsMap.get("disputeReqBean.disputeAmount"), MediaType.parse("text/plain"));
        // A null remark is sent as a single space so the field is always present; an empty remark
        // stays empty.
        RequestBody disputeChRemark = paramsMap.get("disputeReqBean.disputeChRemark") != null ? RequestBody.create(paramsMap.get("disputeReqBean.disputeChRemark"), MediaType.parse("text/plain")) : RequestBody.create(" ", MediaType.parse("text/plain"));
        RequestBody reason = RequestBody.create(selectedReason.getKey(), MediaType.parse("text/plain"));
        RequestBody transId = RequestBody.create(transHistory.getTransId(), MediaType.parse("text/plain"));
        RequestBody disputeTransactionId = RequestBody.create(transHistory.getDisputeTransId(), MediaType.parse("text/plain"));
        RequestBody cardRefId = RequestBody.create(selectedcard.getCardReferenceNo(), MediaType.parse("text/plain"));
        // The ids of documents to drop are added only when the list is non-empty.
        if (!BaseMethods.isNullOrEmptyString(binaryFileldRemoveList)){
            RequestBody binaryRemoveList = RequestBody.create(binaryFileldRemoveList, MediaType.parse("text/plain"));
            reqParamMap.put("disputeReqBean.disputeImageIdsToRemove", binaryRemoveList);
        }
        reqParamMap.put("disputeReqBean.disputeChRemark", disputeChRemark);
        reqParamMap.put("disputeReqBean.disputeAmount", amountReqBody);
        reqParamMap.put("disputeReqBean.disputeCategoryCode", reason);
        reqParamMap.put("disputeReqBean.disputeTransId", disputeTransactionId);
        reqParamMap.put("disputeReqBean.transId", transId);
        reqParamMap.put("cardReferenceNo", cardRefId);
    }

    private void generateRequestBody() {
        fileList = new ArrayList<>();
        // i counts only files actually sent, so skipped entries leave no gaps: with three URIs
        // where the second has no path, the parts are indexed 0 and 1.
        int i = 0;
        if (uploadedAttachmentsUri != null) {
            for (Uri fileUri : uploadedAttachmentsUri) {
                String filePath = FilePathUtils.getPath(activity, fileUri);
                String fileTypeKey = "";
                // A URI with no resolvable path is skipped; the other files are still sent.
                if (filePath == null)
                    continue;
                String fileExtension = FilePathUtils.getExtension(filePath);
                // Only the final path segment of the display name is used, both for the cache file
                // and for the part's file name.
                String fName = FilePathUtils.getDisplayName(getContext(), fileUri);
                // copy the attachment into the cache dir so it can be sent as a multipart file
                File attachmentFile = new File(activity.getCacheDir(), i + "_" + new File(fName).getName());
                // A name that still resolves outside the cache dir is skipped.
                if (!isInCacheDir(attachmentFile))
                    continue;
                try {
                    // For an existing file createNewFile does nothing, and FileOutputStream then
                    // truncates it, so an earlier copy is fully overwritten.
                    attachmentFile.createNewFile();
                    byte[] byteData = FilePathUtils.readFileBytes(filePath);
                    FileOutputStream fos = new FileOutputStream(attachmentFile);
                    fos.write(byteData);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.getLocalizedMessage();
                }
                // The extension check ignores case, so "PDF" matches like "pdf"; an unlisted
                // extension leaves "", which MediaType.parse turns into null, so the part carries
                // no content type.
                String contentType = "";
                if (FileExtensions.JPG.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "image/jpg";
                }
                if (FileExtensions.JPEG.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "image/jpeg";
                }
                if (FileExtensions.DOC.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "application/doc";
                }
                if (FileExtensions.PDF.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "application/pdf";
                }
                if (FileExtensions.PNG.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "image/png";
                }
                if (FileExtensions.CSV.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    contentType = "text/csv";
                }

                // jpg, jpeg and png are all labelled "image"; pdf, doc and csv use their extension
                // type string; anything else is sent as "".
                if (FileExtensions.JPG.getFileExtensionType().equalsIgnoreCase(fileExtension) || FileExtensions.JPEG.getFileExtensionType().equalsIgnoreCase(fileExtension) || FileExtensions.PNG.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    fileTypeKey = "image";
                } else if (FileExtensions.PDF.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    fileTypeKey = FileExtensions.PDF.getFileExtensionType();
                } else if (FileExtensions.DOC.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    fileTypeKey = FileExtensions.DOC.getFileExtensionType();
                } else if (FileExtensions.CSV.getFileExtensionType().equalsIgnoreCase(fileExtension)) {
                    fileTypeKey = FileExtensions.CSV.getFileExtensionType();
                }
                RequestBody reqFile = RequestBody.create(attachmentFile, MediaType.parse(contentType));
                // For i = 0 and a file named "scan.pdf" this adds part
                // "disputeReqBean.listImageBean[0].image" with file name "scan.pdf", plus text
                // fields "[0].imageFileName" = "scan.pdf" and "[0].imageContentType" = the PDF
                // type string.
                MultipartBody.Part body = MultipartBody.Part.createFormData("disputeReqBean.listImageBean[" + i + "].image", new File(fName).getName(), reqFile);
                fileList.add(body);
                RequestBody requestBodyFileName = RequestBody.create(fName, MediaType.parse("text/plain"));
                RequestBody requestBodyFileType = RequestBody.create(fileTypeKey, MediaType.parse("text/plain"));
                reqParamMap.put("disputeReqBean.listImageBean[" + i + "].imageFileName", requestBodyFileName);
                reqParamMap.put("disputeReqBean.listImageBean[" + i + "].imageContentType", requestBodyFileType);
                i++;
            }
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links; the file passes only if
     * its direct parent is the cache directory, and any IOException counts as outside.
     */
    private boolean isInCacheDir(File file) {
        try {
            File cacheDir = activity.getCacheDir().getCanonicalFile();
            return cacheDir.equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void setTransactionImage(TransactionHistory transHistory) {
        ImageWidget transCartImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.transactionCartImageWgt)).getWidgetView();
        // A CDN URL is built only when the icon object, its key and its file name are all present;
        // otherwise the default transaction icon is shown.
        if (transHistory.getIconURLObj() != null && transHistory.getIconURLObj().getUniqueUrlMakeKey() != null && transHistory.getIconURLObj().getFileName() != null) {
            String merchantIconUrl = Methods.buildCdnUrl(transHistory.getIconURLObj().getFileName(), transHistory.getIconURLObj().getUniqueUrlMakeKey());
            // The default icon serves as Picasso's placeholder and is set again in onError, so a
            // failed load never leaves the image empty.
            MCPAppManager.getMcpManager().getSessionData().loadWithPicasso(getContext(), merchantIconUrl, transCartImage.getImageView(), R.drawable.ic_othertransactions, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    transCartImage.getImageView().setImageResource(R.drawable.ic_othertransactions);
                }
            });
        } else {
            transCartImage.getImageView().setImageResource(R.drawable.ic_othertransactions);
        }

    }

    /**
     * Wraps the HTML under "a-HTML" for the HTML widget; a null argument leaves termDataArray as
     * it was.
     */
    private void initDataForHTML(String htmlData) {
        if (htmlData != null) {
            termDataArray = new HashMap<String, Object>();
            termDataArray.put("a-HTML", htmlData);
        }
    }

    @Override
    public void onDataFetched(List<KeyValuePair> labelKeyList) {
        if (htmlData != null) {
            ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
            if (moduleContainer != null) {
                String termsCondKey = labelKeyList.get(0).getValue();
                // A value that is a valid URL becomes the menu URL; otherwise the stored HTML is
                // added when a termDataArray key contains the value, e.g. "HTML" matches "a-HTML".
                if (Methods.isValidUrl(termsCondKey)) {
                    getDashboardMenuItem().setMenuUrl(termsCondKey);
                } else {
                    if (termDataArray != null) {
                        for (Map.Entry<String, Object> data : termDataArray.entrySet()) {
                            if (data.getKey().contains(termsCondKey)) {
                                moduleContainer.addData("HTML", (String) termDataArray.get("a-HTML"));
                            }
                        }
                    }

                }
                // The container is given the "Dispute Agreement" title and the "m_FileViewer"
                // task, then pushed on top of this page.
                moduleContainer.addData("TITLE", "Dispute Agreement");
                getDashboardMenuItem().setWebViewTaskId("m_FileViewer");
                moduleContainer.setDashboardMenuItem(getDashboardMenuItem());
                addFragmentOnTop(moduleContainer);
            }
        }
    }


}
